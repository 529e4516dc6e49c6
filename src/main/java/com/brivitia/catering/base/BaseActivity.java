package com.brivitia.catering.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity的基类 for screens without a presenter: sets the layout, then initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        initView();
        initData();
    }

    /**
     * 返回的是加载的布局的 id
     */
    protected abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }
}
