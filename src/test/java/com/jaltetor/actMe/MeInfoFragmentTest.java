package com.jaltetor.actMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtil;
import app.util.DateUtil;
import app.util.UserPrefs;

import com.jaltetor.ServerLogin;
import com.jaltetor.BaiDuPush.SYPushMessageReceiver;
import com.jaltetor.actMain.MainTabActivity;

import java.util.Date;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeInfoFragmentTest {
    MainTabActivity main;
    View me;

    @Before
    public void openMeTab() {
        ServerLogin.logIn();
        AppUtil.putPrefString("uName", "张三");
        AppUtil.putPrefString("periodOfUse", DateUtil.formatDateTime(new Date(System.currentTimeMillis() + 10 * 86400000L + 3600000)));
        new SYPushMessageReceiver().onNotificationArrived(RuntimeEnvironment.getApplication(), "t", "d", null);
        main = Robolectric.setupActivity(MainTabActivity.class);
        main.findViewById(R.id.tab_bar).findViewWithTag("5").performClick();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MeInfoFragment) me = tab.getView();
        }
    }

    TextView text(int id) {
        return (TextView) me.findViewById(id);
    }

    @Test
    public void showsNameAndVipDaysReloadsOnChangeOpensItsScreensAndClearsTheBadge() {
        assertEquals("张三", text(R.id.me_myname).getText().toString());
        assertEquals("11", text(R.id.txt_useTime2).getText().toString());
        assertEquals("1", text(R.id.txtMsgCount).getText().toString());
        assertEquals(0, SYPushMessageReceiver.getBadgeCount());

        AppUtil.putPrefString("uName", "李四");
        AppUtil.putPrefString("periodOfUse", "");
        BaseActivity.sendModuleBroadcast(main, "onChg_uInfo", "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李四", text(R.id.me_myname).getText().toString());
        assertEquals("您尚未购买VIP会员！", text(R.id.txt_useTime1).getText().toString());
        AppUtil.putPrefString("periodOfUse", DateUtil.formatDateTime(new Date(System.currentTimeMillis() + 3600000)));
        BaseActivity.sendModuleBroadcast(main, "onChg_uInfo", "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("VIP剩余", text(R.id.txt_useTime1).getText().toString());
        assertEquals(View.VISIBLE, text(R.id.txt_useTime2).getVisibility());

        me.findViewById(R.id.btn_me_Pay).performClick();
        assertEquals(payWebViewAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.RL_msgCount).performClick();
        assertEquals(View.GONE, text(R.id.txtMsgCount).getVisibility());
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("wx/UserPushMsg.aspx"));
    }

    @Test
    public void aPickedHeadIsUploadedStoredAndAnnounced() throws Exception {
        me.findViewById(R.id.my_headImg).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectPicActivity.class.getName(), pick.intent.getComponent().getClassName());

        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", Pictures.picked()));
        assertTrue(ServerLogin.waitUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, AppUtil.getPrefInt("headImg"));
        assertEquals(UserPrefs.getHeadUrl(), UserPrefs.buildHeadUrl(UserPrefs.getUid(), 1));
    }
}
