package com.jaltetor.actArticleEdit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.article.Article;
import app.article.ArticleDao;
import app.util.AppUtil;

import com.jaltetor.actArticle.actArticleChannel;
import com.jaltetor.actMain.MainTabActivity;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.basCtrl.ClearEditText;
import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local article manager, on its tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ArticleEditFragmentTest {
    Application app = RuntimeEnvironment.getApplication();

    void store(long id, String title, int treasureCategory) {
        Article a = new Article();
        a.id = id;
        a.sort = id;
        a.title = title;
        a.treasureCategory = treasureCategory;
        ArticleDao.insert(app, a, true);
    }

    View tab(LinearLayout tabs, String name) {
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (((TextView) tabs.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString().equals(name)) return tabs.getChildAt(i);
        throw new AssertionError("no tab " + name);
    }

    /** The view of main's article edit tab. */
    View editTab(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ArticleEditFragment) return f.getView();
        throw new AssertionError("no edit tab");
    }

    @Test
    public void listsLocalArticlesByCategoryAndSearchAndReloadsOnChanges() {
        store(1, "重疾险要点", 1);
        store(2, "车险续保", 0);
        MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);
        View root = editTab(main);
        ListView list = (ListView) root.findViewById(R.id.listArticle);
        ListAdapter rows = list.getAdapter();
        LinearLayout tabs = (LinearLayout) root.findViewById(R.id.llArtTypeH);
        assertEquals("最新", ((TextView) tabs.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(2, rows.getCount());

        tab(tabs, "健康").performClick();
        assertEquals(1, rows.getCount());
        assertEquals("重疾险要点", ((Article) rows.getItem(0)).title);

        ((ClearEditText) root.findViewById(R.id.boxSearch)).setText("车 续");
        root.findViewById(R.id.btnSearch).performClick();
        assertEquals("车险续保", ((Article) rows.getItem(0)).title);
        assertEquals(1, rows.getCount());

        tab(tabs, "最新").performClick();
        store(3, "年金险", 0);
        BaseActivity.sendModuleBroadcast(app, "onChg_Article", "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows.getCount());
        assertEquals("年金险", ((Article) rows.getItem(0)).title);

        AppUtil.putPrefString("userArtType", "{\"selArr\":[{\"id\":\"CrowdCategory_2\",\"name\":\"旅行\"}],\"otherArr\":[]}");
        BaseActivity.sendModuleBroadcast(app, "onChg_SelArtTypes", "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getChildCount());
        tab(tabs, "旅行");

        root.findViewById(R.id.btnTypeAdd).performClick();
        assertEquals(actArticleChannel.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theKeyboardSearchKeyRunsTheSearch() {
        store(1, "重疾险要点", 1);
        store(2, "车险续保", 0);
        View root = editTab(Robolectric.setupActivity(MainTabActivity.class));
        ClearEditText box = (ClearEditText) root.findViewById(R.id.boxSearch);
        box.setText("车险");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListAdapter rows = ((ListView) root.findViewById(R.id.listArticle)).getAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("车险续保", ((Article) rows.getItem(0)).title);
    }
}
