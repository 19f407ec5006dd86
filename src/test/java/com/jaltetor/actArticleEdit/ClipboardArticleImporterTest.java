package com.jaltetor.actArticleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import app.article.Article;
import app.article.ArticleDao;
import app.persist.SqlStatement;
import app.util.AppUtil;

import com.jaltetor.ServerLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A copied article link is saved when the app comes back to the foreground, for logged-in users only. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardArticleImporterTest {
    Application app = RuntimeEnvironment.getApplication();

    Article[] bySource(String link) {
        SqlStatement where = new SqlStatement("sourceUrl=?", true);
        where.addArg(link);
        return ArticleDao.queryArticles(app, where, null);
    }

    @Test
    public void aCopiedLinkIsSavedAndOpenedInTheEditorOnceLoggedIn() throws Exception {
        String link = ServerLogin.page("copied.html", "<html><head><title>医疗险对比</title></head><body><p>三款对比</p></body></html>");
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", link));
        ActivityController<articleDraftAct> screen = Robolectric.buildActivity(articleDraftAct.class).setup();
        assertEquals("", "" + AppUtil.getPrefString("article_url"));
        screen.pause().stop();

        ServerLogin.logIn();
        screen.start();
        assertTrue(ServerLogin.waitUntil(() -> bySource(link) != null));
        Article saved = bySource(link)[0];
        assertEquals("医疗险对比", saved.title);
        Intent editor = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(addArticleAct.class.getName(), editor.getComponent().getClassName());
        assertEquals(saved.id, editor.getLongExtra("ID", 0));

        screen.pause().stop().start();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
