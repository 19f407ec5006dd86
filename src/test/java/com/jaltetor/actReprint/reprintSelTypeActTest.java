package com.jaltetor.actReprint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.SafeJsonObject;
import app.util.UserPrefs;

import com.jaltetor.ServerLogin;
import com.jaltetor.actArticleEdit.addArticleAct;
import com.jaltetor.actExpert.insExperInfoListAct;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reprint: pick a category, see others' recommended articles in it, collect one into a local copy. */
@RunWith(RobolectricTestRunner.class)
public class reprintSelTypeActTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aCollectedArticleBecomesALocalCopyInItsCategory() throws Exception {
        ServerLogin.logIn();
        long theirs = HttpRequest.postSync(2, "saveArticle", SafeJsonObject.fromString(
                "{\"title\":\"教育金规划\",\"typeCat\":\"TreasureCategory\",\"typeValue\":2,\"isRecommend\":1}")).data.getLongOrDefault("ID", 0);
        ServerLogin.logIn();

        reprintSelTypeAct picker = Robolectric.buildActivity(reprintSelTypeAct.class, new Intent().putExtra("type", "reprint")).setup().get();
        picker.findViewById(R.id.rlType22).performClick();
        Intent listIntent = shadowOf(picker).getNextStartedActivity();
        assertEquals(infoArticleListAct.class.getName(), listIntent.getComponent().getClassName());
        assertEquals("TreasureCategory", listIntent.getStringExtra("category"));

        infoArticleListAct list = Robolectric.buildActivity(infoArticleListAct.class, listIntent).setup().get();
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.videoList);
        assertTrue(ServerLogin.waitUntil(() -> rows.getChildCount() > 0));
        Button collect = (Button) rows.getChildAt(0).findViewById(R.id.btn_reprint);
        assertEquals(theirs, ((Article) collect.getTag()).id);
        collect.performClick();
        assertTrue(ServerLogin.waitUntil(() -> "已收藏".equals(collect.getText().toString())));

        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(addArticleAct.class.getName(), edit.getComponent().getClassName());
        Article copy = ArticleDao.findById(app, edit.getLongExtra("ID", 0));
        assertEquals(theirs, copy.rsId);
        assertEquals(1, copy.isReprint);
        assertEquals(UserPrefs.getUid(), copy.uid);
        assertEquals("教育金规划", copy.title);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已收藏", ((Button) rows.getChildAt(0).findViewById(R.id.btn_reprint)).getText().toString());

        infoArticleListActMy mine = Robolectric.buildActivity(infoArticleListActMy.class, listIntent).setup().get();
        LinearLayout myRows = (LinearLayout) mine.findViewById(R.id.videoList);
        assertEquals(1, myRows.getChildCount());
        assertEquals(copy.id, ((Article) myRows.getChildAt(0).getTag()).id);
    }

    @Test
    public void managingAndPickingOpenTheListOfTheTappedCategory() {
        reprintSelTypeAct mgr = Robolectric.buildActivity(reprintSelTypeAct.class, new Intent().putExtra("type", "Mgr")).setup().get();
        mgr.findViewById(R.id.rlType22).performClick();
        Intent manage = shadowOf(mgr).getNextStartedActivity();
        assertEquals(insExperInfoListAct.class.getName(), manage.getComponent().getClassName());
        assertTrue(manage.getBooleanExtra("isMgr", false));
        assertEquals("TreasureCategory", manage.getStringExtra("category"));

        reprintSelTypeAct pick = Robolectric.buildActivity(reprintSelTypeAct.class,
                new Intent().putExtra("type", "getArticle").putExtra("userID", "7")).setup().get();
        pick.findViewById(R.id.rlType22).performClick();
        Intent mine = shadowOf(pick).getNextStartedActivity();
        assertEquals(infoArticleListActMy.class.getName(), mine.getComponent().getClassName());
        assertEquals("7", mine.getStringExtra("userID"));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void theCategoryPickerKeepsAtMostThreeGroupsAndNeedsOne() {
        Intent ask = new Intent().putExtra("type", "getCategory").putExtra("defType", new int[]{0, 0, 1, 0, 0}).putExtra("isRecommend", 1);
        reprintSelTypeAct picker = Robolectric.buildActivity(reprintSelTypeAct.class, ask).setup().get();
        picker.findViewById(R.id.rlType31).performClick();
        picker.findViewById(R.id.rlType42).performClick();
        picker.findViewById(R.id.rlType51).performClick();
        assertEquals("最多能选三个分类", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.rlType21).performClick();
        picker.findViewById(R.id.rlType51).performClick();
        picker.findViewById(R.id.post_send).performClick();
        assertEquals(100, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) types[i] = chosen.getIntExtra("type" + i, -1);
        assertArrayEquals(new int[]{1, 0, 0, 1, 2}, types);
        assertTrue(chosen.getBooleanExtra("tuiJian", false));

        reprintSelTypeAct empty = Robolectric.buildActivity(reprintSelTypeAct.class, new Intent().putExtra("type", "getCategory")).setup().get();
        empty.findViewById(R.id.post_send).performClick();
        assertEquals("请先选择分类！", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
    }
}
