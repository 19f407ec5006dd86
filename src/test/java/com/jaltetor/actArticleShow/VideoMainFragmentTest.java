package com.jaltetor.actArticleShow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.SafeJsonObject;
import app.persist.SqlStatement;

import com.jaltetor.ServerLogin;
import com.jaltetor.actArticleEdit.addArticleAct;
import com.jaltetor.actExpert.insExperInfoListAct;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoMainFragmentTest {

    @Test
    public void theArticleListPullsSearchesPicksATypeAndLetsTheManagerDelete() throws InterruptedException {
        ServerLogin.logIn();
        SafeJsonObject art = SafeJsonObject.fromString("{\"title\":\"养老规划\",\"typeCat\":\"articleCategory\",\"typeValue\":106}");
        assertEquals(1, HttpRequest.postSync(2, "saveArticle", art).code);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InsVideoMainActNew.class).putExtra("isMgr", true);
        InsVideoMainActNew act = Robolectric.buildActivity(InsVideoMainActNew.class, start).setup().get();
        final LinearLayout list = (LinearLayout) act.fragment.rootView.findViewById(R.id.videoList);
        assertNull(list.getChildAt(0).getTag());

        AppHomeFragmentTest.pullDown(act.fragment.refreshView);
        assertTrue(ServerLogin.waitUntil(() -> list.getChildAt(0).getTag() instanceof Article));
        assertEquals("养老规划", ((Article) list.getChildAt(0).getTag()).title);

        act.fragment.rootView.findViewById(R.id.btnShowSelType).performClick();
        Intent types = shadowOf(act).getNextStartedActivity();
        assertTrue(types.getBooleanExtra("isMgr", false));
        ArticleTypeMainAct picker = Robolectric.buildActivity(ArticleTypeMainAct.class, types).setup().get();
        ListView typeList = (ListView) picker.findViewById(R.id.listType);
        typeList.performItemClick(typeList.getAdapter().getView(2, null, typeList), 2, 2);
        Intent byType = shadowOf(picker).getNextStartedActivity();
        assertEquals(insExperInfoListAct.class.getName(), byType.getComponent().getClassName());
        assertEquals(3, byType.getIntExtra("type", 0));
        assertEquals("InsTypeCategory", byType.getStringExtra("category"));
        assertTrue(picker.isFinishing());

        act.fragment.rootView.findViewById(R.id.txtSearch).performClick();
        insVideoSearchAct search = Robolectric.buildActivity(insVideoSearchAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        EditText box = (EditText) search.findViewById(R.id.boxSearch);
        LinearLayout found = (LinearLayout) search.findViewById(R.id.videoList);
        box.setText("没有的词");
        search.onSearchClick(null);
        assertEquals("没有您要搜索的内容！", ((TextView) search.findViewById(R.id.txtMsgNoDown)).getText().toString());
        box.setText("养老");
        search.onSearchClick(null);
        assertEquals(1, found.getChildCount());
        found.getChildAt(0).findViewById(R.id.btn_edit_item).performClick();
        assertEquals(addArticleAct.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        found.getChildAt(0).findViewById(R.id.btn_del_item).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getWindow().findViewById(R.id.alert_add).performClick();
        assertTrue(ServerLogin.waitUntil(() -> list.getChildAt(0).getTag() == null));
        assertNull(ArticleDao.queryArticles(search, new SqlStatement("title0='养老规划'", false), null));
    }

    @Test
    public void theKeyboardSearchKeyRunsTheVideoSearch() {
        Article a = new Article();
        a.id = 5;
        a.title = "养老规划";
        ArticleDao.insert(RuntimeEnvironment.getApplication(), a, true);
        insVideoSearchAct search = Robolectric.setupActivity(insVideoSearchAct.class);
        EditText box = (EditText) search.findViewById(R.id.boxSearch);
        box.setText("养老");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, ((LinearLayout) search.findViewById(R.id.videoList)).getChildCount());
    }
}
