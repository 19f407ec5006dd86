/*
 * An EditText with a clear icon as its right compound drawable that empties the field when the
 * icon is tapped. The icon shows only while the field has focus and holds text. Focus changes and
 * text changes both go through setClearIconVisible, and the view registers itself as its own focus
 * and text listener. A static helper builds a horizontal shake animation.
 */
package net.dalveria.basCtrl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import net.dalveria.hly.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon; //清除按钮的drawable
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Compound drawables come in left, top, right, bottom order, so index 2 is the one set on
        // the right.
        clearIcon = getCompoundDrawables()[2]; //取右侧的drawable
        if (clearIcon == null) //没定义图标则给默认的
            clearIcon = getResources().getDrawable(R.drawable.ico_search_clear);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set or the icon
        // would not show.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        setClearIconVisible(false); //初始化清除按钮不显示
        setOnFocusChangeListener(this); //设置焦点改变监听
        addTextChangedListener(this); //设置监听输入文字变化
    }

    /**
     * 因为我们编辑文本框设置了按钮是在内容最右边，所以我们要根据触摸位置x坐标范围来判断是否点击的是在该按钮内
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checks that the icon is currently shown, so taps in the padding area do nothing while it
        // is hidden.
        if(event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Example: width 300, padding 10 and total right padding 50 make x between 250 and 290
            // count as a tap on the icon.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
            if(touchable)
                this.setText("");
        }
        // The event is always passed on, so normal cursor and focus handling still happen.
        return super.onTouchEvent(event);
    }

    /**焦点监听回调*/
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if(hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else
            setClearIconVisible(false);
    }

    /**设置清除图标的显示与影藏，调用setCompoundDrables为EditText绘制上去*/
    protected void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unfocused fields ignore text changes, so programmatic setText never shows the icon on
        // them.
        if(focused)
            setClearIconVisible(s.length() > 0);
    }

    /**设置晃动动画*/
    public void shake() {
        this.setAnimation(createShakeAnimation(5));
    }

    /**晃动动画*/
    public static Animation createShakeAnimation(int counts) {
        TranslateAnimation translateAnimation= new TranslateAnimation(0, 10, 0, 0); //横向晃动
        // CycleInterpolator follows a sine curve, so the view swings between −10 and +10 px; with
        // counts 5 each swing takes 200 ms of the 1000 ms.
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
