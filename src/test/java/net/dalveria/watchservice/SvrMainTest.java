package net.dalveria.watchservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.SafeJsonObject;
import app.model.AppFriendDao;
import app.util.UserPrefs;

import com.jaltetor.ServerLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SvrMainTest {
    final Application app = RuntimeEnvironment.getApplication();

    void load(String dataType, long id) {
        SvrMain.startLoadById(app, dataType, id);
        ServerLogin.runService(shadowOf(app).getNextStartedService());
    }

    String firstTitle() {
        Article[] articles = ArticleDao.queryArticles(app, null, null);
        return articles == null ? null : articles[0].title;
    }

    @Test
    public void eachCallersLoadTypeReachesItsSync() {
        ServerLogin.logIn();
        long id = HttpRequest.postSync(2, "saveArticle", SafeJsonObject.fromString("{\"title\":\"旧\"}")).data.getLongOrDefault("ID", 0L);

        load("all", 0);
        assertTrue(ServerLogin.waitUntil(() -> "旧".equals(firstTitle())));

        HttpRequest.postSync(2, "saveArticle", SafeJsonObject.fromString("{\"ID\":" + id + ",\"title\":\"新\"}"));
        load("ArticleOne", id);
        assertTrue(ServerLogin.waitUntil(() -> "新".equals(firstTitle())));

        HttpRequest.postSync(2, "ImpCusAgent", SafeJsonObject.fromString("{\"cusArr\":[{\"name\":\"赵六\",\"tel\":\"13900000002\",\"type\":1}]}"));
        load("Friend", 0);
        assertTrue(ServerLogin.waitUntil(() -> AppFriendDao.queryListWithContext(app, null, null) != null));
        assertEquals("赵六", AppFriendDao.queryListWithContext(app, null, null)[0].name);

        HttpRequest.postSync(2, "setUserDesc", SafeJsonObject.fromString("{\"desc\":\"新简介\"}"));
        load("userInfo", 0);
        assertTrue(ServerLogin.waitUntil(() -> "新简介".equals(UserPrefs.getDesc())));
    }
}
