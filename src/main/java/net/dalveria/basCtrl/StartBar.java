/*
 * Draws a row of starCount stars, with the first starIndex shown in the selected image, and lets
 * the user set that count by touch. onLayout sizes each star to 80% of the view height and splits
 * the leftover width into starCount + 1 equal gaps. setup sets the count, listener and request
 * code, then recomputes the gaps. Every touch event updates the count and redraws, and a release
 * reports the count to the listener.
 */
package net.dalveria.basCtrl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import net.dalveria.hly.R;

public class StartBar extends View {
	Context context;
	int width;
	int height;
	int padding;
	int spacing; // 星星之间的间隔
	int resultCode;

	float density = 0;
	StartBarListener listener = null;
	int starCount = 5;
	int starIndex = 0;
	int starSize = 20;
	boolean pressed = false;

	public StartBar(Context context) {
		super(context);
		this.context = context;
	}

	public StartBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public StartBar(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		this.context = ctx;
	}

	/**
	 * 设置StartBar的参数
	 * 
	 * @param star
	 *            星星个数
	 * @param listener
	 *            选中后的事件监听器
	 * @param reqCode
	 *            用来在listener中识别是哪一个StartBar
	 */
	public void setup(int star, StartBarListener listener, int reqCode) {
		this.resultCode = reqCode;
		this.listener = listener;

		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		this.padding = (int) (5 * density);

		this.starCount = star;
		// Example: width 300, density 2, starSize 32 and five stars give spacing (300-20-160)/6 =
		// 20.
		spacing = (width - padding * 2 - starSize * starCount)
				/ (starCount + 1);
	}

	@SuppressLint("WrongCall")
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		this.width = right - left;
		this.height = bottom - top;

		this.starSize = (int) (height * 0.8);

		// density is still 0 when layout happens before setup, so it is read here.
		if (density < 0.5) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			density = dm.density;

		}

		this.padding = (int) (5 * density);
		spacing = (width - padding * 2 - starSize * starCount)
				/ (starCount + 1);

	}

	/**
	 * 设置选中的星星个数
	 */
	public void setStart(int start) {

		starIndex = start;

		invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		// A 10% top offset centres the 80%-tall star vertically.
		int y = (int) (height * 0.1);
		// 画选中的星星
		for (int i = 0; i < starIndex; i++) {
			// Star i starts at padding + spacing*(i+1) + i*starSize, so the first star starts at
			// 10+20+0 = 30.
			drawDrawable(canvas, R.drawable.star_sel, padding + spacing
					* (i + 1) + i * starSize, y, starSize, starSize);
		}

		// 画未选择的星星
		for (int i = starIndex; i < starCount; i++) {
			drawDrawable(canvas, R.drawable.star_nosel, padding + spacing
					* (i + 1) + i * starSize, y, starSize, starSize);
		}

	}

	public void drawDrawable(Canvas dc, int resource, int x, int y, int width,
			int height) {
		Drawable d = context.getResources().getDrawable(resource);
		d.setBounds(x, y, x + width, y + height);

		d.draw(dc);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int mouseX = (int) event.getX();
		int newIdx;
		// Touches left of the first star's left edge select zero stars.
		if (mouseX < padding + spacing) {
			newIdx = 0;
		} else {
			// With padding 10, spacing 20 and starSize 32, x 70 gives 30/52+1 = 1 and x 95 gives
			// 55/52+1 = 2; the result is then clamped to 1..starCount.
			newIdx = (mouseX - padding - spacing - spacing / 2)
					/ (spacing + starSize) + 1;
			if (newIdx < 1)
				newIdx = 1;

			if (newIdx > starCount)
				newIdx = starCount;
		}

		// Redraws only when the count changes, on press, move or release alike.
		if (newIdx != starIndex) {
			starIndex = newIdx;
			invalidate();
		}

		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			listener.onStarSelected(starIndex, resultCode);

		}
		return true;
	}
}
