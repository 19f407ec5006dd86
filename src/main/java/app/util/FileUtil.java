package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.Closeable;
import java.io.IOException;

public class FileUtil {

	public static void showToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Closes c, if any, ignoring a failure to close.
	 */
	public static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Decodes the picture at path, halved until its longer side is at most 1024 pixels. null
	 * when the file is missing or no picture.
	 */
	public static Bitmap decodeSampledBitmap(String path) {
		return decodeSampledBitmap(path, 1024);
	}

	static Bitmap decodeSampledBitmap(String path, int maxPx) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxPx) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
