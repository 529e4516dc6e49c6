/*
 * Base screen that owns a presenter and one reusable progress dialog. onCreate sets the layout,
 * creates the presenter and then runs the initView and initData hooks, so subclasses can find
 * views and use the presenter there. onDestroy hides the dialog and detaches the presenter, which
 * drops its pending requests.
 */
package com.brivitia.goonmodules.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * A screen with a presenter: sets the layout, creates the presenter, then initView and initData.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    protected P presenter;
    public Context context;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before createPresenter, so the presenter and both hooks can use it.
        context = this;
        setContentView(getLayoutId());
        presenter = createPresenter();
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    public void initView() {
    }

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public void showtoast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        showLoading("请稍后...");
    }

    @Override
    public void showLoading(String hint) {
        if (isFinishing()) {
            return;
        }
        // One dialog is created lazily and reused; each call only changes its message and shows it
        // again.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(hint);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        showtoast(message);
    }

    @Override
    public void onErrorCode(BaseModel model) {
    }
}
