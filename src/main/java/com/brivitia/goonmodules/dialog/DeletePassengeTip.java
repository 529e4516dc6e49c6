/*
 * Shows a modal confirmation built from the shared confirm-tip layout. On the confirm button it
 * passes the stored passenger id to a DeleteConfirm callback and then closes. The caller supplies
 * the id and the callback through the two setters, and the dialog keeps no other state.
 */
package com.brivitia.goonmodules.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.utils.DeleteConfirm;

/**
 * Asks before a frequent passenger is deleted; confirming hands the id to the listener.
 */
public class DeletePassengeTip extends Dialog {
    /**
     * Id reported on confirm; it stays 0 until setData runs.
     */
    private int id;
    private DeleteConfirm listener;

    public DeletePassengeTip(@NonNull Context context) {
        super(context, R.style.cancleTipDialog);
    }

    public void setData(int id) {
        this.id = id;
    }

    public void setListener(DeleteConfirm listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the dialog don't close it, so the choice is made with the two buttons or
        // the back key.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_confirm_tip);
        ((TextView) findViewById(R.id.tv_tip)).setText("确定要删除该常用乘客吗？");
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads id and listener at click time, so setData and setListener can be called at
                // any point before the user taps confirm.
                listener.delete(id);
                dismiss();
            }
        });
    }
}
