/*
 * Shows a fixed train refusal tip. The quit button dismisses it, and outside touches do not.
 */
package com.brivitia.goonmodules.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.brivitia.goonmodules.R;

public class RefuseDialog extends Dialog {
    public RefuseDialog(@NonNull Context context) {
        super(context,R.style.cancleTipDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_train_refuse_tip);
        // Dismisses the dialog only, posting no event, unlike the quit button in
        // TrainChangeTipDialog.
        findViewById(R.id.bt_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
