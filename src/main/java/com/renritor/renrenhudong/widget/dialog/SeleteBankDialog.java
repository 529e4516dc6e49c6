/*
 * Shows a full-width, bottom-anchored dialog that lists BankBean.ListBean entries through
 * BankAdapter in a ListView. Tapping a row dismisses the dialog and passes the entry at that
 * position to the caller's OnItemClickListener.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.adapter.BankAdapter;
import com.renritor.renrenhudong.bean.BankBean;

import java.util.List;

/**
 * 选择银行卡
 */
public class SeleteBankDialog extends Dialog {

    private Context context;
    private List<BankBean.ListBean> bank;
    private BankAdapter adapter;
    private OnItemClickListener onItemClickListener;

    /**
     * The same list instance is given to the adapter in onCreate, so row positions index directly
     * into it.
     */
    public SeleteBankDialog(@NonNull Context context, List<BankBean.ListBean> bank, OnItemClickListener onItemClickListener) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.bank = bank;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addbankcard);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度为屏幕宽度
        window.setAttributes(p); // 设置生效
        window.setGravity(Gravity.BOTTOM); // 设置对话框的位置，可以是底边或顶边
        ListView listView = findViewById(R.id.listView);
        adapter = new BankAdapter(context, bank);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before the callback runs. With a null listener, a tap only closes the
                // dialog.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(bank.get(position));
                }
            }
        });

    }


    /**
     * Receives the BankBean.ListBean entry the user tapped.
     */
    public interface OnItemClickListener {
        void onClick(BankBean.ListBean bank);
    }
}
