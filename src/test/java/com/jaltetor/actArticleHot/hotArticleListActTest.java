package com.jaltetor.actArticleHot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.SafeJsonObject;
import app.persist.SqlStatement;
import app.util.AppUtil;

import com.jaltetor.ServerLogin;
import com.jaltetor.actArticleEdit.addArticleAct;

import java.net.URLEncoder;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class hotArticleListActTest {

    static Article[] local(Context ctx, String title) {
        SqlStatement where = new SqlStatement("title0=?", true);
        where.addArg(title);
        return ArticleDao.queryArticles(ctx, where, null);
    }

    @Test
    public void aHotArticleLinkOpensItsPageAndCollectingItStoresItAndOpensTheEditor() throws Exception {
        ServerLogin.logIn();
        SafeJsonObject art = SafeJsonObject.fromString("{\"title\":\"热门好文\",\"typeCat\":\"articleCategory\",\"typeValue\":106}");
        long id = HttpRequest.postSync(2, "saveArticle", art).data.getLongOrDefault("ID", 0);
        ServerLogin.logIn();

        hotArticleListAct list = Robolectric.buildActivity(hotArticleListAct.class).setup().get();
        WebView web = (WebView) list.findViewById(R.id.webView_for_bas);
        LinearLayout tabs = (LinearLayout) list.findViewById(R.id.llArtTypeH);
        assertEquals(16, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("p/HotArtList.aspx?tp=6&n=1"));

        String source = "http://example.org/a?b=1";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "webart:" + id + "/" + URLEncoder.encode("来源", "UTF-8") + "/" + URLEncoder.encode(source, "UTF-8"));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(hotArticleAct.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getLongExtra("artID", 0));
        assertEquals(source, open.getStringExtra("url"));

        hotArticleAct page = Robolectric.buildActivity(hotArticleAct.class, open).setup().get();
        page.findViewById(R.id.btnCopy).performClick();
        assertTrue(ServerLogin.waitUntil(page::isFinishing));
        Article copy = local(page, "热门好文")[0];
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(addArticleAct.class.getName(), edit.getComponent().getClassName());
        assertEquals(copy.id, edit.getLongExtra("ID", 0));

        hotArticleAct again = Robolectric.buildActivity(hotArticleAct.class, open).setup().get();
        again.onZhuanZai(again.findViewById(R.id.btnCopy));
        assertTrue(ServerLogin.waitUntil(again::isFinishing));
        assertTrue(shadowOf(again).getNextStartedActivity().getStringExtra("url").endsWith("p/InfoShow.aspx?u=" + copy.uid + "&id=" + copy.id));
        assertEquals(1, local(again, "热门好文").length);
    }

    @Test
    public void reprintTakesTheCopiedLinkAndStoresThePageOnce() throws Exception {
        ServerLogin.logIn();
        String url = ServerLogin.page("hot-reprint.html", "<html><head><title>转载的文章</title></head><body><p>正文</p></body></html>");

        hotArticleListAct list = Robolectric.buildActivity(hotArticleListAct.class).setup().get();
        ClipboardManager clip = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("url", "not a link"));
        list.findViewById(R.id.btn_ZhuanZai).performClick();
        assertEquals("", AppUtil.getPrefString("article_url"));

        clip.setPrimaryClip(ClipData.newPlainText("url", url));
        list.findViewById(R.id.btn_ZhuanZai).performClick();
        assertEquals(url, AppUtil.getPrefString("article_url"));
        ShadowActivity shadow = shadowOf(list);
        assertTrue(ServerLogin.waitUntil(() -> shadow.peekNextStartedActivity() != null));
        Article saved = local(list, "转载的文章")[0];
        assertEquals(saved.id, shadow.getNextStartedActivity().getLongExtra("ID", 0));

        list.findViewById(R.id.btn_ZhuanZai).performClick();
        assertTrue(ServerLogin.waitUntil(() -> shadow.peekNextStartedActivity() != null));
        assertTrue(shadow.getNextStartedActivity().getStringExtra("url").endsWith("&id=" + saved.id));
        assertEquals(1, local(list, "转载的文章").length);
    }
}
