package gridselect;

import android.support.v7.widget.GridLayoutManager;

import net.dalveria.basAct.Act2GridSelectDlg;

/**
 * Every cell of Act2GridSelectDlg's second grid takes one column.
 */
public class SecondGridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public SecondGridSpanLookup(Act2GridSelectDlg dlg) {
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
