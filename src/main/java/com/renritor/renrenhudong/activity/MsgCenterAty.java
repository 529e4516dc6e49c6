/*
 * Shows a message-center screen with a back button and two tappable rows, rl1 and rl2. Tapping
 * either row shows its own indicator view and hides the other, so after a tap exactly one of view1
 * and view2 is visible. The views are looked up in findViewById and clicks are attached in
 * initListener; initView reads the current user into a field.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

public class MsgCenterAty extends BaseAty {

    private RelativeLayout rl1, rl2;
    private View view1, view2;
    private LinearLayout head_left;
    private ListView listView;


    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the context field is already set while the base
        // class's onCreate runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_msgcenter);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);

        rl1 = V.f(this, R.id.rl1);
        rl2 = V.f(this, R.id.rl2);
        view1 = V.f(this, R.id.view1);
        view2 = V.f(this, R.id.view2);
        listView = V.f(this, R.id.listView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
    }


    @Override
    public void onClick(View v) {
        // Tapping rl1 or rl2 gives view1 and view2 opposite visibilities; GONE also frees the
        // hidden view's layout space.
        switch (v.getId()) {
            case R.id.head_left:
                this.finish();
                break;
            case R.id.rl1:
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                break;
            case R.id.rl2:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                break;
        }
    }

}
