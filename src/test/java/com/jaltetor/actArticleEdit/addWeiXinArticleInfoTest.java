package com.jaltetor.actArticleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import app.article.Article;
import app.article.ArticleDao;

import com.jaltetor.ServerLogin;
import com.richeditor.RichEditor;

import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class addWeiXinArticleInfoTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPastedWeChatLinkFillsTheEditorAndIsPublished() throws Exception {
        ServerLogin.logIn();
        String link = ServerLogin.page("mp.weixin.qq.com.html", "<html><head><title>社保与商保</title>"
                + "<meta name=\"description\" content=\"两者互补\"></head><body><p>社保保基本。</p></body></html>");
        addWeiXinArticleInfo act = Robolectric.setupActivity(addWeiXinArticleInfo.class);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", link));
        act.findViewById(R.id.btnPaste).performClick();
        EditText title = (EditText) act.findViewById(R.id.box_title);
        assertTrue(ServerLogin.waitUntil(() -> title.getText().length() > 0));
        assertEquals("社保与商保", title.getText().toString());
        assertTrue(((RichEditor) act.findViewById(R.id.editor)).getHtml().contains("社保保基本。"));

        act.findViewById(R.id.post_send).performClick();
        Intent category = shadowOf(act).getNextStartedActivity();
        shadowOf(act).receiveResult(category, 100, new Intent().putExtra("type3", 2));
        assertTrue(ServerLogin.waitUntil(act::isFinishing));
        Intent shown = shadowOf(act).getNextStartedActivity();
        assertEquals(basBasWebViewAct.class.getName(), shown.getComponent().getClassName());
        long id = Long.parseLong(shown.getStringExtra("url").replaceAll(".*&id=", ""));
        Robolectric.buildService(SvrMain.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(ServerLogin.waitUntil(() -> ArticleDao.findById(app, id) != null));
        Article stored = ArticleDao.findById(app, id);
        assertEquals("社保与商保", stored.title);
        assertEquals(2, stored.crowdCategory);
        assertEquals(link, stored.sourceUrl);
    }

    @Test
    public void cancellingTheCategoryPickerEnablesPostingAgain() {
        addWeiXinArticleInfo act = Robolectric.setupActivity(addWeiXinArticleInfo.class);
        ((EditText) act.findViewById(R.id.box_title)).setText("社保与商保");
        act.findViewById(R.id.post_send).performClick();
        assertFalse(act.findViewById(R.id.post_send).isEnabled());
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(act.findViewById(R.id.post_send).isEnabled());
    }
}
