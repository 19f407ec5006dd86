package com.jaltetor.actMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.http.SafeJsonObject;
import app.util.AppUtil;

import com.jaltetor.BaiDuPush.SYPushMessageReceiver;
import com.jaltetor.actArticleEdit.ClipboardArticleImporter;
import com.jaltetor.actLogin.Activity_login;
import com.jaltetor.actMe.userEditCardAct;
import com.jaltetor.actPush.FirendListAct;
import com.jaltetor.ServerLogin;

import net.dalveria.basWebView.BasWebViewClient;
import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    MainTabActivity tabs;

    @Before
    public void openTheTabs() {
        ServerLogin.logIn();
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertShown(int tab) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < tabs.tabs.length; i++) assertEquals(i == tab, tabs.tabs[i].isVisible());
    }

    @Test
    public void tabsSwitchOnATapAndOnEachCallersRequest() {
        assertShown(0);
        tabs.findViewById(R.id.tab_bar).findViewWithTag("5").performClick();
        assertShown(5);

        // An imported article shows the article tab.
        ClipboardArticleImporter.onSaveResult(tabs, SafeJsonObject.fromString("{\"haveZY\":1,\"art\":{\"ID0\":7,\"title0\":\"导入\"}}"), 1, "", "");
        assertShown(1);

        // A push arrives: the badge counts it; a tap on it shows the third tab, then its page.
        SYPushMessageReceiver push = new SYPushMessageReceiver();
        push.onNotificationArrived(tabs, "标题", "内容", null);
        TextView badge = (TextView) tabs.findViewById(R.id.txtBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("" + SYPushMessageReceiver.getBadgeCount(), badge.getText().toString());
        push.onNotificationClicked(tabs, "标题", "内容", "{\"type\":\"article\",\"url\":\"P/InfoShow.aspx?id=7\"}");
        assertShown(2);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(basBasWebViewAct.class.getName(), page.getComponent().getClassName());

        // A page's chat link goes back to the first tab and closes the page.
        basBasWebViewAct web = Robolectric.buildActivity(basBasWebViewAct.class, page).setup().get();
        new BasWebViewClient(web, web, "").shouldOverrideUrlLoading(null, "chart:");
        assertShown(0);
        assertTrue(web.isFinishing());
    }

    @Test
    public void theCustomerTabOpensTheFriendListAndTheCard() {
        tabs.findViewById(R.id.tab_bar).findViewWithTag("6").performClick();
        assertShown(6);
        tabs.tabs[6].getView().findViewById(R.id.rl_add_art_link).performClick();
        assertEquals(FirendListAct.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        tabs.tabs[6].getView().findViewById(R.id.rl_user_card).performClick();
        assertEquals(userEditCardAct.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChangeMessageFromAnActivityReachesATab() {
        AppUtil.putPrefString("uName", "王五");
        Robolectric.buildActivity(Activity_login.class).setup().get().sendBroadcast("onChg_uInfo", "add", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王五", ((TextView) tabs.tabs[5].getView().findViewById(R.id.me_myname)).getText().toString());
    }

    @Test
    public void aRecreatedActivityKeepsOneSetOfTabs() {
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        tabs = main.recreate().get();
        assertShown(0);
        assertEquals(7, tabs.getSupportFragmentManager().getFragments().size());
    }
}
