package arttype;

import android.view.View;
import android.widget.TextView;

import com.jaltetor.actArticleEdit.ActArtTypeSelectDlg;

import net.dalveria.hly.R;

/**
 * A tap on a category cell of ActArtTypeSelectDlg: the old cell loses its highlight, the tapped
 * one (its tag is the position) gets it and becomes the dialog's selectedIndex.
 */
public class ArtTypeClickListener implements View.OnClickListener {
    ActArtTypeSelectDlg.GridAdapter adapter;

    public ArtTypeClickListener(ActArtTypeSelectDlg.GridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectedView != null)
            adapter.selectedView.setBackgroundResource(R.drawable.art_channel_bg_channel_n);
        adapter.selectedView = (TextView) view;
        ((ActArtTypeSelectDlg) view.getContext()).selectedIndex = (Integer) view.getTag();
        adapter.selectedView.setBackgroundResource(R.drawable.art_channel_bg_channel_p);
    }
}
