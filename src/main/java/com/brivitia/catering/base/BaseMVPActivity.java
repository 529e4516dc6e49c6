/*
 * Base for screens that use a presenter and the shared BaseView callbacks. Because createPresenter
 * runs after setContentView and before the hooks, initView and initData can use both the views and
 * the presenter. One loading dialog is created on first use and reused, and onDestroy dismisses it
 * and detaches the presenter before the activity goes away.
 */
package com.brivitia.catering.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.brivitia.catering.dialog.LoadingDialog;

/**
 * 抽取P层的Activity的基类: sets the layout, creates the presenter, then initView and initData.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    protected P presenter;
    private LoadingDialog loadingDialog;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        // Created after setContentView and before initView, so the presenter exists by the time
        // either hook runs.
        presenter = createPresenter();
        initView();
        initData();
    }

    /**
     * 返回的是加载的布局的 id
     */
    protected abstract int getLayoutId();

    /**
     * 返回Presenter实例
     */
    protected abstract P createPresenter();

    public void initView() {
    }

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (presenter != null) {
            // Checked because createPresenter may return null; detachView runs before
            // super.onDestroy.
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onErrorCode(BaseModel model) {
    }

    public void showtoast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        // Uses the default hint text.
        showLoading("请稍后...");
    }

    /**
     * One dialog is reused; a later call only changes its hint.
     */
    @Override
    public void showLoading(String hint) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, hint);
        } else {
            loadingDialog.setHint(hint);
        }
        // Showing a dialog on a finishing activity can fail, so it is skipped then while the hint
        // is still updated.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            // hide keeps the dialog for reuse by the next showLoading; only onDestroy dismisses
            // it.
            loadingDialog.hide();
        }
    }
}
