/*
 * Shows a coupon's details in a dialog. The caller hands a ShopCardModel to initDate, and onCreate
 * then fills the quota, discount and validity labels from it. If no model was given, the layout's
 * own texts stay as they are. Touches outside are ignored, so the close button is the on-screen
 * way to dismiss it.
 */
package com.brivitia.catering.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.brivitia.catering.R;
import com.brivitia.catering.model.ShopCardModel;

/**
 * 优惠券详情
 */
public class CardHintDialog extends Dialog {
    TextView zkMoneyText, zkText, vaildDateText;
    private ShopCardModel model;

    public CardHintDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.shop_certificate_car_detail);
        zkMoneyText = findViewById(R.id.zkMoneyText);
        zkText = findViewById(R.id.zkText);
        vaildDateText = findViewById(R.id.vaildDateText);
        // The model is read only here, so initDate must run before the dialog is first shown. A
        // later call changes the field but does not refresh labels that are already set.
        if (model != null) {
            zkMoneyText.setText("折扣额度: " + model.getQuota() + " 元");
            zkText.setText("折扣: " + model.getDiscount() + " 折");
            vaildDateText.setText("有效期: " + model.getUseStartTime() + "-" + model.getUseEndTime());
        }
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only stores the model for onCreate; passing null leaves the labels unfilled.
     */
    public void initDate(ShopCardModel shopCardModel) {
        model = shopCardModel;
    }
}
