/*
 * A dialog the user cannot cancel, showing the loading layout with a message that may be set
 * before or after it is shown.
 */
package com.renritor.renrenhudong.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.renritor.renrenhudong.R;

/**
 * A small dialog with a turning wheel and a message, which the user cannot close.
 */
public class LoadingDialog extends Dialog {
    private String message;
    private TextView tv;

    public LoadingDialog(Context context) {
        super(context, R.style.loadingProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.loading);
        tv = findViewById(R.id.tipTextView);
        tv.setText(message);
    }

    public void setMessage(String message) {
        this.message = message;
        // tv exists only once onCreate has run, on the first show; before that the message is only
        // stored, and onCreate puts it on the text.
        if (tv != null) {
            tv.setText(message);
        }
    }
}
