package net.dalveria.basAct;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Wheel of text items for ActPublicDialogSelect. It starts on the item equal to cur, else on the
 * first one.
 */
public class PublicPicker extends WheelView {

    public PublicPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(ArrayList<String> items, String cur) {
        setData(items);
        setDefault(Math.max(0, items.indexOf(cur)));
    }

    public String getSelectedItem() {
        return getSelectedText();
    }

    public int getSelectedIndex() {
        return getValue();
    }
}
