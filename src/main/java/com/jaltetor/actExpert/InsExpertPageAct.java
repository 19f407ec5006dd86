/*
 * Shows the user's main page in a WebView and handles the edit requests that the page sends
 * through setShareInfo. handleEdit sends each request to an input dialog, the picture picker or an
 * article list screen. Confirmed changes go to the server through HttpRequest, and the value and
 * target are kept in pendingContent, currentId and pageIndex until the reply arrives. onResult
 * moves each reply to the main thread, where handleResponse saves the value to UserPrefs and
 * pushes it back into the page with JavaScript. These fields hold one edit at a time, so each
 * reply is applied with whatever they contain when it arrives.
 */
package com.jaltetor.actExpert;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.UserPrefs;

import com.jaltetor.actMe.SelectPicActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.basWebView.WebViewCallback;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;

public class InsExpertPageAct extends BaseActivity implements ResponseListener, WebViewCallback {

    int pageIndex;
    String currentId;
    String pendingContent;

    WebView webView;
    TextView titleView;
    Button saveButton;
    boolean isManager;

    String dataText;
    String titleText;
    String initialText;

    /**
     * These are constant variables, so they can serve as case labels in handleResponse, which also
     * branches on R.id.headImg. The description save and both uploads pass uploadHeadType.
     */
    final int uploadHeadType = 3;
    final int savePageType = 4;
    final int uploadImageType = 5;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the Runnables posted to either handler run there.
     */
    Handler uiHandler = new Handler();
    Handler jsHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ins_expert_page_act);

        saveButton = findViewById(R.id.savebtn);
        saveButton.setVisibility(View.INVISIBLE);

        webView = findViewById(R.id.webView_for_bas);
        isManager = getIntent().getBooleanExtra("isMgr", false);
        // The activity is passed as both callbacks, and the isMgr extra decides whether the page
        // loads in manager mode.
        UserPrefs.loadUserMainPage(webView, this, this, isManager);
    }


    public void backClick(View view) {
        finish();
    }

    public void closeClick(View view) {
        finish();
    }

    /**
     * Disables the button before asking the page's onBtnSave function to run.
     */
    public void onSave(View v) {
        saveButton.setEnabled(false);
        runJs("javascript:onBtnSave();");
    }


    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    /**
     * Only action and json are used. Posting to jsHandler moves handleEdit onto the main thread,
     * where it can open dialogs and start activities.
     */
    @Override
    public void setShareInfo(final String action, final String json, String data2, String data3, String data4) {

        jsHandler.post(new Runnable() {
            @Override
            public void run() {
                handleEdit(action, json);
            }
        });
    }

    public void handleEdit(String action, String json) {
        SafeJsonObject obj = SafeJsonObject.fromString(json);

        // currentId is overwritten for every action, including menuClick, where a missing id makes
        // it empty.
        String id = obj.getStringOrDefault("id", "");
        currentId = id;

        // The three action checks are independent ifs. An unknown onEditTxt id does nothing, and
        // the prd ids only show a toast.
        if (action.equals("onEditTxt")) {
            switch (id) {
                case "p1str":
                    // The dialog starts from the value currently stored for page 1 under "p1str".
                    showPageEditDialog(1, "p1str", "编辑首页感言", UserPrefs.getPageValue(1, "p1str"), "请输入首页感言！");
                    break;
                case "prd1":
                    Toast.makeText(this, "Prd1", Toast.LENGTH_LONG).show();
                    break;
                case "prd2":
                    Toast.makeText(this, "Prd2", Toast.LENGTH_LONG).show();
                    break;
                case "prd3":
                    Toast.makeText(this, "Prd3", Toast.LENGTH_LONG).show();
                    break;
                case "prd4":
                    Toast.makeText(this, "Prd4", Toast.LENGTH_LONG).show();
                    break;
                case "desc":
                    // Confirming sends setUserDesc under request id uploadHeadType, so its reply
                    // goes to the branch of handleResponse that calls UserPrefs.setDesc.
                    final TagInputDialog dialog = new TagInputDialog(this);
                    dialog.showWithButtons(2, "取消",
                            "确认", "修改个人介绍", "修改个人介绍",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String desc = dialog.getTagName();
                                    SafeJsonObject params = new SafeJsonObject();
                                    params.putString("desc", desc);
                                    pendingContent = desc;
                                    HttpRequest.executeAsync(InsExpertPageAct.this, InsExpertPageAct.this, HttpRequest.TYPE_TOKEN, uploadHeadType, "setUserDesc", params, "正在保存");
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                    // Prefills the dialog with the saved description and sets the hint text.
                    dialog.setTagText(UserPrefs.getUserInfo().desc, "请输入个人简介");


                    break;
            }
        }

        if (action.equals("onEditImg")) {
            // The head image uses request code 1 with no size. Any other image uses request code 2
            // and passes the page's "w" and "h", each defaulting to 256.
            if (id.equals("head")) {
                startActivityForResult(new Intent(this, SelectPicActivity.class), 1);
            } else {
                Intent intent = new Intent(this, SelectPicActivity.class);
                int w = obj.getIntOrDefault("w", 256);
                int h = obj.getIntOrDefault("h", 256);
                intent.putExtra("width", w);
                intent.putExtra("height", h);
                startActivityForResult(intent, 2);
            }
        }

        if (action.equals("menuClick")) {
            // "ind" is 1-based. For example, "3" becomes index 2. Text that does not parse leaves
            // 0, and results below 0 or above 3 (such as "0" or "5") also fall back to 0.
            String indStr = obj.getStringOrDefault("ind", "");
            int ind = 0;

            try {
                ind = Integer.parseInt(indStr);
                ind = ind - 1;
            } catch (Exception ex) {
            }


            if (ind < 0 || ind > 3) {
                ind = 0;
            }

            // The chosen category's index and group are passed to the list screen, along with the
            // manager flag.
            ExpertCategory c =   ExpertCategory.defaultArticleCategories().get(ind);
            Intent intent = new Intent(this, insExperInfoListAct.class);
            intent.putExtra("isMgr", isManager);
            intent.putExtra("type", c.index);
            intent.putExtra("category", c.group);

            startActivity(intent);

        }
    }

    /**
     * Saves the page number and key in fields, because handleResponse needs them to store the
     * confirmed text after setPageData succeeds.
     */
    void showPageEditDialog(int pageNum, String id, String title, String initialContent, String tips) {

        this.pageIndex = pageNum;
        this.currentId = id;

        final String finalId = id;
        final int finalPage = pageNum;

        final TagInputDialog dialog = new TagInputDialog(this);
        dialog.showWithButtons(2, "取消",
                "确认", title, "---",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = dialog.getTagName();
                        SafeJsonObject json = new SafeJsonObject();
                        json.putInt("num", finalPage);
                        json.putString("data", content);
                        json.putString("key", finalId);
                        pendingContent = content;
                        HttpRequest.executeAsync(InsExpertPageAct.this, InsExpertPageAct.this, HttpRequest.TYPE_TOKEN, savePageType, "setPageData", json, "正在保存");
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setTagText(initialContent, tips);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks are handled. Request code 1 uploads the head picture with
        // R.id.headImg as its reply id. Request code 2 uploads under "addPageImg&id=" plus the
        // currentId saved by the onEditImg request, with uploadImageType as its reply id.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String headFile = data.getStringExtra("photo_path");
                    List<String> files = new ArrayList<>();
                    files.add(headFile);
                    HttpRequest.uploadFilesAsync(this, this, uploadHeadType, R.id.headImg, "setHeadImg", files, "正在上传头像");
                    break;
                case 2:
                    // 上传图像
                    String imgAct = "addPageImg&id=" + currentId;
                    String localFile = data.getStringExtra("photo_path");
                    List<String> files2 = new ArrayList<>();
                    files2.add(localFile);

                    HttpRequest.uploadFilesAsync(this, this, uploadHeadType, uploadImageType, imgAct, files2, "正在上传图像");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(final int requestId, final SafeJsonObject json, final int errCode, final String errMsg, final String content) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(requestId, json, errCode, errMsg, content);
            }
        });

    }

    public void handleResponse(int requestId, SafeJsonObject json, int errCode, String errMsg, String content) {

        switch (requestId) {
            case uploadHeadType:
                // errCode 1 counts as success, and any other value shows a failure toast without
                // changing stored data.
                if (errCode == 1) {
                    UserPrefs.setDesc(pendingContent);
                    sendContentChange("html", "desc", pendingContent);
                } else {
                    Toast.makeText(InsExpertPageAct.this, "修改失败", Toast.LENGTH_LONG).show();
                }
                break;
            case savePageType:
                if (errCode == 1) {
                    UserPrefs.setPageValue(pageIndex, currentId, pendingContent);
                    sendContentChange("html", currentId, pendingContent);
                } else {
                    Toast.makeText(InsExpertPageAct.this, "修改失败", Toast.LENGTH_LONG).show();
                }
                break;
            case uploadImageType:
                if (errCode == 1) {

                    String url = json.getStringOrEmpty("url");

                    // The page number is the second character of the image id. For example, "p2x"
                    // gives substring "2", which parses to page 2. Any other character there makes
                    // parseInt throw.
                    int pageNum = Integer.parseInt(currentId.substring(1, 2));

                    UserPrefs.setPageValue(pageNum, currentId, url);
                    // The relative URL is what gets stored, while the page receives it with the
                    // base URL in front.
                    url = HttpRequest.getBaseUrl() + url;
                    sendContentChange("img", currentId, url);

                } else {
                    Toast.makeText(InsExpertPageAct.this, "修改失败", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.headImg:
                if (errCode == 1) {
                    // The server returns a number for the head image, and getHeadUrl builds the
                    // URL from it. The broadcast tells other screens that the head picture
                    // changed.
                    UserPrefs.setHeadImg(json.getIntOrDefault("headImg", 0));
                    String url = UserPrefs.getHeadUrl();
                    sendContentChange("img", "head", url);
                    sendBroadcast("onChg_head", "", 0);
                } else {
                    Toast.makeText(InsExpertPageAct.this, "修改失败", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    // 向js发送变更
    void sendContentChange(String type, String id, String content) {
        // The content is URL-encoded as UTF-8 so it can sit inside a JavaScript string literal.
        // URLEncoder turns spaces into '+'. If encoding throws, an empty string is sent.
        String encoded = "";
        try {
            encoded = URLEncoder.encode(content, "UTF-8");
        } catch (Exception ex) {

        }
        // The id is inserted without encoding. Image content is wrapped in double quotes and HTML
        // content in single quotes, and any other type sends nothing.
        switch (type) {
            case "img":
                runJs("javascript:onCntImgChg('" + id + "',\"" + encoded + "\");");
                break;
            case "html":
                runJs("javascript:onCntHtmlChg('" + id + "','" + encoded + "');");
                break;
        }
    }

    /**
     * From KitKat on, the script is run with evaluateJavascript, and older versions fall back to
     * loadUrl. The "javascript:" prefix that callers add is required by loadUrl, and
     * evaluateJavascript reads it as a statement label.
     */
    private void runJs(final String content) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(content, null);
        } else {
            webView.loadUrl(content);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen right away rather than moving back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
