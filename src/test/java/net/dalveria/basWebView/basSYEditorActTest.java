package net.dalveria.basWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jaltetor.ServerLogin;
import com.jaltetor.actArticleEdit.addWebInfoActRulesTest;
import com.jaltetor.actMe.SelectPicActivity;

import net.dalveria.basCtrl.SYRichEditor;
import net.dalveria.basCtrl.SYRichEditorJS;
import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The ad template editor: its page asks for pictures, then saves and hands the ad type back. */
@RunWith(RobolectricTestRunner.class)
public class basSYEditorActTest {

    @Test
    public void anAdTemplateIsEditedAndSavedBackToTheList() {
        basSYEditorAct act = Robolectric.buildActivity(basSYEditorAct.class, new Intent().putExtra("editADID", 7L)).setup().get();
        SYRichEditor editor = (SYRichEditor) act.findViewById(R.id.editor);
        assertTrue(shadowOf(editor).getLastLoadedUrl().endsWith("APP/Editor/EditorAD.aspx?b=1&id=7"));
        SYRichEditorJS page = (SYRichEditorJS) shadowOf(editor).getJavascriptInterface("syJsCmd");

        page.sendCmd("getimg", "imgAD1", "640", "320", "");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(SelectPicActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("crop", false));
        assertEquals(640, pick.intent.getIntExtra("width", 0));
        assertEquals(320, pick.intent.getIntExtra("height", 0));

        page.sendCmd("editartadok", "3", "", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(3, shadowOf(act).getResultIntent().getIntExtra("type", 0));
        assertTrue(act.isFinishing());
    }

    @Test
    public void aHeadPictureThePageAsksForIsUploadedAndSetInThePage() throws Exception {
        ServerLogin.logIn();
        basSYEditorAct act = Robolectric.buildActivity(basSYEditorAct.class, new Intent().putExtra("editADID", 7L)).setup().get();
        SYRichEditor editor = (SYRichEditor) act.findViewById(R.id.editor);
        shadowOf(editor).getWebViewClient().onPageFinished(editor, shadowOf(editor).getLastLoadedUrl());
        ((SYRichEditorJS) shadowOf(editor).getJavascriptInterface("syJsCmd")).sendCmd("headimg", "", "", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("photo_path", addWebInfoActRulesTest.photo()));
        assertTrue(ServerLogin.waitUntil(() -> ("" + shadowOf(editor).getLastEvaluatedJavascript()).startsWith("javascript:REsendCmd('setHeadImg','http")));
    }
}
