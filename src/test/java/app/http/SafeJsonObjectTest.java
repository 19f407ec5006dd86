package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.article.Article;
import app.article.PayOrder;
import app.model.PushArticle;
import app.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeJsonObjectTest {

    @Test
    public void recordsComeFromAndGoToServerJson() throws Exception {
        SafeJsonObject answer = SafeJsonObject.fromString("{\"result_code\":1,"
                + "\"list\":[{\"ID0\":\"3\",\"pay_name\":\"VIP\",\"amount0\":\"12.5\",\"create_time\":\"2024-03-05 08:09:10\"}],"
                + "\"art\":{\"ID0\":\"9\",\"title0\":\"标题\",\"sort01\":\"4\"}}");

        PayOrder[] orders = answer.parseArray("list", new PayOrder());
        assertEquals(3, orders[0].id);
        assertEquals("VIP", orders[0].payName);
        assertEquals(DateUtil.createDate(2024, 3, 5, 8, 9, 10), orders[0].createTime);

        Article article = new Article();
        answer.fillContentObject("art", article);
        assertEquals(9, article.id);
        assertEquals("标题", article.title);

        PushArticle sent = new PushArticle();
        sent.recordId = 5;
        sent.title = "推送";
        sent.createTime = DateUtil.createDate(2024, 1, 2, 3, 4, 5);
        SafeJsonObject request = new SafeJsonObject();
        request.putModelArray("msgs", new PushArticle[]{sent});
        JSONObject row = request.getJSONArray("msgs").getJSONObject(0);
        assertEquals("5", row.getString("ID0"));
        assertEquals("推送", row.getString("title0"));
        assertEquals("2024-01-02 03:04:05", row.getString("createTime"));
    }

    @Test
    public void missingOrBrokenPartsGiveDefaults() {
        SafeJsonObject answer = SafeJsonObject.fromString("not json");
        assertNull(answer.parseArray("list", new PayOrder()));
        Article article = new Article();
        article.id = 4;
        answer.fillContentObject("art", article);
        assertEquals(0, article.id);
        assertEquals(DateUtil.createMinDate(), article.createTime);
        assertEquals(DateUtil.createMinDate(), answer.getDate("time"));
    }

    @Test
    public void datesComeInTheServersFormAndOthersAreTheMinimumDateWhichIsNotSent() throws Exception {
        PayOrder[] orders = SafeJsonObject.fromString("{\"list\":[{\"create_time\":\"2024-02-29 13:05:09\"},"
                + "{\"create_time\":\"2024-02-29\"},{\"create_time\":\"1901-01-01 00:00:00\"},{\"create_time\":null},"
                + "{\"create_time\":\"null\"},{\"create_time\":\"\"},{\"create_time\":\"31.12.2020\"}]}").parseArray("list", new PayOrder());
        assertEquals(DateUtil.createDate(2024, 2, 29, 13, 5, 9), orders[0].createTime);
        assertEquals(DateUtil.createMinDate(), orders[1].createTime);
        for (int i = 3; i < orders.length; i++) assertEquals(DateUtil.createMinDate(), orders[i].createTime);

        SafeJsonObject request = new SafeJsonObject();
        request.putModelArray("list", orders);
        JSONArray rows = request.getJSONArray("list");
        assertEquals("2024-02-29 13:05:09", rows.getJSONObject(0).getString("create_time"));
        assertEquals("1901-01-01 00:00:00", rows.getJSONObject(2).getString("create_time"));
        assertFalse(rows.getJSONObject(3).has("create_time"));
    }
}
