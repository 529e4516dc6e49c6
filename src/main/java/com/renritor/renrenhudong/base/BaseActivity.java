package com.renritor.renrenhudong.base;

import android.os.Bundle;
import android.view.View;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.widget.MyToolBar;

/**
 * The base of the web screens: the layout of getLayout, then initView. A MyToolBar (id myToolBar)
 * in the layout is the screen's title bar: its back button calls OnLeftClick (closes the screen),
 * its right button OnRightClick, and setTitle shows the title on it.
 */
public abstract class BaseActivity extends BaseAty {
    private MyToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        toolBar = findViewById(R.id.myToolBar);
        if (toolBar != null) {
            toolBar.getBtnBack().setOnClickListener(this);
            toolBar.getTvRight().setOnClickListener(this);
        }
        initView();
    }

    protected abstract int getLayout();

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                OnLeftClick();
                break;
            case R.id.tvRight:
                OnRightClick();
                break;
        }
    }

    protected void OnLeftClick() {
        finish();
    }

    protected void OnRightClick() {
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolBar != null) {
            toolBar.setmTitle(String.valueOf(title));
        }
    }

    protected void setLeftShow(boolean show) {
        if (toolBar != null) {
            toolBar.getBtnBack().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the right button, with this icon */
    protected void setRightShow(boolean show, int iconRes) {
        if (toolBar != null) {
            toolBar.getTvRight().setVisibility(show ? View.VISIBLE : View.GONE);
            toolBar.getTvRight().setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
    }
}
