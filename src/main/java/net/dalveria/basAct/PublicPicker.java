package net.dalveria.basAct;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * Wheel of text items for ActPublicDialogSelect. It starts on the item equal to cur, else on the
 * first one.
 */
public class PublicPicker extends NumberPicker {
    ArrayList<String> items;

    public PublicPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(ArrayList<String> items, String cur) {
        this.items = items;
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
        setValue(Math.max(0, items.indexOf(cur)));
    }

    public String getSelectedItem() {
        return items.get(getValue());
    }

    public int getSelectedIndex() {
        return getValue();
    }
}
