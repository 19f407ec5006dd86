package com.jaltetor.actMe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectPicActivityTest {

    static Uri picture(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    static Intent pick(Intent extras, Uri picked) {
        Activity picker = Robolectric.buildActivity(SelectPicActivity.class, extras).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void aGalleryPictureComesBackCroppedOrFittedToTheAskedSize() throws Exception {
        Intent crop = new Intent().putExtra("openSel", 2).putExtra("width", 128).putExtra("height", 128);
        String path = pick(crop, picture(800, 400)).getStringExtra("photo_path");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertEquals(128, size.outWidth);
        assertEquals(128, size.outHeight);

        Intent fit = new Intent().putExtra("openSel", 2).putExtra("crop", false).putExtra("width", 200).putExtra("height", 200);
        BitmapFactory.decodeFile(pick(fit, picture(800, 400)).getStringExtra("photo_path"), size);
        assertEquals(200, size.outWidth);
        assertEquals(100, size.outHeight);
    }

    @Test
    public void aCameraPictureIsWrittenThroughTheAppsFileProvider() throws Exception {
        Activity picker = Robolectric.buildActivity(SelectPicActivity.class, new Intent().putExtra("openSel", 1)).setup().get();
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://net.dalveria.hly.fileprovider/pic/camera.jpg", output.toString());
        OutputStream shot = new FileOutputStream(new File(picker.getCacheDir(), "camera.jpg"));
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
        shot.close();
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(picker).getResultIntent().getStringExtra("photo_path"), size);
        assertEquals(64, size.outWidth);
    }
}
