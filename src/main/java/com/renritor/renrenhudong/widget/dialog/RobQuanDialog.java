/*
 * Modal prompt sized to 80% of the screen width that only the share button can close. Pressing it
 * dismisses the dialog and increments a counter stored as a string under "rob" in ACache, starting
 * it at "1" when absent or empty. Callers can react to the close through the dismiss listener.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.StringUtils;

public class RobQuanDialog extends Dialog implements View.OnClickListener{
    private Activity context;
    private Button btnShare;

    public RobQuanDialog(@NonNull Activity context) {
        super(context, R.style.dialogTransparent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rob_quan);
        // Neither back nor an outside touch closes the dialog, which leaves btnShare as its only
        // exit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // On a display 1080 pixels wide this gives 864; the int cast drops any fraction.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels*0.8);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
    }





    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == btnShare.getId()){
            dismiss();
            ACache aCache = ACache.get(context);

            // The counter is a string: "2" becomes "3", and a missing or empty value becomes "1".
            // A non-numeric stored value makes parseInt throw NumberFormatException.
            String num = aCache.getAsString("rob");
            if (StringUtils.isNotEmpty(num)){
                aCache.put("rob", (Integer.parseInt(num)+1)+"");
            }else {
                aCache.put("rob", "1");
            }
        }
    }

    public interface ItemClick{
        void onItemClick(Dialog dialog,int itemPosition);
    }
}
