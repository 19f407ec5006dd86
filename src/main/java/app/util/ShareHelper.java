/*
 * Opens a share board for a web page, offering five social platforms plus custom buttons, but
 * sends users without a valid usage period to a payment screen for certain pages. share2 builds
 * one web payload (title, thumbnail, description) and one result listener. The board uses both of
 * them, and so does the per-platform share started when a platform is tapped. Custom buttons
 * arrive in the board callback with a null target and are dispatched by keyword. The static
 * shareUrl is set when a link is copied and is exposed through a getter and a setter.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.http.HttpRequest;

import com.jaltetor.actMe.payWebViewAct;
import com.jaltetor.actPush.CusGetByTagAct;
import com.jaltetor.actPush.FirendPickCat;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import net.dalveria.hly.R;

public class ShareHelper {

    /**
     * Holds the last link copied through the board's copy button; because it is static, one value
     * is shared by every caller until it is overwritten.
     */
    static String shareUrl = "";

    public static String getShareUrl() {
        return shareUrl;
    }

    public static void setShareUrl(String url) {
        shareUrl = url;
    }

    public static void share2(final Activity activity, final String title, final String content,
                              final String url, String imageUrl) {
        String description = content;
        // Without a valid usage period these pages lead to the payment page instead of sharing
        if (!UserPrefs.isPeriodValid()) {
            // Matching ignores case and works on substrings, so query strings or path prefixes
            // around these page names still trigger the redirect and stop the share.
            String lowerUrl = url.toLowerCase();
            if (lowerUrl.indexOf("infoshow.aspx") != -1
                    || lowerUrl.indexOf("usermain2.aspx") != -1
                    || lowerUrl.indexOf("infolist.aspx") != -1) {
                Intent intent = new Intent(activity, payWebViewAct.class);
                intent.putExtra("isNote", true);
                activity.startActivity(intent);
                return;
            }
        }

        SHARE_MEDIA[] shareMedias = {
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA
        };

        final UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // A duration of 0 is the same as Toast.LENGTH_SHORT.
                Toast.makeText(activity, " \u5206\u4eab\u6210\u529f\u5566", 0).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, " \u5206\u4eab\u5931\u8d25\u5566" + t.getMessage(), 0).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
        };

        UMImage shareImage;
        // An image URL shorter than five characters counts as absent and falls back to the bundled
        // app logo. A relative path such as "upFile/a.jpg" gets the server base URL put in front
        // of it.
        if (imageUrl != null && imageUrl.length() >= 5) {
            if (!imageUrl.startsWith("http")) {
                imageUrl = HttpRequest.getBaseUrl() + imageUrl;
            }
            shareImage = new UMImage(activity, imageUrl);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_app_logo);
            shareImage = new UMImage(activity, bitmap);
        }

        // Null, empty and the literal text "null" are replaced with a single space, so the
        // description given to the payload is never empty.
        if (description == null || "".equals(description) || "null".equals(description)) {
            description = " ";
        }

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(shareImage);
        web.setDescription(description);

        // These final copies let the anonymous board listener use the cleaned description and the
        // possibly prefixed image URL instead of the raw parameters.
        final String cnt = description;
        final String img = imageUrl;

        ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform platform, SHARE_MEDIA target) {
                // A null target means one of the custom buttons was pressed
                if (target == null) {
                    // Keywords are compared with the strings passed to addButton when the board is
                    // opened.
                    if (platform.mKeyword.equals("umeng_copy_link")) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("\u7f51\u5740", url);
                        clipboard.setPrimaryClip(clipData);
                        // Records the copied link in the static shareUrl so it can be read later
                        // through getShareUrl.
                        ShareHelper.shareUrl = url;
                        Toast.makeText(activity, "\u590d\u5236\u6210\u529f\u3002", Toast.LENGTH_LONG).show();
                    } else if (platform.mKeyword.equals("umeng_share_url_to_cus")) {
                        Intent intent = new Intent(activity, FirendPickCat.class);
                        intent.putExtra("pickForWhat", "share");
                        intent.putExtra("title", title);
                        intent.putExtra("url", url);
                        intent.putExtra("cnt", cnt);
                        intent.putExtra("img", img);
                        activity.startActivity(intent);
                    } else if (platform.mKeyword.equals("umeng_share_url_to_cus_by_tag")) {
                        Intent intent = new Intent(activity, CusGetByTagAct.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", url);
                        intent.putExtra("cnt", cnt);
                        intent.putExtra("img", img);
                        activity.startActivity(intent);
                    }
                } else {
                    // A real platform was tapped, so the same web payload and listener are shared
                    // straight to that one platform.
                    new ShareAction(activity)
                            .setPlatform(target)
                            .setCallback(shareListener)
                            .withText(cnt)
                            .withMedia(web)
                            .share();
                }
            }
        };

        // Shows the five platforms plus two custom buttons: copying the link and sharing it to a
        // customer.
        new ShareAction(activity)
                .setDisplayList(shareMedias)
                .setCallback(shareListener)
                .withText(description)
                .withMedia(web)
                .addButton("umeng_copy_link", "umeng_copy_link", "share_copy", "share_copy")
                .addButton("umeng_share_url_to_cus", "umeng_share_url_to_cus", "share_to_cus", "share_to_cus")
                .setShareboardclickCallback(shareBoardlistener)
                .open();
    }
}
