package net.dalveria.basActView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * 24-hour hour and minute wheels for basChooseTimeAct.
 */
public class basTimePicker extends TimePicker {
    public basTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIs24HourView(true);
    }

    public void setMin(int min) {
        setMinute(min);
    }

    public int getSelectedHour() {
        return getHour();
    }

    public int getSelectedMin() {
        return getMinute();
    }
}
