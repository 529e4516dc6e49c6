/*
 * Text view that scrolls its single line without end whenever the text is wider than the view,
 * without needing real focus.
 */
package com.brivitia.commonlibrary.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯文字：一直当作有焦点，文字超出宽度时不停滚动
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView runs its marquee only while focused or selected, so reporting focus starts it
        // without taking focus from other views.
        return true;
    }
}
