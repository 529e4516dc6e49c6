/*
 * Non-cancelable loading dialog whose layout is inflated in the constructor and stretched to fill
 * the window. Both showDialog overloads set the hint, one from a string and one from a string
 * resource. They then start the image's loading animation and the indicator view before showing.
 */
package com.brivitia.commonlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitia.commonlibrary.R;
import com.wang.avi.AVLoadingIndicatorView;

public class DefaultLoadingDialog extends Dialog {
    private TextView mTvHint;
    private ImageView mIvImg;

    private AVLoadingIndicatorView mAVILoading;

    public DefaultLoadingDialog(@NonNull Context context) {
        this(context, R.style.loadingProgressDialog);
    }

    public DefaultLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Content is set in the constructor, so the views looked up below exist immediately.
        setContentView(getLayoutInflater().inflate(R.layout.loading_progress, null), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Neither back nor outside touches close it; callers must dismiss or hide it themselves.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTvHint = findViewById(R.id.tipTextView);
        mIvImg = findViewById(R.id.img);
        mAVILoading = findViewById(R.id.avi);
    }

    public void showDialog(String hint) {
        mTvHint.setText(hint);
        // The animation is loaded and started on each call, so repeated calls restart it from the
        // beginning.
        mIvImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
        mAVILoading.show();
        show();
    }

    public void showDialog(@StringRes int stringId) {
        mTvHint.setText(stringId);
        mIvImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
        mAVILoading.show();
        show();
    }
}
