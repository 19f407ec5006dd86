package com.jaltetor.actLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.util.AppUtil;
import app.util.UserPrefs;

import com.jaltetor.ServerLogin;
import com.jaltetor.actMain.MainTabActivity;
import com.jaltetor.app.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Act_ShowStartViewTest {

    @Test
    public void aSavedLoginOpensTheTabsRefreshesTheTokenAndARefusedKeyLogsOut() {
        ServerLogin.logIn();
        String serverToken = UserPrefs.getToken();
        AppUtil.putPrefString("token", "stale");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Intent refresh = shadowOf(splash).getNextStartedService();
        assertEquals("load_userInfo", refresh.getStringExtra("dataType"));
        ServerLogin.runService(refresh);
        assertTrue(ServerLogin.waitUntil(() -> shadowOf(splash.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "onChg_uInfo".equals(sent.getStringExtra("module")))));
        assertEquals(serverToken, UserPrefs.getToken());
        assertNotEquals(0, UserPrefs.getUid());

        AppUtil.putPrefString("loginKey", "k2");
        ServerLogin.runService(refresh);
        assertTrue(ServerLogin.waitUntil(() -> UserPrefs.getUid() == 0));
    }
}
