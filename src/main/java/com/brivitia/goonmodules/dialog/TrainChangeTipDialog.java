/*
 * Shows a train change tip. Its quit button posts a TrainOperate(1) event on the default EventBus
 * and then dismisses, so subscribers are notified each time the user leaves that way. Outside
 * touches do not close it.
 */
package com.brivitia.goonmodules.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.TrainOperate;

import org.greenrobot.eventbus.EventBus;

public class TrainChangeTipDialog extends Dialog {

    public TrainChangeTipDialog(@NonNull Context context) {
        super(context,R.style.cancleTipDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_train_change_tip);
        findViewById(R.id.bt_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before dismiss, so the event goes out even if the dialog's window is
                // already gone.
                EventBus.getDefault().post(new TrainOperate(1));
                dismiss();
            }
        });
    }
}
