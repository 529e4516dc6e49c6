/*
 * An edit text that shows a clear icon in its right compound-drawable slot while it is focused and
 * holds text, and empties itself when a touch is released over that icon. The focus and
 * text-change callbacks are registered on itself in init. Both switch the icon, and hasFocus is
 * kept so that text changes show the icon only while focused. A static helper also builds a
 * horizontal shake animation.
 */
package com.renritor.renrenhudong.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.renritor.renrenhudong.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * 清空按钮
     */
    private Drawable mClearDrawable;
    /**
     * 获取焦点？
     */
    private boolean hasFocus;
    private Context context;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Slot 2 is the right-hand drawable; if none is given in XML, the built-in clear icon is
        // used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.icon_clear);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
        // icon would have no size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置，在EditText的宽度-图标到控件右边的间距-图标的宽度 和
     * EditText的宽度 - 图标到控件右边的间距之间，且在图标的竖直范围内，我们就算点击了图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClearDrawable != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int x = (int) event.getX();
                    // The icon lies between the width minus total right padding (which includes
                    // the icon) and the width minus plain padding. For example, width 300, padding
                    // 10 and a 40-pixel icon give x between 250 and 290. While the icon is hidden
                    // the two paddings are equal, so the range is empty and no tap clears the
                    // text.
                    boolean isInnerWidth = (x > getWidth() - getTotalPaddingRight()) && x < (getWidth() - getPaddingRight());
                    //获取删除图标的边界，返回一个Rect对象
                    Rect rect = mClearDrawable.getBounds();
                    int height = rect.height();
                    int y = (int) event.getY();
                    //计算图标底部到控件底部的距离
                    int distance = (getHeight() - height) / 2;
                    //判断触摸点是否在竖直范围内
                    boolean isInnerHeight = (y > distance) && (y < (distance + height));
                    // 如果点击位置在X轴的水平范围内 和 Y轴的距离范围内 就那就表示点击了右边的图标
                    if (isInnerHeight && isInnerWidth) {
                        // Clearing fires onTextChanged with empty text, which hides the icon
                        // again.
                        this.setText("");
                    }
                    break;
            }
        }
        // 如果焦点存在的话
        return isFocusable() ? super.onTouchEvent(event) : isFocusable();
    }

    /**
     * 控制清除图标的显示
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are passed back as they are, so only the right slot
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    /**
     * 输入焦点发生改变的时候的回调
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            // Gaining focus reveals the icon only if there is already text to clear.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 输入文字发生改变时的回调
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Text set while unfocused, such as from code, leaves the icon hidden.
        if (hasFocus) {
            setClearIconVisible(text.length() > 0);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation(){
        // Five swings within the animation's 1000 ms.
        this.startAnimation(shakeAnimation(5));
    }

    /**
     * CycleTimes 动画循环的次数
     */
    public static Animation shakeAnimation(int CycleTimes){
        // CycleInterpolator turns the 10-pixel shift into a sine wave, so the view swings between
        // -10 and 10 pixels along x and ends back at its start.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;

    }
}
