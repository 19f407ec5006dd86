package com.jaltetor.actExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtil;
import app.util.UserPrefs;

import com.jaltetor.actMe.SelectPicActivity;
import com.jaltetor.ServerLogin;

import java.io.File;
import java.nio.file.Files;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InsExpertActTest {

    static void editDesc(InsExpertAct act, String text) {
        act.findViewById(R.id.txt_desc).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.alert_tagName)).setText(text);
        dialog.getWindow().findViewById(R.id.alert_add).performClick();
    }

    @Test
    public void theManagerEditsDescriptionAndHeadAndOpensTheFourLists() throws Exception {
        ServerLogin.logIn();
        InsExpertAct act = Robolectric.buildActivity(InsExpertAct.class, new Intent().putExtra("isMgr", true)).setup().get();
        TextView desc = (TextView) act.findViewById(R.id.txt_desc);
        editDesc(act, "资深保险顾问");
        assertTrue(ServerLogin.waitUntil(() -> UserPrefs.getDesc().equals("资深保险顾问")));
        assertEquals("资深保险顾问", desc.getText().toString());
        editDesc(act, "");
        assertTrue(ServerLogin.waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("资深保险顾问", UserPrefs.getDesc());

        act.findViewById(R.id.my_headImg).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(SelectPicActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = File.createTempFile("head", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
        assertTrue(ServerLogin.waitUntil(() -> AppUtil.getPrefIntWithDefault("headImg", 0) == 1));

        int[] buttons = {R.id.btn_my, R.id.btn_cus, R.id.btn_prd, R.id.btn_hr};
        int[] types = {4, 1, 2, 3};
        for (int i = 0; i < 4; i++) {
            act.findViewById(buttons[i]).performClick();
            Intent list = shadowOf(act).getNextStartedActivity();
            assertEquals(insExperInfoListAct.class.getName(), list.getComponent().getClassName());
            assertEquals("articleCategory", list.getStringExtra("category"));
            assertEquals(types[i], list.getIntExtra("type", 0));
            assertTrue(list.getBooleanExtra("isMgr", false));
        }
    }
}
