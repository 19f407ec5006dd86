/*
 * Static helpers that build the intents for opening the app's screens: the web-view activity
 * (plain, editable or share mode), the city picker, a list-selection dialog and the login screen.
 * The web-page helpers put the base URL in front of relative paths before launching, while the
 * picker and dialog helpers start activities for a result that the calling Activity must handle in
 * onActivityResult.
 */
package net.dalveria.basAct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.http.HttpRequest;

import app.util.UserPrefs;

import com.jaltetor.actLogin.Activity_login;

import java.util.ArrayList;

import net.dalveria.basWebView.basBasWebViewAct;

public class ActivityNavigator {
    /**
     * Opens the current user's main page, built from the base URL and the stored uid, in the web
     * view; the share flag passes straight through.
     */
    public static void openUserMainPage(Context context, boolean isShare) {
        openWebPage(context, HttpRequest.getBaseUrl() + "P/UserMain2.aspx?u=" + UserPrefs.getUid(), true, isShare);
    }

    /**
     * Any URL with "http" anywhere in it, in any case, is used as given; otherwise it is treated
     * as relative, so "P/News.aspx" becomes the base URL plus "P/News.aspx". isDismissWhenFinish
     * is not put into the intent.
     */
    public static void openWebPage(Context context, String url, boolean isDismissWhenFinish, boolean isShare) {
        if (url.toLowerCase().indexOf("http") == -1) {
            url = HttpRequest.getBaseUrl() + url;
        }
        Intent intent2 = new Intent(context, basBasWebViewAct.class);
        intent2.putExtra("share", isShare);
        intent2.putExtra("url", url);
        context.startActivity(intent2);
    }

    /**
     * Uses the same relative-URL rule as openWebPage and also passes haveEdit to the web view.
     */
    public static void openWebPageWithEdit(Context context, String url, boolean isShare, boolean haveEdit) {
        if (url.toLowerCase().indexOf("http") == -1) {
            url = HttpRequest.getBaseUrl() + url;
        }
        Intent intent2 = new Intent(context, basBasWebViewAct.class);
        intent2.putExtra("share", isShare);
        intent2.putExtra("url", url);
        intent2.putExtra("haveEdit", haveEdit);
        context.startActivity(intent2);
    }

    /**
     * The URL is passed unchanged, with no base-URL prefix; title, content and imgUrl travel as
     * extras for the web view's share action.
     */
    public static void shareWebPage(Context context, String url, String title, String content, String imgUrl) {
        Intent intent2 = new Intent(context, basBasWebViewAct.class);
        intent2.putExtra("share", true);
        intent2.putExtra("url", url);
        intent2.putExtra("isPlatform", false);
        intent2.putExtra("showShare", true);

        intent2.putExtra("title", title);
        intent2.putExtra("content", content);
        intent2.putExtra("imgUrl", imgUrl);
        context.startActivity(intent2);
    }

    /**
     * Concatenating with "" turns a null province or city into the text "null". basChooseAddAct
     * answers this request code 2000 with result code 2001.
     */
    public static void openCityPicker(Activity context, String provice, String city) {
        Intent intent = new Intent(context, basChooseAddAct.class);
        intent.putExtra("province", "" + provice);
        intent.putExtra("city", "" + city);
        context.startActivityForResult(intent, 2000);
    }

    /**
     * The caller picks requestCode and must match it in onActivityResult.
     */
    public static void openSelectDialog(Activity context, ArrayList<String> data, String selData, int requestCode){
        Intent intent = new Intent(context, ActPublicDialogSelect.class);
        intent.putStringArrayListExtra("data", data);
        intent.putExtra("", selData);
        context.startActivityForResult(intent, requestCode);
    }

    public static  void openLogin(Context context){
        Intent intent =new Intent(context,Activity_login.class);
        context.startActivity(intent);
    }
}
