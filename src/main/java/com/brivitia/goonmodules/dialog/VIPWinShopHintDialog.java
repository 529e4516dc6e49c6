/*
 * Shows a VIP hint layout. It uses the dialogStyle theme, while every other dialog here uses
 * cancleTipDialog. The close button dismisses it, and outside touches do not.
 */
package com.brivitia.goonmodules.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brivitia.goonmodules.R;

public class VIPWinShopHintDialog extends Dialog {
    public VIPWinShopHintDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_win_shop_vip_hint);

        // The only listener set here; the layout's other views, if any, have no handlers.
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
