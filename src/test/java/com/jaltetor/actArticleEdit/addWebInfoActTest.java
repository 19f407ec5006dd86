package com.jaltetor.actArticleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import app.article.Article;
import app.article.ArticleDao;
import app.article.ArticleDraftDao;

import com.jaltetor.ServerLogin;
import com.jaltetor.actReprint.reprintSelTypeAct;

import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class addWebInfoActTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anArticleIsPublishedWithItsCategoryAndPictureThenStoredAndItsDraftDropped() throws Exception {
        ServerLogin.logIn();
        ActivityController<addWebInfoAct> controller = Robolectric.buildActivity(addWebInfoAct.class).setup();
        addWebInfoAct editor = controller.get();
        ((EditText) editor.findViewById(R.id.box_title)).setText("少儿保险怎么买");
        addWebInfoActRulesTest.text(editor, 0).setText("先大人后小孩。");
        addWebInfoActRulesTest.addPhoto(editor, addWebInfoActRulesTest.photo());
        controller.pause().resume();
        long draftId = editor.draftId;
        assertNotNull(ArticleDraftDao.getByIdWithContext(app, draftId));

        editor.findViewById(R.id.post_send).performClick();
        Intent category = shadowOf(editor).getNextStartedActivity();
        assertEquals(reprintSelTypeAct.class.getName(), category.getComponent().getClassName());
        assertEquals("getCategory", category.getStringExtra("type"));
        shadowOf(editor).receiveResult(category, 100, new Intent().putExtra("type2", 1).putExtra("tuiJian", true));
        assertTrue(ServerLogin.waitUntil(editor::isFinishing));

        Intent shown = shadowOf(editor).getNextStartedActivity();
        assertEquals(basBasWebViewAct.class.getName(), shown.getComponent().getClassName());
        long id = Long.parseLong(shown.getStringExtra("url").replaceAll(".*&id=", ""));
        assertNull(ArticleDraftDao.getByIdWithContext(app, draftId));

        Intent load = shadowOf(app).getNextStartedService();
        assertEquals("ArticleOne", load.getStringExtra("dataType"));
        Robolectric.buildService(SvrMain.class, load).create().startCommand(0, 1);
        assertTrue(ServerLogin.waitUntil(() -> ArticleDao.findById(app, id) != null));
        Article stored = ArticleDao.findById(app, id);
        assertEquals("少儿保险怎么买", stored.title);
        assertEquals(1, stored.treasureCategory);
        assertEquals(1, stored.isRecommend);
        assertTrue(stored.img.contains("upFile/web/"));
    }
}
