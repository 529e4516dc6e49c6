/*
 * Home search screen with three tabs: "国内" hotels, "钟点房" hourly rooms and "民宿公寓" homestays. Each
 * tab keeps its own city, keyword, coordinates, dates and tag/price filter, and curSelectPosition
 * says which tab's state is in use. onCreate fills the router fields, binds the views and sets up
 * dates, lists and tabs. It then asks the presenter for a hotel page, the city header image and
 * the ads, and the answers come back through the WinShopSearchlView callbacks. The date and filter
 * dialogs, the picker screens handled in onActivityResult, and the find button all read or write
 * that per-tab state. The find button packs the state into WinShopSearchParams and opens
 * WinShopSearchActivity.
 */
package com.brivitia.winshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.zhouwei.library.CustomPopWindow;
import com.gyf.immersionbar.ImmersionBar;
import com.model.WinShopSearchParams;
import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.util.BtnUtils;
import com.brivitia.commonlibrary.util.DisplayUtils;
import com.brivitia.commonlibrary.util.PhonePlayUtils;
import com.brivitia.commonlibrary.util.SimpleDateUtil;
import com.brivitia.commonlibrary.widget.DoubleSlideSeekBar;
import com.brivitia.commonlibrary.widget.RangeBarView;
import com.brivitia.winshop.adapter.BannerViewHolder;
import com.brivitia.winshop.base.BaseMVPActivity;
import com.brivitia.winshop.calendarlist.CalendarList;
import com.brivitia.winshop.calendarlist.DateBean;
import com.brivitia.winshop.config.MyConfig;
import com.brivitia.winshop.model.AdvertisementModel;
import com.brivitia.winshop.model.FilterParamsModel;
import com.brivitia.winshop.model.HotelItem;
import com.brivitia.winshop.model.HotelModel;
import com.brivitia.winshop.model.SearchModel;
import com.brivitia.winshop.presenter.WinShopSearchPrensent;
import com.brivitia.winshop.recycleView.itemDecoration.SpaceItemDecoration;
import com.brivitia.winshop.utils.SimpleStringUtil;
import com.brivitia.winshop.view.WinShopSearchlView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Route(path = "/winshop/MainActivity")
public class MainActivity extends BaseMVPActivity<WinShopSearchPrensent> implements WinShopSearchlView, DatePickerController, CalendarList.OnDateSelected, OnRefreshListener, OnLoadMoreListener {
    /**
     * Header banner that shows the city image delivered by loadIndexImgOk.
     */
    @BindView(R.id.print_ad_view)
    Banner banner;
    /**
     * Raw city name from the intent. It may carry the 市 suffix and may be null; initDates and
     * initAddress each strip the suffix or fall back to 成都.
     */
    @Autowired
    String city;
    @Autowired
    String district;
    /**
     * Launch coordinates. With the extra missing they keep their starting value of 0.0, because
     * the injector passes the field itself as the default.
     */
    @Autowired
    double lat;
    @Autowired
    double lng;
    private UniversalAdapter<String> mAdapter;
    /**
     * Four fixed placeholder entries for the offer carousel. Only their count matters, since
     * convert binds nothing from them.
     */
    private List<String> testDates;
    @BindView(R.id.offerRecyclerView)
    RecyclerView offerRecyclerView;
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.backImg2)
    ImageView backImg2;
    @BindView(R.id.win_label_recycler)
    RecyclerView win_label_recycler;
    /**
     * Advertisement carousel at the top of the page, started by initToBanner once ads arrive.
     */
    @BindView(R.id.topBanner)
    MZBannerView topBanner;
    /**
     * Ad image URLs, appended in loadAdvertisementOk in the same order as curModelList so a
     * carousel position can look up its advertisement.
     */
    private List<String> adBannerList;
    @BindView(R.id.shopRecyclerView)
    RecyclerView shopRecyclerView;

    private UniversalAdapter<HotelItem> winShopAdapter;
    /**
     * Backing list of the hotel adapter. It is replaced by the first page's records and extended
     * by later pages.
     */
    private List<HotelItem> hotelItemList;
    private List<String> winShopArray;
    private List<String> lablesArray;
    private UniversalAdapter<String> mLableAdapter;

    @BindView(R.id.backLayout1)
    RelativeLayout backLayout1;
    @BindView(R.id.descLayout)
    RelativeLayout descLayout;
    @BindView(R.id.backLayout)
    RelativeLayout backLayout;
    /**
     * Set to this in onCreate and used by the anonymous adapters, listeners and dialogs as their
     * Context.
     */
    private Context mContext;
    @BindView(R.id.nestedScollView)
    NestedScrollView nestedScollView;

    /**
     * Tab captions. The array index is the tab position stored in curSelectPosition, and every
     * per-tab switch in this class relies on the order 0 国内, 1 钟点房, 2 民宿公寓.
     */
    private String[] titles = {"国内", "钟点房", "民宿公寓"};
    private List<String> adList = new ArrayList<>();
    private List<String> bannerTitles = new ArrayList<>();
    @BindView(R.id.weekText)
    TextView weekText;
    @BindView(R.id.leaveInText)
    TextView leaveInText;
    @BindView(R.id.leaveOutText)
    TextView leaveOutText;
    @BindView(R.id.two_move_into)
    TextView two_move_into;
    @BindView(R.id.tabTwoLayout)
    LinearLayout tabTwoLayout;
    @BindView(R.id.twoCityName)
    TextView twoCityName;
    @BindView(R.id.selectPriceLayout)
    RelativeLayout selectPriceLayout;
    @BindView(R.id.selectPriceText)
    TextView selectPriceText;
    @BindView(R.id.cityNameText)
    TextView cityNameText;
    @BindView(R.id.city_title)
    TextView cityTitle;
    /**
     * City sent with the hotel list and header-image requests. It is set from city in initDates
     * and replaced by the city picker's result.
     */
    private String cityName;
    /**
     * Per-tab cities for tabs 0, 1 and 2. The find button sends the current tab's entry, and tab
     * switching shows it.
     */
    private String cityName1;
    private String cityName2;
    private String cityName3;
    @BindView(R.id.levelTimes)
    TextView levelTimes;
    @BindView(R.id.levelHouseDate)
    TextView levelHouseDate;
    @BindView(R.id.levelDateLayout)
    RelativeLayout levelDateLayout;
    @BindView(R.id.houseDate)
    TextView houseDate;
    @BindView(R.id.tuijianDesc)
    TextView tuijianDesc;
    @BindView(R.id.tabOneLayout)
    LinearLayout tabOneLayout;
    @BindView(R.id.distCityLayout)
    RelativeLayout distCityLayout;
    @BindView(R.id.shopName)
    TextView shopNameText;

    private String startDateStr = "";//酒店周期-入住时间
    private String endDateStr = "";//酒店周期-离开时间
    /**
     * Single date for the hourly tab, also kept as yyyy-MM-dd. It starts equal to today's
     * startDateStr and changes through singleSelected.
     */
    private String hourDateStr = "";
    private String residenceStart;//民宿周期-入住时间
    private String residenceEnd;//民宿周期-离店时间
    private int dayCount = 0;//酒店周期-一共住几天
    private int dayCount1 = 0;//民宿周期-一共住几天
    @BindView(R.id.threeAddressText)
    TextView threeAddressText;

    @BindView(R.id.myNearLayout)
    RelativeLayout myNearLayout;
    @BindView(R.id.nearAddressText)
    TextView nearAddressText;
    @BindView(R.id.nearbyText)
    TextView nearbyText;

    @BindView(R.id.titleDesc)
    TextView titleDesc;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.tv_find_win)
    TextView tv_find_win;
    @BindView(R.id.threeAddressLayout)
    RelativeLayout threeAddressLayout;
    private String priceRangeStr;//星级价格范围描述
    private String priceRangeStr1;//民宿价格范围描述
    /**
     * Slider values kept per tab (suffix 1 for tab 0, 2 for tab 2). Reopening the price dialog
     * restores the last range through initValue.
     */
    private int curBigValue1;
    private int curBigValue2;
    private int curSmallValue1;
    private int curSmallValue2;
    /**
     * Index of the selected tab. It starts at 0, matching the tab that addTabs adds first.
     */
    private int curSelectPosition;
    private CustomPopWindow mCustomPopWindow;
    /**
     * Options of the filter dialog's tag flow, rebuilt for the current tab by initSelectTypeDates.
     * Selected indexes are turned back into these strings.
     */
    private List<String> searFlowTagArray;//筛选条件对应的值
    private WinShopSearchPrensent shopSearchPrensent;
    /**
     * Tab 0 price bounds. They are null until the slider first reports, so until then the search
     * sends no price limits.
     */
    private Integer leftSelectValue;//查酒店-价格搜索左右边
    private Integer rightSelectValue;
    /**
     * Tab 2 price bounds. As plain ints they are never null, so the find button checks
     * priceRangeStr1 instead to decide whether to send them.
     */
    private int leftSelectValue1;
    private int rightSelectValue1;
    @BindView(R.id.winIcon2)
    ImageView winIcon2;
    /**
     * Comma-joined labels of the chosen star tags, for example "舒适/三星,豪华/五星,". The find button
     * maps them to star codes by substring.
     */
    private String startStrs;
    /**
     * Comma-joined label of the chosen people tag, such as "3-4人,". It holds at most one label,
     * because tab 2 allows a single selection.
     */
    private String peopleStr;

    @BindView(R.id.win_refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Captured from the date dialog each time showSelectDate builds it. The calendar callbacks do
     * nothing while it is null, that is, before the first date dialog.
     */
    private RelativeLayout completLayout;
    /**
     * Location from the launch intent. Used whenever a tab has no picked location of its own.
     */
    private double latitude;
    private double longitude;
    /**
     * Per-tab coordinates chosen on the address screen. A latitude of 0 means none was picked, and
     * the find button then falls back to latitude/longitude.
     */
    private double curLatitude0;//星级
    private double curLatitude1;//钟点房
    private double curLatitude2;//民宿公寓
    private double curLongitude0;
    private double curLongitude1;
    private double curLongitude2;
    private String keyWords1;
    private String keyWords2;
    private String keyWords3;
    /**
     * 1-based page index of the hotel list; size is the number of records per page.
     */
    private int current = 1;
    private int size = 10;
    /**
     * Together with current == 1, routes a list response to the branch that replaces the data and
     * builds a new adapter.
     */
    private boolean isFirstLoad = true;
    /**
     * Ads from the last non-empty loadAdvertisementOk, indexed by carousel position when a page is
     * tapped.
     */
    private List<AdvertisementModel> curModelList;
    /**
     * Address text returned by the address screen, stored in onActivityResult.
     */
    private String detailAddress;

    /**
     * Stores the new presenter in shopSearchPrensent as well as returning it, because every
     * request in this class goes through that field.
     */
    @Override
    protected WinShopSearchPrensent createPresenter() {
        shopSearchPrensent = new WinShopSearchPrensent(this);
        return shopSearchPrensent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        // Must come before initDates and initAddress, which read city, lat and lng.
        ARouter.getInstance().inject(this);
        // Binds the @BindView fields; every view access below depends on it.
        ButterKnife.bind(this);
        mContext = this;
        testDates = new ArrayList<>();
        lablesArray = new ArrayList<>();
        adBannerList = new ArrayList<>();
        winShopArray = new ArrayList<>();
        hotelItemList = new ArrayList<>();
        searFlowTagArray = new ArrayList<>();
        curModelList = new ArrayList<>();
        // The top bar starts fully transparent, and the scroll listener fades it in.
        backLayout.setAlpha(0);

        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        initNestedScrollView();
        initDates();
        setCountryDateViewParams();//初始化国内-入住，离店时间

        // Sets layout managers first. The offer and label adapters are attached right after, while
        // the hotel adapter waits for the first list response.
        initRecycle();
        initOffAdapter();
        initLableAdapter();

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Adds the three tabs before any tab listener exists, so the automatic selection of the
        // first tab does not run the tab-switch code.
        addTabs(tabLayout);

        // The per-tab cities are seeded before the requests. The list and header-image requests
        // read cityName, latitude and longitude, which initDates set above.
        initAddress();
        initKeyWords();
        laodWindShopList();
        getIndexImgBg();
        loadAdvertisement();
    }

    /**
     * Clears all three tabs' keywords and resets the tab 0 search hint. The one-argument overload
     * further down changes only the current tab.
     */
    private void initKeyWords() {
        keyWords1 = "";
        keyWords2 = "";
        keyWords3 = "";
        nearAddressText.setText("搜索酒店/地名");
    }

    /**
     * Sends the raw injected values, so the city keeps any 市 suffix and missing coordinates go out
     * as 0.0. The reply arrives in loadAdvertisementOk.
     */
    private void loadAdvertisement() {
        Map<String, Object> advertParams = new HashMap<>();
        advertParams.put("point_city", city);
        advertParams.put("point_area", district);
        advertParams.put("point_lng", lng);
        advertParams.put("point_lat", lat);
        shopSearchPrensent.getAdvertisement(advertParams);
    }

    /**
     * Requests one page of hotels around the launch location in cityName, using current and size.
     * onRefresh and onLoadMore set current before calling, and loadWinShopOk uses it to decide
     * whether to replace or append.
     */
    private void laodWindShopList() {
        SearchModel searchModel = new SearchModel();
        searchModel.setCityName(cityName);
        searchModel.setLatitude(latitude);
        searchModel.setLongitude(longitude);
        searchModel.setCurrent(current);
        searchModel.setSize(size);
        shopSearchPrensent.filterList(searchModel);
    }

    /**
     * Resets both the hotel and the homestay stay to today through tomorrow and the hourly date to
     * today. Because tab switching calls this, picked dates are lost on every switch. It also
     * recomputes cityName and the shared location.
     */
    private void initDates() {
        startDateStr = SimpleDateUtil.getCurDate();
        endDateStr = SimpleDateUtil.getTomorrayDay();
        residenceStart = SimpleDateUtil.getCurDate();
        residenceEnd = SimpleDateUtil.getTomorrayDay();
        hourDateStr = startDateStr;

        // Only strips the 市 suffix, so "成都市" becomes "成都". Unlike initAddress, an "Unknown" city
        // is kept as it is.
        if (!TextUtils.isEmpty(city)) {
            cityName = city.replace("市", "");
        } else {
            cityName = "成都";
        }
        longitude = lng;
        // The location is also copied into MyConfig's static fields, where other code can read it.
        MyConfig.curLon = longitude;
        latitude = lat;
        MyConfig.curLat = latitude;
        // Refreshes the hourly tab's labels for the reset date.
        setHourseRoomDateViewParams();
    }

    /**
     * Fetches the header image for cityName. The reply arrives in loadIndexImgOk or
     * loadIndexImgFail.
     */
    private void getIndexImgBg() {
        shopSearchPrensent.getIndexImg(cityName);
    }

    /**
     * Shows hourDateStr as month/day plus its weekday. A string that does not parse as yyyy-MM-dd
     * is only logged, and curDate stays null when passed to getWeekOfDate.
     */
    private void setHourseRoomDateViewParams() {
        two_move_into.setText(SimpleDateUtil.getYearAndMonth(hourDateStr));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = null;
        try {
            curDate = format.parse(hourDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateStr = SimpleDateUtil.getWeekOfDate(curDate);
        weekText.setText(String.valueOf(dateStr));
    }

    /**
     * Same labels and night count as setCountryDateViewParams, but for the homestay stay. Both
     * methods write into the same TextViews, so whichever ran last decides what is shown.
     */
    private void setResidenceDateViewParams() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            //入住时间描述
            if (SimpleDateUtil.getDayName(residenceStart).equals("今天")) {
                leaveInText.setText("今天入住");
            } else {
                leaveInText.setText(SimpleDateUtil.getWeekOfDate(format.parse(residenceStart)) + "入住");
            }

            //离店时间描述
            if (SimpleDateUtil.getDayName(residenceEnd).equals("明天")) {
                leaveOutText.setText("明天离店");
            } else {
                leaveOutText.setText(SimpleDateUtil.getWeekOfDate(format.parse(residenceEnd)) + "离店");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //离店日期描述（x月x日）
        levelHouseDate.setText(SimpleDateUtil.getYearAndMonth(residenceEnd));

        //入住日期描述（x月x日）
        houseDate.setText(SimpleDateUtil.getYearAndMonth(residenceStart));

        //一共住几晚
        dayCount1 = SimpleDateUtil.getGapCount(residenceStart, residenceEnd);
        levelTimes.setText("共住" + dayCount1 + "晚");
    }

    /**
     * Fills the check-in and check-out labels with 今天/明天 when getDayName reports those days, and
     * with the weekday name otherwise. A parse failure ends the try block, so the labels after it
     * keep their old text, while the month/day labels and the night count below still update.
     */
    private void setCountryDateViewParams() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            //入住时间描述
            if (SimpleDateUtil.getDayName(startDateStr).equals("今天")) {
                leaveInText.setText("今天入住");
            } else {
                leaveInText.setText(SimpleDateUtil.getWeekOfDate(format.parse(startDateStr)) + "入住");
            }
            //离店时间描述
            if (SimpleDateUtil.getDayName(endDateStr).equals("明天")) {
                leaveOutText.setText("明天离店");
            } else {
                leaveOutText.setText(SimpleDateUtil.getWeekOfDate(format.parse(endDateStr)) + "离店");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //离店日期描述（x月x日）
        levelHouseDate.setText(SimpleDateUtil.getYearAndMonth(endDateStr));

        //入住日期描述（x月x日）
        houseDate.setText(SimpleDateUtil.getYearAndMonth(startDateStr));

        //一共住几晚
        dayCount = SimpleDateUtil.getGapCount(startDateStr, endDateStr);
        levelTimes.setText("共住" + dayCount + "晚");
    }

    /**
     * Fades the top bar with scrolling: alpha = scrollY / 160dp, 0 at or above the top and 1
     * beyond 160dp. For example, if 160dp is 480px, scrollY 120 gives alpha 0.25.
     */
    private void initNestedScrollView() {
        nestedScollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Converted on every scroll event, so the threshold follows the device density.
                int dp2px = DisplayUtils.dp2px(mContext, 160);
                if (scrollY <= 0) {//正原点
                    backLayout.setAlpha(0);
                } else if (scrollY > 0 && scrollY < dp2px) {
                    float alpha = (float) scrollY / dp2px;
                    backLayout.setAlpha(alpha * 1.0f);
                } else {//滚动超过dp2px之后
                    backLayout.setAlpha(1);
                }
            }

        });
    }

    /**
     * Seeds all three per-tab city names with one value: the injected city without 市, or 成都 when
     * city is null, empty or "Unknown".
     */
    private void initAddress() {
        String city1;
        if (city != null && !"".equals(city) && !"Unknown".equals(city)) {
            city1 = city.replace("市", "");
        } else {
            city1 = "成都";
        }

        if (detailAddress != null && !"".equals(detailAddress)) {
            threeAddressText.setText(detailAddress);
            nearAddressText.setText(detailAddress);
        }
        cityName1 = city1;
        cityName2 = city1;
        cityName3 = city1;
        cityNameText.setText(cityName1);
    }

    /**
     * Builds a two-button alert whose buttons only close it, then sets the window width to 95% of
     * the display width. For example, a 1080px wide display gives 1026px.
     */
    private void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("支付")
                .setMessage("是否支付成功")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // 设置对话框的显示大小
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.95);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);     //设置生效
    }

    /**
     * Only configures orientation, spacing and layout managers; adapters are attached elsewhere.
     */
    private void initRecycle() {
        //offer轮播recycle
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        offerRecyclerView.addItemDecoration(new SpaceItemDecoration(5));
        offerRecyclerView.setLayoutManager(layoutManager);
        //win活动标签
        LinearLayoutManager labelManager = new LinearLayoutManager(this);
        labelManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        win_label_recycler.addItemDecoration(new SpaceItemDecoration(5));
        win_label_recycler.setLayoutManager(labelManager);
        //shop
        LinearLayoutManager shopManager = new LinearLayoutManager(this);
        shopManager.setOrientation(LinearLayoutManager.VERTICAL);
        shopRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        shopRecyclerView.setLayoutManager(shopManager);
        // Turns off the list's own nested scrolling so it moves with the outer NestedScrollView.
        shopRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Creates a fresh adapter over hotelItemList and attaches it. loadWinShopOk calls this for a
     * first page right after assigning the list. Each call also appends four more entries to
     * winShopArray.
     */
    private void initWinShopAdapter() {
        winShopArray.add("1");
        winShopArray.add("2");
        winShopArray.add("3");
        winShopArray.add("4");
        winShopAdapter = new UniversalAdapter<HotelItem>(mContext, hotelItemList, R.layout.win_shop_item) {
            @Override
            public void convert(ViewHolder holder, HotelItem model) {
                // Null rows bind nothing and keep whatever the recycled view showed.
                if (model == null) {
                    return;
                }
                //酒店图片
                ImageView itemImg = holder.getImgView(R.id.shop_item_img);
                //拨打电话
                ImageView callImg = holder.getImgView(R.id.shop_item_call);
                RelativeLayout winShopLayout = holder.getView(R.id.winShopLayout);

                LinearLayout ll_cheap = holder.getView(R.id.ll_cheap);
                TextView itemHouse = holder.getTextView(R.id.shop_item_shop);//酒店名称
                TextView itemPrice = holder.getTextView(R.id.shop_item_price);//酒店最低价格
                TextView itemTime = holder.getTextView(R.id.shop_item_time);//酒店所在市区
                TextView tag = holder.getTextView(R.id.shop_item_week);
                TextView distance = holder.getTextView(R.id.shop_item_distance);

                String starLevel = SimpleStringUtil.getStarLevel(model.getStar());
                String district = model.getDistrict();

                // Rounds the distance to an int before SimpleStringUtil formats it; for example,
                // 1234.6 becomes 1235.
                int changeDistance = Math.round(model.getDistance());
                String chDis = SimpleStringUtil.getChangeDistance(changeDistance);
                distance.setText(", " + chDis);

                // A negative star value hides the star tag; zero and above show it with the star
                // label.
                if (model.getStar() < 0) {
                    tag.setVisibility(View.GONE);
                } else {
                    tag.setVisibility(View.VISIBLE);
                    tag.setText(starLevel + "星级");
                }

                itemTime.setText(" | " + district);

                String hotelFirstPic = model.getHotelFirstPic();
                itemHouse.setText(String.valueOf(model.getName()));//酒店名称
                // The discount row is visible only when the minimum product price is above zero.
                if (model.getProductMinPrice() <= 0) {
                    ll_cheap.setVisibility(View.GONE);
                } else {
                    ll_cheap.setVisibility(View.VISIBLE);
                }

                // Shows the rounded minimum room discount; for example, 199.5 is displayed as
                // 200元.
                itemPrice.setText(Math.round(model.getMinRoomDiscount()) + "元");


                //tags
                List<String> hotelFacilities = model.getHotelFacilities();
                RecyclerView tagsRecycler = holder.getView(R.id.mainTagRecycle);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                tagsRecycler.setLayoutManager(layoutManager);
                // A new inner adapter is built on every bind, because rows are recycled and each
                // hotel has its own facility list.
                UniversalAdapter<String> mTagsAdapter = new UniversalAdapter<String>(mContext, hotelFacilities, R.layout.tag_item_layout_home) {
                    @Override
                    public void convert(ViewHolder holder, String model) {
                        TextView desc = holder.getTextView(R.id.tagText);
                        desc.setText(String.valueOf(model));
                    }
                };
                callImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the phones at click time. With none the tap does nothing;
                        // otherwise the chosen number opens the dialer without placing the call.
                        List<String> contactPhones = model.getContactPhones();
                        if (contactPhones == null || contactPhones.size() == 0) {
                            return;
                        }
                        new PhonePlayUtils(mContext, contactPhones).showPhone().setItemClickListener(new PhonePlayUtils.OnItemClickListener() {
                            @Override
                            public void onItemClick(String phoneNum) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                                startActivity(intent);
                            }
                        });
                    }
                });
                tagsRecycler.setAdapter(mTagsAdapter);
                // Loads the first picture with 10px rounded corners, showing the placeholder while
                // loading.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(mContext).load(hotelFirstPic).
                        placeholder(R.mipmap.icon_default_150x150).apply(options).into(itemImg);

                // Opens the detail screen with the launch coordinates and the hotel-tab dates,
                // whichever tab is active, and with hotelType 0.
                winShopLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent hotelIntent = new Intent(mContext, WinShopDetailActivity.class);
                        hotelIntent.putExtra("lat", lat);
                        hotelIntent.putExtra("lng", lng);
                        hotelIntent.putExtra("startDateStr", startDateStr);
                        hotelIntent.putExtra("endDateStr", endDateStr);
                        hotelIntent.putExtra("hotelId", model.getId());
                        hotelIntent.putExtra("hotelType", 0);
                        startActivity(hotelIntent);
                    }
                });
            }
        };
        shopRecyclerView.setAdapter(winShopAdapter);
    }

    /**
     * Four placeholder entries give the label strip four copies of its static layout; convert
     * binds nothing.
     */
    private void initLableAdapter() {
        lablesArray.add("1");
        lablesArray.add("2");
        lablesArray.add("3");
        lablesArray.add("4");
        mLableAdapter = new UniversalAdapter<String>(mContext, lablesArray, R.layout.win_label_item) {
            @Override
            public void convert(ViewHolder holder, String model) {
            }
        };
        win_label_recycler.setAdapter(mLableAdapter);
    }

    /**
     * Four placeholder entries give the offer strip four copies of its static layout; convert
     * binds nothing.
     */
    private void initOffAdapter() {
        testDates.add("1");
        testDates.add("2");
        testDates.add("3");
        testDates.add("4");
        mAdapter = new UniversalAdapter<String>(mContext, testDates, R.layout.offer_win_item) {
            @Override
            public void convert(ViewHolder holder, String model) {
                final RelativeLayout layoutImg = holder.getView(R.id.layoutImg);
            }
        };
        offerRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Starts the ad carousel with 3-second pages, or does nothing when there are no images. A tap
     * maps the page position into curModelList and opens the ad screen by path with its url. It
     * returns early when the list, the entry or the url is missing.
     */
    private void initToBanner() {//首页上方banner
        if (adBannerList == null || adBannerList.size() == 0) {
            return;
        }
        topBanner.setDelayedTime(3 * 1000);
        topBanner.setPages(adBannerList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                BannerViewHolder bannerViewHolder = new BannerViewHolder();
                bannerViewHolder.setOnClickListener(new BannerViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (curModelList == null || curModelList.size() == 0) {
                            return;
                        }
                        AdvertisementModel advertisementModel = curModelList.get(position);
                        if (advertisementModel == null) {
                            return;
                        }
                        String url = advertisementModel.getUrl();
                        if (url == null || "".equals(url)) {
                            return;
                        }
                        ARouter.getInstance().build("/quma/WinShopAdvermentActivity").withString("url", url).navigation();
                    }
                });
                return bannerViewHolder;
            }
        });
        topBanner.start();
    }

    /**
     * Reads adList and bannerTitles by reference, so loadIndexImgOk must fill both before calling
     * this. Pages change every 1500 ms, and start() comes last after all the setters.
     */
    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(4);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(adList);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(bannerTitles);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(1500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Stops both carousels while the screen is hidden; onResume restarts them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //停止轮播
        banner.stopAutoPlay();
        topBanner.pause();
    }

    /**
     * Day picks from the DatePickerController are only logged; the dialog's dates come through
     * CalendarList's callbacks below.
     */
    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        Log.e("Day Selected", day + " / " + month + " / " + year);
    }

    /**
     * Banner loader that also shows the description overlay. descLayout is made visible in every
     * branch. cityTitle is set only for an empty path or one containing .jpeg, .jpg or .png;
     * "a/b.PNG" matches after lowercasing. The cast assumes every banner image is a String, as
     * loadIndexImgOk supplies.
     */
    class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, final ImageView imageView) {
            String imgPath = (String) path;
            Glide.with(context).load(imgPath).placeholder(R.drawable.win_bg).into(imageView);
            // The empty string that loadIndexImgOk adds when there is no URL reaches this branch
            // after Glide has been asked to load it, and the win_bg placeholder is shown.
            if (imgPath == null || "".equals(imgPath)) {
                descLayout.setVisibility(View.VISIBLE);
                cityTitle.setText(String.valueOf(cityName));
                return;
            }
            String imgPath1 = imgPath.toLowerCase();
            if (imgPath1.toLowerCase().contains(".jpeg") || imgPath1.toLowerCase().contains(".jpg") || imgPath1.toLowerCase().contains(".png")) {
                descLayout.setVisibility(View.VISIBLE);
                cityTitle.setText(String.valueOf(cityName));
            } else {
                descLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Range picks from the DatePickerController are only logged.
     */
    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        Log.e("Date range selected", "" + selectedDays.getFirst().toString() + " --> " + selectedDays.getLast().toString());
    }

    /**
     * Range callback from the calendar. Tab 0 stores the hotel dates and every other tab the
     * homestay dates, then the matching labels are refreshed. Nothing happens until showSelectDate
     * has captured completLayout, and setting alpha to 1 shows it after a full range is picked.
     */
    @Override
    public void selected(String startTime, String endTime) {
        if (completLayout != null) {
            if (curSelectPosition == 0) {
                startDateStr = startTime;
                endDateStr = endTime;
                setCountryDateViewParams();
            } else {
                residenceStart = startTime;
                residenceEnd = endTime;
                setResidenceDateViewParams();
            }
            completLayout.setAlpha(1);
        }
    }

    /**
     * Single-date callback for the hourly tab. It sets both hourDateStr and startDateStr, so the
     * hotel check-in date also follows the hourly pick.
     */
    @Override
    public void singleSelected(String singleTime) {
        if (completLayout != null) {
            startDateStr = singleTime;
            hourDateStr = singleTime;
            setHourseRoomDateViewParams();
            completLayout.setAlpha(1);
        }
    }

    /**
     * Hides completLayout when the calendar reports that the selection was cancelled.
     */
    @Override
    public void cancleSelected() {
        if (completLayout != null) {
            completLayout.setAlpha(0);
        }
    }

    /**
     * A first page replaces the list, builds the adapter and ends the refresh. A later page is
     * appended and ends the load-more, and an empty later page instead marks no more data and
     * returns. A null model ends both indicators. For example, after onLoadMore sets current to 2,
     * ten records are added to the first ten and the adapter gets all twenty.
     */
    @Override
    public void loadWinShopOk(HotelModel data) {//加载酒店
        if (data != null) {
            List<HotelItem> records = data.getRecords();
            if (current == 1 && isFirstLoad) {
                // The response list itself becomes the adapter's data. If it is null, a later page
                // creates a new list before appending.
                hotelItemList = records;
                initWinShopAdapter();
                refreshLayout.finishRefresh(1000);
            } else {
                if (records == null || records.size() == 0) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                if (hotelItemList == null) {
                    hotelItemList = new ArrayList<>();
                }
                hotelItemList.addAll(records);
                winShopAdapter.setDatas(hotelItemList);
                refreshLayout.finishLoadMore(1000);
            }
        } else {
            refreshLayout.finishRefresh(1000);
            refreshLayout.finishLoadMore(1000);
        }
    }

    @Override
    public void loadHotBrandOk(List<String> result) {

    }

    /**
     * Rebuilds the banner's single-image list: the URL when there is one, otherwise one empty
     * string, which GlideImageLoader treats as no image. bannerTitles gets one empty title per
     * image so both lists keep the same length.
     */
    @Override
    public void loadIndexImgOk(String imgUrl) {//加载首页轮播图
        if (adList != null && adList.size() > 0) {
            adList.clear();
        }
        if (bannerTitles != null && bannerTitles.size() > 0) {
            bannerTitles.clear();
        }
        if (imgUrl != null && !"".equals(imgUrl)) {
            adList.add(imgUrl);
            for (int i = 0; i < adList.size(); i++) {
                bannerTitles.add("");
            }
        } else {
            adList.add("");
            bannerTitles.add("");
        }
        initBanner();
    }

    @Override
    public void loadIndexImgFail(String errMsg) {
    }

    @Override
    public void loadParamsOk(FilterParamsModel result) {
    }

    /**
     * Keeps the ads for tap lookup, appends each ad's image to the carousel list and starts it. A
     * null or empty reply leaves the carousel untouched.
     */
    @Override
    public void loadAdvertisementOk(List<AdvertisementModel> list) {
        if (list != null && list.size() > 0) {
            curModelList = list;
            for (AdvertisementModel adModel : list) {
                adBannerList.add(adModel.getImg());
            }
            initToBanner();
        }
    }

    /**
     * Moves to the next page before requesting; page 1 becomes 2.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        current = current + 1;
        laodWindShopList();
    }

    /**
     * Clears the no-more flag that an empty page sets, then restarts at page 1, which replaces the
     * list in loadWinShopOk.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.setNoMoreData(false);
        current = 1;
        laodWindShopList();
    }

    /**
     * Restarts both carousels that onPause stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //开始轮播
        banner.startAutoPlay();
        topBanner.start();
    }

    /**
     * Routes the bound clicks. Request codes 300 and 600 used here must match the checks in
     * onActivityResult.
     */
    @OnClick({R.id.twoTitle1, R.id.twoCityName, R.id.winShopLayout, R.id.shopName, R.id.two_move_into, R.id.tv_find_win,
            R.id.tuijianDesc, R.id.threeAddressLayout, R.id.backImg2, R.id.winIcon2, R.id.backLayout, R.id.orderList1,
            R.id.orderList2, R.id.selectPriceLayout, R.id.levelDateLayout, R.id.distCityLayout, R.id.myNearLayout,
            R.id.two_title2, R.id.weekText, R.id.twoRightRowIcon4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.orderList1:
            case R.id.orderList2:
                startActivity(new Intent(mContext, HotelOrderActivity.class));
                break;
            case R.id.twoCityName:
            case R.id.distCityLayout:
            case R.id.twoTitle1:
                // City picker. onActivityResult handles request 300 with result -1, which is
                // Activity.RESULT_OK.
                ARouter.getInstance().build("/quma/SelectCityAty").navigation(this, 300);
                break;
            case R.id.two_title2:
            case R.id.weekText:
            case R.id.two_move_into:
            case R.id.twoRightRowIcon4:
                // calendarType 0 makes showSelectDate preselect the single hourly date.
                MyConfig.calendarType = 0;
                showSelectDate();
                break;
            case R.id.myNearLayout:
            case R.id.threeAddressLayout:
            case R.id.winShopLayout:
                //跳转到搜索界面
                ARouter.getInstance().build("/quma/SelectAddActivity").navigation(this, 600);
                break;
            case R.id.backImg2:
            case R.id.winIcon2:
                finish();
                break;
            case R.id.backLayout:
                finish();
                break;
            case R.id.selectPriceLayout://显示价格弹窗
                // Tab 1 returns here; tabs 0 and 2 go on to open the filter dialog.
                if (curSelectPosition != 0 && curSelectPosition != 3) {
                    if (curSelectPosition != 2) {
                        return;
                    }
                }
                // The tag options must be rebuilt before the dialog view is converted, because the
                // tag adapter and the selection restore both read searFlowTagArray.
                initSelectTypeDates();
                NiceDialog.init()
                        .setLayoutId(R.layout.price_search_layout)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            protected void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                                TextView tabDesc1 = holder.getView(R.id.searTextConfirm);
                                TextView leftPrice = holder.getView(R.id.leftPrice);
                                TextView rightPrice = holder.getView(R.id.rightPrice);
                                TextView tabDesc = holder.getView(R.id.tabDesc);
                                TagFlowLayout tagFlowLayout = holder.getView(R.id.peopleTag);
                                //刻度尺
                                RangeBarView rangeBar = holder.getView(R.id.view_range_bar);
                                //价格描述
                                TextView priceText = holder.getView(R.id.priceText);
                                DoubleSlideSeekBar doubleSlideSeekBar = ((DoubleSlideSeekBar) holder.getView(R.id.doubleslide));
                                if (curSelectPosition == 0) {
                                    tabDesc.setText("星级");
                                } else if (curSelectPosition == 2) {
                                    tabDesc.setText("可住人数");
                                }
                                // Tab 0 allows as many star tags as there are options; tab 2
                                // allows a single people tag.
                                if (searFlowTagArray != null && searFlowTagArray.size() > 0) {
                                    if (curSelectPosition == 0) {
                                        tagFlowLayout.setMaxSelectCount(searFlowTagArray.size());
                                    } else if (curSelectPosition == 2) {
                                        tagFlowLayout.setMaxSelectCount(1);//限制单选
                                    }
                                }
                                // Stores the raw slider values per tab and passes the positions to
                                // setPrice, which writes the price label and keeps the price
                                // filter.
                                doubleSlideSeekBar.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
                                    @Override
                                    public void onRange(float leftPos, float rightPos, int left, int right) {
                                        if (curSelectPosition == 0) {
                                            curSmallValue1 = left;
                                            curBigValue1 = right;
                                        } else if (curSelectPosition == 2) {
                                            curSmallValue2 = left;
                                            curBigValue2 = right;
                                        }
                                        setPrice((int) leftPos, (int) rightPos, priceText);
                                    }
                                });

                                // Restores the tab's previous slider values; both are 0 the first
                                // time the dialog opens.
                                if (curSelectPosition == 0) {
                                    doubleSlideSeekBar.initValue(curSmallValue1, curBigValue1);
                                } else if (curSelectPosition == 2) {
                                    doubleSlideSeekBar.initValue(curSmallValue2, curBigValue2);
                                }
                                // The range bar's move callback only logs its values.
                                rangeBar.setDatas(0, 1100, 1, new RangeBarView.OnMoveValueListener() {
                                    @Override
                                    public void onFinishDraw() {
                                    }

                                    @Override
                                    public void onMoveValue(int min_value, int max_value) {
                                        Log.e("-------------", "left|" + min_value + "||" + max_value);
                                    }
                                });
                                final LayoutInflater mInflater = LayoutInflater.from(mContext);
                                TagAdapter tagAdapter = new TagAdapter<String>(searFlowTagArray) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, String s) {
                                        TextView tv = (TextView) mInflater.inflate(R.layout.tag_item_search_layout, tagFlowLayout, false);
                                        tv.setText(s);
                                        return tv;
                                    }
                                };
                                tagFlowLayout.setAdapter(tagAdapter);

                                // Preselects the tags named in the tab's saved comma-joined
                                // string.
                                initTagFlowLayoutStatus(tagAdapter);
                                // Joins the selected tags with trailing commas in the set's
                                // iteration order. For example, indexes {1, 3} on tab 0 give
                                // "舒适/三星,豪华/五星,". The result is stored as startStrs or peopleStr,
                                // or cleared when nothing is selected; then the summary label is
                                // refreshed and the dialog closed.
                                tabDesc1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String rangeStr1 = "";
                                        if (priceRangeStr != null && priceRangeStr != null) {
                                            rangeStr1 = priceRangeStr + ",";
                                        }
                                        StringBuffer buffer = new StringBuffer();
                                        Set<Integer> selectedList = tagFlowLayout.getSelectedList();
                                        if (selectedList != null && selectedList.size() > 0) {
                                            for (Integer integer : selectedList) {
                                                System.out.println(integer);
                                                String s = searFlowTagArray.get(integer);
                                                buffer.append(s);
                                                buffer.append(",");
                                            }
                                            if (curSelectPosition == 0) {
                                                startStrs = buffer.toString();
                                                rangeStr1 = startStrs;
                                            } else if (curSelectPosition == 2) {
                                                peopleStr = buffer.toString();
                                                rangeStr1 = peopleStr;
                                            }
                                        } else {
                                            if (curSelectPosition == 0) {
                                                rangeStr1 = "";
                                                startStrs = rangeStr1;
                                            } else {
                                                peopleStr = "";
                                                rangeStr1 = peopleStr;
                                            }
                                        }
                                        initPriceAndStarts();
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                        .setDimAmount(0.3f)
                        .setGravity(Gravity.BOTTOM)
                        .show(getSupportFragmentManager());
                break;
            case R.id.levelDateLayout:
                // Ignores fast double taps.
                if (BtnUtils.isFastDoubleClick()) {
                    return;
                }
                // calendarType 1 makes the dialog preselect a two-date stay.
                MyConfig.calendarType = 1;
                showSelectDate();
                break;
            case R.id.tv_find_win:
                WinShopSearchParams searchModel = new WinShopSearchParams();
                Integer selectType = null;
                String keyWords = "";
                String currentCity = "";
                Integer minPrice = null;//最小价格
                Integer maxPrice = null;//最大价格
                Integer minPerson = null;//最低入住人数
                Integer maxPerson = null;//最大入住人数
                String stars = "";//多个星级使用逗号分隔
                // Starts from the launch location. Each tab then swaps in its own picked
                // coordinates, which stay 0 until an address is picked.
                double lat = this.latitude;
                double lng = this.longitude;
                if (curSelectPosition == 0) {
                    lat = curLatitude0;
                    lng = curLongitude0;
                    keyWords = keyWords1;
                    currentCity = cityName1;
                    selectType = 0;
                    minPrice = leftSelectValue;
                    maxPrice = rightSelectValue;
                    // Maps star labels to codes by substring, in the order of the checks rather
                    // than the order of selection. For example, "高档/四星,经济型," becomes "2,4,". No
                    // match leaves stars as an empty string.
                    StringBuffer selectTags = new StringBuffer();
                    if (startStrs != null && !"".equals(startStrs)) {
                        if (startStrs.contains("经济型")) {
                            selectTags.append("2");
                            selectTags.append(",");
                        }
                        if (startStrs.contains("三星")) {
                            selectTags.append("3");
                            selectTags.append(",");
                        }
                        if (startStrs.contains("四星")) {
                            selectTags.append("4");
                            selectTags.append(",");
                        }
                        if (startStrs.contains("五星")) {
                            selectTags.append("5");
                            selectTags.append(",");
                        }
                    }
                    if (selectTags.length() > 0) {
                        stars = selectTags.toString();
                    }
                } else if (curSelectPosition == 1) {
                    lat = curLatitude1;
                    lng = curLongitude1;
                    keyWords = keyWords2;
                    currentCity = cityName2;
                    // The hourly tab sends selectType 2, no stars and no price or people limits.
                    selectType = 2;
                    stars = null;
                } else if (curSelectPosition == 2) {
                    lat = curLatitude2;
                    lng = curLongitude2;
                    keyWords = keyWords3;
                    currentCity = cityName3;
                    selectType = 0;
                    stars = null;
                    // Homestay prices are sent only once the slider has produced a label, that is,
                    // when priceRangeStr1 is not null.
                    minPrice = priceRangeStr1 != null ? leftSelectValue1 : null;
                    maxPrice = priceRangeStr1 != null ? rightSelectValue1 : null;
                    // People labels map to ranges by substring, and the first match wins: "3-4人,"
                    // gives 3 and 4, "10人以上," gives 10 and 10.
                    if (peopleStr != null && !"".equals(peopleStr)) {
                        if (peopleStr.contains("1-2")) {
                            minPerson = 1;
                            maxPerson = 2;
                        } else if (peopleStr.contains("3-4")) {
                            minPerson = 3;
                            maxPerson = 4;
                        } else if (peopleStr.contains("5-7")) {
                            minPerson = 5;
                            maxPerson = 7;
                        } else if (peopleStr.contains("8-9")) {
                            minPerson = 8;
                            maxPerson = 9;
                        } else if (peopleStr.contains("10")) {
                            minPerson = 10;
                            maxPerson = 10;
                        }
                    }
                }
                searchModel.setSelectType(selectType);
                searchModel.setKeywords(keyWords);
                searchModel.setMinPrice(minPrice);
                searchModel.setMaxPrice(maxPrice);
                searchModel.setMinPerson(minPerson);
                searchModel.setMaxPerson(maxPerson);
                searchModel.setStars(stars);
                // A zero latitude for the tab means no address was picked, so the launch location
                // is sent instead.
                if (lat == 0) {
                    searchModel.setLatitude(this.latitude);//使用当前的经纬度
                    searchModel.setLongitude(this.longitude);
                } else {
                    searchModel.setLatitude(lat);
                    searchModel.setLongitude(lng);
                }
                // The homestay tab sends its own dates, the other tabs the hotel dates.
                searchModel.setCheckInTime(curSelectPosition == 2 ? residenceStart : startDateStr);
                searchModel.setCheckOutTime(curSelectPosition == 2 ? residenceEnd : endDateStr);
                searchModel.setCityName(currentCity);
                Intent dIntent = new Intent(mContext, WinShopSearchActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable accepts the model because WinShopSearchParams is Serializable;
                // the receiver reads it under the key "searchModel".
                bundle.putSerializable("searchModel", searchModel);
                dIntent.putExtras(bundle);
                startActivity(dIntent);
                break;
        }
    }

    /**
     * Writes the filter summary for the current tab: the tag string followed by the price label,
     * or a prompt when both are empty. For example, tab 0 with "经济型," and "¥0~500" shows
     * "经济型,¥0~500". Tabs 1 and 3 leave the label unchanged.
     */
    private void initPriceAndStarts() {
        String rangeStr1 = "";
        switch (curSelectPosition) {
            case 0://星级+价格
                rangeStr1 = (startStrs != null ? startStrs : "") + (priceRangeStr != null ? priceRangeStr : "");
                if (rangeStr1 == null || "".equals(rangeStr1)) {
                    selectPriceText.setText("筛选价格/星级");
                } else {
                    selectPriceText.setText(rangeStr1);
                }
                break;
            case 1:
                break;
            case 2://人数+价格
                rangeStr1 = (peopleStr != null ? peopleStr : "") + (priceRangeStr1 != null ? priceRangeStr1 : "");
                if (rangeStr1 == null || "".equals(rangeStr1)) {
                    selectPriceText.setText("筛选人数/价格");
                } else {
                    selectPriceText.setText(rangeStr1);
                }
                break;
            case 3:
                break;
        }
    }

    /**
     * Formats a slider range in which values above 1000 mean no upper limit. 0 and 1200 give an
     * empty label, 0 and 600 give "¥0~600", 200 and 1200 give "¥200以上", and 200 and 600 give
     * "¥200~¥600". A value of exactly 1000 matches no branch, so the label is empty. The raw ints
     * are stored for the search whatever the label is.
     */
    private void setPrice(int left, int right, TextView priceText) {
        String priceRange = "";
        if (right > 1000 && left == 0) {
        } else if (left == 0 && right < 1000) {
            priceRange = "¥0~" + right;
        } else if (left > 0 && right > 1000) {
            priceRange = "¥" + left + "以上";
        } else if (left > 0 && right < 1000) {
            priceRange = "¥" + left + "~" + "¥" + right;
        }
        priceText.setText(priceRange);

        if (curSelectPosition == 0) {
            leftSelectValue = left;
            rightSelectValue = right;
            priceRangeStr = priceRange;
        } else if (curSelectPosition == 2) {
            leftSelectValue1 = left;
            rightSelectValue1 = right;
            priceRangeStr1 = priceRange;
        }

    }

    /**
     * Splits the saved string on commas. The trailing comma produces no empty piece, because
     * String.split drops trailing empty strings. Each piece found in searFlowTagArray adds its
     * index; pieces not found are ignored.
     */
    private void initTagFlowLayoutStatus(TagAdapter tagAdapter) {
        if (tagAdapter == null) {
            return;
        }
        if (searFlowTagArray == null || searFlowTagArray.size() == 0) {
            return;
        }
        String starsStr = "";
        if (curSelectPosition == 0) {//星级
            starsStr = startStrs;
        } else if (curSelectPosition == 2) {//人数
            starsStr = peopleStr;
        }

        if (starsStr != null && !"".equals(starsStr)) {
            String[] split = starsStr.split(",");
            if (split == null || split.length == 0) {
                return;
            }
            Set<Integer> set = new HashSet<>();
            for (int i = 0; i < split.length; i++) {
                String tag = split[i];
                int index = searFlowTagArray.indexOf(tag);
                if (-1 != index) {
                    set.add(searFlowTagArray.indexOf(tag));
                }
            }
            if (set != null && set.size() > 0) {
                tagAdapter.setSelectedList(set);
            }
        }
    }

    /**
     * Opens the calendar dialog and preloads its selection from the stored dates, following
     * MyConfig.calendarType. Type 1 preloads the hotel stay on tab 0 and the homestay stay on the
     * other tabs; any other type preloads the single hourly date. The activity becomes the
     * calendar's listener, so picks come back through selected, singleSelected and cancleSelected.
     */
    private void showSelectDate() {
        NiceDialog.init()
                .setLayoutId(R.layout.date_select_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                        //返回按钮
                        Button closeBtn = holder.getView(R.id.closeBtn);
                        Button confirmBtn = holder.getView(R.id.confirmBtn);
                        //日历控件
                        final CalendarList calendar = holder.getView(R.id.calendarList);

                        // Captured before any callback can fire; the calendar callbacks check it
                        // for null.
                        completLayout = holder.getView(R.id.completLayout);
                        if (MyConfig.calendarType == 1) {
                            String startDateTemp = "";
                            String endDateTemp = "";
                            if (curSelectPosition == 0) {
                                startDateTemp = startDateStr;
                                endDateTemp = endDateStr;
                            } else {
                                startDateTemp = residenceStart;
                                endDateTemp = residenceEnd;
                            }
                            DateBean sDateBean = null;
                            DateBean eDateBean = null;
                            if (startDateTemp != null && !"".equals(startDateTemp)) {
                                sDateBean = calendar.getCurDateBean(startDateTemp);
                            }
                            if (endDateTemp != null && !"".equals(endDateTemp)) {
                                eDateBean = calendar.getCurDateBean(endDateTemp);
                            }
                            // A range is preselected only when both ends resolve to a DateBean.
                            if (sDateBean != null && eDateBean != null) {
                                calendar.callBackDate(sDateBean, eDateBean);
                            }
                        } else {
                            DateBean sDateBean = null;
                            if (hourDateStr != null && !"".equals(hourDateStr)) {
                                sDateBean = calendar.getCurDateBean(hourDateStr);
                            }
                            calendar.callBackDate(sDateBean, null);
                        }
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm only dismisses, because the calendar callbacks have
                                // already stored the picked dates.
                                dialog.dismiss();
                            }
                        });
                        calendar.setOnDateSelected(MainActivity.this);//日历监听
                        closeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    /**
     * Handles the address screen (request and result code 600) and the city picker (request 300
     * with RESULT_OK). An address result changes only the current tab's coordinates, city and
     * keyword.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 600 && resultCode == 600) {
            if (data == null) {
                return;
            }
            String detailAddr = data.getExtras().getString("weizhi");
            String nowCity = data.getExtras().getString("nowCity");
            String newCity = data.getExtras().getString("newCity");
            String district = data.getExtras().getString("district");
            // Bundle.getDouble returns 0.0 for a missing key, which the find button then reads as
            // no picked location.
            Double nowLng = data.getExtras().getDouble("nowLng");
            Double nowLat = data.getExtras().getDouble("nowLat");
            detailAddress = detailAddr;
            // The address becomes the current tab's keyword and the text of its search box.
            initKeyWords(detailAddress);
            if (curSelectPosition == 0) {
                curLatitude0 = nowLat;
                curLongitude0 = nowLng;
                cityName1 = nowCity;
            } else if (1 == curSelectPosition) {
                curLatitude1 = nowLat;
                curLongitude1 = nowLng;
                cityName2 = nowCity;
            } else if (2 == curSelectPosition) {
                curLatitude2 = nowLat;
                curLongitude2 = nowLng;
                cityName3 = nowCity;
            }
        } else if (requestCode == 601) {

        } else if (requestCode == 300 && resultCode == -1 && data != null) {
            // The picked city is stripped of 市 and first written to the current tab. The lines
            // below then apply it to all three tabs and to cityName, and the header image is
            // fetched again for it.
            String picked_city = data.getStringExtra("picked_city");
            picked_city = picked_city.replace("市", "");
            if (curSelectPosition == 0) {
                cityName1 = picked_city;
                cityNameText.setText(cityName1.replace("市", ""));
            } else if (curSelectPosition == 1) {
                cityName2 = picked_city;
                twoCityName.setText(cityName2.replace("市", ""));
            } else if (curSelectPosition == 2) {
                cityName3 = picked_city;
                cityNameText.setText(cityName3.replace("市", ""));
            }

            if (picked_city.contains("市")) {
                picked_city = picked_city.replace("市", "");
            }
            cityName1 = picked_city;
            cityName2 = picked_city;
            cityName3 = picked_city;
            twoCityName.setText(cityName2);
            cityNameText.setText(cityName3);

            cityName = picked_city;
            getIndexImgBg();
            // Clears the current tab's keyword and resets its search hint.
            initKeyWords(null);
            // '我的附近' appears only when the launch city contains the picked one; for example, "成都市"
            // contains "成都".
            if (city != null && !"".equals(city)) {
                if (city.contains(picked_city)) {
                    nearbyText.setText("我的附近");
                } else {
                    nearbyText.setText("");
                }
                cityTitle.setText(picked_city);
            }
        }
    }

    /**
     * Stores the keyword for the current tab and shows it in that tab's search box. Tabs 0 and 2
     * share nearAddressText, tab 1 uses shopNameText, and null or empty shows the hint.
     */
    private void initKeyWords(String keyWords) {
        switch (curSelectPosition) {
            case 0:
                keyWords1 = keyWords;
                if (keyWords1 != null && !"".equals(keyWords1)) {
                    nearAddressText.setText(keyWords1);
                } else {
                    nearAddressText.setText("搜索酒店/地址");
                }
                break;
            case 1:
                keyWords2 = keyWords;
                if (keyWords2 != null && !"".equals(keyWords2)) {
                    shopNameText.setText(keyWords2);
                } else {
                    shopNameText.setText("搜索酒店/地址");
                }
                break;
            case 2:
                keyWords3 = keyWords;
                if (keyWords3 != null && !"".equals(keyWords3)) {
                    nearAddressText.setText(keyWords3);
                } else {
                    nearAddressText.setText("搜索酒店/地址");
                }
                break;
        }
    }

    /**
     * Clears searFlowTagArray and refills it with the current tab's labels, leaving it empty for
     * tab 1. The find button's substring checks and initTagFlowLayoutStatus's indexOf both expect
     * these exact strings, so renaming one changes both results.
     */
    private void initSelectTypeDates() {
        if (searFlowTagArray != null && searFlowTagArray.size() > 0) {
            searFlowTagArray.clear();
        }
        switch (curSelectPosition) {
            case 0:
                searFlowTagArray.add("经济型");
                searFlowTagArray.add("舒适/三星");
                searFlowTagArray.add("高档/四星");
                searFlowTagArray.add("豪华/五星");
                break;
            case 1:
                break;
            case 2:
                searFlowTagArray.add("1-2人");
                searFlowTagArray.add("3-4人");
                searFlowTagArray.add("5-7人");
                searFlowTagArray.add("8-9人");
                searFlowTagArray.add("10人以上");
                break;
        }
    }

    /**
     * Adds one custom-view tab per title and shows the indicator only on the first. The tab
     * listener, registered after the loop, marks the selected tab and hides the previous one's
     * indicator.
     */
    public void addTabs(final TabLayout tabLayout) {
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.tab_title_laout);
            if (i == 0) {
                View customView = tab.getCustomView();
                customView.findViewById(R.id.selectImg).setVisibility(View.VISIBLE);
            }
            tabLayout.addTab(tab);
            TextView title = tab.getCustomView().findViewById(R.id.tabTitle);
            title.setText(titles[i]);
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView tabText = customView.findViewById(R.id.tabTitle);
                tabText.setSelected(true);
                View selectImg = customView.findViewById(R.id.selectImg);
                selectImg.setVisibility(View.VISIBLE);

                // Tab positions follow the titles order, so this is 0, 1 or 2.
                curSelectPosition = tab.getPosition();
                String currentCity = "成都";
                switch (curSelectPosition) {
                    case 0:
                        // Each branch calls initDates, so every switch resets the dates and the
                        // shared location before the tab's labels are refilled.
                        initDates();
                        tabOneLayout.setVisibility(View.VISIBLE);
                        tabTwoLayout.setVisibility(View.GONE);
                        threeAddressLayout.setVisibility(View.GONE);
                        myNearLayout.setVisibility(View.VISIBLE);
                        tv_find_win.setText("查找酒店");
                        setCountryDateViewParams();
                        // Shows the tab's city, or 成都 when it is null or empty.
                        cityNameText.setText((cityName1 != null && !"".equals(cityName1) ? cityName1 : currentCity));
                        nearAddressText.setText((keyWords1 != null && !"".equals(keyWords1) ? keyWords1 : "搜索酒店/地名/关键字"));
                        currentCity = cityName1;
                        break;
                    case 1:
                        initDates();
                        tabOneLayout.setVisibility(View.GONE);
                        tabTwoLayout.setVisibility(View.VISIBLE);
                        tv_find_win.setText("查找酒店");
                        twoCityName.setText((cityName2 != null && !"".equals(cityName2) ? cityName2 : currentCity));
                        shopNameText.setText((keyWords2 != null && !"".equals(keyWords2) ? keyWords2 : "搜索酒店/地址"));
                        currentCity = cityName2;
                        break;
                    case 2:
                        initDates();
                        tabOneLayout.setVisibility(View.VISIBLE);
                        tabTwoLayout.setVisibility(View.GONE);
                        threeAddressLayout.setVisibility(View.GONE);
                        myNearLayout.setVisibility(View.VISIBLE);
                        tv_find_win.setText("查找民宿");
                        setResidenceDateViewParams();
                        cityNameText.setText((cityName3 != null && !"".equals(cityName3) ? cityName3 : currentCity));
                        nearAddressText.setText((keyWords3 != null && !"".equals(keyWords3) ? keyWords3 : "搜索酒店/地名"));
                        currentCity = cityName3;
                        break;
                    default:
                        currentCity = "";
                        break;
                }
                // '我的附近' appears when the launch city contains the tab's city; for example, "成都市"
                // contains "成都". The filter summary is refreshed only on this branch.
                if (city != null && !"".equals(city)) {
                    if (city.contains(currentCity)) {
                        nearbyText.setText("我的附近");
                    } else {
                        nearbyText.setText("");
                    }
                    initPriceAndStarts();
                } else {
                    nearbyText.setText("");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView tabText = customView.findViewById(R.id.tabTitle);
                tabText.setSelected(false);
                View selectImg = customView.findViewById(R.id.selectImg);
                selectImg.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Fixed upper year that this activity gives the DatePickerController calendar.
     */
    @Override
    public int getMaxYear() {
        return 2020;
    }
}
