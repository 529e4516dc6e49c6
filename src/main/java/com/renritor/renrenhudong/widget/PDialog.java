/*
 * Shows and hides a modal loading dialog with an animated image over an activity. Each instance
 * builds its dialog for its own activity. The static showLoading and dismissLoading methods keep
 * at most one shared instance: they replace it, after dismissing its dialog, whenever a different
 * activity asks, and drop it on dismiss. Both static methods print and swallow any exception.
 */
package com.renritor.renrenhudong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;

public class PDialog {

    /**
     * Shared instance for the static methods; it is null until the first showLoading and again
     * after dismissLoading.
     */
    private static PDialog pDialog;
    private boolean cancelable = true;
    private Activity activity;
    private LayoutInflater inflater;
    private Dialog loadingDialog;
    private Resources resources;

    public PDialog(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.resources = activity.getResources();
    }


    /**
     * 创建
     */
    public void createProgressDialog() {
        if (activity == null) {
            return;
        }
        // A new dialog is built only when none is showing, so repeated calls while one is visible
        // do not stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            View view = inflater.inflate(R.layout.loading_progress, null);
            LinearLayout layout = view.findViewById(R.id.loading);
            ImageView loadingImg = view.findViewById(R.id.img);
            TextView tip_text = view.findViewById(R.id.tipTextView);
            Animation loadingAnmitation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
            if (loadingImg != null) {
                loadingImg.startAnimation(loadingAnmitation);
            }
            tip_text.setText("");
            tip_text.setVisibility(View.VISIBLE);
            loadingDialog = new Dialog(activity, R.style.loadingProgressDialog);// 创建
            loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            loadingDialog.setCanceledOnTouchOutside(false);
            // For a finishing activity the dialog is created but not shown.
            if (!activity.isFinishing()) {
                loadingDialog.setCancelable(cancelable);
                loadingDialog.show();
            }
        }
    }

    public void cancelLoadingProgressDialog() {
        if (activity == null) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public static void showLoading(FragmentActivity activity){
        try {
            // This is a reference comparison, so a different activity object gets a fresh instance
            // even if it is of the same class.
            if (pDialog==null || pDialog.activity != activity){
                if (pDialog != null) {
                    pDialog.cancelLoadingProgressDialog();
                }
                pDialog = new PDialog(activity);
            }
            pDialog.createProgressDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an instance existed and was cleared; it returns false otherwise, or
     * if dismissing threw.
     */
    public static boolean dismissLoading(){
        try {
            if (pDialog!=null){
                pDialog.cancelLoadingProgressDialog();
                pDialog = null;
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
