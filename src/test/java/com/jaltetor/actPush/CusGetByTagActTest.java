package com.jaltetor.actPush;

import static org.junit.Assert.assertEquals;

import android.widget.GridLayout;
import android.widget.TextView;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen nothing in the app opens, started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class CusGetByTagActTest {

    @Test
    public void shareByTagShowsTenTagCells() {
        CusGetByTagAct act = Robolectric.buildActivity(CusGetByTagAct.class).setup().get();
        assertEquals("请选择分享客户", ((TextView) act.findViewById(R.id.txt_titleBarTitle)).getText().toString());
        assertEquals(10, ((GridLayout) act.findViewById(R.id.gridTags)).getChildCount());
    }
}
