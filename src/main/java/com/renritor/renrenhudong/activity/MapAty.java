/*
 * Asks the location SDK for updates every 30 seconds but drops the subscription on the first good
 * fix. That fix and its city then serve both the current-position row and the keyword search. The
 * fix's place list fills the list through NewPoiAdapter, and a search replaces it with PoiAdapter
 * rows built from the web service's reply. Failed fixes are ignored and the next update is
 * awaited.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.adapter.NewPoiAdapter;
import com.renritor.renrenhudong.adapter.PoiAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.POI;
import com.renritor.renrenhudong.bean.POIBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.V;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

/**
 * Picks the place of a shop or a wish. It shows the current position and the places around it
 * (from one location fix), and finds places by name in the current city (the map web service).
 * Choosing the current position or a place ends the screen with result code 600 and weizhi (the
 * place's name), dizhi (its address), chengshi (the city), jingdu (longitude) and weidu
 * (latitude); the place rows answer through the static mapAty.
 */
public class MapAty extends BaseAty implements TencentLocationListener {
    /**
     * Points to the most recently created instance. onDestroy clears it only while it still points
     * to this one, so when an older screen closes it cannot null out a newer screen's handle.
     */
    public static MapAty mapAty;

    private LinearLayout head_left;
    private TextView head_title, tv_search, tv_nowPosition;
    private LinearLayout ll_now;
    private EditText et_search;
    private ListView listView;
    private TencentLocation location;
    /**
     * Starts empty and takes the fix's city. Before any fix, the search URL is built with this
     * empty value.
     */
    private String city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        mapAty = this;
        setContentLayout(R.layout.aty_map);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        et_search = V.f(this, R.id.et_search);
        tv_search = V.f(this, R.id.tv_search);
        ll_now = V.f(this, R.id.ll_now);
        tv_nowPosition = V.f(this, R.id.tv_nowPosition);
        listView = V.f(this, R.id.listView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        ll_now.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("选择位置");
        TencentLocationRequest request = TencentLocationRequest.create();
        // The interval is 30000 ms, but updates stop after the first good fix, so in practice only
        // one fix is used.
        request.setInterval(30000);
        // level 4 brings the places around the fix
        request.setRequestLevel(4);
        TencentLocationManager.getInstance(this).requestLocationUpdates(request, this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // A failed fix keeps the subscription running, so the next update tries again.
        if (error != TencentLocation.ERROR_OK) {
            return;
        }
        // Unsubscribing first keeps later updates from replacing the location and list the user is
        // choosing from.
        TencentLocationManager.getInstance(this).removeUpdates(this);
        location = tencentLocation;
        city = tencentLocation.getCity();
        List<TencentPoi> pois = tencentLocation.getPoiList();
        // Shows the first place in the list when the SDK returned any, otherwise the address. The
        // same text is returned as weizhi.
        tv_nowPosition.setText(pois != null && !pois.isEmpty() ? pois.get(0).getName() : tencentLocation.getAddress());
        listView.setAdapter(new NewPoiAdapter(mContext, pois, city));
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.ll_now:
                // Before the first fix there is nothing to return, so a tap only shows a warning.
                if (location == null) {
                    ToastUtil.warning("正在定位，请稍候");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("chengshi", city);
                intent.putExtra("weizhi", tv_nowPosition.getText().toString());
                intent.putExtra("dizhi", location.getAddress());
                // Longitude and latitude go into the Intent as doubles, so the receiver has to
                // read them as doubles.
                intent.putExtra("jingdu", location.getLongitude());
                intent.putExtra("weidu", location.getLatitude());
                setResult(600, intent);
                finish();
                break;
            case R.id.tv_search:
                // The keyword is trimmed, and an empty or all-space search sends nothing.
                if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    search(et_search.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    /** Places of that name in the current city (anywhere before the first fix), nearest first. */
    private void search(String keyword) {
        showLoading();
        String word = keyword;
        try {
            // UTF-8 is always supported by Java, so the fallback to the raw keyword does not
            // happen in practice.
            word = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For example, the keyword "cafe" after a fix in city X gives keyword=cafe,
        // boundary=region(X,0), up to 20 places sorted by _distance, plus location=lat,lng.
        // Without a fix the location part is left out.
        String url = "https://apis.map.qq.com/ws/place/v1/search?keyword=" + word
                + "&boundary=region(" + city + ",0)&page_size=20&page_index=1&orderby=_distance"
                + (location == null ? "" : "&location=" + location.getLatitude() + "," + location.getLongitude())
                + "&key=YOUR_TENCENT_MAP_KEY";
        BaseOkHttpClient.newBuilder().tag(this).get().url(url).build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                POIBean bean = null;
                try {
                    bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), POIBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a status of 0 with a non-empty data list is shown. A parse failure, any
                // other status, or missing or empty data all give the same not-found toast.
                if (bean == null || bean.getStatus() != 0 || bean.getData() == null || bean.getData().isEmpty()) {
                    ToastUtil.warning("没有找到相关地点");
                    return;
                }
                List<POI> places = bean.getData();
                // before the first fix the city is the one the service names for the places
                String placeCity = city;
                if (TextUtils.isEmpty(placeCity) && places.get(0).getAd_info() != null) {
                    placeCity = places.get(0).getAd_info().getCity();
                }
                // The adapter gets an empty string rather than null when neither the fix nor the
                // first place gave a city.
                listView.setAdapter(new PoiAdapter(mContext, places, placeCity == null ? "" : placeCity));
            }

            @Override
            public void onError(int code) {
                dismissLoading();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // This also stops updates when the screen closes before any fix arrives. After a fix, the
        // subscription was already removed.
        TencentLocationManager.getInstance(this).removeUpdates(this);
        if (mapAty == this) {
            mapAty = null;
        }
        super.onDestroy();
    }
}
