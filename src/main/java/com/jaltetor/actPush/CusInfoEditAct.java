/*
 * Loads one customer from AppFriendDao when a positive cusID extra is given, or starts from an
 * empty FriendInfo otherwise, and passes its fields to the page as a JSON string. onSave disables
 * the button and calls the page's onBtnSave script. setShareInfo moves the page's reply onto the
 * main thread, and handleSaveResult writes it to the local database, broadcasts cus_up and closes
 * the screen. The ResponseListener callback, onProgressChanged and setTitle are left empty.
 */
package com.jaltetor.actPush;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.model.AppFriendDao;
import app.model.FriendInfo;
import app.model.FriendRecord;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.basWebView.WebPageLoader;
import net.dalveria.basWebView.WebViewCallback;
import net.dalveria.hly.R;

/**
 * Add/edit form for one customer, rendered in a WebView from cusEdit.html. The page reports its
 * save result back through setShareInfo.
 */
public class CusInfoEditAct extends BaseActivity implements ResponseListener, WebViewCallback {
    WebView webView;
    TextView titleText;
    FriendInfo cusInfo;
    Button saveButton;
    /**
     * Created on the main thread, so the runnable posted from setShareInfo runs where views may be
     * changed.
     */
    Handler h = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cus_info_eidt_act);

        saveButton = (Button) findViewById(R.id.savebtn);
        webView = (WebView) findViewById(R.id.webView_for_bas);
        titleText = (TextView) findViewById(R.id.txt_titleBarTitle);

        long cusID = getIntent().getLongExtra("cusID", 0);
        // The default of 0 when the extra is missing means a new customer. A positive ID with no
        // stored row also falls through to the new-customer path below.
        if (cusID > 0) {
            cusInfo = AppFriendDao.findByIdWithContext(this, cusID);
        }


        if (cusInfo == null) {
            cusInfo = new FriendInfo();
            // The title is set only for a new customer. An existing one keeps the title from the
            // layout.
            titleText.setText("添加客户");
        }

        String name = cusInfo.alternateName;
        // alternateName is preferred, and name is used only when alternateName is empty.
        if (name.length() < 1) {
            name = cusInfo.name;
        }

        SafeJsonObject json = new SafeJsonObject();
        // A new customer sends the id of a freshly built FriendInfo, so the page can tell it apart
        // from a stored one.
        json.putString("ID", cusInfo.id + "");
        json.putString("name", name);
        json.putString("tel", cusInfo.alternateTel);
        json.putInt("cusType", cusInfo.cusType);
        json.putString("desc", cusInfo.desc);

        String params = json.toString();

        new WebPageLoader().loadPage(webView, this, this, "cusEdit.html", params);
    }

    public void backClick(View view) {
        finish();
    }

    public void closeClick(View view) {
        finish();
    }

    public void onSave(View view) {
        // handleSaveResult re-enables the button, so it cannot be pressed again while the page is
        // still saving.
        saveButton.setEnabled(false);
        // evaluateJavascript exists from API 19 (KitKat). Older versions run the same script
        // through a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:onBtnSave();", null);
        } else {
            webView.loadUrl("javascript:onBtnSave();");
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }



    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setShareInfo(String op, String json, String tag, String data, String extra) {
        // The page's reply is posted to h so that handleSaveResult, which changes saveButton and
        // shows toasts, runs on the main thread.
        h.post(new Runnable() {
            @Override
            public void run() {
                handleSaveResult(op, json, tag);
            }
        });
    }

    public void handleSaveResult(String op, String json, String tag) {
        saveButton.setEnabled(true);
        // alert switches to the edit wording when the customer already has an id of 1 or more, and
        // stays on the add wording otherwise. It prefixes every toast below.
        String alert = "添加";
        if (cusInfo != null) {
            if (cusInfo.id >= 1) {
                alert = "修改";
            }
        }
        // Any op other than the three listed only re-enables the button.
        switch (op) {
            case "saveCusOK":
                SafeJsonObject result = SafeJsonObject.fromString(json);
                // Prepending "" keeps each value a non-null string before it is stored.
                String name = "" + result.getStringOrEmpty("name");
                String tel = "" + result.getStringOrEmpty("tel");
                String desc = "" + result.getStringOrEmpty("desc");
                int cusType = result.getIntOrDefault("cusType", 0);

                try {
                    // An empty tag updates the current customer; otherwise it holds the new customer's ID.
                    if (tag.length() == 0) {
                        FriendRecord dbInfo = new FriendRecord();
                        dbInfo.id = cusInfo.id;
                        dbInfo.altPhone = tel;
                        dbInfo.altName = name;
                        dbInfo.description = desc;
                        dbInfo.cusType = cusType;

                        AppFriendDao.updatePartialWithContext(this, dbInfo);
                    } else {
                        FriendInfo dbInfo = new FriendInfo();
                        // Long.parseLong throws on a non-numeric tag. The catch below treats that,
                        // like any DAO failure, as a failed save: it shows the failure toast and
                        // keeps the screen open.
                        dbInfo.id = Long.parseLong(tag);
                        dbInfo.alternateTel = tel;
                        dbInfo.alternateName = name;
                        dbInfo.desc = desc;
                        dbInfo.cusType = cusType;
                        AppFriendDao.insertWithContext(this, dbInfo, true);
                    }

                    // Sent only after the database write succeeds. PushChatAct refreshes its title
                    // when it receives cus_up.
                    sendBroadcast("cus_up", "",1);

                } catch (Exception ex) {
                    Toast.makeText(this, alert + "失败！", Toast.LENGTH_LONG).show();
                    return;
                }

                Toast.makeText(this, alert + "成功！", Toast.LENGTH_LONG).show();
                finish();
                break;
            // Both failure ops leave the screen open with the save button enabled again, so the
            // user can retry.
            case "saveCusOnOK":
                Toast.makeText(this, alert + "失败！", Toast.LENGTH_LONG).show();
                break;
            case "saveCusErr":
                Toast.makeText(this, alert + "修改失败，网络错误！", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {

    }

    @Override
    public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the form right away without asking, and any unsaved edits in the page are
        // lost.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTitle(String url) {

    }
}
