/*
 * Shows the password layout with the header title hidden; the back button is the only control
 * wired up, and it closes the screen.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

public class ModifyPWAty extends BaseAty {


    private LinearLayout head_left;
    private TextView head_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_modifypassword);


        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
    }


    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
    }


    @Override
    protected void initView() {
        // INVISIBLE hides the title but keeps its space in the header layout.
        head_title.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button just closes the screen.
            case R.id.head_left:
                finish();
                break;
            default:
                break;
        }
    }

}
