/*
 * Shows a full-screen dialog, centered and without a cancel-on-outside-touch, built through
 * DiaLogBuilder from the zinnbala layout with a popup-in animation. Both the submit text and the
 * close image dismiss it and then broadcast a "hideCoinDialog" intent through the given context.
 */
package com.renritor.renrenhudong.base;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.screenshoot.DiaLogBuilder;

public class ZinnbalaDialog {

    /**
     * The builder is assigned on each showDialog call. dismiss() uses it, so showDialog must run
     * first.
     */
    private DiaLogBuilder dialog;

    public void showDialog(final Context mContext) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_zinnbala, null);
        dialog = new DiaLogBuilder(mContext)
                .setContentView(dialogView)
                .setAniMo(R.anim.popup_in)
                .setFullScreen()
                .setCanceledOnTouchOutside(false)
                .setGrvier(Gravity.CENTER);


        ImageView disMiss = dialogView.findViewById(R.id.disMiss);
        TextView tv_submit = dialogView.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The broadcast is sent after dismissal, from both click handlers, so receivers
                // get it whichever control is tapped.
                mContext.sendBroadcast(new Intent("hideCoinDialog"));
            }
        });
        disMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mContext.sendBroadcast(new Intent("hideCoinDialog"));
            }
        });
        dialog.show();
    }

    /**
     * If showDialog has not been called yet, dialog is null and this throws a
     * NullPointerException.
     */
    public void dismiss() {
        dialog.setDismiss();
    }
}
