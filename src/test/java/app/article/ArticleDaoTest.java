package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import app.http.SafeJsonObject;
import app.persist.SqlStatement;
import app.util.DateUtil;

import net.dalveria.watchservice.SvrMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleDaoTest {
    Application app = RuntimeEnvironment.getApplication();

    static Article article(long id, String title, long sort, int category) {
        Article a = new Article();
        a.id = id;
        a.title = title;
        a.sort = sort;
        a.articleCategory = category;
        a.createTime = DateUtil.createDate(2024, 3, 5, 8, 9, 10);
        return a;
    }

    @Test
    public void storesFindsListsSearchesAndDeletesArticles() {
        ArticleDao.insert(app, article(101, "保险理财", 3, 106), true);
        long reserved = ArticleDao.insert(app, article(0, "健康险指南", 9, 1), false);
        assertTrue(reserved > 9000000000000000000L);

        Article found = ArticleDao.findById(app, 101);
        assertEquals("保险理财", found.title);
        assertEquals(DateUtil.createDate(2024, 3, 5, 8, 9, 10), found.createTime);

        Article[] bySort = ArticleDao.queryArticles(app, null, null);
        assertEquals(reserved, bySort[0].id);
        assertEquals(101, bySort[1].id);

        SqlStatement videos = new SqlStatement("articleCategory=?", true);
        videos.addInt(106);
        assertEquals(101, ArticleDao.queryArticles(app, videos, "sort01 asc")[0].id);

        SqlStatement search = new SqlStatement("title0 like ?", true);
        search.addArg("%健康%");
        Article[] hits = ArticleDao.queryArticles(app, search, null);
        assertEquals(1, hits.length);
        assertEquals(reserved, hits[0].id);

        ArticleDao.deleteById(app, 101);
        assertNull(ArticleDao.findById(app, 101));
    }

    @Test
    public void theServersListReplacesAllArticles() {
        ArticleDao.insert(app, article(1, "old", 1, 0), true);
        SvrMain.syncArticles(app, SafeJsonObject.fromString("{\"infolist\":["
                + "{\"ID0\":\"7\",\"title0\":\"新\",\"sort01\":\"2\",\"create_time\":\"2024-03-05 08:09:10\"},"
                + "{\"ID0\":\"8\",\"title0\":\"二\",\"sort01\":\"1\"}]}"));
        Article[] all = ArticleDao.queryArticles(app, null, null);
        assertEquals(2, all.length);
        assertEquals(7, all[0].id);
        assertEquals("新", all[0].title);
        assertEquals(8, all[1].id);
    }

    @Test
    public void keepingTheIdNeedsAnIdOfAtLeastOne() {
        try {
            ArticleDao.insert(app, article(0, "x", 1, 0), true);
            fail();
        } catch (RuntimeException e) {
            assertEquals("addDatErr,ID<1", e.getMessage());
        }
        assertNull(ArticleDao.queryArticles(app, null, null));
    }

    @Test
    public void anArticleWithoutDateReadsBackAsTheMinimumDate() throws Exception {
        Article a = article(3, "t", 1, 0);
        a.createTime = null;
        ArticleDao.insert(app, a, true);
        Article back = ArticleDao.findById(app, 3);
        assertEquals(DateUtil.createMinDate(), back.createTime);
        org.json.JSONObject json = new org.json.JSONObject();
        back.fillJson(json);
        assertTrue(!json.has("create_time"));
    }
}
