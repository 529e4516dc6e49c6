/*
 * Shows a menu screen whose header changes from transparent to black once its scroll view is moved
 * off the top, and whose rows each open another screen. The base class hooks do the setup:
 * findViewById binds the views, initListener attaches this activity as their click listener, and
 * initView installs the touch listener. onClick then routes each tapped view by its id, and the
 * left header view closes the screen.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.web.HeiJinAty;
import com.renritor.renrenhudong.web.TuiGuangMaAty;
import com.renritor.renrenhudong.web.ZhengCeAty;
import com.gyf.immersionbar.ImmersionBar;

public class ChuangKeAty extends BaseAty {
    private LinearLayout head_left;
    private LinearLayout head_right;
    private ScrollView scrollView;
    private RelativeLayout head_rela;
    private RelativeLayout rl_daili;
    private RelativeLayout rl_liebiao;
    private RelativeLayout rl_zhengce;
    private RelativeLayout rl_tuiguangma;
    private RelativeLayout rl_heijin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The context is assigned before the base class's onCreate runs, so it is already set
        // while the base class is being created.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_chuangke);
        ImmersionBar.with(this).statusBarColor(R.color.black).statusBarDarkFont(false).init();
    }

    @Override
    protected void findViewById() {
        // initListener and initView dereference these fields, so they must be bound first; an id
        // missing from the layout would leave a null field and throw there.
        head_left = V.f(this, R.id.head_left);
        head_right = V.f(this, R.id.head_right);
        scrollView = V.f(this, R.id.scrollView);
        head_rela = V.f(this, R.id.head_rela);
        rl_daili = V.f(this, R.id.rl_daili);
        rl_liebiao = V.f(this, R.id.rl_liebiao);
        rl_zhengce = V.f(this, R.id.rl_zhengce);
        rl_tuiguangma = V.f(this, R.id.rl_tuiguangma);
        rl_heijin = V.f(this, R.id.rl_heijin);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right.setOnClickListener(this);
        rl_daili.setOnClickListener(this);
        rl_liebiao.setOnClickListener(this);
        rl_zhengce.setOnClickListener(this);
        rl_tuiguangma.setOnClickListener(this);
        rl_heijin.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        //设置scrollview触摸监听，根据滚动位置切换头部背景
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //当scrollview的滚动高度等于0时，头部使用透明背景，否则使用黑色背景
                if (scrollView.getScrollY() == 0) {
                    head_rela.setBackground(getResources().getDrawable(R.color.transparent_black));
                } else {
                    head_rela.setBackground(getResources().getDrawable(R.color.base_black1));
                }
                // Returning false leaves the event unconsumed, so the scroll view still handles it
                // and scrolls normally.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front; the first row reuses it via setClass, while the other
        // rows replace it with a new Intent aimed at their own screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;

            case R.id.rl_daili:
                //代理统计
                intent.setClass(mContext, AgencyStatisticsAty.class);
                startActivity(intent);
                break;

            case R.id.rl_liebiao:
                //推单列表
                intent = new Intent(mContext, TuiDianListAty.class);
                startActivity(intent);
                break;

            case R.id.rl_zhengce:
                //政策
                intent = new Intent(mContext, ZhengCeAty.class);
                startActivity(intent);
                break;

            case R.id.rl_tuiguangma:
                //推广码
                intent = new Intent(mContext, TuiGuangMaAty.class);
                startActivity(intent);
                break;

            case R.id.rl_heijin:
                intent = new Intent(mContext, HeiJinAty.class);
                startActivity(intent);
                break;
        }
    }


}
