/*
 * Offers two actions on a QR code: save it or regenerate it. The caller's OnDialogTouch receives
 * each choice. Save reports onCancle and regenerate reports onConfirm.
 */
package com.brivitia.chat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.brivitia.chat.R;

/**
 * 描述：保存二维码 或者 重新生成二维码 的 弹框
 */

public class QRDialog extends Dialog {

    private OnDialogTouch mTouch;

    public QRDialog(@NonNull Context context, OnDialogTouch touch) {
        super(context, R.style.cancleTipDialog);
        mTouch = touch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike ClearResultDialog, touching outside closes this dialog without calling either
        // callback.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_qr_operate);
        findViewById(R.id.tv_save_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the caller acts while the dialog is still
                // showing.
                mTouch.onCancle();
                dismiss();
            }
        });
        findViewById(R.id.tv_reset_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTouch.onConfirm();
                dismiss();
            }
        });

    }
}
