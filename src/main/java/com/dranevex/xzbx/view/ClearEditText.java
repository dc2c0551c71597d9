/*
 * Provides a text field that shows a clear icon on its right edge while it has focus and holds
 * text. It hides the icon when focus is lost. It listens to its own focus and text changes to
 * decide when the icon shows. Touch release is hit-tested against the icon's horizontal span to
 * empty the field. An optional ClearTextListener is told when the text is cleared and when focus
 * is lost. A static helper builds a one-second horizontal shake animation.
 */
package com.dranevex.xzbx.view;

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

import com.dranevex.xzbx.R;

/**
 * 带删除键的EditText
 *
 */
public class ClearEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable clearDrawable;

    /**
     * 控件是否有焦点
     */
    private boolean focused;

    /**
     * May be null. Every callback site checks for null before calling it.
     */
    private ClearTextListener clearTextListener;

    public interface ClearTextListener {
        /**
         * 点击清除文字后
         */
        public void onClear();

        /**
         * 文字清除失去焦点后
         */
        public void onFocusLost();

    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearTextListener getClearTextLisonner() {
        return clearTextListener;
    }

    public void setClearTextLisonner(ClearTextListener clearTextListener) {
        this.clearTextListener = clearTextListener;
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片,获取图片的顺序是左上右下（0,1,2,3）,这里取2
        clearDrawable = this.getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.mipmap.search_clear);
        }
        // setCompoundDrawables uses the drawable's own bounds rather than its intrinsic size, so
        // without these bounds the icon would draw with zero size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度
     * - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_UP is tested, so a press that slides onto the icon and lifts there still
        // counts as a tap. Vertical position is ignored.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                    // getTotalPaddingRight includes the icon width and drawable padding. For
                    // example, with width 300, total right padding 60 and right padding 12, a
                    // release counts when 240 < x < 288.
                    boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
                            && (event.getX() < (getWidth() - getPaddingRight()));
                    if(isInnerWidth){
                    //删除编辑框内容
                        this.setText("");
                        if(clearTextListener !=null) clearTextListener.onClear(); //回调清空文本内容
                    }
            }
        }

        // The event always reaches the superclass, so normal focus and cursor handling still run
        // after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Kept so that onTextChanged changes the icon only while focused. Text set while unfocused
        // leaves the icon hidden.
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
            if(clearTextListener !=null )clearTextListener.onFocusLost();
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Only the right slot is replaced. The left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        if (focused) {
            // Clearing through the icon makes s empty here, which hides the icon again.
            setClearIconVisible(s.length() > 0);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {


    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    /**
     * 设置晃动动画
     */
    public void startShake() {
        // With 5 cycles over the 1000 ms duration, the field swings back and forth five times in
        // one second.
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts
     *            1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // Under CycleInterpolator the offset follows a sine wave, so x moves between -10 and +10
        // pixels and ends back at 0.
        Animation translateAnimation = new TranslateAnimation(0, 10f, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
