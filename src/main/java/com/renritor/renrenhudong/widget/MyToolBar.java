package com.renritor.renrenhudong.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;

/**
 * The title bar of the merchant and web screens: a back button (btnBack), the title and a right
 * action (tvRight). The screens listen to the two buttons themselves. The title starts as the
 * screen's own title, the right action as the layout's android:text (none when not given).
 */
public class MyToolBar extends LinearLayout {
    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvRight;

    public MyToolBar(Context context) {
        this(context, null);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_toolbar, this, true);
        btnBack = findViewById(R.id.btnBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvRight = findViewById(R.id.tvRight);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        setmRightText(a.getString(0));
        a.recycle();
        Activity activity = activityOf(context);
        if (activity != null && activity.getTitle() != null) {
            setmTitle(activity.getTitle().toString());
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public View getBtnBack() {
        return btnBack;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public void setmTitle(String title) {
        tvTitle.setText(title);
    }

    /** An empty text hides the right action. */
    public void setmRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(text == null || text.isEmpty() ? INVISIBLE : VISIBLE);
    }
}
