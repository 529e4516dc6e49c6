/*
 * Shows the same cancel prompt as the flight variant but posts a TrainOperate event with 2 on the
 * default EventBus. Train-order subscribers, not Close subscribers, act on the confirmation.
 */
package com.brivitia.goonmodules.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.TrainOperate;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks before a train order is cancelled; confirming posts TrainOperate(2).
 */
public class CancelTrainOrderDialog extends Dialog {

    public CancelTrainOrderDialog(@NonNull Context context) {
        super(context, R.style.cancleTipDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches do not close the dialog; only the buttons do.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_confirm_tip);
        ((TextView) findViewById(R.id.tv_tip)).setText("确定要取消该订单吗？");
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling posts nothing; only this button sends the event.
                EventBus.getDefault().post(new TrainOperate(2));
                dismiss();
            }
        });
    }
}
