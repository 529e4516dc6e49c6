/*
 * Lets the user pick a city from a list fetched from the server and returns the choice to the
 * caller under the extra "picked_city". The base class's setup hooks bind the views and register
 * the click listeners, then initView asks for location permission and loads the first tab's list.
 * Each tab (rl_guonei, rl_guowai) posts to the same endpoint but parses the reply into a different
 * bean, then rebuilds the shared fields mAllCities, mCityAdapter and mResultAdapter. The side
 * letter bar scrolls the main list, and typing in the search box filters mAllCities into the
 * result list. A single location fix, if granted, is pushed into the adapter as myLocation.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.CityListAdapter;
import com.renritor.renrenhudong.adapter.ResultListAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.GuoNeiCity;
import com.renritor.renrenhudong.bean.GuoNeiCityListBean;
import com.renritor.renrenhudong.bean.GuoWaiCityListBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.selectcity.CharacterParser;
import com.renritor.renrenhudong.widget.selectcity.SideLetterBar;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

/**
 * ARouter can open this screen by the path "/quma/SelectCityAty".
 */
@Route(path = "/quma/SelectCityAty")
public class SelectCityAty extends BaseAty implements TencentLocationListener {

    private ListView mListView;
    private ListView mResultListView;
    private TextView overlay;
    private SideLetterBar mLetterBar;
    private CityListAdapter mCityAdapter;
    private EditText et_search;
    private ImageView iv_search_clear;
    /**
     * Holds the flattened cities of the tab loaded last and is replaced on every successful load;
     * filterData returns early while it is still null, so typing before the first reply does
     * nothing.
     */
    private List<GuoNeiCity> mAllCities;
    private ResultListAdapter mResultAdapter;
    private CharacterParser characterParser;
    private LinearLayout head_left;
    private RelativeLayout rl_guonei, rl_guowai;
    private TextView tv_guonei, tv_guowai;
    private ImageView line_guonei, line_guowai;
    /**
     * City name from the first successful location fix, with 市 removed; it stays null until then
     * and is handed to every new CityListAdapter.
     */
    private String myLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is set before super.onCreate; the network callbacks later pass it to both
        // adapters.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_selectcity);

        // White status bar with dark status icons.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true,0.2f).init();

        // Used only by filterData, to match a keyword against the start of the converted city
        // name.
        characterParser = CharacterParser.getInstance();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        et_search = V.f(this, R.id.et_search);
        iv_search_clear = V.f(this, R.id.iv_search_clear);
        mListView = V.f(this, R.id.listview_all_city);
        mResultListView = V.f(this, R.id.listview_search_result);
        rl_guonei = V.f(this, R.id.rl_guonei);
        rl_guowai = V.f(this, R.id.rl_guowai);
        tv_guonei = V.f(this, R.id.tv_guonei);
        tv_guowai = V.f(this, R.id.tv_guowai);
        line_guonei = V.f(this, R.id.line_guonei);
        line_guowai = V.f(this, R.id.line_guowai);
        overlay = V.f(this, R.id.tv_letter_overlay);
        mLetterBar = V.f(this, R.id.side_letter_bar);
    }

    @Override
    protected void initListener() {
        // All three registrations route to onClick, which switches on the view id.
        head_left.setOnClickListener(this);
        rl_guonei.setOnClickListener(this);
        rl_guowai.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Starts with the rl_guonei tab shown as selected (red text, visible underline), the same
        // styling onClick applies for that tab, to match the list initData loads.
        tv_guonei.setTextColor(getResources().getColor(R.color.base_red));
        tv_guowai.setTextColor(getResources().getColor(R.color.base_black));
        line_guonei.setVisibility(View.VISIBLE);
        line_guowai.setVisibility(View.INVISIBLE);
        // Location updates start only when every permission in the location group is granted
        // (isAll); with a partial grant nothing starts and no toast is shown.
        XXPermissions.with(this)
                .permission(Permission.Group.LOCATION)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            initLocationOption();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick is true when the denial is permanent, so the user is told to grant
                        // the permission manually; any other denial shows a generic failure toast.
                        if (quick) {
                            ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                        } else {
                            ToastUtil.warning("获取权限失败");
                        }
                    }
                });
        // Called right after the request is issued, not inside the permission callback, so the
        // city list loads whether or not location is allowed.
        initData();
    }

    /**
     * Registers this activity for periodic location updates; onLocationChanged removes the
     * registration after the first good fix.
     */
    private void initLocationOption() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // 30000 ms means one update every 30 seconds until the first successful fix, or onDestroy,
        // removes the listener.
        request.setInterval(30000L);
        request.setRequestLevel(4);
        TencentLocationManager.getInstance(this).requestLocationUpdates(request, this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Only an ERROR_OK fix is used; on any other code the listener stays registered and waits
        // for the next interval.
        if (i == TencentLocation.ERROR_OK) {
            // For example, a fix whose city is "上海市" stores "上海"; every occurrence of 市 is
            // removed, not only a trailing one.
            myLocation = tencentLocation.getCity().replace("市", "");
            // The fix can arrive before the city list; then the adapter does not exist yet and the
            // value waits in myLocation until the constructor receives it.
            if (mCityAdapter != null){
                mCityAdapter.setMyLocation(myLocation);
                mCityAdapter.notifyDataSetChanged();
            }
            // Stopping after the first good fix makes the location lookup one-shot.
            TencentLocationManager.getInstance(SelectCityAty.this).removeUpdates(this);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    protected void onDestroy() {
        // Also removes the listener when no good fix ever arrived, so the manager stops calling
        // back into a destroyed activity.
        TencentLocationManager.getInstance(this).removeUpdates(this);
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Fetches the rl_guonei tab's list: the reply is parsed as GuoNeiCityListBean, flattened
        // by getAllCities and shown through new adapters; the letter bar and search box are wired
        // on the same call.
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appindex/city_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        dismissLoading();
                        ToastUtil.warning("网络连接失败");
                    }

                    @Override
                    public void onSuccess(Object object) {
                        dismissLoading();
                        // A parse failure is only printed; boBean then stays null and the screen
                        // keeps whatever list it showed before, with the loading view already
                        // dismissed.
                        GuoNeiCityListBean boBean = null;
                        try {
                            boBean = GsonUtil.getInstance().buildGson().fromJson(object.toString(), GuoNeiCityListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (boBean == null) {
                            return;
                        }
                        // The code is compared as a string; any reply other than "200" leaves the
                        // previous list and adapters in place.
                        if (boBean.getCode().equals("200")) {
                            mAllCities = getAllCities(boBean);
                            // A new adapter is built on each load, and passing myLocation here
                            // shows a fix that came in before the list.
                            mCityAdapter = new CityListAdapter(mContext, mAllCities,myLocation);
                            mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                                @Override
                                public void onCityClick(String cityName) {
                                    // Choosing a city in the main list ends the screen with that
                                    // name as the result.
                                    back(cityName);
                                }
                            });

                            mListView.setAdapter(mCityAdapter);
                            // The result adapter starts with no data; filterData supplies its rows
                            // through changeData.
                            mResultAdapter = new ResultListAdapter(mContext, null);
                            mResultAdapter.setOnCityClickListener(new ResultListAdapter.OnCityClickListener() {
                                @Override
                                public void onCityClick(String cityName) {
                                    back(cityName);
                                }
                            });
                            mResultListView.setAdapter(mResultAdapter);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                    }
                });

        // A tapped letter scrolls the main list to the position the adapter reports for it; the
        // null check covers taps before the first successful load.
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mCityAdapter != null) {
                    int position = mCityAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                }
            }
        });

        // Every text change, including clearing the box, re-runs filterData with the whole current
        // text.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString();
                filterData(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Filters the current tab's cities by the search text and shows the matches, sorted, in the
     * result list. With empty text the result list and clear icon are hidden and mAllCities itself
     * is passed on, so the sort that follows reorders mAllCities in place.
     */
    private void filterData(String filterStr) {
        if (mAllCities == null) {
            return;
        }

        List<GuoNeiCity> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // 空的话显示所有城市
            filterDateList = mAllCities;
            iv_search_clear.setVisibility(View.GONE);
            mResultListView.setVisibility(View.GONE);
        } else {
            iv_search_clear.setVisibility(View.VISIBLE);
            mResultListView.setVisibility(View.VISIBLE);
            filterDateList.clear();
            for (GuoNeiCity city : mAllCities) {
                String name = city.getName();
                // 城市名包含关键字，或拼音以关键字开头
                if (name.toUpperCase().indexOf(filterStr.toUpperCase()) != -1 ||
                        characterParser.getSelling(name).toUpperCase().startsWith(filterStr.toUpperCase())) {
                    filterDateList.add(city);
                }
            }
        }
        if (filterDateList != null) {
            // Matches are ordered with PinyinComparator before the result adapter receives them.
            Collections.sort(filterDateList, new PinyinComparator());
            mResultAdapter.changeData(filterDateList);
        }
    }

    /**
     * Returns the chosen name to the caller with RESULT_OK under the extra "picked_city" and
     * closes the screen.
     */
    private void back(String cityName) {
        Intent data = new Intent();
        data.putExtra("picked_city", cityName);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.rl_guonei:
                tv_guonei.setTextColor(getResources().getColor(R.color.base_red));
                tv_guowai.setTextColor(getResources().getColor(R.color.base_black));
                line_guonei.setVisibility(View.VISIBLE);
                line_guowai.setVisibility(View.INVISIBLE);
                // Each tap re-fetches the list from the server, even when this tab is already
                // selected; nothing is cached between tabs.
                initData();
                break;
            case R.id.rl_guowai:
                tv_guonei.setTextColor(getResources().getColor(R.color.base_black));
                tv_guowai.setTextColor(getResources().getColor(R.color.base_red));
                line_guonei.setVisibility(View.INVISIBLE);
                line_guowai.setVisibility(View.VISIBLE);
                // Switches the styling to the rl_guowai tab and loads its list.
                initGuoWaiData();
                break;
        }
    }

    /**
     * Flattens the first element of the reply's list by reading its fields A through Z in that
     * order, skipping any that are null, and copying each entry's name and byname into a
     * GuoNeiCity. The result keeps that field order, and within a field the order the server sent.
     * It assumes getList() has at least one element; otherwise get(0) throws.
     */
    private List<GuoNeiCity> getAllCities(GuoNeiCityListBean list) {
        List<GuoNeiCity> lists = new ArrayList<>();
        if (list.getList().get(0).A != null) {
            for (int i = 0; i < list.getList().get(0).A.size(); i++) {
                String name = list.getList().get(0).A.get(i).name;
                String pinyin = list.getList().get(0).A.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).B != null) {
            for (int i = 0; i < list.getList().get(0).B.size(); i++) {
                String name = list.getList().get(0).B.get(i).name;
                String pinyin = list.getList().get(0).B.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).C != null) {
            for (int i = 0; i < list.getList().get(0).C.size(); i++) {
                String name = list.getList().get(0).C.get(i).name;
                String pinyin = list.getList().get(0).C.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).D != null) {
            for (int i = 0; i < list.getList().get(0).D.size(); i++) {
                String name = list.getList().get(0).D.get(i).name;
                String pinyin = list.getList().get(0).D.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).E != null) {
            for (int i = 0; i < list.getList().get(0).E.size(); i++) {
                String name = list.getList().get(0).E.get(i).name;
                String pinyin = list.getList().get(0).E.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).F != null) {
            for (int i = 0; i < list.getList().get(0).F.size(); i++) {
                String name = list.getList().get(0).F.get(i).name;
                String pinyin = list.getList().get(0).F.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).G != null) {
            for (int i = 0; i < list.getList().get(0).G.size(); i++) {
                String name = list.getList().get(0).G.get(i).name;
                String pinyin = list.getList().get(0).G.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).H != null) {
            for (int i = 0; i < list.getList().get(0).H.size(); i++) {
                String name = list.getList().get(0).H.get(i).name;
                String pinyin = list.getList().get(0).H.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).I != null) {
            for (int i = 0; i < list.getList().get(0).I.size(); i++) {
                String name = list.getList().get(0).I.get(i).name;
                String pinyin = list.getList().get(0).I.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).J != null) {
            for (int i = 0; i < list.getList().get(0).J.size(); i++) {
                String name = list.getList().get(0).J.get(i).name;
                String pinyin = list.getList().get(0).J.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).K != null) {
            for (int i = 0; i < list.getList().get(0).K.size(); i++) {
                String name = list.getList().get(0).K.get(i).name;
                String pinyin = list.getList().get(0).K.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).L != null) {
            for (int i = 0; i < list.getList().get(0).L.size(); i++) {
                String name = list.getList().get(0).L.get(i).name;
                String pinyin = list.getList().get(0).L.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).M != null) {
            for (int i = 0; i < list.getList().get(0).M.size(); i++) {
                String name = list.getList().get(0).M.get(i).name;
                String pinyin = list.getList().get(0).M.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).N != null) {
            for (int i = 0; i < list.getList().get(0).N.size(); i++) {
                String name = list.getList().get(0).N.get(i).name;
                String pinyin = list.getList().get(0).N.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).O != null) {
            for (int i = 0; i < list.getList().get(0).O.size(); i++) {
                String name = list.getList().get(0).O.get(i).name;
                String pinyin = list.getList().get(0).O.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).P != null) {
            for (int i = 0; i < list.getList().get(0).P.size(); i++) {
                String name = list.getList().get(0).P.get(i).name;
                String pinyin = list.getList().get(0).P.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).Q != null) {
            for (int i = 0; i < list.getList().get(0).Q.size(); i++) {
                String name = list.getList().get(0).Q.get(i).name;
                String pinyin = list.getList().get(0).Q.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).R != null) {
            for (int i = 0; i < list.getList().get(0).R.size(); i++) {
                String name = list.getList().get(0).R.get(i).name;
                String pinyin = list.getList().get(0).R.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).S != null) {
            for (int i = 0; i < list.getList().get(0).S.size(); i++) {
                String name = list.getList().get(0).S.get(i).name;
                String pinyin = list.getList().get(0).S.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).T != null) {
            for (int i = 0; i < list.getList().get(0).T.size(); i++) {
                String name = list.getList().get(0).T.get(i).name;
                String pinyin = list.getList().get(0).T.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).U != null) {
            for (int i = 0; i < list.getList().get(0).U.size(); i++) {
                String name = list.getList().get(0).U.get(i).name;
                String pinyin = list.getList().get(0).U.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).V != null) {
            for (int i = 0; i < list.getList().get(0).V.size(); i++) {
                String name = list.getList().get(0).V.get(i).name;
                String pinyin = list.getList().get(0).V.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).W != null) {
            for (int i = 0; i < list.getList().get(0).W.size(); i++) {
                String name = list.getList().get(0).W.get(i).name;
                String pinyin = list.getList().get(0).W.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).X != null) {
            for (int i = 0; i < list.getList().get(0).X.size(); i++) {
                String name = list.getList().get(0).X.get(i).name;
                String pinyin = list.getList().get(0).X.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).Y != null) {
            for (int i = 0; i < list.getList().get(0).Y.size(); i++) {
                String name = list.getList().get(0).Y.get(i).name;
                String pinyin = list.getList().get(0).Y.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        if (list.getList().get(0).Z != null) {
            for (int i = 0; i < list.getList().get(0).Z.size(); i++) {
                String name = list.getList().get(0).Z.get(i).name;
                String pinyin = list.getList().get(0).Z.get(i).byname;
                lists.add(new GuoNeiCity(name, pinyin));
            }
        }
        return lists;
    }

    /**
     * Same flow as initData against the same endpoint, but the reply is parsed as
     * GuoWaiCityListBean and flattened by getGuoWaiCities; failure, non-"200" and error handling
     * match initData.
     */
    private void initGuoWaiData() {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appindex/city_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        dismissLoading();
                        ToastUtil.warning("网络连接失败");
                    }

                    @Override
                    public void onSuccess(Object object) {
                        dismissLoading();
                        GuoWaiCityListBean boBean = null;
                        try {
                            boBean = GsonUtil.getInstance().buildGson().fromJson(object.toString(), GuoWaiCityListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (boBean == null) {
                            return;
                        }
                        if (boBean.getCode().equals("200")) {
                            mAllCities = getGuoWaiCities(boBean);
                            mCityAdapter = new CityListAdapter(mContext, mAllCities,myLocation);
                            mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                                @Override
                                public void onCityClick(String cityName) {
                                    back(cityName);
                                }
                            });

                            mListView.setAdapter(mCityAdapter);
                            mResultAdapter = new ResultListAdapter(mContext, null);
                            mResultAdapter.setOnCityClickListener(new ResultListAdapter.OnCityClickListener() {
                                @Override
                                public void onCityClick(String cityName) {
                                    back(cityName);
                                }
                            });
                            mResultListView.setAdapter(mResultAdapter);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                    }
                });

        // Same letter-bar and search-box wiring as initData, pointing at the fields this load
        // replaces.
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mCityAdapter != null) {
                    int position = mCityAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString();
                filterData(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads only the field N of the second element of the reply's list, keeping server order; it
     * needs at least two elements and a non-null N, or it throws.
     */
    private List<GuoNeiCity> getGuoWaiCities(GuoWaiCityListBean list) {
        List<GuoNeiCity> lists = new ArrayList<>();
        for (int i = 0; i < list.getList().get(1).N.size(); i++) {
            String name = list.getList().get(1).N.get(i).name;
            String pinyin = list.getList().get(1).N.get(i).byname;
            lists.add(new GuoNeiCity(name, pinyin));
        }
        return lists;
    }

    /**
     * Orders cities by their pinyin string: "@" sorts before everything, "#" after everything, and
     * all others use String.compareTo, which is case-sensitive. For example, "@" against "BEIJING"
     * gives -1, "#" against "AOMEN" gives 1, and "BEIJING" against "CHENGDU" gives a negative
     * value.
     */
    public class PinyinComparator implements Comparator<GuoNeiCity> {
        @Override
        public int compare(GuoNeiCity o1, GuoNeiCity o2) {
            if (o1.getPinyin().equals("@")
                    || o2.getPinyin().equals("#")) {
                return -1;
            } else if (o1.getPinyin().equals("#")
                    || o2.getPinyin().equals("@")) {
                return 1;
            } else {
                return o1.getPinyin().compareTo(o2.getPinyin());
            }
        }
    }
}
