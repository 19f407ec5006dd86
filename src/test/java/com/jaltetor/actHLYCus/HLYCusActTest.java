package com.jaltetor.actHLYCus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.model.CusRegInfoDao;
import app.model.UserRegInfo;

import com.jaltetor.actMe.payForOther2Act;
import com.jaltetor.ServerLogin;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HLYCusActTest {

    static String name(HLYCusAct act, int i) {
        View row = act.adapter.getView(i, null, act.listView);
        return ((TextView) row.findViewById(R.id.textName)).getText().toString();
    }

    @Test
    public void listsNewestFirstSearchesOpensPaysDeletesAndNarrowsByType() {
        ServerLogin.logIn();
        String tel1 = ServerLogin.newPhone(), tel2 = ServerLogin.newPhone();
        ServerLogin.call(2, "editHLYCus", "{\"name\":\"Lisa\",\"tel\":\"" + tel1 + "\",\"cusType\":2}");
        SvrMain.syncCustomers(RuntimeEnvironment.getApplication(), ServerLogin.call(2, "ImpHLYCus",
                "{\"cusArr\":[{\"name\":\"Lisa\",\"tel\":\"" + tel1 + "\"},{\"name\":\"张三\",\"tel\":\"" + tel2 + "\"}]}"));
        HLYCusAct act = Robolectric.buildActivity(HLYCusAct.class).setup().get();
        assertEquals(2, act.adapter.getCount());
        assertEquals("张三", name(act, 0));

        act.searchBox.setText("ls");
        assertEquals(1, act.adapter.getCount());
        assertEquals("Lisa", name(act, 0));
        act.searchBox.setText("张");
        assertEquals("张三", name(act, 0));

        ListView list = act.listView;
        View row = act.adapter.getView(0, null, list);
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(HLYCusAddAct.class.getName(), open.getComponent().getClassName());
        assertEquals(tel2, open.getStringExtra("cusTel"));
        row.findViewById(R.id.btnPay).performClick();
        Intent pay = shadowOf(act).getNextStartedActivity();
        assertEquals(payForOther2Act.class.getName(), pay.getComponent().getClassName());
        assertEquals(open.getLongExtra("cusID", 0), pay.getLongExtra("cusID", 0));

        row.findViewById(R.id.btnDelCus).performClick();
        assertTrue(ServerLogin.waitUntil(() -> CusRegInfoDao.findById(act, pay.getLongExtra("cusID", 0)) == null));
        assertEquals(1, act.adapter.getItemViewType(0));

        act.searchBox.setText("");
        UserRegInfo added = new UserRegInfo();
        added.recordId = 99999999;
        added.custName = "王五";
        CusRegInfoDao.insert(act, added, true);
        BaseActivity.sendModuleBroadcast(act, "onChg_HLYCus", "", 0);
        assertTrue(ServerLogin.waitUntil(() -> act.adapter.getCount() == 2));
        act.findViewById(R.id.rdoTypeGroup).performClick();
        assertEquals(1, act.adapter.getCount());
        assertEquals("Lisa", name(act, 0));
    }
}
