package app.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.article.ArtTemplate;
import app.article.Article;
import app.article.ArticleDao;
import app.article.PayOrder;
import app.model.CusRegInfoDao;
import app.model.UserRegInfo;
import app.persist.SqlStatement;
import app.util.UserPrefs;
import com.jaltetor.ServerLogin;
import net.dalveria.watchservice.SvrMain;
import stubserver.AppServer;

/** The app's own requests against the server replacement (stubs/server), one per command family. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest
{
    Context context;

    @Before
    public void logIn()
    {
        context = RuntimeEnvironment.getApplication();
        ServerLogin.logIn();
    }

    static SafeJsonObject json(String text)
    {
        return SafeJsonObject.fromString(text);
    }

    /** Sends a request as the screens do and waits for its answer on the main looper. */
    static HttpResult send(int type, String fun, SafeJsonObject body, List<String> files)
    {
        final HttpResult[] got = new HttpResult[1];
        ResponseListener listener = (id, data, code, message, detail) -> {
            got[0] = new HttpResult();
            got[0].data = data;
            got[0].code = code;
            got[0].message = message;
        };
        Context app = RuntimeEnvironment.getApplication();
        if (files == null) HttpRequest.executeAsync(app, listener, type, 1, fun, body, null);
        else HttpRequest.uploadFilesAsync(app, listener, type, 1, fun, files, null);
        ServerLogin.waitUntil(() -> got[0] != null);
        return got[0];
    }

    static byte[] download(String url) throws Exception
    {
        try (InputStream in = new URL(url).openStream())
        {
            return in.readAllBytes();
        }
    }

    @Test
    public void loginRegistersAnUnseenPhoneOnceAndRefusesAnotherKey()
    {
        assertTrue(UserPrefs.getUid() > 0);
        assertTrue(HttpRequest.getBaseUrl().startsWith("http://127.0.0.1:"));
        SafeJsonObject body = json("{\"tel\":\"" + UserPrefs.getTel() + "\",\"key\":\"k2\",\"SystemType\":1}");
        assertEquals(123321, HttpRequest.postSync(1, "getTokenByKey", body).code);
        body.putString("key", "k1");
        assertEquals(UserPrefs.getUid(), HttpRequest.postSync(1, "getTokenByKey", body).data.getLongOrDefault("uid", 0));
    }

    @Test
    public void getAllInfoBringsTheUsersArticlesAndTheTemplatesToTheSync() throws Exception
    {
        assertEquals(1, send(2, "saveArticle", json("{\"title\":\"同步\",\"typeCat\":\"TreasureCategory\",\"typeValue\":3}"), null).code);

        HttpResult all = HttpRequest.postSync(2, "getAllInfo", new SafeJsonObject());
        assertEquals(1, all.code);
        SvrMain.syncArticles(context, all.data);
        Article[] stored = ArticleDao.queryArticles(context, new SqlStatement("TreasureCategory=3", true), "ID0");
        assertEquals("同步", stored[0].title);
        assertEquals(UserPrefs.getUid(), stored[0].uid);
        ArtTemplate[] templates = all.data.parseArray("artTempArr", new ArtTemplate());
        assertTrue(templates.length > 0);
    }

    @Test
    public void anArticleIsSavedEditedAndDeletedOnce() throws Exception
    {
        HttpResult saved = send(2, "saveArticle", json("{\"title\":\"标题\",\"html\":\"<p>正文</p>\",\"typeCat\":\"InsTypeCategory\",\"typeValue\":2}"), null);
        Article article = new Article();
        saved.data.fillContentObject("art", article);
        assertEquals(saved.data.getLongOrDefault("ID", 0), article.id);
        assertEquals("<p>正文</p>", article.content);
        assertEquals(2, article.insTypeCategory);

        SafeJsonObject edit = json("{\"title\":\"新标题\"}");
        edit.putLong("ID", article.id);
        saved = send(2, "saveArticle", edit, null);
        saved.data.fillContentObject("art", article);
        assertEquals("新标题", article.title);

        SafeJsonObject del = new SafeJsonObject();
        del.putLong("ID", article.id);
        assertEquals(article.id, send(2, "delInfoArticle", del, null).data.getLongOrDefault("infoID", 0));
        assertEquals(4, send(2, "delInfoArticle", del, null).code);
    }

    @Test
    public void anUploadedHeadImageIsServedAtTheUrlTheAppBuilds() throws Exception
    {
        File file = File.createTempFile("head", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        List<String> files = Collections.singletonList(file.getPath());

        HttpResult r = send(3, "setHeadImg", null, files);
        UserPrefs.setHeadImg(r.data.getIntOrDefault("headImg", 0));
        assertEquals(1, r.data.getIntOrDefault("headImg", 0));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, download(UserPrefs.getHeadUrl()));

        r = send(3, "addWebImg", null, files);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, download(r.data.getContentArray("list").getString(0)));
    }

    @Test
    public void importedCustomersReachTheLocalTable() throws Exception
    {
        HttpResult r = send(2, "ImpHLYCus", json("{\"cusArr\":[{\"name\":\"张三\",\"tel\":\"13700000001\"},{\"name\":\"李四\",\"tel\":\"137 0000 0002\"}]}"), null);
        assertEquals(1, r.code);
        SvrMain.syncCustomers(context, r.data);
        UserRegInfo[] rows = CusRegInfoDao.queryList(context, new SqlStatement("uid=" + UserPrefs.getUid(), true), "ID0");
        assertEquals(2, rows.length);
        assertEquals("13700000002", rows[1].custTel);
        assertEquals("缺少字段 cusArr", send(2, "ImpHLYCus", new SafeJsonObject(), null).message);
    }

    @Test
    public void anOrderIsSignedAndLoggedButStaysUnpaid() throws Exception
    {
        HttpResult r = send(2, "pay", json("{\"payAmount\":\"0\",\"type\":\"buy1\",\"prdID\":\"2\"}"), null);
        String orderNo = r.data.getStringOrEmpty("orderNo");
        assertTrue(r.data.getStringOrEmpty("sign").matches("out_trade_no=" + orderNo + "&.*&sign=[0-9a-f]{64}"));
        assertEquals(4, send(2, "pay", json("{\"type\":\"buy1\",\"prdID\":\"9\"}"), null).code);

        PayOrder[] log = send(2, "getPayLog", json("{\"type\":1}"), null).data.parseArray("list", new PayOrder());
        assertEquals(1, log.length);
        assertEquals(orderNo, log[0].orderNo);
        assertEquals(80, log[0].amount, 0);
        UserPrefs.saveUserInfo(HttpRequest.postSync(2, "getAllInfo", json("{\"important\":\"1\"}")).data);
        assertFalse(UserPrefs.isPeriodValid());
    }

    @Test
    public void aPageIsFetchedAndReadForItsTitleImageAndVideo() throws Exception
    {
        File page = new File(AppServer.fileDir(), "upFile/test/video.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), ("<html><head><title>视频页</title></head><body><p>简介</p><img data-src='a.png'>"
                + "<iframe data-src='https://v.example/player.html?vid=x1'></iframe></body></html>").getBytes("UTF-8"));
        SafeJsonObject body = json("{\"getVideo\":\"1\"}");
        body.putString("url", HttpRequest.getBaseUrl() + "upFile/test/video.html");

        SafeJsonObject r = send(2, "getWebArticle", body, null).data;
        assertEquals("视频页", r.getStringOrEmpty("title"));
        assertTrue(r.getStringOrEmpty("headPic").endsWith("/upFile/test/a.png"));
        assertEquals("https://v.example/player.html?vid=x1", r.getStringOrEmpty("videoUrl"));
        body.putString("url", body.getStringOrEmpty("url").replace("video", "none"));
        assertEquals(4, send(2, "getWebArticle", body, null).code);
    }

    @Test
    public void aWrongTokenAMissingFieldAndABodyThatIsNotJsonFail() throws Exception
    {
        File file = File.createTempFile("part", ".txt");
        HttpResult notJson = HttpRequest.uploadFilesSync(2, "saveArticle", Collections.singletonList(file.getPath()), null);
        assertEquals(3, notJson.code);
        assertEquals("请求内容不是JSON", notJson.message);
        assertEquals("缺少字段 title", send(2, "saveArticle", json("{\"html\":\"x\"}"), null).message);

        UserPrefs.setToken("wrong");
        assertEquals(700, send(2, "getAllInfo", new SafeJsonObject(), null).code);
        assertEquals(700, HttpRequest.postSync(3, "addWebImg", null).code);
    }
}
