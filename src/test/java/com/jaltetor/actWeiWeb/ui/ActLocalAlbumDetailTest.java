package com.jaltetor.actWeiWeb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import bq.ImagePickerManager;

import com.jaltetor.ReadOnlyProvider;
import com.jaltetor.ServerLogin;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActLocalAlbumDetailTest {

    /** The phone's picture store: ten pictures in "Camera", two in "Screenshots". */
    public static class Pictures extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < 12; i++) c.addRow(new Object[]{"/sdcard/DCIM/p" + i + ".jpg", i < 10 ? "Camera" : "Screenshots"});
            return c;
        }
    }

    @Test
    public void showsOneFoldersPicturesAndPicksAtMostNine() throws Exception {
        Robolectric.setupContentProvider(Pictures.class, "media");
        ActLocalAlbumDetail act = Robolectric.buildActivity(ActLocalAlbumDetail.class,
                new Intent().putExtra("local_folder_name", "Camera")).setup().get();
        GridView grid = (GridView) act.findViewById(R.id.gridview);
        assertTrue(ServerLogin.waitUntil(() -> grid.getAdapter() != null));
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("Camera", ((TextView) act.findViewById(R.id.album_title)).getText().toString());

        for (int i = 0; i < 10; i++) {
            ((CheckBox) grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkbox)).setChecked(true);
        }
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(9, ImagePickerManager.getInstance().getSelectedImages().size());
        TextView finish = (TextView) act.findViewById(R.id.album_finish);
        assertEquals("完成(9/9)", finish.getText().toString());

        finish.performClick();
        assertTrue(act.isFinishing());
        assertEquals(9, ImagePickerManager.getInstance().getPickedCount());
        assertEquals(0, ImagePickerManager.getInstance().getSelectedImages().size());
    }
}
