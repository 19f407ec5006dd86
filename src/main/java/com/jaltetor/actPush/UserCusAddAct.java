/*
 * Adds a new customer or edits an existing one, then saves it through an asynchronous
 * "editUserCus" request. onCreate loads the customer given by the cusID extra and fills the form.
 * save checks the form, builds the request body and hands the response to SaveResultCallback.
 */
package com.jaltetor.actPush;

import push.SaveResultCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.http.HttpRequest;
import app.http.SafeJsonObject;

import app.model.AppFriendDao;
import app.model.FriendInfo;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.ToastUtil;

public class UserCusAddAct extends BaseActivity {

    public EditText desc, txt_tel, txt_name;
    public long cusID = 0;

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.cus_add_act);

        txt_name = (EditText) findViewById(R.id.txt_CusName);
        txt_tel = (EditText) findViewById(R.id.txt_CusTel);
        desc = (EditText) findViewById(R.id.txt_CusDesc);

        cusID = getIntent().getLongExtra("cusID", 0);
        FriendInfo ca = null;
        if (cusID > 0) {
            ca = AppFriendDao.findByIdWithContext(getActivity(), cusID);
        }

        if (ca != null) {
            ((TextView) findViewById(R.id.txt_titleBarTitle))
                    .setText("修改客户");
            txt_name.setText(ca.name);
            txt_tel.setText(ca.tel);
            desc.setText(ca.desc);
        } else {
            // An id that is missing or matches no stored customer falls back to 0, so save leaves
            // out the id field, just as for a new customer.
            cusID = 0;
        }

    }

    public void save(View v) {

        String name = txt_name.getText().toString();
        String tel = txt_tel.getText().toString();
        String msg = "";
        // Messages are collected rather than returned one at a time, so a one-letter name and a
        // 10-digit phone both appear in a single toast.
        if (name.length() < 2) {
            msg += "请填写姓名，至少两个字!\r\n";
        }
        // Only the phone is trimmed before its length check, and the trimmed value is the one
        // sent.
        tel = tel.trim();
        if (tel.length() != 11) {
            msg += "请输入11位手机号!\r\n";
        }
        if (msg.length() > 0) {
            ToastUtil.showAtView(getActivity(), v, msg);
            return;
        }

        SafeJsonObject rp = new SafeJsonObject();
        if (cusID > 0) {
            // The id is sent only when editing; its presence is the one difference between the two
            // request bodies.
            rp.putLong("id", cusID);
        }
        rp.putString("name", name);
        rp.putString("tel", tel);
        rp.putString("desc", desc.getText().toString());

        HttpRequest.executeAsync(this, new SaveResultCallback(this, v), HttpRequest.TYPE_TOKEN, 0,
                "editUserCus", rp, "正在保存！");

    }

}
