/*
 * Lets the user pick a train station, either from a searchable list sorted alphabetically with a
 * letter side bar, or from a fixed grid of twelve popular cities. Stations come from DataUtil's
 * cached data when it exists; otherwise they are fetched through the presenter, and a successful
 * result is cached and then shown. stationModelList holds the full sorted list, and
 * mSearchModeList is the list the adapter displays, which the search box rebuilds from the full
 * list. A picked name is posted on EventBus as a MessageEvent whose code depends on the
 * addressType extra, and then the screen closes.
 */
package com.brivitia.goonmodules.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nanchen.wavesidebar.SearchEditText;
import com.nanchen.wavesidebar.WaveSideBarView;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.adapter.HotTrainCityAdapter;
import com.brivitia.goonmodules.adapter.TrainStationAdapter;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.model.MessageEvent;
import com.brivitia.goonmodules.model.StationModel;
import com.brivitia.goonmodules.model.TrainChangeModel;
import com.brivitia.goonmodules.model.TrainListModel;
import com.brivitia.goonmodules.model.TrainsStation;
import com.brivitia.goonmodules.presenter.TrainPrensent;
import com.brivitia.goonmodules.utils.DataUtil;
import com.brivitia.goonmodules.utils.HotStationSelect;
import com.brivitia.goonmodules.utils.MyGradView;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.view.TrainView;
import com.brivitia.goonmodules.widget.recycle.PinnedHeaderDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TrainStationActivity extends BaseMVPActivity<TrainPrensent> implements TrainView, View.OnClickListener, WaveSideBarView.OnSelectIndexItemListener, HotStationSelect {
    private RecyclerView main_recycler;
    private SearchEditText searchEditText;
    private WaveSideBarView main_side_bar;
    private TrainStationAdapter contactsAdapter;
    private TrainPrensent trainPrensent;
    /**
     * The full sorted station list; search filters read from it and never change it.
     */
    private List<StationModel> stationModelList;
    /**
     * The list given to the adapter. Search and setData change this same list and then call
     * notifyDataSetChanged.
     */
    private List<StationModel> mSearchModeList;
    private Context mContext;
    private Button backBtn;
    /**
     * From the intent. "0" posts event code "003" and any other non-empty value posts "004"; when
     * it is null or empty, taps on a station do nothing.
     */
    private String addressType;

    private MyGradView hot_recycle;
    private TextView mHotTitle;
    /**
     * The fixed popular-city entries shown in the grid; they carry only a station name.
     */
    private List<StationModel> mHotStationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent == null) return;
        addressType = intent.getStringExtra("addressType");

    }

    @Override
    public void initView() {
        super.initView();
        stationModelList = new ArrayList<>();
        mSearchModeList = new ArrayList<>();

        main_recycler = findViewById(R.id.main_recycler);
        searchEditText = findViewById(R.id.main_search);
        main_side_bar = findViewById(R.id.main_side_bar);
        backBtn = findViewById(R.id.backBtn);
        hot_recycle = findViewById(R.id.hot_recycle);
        mHotTitle = findViewById(R.id.tv_title);
        initListener();
        initContacts();
    }

    private void initListener() {
        backBtn.setOnClickListener(this);
    }

    private void initContacts() {
        main_recycler.setLayoutManager(new LinearLayoutManager(this));

        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        // Registers item view type 1 from the adapter for pinned headers at the top of the list.
        decoration.registerTypePinnedHeader(1, new PinnedHeaderDecoration.PinnedHeaderCreator() {
            @Override
            public boolean create(RecyclerView parent, int adapterPosition) {
                return true;
            }
        });

        main_recycler.addItemDecoration(decoration);
        main_recycler.setAdapter(contactsAdapter);
        //是否使用懒加载
        main_side_bar.setLazyRespond(false);
        // indexBar的字母改变监听
        main_side_bar.setOnSelectIndexItemListener(this);

        //搜索框的监听
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rebuilt from the full list on every edit. The match is a case-sensitive
                // substring test on pinyin or station name, so typing "bei" keeps every station
                // whose pinyin contains "bei", and empty text matches every station.
                mSearchModeList.clear();
                for (StationModel contactsModel : stationModelList) {
                    if (contactsModel.getPinyin().contains(editable.toString())
                            || contactsModel.getStationname().contains(editable.toString())) {
                        mSearchModeList.add(contactsModel);
                    }
                }
                contactsAdapter.notifyDataSetChanged();
            }
        });
        // The adapter is created here over mSearchModeList, after the search listener is added,
        // and it replaces whatever adapter was set before.
        contactsAdapter = new TrainStationAdapter(mSearchModeList);
        main_recycler.setAdapter(contactsAdapter);
        contactsAdapter.setItemClickListener(new TrainStationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String stationName) {
                // Same rule as itemClick: the event code follows addressType, the station name
                // becomes the message, and the screen closes after the post.
                if (addressType == null || "".equals(addressType)) return;
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setEventCode("0".equals(addressType) ? "003" : "004");
                messageEvent.setMessage(stationName);
                EventBus.getDefault().post(messageEvent);
                finish();
            }
        });
        // Cached station data skips the network request and the loading indicator.
        if (DataUtil.getTrainLocalData() != null) {
            LoadLocal();
        } else {
            getStations();
        }
    }

    private void LoadLocal() {
        setData(DataUtil.getTrainLocalData());
    }

    private void getStations() {
        showLoading("加载中...");
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> params1 = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", params);
        trainPrensent.getTrainstations(params1);
    }

    @Override
    protected TrainPrensent createPresenter() {
        trainPrensent = new TrainPrensent(this);
        return trainPrensent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.train_stations_layout;
    }

    @Override
    public void getTrainStationOk(TrainsStation trainsStation) {
        // A non-null result is cached before it is shown, so the next time this screen opens it
        // reads from the cache. A null result only shows a warning toast.
        hideLoading();
        if (trainsStation != null) {
            DataUtil.setTrainLocalData(trainsStation);
            setData(trainsStation);
        }else{
            ToastUtil.warning(mContext,"获取数据失败");
        }
    }

    private void setData(TrainsStation trainsStation) {
        // A null station list becomes an empty list, which skips sorting and leaves the displayed
        // list unchanged.
        stationModelList = trainsStation.getStations();
        if (stationModelList == null) {
            stationModelList = new ArrayList<>();
        }
        if(stationModelList != null && stationModelList.size() > 0){
            // Compares only the uppercased first letter of each pinyin, so "beijing" sorts before
            // "shanghai" because 'B' < 'S'. Stations with the same initial compare equal, and
            // Collections.sort is stable, so they keep their order from the data.
            Collections.sort(stationModelList, new Comparator<StationModel>() {
                @Override
                public int compare(StationModel lhs, StationModel rhs) {
                    String lValue = lhs.getPinyin().substring(0,1).toUpperCase();
                    String rValue = rhs.getPinyin().substring(0,1).toUpperCase();
                    char leftInitial = lValue.toCharArray()[0];
                    char rightInitial = rValue.toCharArray()[0];
                    if(leftInitial > rightInitial){
                        return 1;
                    }else if(leftInitial == rightInitial){
                        return 0;
                    }else{
                        return -1;
                    }
                }
            });
        }
        // Appends the sorted stations to the displayed list, then builds the popular-city grid and
        // shows its title.
        mSearchModeList.addAll(stationModelList);
        contactsAdapter.notifyDataSetChanged();
        createLocalData();
        mHotTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Builds twelve fixed city entries with names only and no pinyin. In a three-column grid they
     * fill four rows.
     */
    private void createLocalData() {
        StationModel beijingModel = new StationModel();
        beijingModel.setStationname("北京");
        StationModel changshaModel = new StationModel();
        changshaModel.setStationname("长沙");
        StationModel chengduModel = new StationModel();
        chengduModel.setStationname("成都");
        StationModel guangzhouModel = new StationModel();
        guangzhouModel.setStationname("广州");
        StationModel hangzhouModel = new StationModel();
        hangzhouModel.setStationname("杭州");
        StationModel kunmingModel = new StationModel();
        kunmingModel.setStationname("昆明");
        StationModel nanjingModel = new StationModel();
        nanjingModel.setStationname("南京");
        StationModel shanghaiModel = new StationModel();
        shanghaiModel.setStationname("上海");
        StationModel shenzhenModel = new StationModel();
        shenzhenModel.setStationname("深圳");
        StationModel wuhanModel = new StationModel();
        wuhanModel.setStationname("武汉");
        StationModel xianModel = new StationModel();
        xianModel.setStationname("西安");
        StationModel chongqingModel = new StationModel();
        chongqingModel.setStationname("重庆");

        mHotStationList.add(beijingModel);
        mHotStationList.add(changshaModel);
        mHotStationList.add(chengduModel);
        mHotStationList.add(guangzhouModel);
        mHotStationList.add(hangzhouModel);
        mHotStationList.add(kunmingModel);
        mHotStationList.add(nanjingModel);
        mHotStationList.add(shanghaiModel);
        mHotStationList.add(shenzhenModel);
        mHotStationList.add(wuhanModel);
        mHotStationList.add(xianModel);
        mHotStationList.add(chongqingModel);

        // Passes this activity as the HotStationSelect, so a tap on a grid city arrives in
        // itemClick.
        HotTrainCityAdapter selectHotCity = new HotTrainCityAdapter(this, mHotStationList, TrainStationActivity.this);
        hot_recycle.setSelector(new ColorDrawable(Color.TRANSPARENT));
        hot_recycle.setNumColumns(3);
        hot_recycle.setAdapter(selectHotCity);
    }


    @Override
    public void getTrainStationFail(String msg) {
        hideLoading();
        ToastUtil.error(mContext, msg);
    }

    @Override
    public void onErrorCode(BaseModel model) {

    }

    @Override
    public void showError(String str) {
        ToastUtil.error(mContext, str);
    }

    /**
     * showLoading and hideLoading have empty bodies here, so the loading calls in getStations and
     * getTrainStationOk show nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getTrainListOk(TrainListModel trainsStation) {

    }

    @Override
    public void getTrainListFail(String msg) {

    }

    @Override
    public void getTrainChangeApply(TrainChangeModel model) {

    }

    @Override
    public void getTrainChangeFailed(String msg) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backBtn) {
            finish();
        }
    }

    /**
     * des:右侧Indexbar按字母滑动的监听
     */
    @Override
    public void onSelectIndexItem(String index) {
        // Looks for the index letter in the shown, sorted list and scrolls so that the first station
        // with that initial is at the top. A letter with no matching station does nothing.
        for (int i = 0; i < mSearchModeList.size(); i++) {
            // For example, index "S" matches the first shown station whose pinyin starts with "s"
            // or "S". Because the list is sorted by initial, that station begins the S block.
            if (mSearchModeList.get(i).getPinyin().substring(0, 1).toUpperCase().equals(index)) {
                ((LinearLayoutManager) main_recycler.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @Override
    public void itemClick(String cityname) {
        // Returns without posting when addressType is missing; otherwise it posts the city name
        // with code "003" for addressType "0" and "004" for other values, then closes.
        if (addressType == null || "".equals(addressType)) return;
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setEventCode("0".equals(addressType) ? "003" : "004");
        messageEvent.setMessage(cityname);
        EventBus.getDefault().post(messageEvent);
        finish();
    }
}
