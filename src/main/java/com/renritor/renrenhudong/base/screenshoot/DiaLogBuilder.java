package com.renritor.renrenhudong.base.screenshoot;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

/**
 * Builds the app's pop-up dialogs from a content view: where it sits (gravity), whether it fills
 * the screen's width, the animation it comes in with, and whether an outside tap closes it.
 */
public class DiaLogBuilder {
    private final Dialog dialog;
    private View contentView;
    private int animation;

    public DiaLogBuilder(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public DiaLogBuilder setContentView(View view) {
        contentView = view;
        dialog.setContentView(view);
        return this;
    }

    /** The animation the content comes in with when shown */
    public DiaLogBuilder setAniMo(int animationId) {
        animation = animationId;
        return this;
    }

    /** The dialog as wide as the screen, on a transparent window */
    public DiaLogBuilder setFullScreen() {
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public DiaLogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public DiaLogBuilder setGrvier(int gravity) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = gravity;
        dialog.getWindow().setAttributes(params);
        return this;
    }

    public void show() {
        dialog.show();
        if (animation != 0 && contentView != null) {
            contentView.startAnimation(AnimationUtils.loadAnimation(dialog.getContext(), animation));
        }
    }

    public void setDismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
