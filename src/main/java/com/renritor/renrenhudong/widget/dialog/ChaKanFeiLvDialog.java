/*
 * Centered dialog showing two lines of colored rate text, closed by the chacha image. The first
 * line embeds bean.getConf().getValue() followed by a percent sign; the second line is fixed text.
 * The two-argument constructor stores the context and bean that onCreate reads for the window
 * width and the text.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.ChaKanFeiLvBean;

public class ChaKanFeiLvDialog extends Dialog{
    private Context context;
    private ChaKanFeiLvBean bean;
    public ChaKanFeiLvDialog(@NonNull Context context,ChaKanFeiLvBean bean) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.bean = bean;
    }

    public ChaKanFeiLvDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChaKanFeiLvDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chakanfeilv);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is 90% of the screen width, so 1080 px gives 972.
        params.width = (int)(0.9*dm.widthPixels);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        ImageView chacha = findViewById(R.id.chacha);
        TextView tv1 = findViewById(R.id.tv1);
        TextView tv2 = findViewById(R.id.tv2);
        chacha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Html.fromHtml turns the font tags into colored spans. The value is inserted exactly as
        // given, so "6.5" shows as 6.5% in the highlight color between the two dark segments.
        tv1.setText(Html.fromHtml("<font color='#181818' size='14'>1、默认费率：</font><font color='#f02832' size='14'>"+bean.getConf().getValue()+"%</font><font color='#181818' size='14'>(含增值税和个人所得税)</font>"));
        // This line uses no bean data; both percentages are fixed in the markup.
        tv2.setText(Html.fromHtml("<font color='#181818' size='14'>2、提供发票费率：</font><font color='#f02832' size='14'>6%</font><font color='#181818' size='14'>(收到发票后做退税处理，退发票金额</font><font color='#f02832' size='14'>4%</font><font color='#181818' size='14'>)</font>"));

    }
}
