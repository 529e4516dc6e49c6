/*
 * onCreateView binds six clickable views to this fragment and registers for Tencent location
 * updates. The first successful fix fills the static lat, lng, district and city, stops updates
 * and saves province, city and city code through ChatSPUtils. onClick reads those statics at click
 * time, so a page opened before a fix gets 0.0 coordinates and an empty district. The statics
 * outlive each instance.
 */
package com.renritor.renrenhudong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivitia.chat.model.LocationModel;
import com.brivitia.chat.util.ChatSPUtils;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.RecommendAty;
import com.renritor.renrenhudong.activity.SelectCityAty;
import com.renritor.renrenhudong.base.BaseFragment;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * The home tab. It asks for the user's location once; the city and coordinates stay in the static
 * city, lat and lng that the web pages and lists read. The city can be picked by hand instead
 * (SelectCityAty). From here start the home search (HomeSearchAty, with the typed words), the
 * hotel, restaurant and travel modules, and the list of recommended deals nearby (RecommendAty).
 */
public class HomePageFragment extends BaseFragment implements TencentLocationListener {
    /**
     * Request code for the city picker; onActivityResult acts only on results carrying it.
     */
    private static final int FOR_CITY = 300;
    /** The city the app is in (as the city picker names it, without "市"), "" until known. */
    public static String city = "";
    public static double lat;
    public static double lng;
    private static String district = "";

    private View mHomeView;
    private TextView tv_city, tv_search, tv_hotel, tv_catering, tv_travel, tv_recommend;
    private EditText et_search;

    public static HomePageFragment getInstance() {
        return new HomePageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mHomeView = inflater.inflate(R.layout.frag_homepage, container, false);
        tv_city = V.f(mHomeView, R.id.tv_city);
        et_search = V.f(mHomeView, R.id.et_search);
        tv_search = V.f(mHomeView, R.id.tv_search);
        tv_hotel = V.f(mHomeView, R.id.tv_hotel);
        tv_catering = V.f(mHomeView, R.id.tv_catering);
        tv_travel = V.f(mHomeView, R.id.tv_travel);
        tv_recommend = V.f(mHomeView, R.id.tv_recommend);
        for (View v : new View[]{tv_city, tv_search, tv_hotel, tv_catering, tv_travel, tv_recommend}) {
            v.setOnClickListener(this);
        }
        // The static city survives a recreated view, so the label shows the last known city at
        // once instead of the layout's default.
        if (!city.isEmpty()) {
            tv_city.setText(city);
        }
        TencentLocationRequest request = TencentLocationRequest.create();
        // Interval in milliseconds, 30 seconds; because updates stop after the first good fix, it
        // matters only while fixes keep failing.
        request.setInterval(30000);
        request.setRequestLevel(3);
        TencentLocationManager.getInstance(getActivity()).requestLocationUpdates(request, this);
        return mHomeView;
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // A failed fix changes nothing and keeps the listener registered, so a later update can
        // still succeed.
        if (error != TencentLocation.ERROR_OK) {
            return;
        }
        // Removing the listener first means only one fix per view is used; later movement does not
        // update the statics.
        TencentLocationManager.getInstance(mContext).removeUpdates(this);
        lat = location.getLatitude();
        lng = location.getLongitude();
        // A null district becomes "" so the navigation extras never carry null.
        district = location.getDistrict() == null ? "" : location.getDistrict();
        // With no city in the fix the previous value stays, whether "" or hand-picked. Every "市"
        // is removed, not only a trailing one: "深圳市" becomes "深圳".
        if (location.getCity() != null) {
            city = location.getCity().replace("市", "");
        }
        // A fix arriving after the user picked a city replaces that pick, both on screen and in
        // the static.
        tv_city.setText(city);
        // Saves the raw getCity() value, still with "市", along with the current user id.
        ChatSPUtils.saveLocationInfo(mContext, UserUtil.getUserId(), new LocationModel(location.getProvince(), location.getCity(), location.getCityCode()));
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                startActivityForResult(new Intent(mContext, SelectCityAty.class), FOR_CITY);
                break;
            case R.id.tv_search:
                // Search text is trimmed and may be empty; the location extras are whatever the
                // statics hold at click time.
                ARouter.getInstance().build("/quma/HomeSearchAty")
                        .withString("key", et_search.getText().toString().trim())
                        .withString("city", city)
                        .withString("district", district)
                        .withDouble("lat", lat)
                        .withDouble("lng", lng)
                        .navigation(mContext);
                break;
            case R.id.tv_hotel:
                module("/winshop/MainActivity");
                break;
            case R.id.tv_catering:
                module("/catering/MainActivity");
                break;
            case R.id.tv_travel:
                ARouter.getInstance().build("/goOn/MainActivity").navigation(mContext);
                break;
            case R.id.tv_recommend:
                startActivity(new Intent(mContext, RecommendAty.class));
                break;
            default:
                break;
        }
    }

    /** The hotel and restaurant homes start from the user's city and position. */
    private void module(String path) {
        // Carries the same city, district and coordinates as the search page, read when called.
        ARouter.getInstance().build(path)
                .withString("city", city)
                .withString("district", district)
                .withDouble("lat", lat)
                .withDouble("lng", lng)
                .navigation(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and other request codes; the picked name replaces city as given,
        // without the "市" stripping a fix applies.
        if (requestCode == FOR_CITY && resultCode == Activity.RESULT_OK && data != null) {
            city = data.getStringExtra("picked_city");
            tv_city.setText(city);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops updates before the view goes, so no late fix writes to the old tv_city and the
        // manager drops this listener.
        TencentLocationManager.getInstance(mContext).removeUpdates(this);
        super.onDestroyView();
    }
}
