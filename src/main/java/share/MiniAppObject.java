/*
 * Media object describing a mini program share as string fields plus a creation time and a program
 * type, each copied to and from a Bundle under its own key.
 */
package share;

import android.os.Bundle;

import constants.PendingArticle;

public class MiniAppObject implements AppFriend.MediaObject {
    private static final String TAG = "Alipay.SDK.ZFBImageObject";

    public String appId;
    public String path;
    public String webUrl;
    public String userName;
    public String extInfo;
    public String desc;
    public long createdTime;
    public int programType;

    public MiniAppObject() {
        // Stamps the creation time in milliseconds when built; readFromBundle overwrites it with
        // the stored value, or with 0 if that key is absent.
        this.createdTime = System.currentTimeMillis();
    }

    @Override
    public void writeToBundle(Bundle bundle) {
        bundle.putString(PendingArticle.APP_ID, this.appId);
        bundle.putString(PendingArticle.PATH, this.path);
        bundle.putString(PendingArticle.WEB_URL, this.webUrl);
        bundle.putString(PendingArticle.USER_NAME, this.userName);
        bundle.putString(PendingArticle.EXT_INFO, this.extInfo);
        bundle.putLong(PendingArticle.CREATED_TIME, this.createdTime);
        bundle.putInt(PendingArticle.PROGRAM_TYPE, this.programType);
        // desc is written last but read before createdTime; Bundle access is by key, so the order
        // makes no difference.
        bundle.putString(PendingArticle.DESC, desc);
    }

    @Override
    public void readFromBundle(Bundle bundle) {
        this.appId = bundle.getString(PendingArticle.APP_ID);
        this.path = bundle.getString(PendingArticle.PATH);
        this.webUrl = bundle.getString(PendingArticle.WEB_URL);
        this.userName = bundle.getString(PendingArticle.USER_NAME);
        this.extInfo = bundle.getString(PendingArticle.EXT_INFO);
        this.desc = bundle.getString(PendingArticle.DESC);
        this.createdTime = bundle.getLong(PendingArticle.CREATED_TIME);
        this.programType = bundle.getInt(PendingArticle.PROGRAM_TYPE);
    }

    @Override
    public int getType() {
        return 120;
    }

    @Override
    public boolean checkArgs() {
        // No field is validated, so any of them may be null when sent.
        return true;
    }
}
