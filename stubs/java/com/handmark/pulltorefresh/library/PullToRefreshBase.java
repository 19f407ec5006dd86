// Stand-in for the Android-PullToRefresh library's com.handmark.pulltorefresh.library.PullToRefreshBase
// (not served by any registry).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A container that holds its refreshable view. Pulling that view down by PULL_DP or more while
 * it is scrolled to its top calls the refresh listener once, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    static final int PULL_DP = 60;
    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null
                && event.getY() - downY >= PULL_DP * getResources().getDisplayMetrics().density
                && !refreshableView.canScrollVertically(-1)) {
            refreshing = true;
            listener.onRefresh(this);
        }
        return super.dispatchTouchEvent(event);
    }
}
