// Stand-in for the rich text editor library's com.richeditor.RichEditor (not served by any registry).
package com.richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A WebView whose page is one editable block. getHtml gives the block's HTML as last set or
 * edited; b() is undo, c() redo and b(String) inserts HTML at the cursor.
 */
public class RichEditor extends WebView {
    volatile String html = "";
    String placeholder = "";

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onChange(String text) {
                html = text;
            }
        }, "richEditor");
        render();
    }

    public void setPlaceholder(String text) {
        placeholder = text;
        render();
    }

    public void setHtml(String text) {
        html = text == null ? "" : text;
        render();
    }

    public String getHtml() {
        return html;
    }

    public void b() {
        run("document.execCommand('undo')");
    }

    public void c() {
        run("document.execCommand('redo')");
    }

    public void b(String text) {
        run("document.execCommand('insertHTML',false," + JSONObject.quote(text) + ")");
    }

    void run(String script) {
        evaluateJavascript(script + ";sync();", null);
    }

    void render() {
        loadDataWithBaseURL(null, "<html><head><meta name='viewport' content='width=device-width'><style>"
                + "#ed{min-height:100%;outline:0}#ed:empty:before{content:attr(placeholder);color:#aaaaaa}</style></head>"
                + "<body><div id='ed' contenteditable='true' placeholder=" + JSONObject.quote(placeholder) + ">" + html + "</div>"
                + "<script>function sync(){richEditor.onChange(document.getElementById('ed').innerHTML)}"
                + "document.getElementById('ed').addEventListener('input',sync)</script></body></html>",
                "text/html", "utf-8", null);
    }
}
