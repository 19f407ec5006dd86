package com.jaltetor.actPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import app.model.AppFriendDao;
import app.model.FriendInfo;

import com.jaltetor.ServerLogin;

import net.dalveria.watchservice.SvrMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A screen nothing in the app opens, started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class UserCusAddActTest {

    @Test
    public void theNativeFormEditsAStoredCustomerThroughEditUserCus() {
        ServerLogin.logIn();
        String tel = ServerLogin.newPhone();
        SvrMain.syncFriends(RuntimeEnvironment.getApplication(), ServerLogin.call(2, "ImpCusAgent",
                "{\"cusArr\":[{\"name\":\"Lisa\",\"tel\":\"" + tel + "\",\"type\":1}]}"));
        long id = AppFriendDao.queryListWithContext(RuntimeEnvironment.getApplication(), null, null)[0].id;
        UserCusAddAct act = Robolectric.buildActivity(UserCusAddAct.class, new Intent().putExtra("cusID", id)).setup().get();
        assertEquals("Lisa", act.txt_name.getText().toString());
        assertEquals(tel, act.txt_tel.getText().toString());

        Button save = new Button(act);
        act.txt_tel.setText("12345");
        act.save(save);
        assertEquals("请输入11位手机号!\r\n", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        act.txt_tel.setText(tel);
        act.desc.setText("朋友介绍");
        act.save(save);
        assertTrue(ServerLogin.waitUntil(act::isFinishing));
        FriendInfo[] list = ServerLogin.call(2, "getFriendList", "{}").parseArray("list", new FriendInfo());
        FriendInfo saved = list[0];
        assertEquals(id, saved.id);
        assertEquals("朋友介绍", saved.desc);
    }
}
