package com.renritor.renrenhudong.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brivitia.commonlibrary.dialog.DefaultLoadingDialog;
import com.renritor.renrenhudong.util.AtyMgr;

/**
 * The base of the app's screens. A screen sets its layout with setContentLayout, which then runs
 * its findViewById, initListener and initView in that order; it gets mContext, a loading dialog
 * and a click listener (this). Open screens are kept in AtyMgr.
 */
public abstract class BaseAty extends AppCompatActivity implements View.OnClickListener {
    protected Context mContext;
    private DefaultLoadingDialog loadingDialog;
    private String loadingText = "加载中...";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AtyMgr.getAppManager().addActivity(this);
    }

    protected void setContentLayout(int layoutResID) {
        setContentView(layoutResID);
        findViewById();
        initListener();
        initView();
    }

    protected abstract void findViewById();

    protected abstract void initListener();

    protected abstract void initView();

    @Override
    public void onClick(View v) {
    }

    public void setLoadingText(String text) {
        loadingText = text;
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new DefaultLoadingDialog(this);
        }
        loadingDialog.showDialog(loadingText);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        AtyMgr.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
