package com.jaltetor.actMain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.http.SafeJsonObject;

import com.jaltetor.actArtMaterial.actArtTemplate;
import com.jaltetor.actArticleEdit.addArticleAct;

import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArtTemplateFragmentTest {

    static void syncTemplates(MainTabActivity ctx, String rows) {
        new SvrMain().syncArtTemplates(ctx, SafeJsonObject.fromString("{\"artTempArr\":[" + rows + "]}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTemplateTabListsTheNewestSortFirstOpensTheEditorAndReloads() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        syncTemplates(main, "{\"ID0\":\"11\",\"title0\":\"低\",\"sort01\":\"1\"},{\"ID0\":\"12\",\"title0\":\"高\",\"sort01\":\"5\"}");
        GridView grid = (GridView) main.tabs[3].getView().findViewById(R.id.gridview);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(3, adapter.getCount());

        View blank = adapter.getView(0, null, grid);
        grid.performItemClick(blank, 0, 0);
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("isAddMyAr", 0));
        View first = adapter.getView(1, null, grid);
        grid.performItemClick(first, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(addArticleAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, intent.getLongExtra("Template", 0));

        syncTemplates(main, "{\"ID0\":\"13\",\"title0\":\"新\",\"sort01\":\"9\"}");
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void theTemplateListShowsTheSameTemplatesAndOpensTheEditor() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        syncTemplates(main, "{\"ID0\":\"21\",\"title0\":\"甲\",\"sort01\":\"2\"},{\"ID0\":\"22\",\"title0\":\"乙\",\"sort01\":\"7\"}");
        actArtTemplate list = Robolectric.buildActivity(actArtTemplate.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listArticle);
        assertEquals(2, listView.getAdapter().getCount());
        listView.getAdapter().getView(0, null, listView).performClick();
        assertEquals(22, shadowOf(list).getNextStartedActivity().getLongExtra("Template", 0));

        syncTemplates(main, "{\"ID0\":\"23\",\"title0\":\"丙\",\"sort01\":\"1\"}");
        assertEquals(1, listView.getAdapter().getCount());
    }
}
