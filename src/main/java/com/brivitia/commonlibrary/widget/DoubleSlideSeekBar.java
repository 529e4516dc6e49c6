/*
 * Fixes the RangeBarView scale at 0 to 1100 in steps of 1 and remembers a chosen range in mSmall
 * and mBig. Setting a listener rebuilds the scale, which moves both handles to the ends, so the
 * stored range is applied again right after.
 */
package com.brivitia.commonlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 双滑块价格选择条，0到1100(大于1000表示"以上")，每次移动报告左右两个值。
 */
public class DoubleSlideSeekBar extends RangeBarView {
    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 1100;
    private int mSmall = MIN_VALUE;
    private int mBig = MAX_VALUE;

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No listener yet, so moves are not reported until setOnRangeListener runs.
        setDatas(MIN_VALUE, MAX_VALUE, 1, null);
    }

    public void setOnRangeListener(final onRangeListener listener) {
        setDatas(MIN_VALUE, MAX_VALUE, 1, new OnMoveValueListener() {
            @Override
            public void onFinishDraw() {
            }

            @Override
            public void onMoveValue(int leftValue, int rightValue) {
                // The same two ints fill both the position and value arguments.
                listener.onRange(leftValue, rightValue, leftValue, rightValue);
            }
        });
        setValues(mSmall, mBig);
    }

    /**
     * 恢复上次选的区间；还没选过(big不大于small，例如都为0)时为整个范围
     */
    public void initValue(int small, int big) {
        // For example initValue(0, 0) or initValue(500, 200) shows the full 0 to 1100; calling it
        // after setOnRangeListener keeps the listener, since setValues does not replace it.
        if (big <= small) {
            mSmall = MIN_VALUE;
            mBig = MAX_VALUE;
            setValues(MIN_VALUE, MAX_VALUE);
        } else {
            mSmall = small;
            mBig = big;
            setValues(small, big);
        }
    }

    public interface onRangeListener {
        void onRange(float leftPos, float rightPos, int left, int right);
    }
}
