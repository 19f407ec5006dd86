package gridselect;

import android.view.View;
import android.widget.TextView;

import net.dalveria.basAct.Act2GridSelectDlg;
import net.dalveria.hly.R;

/**
 * A tap on a cell of Act2GridSelectDlg's first grid: the old cell loses its highlight, the tapped
 * one (its tag is the position) gets it and becomes the dialog's selectedIndex.
 */
public class FirstGridClickListener implements View.OnClickListener {
    Act2GridSelectDlg.FirstGridAdapter adapter;

    public FirstGridClickListener(Act2GridSelectDlg.FirstGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectedView != null)
            adapter.selectedView.setBackgroundResource(R.drawable.art_channel_bg_channel_n);
        adapter.selectedView = (TextView) view;
        ((Act2GridSelectDlg) view.getContext()).selectedIndex = (Integer) view.getTag();
        adapter.selectedView.setBackgroundResource(R.drawable.art_channel_bg_channel_p);
    }
}
