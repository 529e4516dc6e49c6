/*
 * Shows a paged hotel search result list and lets the user narrow it by keyword, dates, four
 * dropdown filters and label chips. onCreate reads the WinShopSearchParams extra, asks the
 * presenter for filter options, then starts a refresh that requests page 1. The presenter answers
 * through loadParamsOk, which builds the dropdown, and loadWinShopOk, which fills or extends the
 * list. One shared request object, firstParams, collects keyword, city, dates, filters and page
 * number, and it is rewritten before every search. Dropdown choices, keyword events from the
 * history screen and a confirmed date dialog all reset the page to 1 and search again.
 */
package com.brivitia.winshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiiu.dropdownmenu.DropMenuAdapter;
import com.baiiu.dropdownmenu.entity.FilterType;
import com.baiiu.dropdownmenu.entity.FilterUrl;
import com.baiiu.dropdownmenu.entity.GirdModel;
import com.baiiu.dropdownmenu.entity.ItemModel;
import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnSearchDonListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.model.WinShopSearchParams;
import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.winshop.base.BaseMVPActivity;
import com.brivitia.winshop.calendarlist.CalendarList;
import com.brivitia.winshop.calendarlist.DateBean;
import com.brivitia.winshop.config.MyConfig;
import com.brivitia.winshop.model.AdvertisementModel;
import com.brivitia.winshop.model.AreaParamesMode;
import com.brivitia.winshop.model.FilterParamsBean;
import com.brivitia.winshop.model.FilterParamsModel;
import com.brivitia.winshop.model.HotelItem;
import com.brivitia.winshop.model.HotelModel;
import com.brivitia.winshop.model.MessageEvent;
import com.brivitia.winshop.model.ScreenModel;
import com.brivitia.winshop.model.SearchChild;
import com.brivitia.winshop.model.SearchFilterParams;
import com.brivitia.winshop.model.SortTypeParamsBean;
import com.brivitia.winshop.model.Testmodel;
import com.brivitia.winshop.presenter.WinShopSearchPrensent;
import com.brivitia.winshop.recycleView.itemDecoration.SpaceItemDecoration;
import com.brivitia.winshop.utils.SimpleDateUtil;
import com.brivitia.winshop.utils.SimpleStringUtil;
import com.brivitia.winshop.view.WinShopSearchlView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, the dropdown menu's filter and search listener, the refresh
 * layout's refresh and load-more listener, and the calendar's date-selection callback.
 */
public class WinShopSearchActivity extends BaseMVPActivity<WinShopSearchPrensent> implements OnFilterDoneListener,WinShopSearchlView, OnSearchDonListener,OnRefreshListener,OnLoadMoreListener,CalendarList.OnDateSelected {
    @BindView(R.id.searchRecycler)
    RecyclerView searchRecycler;
    @BindView(R.id.winSearchRecyle)
    RecyclerView winSearchRecyle;
    @BindView(R.id.emptyImg)
    ImageView emptyImg;
    @BindView(R.id.searchTextView)
    TextView searchTextView;
    @BindView(R.id.backBtn)
    Button backBtn;
    @BindView(R.id.searchText)
    TextView searchText;
    @BindView(R.id.planchLayout)
    LinearLayout planchLayout;
    @BindView(R.id.dateLayout)
    RelativeLayout dateLayout;
    @BindView(R.id.leavelText)
    TextView leavelText;
    @BindView(R.id.leaveDateText)
    TextView leaveDateText;
    @BindView(R.id.livelDateText)
    TextView livelDateText;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private List<SearchChild> startModelList;
    private List<AreaParamesMode> areaParamesModeList;
    private List<FilterParamsBean> filterParamsBeanList;
    private List<SortTypeParamsBean> sortTypeParamsBeanList;
    /**
     * Request model taken from the launching intent; every search writes into it, and when it is
     * null no search is sent.
     */
    private WinShopSearchParams firstParams;
    private List<Testmodel> lablesArray;
    private UniversalAdapter<Testmodel> mLableAdapter;
    private UniversalAdapter<HotelItem> winShopAdapter;
    private List<HotelItem> winShopArray;
    private DropMenuAdapter dropMenuAdapter;
    private List<FilterType> sortTypeList;
    private double lng;
    private double lat;
    private Context mContext;
    private WinShopSearchPrensent shopSearchPrensent;
    private ScreenModel screenModel;
    private String dayName1="";
    private String dayName2="";
    /**
     * 1-based page number sent with each search; 1 means the result replaces the list, higher
     * values append to it.
     */
    private int current=1;
    /**
     * Stays 0 in this class, so the range calendar is always preselected with the committed dates.
     */
    private int curSelectPosition=0;
    private int size=10;
    /**
     * Hotel type from the search model; 2 switches the screen to a single check-in date, any other
     * value uses a check-in/check-out range.
     */
    private int hotelType;
    private String keyWords;
    private Integer sortType;
    private String areaNames;
    private Integer leftSelectedValue;
    private Integer rightSelectedValue;
    /**
     * True until the first page-1 result arrives; that result creates the list adapter, and later
     * page-1 results only swap its data.
     */
    private boolean isFirst=true;
    /**
     * Committed check-in and check-out strings; the date dialog only changes them when confirm is
     * pressed.
     */
    private String startDateStr="";
    private String endDateStr="";
    private String level1;
    private String level2;
    private String city;
    private RelativeLayout completLayout;
    /**
     * Dates picked in the open calendar, held until confirm copies them into startDateStr and
     * endDateStr; close leaves the committed dates as they were.
     */
    private String pendingStartStr;
    private String pendingEndStr;
    @Override
    protected WinShopSearchPrensent createPresenter() {
        // Keeps its own reference to the presenter, because the search and filter-load calls below
        // go through this field.
        shopSearchPrensent=new WinShopSearchPrensent(this);
        return shopSearchPrensent;
    }

    /**
     * Shows a blocking loader that loadParamsOk hides; it needs city, so it must run after
     * initDates.
     */
    private void loadWinShopSearchParams() {
        showLoading("请稍后...");
       shopSearchPrensent.loadFilterParams(city);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.win_shop_search_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before initDates and the adapters, because they write to the bound
        // views.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)     //指定状态栏颜色
                .statusBarDarkFont(true)   //指定状态栏字体颜色是否为深色
                .init();
        // The lists are created before initLableAdapter fills lablesArray and before loadParamsOk
        // appends to sortTypeList.
        lablesArray=new ArrayList<>();
        winShopArray=new ArrayList<>();
        filterParamsBeanList =  new ArrayList<>();
        sortTypeParamsBeanList = new ArrayList<>();
        startModelList = new ArrayList<>();
        sortTypeList = new ArrayList<>();
        mContext=this;
        // Registration lets callBack(MessageEvent) receive keyword events; onDestroy removes it.
        EventBus.getDefault().register(this);
        screenModel = new ScreenModel();
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        initDates();
        initRecycle();
        initLableAdapter();
        loadWinShopSearchParams();
        // The SmartRefreshLayout auto refresh triggers onRefresh, so the first page is requested
        // through the same path as a pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    /**
     * Copies the intent's search model into the fields, shows the formatted dates with "--" for
     * any blank day name, and shows the keyword if one was given.
     */
    private void initDates() {
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            firstParams= (WinShopSearchParams) extras.get("searchModel");
        }
        if (firstParams!=null){
            hotelType=firstParams.getSelectType();
            keyWords=firstParams.getKeywords();
            lat=firstParams.getLatitude();
            lng=firstParams.getLongitude();
            city=firstParams.getCityName();
            //酒店日历数据
            String checkInTime = firstParams.getCheckInTime();
            String checkOutTime = firstParams.getCheckOutTime();
            dayName1=SimpleDateUtil.getDayName(checkInTime);
            dayName2=SimpleDateUtil.getDayName(checkOutTime);
            startDateStr=checkInTime;
            endDateStr=checkOutTime;
            livelDateText.setText(dayName1!=null&&!"".equals(dayName1)?dayName1:"--");
            leaveDateText.setText(dayName2!=null&&!"".equals(dayName2)?dayName2:"--");
        }
        // With no search model hotelType stays 0, so the leave-date views are shown.
        if (hotelType==2){
            this.leavelText.setVisibility(View.GONE);
            this.leaveDateText.setVisibility(View.GONE);
        }else{
            this.leaveDateText.setVisibility(View.VISIBLE);
            this.leavelText.setVisibility(View.VISIBLE);
        }
        //关键字不为空时显示
        if (keyWords!=null&&!"".equals(keyWords)){
            searchTextView.setText(keyWords);
        }
    }

    /**
     * Writes the current page, size, keyword, city and committed dates into firstParams just
     * before the request, so the latest state always goes with each search, including any dropdown
     * filters that callBack stored earlier.
     */
    private void loadWinSearchModels() {
        if (firstParams==null){ return;}
        firstParams.setCurrent(current);
        firstParams.setSize(size);
        firstParams.setKeywords(keyWords);
        firstParams.setCityName(city);
        firstParams.setCheckInTime(startDateStr);
        firstParams.setCheckOutTime(endDateStr);
        // Coordinates keep the values read from the search model, so the detail screen receives
        // the user's location.
        shopSearchPrensent.searchFilterList(firstParams);
    }

    /**
     * Back closes the screen, either search field opens keyword history, the brand bar reports
     * that filters are still loading, and the date row opens the calendar dialog.
     */
    @OnClick({R.id.backBtn,R.id.searchTextView,R.id.searchText,R.id.planchLayout,R.id.dateLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn://返回
                finish();
                break;
            // This case has no break, so it falls through to the next case and both search views
            // open the history screen with an empty keyword.
            case R.id.searchText://关键字搜索

            case R.id.searchTextView://关键字搜索
               //进入关键字搜索
                Intent intent = new Intent(mContext, WinHistorySearchActivity.class);
                intent.putExtra("keyWords","");
                startActivity(intent);
                break;
            case R.id.planchLayout://品牌筛选
                ToastUtil.warning(mContext,"筛选数据正在加载中....");
                break;
            // MyConfig.calendarType is set before the dialog is built, because convertView reads
            // it to choose single or range mode.
            case R.id.dateLayout://预定日期
               if (2==hotelType){
                   MyConfig.calendarType=0;
               }else{
                   MyConfig.calendarType=1;
               }
               showSelectDate();
                break;
        }
    }


    /**
     * Builds a bottom dialog with a calendar, a confirm button and a close button; the calendar
     * reports picks to selected, singleSelected and cancleSelected on this activity.
     */
    private void showSelectDate() {
        NiceDialog.init().setLayoutId(R.layout.date_select_layout)     //设置dialog布局文件id
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        Button closeBtn = holder.getView(R.id.closeBtn);
                        Button confirmBtn = holder.getView(R.id.confirmBtn);
                        CalendarList calendarList = holder.getView(R.id.calendarList);
                        completLayout = holder.getView(R.id.completLayout);
                        // Resetting the pending dates each time the dialog is built means a
                        // confirm with no new pick keeps the committed dates.
                        pendingStartStr=startDateStr;
                        pendingEndStr=endDateStr;
                        if (MyConfig.calendarType==1){//酒店日历
                            DateBean startBean=null,endBean=null;
                            String startDate="";
                            String enadDate="";
                            if ( curSelectPosition==0){ //获取传递的日期
                                startDate=startDateStr;
                                enadDate=endDateStr;
                            }
                            if (startDate!=null&&!"".equals(startDate)){
                                startBean = calendarList.getCurDateBean(startDate);
                            }
                            if (enadDate!=null&&!"".equals(enadDate)){
                                endBean = calendarList.getCurDateBean(enadDate);
                            }
                            // The range is preselected only when both dates resolve to calendar
                            // beans; if either one is blank or unresolved, the calendar opens with
                            // nothing marked.
                            if (startBean!=null&&endBean!=null){  calendarList.callBackDate(startBean, endBean);}
                        } else {
                            // Single-date mode preselects only the start, and passes a null end
                            // bean.
                            DateBean startBean=null;
                            if (startDateStr!=null&&!"".equals(startDateStr)){
                                startBean = calendarList.getCurDateBean(startDateStr);
                            }
                            calendarList.callBackDate(startBean,null);
                        }
                        // Confirm commits the pending dates, redraws the date labels and reloads
                        // from page 1 so the list matches the new stay.
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                startDateStr=pendingStartStr;
                                endDateStr=pendingEndStr;
                                setCountryDateViewParams();
                                current=1;
                                loadWinSearchModels();
                            }
                        });
                        calendarList.setOnDateSelected(WinShopSearchActivity.this);
                        closeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)          //调节灰色背景透明度[0-1]
                .setGravity(Gravity.BOTTOM)     //dialog的gravity属性
                .show(getSupportFragmentManager());   //显示dialog
    }

    /**
     * The label chips scroll horizontally with 5 spacing, and the hotel results are laid out
     * vertically.
     */
    private void initRecycle() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        searchRecycler.addItemDecoration(new SpaceItemDecoration(5));
        searchRecycler.setLayoutManager(manager);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        winSearchRecyle.setLayoutManager(manager1);
        // Nested scrolling is off, so this list's scrolling is not passed on to nested-scrolling
        // parents.
        winSearchRecyle.setNestedScrollingEnabled(false);
    }

    /**
     * Builds five fixed label chips; the checked state lives on each Testmodel, so it survives
     * view recycling and only the color is redrawn.
     */
    private void initLableAdapter(){
        Testmodel testmodel = new Testmodel();
        testmodel.setValue("品牌");
        Testmodel testmode2 = new Testmodel();
        testmode2.setValue("会员券立减");
        Testmodel testmode3= new Testmodel();
        testmode3.setValue("下单送趣豆");
        Testmodel testmode4 = new Testmodel();
        testmode4.setValue("停车场");
        Testmodel testmode5 = new Testmodel();
        testmode5.setValue("含早");
        lablesArray.add(testmodel);
        lablesArray.add(testmode2);
        lablesArray.add(testmode3);
        lablesArray.add(testmode4);
        lablesArray.add(testmode5);
        mLableAdapter = new UniversalAdapter<Testmodel>(mContext,lablesArray,R.layout.win_label_item) {
            @Override
            public void convert(com.brivitia.commonlibrary.adapter.vlayout.ViewHolder holder, Testmodel model) {
                final TextView textView = holder.getTextView(R.id.label_item);
                RelativeLayout itemLayout = holder.getView(R.id.itemLayout);
                textView.setText(String.valueOf(model.getValue()));
                if (model.isChecked()){
                    textView.setTextColor(getResources().getColor(R.color.text_red));
                }else{
                    textView.setTextColor(getResources().getColor(R.color.gry_text));
                }
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String value = model.getValue();
                        // The chip whose text contains "品牌" only shows a toast and never toggles.
                        if (value.contains("品牌")){
                            Toasty.info(mContext,"弹框").show();
                        }else{
                            // Any other chip flips its checked flag, and the whole adapter is
                            // redrawn so the chip shows red or gray; the flag is not sent with
                            // searches.
                            if (model.isChecked()){
                                model.setChecked(false);
                            }else{
                                model.setChecked(true);
                            }
                            mLableAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        searchRecycler.setAdapter(mLableAdapter);
    }

    /**
     * Created lazily on the first page-1 result, with winShopArray as its data; later results
     * reach it through setDatas.
     */
    private void initWinShopAdapter(){
        winShopAdapter = new UniversalAdapter<HotelItem>(mContext,winShopArray,R.layout.win_shop_search_item) {
            @Override
            public void convert(com.brivitia.commonlibrary.adapter.vlayout.ViewHolder holder, HotelItem model) {
                // A null item leaves the recycled row as it was last bound.
                if (model==null){return;}
                ImageView shop_item_img = holder.getImgView(R.id.shop_item_img);
                 List<String> hotelFacilities = model.getHotelFacilities();
                String hotelFirstPic = model.getHotelFirstPic();
                LinearLayout topLayout  = holder.getView(R.id.ll_top);
                TextView shop_item_type  = holder.getTextView(R.id.shop_item_type);
                TextView shop_item_vip  = holder.getTextView(R.id.shop_item_vip);
                TextView shop_type  = holder.getTextView(R.id.shop_type);
                TextView shop_item_shop  = holder.getTextView(R.id.shop_item_shop);
                TextView shopPrice  = holder.getTextView(R.id.shopPrice);
                LinearLayout ll_cheap  = holder.getView(R.id.ll_cheap);
                TextView shop_item_distance  = holder.getTextView(R.id.shop_item_distance);
                int isChain = model.getIsChain();
                int isMembership = model.getIsMembership();
                // The chain and membership badges use INVISIBLE rather than GONE, so the row
                // layout keeps the same width either way.
                shop_item_type.setVisibility(1==isChain?View.VISIBLE:View.INVISIBLE);
                shop_item_vip.setVisibility(1==isMembership?View.VISIBLE:View.INVISIBLE);
                double minPrice = Math.round(model.getProductMinPrice());
                double maxPrice = Math.round(model.getProductMaxPrice());
                String starLevel = SimpleStringUtil.getStarLevel(model.getStar());
                String district = model.getDistrict();
                double distance = Math.round(model.getDistance());
                shop_type.setText(starLevel+"星级 | "+district);
                shop_item_shop.setText(String.valueOf(model.getName()));
                // The discount block is hidden for zero or negative discounts, but the price text
                // is still set, e.g. a discount of 12.6 is shown as "13元".
                if (model.getMinRoomDiscount()<=0){
                    ll_cheap.setVisibility(View.GONE);
                }else{
                    ll_cheap.setVisibility(View.VISIBLE);
                }
                shopPrice.setText(Math.round(model.getMinRoomDiscount())+"元");
                // The distance is rounded to a whole number before SimpleStringUtil formats it,
                // e.g. 1234.6 becomes 1235.0.
                shop_item_distance.setText(", "+SimpleStringUtil.getChangeDistance(distance));
                //下面的标签
                RecyclerView tagRecycle = holder.getView(R.id.tagRecycle);
                RelativeLayout itemRelLayout = holder.getView(R.id.itemRelLayout);
                // Each bind gives the row's tag list a new horizontal layout manager and a new
                // adapter over that hotel's facilities.
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                tagRecycle.setLayoutManager(manager);
                tagRecycle.setAdapter(new UniversalAdapter<String>(mContext,hotelFacilities,R.layout.tag_item_layout) {
                    @Override
                    public void convert(com.brivitia.commonlibrary.adapter.vlayout.ViewHolder holder, String model) {
                        TextView tagText = holder.getTextView(R.id.tagText);
                        tagText.setText(String.valueOf(model));
                    }
                });
                // Glide loads the first picture with corners rounded to a radius of 30 pixels and
                // shows the default icon while it loads.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(mContext).load(hotelFirstPic).apply(requestOptions).placeholder(R.mipmap.icon_default_150x150).into(shop_item_img);
                itemRelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen receives the search coordinates, the committed dates,
                        // the hotel id and hotelType, so it opens with the same stay as the list.
                        Intent intent = new Intent(mContext, WinShopDetailActivity.class);
                        intent.putExtra("lat",lat);
                        intent.putExtra("lng",lng);
                        intent.putExtra("startDateStr",startDateStr);
                        intent.putExtra("endDateStr",endDateStr);
                        intent.putExtra("hotelId",model.getId());
                        intent.putExtra("hotelType",hotelType);
                        startActivity(intent);
                    }
                });
            }
        };
        winSearchRecyle.setAdapter(winShopAdapter);
    }

    /**
     * Called only from loadParamsOk, because the sort list, screen model and area list it passes
     * are filled there; the four header positions 0 to 3 match the map keys that callBack reads.
     */
    private void initFilterDropDownView() {
        String headers[] = {"位置区域", "价格", "智能排序", "筛选"};
        dropMenuAdapter = new DropMenuAdapter(this,
                headers,
                this,
                this,
                sortTypeList,
                screenModel,
                areaParamesModeList
                );
        dropDownMenu.setMenuAdapter(dropMenuAdapter);
    }

    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue, Map<Integer, Object> filterDte) {
        // Reads the position and title from the FilterUrl singleton rather than from the
        // parameters, then closes the open panel.
        dropDownMenu.setPositionIndicatorText(FilterUrl.instance().position, FilterUrl.instance().positionTitle,filterDte);
        dropDownMenu.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // FilterUrl is a process-wide singleton, so it is cleared here so that a later search
        // screen does not start with this screen's selections.
        FilterUrl.instance().clear();
        EventBus.getDefault().unregister(this);
    }

    // 订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callBack(MessageEvent messageEvent){
        // "101" carries a keyword chosen on the history screen, "102" clears it; either reloads
        // from page 1.
        if ("101".equals(messageEvent.getCode())){//选择关键字
           keyWords= messageEvent.getMessage();
            if (keyWords!=null&&!"".equals(keyWords)){
                searchTextView.setText(keyWords);
            }
            current=1;
            loadWinSearchModels();
        }else if("102".equals(messageEvent.getCode())){//清楚历史记录
           keyWords="";
           searchTextView.setText("目的地 酒店 关键词");
           current=1;
           loadWinSearchModels();
       }
    }

    @Override
    public void setPos(int pos) {
        dropDownMenu.setPos(pos);
    }

    @Override
    public void resetPos(int pos) {
        dropDownMenu.resetPos(pos);
    }

    /**
     * Turns the dropdown selections into request fields. Key 0 is the area names, key 1 a
     * "min;max" price string, key 2 a sort code and key 3 the chosen filter items. It then marks
     * every header present in the map and reloads page 1.
     */
    @Override
    public void callBack(Map<Integer, Object> map) {
        current=1;
        areaNames = (String) map.get(0);//区域
        // The sort type only changes when key 2 is present and non-empty; otherwise the previous
        // sort is kept and sent again. A non-numeric value makes parseInt throw.
        String price = (String) map.get(2);//智能排序
        if (price!=null&&!"".equals(price)){
            sortType= Integer.parseInt(price);
        }
        List<ItemModel> filterArray = (List<ItemModel>) map.get(3);//筛选
        String prices = (String)map.get(1);//价格区间
        // A price string of "100;300" gives min 100 and max 300. "100;" splits into a single
        // element, so both bounds are cleared, and so does a missing string or one without ";".
        if (prices!=null&&!"".equals(prices)&&prices.contains(";")){
           String[] split = prices.split(";");
           if (split!=null&&split.length==2){
               leftSelectedValue = Integer.parseInt(split[0]);
               rightSelectedValue = Integer.parseInt(split[1]);
           }else{
               leftSelectedValue=null;
               rightSelectedValue=null;
           }
        }else{
            leftSelectedValue=null;
            rightSelectedValue=null;
        }
        // Each chosen item becomes one SearchFilterParams carrying its code and title; with no
        // items an empty list is sent, which replaces any earlier filters.
        List<SearchFilterParams> searchFilterList = new ArrayList<>();
        if (filterArray!=null&&filterArray.size()>0){
            SearchFilterParams  searchFilterParams ;
            for (ItemModel itemModel1 : filterArray) {
                 searchFilterParams = new SearchFilterParams();
                searchFilterParams.setCode(itemModel1.getCode());
                searchFilterParams.setDictValue(itemModel1.getTitle());
                searchFilterList.add(searchFilterParams);
            }
        }
        if (firstParams!=null){
        firstParams.setFilterParams(searchFilterList);//查询条件集合
        firstParams.setMinPrice(leftSelectedValue);
        firstParams.setMaxPrice(rightSelectedValue);
        firstParams.setAreaNames(areaNames);
        // The sort goes in its own field; selectType keeps the hotel type initDates read.
        firstParams.setSortType(sortType);
        }
        current=1;
        // Marks as selected each header whose key came back in the map.
        for (Integer integer : map.keySet()) {
            dropDownMenu.setPos(integer);
        }
        loadWinSearchModels();
    }

    /**
     * Receives the filter options, turns the sort options into dropdown sort entries and builds
     * the grouped filter panel, then creates the dropdown. The loader is hidden even when the
     * model is null, but the dropdown is only built for a non-null model.
     */
    @Override
    public void loadParamsOk(FilterParamsModel model) {
        hideLoading();
        if (model!=null){
            filterParamsBeanList = model.getFilterParams();
            sortTypeParamsBeanList = model.getSortTypeParams();
            areaParamesModeList = model.getAreaParams();
            startModelList = model.getStarParams();
            // Entries are appended to sortTypeList, which is the same list instance handed to
            // DropMenuAdapter.
            if (sortTypeParamsBeanList!=null&&sortTypeParamsBeanList.size()>0){
                //初始化排序 加载排序条件
                for (SortTypeParamsBean sortTypeParamsBean : sortTypeParamsBeanList) {
                    FilterType filterType = new FilterType();
                    filterType.desc = sortTypeParamsBean.getSortName();
                    filterType.sortType =  sortTypeParamsBean.getSortType();
                    sortTypeList.add(filterType);

                }
            }
            if (filterParamsBeanList!=null&&filterParamsBeanList.size()>0){
                List<String> titles = new ArrayList<>();
                // Titles start with "全部" and then list every group, but grid models are added only
                // for groups with children. For groups A with two children and B with none, titles
                // are [全部, A, B] and the grid list is [A].
                titles.add("全部");
                List<GirdModel> girdModelList = new ArrayList<>();
                GirdModel girdModel1;
                for (FilterParamsBean mFilterParamsBean : filterParamsBeanList) {
                    String dictValue = mFilterParamsBean.getDictValue();
                    titles.add(dictValue);
                    List<SearchChild> searchChildren = mFilterParamsBean.getChildren();
                    if (searchChildren!=null&&searchChildren.size()>0){
                        girdModel1 = new GirdModel();
                        List<ItemModel> itemArray=new ArrayList<>();
                        for (SearchChild searchChild : searchChildren) {
                            ItemModel itemModel = new ItemModel();//属性值
                            String child = searchChild.getDictValue();
                            String code = searchChild.getCode();
                            itemModel.setTitle(child);
                            itemModel.setCode(code);
                            itemArray.add(itemModel);
                        }
                        //属性模型
                        girdModel1.setTitle(dictValue);//名称
                        girdModel1.setItemArray(itemArray);
                        girdModelList.add(girdModel1);
                    }
                }
                //筛选的集合
                screenModel.setGirdModelList(girdModelList);
                screenModel.setTitles(titles);
            }
            // The placeholder brand bar, whose click only warns that filters are loading, is
            // hidden once the real dropdown exists.
            planchLayout.setVisibility(View.GONE);
            initFilterDropDownView();
        }
    }

    /**
     * Handles one page of results. Page 1 replaces the list and shows the empty image when there
     * are no records; later pages append, and an empty later page marks the footer as having no
     * more data.
     */
    @Override
    public void loadWinShopOk(HotelModel hotelModel) {
        if (hotelModel!=null){
            List<HotelItem> records = hotelModel.getRecords();
            if (current==1){
                if (records==null||records.size()==0){
                    emptyImg.setVisibility(View.VISIBLE);
                }else{
                    emptyImg.setVisibility(View.GONE);
                }
                winShopArray=records;
                // The first result builds the adapter, and later refreshes finish the refresh with
                // a 500 ms delay and push the new list into the existing adapter.
                if (isFirst){  refreshLayout.finishRefresh();
                    initWinShopAdapter();
                } else {refreshLayout.finishRefresh(500);
                    winShopAdapter.setDatas(winShopArray);
                }
                isFirst=false;
            }else{
                if (records == null || records.size() == 0) {
                    refreshLayout.setNoMoreData(true);
                } else {
                     refreshLayout.finishLoadMore(500);
                    // Appends to the same list that was handed to the adapter, then passes it to
                    // setDatas so the rows redraw.
                    winShopArray.addAll(records);
                    winShopAdapter.setDatas(winShopArray);
                }
            }
        }
    }

    @Override
    public void loadIndexImgOk(String indexPageImg) {
    }

    @Override
    public void loadIndexImgFail(String msg) {

    }

    @Override
    public void loadHotBrandOk(List<String> baseDictBeenList) {

    }

    @Override
    public void loadAdvertisementOk(List<AdvertisementModel> advertisementModels) {

    }


    @Override
    public void onDateCallBack(Map<Integer, Object> maps) {
        StringBuffer buffer = new StringBuffer();
        if (maps!=null&&maps.size()>0){
                for (Integer integer : maps.keySet()) {//直接获取到key
                    switch (integer) {
                        case 0:
                            buffer.append(maps.get(0));
                            buffer.append("||");
                            break;
                        case 1:
                            buffer.append(maps.get(1));
                            buffer.append("||");
                            break;
                        case 2:
                            buffer.append(maps.get(2));
                            buffer.append("||");
                            break;
                        case 3:
                            buffer.append(maps.get(3));
                            buffer.append("||");
                            break;
                    }
                    System.out.println(integer);
                }
                buffer.length();
        }
    }

    /**
     * Moves to the next page; loadWinShopOk appends the result because current is now above 1.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        current++;
        loadWinSearchModels();
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Clears an earlier "no more data" state so that loading more works again after a refresh.
        refreshlayout.setNoMoreData(false);
        current = 1;
        loadWinSearchModels();
    }

    /**
     * Redraws the check-in and check-out labels from the committed dates, with "--" for a blank
     * day name; called after confirm has copied the pending dates in.
     */
    private void setCountryDateViewParams() {
            level1 = SimpleDateUtil.getDayName(startDateStr);
            level2 = SimpleDateUtil.getDayName(endDateStr);
            livelDateText.setText(level1!=null&&!"".equals(level1)?level1:"--");
          leaveDateText.setText(level2!=null&&!"".equals(level2)?level2:"--");
    }

    /**
     * Called by the range calendar. The dates are held as pending until confirm is pressed;
     * confirm stores them, relabels the dates and searches again with them. Updates are ignored until the dialog has
     * been built once and set completLayout.
     */
    @Override
    public void selected(String startDay, String endDay) {
        if (completLayout != null){
            this.pendingStartStr=startDay;
            this.pendingEndStr=endDay;
            completLayout.setAlpha(1.0f);
        }
    }
    @Override
    public void singleSelected(String startDay) {
        // Single-date mode updates only the pending start. endDateStr keeps whatever it held before.
        if (completLayout != null){
            this.pendingStartStr=startDay;
        }
    }

    @Override
    public void cancleSelected() {
        if (completLayout != null){
            completLayout.setAlpha(0.0f);
        }
    }

}
