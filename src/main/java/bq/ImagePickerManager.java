package bq;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.jaltetor.app.BXApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The phone's pictures, read from MediaStore and grouped by folder, and the pictures the user
 * picks from them. Finishing a pick commits the selection, so later screens count it toward the
 * limit.
 */
public class ImagePickerManager {
    static ImagePickerManager instance = new ImagePickerManager();

    Context context;
    HashMap<String, List<ImageItem>> folders = new HashMap<String, List<ImageItem>>();
    List<ImageItem> selected = new ArrayList<ImageItem>();
    List<ImageItem> picked = new ArrayList<ImageItem>();

    public static void initialize() {
        instance.context = BXApp.getInstance();
    }

    public static ImagePickerManager getInstance() {
        return instance;
    }

    public boolean isReady() {
        return context != null;
    }

    public synchronized void reload() {
        HashMap<String, List<ImageItem>> map = new HashMap<String, List<ImageItem>>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
        while (c.moveToNext()) {
            String folder = c.getString(1);
            List<ImageItem> list = map.get(folder);
            if (list == null) {
                list = new ArrayList<ImageItem>();
                map.put(folder, list);
            }
            list.add(new ImageItem(c.getString(0)));
        }
        c.close();
        folders = map;
    }

    public synchronized List<ImageItem> getFolderImages(String folder) {
        return folders.get(folder);
    }

    public List<ImageItem> getSelectedImages() {
        return selected;
    }

    public int getPickedCount() {
        return picked.size();
    }

    public void setFinished(boolean finished) {
        if (finished) {
            picked.addAll(selected);
            selected.clear();
        }
    }

    public static class ImageItem {
        String path;

        public ImageItem(String path) {
            this.path = path;
        }

        public String getUri() {
            return "file://" + path;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ImageItem && path.equals(((ImageItem) o).path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }
}
