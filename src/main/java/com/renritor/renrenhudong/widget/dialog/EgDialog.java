/*
 * Shows a full-screen, bottom-anchored dialog with an example picture chosen by the type passed
 * in. Types 1, 2 and 3 each select a different picture, and types 1 and 3 also set the title and
 * content text. Tapping the content area only dismisses the dialog. Tapping the go button
 * dismisses it and then hands the dialog and its type to the ItemClick callback.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;

/**
 * 参考图    模板类型 1：合照 2：验券 3：验券成功
 */

public class EgDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvContent;
    private Button btnGo;
    private Activity context;
    /**
     * Chooses the picture and text in onCreate. Values other than 1, 2 and 3 leave the layout's
     * defaults in place.
     */
    private int type;
    private ImageView ivEg;
    private ItemClick itemClick;
    private LinearLayout llContent;


    public EgDialog(@NonNull Activity context, int type, ItemClick itemClick) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.type = type;
        this.itemClick = itemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps both close the dialog without running the ItemClick
        // callback.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogTransparent);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT is set in both directions and the same params are passed to setContentView,
        // so the inflated layout fills the window. The zero decor padding set above removes any
        // inset.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_eg, null), lp);
        ivEg = findViewById(R.id.ivEg);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        btnGo = findViewById(R.id.btnGo);
        llContent = findViewById(R.id.llContent);
        btnGo.setOnClickListener(this);
        llContent.setOnClickListener(this);
        switch (type) {
            case 1:
                ivEg.setImageResource(R.mipmap.bg_hezhao);
                tvTitle.setText("请拍摄完整门店合照");
                tvContent.setText("照片包含门店老板、推店负责人、店招");
                break;
            case 2:
                // Type 2 changes only the image and keeps whatever title and content the layout
                // defines.
                ivEg.setImageResource(R.mipmap.icon_yanquan);
                break;
            case 3:
                ivEg.setImageResource(R.mipmap.icon_yanquansus);
                tvTitle.setText("请拍验券老板成功照片");
                tvContent.setText("照片包含验券完成记录");
                break;
        }


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llContent:
                dismiss();
                break;
            case R.id.btnGo:
                // The dialog is dismissed first and the callback runs after, receiving this dialog
                // and the type it was built with. When itemClick is null, the tap only closes the
                // dialog.
                dismiss();
                if (itemClick != null) {
                    itemClick.onItemClick(this, type);
                }
                break;
        }
    }

    public interface ItemClick {
        void onItemClick(Dialog dialog, int type);
    }
}
