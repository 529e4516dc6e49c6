/*
 * Intro screen that shows three full-screen images in a ViewPager, with a start button that
 * appears only on the last page. onCreate requests storage, camera and location permissions when
 * any of them is missing. The start button branches on the app channel. For "PE" it calls
 * CommomUtil.setTest with false, then opens the main screen when a cached token exists and the
 * password login screen otherwise. Any other channel calls setTest with true and opens the host
 * settings screen. Every branch finishes this activity, so going back does not return here.
 */
package com.renritor.renrenhudong.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.adapter.GuidePageAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.AppUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.brivitia.commonlibrary.util.CommomUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideAty extends BaseAty implements ViewPager.OnPageChangeListener {

    private ViewPager vp;
    private LinearLayout vg;
    private ImageView iv_icon;
    /**
     * The order of this array sets the page order, and its length decides which page counts as the
     * last in onPageSelected.
     */
    private int[] imageIdArray;//图片资源的数组
    private List<View> viewList;//图片资源的集合
    private ImageView iv_point;//小点
    private ImageView[] ivPointArray;//小点的数组
    /**
     * Shown by onPageSelected on the last page and hidden on the others.
     */
    private TextView tv_start;//立即体验按钮
    /**
     * 启动时动态申请的权限
     **/
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION

    };

    /**
     * Each permission is checked before the layout's pages are built; the request shows the system
     * dialog for the whole array at once.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_guide);
        ImmersionBar.with(this).statusBarColor(R.color.base_red).init();
        for (String pers : permissions) {
            // The first missing permission triggers one request for the full array with request code 1.
            if (ActivityCompat.checkSelfPermission(this, pers) != PackageManager.PERMISSION_GRANTED) {
                //先判断有没有权限
                //申请权限
                ActivityCompat.requestPermissions(this, permissions, 1);
                break;
            }
        }
    }

    @Override
    protected void findViewById() {
        vp = findViewById(R.id.guide_vp);
        vg = findViewById(R.id.guide_ll_point);
        iv_icon = findViewById(R.id.iv_icon);
        tv_start = findViewById(R.id.guide_tv_start);
    }

    @Override
    protected void initListener() {
        // Routes page changes to this activity's OnPageChangeListener methods; only onPageSelected
        // acts on them.
        vp.setOnPageChangeListener(this);
    }

    @Override
    protected void initView() {
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**官方发布渠道*/
                if ("PE".equals(AppUtils.getChannel(GuideAty.this))) {
                    CommomUtil.setTest(GuideAty.this,false);
                    // A non-empty "token" string in ACache is taken as a logged-in session.
                    if (StringUtils.isNotEmpty(ACache.get(GuideAty.this).getAsString("token"))) {  //说明已经登录了
                        MainActivity.startActivity(GuideAty.this);
                        GuideAty.this.finish();
                    } else {  //说明没有登录
                        Intent startIntent = new Intent(GuideAty.this, LoginPwdAty.class);
                        startActivity(startIntent);
                        GuideAty.this.finish();
                    }
                } else { /**其他渠道或免审渠道(测试或内部)*/
                    CommomUtil.setTest(GuideAty.this,true);
                    startActivity(new Intent(GuideAty.this, HostSettingActivity.class));
                    GuideAty.this.finish();
                }

            }
        });
        // Builds the pages after the click handler is attached; both happen inside initView.
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        //activity 销毁时，必须调用
        super.onDestroy();
    }

    /**
     * Creates one ImageView per image id, stretched with FIT_XY to fill the page, and hands the
     * list to GuidePageAdapter in array order.
     */
    private void initViewPager() {
        imageIdArray = new int[]{
                R.mipmap.guide1,
                R.mipmap.guide2,
                R.mipmap.guide3};
        viewList = new ArrayList<View>();
        // One LayoutParams instance is shared by all the page image views.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int aImageIdArray : imageIdArray) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setBackgroundResource(aImageIdArray);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            viewList.add(iv);
        }
        vp.setAdapter(new GuidePageAdapter(viewList));
    }

    /**
     * Builds one 10 by 10 px dot per page with 10 px side margins, red for the first page and
     * plain for the rest, and adds them to vg in page order.
     */
    private void initPoint() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(10, 10);
        mParams.setMargins(10, 0, 10, 0);
        ivPointArray = new ImageView[viewList.size()];
        for (int i = 0; i < viewList.size(); i++) {
            iv_point = new ImageView(this);
            iv_point.setLayoutParams(mParams);
            ivPointArray[i] = iv_point;
            if (i == 0) {
                iv_point.setBackgroundResource(R.drawable.shape_circle_red_find);
            } else {
                iv_point.setBackgroundResource(R.drawable.shape_circle_find);
            }
            vg.addView(ivPointArray[i]);
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three images the last index is 2. Selecting page 2 shows tv_start and hides
        // iv_icon, and pages 0 and 1 do the reverse.
        if (position == (imageIdArray.length-1)) {  //说明是最后一个页面
            tv_start.setVisibility(View.VISIBLE);
            iv_icon.setVisibility(View.GONE);
        } else {
            tv_start.setVisibility(View.GONE);
            iv_icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
