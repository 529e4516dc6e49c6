/*
 * Splash screen that starts location updates, fades in an image over 2000 ms and routes the user
 * when the fade ends. The first run, tracked by a FirstRun preference, goes to GuideAty. Later
 * runs on the "PE" channel go to MainActivity when a cached token exists, or to LoginPwdAty
 * otherwise. Any other channel goes to HostSettingActivity. Each route finishes this activity, and
 * the location callbacks do nothing.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.AppUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.V;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * 欢迎页
 */

public class WelcomeAty extends BaseAty implements TencentLocationListener {

    private ImageView iv;
    private String haveMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        // When the launcher starts the app again while its task already exists, this activity is
        // not the task root. Finishing here returns to the existing task instead of running the
        // splash flow a second time.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentLayout(R.layout.aty_welcome);
    }

    @Override
    protected void findViewById() {
        iv = V.f(this, R.id.iv);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        initLocationOption();
        // CommomUtil.setTest is called with false here and again with a channel-dependent value
        // when the animation ends.
        CommomUtil.setTest(this, false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(2000);
        iv.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SharedPreferences sharedPreferences = getSharedPreferences("FirstRun", 0);
                // A missing key defaults to true, so a fresh install counts as the first run.
                Boolean first_time = sharedPreferences.getBoolean("First", true);
                if (first_time) {//只运行一次
                    sharedPreferences.edit().putBoolean("First", false).commit();  //commit 数据即时
                    //是初次打开
                    Intent intent = new Intent(WelcomeAty.this, GuideAty.class);
                    startActivity(intent);
                    finish();
                } else {//不是第一次打开,是否登陆了
                    String channel = AppUtils.getChannel(WelcomeAty.this);
                    // The literal is compared first, so a null channel falls to the else branch
                    // and opens HostSettingActivity.
                    if ("PE".equals(channel)) {
                        CommomUtil.setTest(WelcomeAty.this, false);
                        //直接跳主界面
                        String token = ACache.get(WelcomeAty.this).getAsString("token");
                        if (StringUtils.isNotEmpty(token)) {
                            Intent intent = new Intent(WelcomeAty.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(WelcomeAty.this, LoginPwdAty.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        CommomUtil.setTest(WelcomeAty.this, true);
                        startActivity(new Intent(WelcomeAty.this, HostSettingActivity.class));
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Requests repeated location updates with interval 10000 and request level 4 from the manager
     * obtained with QM.context; updates are delivered to this activity's listener methods.
     */
    private void initLocationOption() {

        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(10000);
        request.setRequestLevel(4);
        TencentLocationManager locationManager = TencentLocationManager.getInstance(QM.context);
        locationManager.requestLocationUpdates(request, this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }
}
