package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows pictures through Universal Image Loader (set up by BXApp), cached in memory and on disk.
 * defRes is shown while loading, for an empty URL and on failure; 0 shows nothing then.
 */
public class ImageLoader2 {

	public static void displayImage(ImageView imageView, String url, int defRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(defRes)
				.showImageForEmptyUri(defRes)
				.showImageOnFail(defRes)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static void loadImage(ImageView imageView, String url, int defRes) {
		displayImage(imageView, url, defRes);
	}

	public static void display(ImageView imageView, String url, int defRes) {
		displayImage(imageView, url, defRes);
	}

	public static void show(ImageView imageView, String url, int defRes) {
		displayImage(imageView, url, defRes);
	}

	public static void load(ImageView imageView, String url, int defRes) {
		displayImage(imageView, url, defRes);
	}

	/**
	 * Writes the picture at path as a JPEG whose longer side is at most maxPx, in the cache's
	 * "img" folder, and returns that file's path; the original path when it can't be read.
	 */
	public static String compressImage(String path, int maxPx) {
		Bitmap bitmap = FileUtil.decodeSampledBitmap(path, maxPx * 2);
		if (bitmap == null) {
			return path;
		}
		float scale = Math.min(1f, (float) maxPx / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
		File out = new File(PathUtil.getSubDir("img"), new File(path).getName() + ".jpg");
		try {
			FileOutputStream stream = new FileOutputStream(out);
			scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
			stream.close();
			return out.getAbsolutePath();
		} catch (Exception e) {
			return path;
		}
	}
}
