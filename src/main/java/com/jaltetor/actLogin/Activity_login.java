package com.jaltetor.actLogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;
import app.util.UserPrefs;

import com.jaltetor.actMain.MainTabActivity;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.ToastUtil;
import net.dalveria.watchservice.SvrMain;

/**
 * Login with phone and key. The server's getTokenByKey answer is saved as the user's profile,
 * which also opens the user's database; then the first full sync starts and the main tabs open.
 */
public class Activity_login extends BaseActivity {
    EditText telEdit, keyEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        telEdit = (EditText) findViewById(R.id.txtTel);
        keyEdit = (EditText) findViewById(R.id.txtKey);
        telEdit.setText(UserPrefs.getTel());
    }

    public void login(final View view) {
        String tel = telEdit.getText().toString().trim();
        String key = keyEdit.getText().toString().trim();
        String errMsg = "";
        if (tel.length() == 0) {
            errMsg += "请输入手机号!\r\n";
        }
        if (key.length() == 0) {
            errMsg += "请输入密钥!\r\n";
        }
        if (errMsg.length() > 0) {
            ToastUtil.showAtView(getActivity(), view, errMsg);
            return;
        }
        SafeJsonObject postData = new SafeJsonObject();
        postData.putString("tel", tel);
        postData.putString("key", key);
        postData.putInt("SystemType", 1);
        HttpRequest.executeAsync(this, new ResponseListener() {
            @Override
            public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) {
                if (code == 1) {
                    UserPrefs.saveUserInfo(data);
                    SvrMain.startLoad(getActivity(), "load_all");
                    startActivity(new Intent(getActivity(), MainTabActivity.class));
                    finish();
                } else {
                    ToastUtil.showAtView(getActivity(), view, message);
                }
            }
        }, HttpRequest.TYPE_GENERAL, 0, "getTokenByKey", postData, "正在登录");
    }
}
