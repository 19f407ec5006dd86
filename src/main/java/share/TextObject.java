/*
 * Media object carrying a single text string, copied to and from a Bundle under the TEXT key and
 * validated by length.
 */
package share;

import android.os.Bundle;
import android.util.Log;

import constants.PendingArticle;

public class TextObject implements AppFriend.MediaObject {
	
	private static final String TAG = "Alipay.SDK.ZFBTextObject";
	
	/**
	 * 文本，不能为空且长度不能超过 10240
	 */
	public String text;

	public TextObject() {
	}

	public TextObject(String text) {
		this.text = text;
	}

	@Override
	public void writeToBundle(Bundle bundle) {
		bundle.putString(PendingArticle.TEXT, this.text);
	}

	@Override
	public void readFromBundle(Bundle bundle) {
		this.text = bundle.getString(PendingArticle.TEXT);
	}

	@Override
	public boolean checkArgs() {
		// Null, empty, or over 10 * 1024 = 10,240 characters is rejected; exactly 10,240 passes.
		if (this.text == null || this.text.length() == 0 || this.text.length() > 1024 * 10) {
			Log.e(TAG, "checkArgs fail, text is invalid");
			return false;
		}

		return true;
	}

	@Override
	public int getType() {
		return 11;
	}
}
