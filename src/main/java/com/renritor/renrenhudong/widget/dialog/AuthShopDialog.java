/*
 * Centered modal with two action buttons and a close icon. The two buttons only hand this dialog
 * to the ItemClick callback and leave dismissal to the caller, while the close icon dismisses
 * directly. Back and outside touches are disabled, so these three views are the only way to act on
 * it.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.renritor.renrenhudong.R;

public class AuthShopDialog extends Dialog implements View.OnClickListener {
    private Button btn1,btn2;
    private ImageView ivClose;
    private Activity context;
    private ItemClick onItemClick;
    /**
     * onItemClick may be null, and then both buttons do nothing.
     */
    public AuthShopDialog(@NonNull Activity context,ItemClick onItemClick) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.onItemClick = onItemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auth_shop);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is 80% of the screen width, so 1080 px gives 864.
        params.width = (int) (0.8*dm.widthPixels);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        ivClose = findViewById(R.id.ivClose);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by view id. Neither button dismisses, so a callback that wants the
        // dialog gone must call dismiss on the dialog it receives.
        if(v.getId() == btn1.getId()){
            if(onItemClick != null){
                onItemClick.onBtn1Click(this);
            }
        }else if(v.getId() == btn2.getId()){
            if(onItemClick != null){
                onItemClick.onBtn2Click(this);
            }
        }else if(v.getId() == ivClose.getId()){
            dismiss();
        }
    }

    /**
     * Each callback receives this dialog, so the handler can close it or keep it open.
     */
    public interface ItemClick {
        void onBtn1Click(Dialog dialog);
        void onBtn2Click(Dialog dialog);
    }
}
