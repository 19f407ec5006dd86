package com.jaltetor.actMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.http.HttpRequest;
import app.util.UserPrefs;

import com.jaltetor.ServerLogin;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class userLeaveMsgSetActTest {
    @Test
    public void eachSwitchIsSentAndKeptOnlyWhenTheServerTakesIt() throws Exception {
        ServerLogin.logIn();
        UserPrefs.setOpenLeaveMsg(1);
        UserPrefs.setOpenReadMe(1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), userLeaveMsgSetAct.class)
                .putExtra("share", false).putExtra("url", HttpRequest.getBaseUrl() + "APP/UserMsg.aspx");
        userLeaveMsgSetAct leaveMsg = Robolectric.buildActivity(userLeaveMsgSetAct.class, open).setup().get();
        leaveMsg.findViewById(R.id.rdoCloseMsg).performClick();
        assertTrue(ServerLogin.waitUntil(() -> UserPrefs.getOpenLeaveMsg() == 0));
        assertEquals("已保存！", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "onChg_userSet".equals(sent.getStringExtra("module"))));

        open.setClass(RuntimeEnvironment.getApplication(), userReadMeArtAct.class);
        userReadMeArtAct readMe = Robolectric.buildActivity(userReadMeArtAct.class, open).setup().get();
        UserPrefs.setToken("expired");
        readMe.findViewById(R.id.rdoCloseMsg).performClick();
        assertTrue(ServerLogin.waitUntil(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, UserPrefs.getOpenReadMe());
    }
}
