package com.jaltetor.BaiDuPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.http.HttpRequest;
import app.util.AppUtil;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.jaltetor.ServerLogin;
import com.jaltetor.actMain.MainTabActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SYPushMessageReceiverTest {
    Application app = RuntimeEnvironment.getApplication();

    /** What the push service broadcasts to the app. */
    void push(String method, String customContent, ArrayList<String> tags) {
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("method", method).putExtra("customContent", customContent).putStringArrayListExtra("tags", tags));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindingArrivalsClicksAndTagListsReachTheApp() throws InterruptedException {
        ServerLogin.logIn();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        PushManager.startWork(app, 0, "key");
        assertTrue(ServerLogin.waitUntil(() -> AppUtil.getPrefString("pushChannelId").length() > 0));

        push("onNotificationArrived", "{\"type\":\"BUY\"}", null);
        TextView badge = (TextView) main.findViewById(R.id.txtBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        Intent load = shadowOf(app).getNextStartedService();
        assertEquals(SvrMain.class.getName(), load.getComponent().getClassName());
        assertEquals("load_userInfo", load.getStringExtra("dataType"));

        push("onNotificationClicked", "{\"type\":\"article\",\"url\":\"p/InfoShow.aspx?id=5\"}", null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(basBasWebViewAct.class.getName(), page.getComponent().getClassName());
        assertEquals(HttpRequest.getBaseUrl() + "p/InfoShow.aspx?id=5", page.getStringExtra("url"));
        assertTrue(main.getSupportFragmentManager().getFragments().get(2).isVisible());

        PushManager.setTags(app, Arrays.asList("a", "b", "c"));
        AppUtil.putPrefString("PushTags", "a,b");
        push("onListTags", null, new ArrayList<>(Arrays.asList("a", "b", "c")));
        assertEquals(Arrays.asList("c"), deletedTags());
    }

    List<String> deletedTags() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("onDelTags".equals(sent.get(i).getStringExtra("method"))) return sent.get(i).getStringArrayListExtra("tags");
        }
        return null;
    }
}
