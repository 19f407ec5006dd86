package com.jaltetor.actExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.Article;
import app.article.ArticleDao;
import app.util.UserPrefs;

import com.jaltetor.actArticleEdit.addArticleAct;
import com.jaltetor.actArticleEdit.addWebInfoAct;
import com.jaltetor.ServerLogin;

import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class insExperInfoListActTest {

    static String title(LinearLayout list, int i) {
        return ((Article) list.getChildAt(i).getTag()).title;
    }

    @Test
    public void listsTheCategoryInItsOrderMovesDeletesAndLinksOut() {
        ServerLogin.logIn();
        ServerLogin.call(2, "saveArticle", "{\"title\":\"甲\",\"typeCat\":\"TreasureCategory\",\"typeValue\":2}");
        ServerLogin.call(2, "saveArticle", "{\"title\":\"乙\",\"typeCat\":\"TreasureCategory\",\"typeValue\":2}");
        ServerLogin.call(2, "saveArticle", "{\"title\":\"丙\",\"typeCat\":\"CrowdCategory\",\"typeValue\":2}");
        SvrMain.syncArticles(RuntimeEnvironment.getApplication(), ServerLogin.call(2, "getInfoArticle", "{}"));
        insExperInfoListAct act = Robolectric.buildActivity(insExperInfoListAct.class, new Intent()
                .putExtra("category", "TreasureCategory").putExtra("type", 2).putExtra("isMgr", true)).setup().get();
        assertEquals("教育", ((TextView) act.findViewById(R.id.txt_titleBarTitle)).getText().toString());
        LinearLayout list = (LinearLayout) act.findViewById(R.id.videoList);
        assertEquals(2, list.getChildCount());
        assertEquals("乙", title(list, 0));

        list.getChildAt(0).findViewById(R.id.btn_down).performClick();
        assertTrue(ServerLogin.waitUntil(() -> title(list, 0).equals("甲")));
        list.getChildAt(0).findViewById(R.id.btn_del_item).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getWindow().findViewById(R.id.alert_add).performClick();
        assertTrue(ServerLogin.waitUntil(() -> list.getChildCount() == 1));
        assertEquals("乙", title(list, 0));
        list.getChildAt(0).findViewById(R.id.btn_edit_item).performClick();
        Intent edit = shadowOf(act).getNextStartedActivity();
        assertEquals(addArticleAct.class.getName(), edit.getComponent().getClassName());
        assertEquals(((Article) list.getChildAt(0).getTag()).id, edit.getLongExtra("ID", 0));

        act.findViewById(R.id.btnAdd).performClick();
        Intent add = shadowOf(act).getNextStartedActivity();
        assertEquals(addWebInfoAct.class.getName(), add.getComponent().getClassName());
        assertEquals("TreasureCategory", add.getStringExtra("category"));
        assertEquals(2, add.getIntExtra("type", 0));
        act.findViewById(R.id.my_headImg).performClick();
        assertEquals(basBasWebViewAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.findViewById(R.id.btnPhone).performClick();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + UserPrefs.getTel(), call.getDataString());
        act.findViewById(R.id.btnChat).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void removingTheLastArticleShowsTheEmptyMessage() {
        ServerLogin.logIn();
        Article a = new Article();
        a.id = 61;
        a.title = "甲";
        a.treasureCategory = 2;
        ArticleDao.insert(RuntimeEnvironment.getApplication(), a, true);
        insExperInfoListAct act = Robolectric.buildActivity(insExperInfoListAct.class, new Intent()
                .putExtra("category", "TreasureCategory").putExtra("type", 2)).setup().get();
        assertEquals(View.GONE, act.findViewById(R.id.txtMsgNoDown).getVisibility());
        ArticleDao.deleteById(act, 61);
        act.loadItems();
        assertEquals(View.VISIBLE, act.findViewById(R.id.txtMsgNoDown).getVisibility());
    }
}
