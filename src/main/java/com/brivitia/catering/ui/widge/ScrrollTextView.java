/*
 * setList replaces the texts and shows the first one at once. startScroll then posts a Runnable
 * that advances the index and reposts itself while more than one text is held. stopScroll removes
 * that Runnable.
 */
package com.brivitia.catering.ui.widge;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notice text that shows the texts of a list in turn, one every three seconds.
 */
public class ScrrollTextView extends AppCompatTextView {
    private static final long INTERVAL = 3000;
    private final List<String> list = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one text the runnable neither changes the text nor reposts, so the loop
            // ends on its own.
            if (list.size() > 1) {
                // Wraps round: with three texts the index runs 0, 1, 2, 0.
                index = (index + 1) % list.size();
                setText(list.get(index));
                postDelayed(this, INTERVAL);
            }
        }
    };

    public ScrrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setList(List<String> texts) {
        list.clear();
        if (texts != null) {
            list.addAll(texts);
        }
        // Reset so that the index fits the new list even when it is shorter than the old one.
        index = 0;
        setText(list.isEmpty() ? "" : list.get(0));
    }

    public void startScroll() {
        // Removing first keeps a second startScroll from running two loops at once.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void stopScroll() {
        removeCallbacks(next);
    }
}
