/*
 * Shows a confirm prompt in the shared tip layout. Confirming calls the AddConfirm listener and
 * dismisses the dialog, while cancelling only dismisses it.
 */
package com.brivitia.goonmodules.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.utils.AddConfirm;

/**
 * Asks the user to check the passenger details before they are saved.
 */
public class AddConfirmDialog extends Dialog {
    /**
     * Must be set before the confirm button is tapped, because the click calls it without a null
     * check.
     */
    private AddConfirm listener;

    public AddConfirmDialog(@NonNull Context context) {
        super(context, R.style.cancleTipDialog);
    }

    public void setListener(AddConfirm listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches do not close the dialog; the buttons do.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_confirm_tip);
        ((TextView) findViewById(R.id.tv_tip)).setText("请确认乘客信息与证件一致");
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                listener.AddInfoConfirm();
                dismiss();
            }
        });
    }
}
