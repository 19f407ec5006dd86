/*
 * Builds a full-screen guide overlay: a dimmed mask with one clear, dashed-framed cutout, plus
 * arrows and text tips, all inside one RelativeLayout. init must run first, since it stores the
 * screen size, density and activity that every other method uses. The add methods take pixel
 * coordinates from the top left and return the height they used, so callers can stack pieces
 * vertically. show attaches the layout over the activity content, dismiss removes it, and clear
 * empties it for reuse.
 */
package app.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtil;
import net.dalveria.hly.R;

public class GuideOverlay {
    public int screenWidth;
    public int screenHeight;
    public float density;

    Activity activity;
    public RelativeLayout layout;

    /**
     * The listener is set on the whole layout, so a tap anywhere on the overlay, cutout included,
     * reaches it.
     */
    public void init(Activity pActivity, View.OnClickListener listener) {
        screenWidth = AppUtil.getScreenWidth(pActivity);
        screenHeight = AppUtil.getScreenHeight(pActivity);
        density = AppUtil.getDensity();
        activity = pActivity;
        layout = new RelativeLayout(activity);
        layout.setOnClickListener(listener);
    }

    /**
     * Truncates toward zero: with density 1.5, dp(25) gives 37.
     */
    public int dp(int value) {
        return (int)(density * value);
    }

    /**
     * Example with density 2 and area (100, 200, 300, 80): the inset area is left 104, top 204,
     * width 292, height 72. The bands then cover rows 0 to 204, then columns 0 to 104 and 396 to
     * screenWidth across rows 204 to 276, and finally rows 276 to screenHeight.
     */
    public void highlightArea(int left, int top, int width, int height) {
        // masks the screen around the area, leaving a border inset of 2dp on each side
        int left2 = (int)(left + density * 2);
        int top2 = (int)(top + density * 2);
        int width2 = (int)(width - density * 2 * 2);
        int height2 = (int)(height - density * 2 * 2);
        addMaskRect(0,0, screenWidth, top2, Color.parseColor("#aa000000"));
        addMaskRect(0, top2, left2, top2 + height2, Color.parseColor("#aa000000"));
        addMaskRect(left2 + width2, top2, screenWidth, top2 + height2, Color.parseColor("#aa000000"));
        addMaskRect(0, top2 + height2, screenWidth, screenHeight, Color.parseColor("#aa000000"));

        // dashed frame around the highlighted area
        View dashRect = new View(activity);
        // The frame uses the un-inset bounds, so it covers the 2dp strip that the mask leaves
        // clear.
        dashRect.setBackgroundResource(R.drawable.guide_dash_rectangle);
        RelativeLayout.LayoutParams dashRectParam = new RelativeLayout.LayoutParams(width, height);
        dashRectParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        dashRectParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        dashRectParam.setMargins(left, top, 0, 0);
        layout.addView(dashRect, dashRectParam);
    }
    /**
     * A left of -1 centres the 25dp-wide arrow: on a 1080px screen at density 3 that is (1080 -
     * 75) / 2 = 502. Returns the 60dp height so the caller can place the next piece at top +
     * height.
     */
    public int addUpArrow(int left, int top) {
        if (left == -1) {
            left = (int)(screenWidth - density * 25) / 2;
        }
        ImageView arrowsUp = new ImageView(activity);
        arrowsUp.setImageResource(R.drawable.guide_arrows_up);

        int height = (int)(density * 60);
        RelativeLayout.LayoutParams arrowsUpParam = new RelativeLayout.LayoutParams((int) (density * 25), height);
        arrowsUpParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        arrowsUpParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        arrowsUpParam.setMargins(left, top, 0, 0);
        layout.addView(arrowsUp, arrowsUpParam);

        return height;
    }

    /**
     * Unlike addUpArrow, this places the arrow above top, so its bottom edge sits at the given y;
     * -1 for left centres it the same way.
     */
    public int addDownArrow(int left, int top) {
        ImageView arrowsUp = new ImageView(activity);
        arrowsUp.setImageResource(R.drawable.guide_arrows_down);
        if (left == -1) {
            left = (int)(screenWidth - density * 25) / 2;
        }
        int height = (int)(density * 60);
        RelativeLayout.LayoutParams arrowsUpParam = new RelativeLayout.LayoutParams((int)(density * 25), height);
        arrowsUpParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        arrowsUpParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        arrowsUpParam.setMargins(left, top - height, 0, 0);
        layout.addView(arrowsUp, arrowsUpParam);
        return height;
    }

    /**
     * Height allows 26dp per line plus 8dp: two lines at density 2 give 2*26*2 + 16 = 120px. Width
     * -1 is MATCH_PARENT, and centred text spans the whole screen.
     */
    public int addTextTip(int top, int lineCount, String text) {
        int height = (int)(density * lineCount * 26 + density * 8);
        RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(-1, height);
        textViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        textViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        textViewParam.setMargins(0, top, 0, 0);
        TextView tv = new TextView(activity);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setLineSpacing(density * 8, 1.0f);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv.setText(text);
        layout.addView(tv, textViewParam);
        return height;
    }

    /**
     * Takes right and bottom edges rather than a size. Bands with zero or negative size add no
     * view, which happens when the highlighted area touches a screen edge.
     */
    public void addMaskRect(int left, int top, int right, int bottom, int color) {
        int width = right - left;
        int height = bottom - top;
        if (width < 1 || height < 1) {
            return;
        }
        View uiMask = new View(activity);
        uiMask.setBackgroundColor(color);
        RelativeLayout.LayoutParams uiMaskParam = new RelativeLayout.LayoutParams(width, height);
        uiMaskParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        uiMaskParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // Margins act as absolute coordinates only because of the top and left parent alignment
        // rules just above.
        uiMaskParam.setMargins(left, top, 0, 0);
        layout.addView(uiMask, uiMaskParam);
    }

    /**
     * Removes children only; the layout stays attached and its click listener stays set.
     */
    public void clear() {
        layout.removeAllViews();
    }

    /**
     * Adds the layout on top of the activity's existing content; call it only while the layout has
     * no parent, since a view cannot be added twice.
     */
    public void show() {
        FrameLayout.LayoutParams uiMaskParent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        uiMaskParent.gravity = Gravity.LEFT | Gravity.TOP;
        activity.addContentView(layout, uiMaskParent);
    }

    /**
     * Requires an earlier show; otherwise getParent returns null and removeView throws.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup)layout.getParent();
        parent.removeView(layout);
    }
}
