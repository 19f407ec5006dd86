package com.jaltetor.actHLYCus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import app.model.CusRegInfoDao;
import app.model.UserRegInfo;
import app.persist.SqlStatement;

import com.jaltetor.ServerLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HLYCusAddActTest {

    @Test
    public void savesANewCustomerAndRefusesAShortNameOrABadPhone() {
        ServerLogin.logIn();
        HLYCusAddAct act = Robolectric.buildActivity(HLYCusAddAct.class).setup().get();
        Button save = new Button(act);
        act.nameEdit.setText("");
        act.telEdit.setText("1381234");
        act.save(save);
        assertEquals("请填写姓名，至少两个字!\r\n请输入11位手机号!\r\n", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        String tel = ServerLogin.newPhone();
        act.nameEdit.setText("赵六");
        act.telEdit.setText(" " + tel + " ");
        act.save(save);
        assertTrue(ServerLogin.waitUntil(act::isFinishing));
        SqlStatement byTel = new SqlStatement("cusTel=?", true);
        byTel.addArg(tel);
        UserRegInfo[] stored = CusRegInfoDao.queryList(act, byTel, null);
        assertEquals("赵六", stored[0].custName);
        assertTrue(stored[0].recordId > 9999);
    }
}
