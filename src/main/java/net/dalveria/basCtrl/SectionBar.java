/*
 * Draws a horizontal scale with one tick per label and two handles that mark a range of tick
 * indices, and lets the user move the handles by touch. setData must be called before the view
 * does anything: while labels is null, drawing is skipped and touches are not consumed. Tick
 * spacing (stepWidth) depends on the view width, so onLayout recomputes it once the real width is
 * known. A press snaps to the nearest tick and moves the handles, and a release passes both
 * indices and the request code to the listener.
 */
package net.dalveria.basCtrl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import net.dalveria.hly.R;

public class SectionBar extends View {

	Context context;
	int startIndex = 0;
	int endIndex = 1;
	int width, height;
	String[] labels = null;
	SectionBarListener listener = null;
	int lineColor, selectedColor;
	boolean pressed = false;
	int centerY, padding, edgeMargin, stepWidth;
	float density;
	int resultCode;

	public SectionBar(Context context) {
		super(context);
		this.context = context;
	}

	public SectionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SectionBar(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		this.context = ctx;
	}

	/**
	 * 设置SectionBar的参数
	 * 
	 * @param startIndex
	 *            初始时左按钮的位置
	 * @param endIndex
	 *            初始时右按钮的位置
	 * @param lineColor
	 *            没有选反的线的颜色
	 * @param selectedColor
	 *            选中后的颜色
	 * @param items
	 *            各个刻度下面的说明
	 * @param listener
	 *            选中后的事件监听器
	 * @param reqCode
	 *            用来在listener中识别是哪一个sectionbar
	 */
	public void setData(int startIndex, int endIndex, int lineColor,
			int selectedColor, String[] items, SectionBarListener listener,
			int reqCode) {
		this.labels = items;
		this.resultCode = reqCode;
		this.listener = listener;

		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.lineColor = lineColor;
		this.selectedColor = selectedColor;
		// Sizes are in dp scaled by density; the bar is 30dp tall, so centerY is its vertical
		// middle at 15dp.
		edgeMargin = (int) (18 * density);
		centerY = (int) (30 * density / 2);
		this.listener = listener;
		padding = (int) (5 * density);
		// Example at density 2 with width 400 and five labels: padding 10, edgeMargin 36,
		// stepWidth (400-20-72)/4 = 77. Width is still 0 if this runs before layout.
		stepWidth = (width - padding * 2 - edgeMargin * 2)
				/ (labels.length - 1);
	}

	@SuppressLint("WrongCall")
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		this.width = right - left;
		this.height = bottom - top;
		if (labels == null) {
			return;

		}
		padding = (int) (5 * density);
		stepWidth = (width - padding * 2 - edgeMargin * 2)
				/ (labels.length - 1);
	}

	/**
	 * 设置左右两个按钮的位置
	 */
	public void setRange(int start, int end) {

		startIndex = start;
		endIndex = end;

		invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		if (labels == null) {
			return;
		}

		Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		p1.setStrokeWidth(2 * density);
		p1.setColor(lineColor);

		// xBeg is the x of tick 0, and xLenght is the x of the last tick.
		int xBeg = padding + edgeMargin;
		int xLenght = width - padding - edgeMargin;
		// 画两头

		drawDrawable(canvas, R.drawable.sectionbarleft, padding, 0,
				(int) (18 * density), (int) (30 * density));
		drawDrawable(canvas, R.drawable.sectionbarright, width - padding
				- edgeMargin, 0, (int) (18 * density), (int) (30 * density));

		// 画中间部分
		drawDrawable(canvas, R.drawable.sectionbarbg, xBeg, 0, xLenght - xBeg,
				(int) (30 * density));
		// 画横线
		canvas.drawLine(xBeg, centerY, xLenght, centerY, p1);
		// 画中间的刻度
		int h = (int) (5 * density);
		for (int i = 0; i < labels.length; i++) {
			float x = xBeg + i * stepWidth;
			canvas.drawLine(x, centerY - h, x, centerY + h, p1);
		}

		// 选中部分
		p1.setColor(selectedColor);
		canvas.drawLine(xBeg + startIndex * stepWidth, centerY, xBeg
				+ endIndex * stepWidth, centerY, p1);

		// Recolours the ticks from startIndex up to, but not including, endIndex.
		for (int i = startIndex; i < endIndex; i++) {
			float x = xBeg + i * stepWidth;
			canvas.drawLine(x, centerY - h, x, centerY + h, p1);
		}

		// 左小按钮
		drawDrawable(canvas, R.drawable.sectionbarbtn, (int) (xBeg + startIndex
				* stepWidth - 7 * density), 0, (int) (14 * density),
				(int) (30 * density));
		// 右小按钮
		drawDrawable(canvas, R.drawable.sectionbarbtn1, (int) (xBeg + endIndex
				* stepWidth - 7 * density), 0, (int) (14 * density),
				(int) (30 * density));
	}

	public void drawLabel(Canvas canvas, String text, int x, int y, int color,
			int size) {
		Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		p1.setTextSize(size);
		p1.setColor(color);

		canvas.drawText(text, x, y + size / 2, p1);
	}

	public void drawDrawable(Canvas dc, int resource, int x, int y, int width,
			int height) {
		Drawable d = context.getResources().getDrawable(resource);
		d.setBounds(x, y, x + width, y + height);

		d.draw(dc);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (labels == null) {
			return false;
		}
		int mouseX = (int) event.getX();

		// Adding half a step before the integer division rounds to the nearest tick: with xBeg 46
		// and stepWidth 77, a touch at x 90 gives (90-46+38)/77 = 1.
		int idx = (mouseX - edgeMargin - padding + stepWidth / 2) / stepWidth;
		if (idx < 0) {
			idx = 0;
		}
		if (idx >= labels.length) {
			idx = labels.length - 1;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int start = startIndex, end = endIndex;
			// A touch strictly between the handles collapses both onto that tick. Otherwise one
			// handle moves: with start 1 and end 3, idx 2 sets both to 2, idx 0 moves start, and
			// idx 4 moves end.
			if (idx > startIndex && idx < endIndex) {
				startIndex = idx;
				endIndex = idx;
			} else {
				if (idx <= startIndex) {
					startIndex = idx;
				} else {
					endIndex = idx;
				}
			}

			// Redraws only when a handle actually moved.
			if (start != startIndex || end != endIndex) {
				this.invalidate();
			}

		}

		// Move events change nothing; only a press updates the handles, and only a release reports
		// them.
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			listener.onSectionSelected(startIndex, endIndex, resultCode);

		}

		// Returning true keeps the rest of the gesture, including the release, coming to this
		// view.
		return true;
	}
}
