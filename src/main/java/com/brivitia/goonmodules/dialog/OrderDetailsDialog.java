/*
 * Lists order detail rows under a total price, with a close icon that dismisses the dialog.
 * setData must be called before the first show, because onCreate reads mTotal and mDialogData once
 * to set the price text and build the adapter. Later calls do not reach the views.
 */
package com.brivitia.goonmodules.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.adapter.OrdersDetailDialogAdapter;
import com.brivitia.goonmodules.model.DialogOrderDetails;
import com.brivitia.goonmodules.utils.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsDialog extends Dialog {
    private MyListView mLv;
    private TextView mTotalMoney;
    private String mTotal;
    private List<DialogOrderDetails> mDialogData = new ArrayList<>();
    private OrdersDetailDialogAdapter mAdapter;

    public OrderDetailsDialog(@NonNull Context context) {
        super(context, R.style.cancleTipDialog);
    }

    /**
     * Keeps the caller's list reference rather than a copy. A null argument replaces the initial
     * empty list and is passed to the adapter as is.
     */
    public void setData(String total, List<DialogOrderDetails> data) {
        mTotal = total;
        mDialogData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_order_details_tip);
        mTotalMoney = findViewById(R.id.tv_total_price);
        mLv = findViewById(R.id.lv_order_details);
        // If setData was never called, mTotal is null and the concatenation shows "¥null".
        mTotalMoney.setText("¥" + mTotal);
        mAdapter = new OrdersDetailDialogAdapter(mDialogData);
        mLv.setAdapter(mAdapter);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
