package net.dalveria.basAct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import app.common.NameStamp;

import java.util.ArrayList;
import java.util.Arrays;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChoiceDialogsTest {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    static ArrayList<NameStamp> stamps(String... names) {
        ArrayList<NameStamp> list = new ArrayList<NameStamp>();
        for (int i = 0; i < names.length; i++) list.add(new NameStamp(names[i], 10 + i));
        return list;
    }

    <T extends Activity> T startedFor(Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    static void tapCell(Activity dlg, int recyclerId, int position) {
        RecyclerView grid = dlg.findViewById(recyclerId);
        grid.measure(0, 0);
        grid.layout(0, 0, 800, 800);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv).performClick();
    }

    @Test
    public void gridSelectReturnsTheTappedNameAndValue() {
        ActGridSelectDlg.start(host, stamps("时事", "财经", "情感"), 11, "选择广告的分类", 211);
        ActGridSelectDlg dlg = startedFor(ActGridSelectDlg.class, 211);
        assertEquals(1, dlg.selectedIndex);
        tapCell(dlg, R.id.recyView, 2);
        dlg.findViewById(R.id.btn_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(dlg).getResultCode());
        assertEquals("情感", shadowOf(dlg).getResultIntent().getStringExtra("name"));
        assertEquals(12, shadowOf(dlg).getResultIntent().getIntExtra("value", 0));
    }

    @Test
    public void twoGridSelectReturnsBothChoices() {
        Act2GridSelectDlg.start(host, stamps("时事", "财经"), 11, "类别", stamps("一", "二", "三"), -1, "子类", 300);
        Act2GridSelectDlg dlg = startedFor(Act2GridSelectDlg.class, 300);
        tapCell(dlg, R.id.recyView, 0);
        tapCell(dlg, R.id.recyView2, 2);
        dlg.findViewById(R.id.btn_confirm).performClick();

        Intent result = shadowOf(dlg).getResultIntent();
        assertEquals("时事", result.getStringExtra("name"));
        assertEquals(10, result.getIntExtra("value", 0));
        assertEquals("三", result.getStringExtra("name2"));
        assertEquals(12, result.getIntExtra("value2", 0));
        assertEquals(2, result.getIntExtra("ind2", 0));
    }

    @Test
    public void publicSelectStartsOnTheCurrentItemAndReturnsThePickedOne() {
        ActivityNavigator.openSelectDialog(host, new ArrayList<String>(Arrays.asList("男", "女", "保密")), "女", 5);
        ActPublicDialogSelect dlg = startedFor(ActPublicDialogSelect.class, 5);
        PublicPicker picker = dlg.findViewById(R.id.Publicpicker);
        assertEquals(1, picker.getSelectedIndex());
        picker.setValue(2);
        dlg.findViewById(R.id.btn_confirm).performClick();

        assertEquals(3001, shadowOf(dlg).getResultCode());
        assertEquals("保密", shadowOf(dlg).getResultIntent().getStringExtra("data"));
        assertEquals(2, shadowOf(dlg).getResultIntent().getIntExtra("index", 0));
    }

    @Test
    public void timeChoiceReturnsHourAndMinute() {
        Intent intent = new Intent(host, basChooseTimeAct.class).putExtra("hour", 9).putExtra("min", 30);
        basChooseTimeAct dlg = Robolectric.buildActivity(basChooseTimeAct.class, intent).setup().get();
        dlg.findViewById(R.id.btn_confirm).performClick();

        assertEquals(3001, shadowOf(dlg).getResultCode());
        assertEquals("9:30", shadowOf(dlg).getResultIntent().getStringExtra("time"));
    }
}
