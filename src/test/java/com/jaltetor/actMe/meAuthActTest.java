package com.jaltetor.actMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtil;
import app.util.UserPrefs;

import com.jaltetor.ServerLogin;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class meAuthActTest {
    @Test
    public void prefillsFromTheProfileRefusesAMissingFieldAndSubmitsWithAnIdPicture() throws Exception {
        ServerLogin.logIn();
        AppUtil.putPrefString("uName", "孙七");
        AppUtil.putPrefString("province", "浙江");
        AppUtil.putPrefString("city", "杭州");
        AppUtil.putPrefString("coName", "太平洋保险");
        meAuthAct auth = Robolectric.setupActivity(meAuthAct.class);
        assertEquals("孙七", ((EditText) auth.findViewById(R.id.edit_myName)).getText().toString());
        assertEquals("浙江-杭州", ((TextView) auth.findViewById(R.id.edit_myArea)).getText().toString());

        auth.findViewById(R.id.me_imgIDCard0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(1200, pick.intent.getIntExtra("width", 0));
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", Pictures.picked()));
        assertTrue(ServerLogin.waitUntil(() -> UserPrefs.getAuthImg(0).startsWith("upFile/")));

        auth.save(null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("请填写职务"));
        assertFalse(auth.isFinishing());

        ((EditText) auth.findViewById(R.id.edit_duty)).setText("经理");
        ((EditText) auth.findViewById(R.id.edit_workYear)).setText("5");
        ((EditText) auth.findViewById(R.id.edit_mgrOfStaff)).setText("12");
        ((EditText) auth.findViewById(R.id.edit_allStaffNum)).setText("80");
        ((EditText) auth.findViewById(R.id.edit_add0)).setText("杭州市西湖区一号");
        auth.save(null);
        assertTrue(ServerLogin.waitUntil(auth::isFinishing));
        assertEquals("审核提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, AppUtil.getPrefInt("authStatus"));
    }
}
