/*
 * An Android activity that hosts a web-based rich editor for ad templates and connects the page to
 * native pickers, uploads and dialogs. It picks a page path from intent extras and loads it in
 * SYRichEditor. It then reacts to commands the page sends through onCommand. Commands that need an
 * image start the picture picker, onActivityResult uploads the picked file under the same request
 * code, and onResult either inserts the returned URL as HTML or hands it to a page script. Video
 * insertion uses a native panel: a pasted clipboard URL is sent as a "getWebArticle" request, and
 * the returned video URL becomes an iframe. The fields changeCount, isEditorPage and isDivShown
 * hold page state that the back handling and confirmExit read.
 */
package net.dalveria.basWebView;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.common.NameStamp;
import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.AppUtil;
import app.util.AuthHelper;
import app.util.UserPrefs;

import com.jaltetor.actExpert.AdTypeItem;
import com.jaltetor.actMe.SelectPicActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dalveria.basAct.ActGridSelectDlg;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.basCtrl.SYRichEditor;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;
import net.dalveria.uiUtil.ToastUtil;

public class basSYEditorAct extends BaseActivity implements View.OnClickListener, ResponseListener, SYRichEditor.EditorListener {

    private SYRichEditor richEditor;
    private InputMethodManager inputMethodManager;
    EditText urlEditText;
    /**
     * Holds the text of the last "getimg" command until the 205 upload returns, so setPickImg can
     * be told which target the picture belongs to; a later getimg replaces it.
     */
    String pendingImgTarget;
    /**
     * Set to true once the page sends "oneditorok".
     */
    boolean editorOk = false;
    Handler handler;
    /**
     * Counted up by every title, description or HTML change event and reset when a page outside
     * editorad.aspx loads; confirmExit asks about saving only while it is above zero.
     */
    int changeCount = 0;
    /**
     * True when the last successfully loaded path contains editorad.aspx.
     */
    boolean isEditorPage = false;
    /**
     * Set by getEditorUrl when an ad ID or section ID extra is present; in that mode the page's
     * "back" command finishes without asking to save.
     */
    boolean isAdEdit = false;
    /**
     * Mirrors the page's onshowdiv/onhidediv commands so the back key can close the page's div
     * first.
     */
    boolean isDivShown = false;

    TextView titleText;
    View titleBar;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.bas_sy_editor_act);

        handler = new Handler();

        // Runs before loadDocument so the cookie sync for the base URL happens ahead of the first
        // page request.
        AuthHelper.syncCookie(this, HttpRequest.getBaseUrl(), UserPrefs.getToken());

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        urlEditText = (EditText) findViewById(R.id.box_url_video);
        richEditor = (SYRichEditor) findViewById(R.id.editor);
        titleText = (TextView) findViewById(R.id.txt_titleBarTitle);

        richEditor.setOnRichEditorEventListener(this);

        titleBar = findViewById(R.id.ll_titleBar);

        findViewById(R.id.btnPasteVideo).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        findViewById(R.id.rl_getVideoCnt).setOnClickListener(this);
        // The video panel and its backdrop start hidden; onAddVideo shows them, and onClick or the
        // back key hides them again.
        findViewById(R.id.rl_getVideoCnt).setVisibility(View.GONE);
        findViewById(R.id.rl_getVideoBG).setVisibility(View.GONE);

        // getEditorUrl also sets the title text and isAdEdit, so it must run after titleText has
        // been found.
        String url = getEditorUrl();

        richEditor.loadDocument(url);
    }

    /**
     * Chooses the relative editor path from the extras. For example, editADID 57 gives
     * "...?b=1&id=57", and editADID 2 gives the path without an id. With editADID 0 or 1 and
     * ArtSecID 8, the result is "...&SecID=8". With neither extra, the plain path is used and the
     * title and create button are left unchanged.
     */
    String getEditorUrl() {
        long editAdID = this.getIntent().getLongExtra("editADID", 0);
        // Values 0 and 1 both count as no ad ID, so they fall through to the section check.
        if (editAdID > 1) {
            titleText.setText("编辑广告模板");
            isAdEdit = true;
            findViewById(R.id.btnCreate).setVisibility(View.INVISIBLE);

            // An ID of 2 is the value onCreate(View) passes for a new ad, so no id parameter is
            // added.
            if (editAdID > 2) {
                return "/APP/Editor/EditorAD.aspx?b=1&id=" + editAdID;
            } else {
                return "/APP/Editor/EditorAD.aspx?b=1";
            }
        }

        long artSecID = this.getIntent().getLongExtra("ArtSecID", 0);

        if (artSecID > 0) {
            titleText.setText("编辑广告模板");
            isAdEdit = true;
            findViewById(R.id.btnCreate).setVisibility(View.INVISIBLE);

            return "/APP/Editor/EditorAD.aspx?b=1&SecID=" + artSecID;
        }

        return "/APP/Editor/EditorAD.aspx?b=1";
    }

    /**
     * Opens a fresh instance of this activity with editADID 2, which getEditorUrl maps to the ad
     * page without an id. Request code 209 makes onActivityResult reload the list page when the
     * new instance returns.
     */
    public void onCreate(View view) {
        Intent intent = new Intent(this, basSYEditorAct.class);
        intent.putExtra("editADID", 2L);
        this.startActivityForResult(intent, 209);
    }

    @Override
    public void onPageLoaded(Uri url, boolean ok) {
        if (!ok) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            String path = url.getPath().toLowerCase();
            if (path.indexOf("editorad.aspx") == -1) {
                changeCount = 0;
                titleBar.setVisibility(View.VISIBLE);
                isEditorPage = false;
            } else {
                isEditorPage = true;
            }
        }
    }

    @Override
    public void onCommand(String type, String text, String p1,String p2,String p3) {
        // The command type is matched in lower case. Unknown types fall through with no effect,
        // and "save" is accepted but does nothing here.
        switch (type.toLowerCase()) {
            case "save":
                break;
            case "getimg":
                pendingImgTarget = text;

                // The width and height default to 300 and 200. If p1 parses but p2 does not, the
                // parsed width is kept and only the height falls back; for example, p1 "640" and
                // p2 "" give 640x200.
                int w = 300, h;
                try{
                    w = Integer.parseInt(p1);
                    h = Integer.parseInt(p2);
                }catch (Exception e){
                    h = 200;
                }
                Intent intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("crop", true);
                intent.putExtra("width", w);
                intent.putExtra("height", h);
                // Code 205 sends the uploaded picture back to the page through setPickImg rather
                // than inserting it.
                startActivityForResult(intent, 205);
                break;
            case "video":
            case "insertvideo":
                onAddVideo(null);
                break;
            case "insertimage":
                intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("crop", false);
                intent.putExtra("gif", true);
                // Code 200 inserts the uploaded image inline as an img element; "pic" and "photo"
                // differ from this only in the openSel value passed to the picker.
                startActivityForResult(intent, 200);
                break;
            case "pic":
                intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("crop", false);
                intent.putExtra("openSel", 2);
                intent.putExtra("gif", true);
                startActivityForResult(intent, 200);
                break;
            case "photo":
                intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("crop", false);
                intent.putExtra("openSel", 1);
                intent.putExtra("gif", true);
                startActivityForResult(intent, 200);
                break;
            case "headimg":
                intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("width", 128);
                intent.putExtra("height", 128);
                // Code 201 routes the upload to setHeadImg.
                startActivityForResult(intent, 201);
                break;

            case "back":
                if (isAdEdit) {
                    finish();
                } else {
                    confirmExit();
                }
                break;
            case "titlechg":
            case "descchg":
            case "htmlchg":
                // Each change event only increments the counter, because confirmExit needs nothing
                // more than whether it is above zero.
                changeCount++;
                break;

            case "oneditorok":
                onEditorOk();
                break;

            case "editartad":
                // The text must be a decimal ID; it becomes the child's editADID, and on return
                // request code 209 reloads the list page.
                long id = Long.parseLong(text);
                intent = new Intent(this, basSYEditorAct.class);
                intent.putExtra("editADID", id);
                this.startActivityForResult(intent, 209);
                break;
            case "editartadok":
                intent = new Intent();
                // A type that is not an integer falls back to 1 and is returned to the caller as
                // the "type" extra alongside RESULT_OK.
                int type2 = 1;
                try {
                    type2 = Integer.parseInt(text);
                } catch (Exception e) {
                    type2 = 1;
                }
                intent.putExtra("type", type2);
                setResult(RESULT_OK, intent);
                ToastUtil.showAtOffset(this.getActivity(), Gravity.BOTTOM, "保存成功！");

                finish();

                break;
            case "getartadtype":
                List<AdTypeItem> itemList = new ArrayList<AdTypeItem>();
                AdTypeItem.loadSelection(itemList, itemList);
                int selIndex = 0;
                // Empty text selects index 0; otherwise the text must be an integer index.
                if (text.length() > 0) {
                    selIndex = Integer.parseInt(text);
                }
                ArrayList<NameStamp> selItemList2 = new ArrayList<NameStamp>();
                for (int i = 0; i < itemList.size(); i++) {
                    AdTypeItem it = itemList.get(i);
                    NameStamp ns = new NameStamp(it.name, it.code);
                    selItemList2.add(ns);
                }
                // The names and codes are copied into NameStamp entries in list order. The dialog
                // answers under 211, where onActivityResult passes the chosen value to setADType.
                ActGridSelectDlg.start(getActivity(), selItemList2, selIndex, "选择广告的分类", 211);
                break;
            case "onshowdiv":
                isDivShown = true;
                break;
            case "onhidediv":
                isDivShown = false;
                break;
        }
    }

    /**
     * Asks before leaving only on the editor page with unsaved changes; otherwise it finishes at
     * once. The first listener runs the page's saveClick script and leaves the activity open,
     * while the second closes it without saving.
     */
    void confirmExit() {
        if (this.isEditorPage) {
            if (changeCount > 0) {
                final TagInputDialog dialog = new TagInputDialog(this.getActivity());
                dialog.showWithButtons(1, "取消", "保存", "提示", "信息已经修改，是否保存？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        richEditor.runScript("javascript:saveClick();");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Hides the native title bar once the page reports it is ready; onPageLoaded shows the bar
     * again on a failed load or when a non-editor page loads.
     */
    void onEditorOk() {
        editorOk = true;
        titleBar.setVisibility(View.GONE);
    }

    public void onAddVideo(View v) {
        // When called from onCommand, v is null, so the keyboard is left as it is.
        if(v!=null)inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        findViewById(R.id.rl_getVideoCnt).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_getVideoBG).setVisibility(View.VISIBLE);
    }

    /**
     * The URL is HTML-encoded so a quote in it cannot end the single-quoted src attribute; for
     * example, ' becomes &#39;. A null URL becomes the text "null".
     */
    public static String buildVideoHtml(String videoUrl) {
        String html = "<div class='Eleditor-iframe-area'><iframe src='" + htmlAttr(videoUrl)
                + "' frameborder='0'  class='ifrmVideo' ></iframe></div>";
        return html;
    }

    private static String htmlAttr(String s) {
        return TextUtils.htmlEncode(String.valueOf(s));
    }

    private static String jsString(String s) {
        String v = String.valueOf(s);
        StringBuilder sb = new StringBuilder(v.length() + 16);
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    // U+2028 and U+2029 end a line in older JavaScript string literals, so they
                    // are escaped like other control characters.
                    if (c < 0x20 || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
            // Tapping the close button or the panel itself clears the URL field and hides both the
            // panel and its backdrop.
            case R.id.rl_getVideoCnt:
                urlEditText.setText("");
                findViewById(R.id.rl_getVideoCnt).setVisibility(View.GONE);
                findViewById(R.id.rl_getVideoBG).setVisibility(View.GONE);
                break;
            case R.id.btnPasteVideo:
                ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String url = "";
                // The URL stays empty unless the first clip item has text, and an empty URL only
                // shows a toast.
                if (cbm.hasPrimaryClip()) {
                    ClipData cd = cbm.getPrimaryClip();
                    if (cd != null && cd.getItemCount() > 0) {
                        CharSequence cs = cd.getItemAt(0).getText();
                        if (cs != null)
                            url = "" + cs.toString();
                    }
                }
                if (url.length() < 1) {
                    Toast.makeText(this, "剪贴板没有内容！", Toast.LENGTH_LONG).show();
                } else {
                    urlEditText.setText(url);
                    // The pasted URL is stored under "article_url" before the request is sent.
                    AppUtil.putPrefString("article_url", url);
                    SafeJsonObject args = new SafeJsonObject();
                    args.putString("url", url);
                    args.putString("getVideo", "1");
                    // The view ID is used as the request code so onResult can match the reply to
                    // R.id.btnPasteVideo.
                    HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, v.getId(), "getWebArticle", args, "正在收藏！");
                }
                break;

        }
    }

    @Override
    public void onResult(int reqCode, SafeJsonObject obj, int result, String message, String msg2) {
        // The reqCode is either the paste button's view ID or the picker request code carried
        // through the upload, and a result of 1 means success. Each upload case reads the first
        // entry of the returned "list" array.
        switch (reqCode) {
            case R.id.btnPasteVideo:
                if (result == 1) {
                    urlEditText.setText("");

                    String videoUrl = obj.getStringOrEmpty("videoUrl");

                    String html = buildVideoHtml(videoUrl);

                    richEditor.insertHtml(html);

                    findViewById(R.id.rl_getVideoCnt).setVisibility(View.GONE);
                    findViewById(R.id.rl_getVideoBG).setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
                break;
            case 200:
                if (result == 1) {
                    String url = obj.getContentArray("list").getStringAt(0);
                    String html = "<div><img src='" + htmlAttr(url) + "' class='divInfoImg' /></div>";
                    richEditor.insertHtml(html);
                } else {
                    Toast.makeText(this, "上传失败！" + message, Toast.LENGTH_LONG).show();
                }
                break;
            case 201:
                if (result == 1) {
                    richEditor.setHeadImg(obj.getContentArray("list").getStringAt(0));
                } else {
                    Toast.makeText(this, "上传失败！" + message, Toast.LENGTH_LONG).show();
                }
                break;
            case 205:
                if (result == 1) {
                    String url = obj.getContentArray("list").getStringAt(0);
                    // Both the stored target and the new URL go through jsString, because they are
                    // placed inside single-quoted script arguments.
                    richEditor.runScript("javascript:setPickImg('"+jsString(pendingImgTarget)+"','"+jsString(url)+"');");
                } else {
                    Toast.makeText(this, "上传失败！" + message, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning here keeps the later branches from reading extras on a cancelled result,
        // which may carry no data.
        if (resultCode == RESULT_CANCELED)//默认情况下返回
            return;
        switch (requestCode) {
            case 200:
            case 201:
            case 205:
                String filePath = data.getStringExtra("photo_path");
                List<String> fileList = new ArrayList<>();
                fileList.add(filePath);
                // The upload's request code is the picker's request code, so onResult can tell an
                // inline image (200) from a head image (201) and a picked target image (205).
                HttpRequest.uploadFilesAsync(this, this, HttpRequest.TYPE_FILE, requestCode, "addWebImg", fileList, "正在上传");
                break;
            case 209:
                // The current time is added as a query value so each reload URL differs from the
                // last.
                String url = HttpRequest.getBaseUrl() + "APP/UserArtAD1.aspx?t0=" + (new Date().getTime());
                richEditor.loadUrl(url);
                break;
            case 211:
                // The dialog's "value" extra is passed to the page as is, with 0 when the extra is
                // absent.
                int ad_type_index = data.getIntExtra("value", 0);
                richEditor.runScript("javascript:setADType("+ad_type_index+");");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // If pausing the editor throws, the page is replaced with about:blank instead.
        try {
            if (richEditor != null) {
                richEditor.onPause();
            }
        } catch (Exception ex) {
            richEditor.loadUrl("about:blank");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from destroying the editor is ignored.
            richEditor.destroy();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (richEditor != null) {
                richEditor.onResume();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are handled in order: first the page's div, then the video panel, then the
        // exit check. A back press is always consumed, so leaving the activity goes through
        // confirmExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDivShown) {
                isDivShown = false;
                richEditor.runScript("javascript:REsendCmd('hideDiv');");
                return true;
            }
            if (findViewById(R.id.rl_getVideoCnt).getVisibility() == View.VISIBLE) {
                findViewById(R.id.rl_getVideoCnt).setVisibility(View.GONE);
                findViewById(R.id.rl_getVideoBG).setVisibility(View.GONE);
                return true;
            } else {
                confirmExit();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
