package com.jaltetor.actArticleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.article.Article;
import app.article.ArticleDao;
import app.article.ArticleDraft;
import app.article.ArticleDraftDao;

import java.io.File;
import java.io.FileOutputStream;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The native editor's rules: required fields, the draft it keeps and restores, video links. */
@RunWith(RobolectricTestRunner.class)
public class addWebInfoActRulesTest {

    public static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    static void addPhoto(Activity editor, String path) {
        editor.findViewById(R.id.btn_Add_pic).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", path));
    }

    static EditText text(Activity editor, int index) {
        return (EditText) ((LinearLayout) editor.findViewById(R.id.ll_container)).getChildAt(index);
    }

    @Test
    public void publishingNeedsATitleContentAndAPicture() throws Exception {
        addWebInfoAct editor = Robolectric.setupActivity(addWebInfoAct.class);
        editor.findViewById(R.id.post_send).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.box_title)).setText("养老规划");
        editor.findViewById(R.id.post_send).performClick();
        assertEquals("请先填写文章内容！", ShadowToast.getTextOfLatestToast());

        text(editor, 0).setText("每月定投。");
        editor.findViewById(R.id.post_send).performClick();
        assertEquals("您至少要添加一张图片作为封面！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void aDraftIsKeptOnPauseAndRestoredInTheEditor() throws Exception {
        ActivityController<addWebInfoAct> first = Robolectric.buildActivity(addWebInfoAct.class).setup();
        addWebInfoAct editor = first.get();
        ((EditText) editor.findViewById(R.id.box_title)).setText("教育金");
        text(editor, 0).setText("第一段");
        String path = photo();
        addPhoto(editor, path);
        editor.onAddTitle(null);
        first.pause();
        long draftId = editor.draftId;

        addWebInfoAct restored = Robolectric.buildActivity(addWebInfoAct.class,
                new Intent().putExtra("DraftID", draftId)).setup().get();
        assertEquals("教育金", ((EditText) restored.findViewById(R.id.box_title)).getText().toString());
        LinearLayout sections = (LinearLayout) restored.findViewById(R.id.ll_container);
        assertEquals(3, sections.getChildCount());
        for (int i = 0; i < 3; i++) {
            Object type = sections.getChildAt(i).getTag(R.id.tag_Type);
            assertEquals(editor.contentContainer.getChildAt(i).getTag(R.id.tag_Type), type);
            if (type.equals(R.layout.web_add_info_txt)) assertEquals("第一段", text(restored, i).getText().toString());
            if (type.equals(R.layout.web_add_info_pic)) assertTrue(sections.getChildAt(i).getTag(R.id.tag_Path).toString().length() > 5);
        }
    }

    @Test
    public void aSavedArticleReopensForEditingWithItsSectionsInOrder() {
        Article a = new Article();
        a.id = 71;
        a.title = "存款规划";
        a.json = "{\"title\":\"存款规划\",\"imgArrOld\":[\"upFile/a.jpg\"],\"content\":[{\"type\":\"txt\",\"txt\":\"一\"},"
                + "{\"type\":\"pic\",\"isOld\":1,\"txt\":\"\"},{\"type\":\"txt\",\"txt\":\"二\"}]}";
        ArticleDao.insert(RuntimeEnvironment.getApplication(), a, true);
        addWebInfoAct editor = Robolectric.buildActivity(addWebInfoAct.class,
                new Intent().putExtra("isEdit", 1).putExtra("ID", 71L)).setup().get();
        assertEquals(3, editor.contentContainer.getChildCount());
        assertEquals("一", text(editor, 0).getText().toString());
        assertEquals(R.layout.web_add_info_pic, editor.contentContainer.getChildAt(1).getTag(R.id.tag_Type));
        assertEquals("二", text(editor, 2).getText().toString());
    }

    @Test
    public void aVideoDraftKeepsItsVideoWhenSavedAgain() {
        ArticleDraft draft = new ArticleDraft();
        draft.title = "看视频";
        draft.content = "{\"isVideo\":1,\"strVideo\":\"https://v.qq.com/x/page/k01230y6fj2.html\",\"title\":\"看视频了\",\"content\":[]}";
        long id = ArticleDraftDao.insertWithContext(RuntimeEnvironment.getApplication(), draft, false);
        Robolectric.buildActivity(addWebInfoAct.class, new Intent().putExtra("DraftID", id)).setup().pause();
        assertTrue(ArticleDraftDao.getByIdWithContext(RuntimeEnvironment.getApplication(), id).content.contains("k01230y6fj2"));
    }

    @Test
    public void videoLinksBecomePlayerAddresses() {
        addWebInfoAct editor = Robolectric.buildActivity(addWebInfoAct.class,
                new Intent().putExtra("isVideo", true)).setup().get();
        EditText box = (EditText) editor.findViewById(R.id.box_Video);
        String[][] cases = {
                {"https://v.qq.com/x/page/k01230y6fj2.html", "https://v.qq.com/iframe/player.html?vid=k01230y6fj2&tiny=0&auto=0"},
                {"https://v.qq.com/x/cover/n8x5biv57l5qjrk/a0344fi6zbs.html?vid=b0025xyz12", "https://v.qq.com/iframe/player.html?vid=b0025xyz12&tiny=0&auto=0"},
                {"http://v.youku.com/v_show/id_XNDAzOTg2MDc2.html", "http://player.youku.com/embed/XNDAzOTg2MDc2"},
                {"<iframe frameborder=0 src=\"https://Player.example/Embed/7\" allowfullscreen></iframe>", "https://Player.example/Embed/7"},
                {"https://v.qq.com/x/cover/n8x5biv57l5qjrk", ""},
                {"https://video.example/v/1", ""},
                {"<iframe src=x", ""},
        };
        for (String[] c : cases) {
            box.setText(c[0]);
            editor.parseVideoUrl(false);
            assertEquals(c[0], c[1], editor.videoUrl);
        }
    }
}
