package net.dalveria.basWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.SafeJsonObject;
import app.persist.SqlStatement;
import app.util.AppUtil;
import app.util.UserPrefs;

import com.jaltetor.ServerLogin;
import com.jaltetor.actArticleEdit.addArticleAct;
import com.jaltetor.actArticleHot.hotArticleAct;
import com.jaltetor.actArticleHot.hotArticleListAct;
import com.jaltetor.actMe.userEditCardAct;
import com.jaltetor.actReprint.infoArticleListAct;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class basBasWebViewActTest {

    static basBasWebViewAct open(String path) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openWebPage(host, path, true, true);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(basBasWebViewAct.class, started).setup().get();
    }

    static String clipText(Activity act) {
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void opensThePageWithTheTokenCookieAndShowsTitleAndProgress() {
        AppUtil.putPrefString("token", "tk42");
        basBasWebViewAct act = open("P/InfoShow.aspx?id=7");
        WebView web = act.getWebView();

        assertEquals(HttpRequest.getBaseUrl() + "P/InfoShow.aspx?id=7", shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(HttpRequest.getBaseUrl()).contains("token=tk42"));

        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "文章标题");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals("文章标题", ((TextView) act.findViewById(R.id.txt_WebTitle)).getText().toString());
        assertEquals(60, ((ProgressBar) act.findViewById(R.id.wevViewProgressBar)).getProgress());
    }

    @Test
    public void linksInsideThePageAreHandledByTheirScheme() {
        basBasWebViewAct act = open("P/a.aspx");
        WebView web = act.getWebView();
        ShadowWebView shadowWeb = shadowOf(web);
        WebViewClient client = shadowWeb.getWebViewClient();

        client.shouldOverrideUrlLoading(web, "tel:13800000000");
        assertEquals(Intent.ACTION_DIAL, shadowOf(act).getNextStartedActivity().getAction());

        client.shouldOverrideUrlLoading(web, "copy:ABC123");
        assertEquals("ABC123", clipText(act));

        AppUtil.putPrefLong("uid", 55);
        client.shouldOverrideUrlLoading(web, "head:");
        assertEquals(HttpRequest.getBaseUrl() + "P/UserMain2.aspx?u=55",
                shadowOf(act).getNextStartedActivity().getStringExtra("url"));

        client.shouldOverrideUrlLoading(web, "downapp:");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals(HttpRequest.getBaseUrl() + "U/Register.aspx?u=55", clipText(act));

        client.shouldOverrideUrlLoading(web, HttpRequest.getBaseUrl() + "P/b.aspx");
        assertEquals(HttpRequest.getBaseUrl() + "P/b.aspx", shadowWeb.getLastLoadedUrl());
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_close).getVisibility());

        client.shouldOverrideUrlLoading(web, "refresh:");
        assertEquals(HttpRequest.getBaseUrl() + "P/b.aspx", shadowWeb.getLastLoadedUrl());

        client.onReceivedError(web, -2, "down", HttpRequest.getBaseUrl() + "P/b.aspx");
        assertEquals("file:///android_asset/neterr.html", shadowWeb.getLastLoadedUrl());

        client.shouldOverrideUrlLoading(web, "chart:");
        assertTrue(act.isFinishing());

        hotArticleListAct hot = Robolectric.buildActivity(hotArticleListAct.class).setup().get();
        shadowOf(hot.getWebView()).getWebViewClient().shouldOverrideUrlLoading(hot.getWebView(), "webart:42/src/http%3A%2F%2Fa.cn%2F1");
        Intent article = shadowOf(hot).getNextStartedActivity();
        assertEquals(hotArticleAct.class.getName(), article.getComponent().getClassName());
        assertEquals(42, article.getLongExtra("artID", 0));
        assertEquals("http://a.cn/1", article.getStringExtra("url"));
    }

    @Test
    public void editHintsOpenTheEditorsAndBackStepsBackInsideThePageBeforeClosing() {
        basBasWebViewAct act = open("p/InfoShow.aspx?u=1&id=7");
        View hint = act.findViewById(R.id.rl_hint_edit_art);
        assertEquals(View.VISIBLE, hint.getVisibility());
        act.onHintEditUInfoClic(hint);
        assertEquals(userEditCardAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, act.findViewById(R.id.rl_hint_edit_uinfo).getVisibility());

        ShadowWebView shadowWeb = shadowOf(act.getWebView());
        shadowWeb.setCanGoBack(true);
        act.backClick(hint);
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowWeb.getGoBackInvocations());
        assertFalse(act.isFinishing());
        shadowWeb.setCanGoBack(false);
        act.backClick(hint);
        assertTrue(act.isFinishing());

        act = open("p/InfoShow.aspx?u=1&id=7");
        act.onHintEditClick(hint);
        Intent edit = shadowOf(act).getNextStartedActivity();
        assertEquals(addArticleAct.class.getName(), edit.getComponent().getClassName());
        assertEquals(7, edit.getLongExtra("ID", 0));
        assertTrue(act.isFinishing());

        act = open("P/a.aspx");
        assertEquals(View.GONE, act.findViewById(R.id.rl_hint_edit_art).getVisibility());
        act.closeClick(hint);
        assertTrue(act.isFinishing());
    }

    @Test
    public void thePagesSetshareCommandFillsTheShareInfoThatTheBoardShares() {
        basBasWebViewAct act = open("P/a.aspx");
        basWebViewJsCmd bridge = (basWebViewJsCmd) shadowOf(act.getWebView()).getJavascriptInterface("syJsCmd");
        bridge.sendCmd("setshare", "页内标题", "页内摘要", "upFile/x.jpg", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("页内标题", act.shareTitle);
        assertEquals("页内摘要", act.shareContent);
        assertEquals("upFile/x.jpg", act.shareImgUrl);

        act.shareClick(act.findViewById(R.id.btn_share));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals(HttpRequest.getBaseUrl() + "P/a.aspx", clipText(act));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openWebPage(host, "P/a.aspx", true, false);
        act = Robolectric.buildActivity(basBasWebViewAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(View.INVISIBLE, act.findViewById(R.id.btn_share).getVisibility());
    }

    @Test
    public void reprintStoresTheListedArticleLocallyAndDeleteRemovesItThere() throws Exception {
        ServerLogin.logIn();
        long sourceId = HttpRequest.postSync(2, "saveArticle", SafeJsonObject.fromString(
                "{\"title\":\"好文\",\"isRecommend\":1,\"typeCat\":\"TreasureCategory\",\"typeValue\":3}"))
                .data.getLongOrDefault("ID", 0);
        ServerLogin.logIn();

        Intent list = new Intent().putExtra("type", 3).putExtra("category", "TreasureCategory").putExtra("name", "财富");
        infoArticleListAct lister = Robolectric.buildActivity(infoArticleListAct.class, list).setup().get();
        LinearLayout rows = lister.findViewById(R.id.videoList);
        assertTrue(ServerLogin.waitUntil(() -> rows.getChildCount() > 0));
        rows.getChildAt(0).performClick();
        Intent page = shadowOf(lister).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("id=" + sourceId));

        basBasWebViewAct act = Robolectric.buildActivity(basBasWebViewAct.class, page).setup().get();
        act.reprintClick(act.findViewById(R.id.btn_reprint));
        assertTrue(ServerLogin.waitUntil(act::isFinishing));
        Article[] copies = ArticleDao.queryArticles(act, new SqlStatement("rsID=" + sourceId, true), "ID0");
        assertEquals(1, copies.length);
        long copyId = copies[0].id;

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openWebPage(host, "p/InfoShow.aspx?u=" + UserPrefs.getUid() + "&id=" + copyId, true, true);
        act = Robolectric.buildActivity(basBasWebViewAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        act.delClick(act.findViewById(R.id.btn_del));
        assertTrue(ServerLogin.waitUntil(act::isFinishing));
        assertNull(ArticleDao.findById(act, copyId));
    }
}
