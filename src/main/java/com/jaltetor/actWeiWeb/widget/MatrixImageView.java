package com.jaltetor.actWeiWeb.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * One full-size picture of the album pager.
 */
public class MatrixImageView extends ImageView {
    public interface OnSingleTapListener {
        void onSingleTap();
    }

    public MatrixImageView(Context context) {
        super(context);
    }
}
