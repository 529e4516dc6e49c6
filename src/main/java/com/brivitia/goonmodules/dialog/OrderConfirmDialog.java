/*
 * Shows an order confirmation with the route, the departure month and day, the take-off time, and
 * the contact name and phone number. These come from a CabinListBean and two strings passed to
 * setData. setData must run before the dialog is first shown, because onCreate fills the views
 * only if a bean is already stored. A later setData call does not update the views, because
 * reRefresh runs only from onCreate.
 */
package com.brivitia.goonmodules.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.CabinListBean;

public class OrderConfirmDialog extends Dialog {

    private TextView mTraces;
    private TextView mData;
    private TextView mTime;
    private TextView mName;
    private TextView mCardId;
    private CabinListBean mBean;
    private String conTactName;
    private String phoneNum;

    public OrderConfirmDialog(@NonNull Context context) {
        super(context,R.style.cancleTipDialog);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_order_confirm);
        mTraces = findViewById(R.id.tv_trace);
        mData = findViewById(R.id.tv_data);
        mTime = findViewById(R.id.tv_time);
        mName = findViewById(R.id.tv_name);
        mCardId = findViewById(R.id.tv_card_id);
        if (mBean != null) {
            reRefresh();
        }
    }
    /**
     * A null bean returns early, so the previously stored bean, name and phone stay as they were.
     */
    public void setData(CabinListBean mBean, String conTactName, String phoneNum){
        if (mBean == null){
            return;
        }
        this.mBean = mBean;
        this.conTactName = conTactName;
        this.phoneNum = phoneNum;
    }

    private void reRefresh() {
        mTraces.setText(mBean.getDepatCityName() + "-" + mBean.getArriveCityName());
        // The date string must have at least 16 characters in a yyyy-MM-dd HH:mm layout. Indices
        // 5–7 give the month digits and 8–10 the day. Here and on the next line, a shorter string
        // throws StringIndexOutOfBoundsException.
        mData.setText(mBean.getDepatDate().substring(5,7) + "月" +mBean.getDepatDate().substring(8,10) + "日");
        // Characters 11 to 16 are the HH:mm part.
        mTime.setText(mBean.getDepatDate().substring(11,16) + "  起飞");
        mName.setText("联系人: " + conTactName);
        mCardId.setText("手机号: " + phoneNum);
    }
}
