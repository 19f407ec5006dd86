/*
 * Prepares WebViews to show pages from the app's asset folder. When json is null, loadPage loads
 * the asset URL directly. Otherwise it reads the asset as a template, fills in the token, json and
 * base-URL placeholders with replaceFirst, and loads the resulting HTML with the asset path as its
 * base. Both paths first call configureWebView. That method sets the WebView settings, attaches
 * the JavaScript bridge and both clients wired to the same callback, and syncs the login cookie.
 */
package net.dalveria.basWebView;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.http.HttpRequest;

import app.util.AppUtil;
import app.util.AuthHelper;
import app.util.UserPrefs;

import java.io.InputStream;

public class WebPageLoader {

    /**
     * Holds the WebView most recently passed to configureWebView.
     */
    WebView webView=null;

    /**
     * baseUrl is a path inside the assets folder. The whole file is read and decoded with the
     * platform default charset, and each placeholder is replaced at its first occurrence only.
     */
    public StringBuilder loadTemplate(Activity activity, String baseUrl, String json){

        try {
            InputStream is = activity.getAssets().open(baseUrl);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String content  = new String(buffer);
            StringBuilder sb = new StringBuilder(content);
            // The placeholder includes its double quotes, so the token ends up as a single-quoted
            // JavaScript string.
            sb = replaceFirst(sb, "\"[_g_token_]\"", "'" + UserPrefs.getToken() + "'");
            // The json text is inserted as is, so it must be valid wherever the placeholder sits
            // in the template.
            sb = replaceFirst(sb, "<%=m_json%>", json);

            if(!AppUtil.isRelease()) {
                sb = replaceFirst(sb, "\"http://www.app.example/\"", "\"" + HttpRequest.getBaseUrl() + "\"");//非正式版换成当前接口地址
            }
            return sb;
        } catch (Exception e) {
            e.toString();
            // Any failure, such as a missing asset, yields a short error text as the page body
            // instead of throwing.
            return new StringBuilder("加载文件失败！");
        }
    }

    /**
     * basePath lets relative links in the generated HTML resolve inside the assets, and it also
     * becomes the client's initial refresh target.
     */
    public void loadHtml(WebView newWeb,Activity act,WebViewCallback callback, String baseUrl, StringBuilder html) {
        String basePath="file:///android_asset/"+baseUrl;
        configureWebView(newWeb, act, callback, basePath);

        newWeb.loadDataWithBaseURL(basePath, html.toString(), "text/html", "utf-8", null);
    }

    public void loadPage(WebView newWebView,Activity act,WebViewCallback callback, String basePath,String json) {
        if(json==null) {
            basePath="file:///android_asset/"+basePath;
            configureWebView(newWebView, act, callback, basePath);
            newWebView.loadUrl(basePath);
            return;
        }

        StringBuilder html= loadTemplate(act,basePath,json);
        loadHtml(newWebView,act,callback,basePath,html);
    }

    /**
     * Works in place, because StringBuilder.replace returns the same builder. For "a[x]b[x]" with
     * "[x]", only the first "[x]" changes; with no match, the builder is returned untouched.
     */
    public StringBuilder replaceFirst(StringBuilder sb, String findText, String rpText) {
        int posFrom = sb.indexOf(findText);
        if (posFrom != -1) {
            return sb.replace(posFrom, posFrom + findText.length(), rpText);
        } else {
            return sb;
        }
    }

    /**
     * Uses a fresh loader, so the caller keeps no reference.
     */
    static public void setupWebView(WebView newWebView, Activity act, WebViewCallback callback, String baseUrl){
        new WebPageLoader().configureWebView(newWebView,act,callback,baseUrl);
    }

    /**
     * Order matters here: settings first, then the bridge and clients built around callback and
     * baseUrl, then the cookie sync.
     */
    public void configureWebView(WebView newWebView, Activity act, WebViewCallback callback, String baseUrl){
        webView=newWebView;
        WebSettings webSettings = webView.getSettings();

        String oldUa = webSettings.getUserAgentString();
        // Appends to whatever agent string the view currently has.
        String ua = oldUa + ";DemoAppWeb";
        webSettings.setUserAgentString(ua);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist from API 21; compatibility mode lets an HTTPS page load
            // some HTTP content.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //LOAD_DEFAULT:按缓存控制头决定使用缓存还是从网络加载。
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Pages reach the bridge as "syJsCmd", and its commands are forwarded to callback.
        webView.addJavascriptInterface(new basWebViewJsCmd(callback), "syJsCmd");
        webView.setWebViewClient(new BasWebViewClient(act, callback, baseUrl));
        webView.setWebChromeClient(new BasWebChromeClient(act, callback));
        // Gives the base URL a cookie for the current token, so server requests from the page
        // carry the login.
        AuthHelper.syncCookie(act, HttpRequest.getBaseUrl(), UserPrefs.getToken());

    }


}
