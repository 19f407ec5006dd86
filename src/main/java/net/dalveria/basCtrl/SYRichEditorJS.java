package net.dalveria.basCtrl;

import android.webkit.JavascriptInterface;

/**
 * 编辑器页面通过 syJsCmd.sendCmd(cmd,arg1,arg2,arg3,arg4) 向编辑器发送指令
 */
public class SYRichEditorJS {
    SYRichEditor editor;

    public SYRichEditorJS(SYRichEditor editor) {
        this.editor = editor;
    }

    @JavascriptInterface
    public void sendCmd(String cmd, String arg1, String arg2, String arg3, String arg4) {
        editor.dispatchCommand(cmd, arg1, arg2, arg3, arg4);
    }
}
