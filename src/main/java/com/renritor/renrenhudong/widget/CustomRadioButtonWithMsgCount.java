/*
 * A tab-style item made of an icon, a title and a message-count badge, inflated from a layout on a
 * white background. XML attributes set the icon, the title text and size and an initial badge
 * text. setSelected passes the selected state down to the icon and title. setMsgCount shows, hides
 * and resizes the badge at run time.
 */
package com.renritor.renrenhudong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;

public class CustomRadioButtonWithMsgCount extends RelativeLayout {

    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvCount;

    public CustomRadioButtonWithMsgCount(Context context) {
        this(context, null);
    }

    public CustomRadioButtonWithMsgCount(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRadioButtonWithMsgCount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // layout
        LayoutInflater.from(context).inflate(R.layout.layout_custom_radio_button_with_msg_count, this);
        // bg color
        setBackgroundColor(Color.WHITE);
        // init views
        mIvIcon = findViewById(R.id.iv_icon);
        mTvTitle = findViewById(R.id.tv_title);
        mTvCount = findViewById(R.id.tv_count);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRadioButtonWithMsgCount);
            // icon - resource
            int iconResId = a.getResourceId(1, 0);
            if (iconResId != 0) {
                // The icon is applied as a background, not as the image source.
                mIvIcon.setBackgroundResource(iconResId);
            }
            // title - text
            int titleResId = a.getResourceId(3, 0);
            if (titleResId != 0) {
                mTvTitle.setText(titleResId);
            }
            // title - text size
            int titleTextSize = a.getDimensionPixelSize(2, 0);
            // The size is already in pixels, so it is applied with the pixel unit and not scaled
            // again.
            if (titleTextSize != 0) {
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }
            // msg count - text
            int msgCountResId = a.getResourceId(0, 0);
            // The badge starts hidden unless a text resource was given.
            mTvCount.setVisibility(msgCountResId == 0 ? View.GONE : View.VISIBLE);
            if (msgCountResId != 0) {
                mTvCount.setText(msgCountResId);
            }
            // end
            a.recycle();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The children get the same state so that their state-dependent drawables and colours
        // follow the tab.
        mTvTitle.setSelected(selected);
        mIvIcon.setSelected(selected);
    }

    public void setMsgCount(int msgCount) {
        // Guards against calls where the badge view was not found in the layout.
        if (mTvCount == null) return;
        // Zero hides the badge. Counts below 10 use the small shape and larger counts the wide
        // one; above 99 a single fixed character replaces the number. For example, 7 shows "7" on
        // the small shape and 150 shows the character on the wide shape. A negative count also
        // takes the small shape and shows its minus sign.
        if (msgCount == 0) {
            mTvCount.setVisibility(View.GONE);
        } else {
            mTvCount.setVisibility(View.VISIBLE);
            mTvCount.setBackgroundResource(msgCount < 10 ? R.drawable.shape_orange_msg : R.drawable.shape_orange_msg_max);
            mTvCount.setText(msgCount > 99 ? "\u2026" : String.valueOf(msgCount));
        }
    }
}
