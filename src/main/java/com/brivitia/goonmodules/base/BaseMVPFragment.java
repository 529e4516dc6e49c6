/*
 * Base page that owns a presenter and a reusable progress dialog. onCreateView inflates the layout
 * into baseView without attaching it, records the host activity as context, creates the presenter
 * and runs initView and initData before returning the view. onDestroyView hides the dialog and
 * detaches the presenter, so a page whose view is recreated gets a new presenter from
 * createPresenter.
 */
package com.brivitia.goonmodules.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * A page with a presenter: inflates the layout into baseView, creates the presenter, then
 * initView and initData.
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends Fragment implements BaseView {
    protected P presenter;
    protected View baseView;
    public Context context;
    private ProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated before the hooks run, so initView can look up views through baseView.
        baseView = inflater.inflate(getLayoutId(), container, false);
        context = getActivity();
        presenter = createPresenter();
        initView();
        initData();
        return baseView;
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showLoading() {
        showLoading("请稍后...");
    }

    @Override
    public void showLoading(String hint) {
        if (loadingDialog == null) {
            // Built on the host activity captured in onCreateView and reused afterwards, with a
            // new message each time.
            loadingDialog = new ProgressDialog(context);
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
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorCode(BaseModel model) {
    }
}
