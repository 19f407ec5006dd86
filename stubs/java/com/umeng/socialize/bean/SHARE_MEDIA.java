// Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA (not served by any registry).
package com.umeng.socialize.bean;

/**
 * The platforms the app shares to, with the board's label and the package of the app that
 * takes the share.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("朋友圈", "com.tencent.mm"),
    QQ("QQ", "com.tencent.mobileqq"),
    QZONE("QQ空间", "com.tencent.mobileqq"),
    SINA("新浪微博", "com.sina.weibo");

    public final String label;
    public final String packageName;

    SHARE_MEDIA(String label, String packageName) {
        this.label = label;
        this.packageName = packageName;
    }
}
