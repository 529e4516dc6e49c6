/*
 * Shows a hint dialog with the dialogStyle theme and the dialog_win_shop_vip_hint layout; touches
 * outside don't close it, and btnClose dismisses it.
 */
package com.brivitia.winshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brivitia.winshop.R;

public class VIPWinShopHintDialog extends Dialog {
    public VIPWinShopHintDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);

        // The layout must be set before btnClose is looked up, or the lookup returns null.
        setContentView(R.layout.dialog_win_shop_vip_hint);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
