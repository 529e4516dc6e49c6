/*
 * Shows a full-width bottom sheet that offers a call action, a chat action and cancel. Call and
 * chat dismiss the dialog before invoking the matching OnClicks method, while cancel only
 * dismisses.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;

public class HelperDialog  extends Dialog {
    private Activity context;
    private TextView tvCancel;
    private LinearLayout llChat, llCall;
    private OnClicks onClicks;

    public HelperDialog(@NonNull Activity context, OnClicks onClicks) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.onClicks=onClicks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_helper);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplying by 1 keeps the whole screen width; together with bottom gravity, the sheet
        // spans the bottom edge.
        params.width = context.getResources().getDisplayMetrics().widthPixels * 1;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);

        llCall = findViewById(R.id.llCall);
        llChat = findViewById(R.id.llChat);
        tvCancel = findViewById(R.id.tvCancel);

        llCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the tap does nothing and the dialog stays open. Otherwise
                // dismiss is called before the callback, so the sheet is already closing when the
                // caller reacts.
                if(onClicks !=null){
                    dismiss();
                    onClicks.onCallClick();
                }
            }
        });
        llChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClicks !=null){
                    dismiss();
                    onClicks.onChatClick();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Receiver of the two actions; each method is called once per tap, after dismiss has been
     * called.
     */
    public interface OnClicks{
        void onCallClick();
        void onChatClick();
    }
}
