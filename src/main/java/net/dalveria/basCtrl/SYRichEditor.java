/*
 * Hosts a web-based article editor in a WebView and drives it by running JavaScript functions on
 * the loaded page. loadDocument loads the editor page from the app's HTTP base URL. onPageFinished
 * marks the page ready only when it came from an internal host, and runJavascript holds every
 * command until then by reposting itself every 100 ms. The page can call back through an object
 * registered as syJsCmd, and dispatchCommand hands editor events to the listener on the handler's
 * thread.
 */
package net.dalveria.basCtrl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import app.http.HttpRequest;
import net.dalveria.basAct.ActivityNavigator;

public class SYRichEditor extends WebView
{// 基于WebView的文章编辑器，通过执行javascript向编辑器页面发送指令
    /**
     * The relative URL given to loadDocument; the error handlers compare failing URLs against it.
     */
    String baseUrl;
    private EditorListener listener;
    private String currentUrl;
    Handler handler = null;

    /**
     * Rewritten on every finished page load, so navigating to an external host stops queued
     * scripts from running.
     */
    private boolean pageReady = false;

    @SuppressLint("SetJavaScriptEnabled") public SYRichEditor(Context context, AttributeSet atts, int defStyle)
    {
        super(context, atts, defStyle);
        
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings ws = getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        String ua = getSettings().getUserAgentString();
        // Appends a marker to the user agent string sent with every request from this view.
        ua += ";DalveRiaBxmm";
        getSettings().setUserAgentString(ua);
        // From Lollipop on, this lets a secure page load some insecure subresources in
        // compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(createClient());
        // 添加一个对象, 让JS可以访问该对象的方法, 该对象中可以调用JS中的方法
        addJavascriptInterface(new SYRichEditorJS(this), "syJsCmd");
    }

    public SYRichEditor(Context context)
    {
        this(context, null);
    }

    public SYRichEditor(Context context, AttributeSet atts)
    {
        this(context, atts, android.R.attr.webViewStyle);
    }

    /**
     * 调用此方法加载编辑器及内容
     * 
     * @param url
     *            不要加上base路由直接输入/get?xxx=1
     */
    public void loadDocument(String url)
    {
    	baseUrl=url;
    	// Drops one leading slash before joining, so "/get?x=1" and "get?x=1" both become the base
    	// URL followed by "get?x=1".
    	currentUrl= HttpRequest.getBaseUrl() + url.substring(url.startsWith("/") ? 1 : 0);
        loadUrl(currentUrl);
    }

    protected EditorWebClient createClient()
    {
        return new EditorWebClient();
    }

    protected class EditorWebClient extends WebViewClient
    {
        public void onPageFinished(WebView view, String url)
        {
            Uri uri= Uri.parse(url);
        	// Scripts run only once this is true; any other host leaves queued commands waiting.
        	pageReady = HttpRequest.isInternalHost(uri);
            if (listener != null)  listener.onPageLoaded(uri,pageReady);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String originUrl)
        {
            try
            {
                // A URL that cannot be decoded as UTF-8 is left to the WebView's default handling.
                URLDecoder.decode(originUrl, "UTF-8");
            } catch (UnsupportedEncodingException e)
            {
                return false;
            }
            // Help pages open in a separate web page screen, and "refresh" links reload the
            // current editor URL instead of navigating.
            if (originUrl.toLowerCase().contains("showhelp.aspx")) // 打开帮助界面
            {
                ActivityNavigator.openWebPage (getContext(), originUrl, true, true);
                return true;
            }
            if (originUrl.startsWith("refresh")) // 进行页面刷新
            {
                view.loadUrl(currentUrl);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, originUrl);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError (view, errorCode, description, failingUrl);
            // Only failures of the editor document itself switch to the bundled error page;
            // failing subresources are left alone.
            if (failingUrl.indexOf(baseUrl) != -1)
            {
                view.loadUrl("file:///android_asset/neterr.html");
            }
        }

        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                if (request.getUrl().toString().indexOf(baseUrl) != -1)
                {
                    view.loadUrl("file:///android_asset/neterr.html");
                }
            }
        }
    }

    public void setOnRichEditorEventListener(EditorListener listener)
    {
        // The handler binds to the looper of the thread that registers the listener, and
        // dispatchCommand posts to it.
        if (handler == null)
        {
            handler = new Handler();
        }
        this.listener = listener;
    }

    void sendCommand(String cmd, String arg1, String arg2, String arg3, String arg4) {
    	try {
			// Builds a REsendCmd call with single-quoted arguments. arg1 is URL-encoded while the
			// others are escaped, and any exception, such as a null arg1 reaching URLEncoder,
			// drops the command without notice.
			runJavascript("javascript:REsendCmd('" + escapeJsString(cmd) + "','" + URLEncoder.encode(arg1,"UTF-8") + "','" + escapeJsString(arg2)
					+ "','" + escapeJsString(arg3) + "','" + escapeJsString(arg4) + "');");
		} catch (Exception e) {
		}
	}
	public void runScript(String script) {
		runJavascript(script);
	}
    
    public void setArticle(String webPath,String commPath, String id, String upfile)
    {
        sendCommand("setArt",webPath,commPath,id,upfile);
    }

    public void setHeadImg(String webPath)
    {
        sendCommand("setHeadImg", webPath,"","","");
    }

    public void insertHtml(String html)
    {
        final String jsHtml = escapeJsString(html);
        // Posting with a 1 ms delay runs the insert on a later turn of this thread's message loop
        // rather than inside the caller.
        Handler h = new Handler();
        h.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                runJavascript("javascript:" + "REInsertHtml(\"" + jsHtml + "\");");
            }
        }, 1);
    }

    private static String escapeJsString(String s)
    {
        if (s == null)
            return "null";
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
            case '\\': sb.append("\\\\"); break;
            case '"': sb.append("\\\""); break;
            case '\'': sb.append("\\'"); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            case '\t': sb.append("\\t"); break;
            case '<': sb.append("\\u003C"); break;
            case '>': sb.append("\\u003E"); break;
            case '\u2028': sb.append("\\u2028"); break;
            case '\u2029': sb.append("\\u2029"); break;
            default:
                if (c < 0x20)
                    sb.append(String.format("\\u%04X", (int) c));
                else
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private String toHexColor(int color)
    {
        int v = color & 0x00ffffff;
        return String.format("#%06X", v);
    }

    protected void runJavascript(final String script)
    {
        // Until the page is ready, the script is retried every 100 ms without limit on this view's
        // message queue.
        if(pageReady)
            evaluateJs(script);
        else
        	postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    runJavascript(script);
                }
            },100);
    }

    private void evaluateJs(String script)
    {
        // evaluateJavascript exists from KitKat on; older versions run the script as a javascript:
        // URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            evaluateJavascript(script, null);
        } else
        {
            loadUrl(script);
        }
    }

    /**
     * 编辑器有编辑变化时通知监听器
     */
    public void dispatchCommand(final String cmd, final String arg1, final String arg2, final String arg3, final String arg4)
    {
        // The call is posted rather than made directly, so the listener runs on the registering
        // thread whichever thread calls this.
        if (listener != null) // 接收内容变化
        {
            handler.postDelayed(new Runnable()
            {
                public void run()
                {
                    listener.onCommand(cmd, arg1, arg2, arg3, arg4);
                }
            }, 0);
        }
    }

    /**
     * Callbacks from the editor: onPageLoaded after each finished page, with whether its host is
     * internal, and onCommand for each event passed to dispatchCommand.
     */
    public interface EditorListener
    {
        void onPageLoaded(Uri uri,boolean bInternalHost);
        void onCommand(String cmd, String arg1, String arg2, String arg3, String arg4);
    }
}
