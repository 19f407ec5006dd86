package net.dalveria.watchservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SvrWatchTest {

    @Test
    public void theKeepAliveServiceListensWhileRunningAndAnnouncesItsExit() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, SvrWatch.class);
        assertTrue(app.getPackageManager().resolveService(start, 0) != null);

        ServiceController<SvrWatch> service = Robolectric.buildService(SvrWatch.class, start).create().startCommand(0, 1);
        Intent exit = new Intent(WatchHelpers.buildAction("IMIExit"));
        assertTrue(shadowOf(app).hasReceiverForIntent(exit));

        service.destroy();
        assertEquals(WatchHelpers.buildAction("WatchExit"), shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
