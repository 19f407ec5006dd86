package com.jaltetor.actPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.model.AppFriendDao;
import app.model.FriendInfo;

import com.jaltetor.ServerLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CusInfoEditActTest {

    static boolean cusUpSent() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("cus_up".equals(i.getStringExtra("module"))) return true;
        return false;
    }

    @Test
    public void thePagesSaveInsertsANewCustomerThenUpdatesIt() {
        ServerLogin.logIn();
        String tel = ServerLogin.newPhone();
        // The page saves through editUserCus itself and hands the app the result.
        long id = ServerLogin.call(2, "editUserCus", "{\"name\":\"周七\",\"tel\":\"" + tel + "\",\"cusType\":3}").getLongOrDefault("ID", 0);
        CusInfoEditAct add = Robolectric.buildActivity(CusInfoEditAct.class).setup().get();
        add.setShareInfo("saveCusOK", "{\"name\":\"周七\",\"tel\":\"" + tel + "\",\"desc\":\"\",\"cusType\":3}", "" + id, "", "");
        assertTrue(ServerLogin.waitUntil(add::isFinishing));
        FriendInfo stored = AppFriendDao.findByIdWithContext(add, id);
        assertEquals("周七", stored.alternateName);
        assertEquals(3, stored.cusType);
        assertTrue(cusUpSent());

        CusInfoEditAct edit = Robolectric.buildActivity(CusInfoEditAct.class, new Intent().putExtra("cusID", id)).setup().get();
        edit.setShareInfo("saveCusOK", "{\"name\":\"周老七\",\"tel\":\"" + tel + "\",\"desc\":\"老客户\",\"cusType\":1}", "", "", "");
        assertTrue(ServerLogin.waitUntil(edit::isFinishing));
        stored = AppFriendDao.findByIdWithContext(edit, id);
        assertEquals("周老七", stored.alternateName);
        assertEquals("老客户", stored.desc);
        assertEquals(1, stored.cusType);
    }
}
