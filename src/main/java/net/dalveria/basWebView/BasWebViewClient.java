/*
 * Handles every link the page navigates to. A few URL prefixes trigger native actions: dialing,
 * copying to the clipboard, opening the user page, returning to the first tab, sharing an invite
 * link, or reloading. Each other URL goes to the host callback, or to the view when there is no
 * callback. The client remembers the last URL containing "aspx" in currentUrl, and the "refresh"
 * prefix reloads that URL. When a request for an .aspx page fails, the bundled network-error page
 * is shown instead.
 */
package net.dalveria.basWebView;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.http.HttpRequest;

import app.util.ShareHelper;
import app.util.UserPrefs;

import com.jaltetor.actMain.MainTabActivity;

import net.dalveria.basAct.ActivityNavigator;

public class BasWebViewClient extends WebViewClient {

    /**
     * Used to start intents, reach the clipboard service, show toasts and close the screen.
     */
    Activity activity;
    WebViewCallback callback;
    /**
     * Starts as the constructor argument and is replaced by each later URL containing "aspx";
     * "refresh" reloads it.
     */
    String currentUrl;

    public BasWebViewClient(Activity act,WebViewCallback callback,String currentUrl){
        this.activity=act;
        this.callback=callback;
        this.currentUrl=currentUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // ACTION_DIAL only pre-fills the dialer, so the user still confirms the call.
        if(url.startsWith("tel:")){
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            activity.startActivity(intent);
            return true;
        }

        if(url.startsWith("copy:")){
            // replace removes every occurrence, so "copy:12345" copies "12345".
            url=url.replace("copy:","");
            ClipboardManager c = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            c.setPrimaryClip(ClipData.newPlainText("红鲤鱼", url));
            Toast.makeText(activity,"已复制",Toast.LENGTH_LONG).show();
            return true;
        }

        // These checks have no colon, so any URL starting with "head" matches; tel: and copy: are
        // tested first.
        if( url.startsWith("head") ){
            ActivityNavigator.openUserMainPage(activity,false);
            return true;
        }

        if( url.startsWith("chart") ){
            MainTabActivity.requestFirstTab();
            activity.finish();
            return  true;
        }

        if( url.startsWith("downapp") ){
            // A "recommend" anywhere in the URL adds a hint toast before the same share sheet
            // opens.
            if(url.indexOf("recommend")!=-1){
                Toast.makeText(activity,"通过分享推荐他人使用！",Toast.LENGTH_LONG).show();
            }

            // Invite link carries the user's uid, e.g. base URL + "U/Register.aspx?u=42".
            String infoLink=HttpRequest.getBaseUrl()+"U/Register.aspx?u="+UserPrefs.getUid();

            ShareHelper.share2(activity,
                    "我已经在用了，“强烈”推荐大家也看看！",
                    "它是一款关于科学规划：看病、教育、养老、财富传承的APP，是智慧的选择。"
                    ,infoLink,UserPrefs.getHeadUrl()
            );
            return true;
        }

        if( url.startsWith("refresh") ){
            // Reloads the remembered URL, not necessarily the page now on screen.
            view.loadUrl(currentUrl);
            return  true;
        }

        // Matches case-insensitively, so only such pages become the refresh target.
        if(url.toLowerCase().indexOf("aspx")!=-1){
            currentUrl=url;
        }

        // Returning true below means the WebView never loads by itself; the callback path lets the
        // host update its title and buttons.
        if(callback!=null) {
            callback.loadUrl(url);
        }
        else{
            view.loadUrl(url);
        }

        return true;
    }

    /**
     * Older callback, used on API levels below 23; only .aspx failures are replaced.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if(failingUrl.indexOf(".aspx")!=-1)
        {
            view.loadUrl("file:///android_asset/neterr.html");
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // WebResourceRequest.getUrl exists from API 21, so the check guards that call.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            if(request.getUrl().toString().indexOf(".aspx")!=-1) {
                view.loadUrl("file:///android_asset/neterr.html");
            }
        }
    }

}
