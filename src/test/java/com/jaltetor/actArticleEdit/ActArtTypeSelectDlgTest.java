package com.jaltetor.actArticleEdit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import app.common.NameStamp;

import java.util.ArrayList;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActArtTypeSelectDlgTest {

    @Test
    public void aTappedCategoryIsTheOneHandedBack() {
        Activity caller = Robolectric.setupActivity(articleDraftAct.class);
        ArrayList<NameStamp> types = new ArrayList<NameStamp>();
        types.add(new NameStamp("健康", 1));
        types.add(new NameStamp("教育", 2));
        types.add(new NameStamp("养老", 3));
        ActArtTypeSelectDlg.start(caller, types, 2, 7);
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, asked.requestCode);

        ActArtTypeSelectDlg dlg = Robolectric.buildActivity(ActArtTypeSelectDlg.class, asked.intent).setup().get();
        assertEquals(1, dlg.selectedIndex);
        RecyclerView grid = (RecyclerView) dlg.findViewById(R.id.recyView);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(2).findViewById(R.id.tv).performClick();
        dlg.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dlg).getResultCode());
        assertEquals("养老", shadowOf(dlg).getResultIntent().getStringExtra("name"));
        assertEquals(3, shadowOf(dlg).getResultIntent().getIntExtra("value", 0));
    }
}
