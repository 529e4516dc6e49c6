/*
 * Confirms removing a passenger and, when accepted, broadcasts the request over the default
 * EventBus instead of calling a listener. The dialog therefore needs no reference to the screen
 * that opened it. Cancel only dismisses.
 */
package com.brivitia.goonmodules.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks before a passenger is taken off a booking; confirming posts a MessageEvent of
 * operateType 1, which removes the row the booking screen remembered.
 */
public class DeleteTipDialog extends Dialog {

    public DeleteTipDialog(@NonNull Context context) {
        super(context, R.style.cancleTipDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps are ignored, so only the buttons or the back key close the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_confirm_tip);
        ((TextView) findViewById(R.id.tv_tip)).setText("确定要删除该乘客吗？");
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEvent event = new MessageEvent();
                // The event carries only this type, with no row or id, so the subscriber that
                // handles it must already hold the target.
                event.setOperateType(1);
                // Posting happens before dismiss, so a subscriber on the posting thread mode runs
                // while the dialog is still open.
                EventBus.getDefault().post(event);
                dismiss();
            }
        });
    }
}
