package com.jaltetor.actPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.util.AppUtil;

import com.jaltetor.ServerLogin;

import java.util.Calendar;

import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FirendListActTest {

    @Test
    public void downloadsFriendsDailyFiltersSearchesAndOpensTheirPages() {
        ServerLogin.logIn();
        String lisa = ServerLogin.newPhone();
        ServerLogin.call(2, "ImpCusAgent", "{\"cusArr\":[{\"name\":\"Lisa\",\"tel\":\"" + lisa + "\",\"type\":1},"
                + "{\"name\":\"张三\",\"tel\":\"" + ServerLogin.newPhone() + "\",\"type\":2}]}");
        FirendListAct act = Robolectric.buildActivity(FirendListAct.class).setup().get();
        FriendListFragment list = act.fragment;
        assertEquals(1, list.adapter.getCount());

        Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("Friend", load.getStringExtra("dataType"));
        Robolectric.buildService(SvrMain.class, load).create().startCommand(0, 1);
        assertTrue(ServerLogin.waitUntil(() -> list.adapter.getCount() == 2));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), AppUtil.getPrefIntWithDefault("lastLoadFirendDay", -1));

        act.findViewById(R.id.rdoTypeGroup).performClick();
        assertEquals("张三", list.items[0].displayName);
        assertEquals(1, list.adapter.getCount());
        act.findViewById(R.id.rdoTypeCus).performClick();
        list.searchBox.setText("ls");
        assertEquals(1, list.adapter.getCount());
        View row = list.adapter.getView(0, null, list.listView);
        list.listView.performItemClick(row, 0, 0);
        Intent edit = shadowOf(act).getNextStartedActivity();
        assertEquals(CusInfoEditAct.class.getName(), edit.getComponent().getClassName());
        long cusId = list.items[0].customer.id;
        assertEquals(cusId, edit.getLongExtra("cusID", 0));

        row.findViewById(R.id.btnCusHomeMake).performClick();
        Intent make = shadowOf(act).getNextStartedActivity();
        assertEquals(actSelectArticle.class.getName(), make.getComponent().getClassName());
        assertEquals("Lisa", make.getStringExtra("cusName"));
        row.findViewById(R.id.btnCusHome).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getWindow().findViewById(R.id.alert_add).performClick();
        assertEquals(cusId, shadowOf(act).getNextStartedActivity().getLongExtra("cusID", 0));

        list.items[0].customer.artIds = "5,6";
        row.findViewById(R.id.btnCusHome).performClick();
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(basBasWebViewAct.class.getName(), page.getComponent().getClassName());
        assertEquals("c=" + cusId, page.getStringExtra("url").replaceAll(".*&", ""));
    }
}
