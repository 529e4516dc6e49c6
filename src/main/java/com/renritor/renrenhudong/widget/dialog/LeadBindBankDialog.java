/*
 * Shows a centered, cancelable prompt that sends the user to the bank card list screen. The dialog
 * keeps the host Activity so its bind button can start BankCardListAty from it. Both the bind
 * button and the close icon dismiss the dialog, and a back press or a tap outside cancels it.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.BankCardListAty;

public class LeadBindBankDialog extends Dialog implements View.OnClickListener {

    /**
     * Held as an Activity rather than a plain Context because onClick starts a new screen from it.
     */
    private Activity context;
    private Button btnBind;
    private ImageView ivClose;

    public LeadBindBankDialog(Activity context) {
        super(context, R.style.dialogTransparent);
        this.context = context;
    }

    public LeadBindBankDialog(Activity context, View ll_withdraw, Double balance) {
        super(context, R.style.dialogTransparent);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lead_bind_bank);
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The listeners are wired in onCreate, after setContentView, because findViewById finds
        // these views only once the layout is inflated.
        btnBind = findViewById(R.id.btnBind);
        ivClose = findViewById(R.id.ivClose);
        btnBind.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBind:
                // The bank card screen is started before dismiss, so the dialog closes as the new
                // screen opens. Only the two views registered in onCreate reach this switch.
                final Intent intentBandCard = new Intent(context, BankCardListAty.class);
                context.startActivity(intentBandCard);
                this.dismiss();
                break;
            case R.id.ivClose:
                this.dismiss();
                break;
        }
    }
}
