/*
 * Image payload for a share message, given as raw bytes, a local file path or a remote URL, and
 * copied to and from a Bundle under three separate keys. checkArgs accepts it when at least one
 * source is non-empty and each source that is present fits the size limits.
 */
package share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import constants.PendingArticle;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 表示图片多媒体数据，每个字节数组最长为 10M byte
 */
public class ImageObject implements AppFriend.MediaObject {

	private static final String TAG = "Alipay.SDK.ZFBImageObject";

	/**
	 * 实际的图片数据，上限为 10M byte
	 */
	public byte[] imageData;

	/**
	 * 本地图片路径，长度不能超过 10240，文件上限为 10M byte，imageData、imagePath 和 imageUrl 不能都为空
	 */
	public String imagePath;
	
	/**
	 * 远程图片地址，长度不能超过 10240，imageData、imagePath 和 imageUrl 不能都为空
	 */
	public String imageUrl;

	public ImageObject() {
	}


	/**
	 * 构造方法
	 * @param imageData
	 *            实际的图片数据
	 */
	public ImageObject(byte[] imageData) {
		this.imageData = imageData;
	}

	/**
	 * 构造方法
	 * @param bmp
	 *            图片的 bitmap 对象
	 */
	public ImageObject(Bitmap bmp) {
		// Encodes the bitmap as JPEG at quality 85; any exception, including one from a null
		// bitmap, is caught and printed, which leaves imageData null.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
			this.imageData = baos.toByteArray();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置本地图片的路径
	 * @param imagePath
	 *            本地图片路径
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public void writeToBundle(Bundle bundle) {
		bundle.putByteArray(PendingArticle.IMAGE_DATA, this.imageData);
		bundle.putString(PendingArticle.IMAGE_PATH, this.imagePath);
		bundle.putString(PendingArticle.IMAGE_URL,  this.imageUrl);
	}

	@Override
	public void readFromBundle(Bundle bundle) {
		this.imageData = bundle.getByteArray(PendingArticle.IMAGE_DATA);
		this.imagePath = bundle.getString(PendingArticle.IMAGE_PATH);
		this.imageUrl = bundle.getString(PendingArticle.IMAGE_URL);
	}

	@Override
	public int getType() {
		return 14;
	}

	@Override
	public boolean checkArgs() {
		// Fails only when all three sources are null or empty.
		if ((this.imageData == null || this.imageData.length == 0)
				&& (this.imagePath == null || this.imagePath.length() == 0)
				&& (this.imageUrl == null || this.imageUrl.length() == 0)) {
			Log.e(TAG, "checkArgs fail, all arguments are null");
			return false;
		}

		// 10 * 1024 * 1024 = 10,485,760 bytes is the largest array accepted.
		if (this.imageData != null
				&& this.imageData.length > 10 * 1024 * 1024) {
			Log.e(TAG,
					"checkArgs fail, content is too large");
			return false;
		}

		// Paths and URLs are limited to 10 * 1024 = 10,240 characters.
		if (this.imagePath != null && this.imagePath.length() > 10 * 1024) {
			Log.e(TAG, "checkArgs fail, path is invalid");
			return false;
		} else {
			// The file on disk is measured only if it exists, so a missing file leaves size at 0
			// and passes this check.
			int size = 0;
			if (imagePath != null && imagePath.length() != 0) {
				File file = new File(imagePath);
				if (file.exists()) {
					size = (int) file.length();
				}
			}
			if (size > 10 * 1024 * 1024) {
				Log.e(TAG,
						"checkArgs fail, image content is too large");
				return false;
			}
		}
		
		// The URL is checked for length only, not for format.
		if (this.imageUrl != null && this.imageUrl.length() > 10 * 1024) {
			Log.e(TAG, "checkArgs fail, url is invalid");
			return false;
		}

		return true;
	}

}
