package arttype;

import android.support.v7.widget.GridLayoutManager;

import com.jaltetor.actArticleEdit.ActArtTypeSelectDlg;

/**
 * Every category cell of ActArtTypeSelectDlg takes one column of the grid.
 */
public class ArtTypeSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public ArtTypeSpanLookup(ActArtTypeSelectDlg dlg) {
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
