package com.jaltetor.actPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.model.AppFriendDao;
import app.model.FriendInfo;

import com.jaltetor.ServerLogin;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CusImportFirendActTest {

    @Test
    public void importsThePickedContactsWithTheirTypeReplacesTheFriendsAndMarksThemImported() {
        ServerLogin.logIn();
        String wang = ServerLogin.newPhone();
        ContactsStub.serve(new Object[]{"王五", wang}, new Object[]{"Anna", ServerLogin.newPhone()});
        CusImportFirendAct act = Robolectric.buildActivity(CusImportFirendAct.class).setup().get();
        assertTrue(ServerLogin.waitUntil(() -> act.listView.getAdapter() != null));
        assertEquals(4, act.adapter.getCount());
        assertEquals("王五", act.adapter.getEntry(3).name);

        View row = act.adapter.getView(3, null, act.listView);
        row.findViewById(R.id.btnImpGroup).performClick();
        assertEquals(2, act.adapter.getEntry(3).importType);
        act.findViewById(R.id.savebtn).performClick();
        assertTrue(ServerLogin.waitUntil(act::isFinishing));
        FriendInfo[] friends = AppFriendDao.queryListWithContext(act, null, null);
        assertEquals(1, friends.length);
        assertEquals(wang, friends[0].tel);
        assertEquals(2, friends[0].cusType);

        CusImportFirendAct again = Robolectric.buildActivity(CusImportFirendAct.class).setup().get();
        assertTrue(ServerLogin.waitUntil(() -> again.listView.getAdapter() != null));
        assertEquals(View.VISIBLE, again.adapter.getView(3, null, again.listView).findViewById(R.id.txtImported).getVisibility());
    }
}
