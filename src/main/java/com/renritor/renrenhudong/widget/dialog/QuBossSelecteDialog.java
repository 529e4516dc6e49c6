/*
 * Shows a centered choice between two web screens, QuBossAty and QuBossNewAty, which cannot be
 * cancelled. Back presses and outside taps are ignored, so the close icon or one of the two rows
 * is the only way out. Every click dismisses the dialog first and then starts the matching screen
 * from the host Activity.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.web.QuBossAty;
import com.renritor.renrenhudong.web.QuBossNewAty;

public class QuBossSelecteDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private LinearLayout llOld, llNew;
    private ImageView ivClose;

    public QuBossSelecteDialog(@NonNull Activity context) {
        super(context, R.style.dialogTransparent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quboss_selecte);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //设置参数
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        double widthScreen = context.getResources().getDisplayMetrics().widthPixels;
        // 80 percent of the screen width, so 864 pixels on a screen 1080 pixels wide.
        lp.width = (int) (widthScreen * 0.8);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        llOld = findViewById(R.id.llOld);
        llNew = findViewById(R.id.llNew);
        ivClose = findViewById(R.id.ivClose);

        llOld.setOnClickListener(this);
        llNew.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the switch, so the close icon, which has no case, just closes the
        // dialog. The single Intent is given its target class in each case.
        this.dismiss();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.llOld:
                intent.setClass(context, QuBossAty.class);
                context.startActivity(intent);
                break;
            case R.id.llNew:
                intent.setClass(context, QuBossNewAty.class);
                context.startActivity(intent);
                break;
        }
    }
}
