package com.jaltetor.actMe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.dalveria.basAct.BaseActivity;

/**
 * Picture picker. Extras: openSel 1 camera, 2 gallery, otherwise the user chooses; width and
 * height the wanted size (0 keeps the picture's size); crop (default true) cuts the picture to
 * width:height and scales it to that size, else it is only scaled down to fit; gif lets a GIF
 * come back as it is. The result carries the path of the picture's copy in the cache as
 * "photo_path".
 */
public class SelectPicActivity extends BaseActivity {
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_GALLERY = 2;
    File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int openSel = getIntent().getIntExtra("openSel", 0);
        if (openSel == 1) {
            openCamera();
        } else if (openSel == 2) {
            openGallery();
        } else {
            new AlertDialog.Builder(this).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) openCamera();
                    else openGallery();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            }).show();
        }
    }

    void openCamera() {
        cameraFile = new File(getCacheDir(), "camera.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = requestCode == REQUEST_CAMERA ? Uri.fromFile(cameraFile) : (data == null ? null : data.getData());
        String path = null;
        if (resultCode == RESULT_OK && uri != null) {
            try {
                path = savePicture(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("photo_path", path));
        }
        finish();
    }

    String savePicture(Uri uri) throws Exception {
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        boolean resize = width > 0 && height > 0;
        boolean gif = "image/gif".equals(getContentResolver().getType(uri));
        if (!resize && (!gif || getIntent().getBooleanExtra("gif", false))) {
            File file = new File(getCacheDir(), "pic_" + System.currentTimeMillis() + (gif ? ".gif" : ".jpg"));
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            out.close();
            return file.getPath();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decode(uri, opts);
        int srcW = opts.outWidth, srcH = opts.outHeight;
        if (srcW <= 0 || srcH <= 0) return null;
        boolean crop = resize && getIntent().getBooleanExtra("crop", true);
        if (!resize) {
            width = srcW;
            height = srcH;
        } else if (!crop) {
            float f = Math.min(1f, Math.min((float) width / srcW, (float) height / srcH));
            width = Math.max(1, Math.round(srcW * f));
            height = Math.max(1, Math.round(srcH * f));
        }
        // The width of the part kept (the centre at width:height when cropping); the decoder
        // skips pixels while that part stays at least as wide as the result.
        int keptW = crop ? Math.min(srcW, srcH * width / height) : srcW;
        opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (keptW / (opts.inSampleSize * 2) >= width) opts.inSampleSize *= 2;
        Bitmap bmp = decode(uri, opts);
        if (bmp == null) return null;
        if (crop) {
            int w = bmp.getWidth(), h = bmp.getHeight();
            int cw = Math.min(w, h * width / height);
            int ch = Math.min(h, w * height / width);
            bmp = Bitmap.createBitmap(bmp, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
        File file = new File(getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    Bitmap decode(Uri uri, BitmapFactory.Options opts) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        Bitmap bmp = BitmapFactory.decodeStream(in, null, opts);
        in.close();
        return bmp;
    }
}
