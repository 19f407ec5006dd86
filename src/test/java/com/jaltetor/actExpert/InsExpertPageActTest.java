package com.jaltetor.actExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.util.AppUtil;
import app.util.UserPrefs;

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

@RunWith(RobolectricTestRunner.class)
public class InsExpertPageActTest {

    /** The page asks for an edit through its bridge, as UserMain.html does. */
    static void ask(InsExpertPageAct act, String action, String json) {
        act.setShareInfo(action, json, "", "", "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.alert_tagName)).setText(text);
        dialog.getWindow().findViewById(R.id.alert_add).performClick();
    }

    static void pick(InsExpertPageAct act, int request, File photo) {
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(request, pick.requestCode);
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
    }

    @Test
    public void thePagesEditRequestsAreSavedAndSentBackToThePage() throws Exception {
        ServerLogin.logIn();
        InsExpertPageAct act = Robolectric.buildActivity(InsExpertPageAct.class, new Intent().putExtra("isMgr", true)).setup().get();
        ask(act, "onEditTxt", "{\"id\":\"p1str\"}");
        answer("用心服务每一位客户");
        assertTrue(ServerLogin.waitUntil(() -> UserPrefs.getPageValue(1, "p1str").equals("用心服务每一位客户")));
        String js = shadowOf(act.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onCntHtmlChg('p1str','"));

        ask(act, "onEditTxt", "{\"id\":\"desc\"}");
        answer("十年从业");
        assertTrue(ServerLogin.waitUntil(() -> UserPrefs.getDesc().equals("十年从业")));

        File photo = File.createTempFile("pic", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ask(act, "onEditImg", "{\"id\":\"head\"}");
        pick(act, 1, photo);
        assertTrue(ServerLogin.waitUntil(() -> AppUtil.getPrefIntWithDefault("headImg", 0) == 1));
        ask(act, "onEditImg", "{\"id\":\"p1img1\",\"w\":300,\"h\":200}");
        assertEquals(300, shadowOf(act).peekNextStartedActivityForResult().intent.getIntExtra("width", 0));
        pick(act, 2, photo);
        assertTrue(ServerLogin.waitUntil(() -> UserPrefs.getPageValue(1, "p1img1").startsWith("upFile/")));
        js = shadowOf(act.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onCntImgChg('p1img1',"));

        ask(act, "menuClick", "{\"ind\":\"3\"}");
        Intent list = shadowOf(act).getNextStartedActivity();
        assertEquals(insExperInfoListAct.class.getName(), list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("type", 0));
    }
}
