/*
 * Shows the result of clearing location info. Touching outside does not close it; the quit button
 * dismisses it.
 */
package com.brivitia.chat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.brivitia.chat.R;

/**
 * 描述： 清空信息时的回应结果展示弹框
 */

public class ClearResultDialog extends Dialog {


    public ClearResultDialog(@NonNull Context context) {
        super(context, R.style.cancleTipDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requiring an explicit tap makes sure the user sees the result before it goes away.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_clearlocation_result);
        findViewById(R.id.bt_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
