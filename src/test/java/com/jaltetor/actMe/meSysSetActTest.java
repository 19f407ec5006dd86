package com.jaltetor.actMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.util.UserPrefs;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.jaltetor.actLogin.Activity_login;
import com.jaltetor.ServerLogin;
import com.jaltetor.actMain.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class meSysSetActTest {

    @Test
    public void logOutClosesTheTabsOpensLoginAndRemovesThePushTags() {
        ServerLogin.logIn();
        List<String> tags = UserPrefs.getPushTags();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        meSysSetAct settings = Robolectric.buildActivity(meSysSetAct.class).setup().get();

        settings.findViewById(R.id.rl_edit_pass).performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("url").endsWith("APP/APPEditPass.aspx"));
        settings.findViewById(R.id.btn_exitlogin).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tabs.isFinishing());
        assertEquals(Activity_login.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, UserPrefs.getUid());
        Intent removal = null;
        for (Intent sent : shadowOf(settings.getApplication()).getBroadcastIntents())
            if (PushMessageReceiver.ACTION.equals(sent.getAction()) && "onDelTags".equals(sent.getStringExtra("method"))) removal = sent;
        List<String> asked = new ArrayList<String>(removal.getStringArrayListExtra("tags"));
        asked.addAll(removal.getStringArrayListExtra("failTags"));
        assertEquals(tags, asked);
    }
}
