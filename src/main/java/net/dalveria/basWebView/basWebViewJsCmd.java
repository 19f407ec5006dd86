package net.dalveria.basWebView;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 网页通过 syJsCmd.sendCmd(cmd,arg1,arg2,arg3,arg4) 向界面发送指令，在界面线程交给回调
 */
public class basWebViewJsCmd {
    WebViewCallback callback;
    Handler handler = new Handler(Looper.getMainLooper());

    public basWebViewJsCmd(WebViewCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void sendCmd(final String cmd, final String arg1, final String arg2, final String arg3, final String arg4) {
        handler.post(new Runnable() {
            public void run() {
                callback.setShareInfo(cmd, arg1, arg2, arg3, arg4);
            }
        });
    }
}
