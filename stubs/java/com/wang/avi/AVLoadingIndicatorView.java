// Stand-in for the AVLoadingIndicatorView library's com.wang.avi.AVLoadingIndicatorView (not served by any registry).
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner of eight fading dots in the indicator colour, one step every 100 ms. Every
 * indicator name draws this one.
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffaaaaaa);
    }

    public void setIndicator(String indicator) {
        // One look for every name.
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        int step = (int) (SystemClock.uptimeMillis() / 100 % 8);
        int color = paint.getColor();
        for (int i = 0; i < 8; i++) {
            double a = Math.PI * 2 * i / 8;
            paint.setAlpha(255 * (1 + (i + 8 - step) % 8) / 8);
            canvas.drawCircle(getWidth() / 2f + (float) (Math.cos(a) * r * 0.7), getHeight() / 2f + (float) (Math.sin(a) * r * 0.7), r / 6, paint);
        }
        paint.setColor(color);
        postInvalidateDelayed(100);
    }
}
