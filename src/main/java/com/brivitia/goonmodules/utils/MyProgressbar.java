package com.brivitia.goonmodules.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that is given its progress and its maximum together.
 */
public class MyProgressbar extends ProgressBar {

    public MyProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setProgress(int progress, int max) {
        setMax(max);
        setProgress(progress);
    }
}
