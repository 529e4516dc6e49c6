package com.brivitia.goonmodules.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * A screen without a presenter: sets the layout, then initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }
}
