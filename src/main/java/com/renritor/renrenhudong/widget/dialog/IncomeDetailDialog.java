/*
 * Shows one income record in a centered dialog that is 90% of the screen wide. The order number,
 * product name and supplier name come straight from the constructor, while the time, amount and
 * user name come from the first entry of the bean's list. The close icon dismisses the dialog.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.ShareDetailBean;
import com.renritor.renrenhudong.bean.ShareDetailModel;

public class IncomeDetailDialog extends Dialog {
    /**
     * Its list must hold at least one entry, since get(0) is read three times and an empty list
     * throws.
     */
    private ShareDetailBean bean;
    private Context context;
    private String orderNum;
    /**
     * Sub_name fills tv_goodName and Supplier_name fills tv_shopName, both unchanged.
     */
    private String Sub_name;
    private String Supplier_name;

    public IncomeDetailDialog(@NonNull Context context, ShareDetailBean bean,
                              String orderNum, String Sub_name, String Supplier_name) {
        super(context,R.style.dialogTransparent);
        this.context = context;
        this.bean = bean;
        this.orderNum=orderNum;
        this.Sub_name=Sub_name;
        this.Supplier_name=Supplier_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_incomedetails);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The int cast truncates: a 1080 px screen gives 972 px, and 1081 px gives 972.9, which is
        // cut to 972.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        TextView tv_orderNum = findViewById(R.id.tv_orderNum);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvMoney = findViewById(R.id.tv_money);
        TextView tvGoodName = findViewById(R.id.tv_goodName);
        TextView tvShopName = findViewById(R.id.tv_shopName);
        TextView tvName = findViewById(R.id.tv_name);
        ImageView ivClose = findViewById(R.id.quxiaochacha);

        tv_orderNum.setText(orderNum);
        tvTime.setText(bean.getList().get(0).getCreate_time());
        // The amount is prefixed with the yuan sign and a space, so a money value of 8.5 shows as
        // ¥ 8.5.
        tvMoney.setText("¥ "+bean.getList().get(0).getMoney());
        tvGoodName.setText(Sub_name);
        tvShopName.setText(Supplier_name);
        tvName.setText(bean.getList().get(0).getUser_name());
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
