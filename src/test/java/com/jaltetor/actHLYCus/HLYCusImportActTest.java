package com.jaltetor.actHLYCus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.model.CusRegInfoDao;
import app.model.UserRegInfo;

import com.jaltetor.actPush.ContactsStub;
import com.jaltetor.ServerLogin;

import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HLYCusImportActTest {

    @Test
    public void listsMobileContactsByPinyinMarksImportedOnesAndImportsThePicked() {
        ServerLogin.logIn();
        String bob = ServerLogin.newPhone(), zhang = ServerLogin.newPhone();
        SvrMain.syncCustomers(RuntimeEnvironment.getApplication(),
                ServerLogin.call(2, "ImpHLYCus", "{\"cusArr\":[{\"name\":\"Bob\",\"tel\":\"" + bob + "\"}]}"));
        ContactsStub.serve(new Object[]{"张三", "+86 " + zhang.substring(0, 3) + "-" + zhang.substring(3)},
                new Object[]{"李四", "010-1234567"}, new Object[]{"Bob", bob});

        HLYCusImportAct act = Robolectric.buildActivity(HLYCusImportAct.class).setup().get();
        assertTrue(ServerLogin.waitUntil(() -> act.listView.getAdapter() != null));
        ContactImportAdapter adapter = act.adapter;
        assertEquals(4, adapter.getCount());
        assertEquals("b", adapter.getItemAt(0).sortKey);
        assertEquals("Bob", adapter.getItemAt(1).name);
        assertEquals("z", adapter.getItemAt(2).sortKey);
        assertEquals(zhang, adapter.getItemAt(3).phone);
        View imported = adapter.getView(1, null, act.listView);
        assertNull(imported.getTag());
        assertEquals(View.VISIBLE, imported.findViewById(R.id.txtImported).getVisibility());

        View row = adapter.getView(3, null, act.listView);
        act.listView.performItemClick(row, 3, 3);
        act.findViewById(R.id.savebtn).performClick();
        assertTrue(ServerLogin.waitUntil(act::isFinishing));
        UserRegInfo[] all = CusRegInfoDao.queryList(act, null, "ID0");
        assertEquals(2, all.length);
        assertEquals("张三", all[1].custName);
        assertTrue(all[1].recordId > 9999);
    }

    @Test
    public void aRecycledRowShowingAnImportedContactSelectsNothing() {
        ServerLogin.logIn();
        String bob = ServerLogin.newPhone();
        SvrMain.syncCustomers(RuntimeEnvironment.getApplication(),
                ServerLogin.call(2, "ImpHLYCus", "{\"cusArr\":[{\"name\":\"Bob\",\"tel\":\"" + bob + "\"}]}"));
        ContactsStub.serve(new Object[]{"Bill", ServerLogin.newPhone()}, new Object[]{"Bob", bob});
        HLYCusImportAct act = Robolectric.buildActivity(HLYCusImportAct.class).setup().get();
        assertTrue(ServerLogin.waitUntil(() -> act.listView.getAdapter() != null));
        assertEquals("Bill", act.adapter.getItemAt(1).name);
        View row = act.adapter.getView(1, null, act.listView);
        assertEquals(act.adapter.getItemAt(1), row.getTag());
        assertNull(act.adapter.getView(2, row, act.listView).getTag());
    }
}
