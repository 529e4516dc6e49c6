/*
 * Drives the address list from one location fix: onLocationChanged stores the coordinates and
 * city, fills the header labels, starts the first nearby request and then stops location updates.
 * All three request methods share one paging state made of type, page and isLoad. onClick and
 * onActivityResult reset that state to page 1 of a fresh list, while onLoadMore advances it and
 * repeats the request chosen by type. Each request parses its JSON reply, turns the refresh
 * layout's load-more footer on or off by result size, and passes the POIs, isLoad and nowCity to
 * NearbyAddressAdapter.addList.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.adapter.NearbyAddressAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.POI;
import com.renritor.renrenhudong.bean.POIBean;
import com.renritor.renrenhudong.bean.TcentPoiBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.mapsdk.raster.model.LatLng;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

/**
 * Address picker that starts from a one-off location fix and the POIs near it. It then allows a
 * keyword search in the current city, or in a city picked from SelectCityAty. type 1 pages the
 * nearby search, type 2 the keyword search and type 3 the picked city's search.
 */
@Route(path = "/quma/SelectAddActivity")
public class SelectAddAty extends BaseAty implements OnLoadMoreListener,TencentLocationListener {
    private LinearLayout head_left;
    private TextView head_title;
    private TextView tv_City;
    private TextView tv_nowPosition;
    private TextView tv_dingwei;
    private TextView tv_search;
    private EditText et_weizhi;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * True while the request in flight is for a further page. onLoadMore sets it, and every reset
     * to page 1 clears it.
     */
    private boolean isLoad = false;
    /**
     * Page index sent to the server; it starts at 1.
     */
    private int page=1;
    /**
     * Only ever 1, 2 or 3; the click and result handlers set it before requesting the first page
     * of each list.
     */
    private int type = 1;
    /**
     * Holds the last keyword or picked-city result. The nearby search never writes it, so clearing
     * it before a new search only empties those lists.
     */
    private List<POI> mList;
    private NearbyAddressAdapter adapter;
    /**
     * Holds the most recently created instance, set in onCreate.
     */
    public static SelectAddAty aty;
    /**
     * City name used as the search boundary. It comes from the location fix, or from
     * SelectCityAty's pick after normalising.
     */
    String nowCity;
    TencentLocation location = null;
    /**
     * Coordinates of the fix, kept so onLoadMore can repeat the nearby search around the same
     * point.
     */
    double lat ,lng ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_selectadd);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
        aty = this;
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this,R.id.head_left);
        head_title = V.f(this,R.id.head_title);
        tv_City = V.f(this,R.id.tv_City);
        tv_nowPosition = V.f(this,R.id.tv_nowPosition);
        tv_dingwei = V.f(this,R.id.tv_dingwei);
        tv_search = V.f(this,R.id.tv_search);
        et_weizhi = V.f(this,R.id.et_weizhi);
        listView = V.f(this,R.id.listView);
        refreshLayout = V.f(this,R.id.refreshLayout);

    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        tv_City.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_dingwei.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("选择地址");
        // The loading indicator is dismissed only in onLocationChanged, and only when a fix
        // succeeds.
        showLoading();
        initLocationOption();
        adapter = new NearbyAddressAdapter(mContext);
        listView.setAdapter(adapter);

    }
    /**
     * Asks for updates every 30000 ms (3000 * 10). onLocationChanged removes them after the first
     * successful fix, so normally only one fix is used.
     */
    private void initLocationOption() {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(3000 * 10);
        request.setRequestLevel(4);
        TencentLocationManager manager = TencentLocationManager.getInstance(this);
        manager.requestLocationUpdates(request, this);

    }

    @Override
    public void onLocationChanged(final TencentLocation tencentLocation, int i, String s) {
        // A non-zero status is ignored, updates stay registered, and the loading indicator stays
        // up until a later callback succeeds.
        if (i == 0) {
            dismissLoading();
            location = tencentLocation;
            lat = tencentLocation.getLatitude();
            lng = tencentLocation.getLongitude();
            // The city label is posted to the UI thread, while nowCity is set directly for the
            // requests that follow.
            SelectAddAty.this.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            tv_City.setText(tencentLocation.getCity());
                        }
                    }
            );
            // 城市

            nowCity =  tencentLocation.getCity();
            List<TencentPoi> poiList = tencentLocation.getPoiList();
            // The current-position label keeps its layout text when the fix carries no POIs.
            if(poiList!=null && poiList.size()>0){
                tv_nowPosition .setText(poiList.get(0).getName());
            }

            // page is 1 after initView or a tv_dingwei reset, so this starts a fresh nearby list.
            searchNearBy(page,new LatLng(lat,lng));
            TencentLocationManager manager = TencentLocationManager.getInstance(this);
            // Removing updates here turns the periodic request into a single fix; tv_dingwei
            // registers again to get a new one.
            manager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    protected void onDestroy() {
        // Also removes updates in case the screen closes before any fix succeeds.
        TencentLocationManager.getInstance(this).removeUpdates(this);
        super.onDestroy();
    }

    private void searchNearBy( int pageIndex, LatLng  store) {
        double lat = store.getLatitude();
        double lng = store.getLongitude();
        // Reverse geocoding with POIs within 1000 m, 20 per page; pageIndex selects the page.
        BaseOkHttpClient.newBuilder().tag(mContext).get().url("https://apis.map.qq.com/ws/geocoder/v1/?location="+lat+","+lng+"&get_poi=1&poi_options=address_format=short&poi_options=radius=1000&poi_options=policy=4&poi_options=page_size=20&poi_options=page_index="+pageIndex+"&key=YOUR_TENCENT_MAP_KEY")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                // A body that fails to parse leaves bean null, so the reply is dropped without
                // touching the list or the footer.
                TcentPoiBean bean=null;
                try {
                    bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), TcentPoiBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(bean!=null && bean.getStatus()==0){
                    List<POI> poi = bean.getResult().getPois();
                    if(poi!=null && poi.size()>0){
                        // Load-more stays on only for a page of 10 or more. With page_size=20, a
                        // 15-POI page keeps the footer and an 8-POI page removes it.
                        if(poi.size()<10){
                            refreshLayout.setEnableLoadMore(false);
                        }else{
                            refreshLayout.setEnableLoadMore(true);
                        }
                        adapter.addList(poi,isLoad,nowCity);
                        adapter. notifyDataSetChanged();

                    }else{
                        // An empty page ends paging. On a further page the footer shows no more
                        // data; on a fresh list the empty or null list still goes to the adapter.
                        refreshLayout.setEnableLoadMore(false);
                        if(isLoad){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            adapter.addList(poi,isLoad,nowCity);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Undoes onLoadMore's increment, so the next load-more asks for the same page
                // again. onError leaves page unchanged.
                if(isLoad){
                    page = page-1;
                }
            }

            @Override
            public void onError(int code) {

            }
        });
    }
    private void search(int pageIndex) {
        // Restricts results to nowCity. Only the keyword below is escaped; the city text goes into
        // the boundary as it is.
        String boundary = "region(" + nowCity + ",0)";
        // 关键字需编码，避免特殊字符破坏请求参数
        String keyword = et_weizhi.getText().toString();
        try {
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("https://apis.map.qq.com/ws/place/v1/search");
        sb.append("?").append("keyword=" + keyword).append("&");
        sb.append("boundary=").append(boundary).append("&");
        // A page size of 10 matches the size check in the callback, so a full page keeps load-more
        // on.
        sb.append("page_size=").append(10).append("&");
        sb.append("page_index=").append(pageIndex).append("&");
        sb.append("orderby=").append("_distance").append("&");
        sb.append("key=YOUR_TENCENT_MAP_KEY");

        BaseOkHttpClient.newBuilder().tag(mContext).get().url(sb.toString())
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                POIBean bean=null;
                try {
                    bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), POIBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Parsing and footer handling mirror searchNearBy, but the result is kept in mList
                // so tv_search and onActivityResult can clear it.
                if(bean!=null && bean.getStatus()==0){
                    mList = bean.getData();
                    if(mList!=null && mList.size()>0){
                        if(mList.size()<10){
                            refreshLayout.setEnableLoadMore(false);
                        }else{
                            refreshLayout.setEnableLoadMore(true);
                        }
                        adapter.addList(mList,isLoad,nowCity);
                        adapter. notifyDataSetChanged();

                    }else{
                        refreshLayout.setEnableLoadMore(false);
                        if(isLoad){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            adapter.addList(mList,isLoad,nowCity);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(isLoad){
                    page = page-1;
                }
            }

            @Override
            public void onError(int code) {

            }
        });
    }
    private void searchNew(int pageIndex) {
        String boundary = "region(" + nowCity + ",0)";
        // Same request shape as search, but with a fixed keyword and no encoding step. The reply
        // is handled the same way.
        BaseOkHttpClient.newBuilder().tag(mContext)
                .get().url("https://apis.map.qq.com/ws/place/v1/search?keyword=美食&boundary="+boundary+"&page_size=10&page_index="+pageIndex+"&orderby=_distance&key=YOUR_TENCENT_MAP_KEY")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                POIBean bean=null;
                try {
                    bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), POIBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(bean!=null && bean.getStatus()==0){
                    mList = bean.getData();
                    if(mList!=null && mList.size()>0){
                        if(mList.size()<10){
                            refreshLayout.setEnableLoadMore(false);
                        }else{
                            refreshLayout.setEnableLoadMore(true);
                        }
                        adapter.addList(mList,isLoad,nowCity);
                        adapter. notifyDataSetChanged();

                    }else{
                        refreshLayout.setEnableLoadMore(false);
                        if(isLoad){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            adapter.addList(mList,isLoad,nowCity);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(isLoad){
                    page = page-1;
                }
            }

            @Override
            public void onError(int code) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_left:
                this.finish();
                break;
            case R.id.tv_City:
                // Request code 300 is the one onActivityResult handles.
                startActivityForResult(new Intent(mContext, SelectCityAty.class),300);
                break;
            case R.id.tv_dingwei:
                // Resets paging to a fresh nearby list. The list is refilled only when the new fix
                // reaches onLocationChanged.
                type = 1;
                page = 1;
                isLoad =false;
                et_weizhi.setText("");
                listView.smoothScrollToPosition(0);
                initLocationOption();
                break;
            case  R.id.tv_search:
                // An empty keyword does nothing, leaving type, page and the current list as they
                // were.
                if( et_weizhi.getText().toString().equals("")){
                    return ;
                }
                listView.smoothScrollToPosition(0);
                // mList is non-null only after a keyword or city search, so a nearby list is not
                // cleared here.
                if(mList!=null){
                    mList.clear();
                }
                adapter. notifyDataSetChanged();
                // State is reset before the call so the reply is handled as page 1 of a new list.
                type = 2;
                page = 1;
                isLoad =false;
                search(page);
                break;



        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case (300) :
                if (resultCode == RESULT_OK) {
                    if(data!=null){
                        String city = data.getStringExtra("picked_city");
                        tv_City.setText(city);
                        nowCity =city ;
                        // The one name equal to that literal gets 市 appended. Any other name has
                        // every 市 removed, so a pick ending in 市 is searched without it.
                        if("吉林".equals(nowCity)){
                            nowCity = nowCity+"市";
                        }else{
                            nowCity = nowCity.replace("市","");
                        }
                        // This label shows the picked name as returned, not the normalised
                        // nowCity.
                        tv_nowPosition.setText(city);
                        listView.smoothScrollToPosition(0);
                        if(mList!=null){
                            mList.clear();
                        }
                        adapter. notifyDataSetChanged();
                        type = 3;
                        page = 1;
                        isLoad =false;
                        searchNew(page);
                    }

                }
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Closes the load-more footer after 2000 ms whatever the reply; the callbacks only decide
        // whether load-more stays enabled.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        // The page is advanced before the request; a type other than 1, 2 or 3 sends nothing.
        page = page+1;
        if(type==1){
            searchNearBy(page,new LatLng(lat,lng));
        }else if(type==2){
            search(page);
        }else if(type==3){
            searchNew(page);
        }


    }

}
