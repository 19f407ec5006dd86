package com.jaltetor.actMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.jaltetor.actArtMaterial.actArtTemplate;
import com.jaltetor.actArtMaterial.actShowArtSec;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArtMaterialFragmentTest {

    @Test
    public void theMaterialTilesOpenTheTemplateListOrTheirSection() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        GridView grid = (GridView) main.tabs[4].getView().findViewById(R.id.gridview);
        assertEquals(8, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(actArtTemplate.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(actShowArtSec.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("MaterialType", 0));
        assertEquals("观念", intent.getStringExtra("typeName"));

        actShowArtSec page = Robolectric.buildActivity(actShowArtSec.class, intent).setup().get();
        assertEquals("观念", ((android.widget.TextView) page.findViewById(R.id.txt_titleBarTitle)).getText().toString());
        assertTrue(page.getTargetUrl().endsWith("APP/ArtMaterial.aspx?type=7"));
    }
}
