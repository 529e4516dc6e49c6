/*
 * A shake-to-find-a-nearby-user screen that reads the accelerometer and the device location. A
 * strong enough reading starts a background thread that posts three timed messages to MyHandler on
 * the UI thread. The start message hides any earlier result, shows the loading view and parts the
 * top and bottom layouts. The end message clears the shake flag and slides the layouts back, and
 * when that animation ends getFriend sends the stored latitude and longitude to the presenter. The
 * presenter answers through onGetShakeFriend or onGetShakeFriendFail, which show either a result
 * card or failure text, while locationListener keeps the coordinate strings current.
 */
package com.brivitia.chat.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brivitia.chat.R;
import com.brivitia.chat.iview.IShakeView;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.chat.model.response.ShakeitOffResponse;
import com.brivitia.chat.presenter.ShakeitOffPresenter;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShakeItOffActivity extends BaseMvpActivity<ShakeitOffPresenter> implements View. OnClickListener,
        SensorEventListener, IShakeView {

    /**
     * Message codes posted by the shake thread in the order START (1), AGAIN (2), END (3);
     * MyHandler acts only on START and END.
     */
    private static final int              AGAIN_SHAKE = 2;
    private static final int              START_SHAKE = 1;
    private static final int              END_SHAKE   = 3;
    /**
     * Request code sent with the location permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static final  int              LOCATION_CODE = 301;   //定位权限请求码
    private static final String           TAG = "ShakeItOffActivity";

    private ImageView  mBack;
    private TextView   mTip;
    private TextView   mHint;
    private TextView   mLoading;
    private TextView   mSearchFail;
    private TextView   mName;
    private TextView   mDistance;
    private ImageView  mPortraint;
    private ImageView  mRefresh;
    private Button     mDetail;
    private Vibrator     mVibrator;
    private SensorManager   mSensorManager;
    private LinearLayout    mLoadingLayout;
    private LinearLayout    mShakeSuccess;
    private RelativeLayout  mTopLayout;
    private RelativeLayout  mBottomLayout;

    private MyHandler               mHandler;
    /**
     * Id of the user shown on the result card, set in setData and passed to the profile screen by
     * the detail button; it stays null until a match has been shown.
     */
    private String                  mShakeId;  //用户id
    private LocationManager         locationManager;
    private String                  locationProvider = null;
    private ShakeitOffPresenter     mPresent;

    /**
     * Coordinates are kept as decimal strings; getFriend treats null or empty as no location yet.
     */
    private String                  Latitude;    //纬度
    private String                  Longitude;   //经度

    //是否正在摇动,防止抖动一次造成的传感器多次回调
    private boolean isShake = false;

    /**
     * Glide options that round the portrait's corners with a radius of 20 pixels.
     */
    RequestOptions roundOptions = new RequestOptions().transform(new RoundedCorners(20));

    public static void startActivity(Context context){
        context.startActivity(new Intent(context, ShakeItOffActivity.class));
    }

    @Override
    protected ShakeitOffPresenter createPresenter() {
        // The presenter is also kept in mPresent, which getInterestFriends uses to send the search
        // request.
        mPresent = new ShakeitOffPresenter(this);
        return mPresent;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_shake_it_off_layout;
    }

    @Override
    public void onGetShakeFriend(ShakeitOffResponse response) {

        // Whatever the outcome, the loading view and the spinner started in getFriend are stopped
        // first.
        mLoadingLayout.setVisibility(View.GONE);
        mRefresh.clearAnimation();
        if(response == null){
            ToastUtil.warning(ShakeItOffActivity.this, " 未获取到趣友");
        } else {
            // A response with an empty name means no user was found, so the failure text is shown
            // instead of the card.
            if(!TextUtils.isEmpty(response.getName())){  //为null表示没有摇到
                mShakeSuccess.setVisibility(View.VISIBLE);
                mSearchFail.setVisibility(View.GONE);
                setData(response);
            }else {
                mShakeSuccess.setVisibility(View.GONE);
                mSearchFail.setVisibility(View.VISIBLE);
            }
            Log.d("DebugUser", "info:" + response.toString());
        }
    }

    private void setData(ShakeitOffResponse response){
        //设置头像
        Glide.with(this).load(response.getPortrait()).apply(roundOptions).into(mPortraint);
        mName.setText(response.getName());
        // The distance string is parsed as a number of metres, and Double.valueOf throws
        // NumberFormatException on non-numeric text; for example, 2500.7 becomes 2500 / 1000 = 2
        // and shows as 相距2公里, while 850.3 shows as 相距850米, and exactly 1000 stays in metres.
        if(Double.valueOf(response.getDistance()) > 1000){
            mDistance.setText("相距" + Double.valueOf(response.getDistance()).intValue() /1000  + "公里");
        }else {
            mDistance.setText("相距" +Double.valueOf(response.getDistance()).intValue()  + "米");
        }
        mShakeId = response.getId();
    }

    @Override
    public void onGetShakeFriendFail(ApiException ex) {
        // A failed request gives the same screen as an empty result: no card and the failure text.
        mLoadingLayout.setVisibility(View.GONE);
        mRefresh.clearAnimation();
        mShakeSuccess.setVisibility(View.GONE);
        mSearchFail.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        //获取定位信息
        getLocation();
    }

    /**
     * Prefers the network provider over GPS; if neither is enabled it opens the system location
     * settings and returns without requesting updates.
     */
    private void getLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS定位
            locationProvider = LocationManager.GPS_PROVIDER;
        } else {
            //打开手机设置界面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            return;
        }
        // From API 23 location permissions are granted at runtime, so both must be checked before
        // any LocationManager call.
        int version = Build.VERSION.SDK_INT;
        if ( version >= 23 ){
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                    // Asks for updates at most every 3000 ms, or after a move of 1 metre,
                    // delivered to locationListener.
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                    //获取最近的位置信息
                    Location location = locationManager.getLastKnownLocation(locationProvider);
                    // A last known fix fills the coordinates at once; otherwise the same listener
                    // is also registered for GPS with a 60-second interval.
                    if (location != null){
                        Longitude = location.getLongitude() + "";
                        Latitude = location.getLatitude() + "";
                    }else{
                        // The shake search can only run after one of these listeners has stored
                        // coordinates.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,60000,1,locationListener);
                    }
            }else {
                //权限请求
                ActivityCompat.requestPermissions(ShakeItOffActivity.this,
                        new String[]{ Manifest.permission.ACCESS_FINE_LOCATION ,
                                Manifest.permission.ACCESS_COARSE_LOCATION }, LOCATION_CODE);
            }
        }else {
            // Below API 23 the permissions are granted at install, so updates are requested
            // directly.
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            //获取最近的位置信息
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null){
                Longitude = location.getLongitude() + "";
                Latitude = location.getLatitude() + "";
            }
        }
    }

   @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        switch (requestCode){
            case LOCATION_CODE:
                // Both fine and coarse location must be granted; otherwise the screen warns and
                // closes.
                if(grantResults.length > 0&&grantResults[0]==getPackageManager().PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this, "申请权限", Toast.LENGTH_LONG).show();
                    try{
                        // Provider selection is repeated because getLocation returned early,
                        // before any updates were requested.
                        List<String> providers = locationManager.getProviders(true);
                        if(providers.contains(LocationManager.NETWORK_PROVIDER)){
                            //使用网络定位
                            locationProvider = LocationManager.NETWORK_PROVIDER;
                        }else if(providers.contains(LocationManager.GPS_PROVIDER)){
                            //使用GPS定位
                            locationProvider = LocationManager.GPS_PROVIDER;
                        }
                        // Coordinates are stored only by locationListener; the last known fix is
                        // merely shown in a toast here.
                        locationManager.requestLocationUpdates(locationProvider,3000,1,locationListener);
                        Location location = locationManager.getLastKnownLocation(locationProvider);
                        if(location != null){
                            Toast.makeText(this,location.getLongitude()+" "+location.getLatitude(),Toast.LENGTH_SHORT).show();
                        }
                    }catch (SecurityException e){
                        // requestLocationUpdates and getLastKnownLocation throw SecurityException
                        // when permission is missing, so that case is logged.
                        e.printStackTrace();
                    }
                } else{
                    Toast.makeText(this, "缺少权限", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }


    @Override
    public void initView() {
        mBack = findViewById(R.id.iv_back);
        mRefresh = findViewById(R.id.iv_loading);
        mTip = findViewById(R.id.tv_tip);
        mHint = findViewById(R.id.tv_hint);
        mLoading = findViewById(R.id.tv_loading);
        mSearchFail = findViewById(R.id.tv_search_failed);
        mLoadingLayout = findViewById(R.id.ll_loading);
        mShakeSuccess = findViewById(R.id.ll_shake_success);
        mPortraint = findViewById(R.id.iv_portrait);
        mName = findViewById(R.id.tv_friend_name);
        mDistance = findViewById(R.id.tv_friend_distance);
        mDetail = findViewById(R.id.bt_detail);
        mTopLayout = findViewById(R.id.rl_top);
        mBottomLayout = findViewById(R.id.rl_bottom);

        mBack.setOnClickListener(this);
        mDetail.setOnClickListener(this);

        // All shake messages are delivered to this handler.
        mHandler = new MyHandler(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means accelerometer events arrive only
        // while the screen is in the foreground.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER),       //TYPE_ORIENTATION 被弃用
                SensorManager.SENSOR_DELAY_NORMAL);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(mSensorManager != null){
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bt_detail) {
            // Opens the profile of the last user shown, using the id stored by setData.
            PersonalCenterActivity.startActivity(this, new QRCodeMsgModel(mShakeId), 4);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are in m/s² and include gravity, so the limits are x above 8, y above 10 and z
        // above 14; a phone lying flat reads z near 9.8 and passes only when it is jolted.
        if(event.sensor.getType()==Sensor.TYPE_ACCELEROMETER){  //如果是加速器传感器
            float[] values = event.values;
            float xAxis = values[0];
            float yAxis = values[1];
            float zAxis = values[2];
            int mediumValue = 8;
            // 设置摇一摇幅度
            if(Math.abs(xAxis) > mediumValue || Math.abs(yAxis) > mediumValue + 2
                    || Math.abs(zAxis) > mediumValue + 6){
                // The flag drops every further event until the END message clears it about one
                // second later, so one shake starts one search.
                if(!isShake){
                    isShake = true;
                    // Sleeping on a worker thread keeps the UI thread free; the messages go out at
                    // about 0, 500 and 1000 ms.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Log.d(TAG, "onSensorChanged: 摇动");
                                mHandler.obtainMessage(START_SHAKE).sendToTarget();
                                Thread.sleep(500);
                                mHandler.obtainMessage(AGAIN_SHAKE).sendToTarget();
                                Thread.sleep(500);
                                mHandler.obtainMessage(END_SHAKE).sendToTarget();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Without both coordinates no request is sent: the location lookup is started again and a
     * failure toast is shown.
     */
    private void getFriend() {
        if(TextUtils.isEmpty(Latitude) || TextUtils.isEmpty(Longitude)){
            //再一次获取定位
            getLocation();
            Toast.makeText(this, "获取位置信息失败", Toast.LENGTH_LONG).show();
            return;
        }
        mTip.setVisibility(View.GONE);
        mHint.setVisibility(View.GONE);
        //设置加载动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        if(animation != null){
            // The rotate animation on the loading image runs until onGetShakeFriend or
            // onGetShakeFriendFail clears it.
            mRefresh.startAnimation(animation);
        }else {
            mRefresh.setAnimation(animation);
            mRefresh.startAnimation(animation);
        }
        getInterestFriends();
    }

    // 设置上下滚动动画
    private void startAnimation(boolean isOpen) {
        // top, bottom是现在位置的百分比，如0.0代表现在的位置，-1.0代表现在位置的全屏
        float fromY = 0, toY = 0, f2, t2;
        // Offsets are fractions of each layout's own height; opening moves the top layout from
        // -10% and the bottom layout from +10% back to their rest positions.
        if (isOpen) {
            fromY = -0.1f;
            f2 = 0.1f;
            t2 = 0;
        } else {
            // Closing does the reverse, moving the top layout up 10% and the bottom layout down
            // 10%.
            toY = -0.1f;
            fromY = 0;

            t2 = 0.1f;
            f2 = 0;
        }
        TranslateAnimation tAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        tAnim.setDuration(200);
        // setFillAfter keeps each layout at its end position after the 200 ms animation, so the
        // parted state stays visible between START and END.
        tAnim.setFillAfter(true);
        TranslateAnimation bAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, f2, Animation.RELATIVE_TO_SELF, t2);
        bAnim.setDuration(200);
        bAnim.setFillAfter(true);
        // 区分是往上还是往下，只在往上的时候才回调
        if (isOpen) {
            bAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getFriend();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        mTopLayout.startAnimation(tAnim);
        mBottomLayout.startAnimation(bAnim);
    }

    /**
     * 获取兴趣趣友
     */
    private void getInterestFriends() {
        // The presenter answers through onGetShakeFriend or onGetShakeFriendFail.
        mPresent.getInterestFriend(Latitude, Longitude);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes locationListener from every provider it was registered with in getLocation and
        // onRequestPermissionsResult.
        locationManager.removeUpdates(locationListener);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, here
     * the thread that runs initView, so handleMessage may change views.
     */
    private static class MyHandler extends Handler{

        private WeakReference<ShakeItOffActivity> mReference;
        /**
         * The activity is read from the weak reference once in the constructor, and handleMessage
         * uses this field.
         */
        private ShakeItOffActivity mActivity;

        public MyHandler(ShakeItOffActivity activity){
            mReference = new WeakReference<ShakeItOffActivity>(activity);
            if(mReference != null){
                mActivity = mReference.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case END_SHAKE:
                    // Clearing the flag before the animation starts lets the next shake start a
                    // new search.
                    mActivity.isShake = false;
                    mActivity.startAnimation(true);
                    break;
                case START_SHAKE:
                    // Hides the card and failure text from the last search and shows the loading
                    // view while the layouts part.
                    mActivity.mShakeSuccess.setVisibility(View.GONE);
                    mActivity.mSearchFail.setVisibility(View.GONE);
                    mActivity.mLoadingLayout.setVisibility(View.VISIBLE);
                    mActivity.startAnimation(false);
                    break;
                case AGAIN_SHAKE:

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the coordinate strings current for getFriend; a null location leaves the last values
     * in place.
     */
    public LocationListener locationListener = new LocationListener(){

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                Longitude = location.getLongitude() + "";
                Latitude = location.getLatitude() + "";
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };
}
