/*
 * Media object holding a single link, stored in a Bundle under the same URL key that WebPageObject
 * uses.
 */
package share;

import android.os.Bundle;
import android.util.Log;

import constants.PendingArticle;

public class TaobaoGoodsObject implements AppFriend.MediaObject {
	
	private static final String TAG = "Alipay.SDK.APTaobaoGoodsObject";

	/**
	 * 淘宝链接
	 */
	public String url;

	public TaobaoGoodsObject() {
	}

	public TaobaoGoodsObject(String url) {
		this.url = url;
	}

	@Override
	public void writeToBundle(Bundle bundle) {
		bundle.putString(PendingArticle.URL, url);
	}

	@Override
	public void readFromBundle(Bundle bundle) {
		this.url = bundle.getString(PendingArticle.URL);
	}

	@Override
	public boolean checkArgs() {
		// The link must be non-empty and at most 10 * 1024 = 10,240 characters long.
		if (this.url == null || this.url.length() == 0 || this.url.length() > 1024 * 10) {
			Log.e(TAG, "checkArgs fail, webpageUrl is invalid");
			return false;
		}

		return true;
	}

	@Override
	public int getType() {
		return 1010;
	}
}
