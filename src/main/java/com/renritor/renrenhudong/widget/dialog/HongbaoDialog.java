/*
 * Shows a centered, cancelable dialog with a money amount, where both buttons only dismiss it. If
 * a view was given to the three-argument constructor, any dismissal, including a tap outside, then
 * starts a NewbieGuide page that circles that view using the ng_hongbao layout.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.renritor.renrenhudong.R;

public class HongbaoDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private TextView tvMoney;
    private LinearLayout btnUse;
    private ImageView ivClose;
    /**
     * Must be non-null, since onCreate calls toString on it; 5.0 is shown as 5.0 and 12.5 as 12.5.
     */
    private Double money;
    /**
     * Null when the two-argument constructor is used, which turns off the guide on dismiss.
     */
    private View showView;
    private int type = 1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HongbaoDialog(Activity context, View showView, Double money) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.showView = showView;
        this.money = money;
    }

    public HongbaoDialog(Activity context, Double money) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.money = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hongbao);
          getWindow().setGravity(Gravity.CENTER);
          setCancelable(true);
          setCanceledOnTouchOutside(true);
          setOnDismissListener(new OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                  // Runs on every dismissal, whether from a button, back or a tap outside, since
                  // this listener is the only place the guide is started.
                  if (showView != null) {
                      // alwaysShow(true) makes the guide appear on every dismissal, not only the
                      // first time the label 1 is used.
                      NewbieGuide.with(context)
                              .setLabel("1")
                              .addGuidePage(
                                      GuidePage.newInstance()
                                              .addHighLight(showView, HighLight.Shape.CIRCLE)
                                              .setLayoutRes(R.layout.ng_hongbao)
                              )
                              .alwaysShow(true)
                              .show();
                  }
              }
          });

        btnUse = findViewById(R.id.btn_use);
        tvMoney = findViewById(R.id.tvMoney);
        ivClose = findViewById(R.id.iv_close);
        tvMoney.setText(money.toString());
        btnUse.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Both buttons end the same way; anything that follows comes from the dismiss listener.
        switch (v.getId()) {
            case R.id.btn_use:
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
