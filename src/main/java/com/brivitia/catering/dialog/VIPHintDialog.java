/*
 * Shows a fixed VIP hint layout with no data. Outside touches do not close it, so the close button
 * dismisses it, and the back key still cancels it by the Dialog default.
 */
package com.brivitia.catering.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.brivitia.catering.R;

/**
 * vip提示
 */
public class VIPHintDialog extends Dialog {
    public VIPHintDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_vip_hint);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
