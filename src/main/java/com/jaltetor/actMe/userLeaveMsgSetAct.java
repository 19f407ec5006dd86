/*
 * Lets the user turn one account setting on or off with a two-option segmented control and saves
 * each change to the server. markStarted first wires a help link that opens a web page, then
 * selects the off option when the stored flag is 0, and only after that attaches the change
 * listener. Each change posts isOpen to the openLeaveMsg endpoint. UserPrefs is updated and
 * onChg_userSet is broadcast only when the response code is 1.
 */
package com.jaltetor.actMe;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.UserPrefs;

import info.hoang8f.android.segmented.SegmentedGroup;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;

public class userLeaveMsgSetAct extends basBasWebViewAct {
    SegmentedGroup closeCardGroup;

    @Override
    public int getLayoutId() {
        return R.layout.user_leave_msg_act;
    }


    @Override
    public void markStarted() {
        findViewById(R.id.txt_showHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String helpUrl = HttpRequest.getBaseUrl()+ "wx/ShowHelp.aspx?type=userMsg";
                ActivityNavigator.openWebPage(getActivity(), helpUrl,true, true);
            }
        });
        closeCardGroup = (SegmentedGroup) findViewById(R.id.segCloseCard);

        // The stored state is applied before the listener below is attached, so restoring it on
        // start sends no request.
        if (UserPrefs.getOpenLeaveMsg() == 0) {
            ((RadioButton) findViewById(R.id.rdoCloseMsg)).setChecked(true);
        }

        closeCardGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rdoOpenMsg maps to 0, so the flag is always 0 or 1. It
                // is final so the response callback can capture it.
                final int openFlag;
                if (checkedId == R.id.rdoOpenMsg) {
                    openFlag = 1;
                } else {
                    openFlag = 0;
                }

                SafeJsonObject params = new SafeJsonObject();
                // The flag is sent as the string "0" or "1", not as a number.
                params.putString("isOpen", "" + openFlag);

                HttpRequest.executeAsync(
                        getActivity(),
                        new ResponseListener() {
                            @Override
                            public void onResult(int what, SafeJsonObject response,
                                                 int code, String message, String recordId) {
                                // The local preference changes only after the server returns code
                                // 1. On any other code the control keeps showing the new choice
                                // while UserPrefs keeps the old value.
                                if (code == 1) {
                                    UserPrefs.setOpenLeaveMsg(openFlag);
                                    sendBroadcast("onChg_userSet", "", 0);
                                    Toast.makeText(getActivity(),
                                            "已保存！", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(),
                                            "保存失败！", Toast.LENGTH_LONG).show();
                                }
                            }
                        },
                        HttpRequest.TYPE_TOKEN,
                        2,
                        "openLeaveMsg",
                        params,
                        "正在设置！"
                );
            }
        });
    }
}
