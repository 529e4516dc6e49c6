/*
 * Shows a flight city picker with an internal and an international list, a search box, a letter
 * side bar and a grid of hot cities. City data comes from the DataUtil cache when one exists;
 * otherwise it comes from the presenter's getFlightCitys request, whose success callback feeds
 * setData. setData splits cities by country and sorts them by initial. It then fills a full copy
 * and a displayed copy of each list, and the search watcher and side bar work on the displayed
 * copy of whichever recycler is visible. curSelectedPosition decides which list, underline and hot
 * block show, and picking a city posts a MessageEvent on EventBus and closes the screen.
 */
package com.brivitia.goonmodules.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nanchen.wavesidebar.SearchEditText;
import com.nanchen.wavesidebar.WaveSideBarView;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.adapter.FlightCityAdapter;
import com.brivitia.goonmodules.adapter.HotCityAdapter;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.model.FlightCity;
import com.brivitia.goonmodules.model.FlightCityModel;
import com.brivitia.goonmodules.model.FlightListModel;
import com.brivitia.goonmodules.model.FlyStationModel;
import com.brivitia.goonmodules.model.InteFlightList;
import com.brivitia.goonmodules.model.LowPriceCalendar;
import com.brivitia.goonmodules.model.MessageEvent;
import com.brivitia.goonmodules.presenter.FlightPrensent;
import com.brivitia.goonmodules.utils.DataUtil;
import com.brivitia.goonmodules.utils.HotSelect;
import com.brivitia.goonmodules.utils.MyGradView;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.view.FlightView;
import com.brivitia.goonmodules.widget.recycle.PinnedHeaderDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements HotSelect so picks in the hot-city grid come back through itemClick, and
 * OnSelectIndexItemListener so the side bar can drive scrolling.
 */
public class FlightStationActivity extends BaseMVPActivity<FlightPrensent> implements View.OnClickListener, FlightView, WaveSideBarView.OnSelectIndexItemListener, HotSelect {
    private Button backBtn;
    private RecyclerView main_recycle,main_recycle1;
    private WaveSideBarView main_side_bar;
    private FlightCityAdapter internalAdapter,internationAdapter;
    /**
     * The lists ending in 1 hold every loaded city of their kind. The others are what the adapters
     * display and are rebuilt from the full copies by the search filter, so the adapters must keep
     * pointing at these same list objects.
     */
    private List<FlightCity> internalModelList,internalModelList1,internationalModelList1;//数据源
    private List<FlightCity> internationalModelList;
    private Context mContext;
    private FlightPrensent flightPrensent;
    private RelativeLayout internalLayout;
    private RelativeLayout internationalLayout;
    private TextView  title;
    /**
     * 0 selects the internal list and 1 the international one; setTitleStyle turns this value into
     * view visibility.
     */
    private int curSelectedPosition;
    private SearchEditText main_search;
    private TabLayout tabLayout;
    private String[] titles = {"国内","国际港澳台"};
    private MyGradView hot_recycle;
    private List<FlightCity> hotCityList = new ArrayList<>();
    private HotCityAdapter hotAdapter;
    private TextView lin1,lin2;
    private LinearLayout ll_hot;
    private String addressType;//从哪里过去搜索界面的
    /**
     * Passed on as the event's tick type and parsed as an int for the starting position, so it is
     * expected to be "0" or "1".
     */
    private String stationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected FlightPrensent createPresenter() {
        // Kept in a field so getFlyStation can send the city request through it.
        flightPrensent = new FlightPrensent(this);
        return flightPrensent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fly_stations_layout;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.internationalLayout) {
            // Clicking the side that is already active returns early, so the current search text
            // is kept.
            if (curSelectedPosition == 1) return;
            curSelectedPosition = 1;
            setTitleStyle();
            // Runs after setTitleStyle so the text watcher sees the newly visible recycler and
            // refills its list from the full copy, since an empty query matches every city.
            main_search.setText("");
        } else if (id == R.id.internalLayout) {
            if (curSelectedPosition == 0) return;
            curSelectedPosition = 0;
            setTitleStyle();
            main_search.setText("");
        }
    }

    private void getFlyStation(){
        // The indicator is hidden again by getFlightCityListOk or getFlightCityListFail.
        showLoading("加载中....");
        // Builds the request parameters from the two account strings and an empty business map.
        Map<String,Object> map = ParamsUtils.requestTravel("ACCOUNT_ID_PLACEHOLDER", "SECRET_KEY_PLACEHOLDER", new HashMap<>());
        flightPrensent.getFlightCitys(map);
    }

    @Override
    public void initView(){
        super.initView();
        mContext = this;
        internalModelList = new ArrayList<>();
        internationalModelList = new ArrayList<>();
        internalModelList1 = new ArrayList<>();
        internationalModelList1 = new ArrayList<>();
        backBtn = findViewById(R.id.backBtn);
        main_search = findViewById(R.id.main_search);
        tabLayout = findViewById(R.id.tabLayout);
        hot_recycle = findViewById(R.id.hot_recycle);
        main_recycle =findViewById(R.id.main_recycler);
        main_recycle1 =findViewById(R.id.main_recycler1);
        main_side_bar =findViewById(R.id.main_side_bar);
        internalLayout = findViewById(R.id.internalLayout);
        internationalLayout = findViewById(R.id.internationalLayout);
        title = findViewById(R.id.tv_title);
        lin1 = findViewById(R.id.line1);
        lin2 = findViewById(R.id.line2);
        ll_hot = findViewById(R.id.ll_hot);
        // Stays hidden until setData has cities to show.
        title.setVisibility(View.GONE);

        internalLayout.setOnClickListener(this);
        internationalLayout.setOnClickListener(this);
        main_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters whichever list is on screen, judged only by the internal recycler's
                // visibility.
                if (main_recycle.getVisibility() == View.VISIBLE) {
                    internalModelList.clear();
                    for (FlightCity cityModel : internalModelList1) {
                        // A case-sensitive substring test on the initials or the name. A query
                        // "bj" keeps any city whose initials contain "bj" but not "BJ", and an
                        // empty query keeps all cities.
                        if (cityModel.getCityjianpin().contains(s.toString()) || cityModel.getName().contains(s.toString())) {
                            internalModelList.add(cityModel);
                        }
                    }
                    internalAdapter.notifyDataSetChanged();
                }else {
                    internationalModelList.clear();
                    for (FlightCity cityModel : internationalModelList1) {
                        if (cityModel.getCityjianpin().contains(s.toString()) || cityModel.getName().contains(s.toString())) {
                            internationalModelList.add(cityModel);
                        }
                    }
                    internationAdapter.notifyDataSetChanged();
                }

            }
        });
        backBtn.setOnClickListener(this);
        internalAdapter = new FlightCityAdapter(internalModelList);
        internationAdapter = new FlightCityAdapter(internationalModelList);
        main_recycle.setLayoutManager(new LinearLayoutManager(this));
        // Items of view type 1 stay pinned at the top while scrolling; the creator accepts every
        // position.
        final PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        decoration.registerTypePinnedHeader(1, new PinnedHeaderDecoration.PinnedHeaderCreator() {
            @Override
            public boolean create(RecyclerView parent, int adapterPosition) {
                return true;
            }
        });
        main_recycle.addItemDecoration(decoration);

        main_recycle.setAdapter(internalAdapter);

        main_recycle1.setLayoutManager(new LinearLayoutManager(this));
        final PinnedHeaderDecoration decoration1 = new PinnedHeaderDecoration();
        decoration1.registerTypePinnedHeader(1, new PinnedHeaderDecoration.PinnedHeaderCreator() {
            @Override
            public boolean create(RecyclerView parent, int adapterPosition) {
                return true;
            }
        });

        // One side bar serves both recyclers; onSelectIndexItem chooses the list by visibility.
        main_side_bar.setOnSelectIndexItemListener(FlightStationActivity.this);
        main_recycle1.addItemDecoration(decoration1);

        main_recycle1.setAdapter(internationAdapter);

        internalAdapter.setItemClickListener(new FlightCityAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String cityName, String cityId) {
                returnAndFinish(cityName,cityId);
            }
        });
        internationAdapter.setItemClickListener(new FlightCityAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String cityName, String cityId) {
                returnAndFinish(cityName,cityId);
            }
        });
        initTab();
        // A cached model skips the network request, and setData then writes that same model back
        // to the cache.
        if (DataUtil.getFlightLocalData() != null) {
            LoadLocalData();
        }else {
            getFlyStation();//获取网络城市数据
        }
    }


    /**
     * 加载缓存数据
     */
    private void LoadLocalData(){
        FlightCityModel model = DataUtil.getFlightLocalData();
        setData(model);
    }

    /**
     * eventBus 发送数据，关闭界面
     */
    private void returnAndFinish(String cityName, String cityId){
        MessageEvent event = new MessageEvent();
        // Maps addressType "0" to code "001" and "1" to "002"; any other value posts the event
        // without setting a code.
        if ("0".equals(addressType)){
            event.setEventCode("001");
        }else if ("1".equals(addressType)){
            event.setEventCode("002");
        }
        event.setMessage(cityName);
        event.setAirCode(cityId);
        event.setTickType(stationType);
        // Posted before finish so subscribers receive the city name, its code and the station
        // type.
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * 初始化TabLayout
     */
    private void initTab() {
        // Tabs are added in titles order, so a tab's index matches the curSelectedPosition it
        // sets.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switches the two recyclers and keeps the selected position, underline bars and
                // hot-city block in step through setTitleStyle.
                final int position = tab.getPosition();
                curSelectedPosition = position;
                setTitleStyle();
                main_recycle.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                main_recycle1.setVisibility(1 == position ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initData(){
        super.initData();
        Intent intent = getIntent();
        if (intent == null)return;
        stationType = intent.getStringExtra("stationType");
        addressType = intent.getStringExtra("addressType");
        // stationType must be a numeric string, because its value picks the starting list.
        // setTitleStyle needs the views bound in initView.
        curSelectedPosition = Integer.parseInt(stationType);
        setTitleStyle();
    }

    /**
     * 顶部样式设置
     * 国内/国际
     */
    private void setTitleStyle(){
        // The hot-city block and the first underline show only for the internal list.
        main_recycle.setVisibility(curSelectedPosition == 0 ? View.VISIBLE: View.GONE);
        main_recycle1.setVisibility(curSelectedPosition == 1 ? View.VISIBLE: View.GONE);
        lin1.setVisibility(curSelectedPosition == 0 ? View.VISIBLE: View.GONE);
        lin2.setVisibility(curSelectedPosition == 1 ? View.VISIBLE: View.GONE);
        ll_hot.setVisibility(curSelectedPosition == 0 ? View.VISIBLE: View.GONE);
    }

    @Override
    public void getFlightStationOk(FlyStationModel flyStationModel) {

    }

    @Override
    public void getFlightStationFail(String msg) {
        hideLoading();
    }

    @Override
    public void getFlightCityListOk(FlightCityModel flightCityModel) {
        hideLoading();
        // A null model leaves both lists empty and the title hidden.
        if (flightCityModel != null){
            setData(flightCityModel);
        }
    }

    /**
     * 配置数据并，显示出来
     */
    private void setData(FlightCityModel flightCityModel) {
        // Saved before the emptiness check, so the model is cached even when it holds no cities.
        DataUtil.setFlightLocalData(flightCityModel);//先把数据存到本地

        List<FlightCity> list = flightCityModel.getList();
        if (list == null || list.size() == 0) return;

        List<FlightCity> innerList = new ArrayList<>();
        List<FlightCity> internationalList = new ArrayList<>();
        for (FlightCity cityModel : list) {
            // Cities whose country name equals the literal go to the internal list. Every other
            // city, including one with a null country, goes to the international list.
            if ("中国".equals(cityModel.getCountrycnname())) {
                innerList.add(cityModel);
            } else {
                internationalList.add(cityModel);
            }
        }
        internationalModelList1.addAll(internationalList);
        internalModelList1.addAll(innerList);
        // Sorted before being copied, so the displayed lists start in the same order as the full
        // ones, and the side bar finds each letter's first city.
        sortPiyin(internalModelList1);
        sortPiyin(internationalModelList1);
        internalModelList.addAll(internalModelList1);
        internationalModelList.addAll(internationalModelList1);
        // Hot cities are the internal cities with sort id 1, kept in sorted order; for example,
        // three such cities fill one row of the three-column grid.
        for (int i = 0; i <internalModelList1.size() ; i++) {
            if (1 == internalModelList1.get(i).getSortid()){
                hotCityList.add(internalModelList1.get(i));
            }
        }
        // The activity is passed as the HotSelect, so a grid pick reaches itemClick.
        hotAdapter = new HotCityAdapter(this,hotCityList,this);
        hot_recycle.setSelector(new ColorDrawable(0));//透明选中背景
        hot_recycle.setNumColumns(3);
        hot_recycle.setAdapter(hotAdapter);
        title.setVisibility(View.VISIBLE);

        // Both adapters were built over the displayed lists in initView, so a notify is enough to
        // show the new rows.
        internationAdapter.notifyDataSetChanged();
        internalAdapter.notifyDataSetChanged();

    }

    /**
     * 首字母分类排序
     */
    private void sortPiyin(List<FlightCity> list) {
        // Compares only the upper-cased first character of each city's initials, so "abc" and
        // "Axy" tie while "a.." sorts before "B.." as 'A' < 'B'. Collections.sort is stable, so
        // tied cities keep their loaded order. Every city needs non-empty initials.
        Collections.sort(list, new Comparator<FlightCity>() {
            @Override
            public int compare(FlightCity lhs, FlightCity rhs) {
                String str1 = lhs.getCityjianpin().substring(0, 1).toUpperCase();
                String str2 = rhs.getCityjianpin().substring(0, 1).toUpperCase();
                char[] c1 = str1.toCharArray();
                char[] c2 = str2.toCharArray();
                if (c1[0] > c2[0]) {
                    return 1;
                } else if (c1[0] == c2[0]) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void getFlightCityListFail(String msg) {
        hideLoading();
    }

    /**
     * 侧滑条回调
     */
    @Override
    public void onSelectIndexItem(String index) {
        // Scans the visible recycler's displayed list for the first city whose upper-cased initial
        // equals the letter, then scrolls it to the top with zero offset. In a sorted list that is
        // the start of the letter's group. During a search only the filtered cities are scanned,
        // and with no match nothing scrolls.
        if (main_recycle.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < internalModelList.size(); i++) {
                if (internalModelList.get(i).getCityjianpin().substring(0, 1).toUpperCase().equals(index)) {
                    ((LinearLayoutManager) main_recycle.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }else {
            for (int i = 0; i < internationalModelList.size(); i++) {
                if (internationalModelList.get(i).getCityjianpin().substring(0, 1).toUpperCase().equals(index)) {
                    ((LinearLayoutManager) main_recycle1.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }
    }

    @Override
    public void itemClick(String cityName, String cityId) {
        // Picks from the hot-city grid end the same way as picks from either list.
        returnAndFinish(cityName,cityId);
    }

    @Override
    public void getInteFlightListFail(String msg) {

    }

    @Override
    public void getInteFlightListOk(InteFlightList flightListModel) {

    }

    @Override
    public void getLowPriceCalenOk(LowPriceCalendar lowPriceCalendar) {

    }

    @Override
    public void getLowPriceCalenFail(String msg) {

    }

    @Override
    public void getFlightListOk(FlightListModel flightListModel) {

    }

    @Override
    public void getFlightListFail(String msg) {

    }

    @Override
    public void getCheapFlightListOk(FlightCityModel flightCityModel) {

    }

    @Override
    public void getCheapFlightListFail(String msg) {

    }

}
