package net.dalveria.basWebView;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把网页标题和加载进度交给界面
 */
public class BasWebChromeClient extends WebChromeClient {
    WebViewCallback callback;

    public BasWebChromeClient(Activity act, WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        callback.setTitle(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        callback.onProgressChanged(view, newProgress);
    }
}
