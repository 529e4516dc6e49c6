/*
 * Two-button confirmation dialog with an optional title and message. The constructor stores the
 * texts and callbacks, onCreate sizes the window, and initView binds everything. Cancel dismisses
 * before its callback, while OK only calls its callback. Back and outside touches are disabled, so
 * the callbacks decide how the dialog ends.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.util.StringUtils;

public class ConfirmDialog extends Dialog {
    private Button btnCancel, btnOK;
    private Activity context;
    private TextView tvTitle, tvMessage;
    private String message;
    private String title;
    private OnCancelClick onCancelListener;
    private OnOKClick onOKListener;
    public ConfirmDialog(Activity context, String title, String message, OnCancelClick onCancelListener, OnOKClick onOKListener){
        // This uses the default dialog theme, not the dialogTransparent style the other dialogs in
        // this package pass.
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.onCancelListener = onCancelListener;
        this.onOKListener = onOKListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is 75% of the screen width, so 1080 px gives 810.
        params.width = (int) (0.75*dm.widthPixels);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        tvMessage = findViewById(R.id.tvMessage);
        btnCancel = findViewById(R.id.btnCancel);
        btnOK = findViewById(R.id.btnOK);

        // An empty title sets the title view to GONE, so it takes no space.
        if(!StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }else{
            tvTitle.setVisibility(View.GONE);
        }

        // An empty message is not hidden; the message view keeps the layout's own text.
        if(!StringUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the cancel callback receives a dialog that is already
                // closing; a null callback is allowed.
                dismiss();
                if(onCancelListener != null){
                    onCancelListener.onClick(ConfirmDialog.this);
                }
            }
        });

        // the OK listener decides itself whether to dismiss the dialog
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOKListener != null){
                    onOKListener.onClick(ConfirmDialog.this);
                }
            }
        });
    }

    /**
     * Both interfaces pass this dialog so the caller can dismiss it, for example after a
     * successful OK action.
     */
    public interface OnCancelClick{
        void onClick(Dialog dialog);
    }

    public interface OnOKClick{
        void onClick(Dialog dialog);
    }
}
