package com.brivitia.winshop.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity without a presenter: sets its layout, then lets it find its views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    public void initView() {
    }
}
