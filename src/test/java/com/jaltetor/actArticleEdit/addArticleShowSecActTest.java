package com.jaltetor.actArticleEdit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import app.article.ArtTemplate;
import app.article.ArtTemplateDao;

import com.jaltetor.actArtMaterial.actShowArtSec;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two "create" choosers: section tiles, a blank article and (addArticleShowTemAct) the stored templates. */
@RunWith(RobolectricTestRunner.class)
public class addArticleShowSecActTest {

    @Test
    public void tilesBlankAndTemplatesOpenTheirScreens() {
        addArticleShowSecAct sec = Robolectric.setupActivity(addArticleShowSecAct.class);
        RecyclerView tiles = (RecyclerView) sec.findViewById(R.id.recyView);
        tiles.measure(1080, 1920);
        tiles.layout(0, 0, 1080, 1920);
        tiles.getChildAt(1).performClick();
        Intent tile = shadowOf(sec).getNextStartedActivity();
        assertEquals(actShowArtSec.class.getName(), tile.getComponent().getClassName());
        assertEquals(1, tile.getIntExtra("MaterialType", 0));
        assertEquals("图片样式", tile.getStringExtra("typeName"));
        sec.findViewById(R.id.btnCreate).performClick();
        Intent blank = shadowOf(sec).getNextStartedActivity();
        assertEquals(addArticleAct.class.getName(), blank.getComponent().getClassName());
        assertEquals(1, blank.getIntExtra("isAddMyAr", 0));

        ArtTemplate template = new ArtTemplate();
        template.recordId = 57;
        template.title = "保险案例模板";
        ArtTemplateDao.insertWithContext(RuntimeEnvironment.getApplication(), template, true);
        addArticleShowTemAct tem = Robolectric.setupActivity(addArticleShowTemAct.class);
        ListView list = (ListView) tem.findViewById(R.id.listArticle);
        list.getAdapter().getView(0, null, list).performClick();
        Intent fromTemplate = shadowOf(tem).getNextStartedActivity();
        assertEquals(addArticleAct.class.getName(), fromTemplate.getComponent().getClassName());
        assertEquals(57, fromTemplate.getLongExtra("Template", 0));
    }
}
