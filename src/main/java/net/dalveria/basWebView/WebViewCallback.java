package net.dalveria.basWebView;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 网页界面回调：BasWebViewClient、BasWebChromeClient 和 syJsCmd 桥把网页的事件交给界面
 */
public interface WebViewCallback {
    void loadUrl(String url);

    void setShareInfo(String formName, String title, String content, String shareImg, String backUrl);

    void setTitle(String title);

    WebView getWebView();

    Activity getActivity();

    void onProgressChanged(WebView view, int newProgress);
}
