package net.dalveria.basCtrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    final int[] got = new int[3];
    final Date[] picked = new Date[1];

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void touch(View v, int action, float x) {
        v.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 5, 0));
    }

    static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void clearEditTextShowsItsIconWhileFocusedWithTextAndClearsOnIt() {
        Activity act = activity();
        ClearEditText edit = new ClearEditText(act);
        act.setContentView(edit);
        edit.requestFocus();
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setText("关键词");
        assertNotNull(edit.getCompoundDrawables()[2]);
        layout(edit, 400, 100);
        touch(edit, MotionEvent.ACTION_UP, 400 - edit.getPaddingRight() - 1);
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void checkBoxTogglesAndDrawsBothStates() {
        CheckBoxSample box = new CheckBoxSample(activity());
        layout(box, 22, 22);
        Canvas canvas = new Canvas(Bitmap.createBitmap(22, 22, Bitmap.Config.ARGB_8888));

        box.toggle();
        assertTrue(box.isChecked());
        assertEquals(1f, box.getProgress(), 0);
        box.draw(canvas);

        box.toggle();
        assertFalse(box.isChecked());
        assertEquals(0f, box.getProgress(), 0);
        box.draw(canvas);
    }

    @Test
    public void flowRadioGroupWrapsWhatDoesNotFitTheLine() {
        FlowRadioGroup group = new FlowRadioGroup(activity());
        for (int i = 0; i < 3; i++) {
            RadioButton b = new RadioButton(group.getContext());
            b.setMinWidth(100);
            b.setMinimumWidth(100);
            group.addView(b);
        }
        layout(group, 300, 400);
        assertEquals(0, group.getChildAt(1).getTop());
        assertEquals(0, group.getChildAt(2).getLeft());
        assertTrue(group.getChildAt(2).getTop() >= group.getChildAt(0).getBottom());
    }

    @Test
    public void dateTimeDialogHandsBackThePickedDateAndTime() {
        DateTimeDialog dialog = new DateTimeDialog(activity(), new Date(), true, d -> picked[0] = d);
        dialog.show();
        ((DatePicker) dialog.findViewById(R.id.dp)).updateDate(2024, 1, 29);
        ((TimePicker) dialog.findViewById(R.id.tp)).setHour(14);
        ((TimePicker) dialog.findViewById(R.id.tp)).setMinute(30);
        assertEquals("2024-02-29 14:30 星期四", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.btnConfirm).performClick();

        Calendar c = Calendar.getInstance();
        c.setTime(picked[0]);
        assertEquals(2024, c.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
        assertEquals(29, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(14, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, c.get(Calendar.MINUTE));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sectionBarAndStarBarReportTheSelectionWhenTheFingerLifts() {
        SectionBar section = new SectionBar(activity());
        section.setData(0, 1, Color.GRAY, Color.RED, new String[]{"0", "1", "2", "3", "4"},
                (start, end, code) -> { got[0] = start; got[1] = end; got[2] = code; }, 7);
        layout(section, 400, 60);
        float x = section.padding + section.edgeMargin + 3 * section.stepWidth;
        touch(section, MotionEvent.ACTION_DOWN, x);
        touch(section, MotionEvent.ACTION_UP, x);
        assertEquals(0, got[0]);
        assertEquals(3, got[1]);
        assertEquals(7, got[2]);

        StartBar stars = new StartBar(activity());
        stars.setup(5, (count, code) -> { got[0] = count; got[2] = code; }, 3);
        layout(stars, 300, 40);
        x = stars.padding + stars.spacing * 3 + 2 * stars.starSize + stars.starSize / 2;
        touch(stars, MotionEvent.ACTION_UP, x);
        assertEquals(3, got[0]);
        assertEquals(3, got[2]);
    }
}
