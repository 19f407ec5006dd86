/*
 * Adds a customer, or edits one when started with a positive "cusID" extra, by sending the name
 * and phone to the server's "editHLYCus" call. On success the returned record replaces any local
 * row with the same id. An "onChg_HLYCus" broadcast then tells HLYCusAct to reload, and the screen
 * closes.
 */
package com.jaltetor.actHLYCus;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.model.CusRegInfoDao;
import app.model.UserRegInfo;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.ToastUtil;

public class HLYCusAddAct extends BaseActivity {

    EditText nameEdit, telEdit;
    long cusId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hly_cus_add_act);
        nameEdit = (EditText) findViewById(R.id.txt_CusName);
        telEdit = (EditText) findViewById(R.id.txt_CusTel);
        // This is 0 when the extra is absent, which selects add mode.
        cusId = getIntent().getLongExtra("cusID", 0);
        if (cusId > 0) {
            nameEdit.setText(getIntent().getStringExtra("cusName"));
            telEdit.setText(getIntent().getStringExtra("cusTel"));
            TextView tv = (TextView) findViewById(R.id.txt_titleBarTitle);
            tv.setText("修改客户");
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    public void save(final View view) {
        String name = nameEdit.getText().toString();
        String tel = telEdit.getText().toString();
        String errMsg = "";
        // The name length is counted without trimming, while the phone is trimmed first and
        // checked as 11 characters. Both error messages are collected and shown together.
        if (name.length() < 2) {
            errMsg += "请填写姓名，至少两个字!\r\n";
        }
        tel = tel.trim();
        if (tel.length() != 11) {
            errMsg += "请输入11位手机号!\r\n";
        }
        if (errMsg.length() > 0) {
            ToastUtil.showAtView(getActivity(), view, errMsg);
            return;
        }
        SafeJsonObject jobj = new SafeJsonObject();
        // The id is sent only in edit mode.
        if (cusId > 0) {
            jobj.putLong("id", cusId);
        }
        jobj.putString("name", name);
        jobj.putString("tel", tel);
        HttpRequest.executeAsync(this, new ResponseListener() {
            @Override
            public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) {
                if (code == 1) {
                    UserRegInfo cus = new UserRegInfo();
                    data.fillContentObject("cus", cus);
                    // Deleting and then inserting keeps one local row per recordId for both adds
                    // and edits. If the response has no positive recordId, nothing is stored and
                    // the screen stays open.
                    if (cus.recordId > 0) {
                        CusRegInfoDao.deleteById(getActivity(), cus.recordId);
                        CusRegInfoDao.insert(getActivity(), cus, true);
                        BaseActivity.sendModuleBroadcast(getActivity(), "onChg_HLYCus", "", 0);
                        getActivity().finish();
                    }
                } else {
                    ToastUtil.showAtView(getActivity(), view, message);
                }
            }
        }, HttpRequest.TYPE_TOKEN, 0, "editHLYCus", jobj, "正在保存！");
    }
}
