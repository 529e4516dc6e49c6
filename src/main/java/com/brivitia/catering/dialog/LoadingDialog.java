/*
 * Shows a loading dialog with an optional hint line that cannot be dismissed by an outside touch.
 * The hint lives in a field, so it can be given at construction or changed later through setHint,
 * before or after the views exist.
 */
package com.brivitia.catering.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivitia.catering.R;
import com.brivitia.commonlibrary.util.StringUtils;

/**
 * @描述 加载loading
 */
public class LoadingDialog extends Dialog{
    private String hint;
    private TextView tv;
    public LoadingDialog(@NonNull Context context,String hint) {
        super(context,R.style.loadingProgressDialog);
        this.hint=hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.loading);
        tv = findViewById(R.id.tipTextView);
        // A hint that StringUtils.isEmpty reports as empty is shown as blank text.
        tv.setText(StringUtils.isEmpty(hint)?"":hint);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A zero dim amount combined with FLAG_DIM_BEHIND leaves the content behind the dialog
        // undarkened.
        lp.dimAmount=0f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    public String getHint() {
        return hint;
    }

    /**
     * Before onCreate only the field changes and onCreate shows it later. After onCreate the label
     * is updated at once, without the empty check used there.
     */
    public void setHint(String hint) {
        this.hint = hint;
        if (tv!=null)
            tv.setText(hint);
    }
}
