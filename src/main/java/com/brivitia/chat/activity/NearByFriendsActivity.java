/*
 * Shows a paged list of nearby users based on the device's location, and lets the user clear their
 * own stored location. getLocation, first called from initView, picks a provider, checks runtime
 * permissions and keeps the coordinates as strings in mLatitude and mLongitude; the listener keeps
 * them current. initEvent sends the first page request through the presenter, builds the list and
 * wires pull-to-refresh and load-more. The presenter answers through the INearByView callbacks,
 * which fill or extend the adapter. mPage and mPages, shared by the load-more listener and those
 * callbacks, decide when more pages exist.
 */
package com.brivitia.chat.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitia.chat.R;
import com.brivitia.chat.adapter.NearByFriendsAdapter;
import com.brivitia.chat.dialog.ClearResultDialog;
import com.brivitia.chat.dialog.ClearTipDialog;
import com.brivitia.chat.dialog.OnDialogTouch;
import com.brivitia.chat.iview.INearByView;
import com.brivitia.chat.model.request.GetNearByFriendsRequest;
import com.brivitia.chat.model.response.NearByResponse;
import com.brivitia.chat.presenter.NearByFriendsPresenter;
import com.brivitia.chat.util.SpacesItemDecoration;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NearByFriendsActivity extends BaseMvpActivity<NearByFriendsPresenter> implements View.OnClickListener, INearByView, OnDialogTouch {
    /**
     * Request code for the runtime location permission prompt, matched again in
     * onRequestPermissionsResult.
     */
    public static final int LOCATION_CODE = 301;
    private NearByFriendsAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRcView;
    private TextView mNoContent;
    private ImageView mBack;
    private TextView mClear;
    /**
     * Total page count from the latest response; it stays 0 until a response arrives, so load-more
     * asks for nothing before then.
     */
    private int mPages;
    private LocationManager locationManager;
    /**
     * Set by getLocation or onRequestPermissionsResult; it stays null when neither network nor GPS
     * was ever enabled.
     */
    private String locationProvider = null;//位置提供器
    private ClearTipDialog mClearDg;
    private ClearResultDialog mResultDg;
    /**
     * Holds only the latest page returned, because each response replaces it; the adapter keeps
     * the full list.
     */
    private List<NearByResponse.NearByBean> records = new ArrayList<>();
    private int mPage = 1;
    /**
     * Decimal text built by joining "" with a double; empty or null means no fix yet, and loadData
     * checks for that.
     */
    private String mLatitude;
    private String mLongitude;

    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, NearByFriendsActivity.class));
    }

    @Override
    protected NearByFriendsPresenter createPresenter() {
        return mPresenter = new NearByFriendsPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_nearby_friends;
    }

    /**
     * Sends a request for the given page, 10 items per page, only when both coordinates are known.
     * Otherwise it tries getLocation again, stops the loading indicator and refresh spinner, and
     * shows a failure toast, so the user has to pull to refresh once a fix arrives.
     */
    private void loadData(int page) {
        if (!TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude)) {
            mNoContent.setVisibility(View.GONE);
            GetNearByFriendsRequest getNearByFriendsRequest = new GetNearByFriendsRequest();
            getNearByFriendsRequest.setCurrent(page);
            getNearByFriendsRequest.setSize(10);
            getNearByFriendsRequest.setLatitude(mLatitude);
            getNearByFriendsRequest.setLongitude(mLongitude);
            mPresenter.getNearByFriends(getNearByFriendsRequest);
        } else {
            getLocation();
            hideDefaultLoading();
            mRefreshLayout.finishRefresh();
            Toast.makeText(this, "获取位置信息失败", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Skips the coordinate check, because onLoadMore only calls this after a first page has
     * succeeded and mPages is above the current page.
     */
    private void loadMoreData(int page) {
        GetNearByFriendsRequest getNearByFriendsRequest = new GetNearByFriendsRequest();
        getNearByFriendsRequest.setCurrent(page);
        getNearByFriendsRequest.setSize(10);
        getNearByFriendsRequest.setLatitude(mLatitude);
        getNearByFriendsRequest.setLongitude(mLongitude);
        mPresenter.getNearByMoreFriends(getNearByFriendsRequest);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.iv_near_back);
        mClear = findViewById(R.id.tv_clear_info);
        mNoContent = findViewById(R.id.tv_no_content);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRcView = findViewById(R.id.nearByFriendsRecycle);

        mBack.setOnClickListener(this);
        mClear.setOnClickListener(this);
        getLocation();
    }

    /**
     * Prefers the network provider over GPS. If neither is enabled, it opens the system location
     * settings and stops, unless an earlier call already chose a provider, which is then reused.
     * On API 23 and above both location permissions must already be granted; otherwise it asks for
     * them, and the work continues in onRequestPermissionsResult.
     */
    private void getLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS定位
            locationProvider = LocationManager.GPS_PROVIDER;
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            if (locationProvider == null) {
                return;
            }
        }

        // 获取上次的位置，一般第一次运行，此值为null
        if (Build.VERSION.SDK_INT >= 23) {
            //判断是否有权限
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Asks for updates at most every 3000 ms or after 1 m of movement, whichever comes
                // first.
                locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                Location locationNet = locationManager.getLastKnownLocation(locationProvider);
                if (locationNet != null) {
                    mLongitude = "" + locationNet.getLongitude();
                    mLatitude = "" + locationNet.getLatitude();
                } else {
                    // No cached fix exists, so GPS updates every 60 s are added on the same
                    // listener to obtain a first position.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 1, locationListener);
                }
            } else {
                // The prompt is asynchronous: no coordinates are set here, and the answer arrives
                // in onRequestPermissionsResult with LOCATION_CODE.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
            }
        } else {
            //直接设置
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            // Below API 23, permissions are granted at install time, so no runtime check is made.
            Location locationNet = locationManager.getLastKnownLocation(locationProvider);
            if (locationNet != null) {
                mLongitude = "" + locationNet.getLongitude();
                mLatitude = "" + locationNet.getLatitude();
            }
        }

    }


    //    位置变化监听
    public LocationListener locationListener = new LocationListener() {
        // Only stores the new fix. Nothing is reloaded, so the list changes only at the next
        // refresh, which reads these fields.
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
//               经度
                mLongitude = "" + location.getLongitude();
//               纬度
                mLatitude = "" + location.getLatitude();

            }
        }

        // Provider status changes are ignored; a disabled provider simply stops delivering fixes.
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

    @Override
    public void onGetNearByFriend(NearByResponse mDatas) {
        hideDefaultLoading();
        mRefreshLayout.finishRefresh();
        mPages = mDatas.getPages();
        records = mDatas.getRecords();
        mAdapter.setData(records);
        // Logs only when at least one record is present, so that get(0) is not called on an empty
        // list.
        if (records != null && !records.isEmpty()) {
            Log.d("NearByFriends", "NearByResponseinfo:" + mDatas.getRecords().get(0).getName());
        }
    }

    @Override
    public void onGetNearByFriendFail(String msg) {
        hideDefaultLoading();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        mNoContent.setVisibility(View.VISIBLE);
        ToastUtil.warning(this, msg);
    }

    @Override
    public void onGetNearByFriendFails(ApiException apiException) {
        hideDefaultLoading();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        mNoContent.setVisibility(View.VISIBLE);
        ToastUtil.warning(this, apiException.getMsg());
    }

    @Override
    public void onGetNearByMoreFriend(NearByResponse mDatas) {

        mRefreshLayout.finishLoadMore();
        mPages = mDatas.getPages();
        records = mDatas.getRecords();
        mAdapter.addData(records);
    }

    @Override
    public void onGetNearByFriendMoreFail(String msg) {
        // Undoes the increment made in onLoadMore so that a retry asks for the same page. For
        // example, mPage goes 2→3, the request fails, mPage goes back to 2, and the next load-more
        // asks for page 3 again.
        mPage--;
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        ToastUtil.warning(this, msg);
    }

    @Override
    public void onGetNearByFriendMoreFails(ApiException apiException) {
        // Same rollback as the message variant, so mPage always names the last page that loaded
        // successfully.
        mPage--;
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        ToastUtil.warning(this, apiException.getMsg());
    }

    @Override
    public void clearLocationSuccess() {
        mResultDg = new ClearResultDialog(this);
        mResultDg.show();
    }

    @Override
    public void clearLocationFailed() {
        ToastUtil.warning(this, "清除位置失败");
    }

    @Override
    public void initEvent() {
        showDefaultLoading();
        loadData(1);
        mAdapter = new NearByFriendsAdapter(this);
        mRcView.addItemDecoration(new SpacesItemDecoration(5));
        mRcView.setLayoutManager(new LinearLayoutManager(this));
        mRcView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resets paging, so the next load-more starts from page 2 again.
                mNoContent.setVisibility(View.GONE);
                mPage = 1;
                loadData(1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Post-increment compares the old value and then advances it. With mPage=1 and
                // mPages=3, 1<3 holds and page 2 is requested. With mPage=3 the check fails, but
                // mPage still becomes 4, and it only returns to 1 on refresh.
                if (mPage++ < mPages) {
                    loadMoreData(mPage);
                } else {
                    mRefreshLayout.finishLoadMore();
                    ToastUtil.warning(NearByFriendsActivity.this, "没有更多的数据了");
                }
            }
        });
    }

    @Override
    public void onConfirm() {
        mPresenter.clearLocation();
    }

    @Override
    public void onCancle() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_near_back) {
            //返回
            finish();
        } else if (id == R.id.tv_clear_info) {
            // The activity is passed both as the context and as the OnDialogTouch that gets
            // onConfirm or onCancle.
            mClearDg = new ClearTipDialog(this, this);
            mClearDg.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_CODE) {
            // Indexes 0 and 1 follow the order requested in getLocation: fine location first, then
            // coarse.
            if (grantResults.length > 0 && grantResults[0] == getPackageManager().PERMISSION_GRANTED && grantResults[1] == getPackageManager().PERMISSION_GRANTED) {
                //用户同意使用location
                Toast.makeText(this, "申请权限", Toast.LENGTH_LONG).show();
                // requestLocationUpdates and getLastKnownLocation can throw SecurityException, so
                // the failure is only logged here.
                try {
                    List<String> providers = locationManager.getProviders(true);
                    if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        //如果是网络定位
                        locationProvider = LocationManager.NETWORK_PROVIDER;
                    } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                        //如果是GPS定位
                        locationProvider = LocationManager.GPS_PROVIDER;
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        if (locationProvider == null) {
                            return;
                        }
                    }
                    // 获取上次的位置，一般第一次运行，此值为null
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                    Location locationNet = locationManager.getLastKnownLocation(locationProvider);
                    if (locationNet != null) {
                        mLongitude = "" + locationNet.getLongitude();
                        mLatitude = "" + locationNet.getLatitude();
                    } else {
                        // 设置定位监听，因为GPS定位，第一次进来可能获取不到，通过设置监听，可以在有效的时间范围内获取定位信息
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 1, locationListener);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "缺少权限", Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mClearDg && mClearDg.isShowing()) {
            mClearDg.dismiss();
            mClearDg = null;
        }
        if (null != mResultDg && mResultDg.isShowing()) {
            mResultDg.dismiss();
            mResultDg = null;
        }
        // Removes every registration made with this listener, including the extra GPS one, so no
        // updates are delivered after the activity is gone.
        locationManager.removeUpdates(locationListener);
    }
}
