/*
 * Base fragment that inflates its layout, creates a presenter and runs three init hooks inside
 * onCreateView, then releases the presenter and loading dialog in onDestroy. Unlike the activity
 * base, initData runs before createPresenter, so mPresenter is still unset there and only usable
 * from initView on. The stored root view lets $ search the fragment's own views before the host
 * activity's, and it is cleared in onDestroyView.
 */
package com.brivitia.commonlibrary.base.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivitia.commonlibrary.base.iview.IBaseView;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;
import com.brivitia.commonlibrary.dialog.DefaultLoadingDialog;

/**
 * 项目中所有fragment的基类，统一用这个基类，这里面实现一些	几乎所有界面都要做的通用事情
 *
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements IBaseView {
    protected P mPresenter;
    private DefaultLoadingDialog mLoadingDialog;
    /**
     * Set during onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager; the inflated view is returned
        // below.
        View view = inflater.inflate(layoutId(), container, false);
        // Stored before the init hooks so $ already searches this view inside initView.
        mRootView = view;

        initData();	// 初始化数据

        mPresenter = createPresenter();//创建presenter
        initView();	// 初始化view

        initEvent();
        return view;
    }

    /**
     * 获取布局文件id，此方法是抽象方法，需要子类实现的，子类直接返回一个布局ID即可
     */
    protected abstract int layoutId();

    /**
     * 创建presenter，需要子类重写并提供具体的presenter实例
     */
    protected abstract P createPresenter();

    /**
     * 初始化数据，这里主要是获取上个界面传递过来的值
     */
    public abstract void initData();

    /**
     * 初始化view，findViewById之类的操作
     */
    public abstract void initView();

    /**
     * 业务逻辑操作都放在此方法中
     */
    public abstract void initEvent();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup happens in onDestroy, not onDestroyView, so a fragment kept on the back stack
        // keeps its presenter while its view is gone.
        if (mPresenter != null) {
            mPresenter.removeDisposable();
            mPresenter.detachView();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    /**
     * Searches the fragment's own view first, then the activity's view hierarchy, and returns
     * null when nothing is found or the fragment is detached.
     */
    protected <T extends View> T $(@IdRes int id) {
        // Example: an id that exists only in the activity's layout is returned from the second
        // lookup; after onDestroyView the first lookup is skipped.
        View found = mRootView != null ? mRootView.findViewById(id) : null;
        if (found != null) return (T) found;
        if (getActivity() == null) return null;
        return (T) getActivity().findViewById(id);
    }


    /**
     * 显示默认的加载框
     */
    @Override
    public void showDefaultLoading() {
        // The dialog needs a context, so it is only created while the fragment is attached.
        if (mLoadingDialog == null && getContext() != null)
            mLoadingDialog = new DefaultLoadingDialog(getContext());
        mLoadingDialog.show();
    }

    @Override
    public void showDefaultLoading(@StringRes int strRes) {
        if (mLoadingDialog == null && getContext() != null)
            mLoadingDialog = new DefaultLoadingDialog(getContext());
        mLoadingDialog.showDialog(strRes);
    }

    @Override
    public void showDefaultLoading(String promptMsg) {
        if (mLoadingDialog == null && getContext() != null)
            mLoadingDialog = new DefaultLoadingDialog(getContext());
        mLoadingDialog.showDialog(promptMsg);
    }

    /**
     * 隐藏默认的加载框
     */
    @Override
    public void hideDefaultLoading() {
        // hide keeps the instance for later calls; only onDestroy dismisses it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.hide();
        }
    }

    @Override
    public void showToastSuc(int strRes) {

    }

    @Override
    public void showToastSuc(String promptMsg) {

    }

    @Override
    public void showToastFai(int strRes) {

    }

    @Override
    public void showToastFai(String promptMsg) {

    }
}
