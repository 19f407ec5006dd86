package com.jaltetor.actLogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.util.UserPrefs;

import com.jaltetor.actMain.MainTabActivity;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

/**
 * The launcher's splash. After a second it opens the login screen when nobody is logged in (uid
 * 0); otherwise it has SvrMain refresh the token and opens the main tabs.
 */
public class Act_ShowStartView extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_start_view);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserPrefs.isLoggedIn()) {
                    SvrMain.startLoad(getActivity(), "load_userInfo");
                    startActivity(new Intent(getActivity(), MainTabActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), Activity_login.class));
                }
                finish();
            }
        }, 1000);
    }
}
