/*
 * Base activity that ties a layout and an optional presenter to a screen. It implements BaseView's
 * loading and error callbacks with one reusable loading dialog and one reusable toast. Subclasses
 * supply the layout id and the presenter; onCreate then calls initView and initData, and onDestroy
 * detaches the presenter. It also watches touch-downs so that tapping outside a focused EditText
 * clears its focus.
 */
package com.brivitia.winshop.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitia.winshop.dialog.LoadingDialog;

/**
 * 抽取P层的Activity的基类
 * presenter可以为null
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    protected P presenter;
    private LoadingDialog loadingDialog = null;
    private ProgressDialog dialog;
    private TextView tipTextView;
    public Context context;
    /**
     * 提示对话框
     */
    public Toast toast;

    /**
     * The layout is set before the presenter is made and before initView, so the views exist when
     * subclasses look them up. createPresenter may return null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        presenter = this.createPresenter();
        initView();
        initData();
    }

    /**
     * 返回的是加载的布局的 id
     */
    protected abstract int getLayoutId();


    public void initView() {

    }


    /**
     * 返回Presenter实例
     */
    protected abstract P createPresenter();

    public void initData() {

    }

    /**
     * The dialog is closed before super.onDestroy so its window is not left attached to a
     * destroyed activity. The null check covers screens that have no presenter.
     */
    @Override
    protected void onDestroy() {
        closeLoadingDialog();
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onErrorCode(BaseModel model) {

    }
    /**
     * 提示框
     *
     * @param message
     */
    public void showtoast(String message) {
        // One Toast is reused, so a new message replaces the visible one instead of queueing
        // behind it.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    private void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "请稍后...");
        } else {
            loadingDialog.setHint("请稍后...");
        }
        loadingDialog.show();

    }

    @Override
    public void showLoading(String hint) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, hint);
        } else {
            loadingDialog.setHint(hint);
        }
        loadingDialog.show();

    }

    private void showLoadingDialog() {
    }

    /**
     * hide keeps the dialog object for the next showLoading; the dialog is dismissed in onPause or
     * onDestroy.
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.hide();
    }

    /**
     * When the activity is finishing, dismissal is left to onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        showtoast(message);
    }

    /**
     * Holds the last EditText seen holding focus; isShouldHideInput sets it even when the touch
     * lands inside that EditText.
     */
    EditText editText = null;

    // 点击输入框以外的位置 清除输入框焦点
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Other actions go to the window and then to onTouchEvent, as
        // Activity does by default.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    if (editText != null) {
                        editText.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判定是否需要隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch point with the view's rectangle in window coordinates, using strict
        // bounds so a touch on an edge counts as outside. E.g. left 20, top 100, width 200 and
        // height 50 give right 220 and bottom 150, so a touch at (230, 120) is outside and returns
        // true.
        boolean res = false;
        if (v != null && (v instanceof EditText)) {
            editText = (EditText) v;
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int left = leftTop[0];
            int right = left + v.getWidth();

            if (!((event.getX() > left && event.getX() < right)
                    && (event.getY() > top && event.getY() < bottom))) {
                // 点击在EditText区域之外
                res = true;
            }
        }
        return res;
    }
}
