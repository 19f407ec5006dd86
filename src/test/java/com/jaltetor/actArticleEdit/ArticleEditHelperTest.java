package com.jaltetor.actArticleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.HttpResult;
import app.http.SafeJsonObject;
import app.persist.SqlStatement;
import app.util.AppUtil;
import app.util.UserPrefs;

import com.jaltetor.ServerLogin;
import com.jaltetor.actExpert.ExpertCategory;
import com.wang.avi.AVLoadingIndicatorView;

import net.dalveria.hly.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The article rows of the lists: open, edit, delete and move within a category, select mode, loading row. */
@RunWith(RobolectricTestRunner.class)
public class ArticleEditHelperTest {
    Activity host;

    @Before
    public void logIn() {
        ServerLogin.logIn();
        host = Robolectric.setupActivity(articleDraftAct.class);
    }

    /** An article of the user in TreasureCategory 1 (健康), saved on the server and stored here. */
    Article healthArticle(String title) {
        HttpResult r = HttpRequest.postSync(2, "saveArticle", SafeJsonObject.fromString(
                "{\"title\":\"" + title + "\",\"typeCat\":\"TreasureCategory\",\"typeValue\":1}"));
        Article a = new Article();
        r.data.fillContentObject("art", a);
        ArticleDao.insert(host, a, true);
        return a;
    }

    Article[] healthList() {
        return ArticleDao.queryArticles(host, new SqlStatement("TreasureCategory=1", true),
                ExpertCategory.sortOrderFor("TreasureCategory", 1, true));
    }

    @Test
    public void aManagedRowOpensEditsAndDeletesItsArticle() throws Exception {
        Article a = healthArticle("意外险");
        View row = ArticleEditHelper.createItemView(a, host, ArticleEditHelper.MODE_MANAGE, "TreasureCategory", 1);
        row.performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(HttpRequest.getBaseUrl() + "p/InfoShow.aspx?u=" + UserPrefs.getUid() + "&id=" + a.id, page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("haveEdit", false));

        row.findViewById(R.id.btn_edit_item).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(addArticleAct.class.getName(), edit.getComponent().getClassName());
        assertEquals(a.id, edit.getLongExtra("ID", 0));

        row.findViewById(R.id.btn_del_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_add).performClick();
        assertTrue(ServerLogin.waitUntil(() -> ArticleDao.findById(host, a.id) == null));
        assertEquals(4, HttpRequest.postSync(2, "delInfoArticle", SafeJsonObject.fromString("{\"ID\":" + a.id + "}")).code);
    }

    @Test
    public void upAndDownSwapTheArticleWithItsNeighbourHereToo() throws Exception {
        Article older = healthArticle("健康一");
        Article newer = healthArticle("健康二");
        assertEquals(newer.id, healthList()[0].id);
        View row = ArticleEditHelper.createItemView(older, host, ArticleEditHelper.MODE_MANAGE, "TreasureCategory", 1);
        row.findViewById(R.id.btn_up).performClick();
        assertTrue(ServerLogin.waitUntil(() -> healthList()[0].id == older.id));
        assertEquals(newer.id, healthList()[1].id);

        row.findViewById(R.id.btn_down).performClick();
        assertTrue(ServerLogin.waitUntil(() -> healthList()[0].id == newer.id));

        View uncategorised = ArticleEditHelper.createItemView(older, host, ArticleEditHelper.MODE_MANAGE, "", 0);
        assertEquals(View.GONE, uncategorised.findViewById(R.id.btn_up).getVisibility());
    }

    @Test
    public void upOnTheNewestTabSwapsTheSort01OfTheTwoArticles() {
        Article older = healthArticle("最新一");
        Article newer = healthArticle("最新二");
        View row = new ArticleSelectAdapter(host, new Article[]{older}, null).getView(0, null, null);
        row.findViewById(R.id.btn_up).performClick();
        assertTrue(ServerLogin.waitUntil(() -> ArticleDao.findById(host, older.id).sort == newer.sort));
        assertEquals(older.sort, ArticleDao.findById(host, newer.id).sort);
    }

    @Test
    public void selectModeShowsTheCheckAndTheLoadingRowFollowsTheFirstSync() {
        Article a = new Article();
        View row = ArticleEditHelper.createItemView(a, host, ArticleEditHelper.MODE_SELECT, null, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.checkCus).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_del_item).getVisibility());

        AppUtil.putPrefInt("isLoadArticle", 0);
        assertTrue(ArticleEditHelper.createLoadingView(host).findViewById(R.id.aviLoading) instanceof AVLoadingIndicatorView);
        AppUtil.putPrefInt("isLoadArticle", 1);
        assertNull(ArticleEditHelper.createLoadingView(host).findViewById(R.id.aviLoading));
    }
}
