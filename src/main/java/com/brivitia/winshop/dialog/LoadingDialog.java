/*
 * Shows a loading dialog with a text hint that touches outside don't close; the hint can be given
 * at construction and replaced later through setHint.
 */
package com.brivitia.winshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.StringUtils;
import com.brivitia.winshop.R;

public class LoadingDialog extends Dialog {

    private String hint;
    private TextView tv;

    public LoadingDialog(Context context, String hint) {
        super(context, R.style.loadingProgressDialog);
        this.hint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setContentView(R.layout.loading);
        tv = findViewById(R.id.tipTextView);
        tv.setText(StringUtils.isEmpty(hint) ? "" : hint);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dimAmount of 0 with FLAG_DIM_BEHIND leaves the content behind the dialog undimmed.
        lp.dimAmount = 0f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
        // Before onCreate, tv is still null, so the hint is only stored here and onCreate shows it
        // later.
        if (tv != null) {
            tv.setText(hint);
        }
    }
}
