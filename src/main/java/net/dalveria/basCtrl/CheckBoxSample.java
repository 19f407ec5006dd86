/*
 * A round checkbox view that animates between states by driving a single progress value from 0 to
 * 1. Drawing uses two offscreen bitmaps: the back one holds a coloured disc that grows in from the
 * rim, and the front one holds the check drawable, partly erased by a stroked clear circle.
 * setChecked and toggle go through setCheckedAnimated, which either runs an ObjectAnimator on the
 * "progress" property or jumps straight to the end value. onDraw reads the bitmaps, so they must
 * exist before any visible draw, which the constructor and setVisibility ensure.
 */
package net.dalveria.basCtrl;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import net.dalveria.hly.R;

public class CheckBoxSample extends View implements Checkable {
    /**
     * Fraction of the progress range over which the ring first shrinks by up to one stroke width
     * and then grows back.
     */
    private static final float SHRINK_FRACTION = 0.2f;

    /**
     * Animation position from 0 to 1, set directly or through the "progress" property by the
     * animator.
     */
    private float progress;
    /**
     * Starts as a dp count and is replaced in init by the pixel value read from attributes.
     */
    private int size = 22;
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Canvas frontCanvas;
    private Canvas backCanvas;
    private Paint fillPaint;
    private Paint clearPaint;
    private Paint borderClearPaint;
    private Paint borderPaint;
    private boolean checked;
    /**
     * Kept in step by the attach and detach callbacks so that animation runs only while the view
     * is in a window.
     */
    private boolean attachedToWindow;
    private int checkedColor = 0xff3F51B5;
    private int borderColor = 0xffffffff;

    private ObjectAnimator animator;

    private Drawable checkDrawable;

    public CheckBoxSample(Context context) {
        this(context, null);
    }

    public CheckBoxSample(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxSample(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.CheckBox_Sample);
        // Values are read by index into the CheckBox_Sample styleable, and the current field
        // values serve as defaults.
        size = array.getDimensionPixelSize(2, dpToPx(size));
        checkedColor = array.getColor(0, checkedColor);
        borderColor = array.getColor(1, borderColor);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode erases pixels wherever it draws, which is how the holes and cut-outs are made
        // in the offscreen bitmaps.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        borderClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderClearPaint.setColor(0x00000000);
        borderClearPaint.setStyle(Paint.Style.STROKE);
        borderClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(2));

        checkDrawable = context.getResources().getDrawable(R.drawable.check);

        // Bitmaps are only allocated for a visible view; setVisibility creates them later if the
        // view becomes visible.
        if (getVisibility() == VISIBLE) {
            initBitmaps();
        }

        array.recycle();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) initBitmaps();
    }

    void initBitmaps() {
        // Allocates once, and later calls keep the existing bitmaps and their dimensions.
        if (backBitmap == null) {
            backBitmap = Bitmap.createBitmap(dpToPx(size), dpToPx(size), Bitmap.Config.ARGB_8888);
            backCanvas = new Canvas(backBitmap);
            frontBitmap = Bitmap.createBitmap(dpToPx(size), dpToPx(size), Bitmap.Config.ARGB_8888);
            frontCanvas = new Canvas(frontBitmap);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = size;
        // Builds one square spec from size for both axes, taking the mode from whichever incoming
        // spec has the smaller int value.
        int measuredSize = MeasureSpec.makeMeasureSpec(w, MeasureSpec.getMode(Math.min(widthMeasureSpec, heightMeasureSpec)));
        super.onMeasure(measuredSize, measuredSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returning early also keeps a view that never became visible from touching bitmaps that
        // are still null.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        float strokeWidth = dpToPx(2);
        // A stroke as wide as the view makes the clear ring on the front layer wide enough to
        // cover most of the disc.
        borderClearPaint.setStrokeWidth(size);

        // The bitmaps are reused every frame, so old pixels must be wiped or earlier frames would
        // show through.
        backBitmap.eraseColor(Color.TRANSPARENT);

        float radius = getMeasuredWidth() / 2;
        // The first half of progress fills the disc and the second half reveals the tick; at
        // progress 0.25, fillProgress is 0.5 and clearProgress is 0.
        float fillProgress = progress >= 0.5f ? 1 : progress / 0.5f;
        float clearProgress = progress < 0.5f ? 0 : (progress - 0.5f) / 0.5f;
        float shrinkProgress = (checked ? progress : (1 - progress));
        // With a 4 px stroke, shrinkProgress 0.1 cuts the radius by 0.4 px, and 0.3 cuts it by 4 −
        // 1.2 = 2.8 px; from 0.4 upward the radius is unchanged.
        if (shrinkProgress < SHRINK_FRACTION) {
            radius -= strokeWidth * shrinkProgress;
        } else if (shrinkProgress < SHRINK_FRACTION * 2) {
            radius -= strokeWidth - strokeWidth * shrinkProgress;
        }
        borderPaint.setColor(borderColor);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                radius - dpToPx(1), borderPaint);

        fillPaint.setColor(checkedColor);
        backCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                radius, fillPaint);
        // Punches a transparent hole that shrinks as fillProgress rises: full radius at 0 shows no
        // fill, and zero radius at 1 shows a solid disc.
        backCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                radius * (1 - fillProgress), clearPaint);

        canvas.drawBitmap(backBitmap, 0, 0, null);

        frontBitmap.eraseColor(Color.TRANSPARENT);

        int intrinsicWidth = checkDrawable.getIntrinsicWidth();
        int intrinsicHeight = checkDrawable.getIntrinsicHeight();
        int l = (getMeasuredWidth() - intrinsicWidth) / 2;
        int t = (getMeasuredHeight() - intrinsicHeight) / 2;
        checkDrawable.setBounds(l, t, l + intrinsicWidth, t + intrinsicHeight);
        checkDrawable.draw(frontCanvas);

        // The erasing circle shrinks as clearProgress goes from 0 to 1, which changes how much of
        // the tick stays hidden.
        frontCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                radius * (1 - clearProgress), borderClearPaint);

        canvas.drawBitmap(frontBitmap, 0, 0, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    public void setProgress(float progress) {
        // Skips redundant redraws when the animator or a caller sets the same value again.
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        invalidate();

    }

    /**
     * Only stores the value; bitmaps already created keep their size.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public float getProgress() {
        return progress;
    }


    public void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        // onDraw sets the paint colour again from borderColor on every frame as well.
        borderPaint.setColor(this.borderColor);
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private void animateTo(boolean checked) {
        // A single target value makes the animator start from the current getProgress(), so a
        // reversal mid-animation continues from where it is.
        animator = ObjectAnimator.ofFloat(this, "progress", checked ? 1 : 0);
        animator.setDuration(300);
        animator.start();
    }

    public void setCheckedAnimated(boolean checked, boolean animate) {
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;

        // Without a window, or when animation is not wanted, any running animator is cancelled
        // first so it cannot later overwrite the jumped-to progress.
        if (attachedToWindow && animate) {
            animateTo(checked);
        } else {
            cancelAnimation();
            setProgress(checked ? 1 : 0);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setChecked(boolean checked) {
        // Every programmatic and toggle change is animated when the view is attached.
        setCheckedAnimated(checked, true);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public int dpToPx(float dp) {
        if (dp == 0) {
            return 0;
        }
        // Rounds up, so at density 1.5, 22 dp gives 33 px and 1 dp gives 2 px rather than 1.
        return (int) Math.ceil(getContext().getResources().getDisplayMetrics().density * dp);
    }
}
