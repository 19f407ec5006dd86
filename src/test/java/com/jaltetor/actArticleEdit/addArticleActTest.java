package com.jaltetor.actArticleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.HttpResult;
import app.http.SafeJsonObject;
import app.persist.SqlStatement;
import app.util.UserPrefs;

import com.jaltetor.ServerLogin;
import com.jaltetor.actMe.SelectPicActivity;
import com.jaltetor.actPush.actSelectArticle;


import net.dalveria.basAct.ActGridSelectDlg;
import net.dalveria.basCtrl.SYRichEditor;
import net.dalveria.basCtrl.SYRichEditorJS;
import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.basWebView.basSYEditorAct;
import net.dalveria.hly.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The web editor: its page's commands come in through the syJsCmd bridge, as the page sends them. */
@RunWith(RobolectricTestRunner.class)
public class addArticleActTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        ServerLogin.logIn();
    }

    static addArticleAct open(Intent extras) {
        return Robolectric.buildActivity(addArticleAct.class, extras).setup().get();
    }

    /** The editor page has loaded and sends a command, as its script does. */
    static SYRichEditor page(addArticleAct act, String cmd, String a1, String a2, String a3, String a4) {
        SYRichEditor editor = (SYRichEditor) act.findViewById(R.id.editor);
        shadowOf(editor).getWebViewClient().onPageFinished(editor, shadowOf(editor).getLastLoadedUrl());
        ((SYRichEditorJS) shadowOf(editor).getJavascriptInterface("syJsCmd")).sendCmd(cmd, a1, a2, a3, a4);
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    static Article stored(String title) {
        SqlStatement byTitle = new SqlStatement("title0=?", true);
        byTitle.addArg(title);
        Article[] found = ArticleDao.queryArticles(RuntimeEnvironment.getApplication(), byTitle, null);
        return found == null ? null : found[0];
    }

    @Test
    public void aNewArticleIsSavedStoredAndShown() throws Exception {
        addArticleAct act = open(new Intent().putExtra("isAddMyAr", 1));
        SYRichEditor editor = (SYRichEditor) act.findViewById(R.id.editor);
        assertEquals(HttpRequest.getBaseUrl() + "APP/Editor/Editor.aspx?u=" + UserPrefs.getUid(), shadowOf(editor).getLastLoadedUrl());

        page(act, "save", "<p>每月存一点</p>", "upFile/web/head.jpg", "养老金怎么存", "三个建议");
        assertTrue(ServerLogin.waitUntil(act::isFinishing));
        Article saved = stored("养老金怎么存");
        assertEquals("<p>每月存一点</p>", saved.content);
        assertEquals("upFile/web/head.jpg", saved.img);
        assertEquals(UserPrefs.getUid(), saved.uid);
        Intent shown = shadowOf(act).getNextStartedActivity();
        assertEquals(basBasWebViewAct.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getStringExtra("url").endsWith("P/InfoShow.aspx?u=" + UserPrefs.getUid() + "&id=" + saved.id));
    }

    @Test
    public void anEditedArticleIsSavedFromTheBackPrompt() throws Exception {
        HttpResult created = HttpRequest.postSync(2, "saveArticle", SafeJsonObject.fromString("{\"title\":\"旧标题\",\"headPic\":\"upFile/a.jpg\"}"));
        Article old = new Article();
        created.data.fillContentObject("art", old);
        ArticleDao.insert(app, old, true);

        addArticleAct act = open(new Intent().putExtra("isEdit", 1).putExtra("ID", old.id));
        assertTrue(shadowOf((SYRichEditor) act.findViewById(R.id.editor)).getLastLoadedUrl().endsWith("&id=" + old.id));
        page(act, "htmlchg", "", "", "", "");
        page(act, "back", "<p>改过</p>", "upFile/a.jpg", "新标题", "");
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_add).performClick();
        assertTrue(ServerLogin.waitUntil(act::isFinishing));
        assertNull(stored("旧标题"));
        assertEquals(old.id, stored("新标题").id);
        assertEquals("<p>改过</p>", stored("新标题").content);
    }

    @Test
    public void editorCommandsInsertAPictureAVideoAndPickTheCategory() throws Exception {
        addArticleAct act = open(new Intent().putExtra("isAddMyAr", 1));
        SYRichEditor editor = page(act, "pic", "", "", "", "");
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getIntExtra("openSel", 0));
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", addWebInfoActRulesTest.photo()));
        assertTrue(ServerLogin.waitUntil(() -> ("" + shadowOf(editor).getLastEvaluatedJavascript()).contains("upFile/web/")));
        String inserted = shadowOf(editor).getLastEvaluatedJavascript();
        assertTrue(inserted.startsWith("javascript:REInsertHtml(") && inserted.contains(HttpRequest.getBaseUrl() + "upFile/web/"));

        act.onAddVideo(null);
        ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText("", "<iframe src='https://v.qq.com/iframe/player.html?vid=x0012abc'></iframe>"));
        act.findViewById(R.id.btnPasteVideo).performClick();
        assertTrue(ServerLogin.waitUntil(() -> shadowOf(editor).getLastEvaluatedJavascript().contains("vid=x0012abc")));
        assertTrue(shadowOf(editor).getLastEvaluatedJavascript().contains("\\u003Ciframe src=\\'https://v.qq.com/iframe/player.html?vid=x0012abc\\'"));

        page(act, "getarttype", "", "", "", "");
        Intent grid = shadowOf(act).getNextStartedActivity();
        assertEquals(ActGridSelectDlg.class.getName(), grid.getComponent().getClassName());
        assertTrue(grid.getStringArrayListExtra("name").contains("健康"));
        shadowOf(act).receiveResult(grid, Activity.RESULT_OK, new Intent().putExtra("name", "健康"));
        page(act, "save", "<p>体检</p>", "upFile/h.jpg", "健康体检", "");
        assertTrue(ServerLogin.waitUntil(act::isFinishing));
        assertEquals(1, stored("健康体检").treasureCategory);
    }

    @Test
    public void relatedArticlesTheAdSectionAndFeedbackGoThroughTheirScreens() throws Exception {
        addArticleAct act = open(new Intent().putExtra("isAddMyAr", 1));
        SYRichEditor editor = page(act, "getreart", "5,6", "", "", "");
        Intent related = shadowOf(act).getNextStartedActivity();
        assertEquals(actSelectArticle.class.getName(), related.getComponent().getClassName());
        assertEquals("5,6", related.getStringExtra("artIDS"));
        shadowOf(act).receiveResult(related, Activity.RESULT_OK, new Intent().putExtra("artArr", new long[]{5, 9}));
        assertEquals("javascript:setTuiJian('5,9');", shadowOf(editor).getLastEvaluatedJavascript());

        page(act, "editartad", "RESecE12", "", "", "");
        Intent ad = shadowOf(act).getNextStartedActivity();
        assertEquals(basSYEditorAct.class.getName(), ad.getComponent().getClassName());
        assertEquals(12, ad.getLongExtra("editADID", 0));
        shadowOf(act).receiveResult(ad, Activity.RESULT_OK, null);
        assertEquals("javascript:reloadArtSection();", shadowOf(editor).getLastEvaluatedJavascript());

        ((android.widget.EditText) act.findViewById(R.id.boxMsg)).setText("希望多些模板");
        act.findViewById(R.id.btn_SendMsg).performClick();
        assertTrue(ServerLogin.waitUntil(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void savingNeedsATitleAndAHeadPicture() {
        addArticleAct act = open(new Intent().putExtra("isAddMyAr", 1));
        page(act, "save", "<p>正文</p>", "", "", "");
        assertEquals("　　请填写标题　　", ShadowToast.getTextOfLatestToast());
        page(act, "save", "<p>正文</p>", "images/gethead.png", "有标题", "");
        assertEquals("　请选择封面图片　", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        assertNull(stored("有标题"));
    }

    @Test
    public void helpModeSavesAPastedLinkOnceAndOpensItInTheEditor() throws Exception {
        String link = ServerLogin.page("help.html", "<html><head><title>重疾险理赔</title></head><body><p>理赔流程</p></body></html>");
        addArticleAct act = open(new Intent());
        assertEquals(android.view.View.VISIBLE, act.findViewById(R.id.ll_ZhuanZai).getVisibility());
        ((android.widget.EditText) act.findViewById(R.id.box_url)).setText(link);
        act.onZhuanZai();
        assertTrue(ServerLogin.waitUntil(() -> stored("重疾险理赔") != null));
        SYRichEditor editor = (SYRichEditor) act.findViewById(R.id.editor);
        assertTrue(shadowOf(editor).getLastLoadedUrl().endsWith("APP/Editor/Editor.aspx?id=" + stored("重疾险理赔").id));
        assertEquals(android.view.View.GONE, act.findViewById(R.id.ll_ZhuanZai).getVisibility());

        addArticleAct again = open(new Intent());
        ((android.widget.EditText) again.findViewById(R.id.box_url)).setText(link);
        again.onZhuanZai();
        assertTrue(ServerLogin.waitUntil(again::isFinishing));
        SqlStatement byTitle = new SqlStatement("title0=?", true);
        byTitle.addArg("重疾险理赔");
        assertEquals(1, ArticleDao.queryArticles(app, byTitle, null).length);
    }

    @Test
    public void anUploadedPictureIsInsertedInAClosedDiv() throws Exception {
        addArticleAct act = open(new Intent().putExtra("isAddMyAr", 1));
        SYRichEditor editor = page(act, "pic", "", "", "", "");
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("photo_path", addWebInfoActRulesTest.photo()));
        assertTrue(ServerLogin.waitUntil(() -> ("" + shadowOf(editor).getLastEvaluatedJavascript()).contains("upFile/web/")));
        assertTrue(shadowOf(editor).getLastEvaluatedJavascript().endsWith("class=\\'divInfoImg\\' /\\u003E\\u003C/div\\u003E\");"));
    }
}
