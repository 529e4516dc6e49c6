/*
 * Shows a themed confirmation layout and reports the choice through the OnDialogTouch passed in.
 * tv_cancel calls onCancle and tv_confirm calls onConfirm, and either then dismisses the dialog.
 */
package com.brivitia.chat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.brivitia.chat.R;

/**
 * 描述：清除位置信息前的确认弹框
 */

public class ClearTipDialog extends Dialog {

    private OnDialogTouch mTouch;

    public ClearTipDialog(@NonNull Context context, OnDialogTouch touch) {
        super(context, R.style.cancleTipDialog);
        mTouch = touch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside dismisses the dialog without calling either callback.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_clearlocation_tip);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it sees the dialog still showing.
                mTouch.onCancle();
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTouch.onConfirm();
                dismiss();
            }
        });
    }
}
