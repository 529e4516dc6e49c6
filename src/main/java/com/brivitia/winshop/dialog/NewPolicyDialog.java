/*
 * Shows a policy tip dialog with the newPolicyTipDialog theme and the dialog_new_policy_tip
 * layout; touches outside don't close it, and the tipclose view dismisses it.
 */
package com.brivitia.winshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.brivitia.winshop.R;

public class NewPolicyDialog extends Dialog {

    public NewPolicyDialog(@NonNull Context context) {
        super(context, R.style.newPolicyTipDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_new_policy_tip);
        // This must follow setContentView, otherwise findViewById returns null and setting the
        // listener throws.
        findViewById(R.id.tipclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


}
