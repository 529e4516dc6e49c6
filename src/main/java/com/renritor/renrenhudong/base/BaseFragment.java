package com.renritor.renrenhudong.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brivitia.commonlibrary.dialog.DefaultLoadingDialog;

/**
 * The base of the app's tabs and pages: mContext is the activity it is attached to, it listens to
 * its own views' clicks, and it shows a loading dialog on the context it is given.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    private DefaultLoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
    }

    public void showLoading(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new DefaultLoadingDialog(context);
        }
        loadingDialog.showDialog("加载中...");
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
