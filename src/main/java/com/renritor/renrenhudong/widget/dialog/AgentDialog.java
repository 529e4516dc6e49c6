/*
 * Centered dialog that shows a contact's name and phone taken from an AgencyStatisticsBean and
 * closes from its sure button. onCreate reads bean.getCd_info() several times and chooses the text
 * from its mobile and group_id fields.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.AgencyStatisticsBean;

public class AgentDialog extends Dialog{
    /**
     * Must be non-null with a non-null cd_info before show(), since onCreate dereferences both
     * without checks.
     */
    private AgencyStatisticsBean bean;
    private Context context;
    public AgentDialog(@NonNull Context context,AgencyStatisticsBean bean) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agent);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is 90% of the screen width, so 1080 px gives 972.
        params.width = (int) (0.9*dm.widthPixels);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        TextView name = findViewById(R.id.name);
        TextView phone = findViewById(R.id.phone);
        TextView sure = findViewById(R.id.sure);
        // TextUtils.isEmpty is true for both null and "", and either case switches to fixed
        // fallback texts instead of the bean's contact data.
        if(TextUtils.isEmpty(bean.getCd_info().getMobile())){
            name.setText("暂无领导");
            phone.setText("客服电话：01000000000");
        }else{
            // Each group_id from "3" to "7" picks a different label prefix in front of real_name.
            // Any other value leaves name with the layout's own text, although phone is still set.
            // The match is exact string equality, so " 3" does not match.
            if(bean.getCd_info().getGroup_id().equals("3")){
                name.setText("代理商姓名："+bean.getCd_info().getReal_name());
            }else if(bean.getCd_info().getGroup_id().equals("4")){
                name.setText("县级经销商姓名："+bean.getCd_info().getReal_name());
            }else if(bean.getCd_info().getGroup_id().equals("5")){
                name.setText("市级经销商姓名："+bean.getCd_info().getReal_name());
            }else if(bean.getCd_info().getGroup_id().equals("6")){
                name.setText("省级经销商姓名："+bean.getCd_info().getReal_name());
            }else if(bean.getCd_info().getGroup_id().equals("7")){
                name.setText("区域商姓名："+bean.getCd_info().getReal_name());
            }
            // The phone line is filled for every non-empty mobile, whatever the group_id.
            phone.setText("联系方式："+bean.getCd_info().getMobile());
        }

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
