package com.jaltetor.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaltetor.ServerLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void aDebugBuildUploadsTheCrashThenHandsItOn() throws InterruptedException {
        AppServer.ensureStarted();
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        final Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());

        RuntimeException crash = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);
        assertTrue(ServerLogin.waitUntil(() -> ShadowLog.getLogsForTag("msg_upload").stream().anyMatch(l -> l.msg.equals("错误已记录"))));
    }
}
