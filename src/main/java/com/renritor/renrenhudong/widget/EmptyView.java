package com.renritor.renrenhudong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;

/**
 * What a list shows when it has nothing: a text and a button whose action the screen sets.
 */
public class EmptyView extends LinearLayout {
    private TextView tvEmpty;
    private Button btnEmpty;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true);
        tvEmpty = findViewById(R.id.tvEmpty);
        btnEmpty = findViewById(R.id.btnEmpty);
    }

    public void setText(String text) {
        tvEmpty.setText(text);
    }

    /** An empty text hides the button. */
    public void setBtnText(String text) {
        btnEmpty.setText(text);
        btnEmpty.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    /** Hides the button. */
    public void hitbtn() {
        btnEmpty.setVisibility(GONE);
    }

    public void setOnBtnClickListener(View.OnClickListener listener) {
        btnEmpty.setOnClickListener(listener);
    }
}
