/*
 * Base activity that wires a presenter into a fixed startup sequence, tears it down on destroy,
 * and gives subclasses a lazily created loading dialog, toast helpers, a typed view lookup and
 * EventBus registration. onCreate sets the layout, creates the presenter and then calls initData,
 * initView and initEvent in that order, so the presenter already exists inside all three hooks.
 * Touch dispatch clears focus from an EditText when the user taps outside it, using
 * isShouldHideInput both as the test and to remember that EditText.
 */
package com.brivitia.commonlibrary.base.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brivitia.commonlibrary.base.iview.IBaseView;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;
import com.brivitia.commonlibrary.dialog.DefaultLoadingDialog;
import com.brivitia.commonlibrary.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 项目中所有activity的基类，统一用这个基类，这里面实现一些	几乎所有界面都要做的通用事情
 *
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends FragmentActivity implements IBaseView {
    protected P mPresenter;
    /**
     * Created on first show and reused; hidden between uses and dismissed only in onDestroy.
     */
    private DefaultLoadingDialog mLoadingDialog;
    /**
     * Last focused EditText seen by isShouldHideInput; dispatchTouchEvent clears its focus.
     */
    private EditText mEitText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());	//设置布局id

        mPresenter = createPresenter();//创建presenter

        initData();	//初始化数据

        initView();	//初始化view

        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here releases the dialog's window together with the activity that owns it.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        // Null when createPresenter returned null; otherwise its disposables are removed before
        // the view is detached.
        if (mPresenter != null) {
            mPresenter.removeDisposable();
            mPresenter.detachView();
        }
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

    /**
     * Unchecked cast: the caller's target type decides T, so a wrong type fails with
     * ClassCastException where the result is assigned.
     */
    protected <T extends View> T $(@IdRes int id) {
        return (T) findViewById(id);
    }

    /**
     * 点击编辑框之外的地方时清除编辑框焦点
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press starts the focus check; moves and releases skip it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(getCurrentFocus(), ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if (mEitText != null) {
                        mEitText.clearFocus();//清除焦点
                    }
                }
            }
            //必不可少，否则所有的组件都不会有TouchEvent事件了
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent事件了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 匹配 编辑框的view，点击位置在编辑框之外时返回true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Has a side effect: a focused EditText is stored in mEitText even when the tap lands
        // inside it.
        if (v != null && v instanceof EditText) {
            mEitText = (EditText) v;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons treat the border as outside: for an EditText at (100, 200) sized
            // 300x50, only taps strictly between x 100 and 400 and y 200 and 250 count as inside,
            // so a tap at x 50 returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    protected void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示默认的加载框
     */
    @Override
    public void showDefaultLoading() {
        // Lazy creation lets all three overloads share one dialog instance.
        if (mLoadingDialog == null)
            mLoadingDialog = new DefaultLoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    public void showDefaultLoading(@StringRes int strRes) {
        if (mLoadingDialog == null)
            mLoadingDialog = new DefaultLoadingDialog(this);
        mLoadingDialog.showDialog(strRes);
    }

    @Override
    public void showDefaultLoading(String promptMsg) {
        if (mLoadingDialog == null)
            mLoadingDialog = new DefaultLoadingDialog(this);
        mLoadingDialog.showDialog(promptMsg);
    }

    /**
     * 隐藏默认的加载框
     */
    @Override
    public void hideDefaultLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            // hide keeps the dialog for reuse instead of dismissing it.
            mLoadingDialog.hide();
        }
    }

    @Override
    public void showToastSuc(@StringRes int strRes) {
        ToastUtil.success(this, getString(strRes));
    }

    @Override
    public void showToastSuc(String promptMsg) {
        ToastUtil.success(this, promptMsg);
    }

    @Override
    public void showToastFai(@StringRes int strRes) {
        ToastUtil.error(this, getString(strRes));
    }

    @Override
    public void showToastFai(String promptMsg) {
        ToastUtil.error(this, promptMsg);
    }

}
