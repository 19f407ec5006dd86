/*
 * Media object holding a web page address, written to and read from a Bundle under the URL key
 * that TaobaoGoodsObject also uses.
 */
package share;

import android.os.Bundle;
import android.util.Log;

import constants.PendingArticle;

public class WebPageObject implements AppFriend.MediaObject {
	
	private String tag = "Alipay.SDK.ZFBWebPageObject";
	
	/**
	 * 网页的 url 地址，不能为空且长度不能超过 10240
	 */
	public String webpageUrl;

	public WebPageObject() {
	}

	public WebPageObject(String webpageUrl) {
		this.webpageUrl = webpageUrl;
	}

	@Override
	public void writeToBundle(Bundle bundle) {
		bundle.putString(PendingArticle.URL, this.webpageUrl);
	}

	@Override
	public void readFromBundle(Bundle bundle) {
		this.webpageUrl = bundle.getString(PendingArticle.URL);
	}

	@Override
	public boolean checkArgs() {
		// A URL of 1 to 10,240 characters passes; a null, empty or longer one fails, and its
		// format is not checked.
		if (this.webpageUrl == null
				|| this.webpageUrl.length() == 0
				|| this.webpageUrl.length() > 1024 * 10) {
			Log.e(tag, "checkArgs fail, webpageUrl is invalid");
			return false;
		}

		return true;
	}

	@Override
	public int getType() {
		return 1001;
	}
}
