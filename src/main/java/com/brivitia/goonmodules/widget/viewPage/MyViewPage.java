/*
 * Turns off page changes by swiping while noScroll is true: both touch hooks then return false
 * before the parent's handling runs, so a drag is neither intercepted nor consumed.
 */
package com.brivitia.goonmodules.widget.viewPage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores touch input while noScroll is set, so pages cannot be swiped.
 */
public class MyViewPage extends ViewPager {
    /**
     * Starts true, and nothing in this class changes it.
     */
    private boolean  noScroll = true;

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        }else {
            return super.onTouchEvent(ev);
        }

    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }

}
