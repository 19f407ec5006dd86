package com.jaltetor.actArticleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.ArticleDraft;
import app.article.ArticleDraftDao;

import java.util.Date;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class articleDraftActTest {
    Application app = RuntimeEnvironment.getApplication();

    long draft(String title) {
        ArticleDraft d = new ArticleDraft();
        d.title = title;
        d.content = "{\"title\":\"" + title + "\"}";
        d.createTime = new Date();
        return ArticleDraftDao.insertWithContext(app, d, false);
    }

    @Test
    public void listsDraftsNewestFirstDeletesOneAndHandsOneBack() {
        long older = draft("旧稿");
        long newer = draft("新稿");
        articleDraftAct act = Robolectric.setupActivity(articleDraftAct.class);
        LinearLayout list = (LinearLayout) act.findViewById(R.id.videoList);
        assertEquals(2, list.getChildCount());
        assertEquals("新稿", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btnDel).performClick();
        assertNull(ArticleDraftDao.getByIdWithContext(app, newer));
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).performClick();
        assertEquals(300, shadowOf(act).getResultCode());
        assertEquals(older, shadowOf(act).getResultIntent().getLongExtra("ID", 0));
        assertEquals(true, act.isFinishing());
    }
}
