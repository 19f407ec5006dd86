/*
 * Lets the user turn one account setting on or off and saves it through the openReadMe endpoint,
 * in the same way as the leave-message screen. markStarted wires the help link, preselects the off
 * option when UserPrefs holds 0, then attaches the listener that posts isOpen. A response code of
 * 1 stores the flag in UserPrefs and broadcasts onChg_userSet. This screen also overrides loadUrl,
 * so only the first URL the web-view base class loads stays in this activity.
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

public class userReadMeArtAct extends basBasWebViewAct {
    SegmentedGroup closeCardGroup;

    @Override
    public int getLayoutId() {
        return R.layout.user_read_me_art_cat;
    }

    @Override
    public void markStarted() {
        findViewById(R.id.txt_showHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String helpUrl = HttpRequest.getBaseUrl()+ "wx/ShowHelp.aspx?type=readMeArt";
                ActivityNavigator.openWebPage(getActivity(), helpUrl,true, true);
            }
        });
        closeCardGroup = (SegmentedGroup) findViewById(R.id.segCloseCard);

        // This runs before the listener is attached, so the initial selection does not trigger a
        // save.
        if (UserPrefs.getOpenReadMe() == 0) {
            ((RadioButton) findViewById(R.id.rdoCloseMsg)).setChecked(true);
        }

        closeCardGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rdoOpenMsg gives 1 and every other id gives 0. The variable is final because the
                // async callback reads it.
                final int openFlag;
                if (checkedId == R.id.rdoOpenMsg) {
                    openFlag = 1;
                } else {
                    openFlag = 0;
                }

                SafeJsonObject params = new SafeJsonObject();
                params.putString("isOpen", "" + openFlag);

                HttpRequest.executeAsync(
                        getActivity(),
                        new ResponseListener() {
                            @Override
                            public void onResult(int what, SafeJsonObject response,
                                                 int code, String message, String recordId) {
                                // UserPrefs is written only on code 1, so after a failure the
                                // stored value and the on-screen choice can differ.
                                if (code == 1) {
                                    UserPrefs.setOpenReadMe(openFlag);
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
                        "openReadMe",
                        params,
                        "正在设置！"
                );
            }
        });


    }

    // Only the first page loads in place; later links open in a new page.
    @Override
    public void loadUrl(String url) {
        // firstLoad is inherited state. While it is true, loading is left to the base class;
        // afterwards each URL goes to ActivityNavigator instead.
        if (firstLoad) {
            super.loadUrl(url);
        } else {
            ActivityNavigator.openWebPage(this, url, true, false);
        }
    }
}
