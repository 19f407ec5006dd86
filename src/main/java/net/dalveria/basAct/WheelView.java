package net.dalveria.basAct;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A wheel of texts that the user turns; the listener hears each text that comes under the mark.
 */
public class WheelView extends NumberPicker {
    public interface OnSelectListener {
        void onSelected(int id, String text);

        void onSelecting(int id, String text);
    }

    private ArrayList<String> data = new ArrayList<String>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<String> list) {
        data = list;
        // The old texts go first, since a shorter list must not be shown over the old range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(list.size() - 1);
        setDisplayedValues(list.toArray(new String[0]));
    }

    public void setDefault(int index) {
        setValue(index);
    }

    public String getSelectedText() {
        return data.get(getValue());
    }

    public int getListSize() {
        return data.size();
    }

    public void setOnSelectListener(final OnSelectListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onSelected(newVal, data.get(newVal));
            }
        });
    }
}
