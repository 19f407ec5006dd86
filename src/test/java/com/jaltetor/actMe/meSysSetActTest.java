package com.jaltetor.actMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.util.UserPrefs;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.jaltetor.actLogin.Activity_login;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class meSysSetActTest {
    @Test
    public void logoutOpensLoginClearsTheAccountAndDropsItsPushTags() {
        ServerSession.logIn();
        long uid = UserPrefs.getUid();
        String tel = UserPrefs.getTel();
        meSysSetAct settings = Robolectric.setupActivity(meSysSetAct.class);

        settings.findViewById(R.id.rl_edit_pass).performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("url").endsWith("APP/APPEditPass.aspx"));

        settings.findViewById(R.id.btn_exitlogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_add).performClick();
        assertEquals(Activity_login.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals(0, UserPrefs.getUid());
        assertEquals(tel, UserPrefs.getTel());
        List<String> dropped = new ArrayList<String>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (PushMessageReceiver.ACTION.equals(sent.getAction()) && "onDelTags".equals(sent.getStringExtra("method"))) {
                dropped.addAll(sent.getStringArrayListExtra("tags"));
                dropped.addAll(sent.getStringArrayListExtra("failTags"));
            }
        }
        assertTrue(dropped.contains("u" + uid));
    }
}
