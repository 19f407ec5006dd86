/*
 * An activity that shows one WebView. It is driven by intent extras: "url", "share", "showShare",
 * "content", "title" and "imgUrl". It implements WebViewCallback, so the JavaScript bridge and
 * both clients send navigation, titles, share data and progress back through loadUrl, setTitle,
 * setShareInfo and onProgressChanged. Toolbar handlers share the page, save a reprint, or delete
 * the article. The article id is taken from the current URL's "id" query parameter, and server
 * replies arrive in onResult, told apart by requestId. Back navigation goes through
 * canGoBackInWeb. It steps back inside the WebView only after onCreate has finished, and only
 * while the page belongs to the app's server.
 */
package net.dalveria.basWebView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.AuthHelper;
import app.util.ShareHelper;
import app.util.UserPrefs;

import com.jaltetor.actArticleEdit.ArticleEditHelper;
import com.jaltetor.actMe.userEditCardAct;
import com.jaltetor.actReprint.infoArticleListAct;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class basBasWebViewAct extends BaseActivity implements ResponseListener,WebViewCallback {
    WebView webView;
    ProgressBar progressBar;
    TextView titleView;

    BasWebChromeClient chromeClient=null;

    /**
     * Subclasses may supply another layout. rl_hint_edit_art, btn_del and webView_for_bas are used
     * without null checks, so the layout must contain them.
     */
    public int getLayoutId(){
        return R.layout.bas_web_view_act;
    }

    // 页面初始化完成后才允许在网页内后退
    boolean hasStarted =false;
    public void markStarted(){
        hasStarted =true;
    }

    /**
     * The result must not be null, because onCreate lowercases it.
     */
    public String getTargetUrl(){
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        boolean showShare= getIntent().getBooleanExtra("share",true);
        String url = getTargetUrl();

        // Synced before initWebView so the first request already carries the token.
        AuthHelper.syncCookie(this,HttpRequest.getBaseUrl(), UserPrefs.getToken());

        // The "share" extra defaults to true; INVISIBLE keeps the button's space in the layout.
        if(!showShare){
            View btn=findViewById(R.id.btn_share);
            if(btn!=null){
                btn.setVisibility(View.INVISIBLE);
            }
        }

        initWebView(url);
        registerModuleReceiver();

        boolean haveEdit= getIntent().getBooleanExtra("haveEdit",false);
        long id=getArticleId();
        // The edit hint appears only on InfoShow pages whose URL has an article id above zero.
        if(url.toLowerCase().indexOf("p/InfoShow.aspx".toLowerCase())!=-1) {
            if(id>0){
                findViewById(R.id.rl_hint_edit_art).setVisibility(View.VISIBLE);
            }
            else{
                findViewById(R.id.rl_hint_edit_art).setVisibility(View.GONE);
            }
        }

        // "showShare" is a separate extra from "share". It opens the share sheet 1000 ms after
        // creation, and the extras also become the defaults for shareClick.
        boolean autoShare= getIntent().getBooleanExtra("showShare",false);
        if(autoShare){
            shareContent= getIntent().getStringExtra("content");
            shareTitle=getIntent().getStringExtra("title");
            shareImgUrl=getIntent().getStringExtra("imgUrl");
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    ShareHelper.share2(
                            getActivity(),
                            shareTitle,shareContent,url,shareImgUrl
                    );
                }
            }, 1000);
        }

        // From here on, back presses may step back inside the WebView.
        markStarted();
        hasStarted =true;
    }

    public void backClick(View v) {
        if (canGoBackInWeb())
            return;//webview返回了

        finish();
    }

    public void onHintEditClick(View v){
        long id=getArticleId();
        // The id comes from the current page URL; this screen closes once the editor starts.
        ArticleEditHelper.startEdit(getActivity(),id);
        finish();
    }

    @Override
    public void onModuleMessage(String moduleName, String msg, int arg1){
        // Each listed module change reloads the current page; other names are ignored.
        switch (moduleName){
            case "MyVideo":
            case "WXQRCode":
            case "onChg_head":
            case "onChg_uInfo":
                webView.reload();
                break;
            default:
                break;
        }
    }

    public void closeClick(View v){
        finish();
    }

    public void reprintClick(View v){
        long articleId=getArticleId();
        SafeJsonObject args=new SafeJsonObject();
        args.putLong("ID",articleId);

        // Using R.id.btn_reprint as requestId lets onResult tell this reply apart from the delete
        // reply, which uses 2.
        HttpRequest.executeAsync(this,this,HttpRequest.TYPE_TOKEN,R.id.btn_reprint,"reprint",args,"正在收藏！");
    }

    protected boolean firstLoad=true;

    String shareTitle;
    String shareContent;
    String shareImgUrl;

    public void shareClick(View v){
        String title=shareTitle;
        // With no share title set, the page title is used. The shared link is always the current
        // page URL, not the start URL.
        if(title==null||title.length()<1){
            title=webView.getTitle();
        }
        ShareHelper.share2(this,
                title,
                shareContent==null?"":shareContent,
                webView.getUrl(),
                shareImgUrl
                );
    }

    long getArticleId(){
        return getArticleId(webView.getUrl());
    }

    long getArticleId(String url){
        // ""+url turns null into "null" so parsing still works. Lowercasing the whole URL lets
        // "ID" match "id", e.g. "p/InfoShow.aspx?ID=57" gives 57; a missing or non-numeric id
        // gives 0.
        String urlLower = ("" + url).toLowerCase();

        Uri uri=Uri.parse(urlLower);
        String id=uri.getQueryParameter("id");

        long lid=0;
        try{
            lid=Long.parseLong(id);
        } catch(Exception ex) {}

        return  lid;
    }

    /**
     * Same rule as getArticleId, applied to the "u" parameter.
     */
    long getPageUserId(){
        String url=webView.getUrl();
        String urlLower = url.toLowerCase();

        Uri uri=Uri.parse(urlLower);
        String id=uri.getQueryParameter("u");

        long lid=0;
        try{
            lid=Long.parseLong(id);
        } catch(Exception ex) {}

        return  lid;
    }

    public void delClick(View v){
        long id=getArticleId();
        // An id of 0 means the URL names no article, so no request is sent.
        if(id==0){
            Toast.makeText(this,"无法删除该信息",Toast.LENGTH_LONG).show();
            return;
        }
        SafeJsonObject args=new SafeJsonObject();
        args.putString("ID",""+id);

        HttpRequest.executeAsync(this,this,HttpRequest.TYPE_TOKEN,2,"delInfoArticle",args,"正在删除！");
    }

    @Override
    public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) {
        if(requestId==R.id.btn_reprint) {
            // Code 1 means success; the new id is stored locally before the screen closes.
            if(code==1){
                long newID = data.getLongOrDefault("newID",0);
                infoArticleListAct.saveReprintedArticle(this,newID,"web");
                Toast.makeText(this,"收藏成功！",Toast.LENGTH_LONG).show();
                finish();
            }
            else{
                Toast.makeText(this,"收藏失败:"+message,Toast.LENGTH_LONG).show();
            }
            return;
        }

        // Replies that are not reprints are treated as the delete result.
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
        if(code==1){
            ArticleDao.deleteById(this,getArticleId());
            sendBroadcast("onChg_Article","del",0);
            // canGoBackInWeb already steps back when it returns true. In that case the screen
            // stays, hides the delete button, and reloads twice: at 1000 ms and again 200 ms
            // later.
            if(!canGoBackInWeb()) {
                finish();
            }
            else{
                findViewById(R.id.btn_del).setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        webView.reload();
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                webView.reload();
                            }
                        }, 200);
                    }
                }, 1000);
            }
        }
    }

    /**
     * The settings largely match configureWebView. The cookie is synced in onCreate instead, and
     * this activity itself serves as the callback.
     */
    public void initWebView(String url){
        webView=(WebView) findViewById(R.id.webView_for_bas);
        String oldUa = webView.getSettings().getUserAgentString();
        String ua = oldUa + ";DemoAppWeb";
        webView.getSettings().setUserAgentString(ua);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Pages reach the bridge as "syJsCmd", and its commands come back to this activity.
        webView.addJavascriptInterface(new basWebViewJsCmd(this),"syJsCmd");

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        progressBar=(ProgressBar) findViewById(R.id.wevViewProgressBar);
        // The bar is optional; a maximum of 100 matches the WebView's 0–100 progress values.
        if(progressBar!=null) {
            progressBar.setMax(100);
        }
        titleView=(TextView) findViewById(R.id.txt_WebTitle);

        // The first page load starts here, and the client's refresh target begins as this url.
        loadUrl(url);
        webView.setWebViewClient(new BasWebViewClient(this,this,url));

        chromeClient=new BasWebChromeClient(getActivity(),this);
        webView.setWebChromeClient(chromeClient);
    }

    public void onHintEditUInfoClic(View view){
        startActivity(new Intent(this,userEditCardAct.class));
        // The hint is hidden once the profile editor has been opened.
        findViewById(R.id.rl_hint_edit_uinfo).setVisibility(View.GONE);
    }

    @Override
    public void loadUrl(String url){

        // The close button appears only from the second load on. The start URL leaves it hidden,
        // while a link routed back through the client shows it.
        if( !firstLoad ){
            View btn=findViewById(R.id.btn_close);
            if(btn!=null){
                btn.setVisibility(View.VISIBLE);
            }
        }
        firstLoad=false;
        webView.loadUrl(url);
        if(titleView!=null) {
            // The placeholder stays until the page reports its title through setTitle.
            titleView.setText("正在加载");
        }

        // Checks the URL being loaded, not webView.getUrl(), because the page may not have changed
        // yet.
        if(url.toLowerCase().indexOf("p/InfoShow.aspx".toLowerCase())!=-1) {
            long id=getArticleId(url);
            if(id>0){
                findViewById(R.id.rl_hint_edit_art).setVisibility(View.VISIBLE);
            }
            else{
                findViewById(R.id.rl_hint_edit_art).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setShareInfo(String formName, String title,String content,String shareImg,String backUrl){
        // Only "setShare", in any letter case, changes the share fields; other names are ignored.
        switch(formName.toLowerCase()){
            case "setshare":
                //重新设置
                this.shareTitle=title;
                this.shareContent=content;
                this.shareImgUrl=shareImg;
                break;
        }
    }

    @Override
    public void setTitle(String title){
        if(titleView!=null) {
            titleView.setText(title);
        }
    }

    @Override
    public WebView getWebView(){
        return webView;
    }

    @Override
    public Activity getActivity(){
        return this;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress){

        if(progressBar!=null) {
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The HONEYCOMB check is API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        try{
            // Exceptions are ignored, so closing the screen never fails here.
            webView.destroy();
        } catch (Exception e) {}
    }

    @Override
    public void onResume(){
        super.onResume();
        try{
            if (webView!=null) {
                webView.onResume();//通知内核恢复
            }
        } catch (Exception e) {}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: the WebView steps back or the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(canGoBackInWeb())
                return true;//webview返回了

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Has a side effect: when it returns true, the WebView has already gone back.
     */
    public boolean canGoBackInWeb(){
        if(!hasStarted)
            return  false;

        if(webView.canGoBack()){
            String url=webView.getUrl().toLowerCase();
            // Steps back only while the lowercased current URL contains the base URL; otherwise
            // the caller closes the screen.
            if(url.contains(HttpRequest.getBaseUrl())) {
                webView.goBack();
                return true;
            }
        }

        return false;
    }
}
