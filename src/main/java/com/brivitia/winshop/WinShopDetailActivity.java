/*
 * Shows one hotel's detail page. The hotel id, stay type and dates are read from the launching
 * Intent, then requests go out through three presenters for the hotel header, its room list and a
 * paged list of nearby hotels. Each callback fills or rebuilds the matching views. Tapping a room
 * row asks for that room's detail; its callback opens a bottom dialog and then asks for a one-room
 * price, whose callback writes into a view from that dialog. startDateStr, endDateStr, hotelId,
 * hotelType and roomTypeIds are shared by every request, so initDates must run before the first
 * load call. Choosing another hotel, from the recommendations or from the collection screen,
 * reloads the whole page in place.
 */
package com.brivitia.winshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.model.OrderDetail;
import com.model.QualificationModel;
import com.model.RecyItemModel;
import com.model.RoomDetail;
import com.model.WinOrderModel;
import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.base.BaseApplication;
import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.commonlibrary.util.BtnUtils;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.DisplayUtils;
import com.brivitia.commonlibrary.util.NumberUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.commonlibrary.widget.MarqueeTextView;
import com.brivitia.commonlibrary.widget.toprightmenu.MenuItem;
import com.brivitia.commonlibrary.widget.toprightmenu.TopRightMenu;
import com.brivitia.winshop.arouterInter.MapInter;
import com.brivitia.winshop.base.BaseMVPActivity;
import com.brivitia.winshop.base.BaseModel;
import com.brivitia.winshop.calendarlist.CalendarList;
import com.brivitia.winshop.calendarlist.DateBean;
import com.brivitia.winshop.config.MyConfig;
import com.brivitia.winshop.model.CollectModel;
import com.brivitia.winshop.model.HotelItem;
import com.brivitia.winshop.model.HotelModel;
import com.brivitia.winshop.model.MyCollectModel;
import com.brivitia.winshop.model.OrderPriceModel;
import com.brivitia.winshop.model.OrderResultModel;
import com.brivitia.winshop.model.PayItem;
import com.brivitia.winshop.model.ShopDetail;
import com.brivitia.winshop.model.Testmodel;
import com.brivitia.winshop.model.UserIdentityBean;
import com.brivitia.winshop.model.WinShopDetail;
import com.brivitia.winshop.model.WinShopModel;
import com.brivitia.winshop.presenter.CollectShopPrensent;
import com.brivitia.winshop.presenter.OrderPrensent;
import com.brivitia.winshop.presenter.WinShopPrensent;
import com.brivitia.winshop.recycleView.itemDecoration.RecyclerViewSpacesItemDecoration;
import com.brivitia.winshop.utils.PhonePlayUtils;
import com.brivitia.winshop.utils.SimpleDateUtil;
import com.brivitia.winshop.utils.SimpleStringUtil;
import com.brivitia.winshop.view.CollectShopView;
import com.brivitia.winshop.view.WinOrderView;
import com.brivitia.winshop.view.WinShopDetailView;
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

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The activity is the view for three presenters: its own WinShopPrensent plus the
 * CollectShopPrensent and OrderPrensent built in onCreate. It also receives calendar picks,
 * pull-to-refresh and load-more events. Many of the interface callbacks further down are empty
 * because this page has no use for them.
 */
public class WinShopDetailActivity extends BaseMVPActivity<WinShopPrensent> implements WinShopDetailView, WinOrderView, CalendarList.OnDateSelected, CollectShopView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Sent with startActivityForResult when the collection screen is opened from the top-right
     * menu, and matched again in onActivityResult to reload the page with the hotel chosen there.
     */
    private static final int REQUESTCODE = 100;
    @BindView(R2.id.searchRecycler)
    RecyclerView searchRecycler;
    @BindView(R2.id.searchRecycler1)
    RecyclerView searchRecycler1;
    @BindView(R2.id.home_recycle)
    RecyclerView homeRecycle;
    @BindView(R2.id.comment_recycle)
    RecyclerView commentRecycle;
    @BindView(R2.id.amenties_recy)
    RecyclerView amentiesRecy;
    @BindView(R2.id.recomment_recycle)
    RecyclerView recommentRecycle;
    @BindView(R2.id.shop_item_type)
    TextView shop_item_type;
    @BindView(R2.id.shop_item_vip)
    TextView shop_item_vip;
    @BindView(R2.id.collection_btn)
    Button collectionBtn;
    @BindView(R2.id.dateText)
    TextView dateText;
    @BindView(R2.id.html_text)
    TextView html_text;
    @BindView(R2.id.imgNums)
    TextView imgNums;
    @BindView(R2.id.lookAllText)
    TextView lookAllText;
    @BindView(R2.id.showListImg1)
    ImageView showListImg1;
    @BindView(R2.id.topTitleLayout)
    RelativeLayout topTitleLayout;
    @BindView(R2.id.winShopNameText)
    TextView winShopNameText;
    @BindView(R2.id.banner1)
    Banner banner1;
    @BindView(R2.id.winTypeDesc)
    TextView winTypeDesc;
    @BindView(R2.id.petAnimText)
    TextView petAnimText;
    @BindView(R2.id.marqueeView)
    MarqueeTextView mareTextView;
    @BindView(R2.id.startDateText)
    TextView startDateText;
    @BindView(R2.id.startEndText)
    TextView startEndText;
    @BindView(R2.id.endDateText)
    TextView endDateText;
    @BindView(R2.id.endEndText)
    TextView endEndText;
    @BindView(R2.id.levelDateLayout)
    RelativeLayout levelDateLayout;
    @BindView(R2.id.levelTimes)
    TextView levelTimes;
    @BindView(R2.id.userImg)
    ImageView userImg;
    @BindView(R2.id.custom_service_btn)
    Button custom_service_btn;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.hotel_amenities_layout)
    RelativeLayout hotelAmenitiesLayout;
    @BindView(R2.id.nestedScollView)
    NestedScrollView nestedScollView;
    @BindView(R2.id.phoneImg)
    ImageButton phoneImg;
    /**
     * Not bound by ButterKnife; it is taken from the date dialog each time showSelectDate builds
     * it. It stays null until the dialog has been opened once, and the calendar callbacks do
     * nothing while it is null.
     */
    RelativeLayout completLayout;
    private UniversalAdapter<String> mLableAdapter;
    private UniversalAdapter<ShopDetail.AppRoomTypesBean> mLableAdapter1;
    /**
     * Starts empty, then is replaced by the hotel's service labels in loadShopDetailOk, which adds
     * a placeholder label when the server sends none.
     */
    private List<String> lablesArray;
    /**
     * Room-type filter chips from the hotel detail; each bean keeps its own checked state, which
     * the chip adapter toggles.
     */
    private List<ShopDetail.AppRoomTypesBean> lablesArray1;
    private UniversalAdapter<WinShopModel> winShopAdapter;
    private UniversalAdapter<RoomDetail.FacArrBean> facArrAdapter;
    private List<String> winShopArray;
    private List<String> recommentHotelArray;
    private List<String> commentsLableArray;
    private List<WinShopModel> shopModelList;
    private List<RecyItemModel> recyItemModels;
    private List<String> hotelPhoneArray;
    private List<RoomDetail.FacArrBean> facArrBeanList;
    /**
     * Holds the room facilities after the first eight, so the room dialog can add them to, or
     * remove them from, recyFacArrBeanList when the user expands or collapses the list.
     */
    private List<RoomDetail.FacArrBean> childFacArrList;
    /**
     * The list the facility grid actually shows: either the first eight facilities, or the server
     * list itself when it has eight or fewer.
     */
    private List<RoomDetail.FacArrBean> recyFacArrBeanList;
    /**
     * Replaced by the current room's images each time the room dialog is built; adList1 holds the
     * hotel images for the header banner.
     */
    private List<String> adList = new ArrayList<>();
    private List<String> adList1 = new ArrayList<>();
    /**
     * Banner titles, one empty string per image, appended by initImgs and by loadShopDetailOk so
     * that each title list has an entry for every image.
     */
    private List<String> bannerTitles = new ArrayList<>();
    private List<String> bannerTitles1 = new ArrayList<>();
    private List<String> hotelImgs;
    private List<Testmodel> payTypeList;
    private UniversalAdapter<Testmodel> payTypeAdapter;
    private UniversalAdapter<String> commentAdapter;
    private UniversalAdapter<ShopDetail.BasicFacilitysBean> basicFaciAdapter;
    private List<ShopDetail.BasicFacilitysBean> basicFacilitysBeanArrays;
    private UniversalAdapter<HotelItem> recommentAdapter;
    private UniversalAdapter<String> baseAdtapter;

    private List<String> baseAmentitiesArray;
    private List<HotelItem> recommentList;
    private Context mContext;
    /**
     * Whether the room dialog's facility grid is expanded. It is reset to false each time the
     * dialog is built, because the grid always starts collapsed.
     */
    boolean isOpen = false;

    private String checkInTime = "";
    private String checkOutTime = "";
    /**
     * Comma-joined ids of the checked room-type chips, each id followed by a comma, for example
     * "3,7,". It is sent unchanged with every room-list request.
     */
    private String roomTypeIds = "";
    /**
     * Maps a room-type id to its name for the chips that are checked; only the keys are used to
     * build roomTypeIds.
     */
    private Map<String, String> rooTypeMap;

    /**
     * Page number for the nearby-hotel list. It starts at 1, is reset to 1 on refresh or when
     * another hotel is loaded, and is raised by one on each load-more; loadNearByListOk uses it to
     * decide between replacing and appending.
     */
    private int current = 1;
    /**
     * Page size for the nearby-hotel request.
     */
    private int size = 10;
    private String hotelId;
    /**
     * Copied from MyConfig's current location in initDates, and passed on to the map page and to
     * the collection screen.
     */
    private double lat;
    private double lng;
    /**
     * The room row last tapped, read by jumReservationPage, which does nothing while this is null.
     */
    private WinShopModel curWinModel;
    /**
     * Stay dates: first read from the Intent, then overwritten by calendar picks. An extra that is
     * missing leaves null here, not the empty default.
     */
    private String startDateStr = "";
    private String endDateStr = "";
    /**
     * Only read in showSelectDate, where 0 makes the range calendar start from the current dates;
     * nothing in this class changes it.
     */
    private int curSelectPosition = 0;
    private int dayCount = 0;
    private String[] timesArray;
    private String level1;
    private String level2;
    /**
     * Written by the room adapter on every bind, so it holds the rounded off-peak price of
     * whichever room row was bound last.
     */
    private int priceMin;
    private RecyclerView paramsRecycle;
    /**
     * The discounted-price view inside the room dialog. It is stored in a field so that
     * loadOrderPriceOk, which arrives after the dialog is built, can write the price into it.
     */
    private TextView zkPrice;
    private CollectShopPrensent collectShopPrensent;
    String mAddress = "";
    /**
     * Collect state from the server: 1 and 2 pick the two icons in setCollectIcon; any other value
     * leaves the icon as it is.
     */
    private int collect;
    /**
     * Set in loadRoomDetail before the dialog is shown; the dialog's convert step builds nothing
     * while this is null.
     */
    private RoomDetail curRoomDetail;
    /**
     * The same presenter instance that createPresenter returns, kept so the load methods and
     * onDestroy can reach it directly.
     */
    private WinShopPrensent shopPrensent;
    private String shopName = "";
    private Banner banner;
    /**
     * Set from the tapped row's room-state id and sent as roomStateId; after the detail arrives it
     * is overwritten with the detail's room id.
     */
    private String roomId;
    private String inTime;
    private String productId;
    private OrderPrensent orderPrensent;
    /**
     * Last price returned for the current room, shown in the room dialog.
     */
    private double orderPrice;
    /**
     * Order number from getOrderOk; reset to empty before each result is read.
     */
    private String orderNo = "";
    private boolean isOpen1 = true;
    private int payType = 1;
    /**
     * Read from the "hotelType" extra with a default of 0. The value 2 removes checkOutTime from
     * room requests, hides the end-date views and switches the calendar to single-day mode.
     */
    private int hotelType; // 入住形式 2表示 时租房

    @Override
    protected WinShopPrensent createPresenter() {
        shopPrensent = new WinShopPrensent(this);
        return shopPrensent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.win_shop_detail_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields; every later step in this method touches those views, so
        // binding has to come first.
        ButterKnife.bind(this);
        mContext = this;
        ImmersionBar.with(this).init();
        // The title bar starts fully transparent; the scroll listener fades it in as the page
        // moves.
        topTitleLayout.setAlpha(0f);
        // All backing lists are created before any adapter is built, because the adapters take
        // these list objects at construction time.
        lablesArray = new ArrayList<>();
        lablesArray1 = new ArrayList<>();
        winShopArray = new ArrayList<>();
        shopModelList = new ArrayList<>();
        hotelImgs = new ArrayList<>();
        payTypeList = new ArrayList<>();
        recommentHotelArray = new ArrayList<>();
        baseAmentitiesArray = new ArrayList<>();
        commentsLableArray = new ArrayList<>();
        recyItemModels = new ArrayList<>();
        hotelPhoneArray = new ArrayList<>();

        facArrBeanList = new ArrayList<>();
        childFacArrList = new ArrayList<>();
        recyFacArrBeanList = new ArrayList<>();
        basicFacilitysBeanArrays = new ArrayList<>();
        recommentList = new ArrayList<>();
        // android.util.ArrayMap keeps the room-type selection; its key iteration order decides the
        // order of ids inside roomTypeIds.
        rooTypeMap = new ArrayMap<>();

        // This activity handles both gestures for the nearby-hotel list at the bottom of the page;
        // the header and room list are not refreshed by them.
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Both presenters get this activity as their view. Their results arrive in collectOk,
        // collectFail and the order callbacks below.
        collectShopPrensent = new CollectShopPrensent(this);
        orderPrensent = new OrderPrensent(this);
        // Layout managers are set before the adapters are attached. initDates must come before the
        // three load calls because they send the hotelId, hotelType and dates it reads.
        initNestedScrollView();
        initBaseView();
        initRecycle();
        initCommentLableAdapter();
        initRecommentHotelAdapter();
        initDates();
        loadFaceWinDetail();
        loadRooms();

        loadNearByHotels();
    }


    /**
     * 价格计算
     */
    private void loadPrice() {
        // Asks for the price of one room of productId over the current dates; loadOrderPriceOk
        // hides the loading message and shows the result.
        this.showLoading("价格计算中...");
        Map<String, Object> params = new HashMap<>();
        params.put("checkInTime", startDateStr);
        params.put("checkOutTime", endDateStr);
        params.put("productId", productId);
        params.put("roomNum", 1);
        orderPrensent.getOrderPrice(params);
    }

    /**
     * 收藏酒店
     */
    private void collectShop() {
        // The same request is used for both collecting and uncollecting; the server's reply in
        // collectOk carries the new state.
        Map<String, String> mapparams = new HashMap<>();
        mapparams.put("hotelId", hotelId);
        mapparams.put("userId", CommomUtil.getId(BaseApplication.context));
        this.showLoading("收藏中...");
        collectShopPrensent.collectShop(mapparams);
    }


    /**
     * 房型详情
     */
    private void getRoomDetail() {
        // Only the check-in date is sent with the room-state id; the answer comes back through
        // loadRoomDetail.
        Map<String, String> mapparams = new HashMap<>();
        mapparams.put("roomStateId", roomId);
        mapparams.put("checkInTime", startDateStr);
        shopPrensent.loadRoomDetail(mapparams);
    }

    /**
     * 房型列表
     */
    private void loadRooms() {
        // The loading message shown here is hidden in loadRoomList or onErrorCode.
        showLoading("加载中...");
        Map<String, Object> mapparams = new HashMap<>();
        mapparams.put("hotelId", hotelId);
        mapparams.put("checkInTime", startDateStr);
        // Hourly rooms have no check-out day, so checkOutTime is sent only when hotelType is not
        // 2.
        if (2 != hotelType) {
            mapparams.put("checkOutTime", endDateStr);
        }
        mapparams.put("roomTypeIds", roomTypeIds);
        mapparams.put("type", hotelType);
        shopPrensent.loadRomms(mapparams);
    }


    /**
     * 酒店详情
     */
    private void loadFaceWinDetail() {
        // The viewer's current location is sent along with the hotel id; the distance in the reply
        // is formatted in loadShopDetailOk.
        Map<String, Object> mapparams = new HashMap<>();
        mapparams.put("hotelId", hotelId);
        mapparams.put("lat", MyConfig.curLat);
        mapparams.put("lon", MyConfig.curLon);
        shopPrensent.loadHotelFaceDetail(mapparams);

    }

    // 初始化时间
    private void initDates() {
        // If the Intent is missing, every stay field keeps its default and the date views are not
        // filled.
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        lat = MyConfig.curLat;
        lng = MyConfig.curLon;
        hotelId = intent.getStringExtra("hotelId");
        hotelType = intent.getIntExtra("hotelType", 0);
        startDateStr = intent.getStringExtra("startDateStr");
        endDateStr = intent.getStringExtra("endDateStr");
        // Hourly stays only have a start day, so the end date and night count are hidden instead
        // of removed, which keeps the layout in place.
        if (2 == hotelType) { //时租形式
            endDateText.setVisibility(View.INVISIBLE);
            endEndText.setVisibility(View.INVISIBLE);
            levelTimes.setVisibility(View.INVISIBLE);
        } else {
            endDateText.setVisibility(View.VISIBLE);
            endEndText.setVisibility(View.VISIBLE);
            levelTimes.setVisibility(View.VISIBLE);
        }
        // Fills the header date views from the dates just read.
        setCountryDateViewParams();
    }

    private void initNestedScrollView() {
        // Fades the title bar in over the first 50dp of scrolling. For example, if 50dp is 150px,
        // then scrollY 75 gives alpha 75/150 = 0.5, and any scroll of 150px or more keeps it fully
        // opaque.
        nestedScollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int screenHeight = DisplayUtils.dp2px(mContext, 50);
                if (scrollY <= 0) {
                    topTitleLayout.setAlpha(0f);
                } else if ((scrollY > 0) && (scrollY < screenHeight)) {
                    topTitleLayout.setAlpha((float) scrollY / screenHeight * 1.0f);
                } else {
                    topTitleLayout.setAlpha(1f);
                }

            }
        });
    }


    /**
     * The annotation lists R2 ids, as ButterKnife needs in library modules, while the body
     * compares R ids; both name the same views.
     */
    @OnClick({R2.id.lookAllText, R2.id.tv_find_win, R2.id.showListImg1, R2.id.detailBtn, R2.id.hotel_amenities_layout, R2.id.levelDateLayout, R2.id.detailBtn1, R2.id.phoneImg, R2.id.collection_btn, R2.id.custom_service_btn, R2.id.html_text})
    public void onClick(View v) {
        int id = v.getId();
        // The find-room button scrolls the whole page back to the top.
        if (id == R.id.tv_find_win) {
            nestedScollView.fullScroll(NestedScrollView.FOCUS_UP);
        } else if (id == R.id.showListImg1) {
            showPop();
        } else if (id == R.id.detailBtn || id == R.id.detailBtn1) {
            finish();
        } else if (id == R.id.hotel_amenities_layout) { //查看更多设施
            Intent intent = new Intent(mContext, HotelAmenitiesDetailActivity.class);
            intent.putExtra("hotelId", hotelId);
            startActivity(intent);
        } else if (id == R.id.phoneImg) {
            // Without any hotel phone numbers the user gets a warning and nothing else happens.
            if (null == hotelPhoneArray || hotelPhoneArray.size() == 0) {
                Toasty.warning(mContext, "该酒店暂时没有设置联系电话").show();
                return;
            }
            if (null == hotelPhoneArray || hotelPhoneArray.size() == 0) {
                return;
            }
            // The number picked from the list opens the dialer via ACTION_DIAL, which only fills
            // in the number and does not place the call.
            new PhonePlayUtils(mContext, hotelPhoneArray).showPhone().setItemClickListener(new PhonePlayUtils.OnItemClickListener() {
                @Override
                public void onItemClick(String phone) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            });
        } else if (id == R.id.collection_btn) {
            collectShop();
        } else if (id == R.id.custom_service_btn) {
            // Opens the customer-service screen through its ARouter path.
            ARouter.getInstance().build("/quma/CustomeServiceAty").navigation();
        } else if (id == R.id.levelDateLayout) {
            // MyConfig.calendarType must be set before the dialog opens, because showSelectDate
            // reads it to choose between range mode (1) and single-day mode (0).
            if (2 == hotelType) { //时租形式,只能选择一天
                MyConfig.calendarType = 0;
            } else {
                MyConfig.calendarType = 1;
            }
            showSelectDate();
        } else if (id == R.id.html_text) {
            clickToMap();
        }
    }


    //  进入地图页面
    private void clickToMap() {
        // Looks up a MapInter provider by ARouter path and hands it the hotel address and the
        // coordinates as strings.
        MapInter mMapInter = (MapInter) ARouter.getInstance().build("/quma/MapImpl").navigation();
        mMapInter.toJumpMap(this, mAddress, String.valueOf(lat), String.valueOf(lng));
    }


    private void initBaseView() {
        // Loads a fixed remote picture into the user avatar and crops it to a circle.
        Glide.with(this).load("http://img5.duitang.com/uploads/item/201506/07/20150607110911_kY5cP.jpeg").apply(RequestOptions.bitmapTransform(new CircleCrop())).into(userImg);
    }


    /**
     * The tag rows scroll horizontally. The room list and the recommendation list are vertical
     * with nested scrolling turned off, so they move with the outer NestedScrollView instead of
     * scrolling on their own.
     */
    private void initRecycle() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        searchRecycler.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        searchRecycler1.setLayoutManager(linearLayoutManager1);


        LinearLayoutManager homeManager = new LinearLayoutManager(this);
        homeManager.setOrientation(LinearLayoutManager.VERTICAL);
        homeRecycle.setLayoutManager(homeManager);
        homeRecycle.setNestedScrollingEnabled(false);


        LinearLayoutManager commeManager = new LinearLayoutManager(this);
        commeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        commentRecycle.setLayoutManager(commeManager);

        LinearLayoutManager amentiesManager = new LinearLayoutManager(this);
        amentiesManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Adds spacing between the facility items in the horizontal amenity row.
        amentiesRecy.addItemDecoration(new RecyclerViewSpacesItemDecoration("left_decoration", 20));
        amentiesRecy.setLayoutManager(amentiesManager);

        LinearLayoutManager recommentManager = new LinearLayoutManager(this);
        recommentManager.setOrientation(LinearLayoutManager.VERTICAL);
        recommentRecycle.setLayoutManager(recommentManager);
        recommentRecycle.setNestedScrollingEnabled(false);

    }


    //  推荐酒店 1级
    private void initRecommentHotelAdapter() {
        // The adapter takes recommentList as it is at construction time, so when loadNearByListOk
        // assigns a new list to recommentList, this method is called again to bind it.
        recommentAdapter = new UniversalAdapter<HotelItem>(mContext, recommentList, R.layout.win_shop_search_item) {

            @Override
            public void convert(ViewHolder holder, HotelItem model) {
                if (null == model) {
                    return;
                }
                ImageView imgView = holder.getImgView(R.id.shop_item_img);
                List<String> hotelFacilities = model.getHotelFacilities();
                String shopImgUrl = model.getHotelFirstPic();
                LinearLayout ll_top = holder.getView(R.id.ll_top);
                TextView shopIsZion = holder.getTextView(R.id.shop_item_type);
                TextView shopIsVip = holder.getTextView(R.id.shop_item_vip);
                TextView shopType = holder.getTextView(R.id.shop_type);
                TextView shopName = holder.getTextView(R.id.shop_item_shop);
                TextView shopPrice = holder.getTextView(R.id.shopPrice);
                LinearLayout ll_cheap = holder.getView(R.id.ll_cheap);
                TextView distanceText = holder.getTextView(R.id.shop_item_distance);

                // Chain and member badges show only for the value 1; any other value hides them
                // but keeps their space (INVISIBLE).
                int isZion = model.getIsChain();
                int isVip = model.getIsMembership();
                shopIsZion.setVisibility(isZion == 1 ? View.VISIBLE : View.INVISIBLE);
                shopIsVip.setVisibility(isVip == 1 ? View.VISIBLE : View.INVISIBLE);
                double minPrice = Math.round(model.getProductMinPrice());
                double maxPrice = Math.round(model.getProductMaxPrice());
                int starNum = model.getStar();
                String starLevelStr = SimpleStringUtil.getStarLevel(starNum);
                String addressStr = model.getDistrict();
                double distance = Math.round(model.getDistance());
                shopType.setText(starLevelStr + "星级 | " + addressStr);
                shopName.setText(String.valueOf(model.getName()));
                // The discount strip is hidden when the minimum discount is zero or less; the
                // price text is set either way.
                if (model.getMinRoomDiscount() <= 0) {
                    ll_cheap.setVisibility(View.GONE);
                } else {
                    ll_cheap.setVisibility(View.VISIBLE);
                }
                shopPrice.setText(Math.round(model.getMinRoomDiscount()) + "元");
                // Distance is rounded before being formatted, so 1234.6 becomes 1235 before
                // SimpleStringUtil.getChangeDistance sees it.
                distanceText.setText(", " + SimpleStringUtil.getChangeDistance(distance));
                RecyclerView recyclerView = holder.getView(R.id.tagRecycle);
                RelativeLayout itemRelLayout = holder.getView(R.id.itemRelLayout);
                // Each bind gives the inner tag list a new layout manager and adapter, because
                // recycled rows would otherwise show another hotel's facilities.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                UniversalAdapter<String> itemAdapter = new UniversalAdapter<String>(mContext, hotelFacilities, R.layout.tag_item_layout) {
                    @Override
                    public void convert(ViewHolder holder, String label) {
                        TextView tagText = holder.getTextView(R.id.tagText);
                        tagText.setText(String.valueOf(label));
                    }
                };
                recyclerView.setAdapter(itemAdapter);

                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(mContext).load(shopImgUrl).apply(options).placeholder(R.mipmap.icon_default_150x150).into(imgView);
                itemRelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches this page to the tapped hotel in place: only hotelId changes,
                        // so the dates and any room-type filter carry over into the reload.
                        hotelId = model.getId();
                        initNetDates();
                    }
                });
            }
        };
        recommentRecycle.setAdapter(recommentAdapter);
    }

    /**
     * 重新加载
     */
    private void initNetDates() {
        // Reloads the page for the current hotelId: scrolls to the top, requests header and rooms,
        // and restarts the nearby list at page 1 with load-more enabled again.
        nestedScollView.fullScroll(NestedScrollView.FOCUS_UP);
        this.showLoading();
        loadFaceWinDetail(); //刷新
        loadRooms();
        refreshLayout.setNoMoreData(false);
        current = 1;
        loadNearByHotels();
    }


    //  日历选择 弹层
    private void showSelectDate() {
        // Builds the date dialog at the bottom of the screen. Dates picked in it are stored at
        // once by selected and singleSelected, so Close keeps the new dates in the header but does
        // not refresh the room list; only Confirm calls loadRooms.
        NiceDialog.init()
                .setLayoutId(R.layout.date_select_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(com.shehuan.nicedialog.ViewHolder holder, BaseNiceDialog dialog) {
                        Button closeBtn = holder.getView(R.id.closeBtn);
                        Button confirmBtn = holder.getView(R.id.confirmBtn);
                        CalendarList calendarList = holder.getView(R.id.calendarList);

                        // Stored in the field so the calendar callbacks can show it after a full
                        // range is picked and hide it on cancel.
                        completLayout = holder.getView(R.id.completLayout);
                        // 根据当前的 日期，显示日历的位置
                        if (MyConfig.calendarType == 1) {
                            String fristDate = "";
                            String lastDate = "";
                            if (curSelectPosition == 0) {
                                fristDate = startDateStr;
                                lastDate = endDateStr;
                            }
                            DateBean item1 = null;
                            DateBean item2 = null;
                            if (null != fristDate && !"".equals(fristDate))
                                item1 = calendarList.getCurDateBean(fristDate);
                            if (null != lastDate && !"".equals(lastDate))
                                item2 = calendarList.getCurDateBean(lastDate);

                            if ((null != item1 && null != item2)) {
                                calendarList.callBackDate(item1, item2);
                            }

                        } else {
                            // In single-day mode the start date is marked, or null is passed when
                            // there is none; the second argument is always null.
                            DateBean item1 = null;

                            if (null != startDateStr && !"".equals(startDateStr))
                                item1 = calendarList.getCurDateBean(startDateStr);

                            calendarList.callBackDate(item1, null);
                        }
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                loadRooms();
                            }
                        });
                        // This activity receives the picks through selected, singleSelected and
                        // cancleSelected.
                        calendarList.setOnDateSelected(WinShopDetailActivity.this);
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


    //  评论标签
    private void initCommentLableAdapter() {
        // The two comment labels are written in the code, not loaded from the server.
        commentsLableArray.add("四川味(11)");
        commentsLableArray.add("有嚼劲(6)");
        commentAdapter = new UniversalAdapter<String>(mContext, commentsLableArray, R.layout.comment_tag_item_layout) {
            @Override
            public void convert(ViewHolder holder, String label) {
                TextView tagText = holder.getTextView(R.id.tagText);
                tagText.setText(String.valueOf(label));
            }
        };
        commentRecycle.setAdapter(commentAdapter);
    }

    //基础设施
    private void initBaseAmentitiesAdapter() {
        // Binds the basic-facility row. The entry with id "-1" is the extra "more" item added by
        // loadShopDetailOk: it shows the more text in the dark-blue colour and no icon, and
        // tapping it opens the amenities page.
        basicFaciAdapter = new UniversalAdapter<ShopDetail.BasicFacilitysBean>(mContext, basicFacilitysBeanArrays, R.layout.hotel_amenities_item) {
            @Override
            public void convert(ViewHolder holder, ShopDetail.BasicFacilitysBean moodel) {
                if (null == moodel) {
                    return;
                }
                TextView itemDesc = holder.getTextView(R.id.itemDesc);
                TextView moreText = holder.getTextView(R.id.moreText);
                ImageView itemImg = holder.getView(R.id.itemImg);
                String descStr = moodel.getName();
                String iconUrl = moodel.getIcon();
                if ("-1".equals(moodel.getId())) {
                    moreText.setVisibility(View.VISIBLE);
                    itemImg.setVisibility(View.GONE);
                    itemDesc.setTextColor(getResources().getColor(R.color.blue_dark));
                } else {
                    moreText.setVisibility(View.GONE);
                    itemImg.setVisibility(View.VISIBLE);
                    itemDesc.setTextColor(getResources().getColor(R.color.gry_text));
                    Glide.with(context).load(iconUrl).into(itemImg);
                }

                itemDesc.setText(String.valueOf(descStr));
                moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HotelAmenitiesDetailActivity.class);
                        intent.putExtra("hotelId", hotelId);
                        startActivity(intent);
                    }
                });
                // Tapping the label opens the amenities page only for the "-1" entry; real
                // facilities do nothing.
                itemDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("-1".equals(moodel.getId())) {
                            Intent intent = new Intent(mContext, HotelAmenitiesDetailActivity.class);
                            intent.putExtra("hotelId", hotelId);
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        amentiesRecy.setAdapter(basicFaciAdapter);
    }


    //  酒店服务
    private void initHotServiceAdapter() {
        // Shows the hotel's service labels in the horizontal row; the list always has at least one
        // entry because loadShopDetailOk adds a placeholder.
        mLableAdapter = new UniversalAdapter<String>(mContext, lablesArray, R.layout.win_label_item1) {
            @Override
            public void convert(ViewHolder holder, String label) {
                final TextView tagText = holder.getTextView(R.id.label_item);
                final RelativeLayout itemLayout = holder.getView(R.id.itemLayout);
                tagText.setText(String.valueOf(label));
            }
        };
        searchRecycler.setAdapter(mLableAdapter);
    }


    //  房间列表
    private void initWinShopAdapter() {
        // Rebuilt on every room-list response. Each row is bound from one WinShopModel, and
        // tapping it either requests the room detail or goes to booking.
        winShopAdapter = new UniversalAdapter<WinShopModel>(mContext, shopModelList, R.layout.win_shop_room_item) {
            @Override
            public void convert(ViewHolder holder, WinShopModel winShopModel) {
                if (null != winShopModel) {
                    TextView shopName = holder.getView(R.id.shop_item_shop);
                    TextView shopType = holder.getView(R.id.shop_type);
                    TextView buyDesc = holder.getView(R.id.buyDesc);
                    TextView shopPrice = holder.getView(R.id.shopPrice);
                    TextView bookPrice = holder.getView(R.id.bookprice);
                    LinearLayout rightImgLayout = holder.getView(R.id.rightImgLayout);
                    LinearLayout bottomLayout = holder.getView(R.id.ll_bottom);
                    TextView favourableText = holder.getView(R.id.favourableText);

                    ImageView hourIcon = holder.getView(R.id.hourIcon);

                    shopName.setText(String.valueOf(winShopModel.getName()));
                    int breakfastNum = winShopModel.getBreakfast();
                    int windowNum = winShopModel.getHasWindow();
                    winShopModel.getType();
                    // Writes the activity's priceMin field on every bind, not a local value.
                    priceMin = (int) Math.round(winShopModel.getOffPeakDayPrice());
                    int priceMax = (int) Math.round(winShopModel.getOffPeakDayPriceMax());
                    int roomDiscount = (int) Math.round(winShopModel.getRoomDiscount());
                    String bedTypeName = winShopModel.getBedTypeName() + " ";

                    String breakState = "";
                    // A breakfast count of zero or below shows the no-breakfast text; a positive
                    // count shows the number of breakfasts.
                    if (breakfastNum == 0 || breakfastNum < 0) { //不含早餐
                        breakState = "不含早  ";
                    } else if (breakfastNum > 0) { //含早餐
                        breakState = breakfastNum + "份早餐 ";
                    }
                    // For example, 2 breakfasts, size 25, window flag 1 and a bed name give "2份早餐
                    // 25m² <bed>  全部有窗"; the doubled spaces come from the padding in each piece.
                    String mArea = " " + winShopModel.getRoomSize() + "m² "; //面积
                    String hasWindow = "";
                    // Window flag 0 means none, 1 all rooms and 2 some rooms; any other value
                    // falls back to the no-window text.
                    switch (windowNum) {
                        case 0:
                            hasWindow = " 无窗";
                            break;
                        case 1:
                            hasWindow = " 全部有窗";
                            break;
                        case 2:
                            hasWindow = " 部分有窗";
                            break;
                        default:
                            hasWindow = " 无窗";
                            break;
                    }
                    shopType.setText(breakState + mArea + bedTypeName + hasWindow);
                    // The discount is rounded before the check, so a discount of 0.4 rounds to 0
                    // and hides the bottom strip.
                    if (roomDiscount <= 0) {
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                    shopPrice.setText(roomDiscount + "元/晚");
                    String imgUrl = winShopModel.getImgUrl();
                    int type = winShopModel.getType();
                    String cancelTime = winShopModel.getCancelTime();
                    int liveHourCancel = winShopModel.getLiveHourCancel();
                    String cancelDesc = "";
                    // Rooms of type 2 show the hourly icon; other types hide it.
                    if (type == 2) {
                        hourIcon.setVisibility(View.VISIBLE);
                        if (liveHourCancel > 0) {
                            cancelDesc = "入住前" + liveHourCancel + "小时可取消预订";
                        }
                    } else {
                        hourIcon.setVisibility(View.GONE);
                        if (null != cancelTime && !"".equals(cancelTime)) {
                            if ("0".equals(cancelTime)) {
                            }

                        }
                    }


                    buyDesc.setText("价格区间: ¥" + priceMin + " - " + "¥" + priceMax + "/晚");
                    // Deposits below 1 are shown unrounded, so 0.5 shows "¥0.5"; larger ones are
                    // rounded, so 199.6 shows "¥200".
                    if (winShopModel.getDeposit() < 1) {
                        bookPrice.setText("¥" + winShopModel.getDeposit());
                    } else {
                        long price = Math.round(winShopModel.getDeposit());
                        bookPrice.setText("¥" + price);
                    }


                    ImageView imgView = holder.getImgView(R.id.shop_item_img);
                    RelativeLayout itemRelLayout = holder.getView(R.id.itemRelLayout);


                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                    Glide.with(mContext).load(imgUrl).apply(options).placeholder(R.mipmap.icon_default_150x150).into(imgView);
                    // The tapped room's id, in-time, model and product id are stored before the
                    // double-tap guard, so a tap that is ignored still updates them. The room
                    // detail request then follows.
                    itemRelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            roomId = winShopModel.getRoomStateId();
                            inTime = winShopModel.getInTime();
                            curWinModel = winShopModel;
                            productId = winShopModel.getProductId();
                            if (BtnUtils.isFastDoubleClick()) {
                                return;
                            }
                            getRoomDetail();
                        }
                    });

                    // The booking button checks hourly rooms (type 2) with isYuDing against their
                    // own in and out times first; other rooms go straight to the booking page.
                    rightImgLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            curWinModel = winShopModel;
                            if (winShopModel.getType() == 2) {
                                String outTime = winShopModel.getOutTime();
                                String inTime = winShopModel.getInTime();
                                if (!isYuDing(inTime, outTime)) {
                                    return;
                                }
                                jumReservationPage();
                            } else {
                                jumReservationPage();
                            }
                        }
                    });
                }
            }
        };
        homeRecycle.setAdapter(winShopAdapter);
    }


    //  跳转页面
    private void jumReservationPage() {
        // Sends the selected room model, hotel name and id, and the current dates to the booking
        // page in one Bundle; the room model goes in as a Serializable.
        if (null == curWinModel) {
            return;
        }
        Intent intent = new Intent(mContext, ReservationsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("room", curWinModel);
        bundle.putString("hotelName", shopName);
        bundle.putString("hotelId", hotelId);
        bundle.putString("startDate", startDateStr);
        bundle.putString("endDate", endDateStr);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    //  房间详情弹层
    private void showRoomDetail() {
        // Builds the room detail dialog from curRoomDetail: an image banner with a page counter, a
        // two-column facility grid showing eight items with an expand toggle, and four fixed info
        // rows. A booking button leads on to the booking page.
        NiceDialog.init()
                .setLayoutId(R.layout.hotel_room_detail)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(com.shehuan.nicedialog.ViewHolder holder, BaseNiceDialog dialog) {
                        if (null == curRoomDetail) {
                            return;
                        }
                        TextView roomNameText = holder.getView(R.id.roomNameText);
                        TextView findWinDetail = holder.getView(R.id.tv_find_win);
                        // Kept in fields because the price request fired after this dialog is
                        // built fills zkPrice when its answer arrives.
                        zkPrice = holder.getView(R.id.zkPrice);
                        paramsRecycle = holder.getView(R.id.paramsRecycle);
                        Button closeBtn = holder.getView(R.id.closeBtn);
                        TextView numText = holder.getView(R.id.numText);
                        TextView orignPriceText = holder.getView(R.id.orignPrice);
                        TextView loadMoreText = holder.getView(R.id.loadMoreText);
                        banner = holder.getView(R.id.banner);

                        String roomDesc = curRoomDetail.getName();
                        roomNameText.setText(String.valueOf(roomDesc));
                        // The room's own images replace adList, which initBanner reads.
                        adList = curRoomDetail.getAppHotelImgs();
                        int privilege = curRoomDetail.getType();
                        int numDays = curRoomDetail.getLiveHourCancel();

                        // Adds a title for each image; this must run before initBanner hands the
                        // titles to the banner.
                        initImgs();

                        if (null != adList && adList.size() > 0) {
                            banner = holder.getView(R.id.banner);
                            initBanner();
                            int totalImgs = adList.size();
                            numText.setText("1/" + totalImgs);
                            // The counter starts at "1/N" and follows the 0-based page index plus
                            // one, so with 3 images the last page shows "3/3".
                            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    int curposition = position + 1;
                                    numText.setText(curposition + "/" + totalImgs);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                        }


                        RecyclerView choiceRecycle = holder.getView(R.id.choiceRecycle);
                        LinearLayoutManager choiceManager = new LinearLayoutManager(WinShopDetailActivity.this);
                        choiceManager.setOrientation(LinearLayoutManager.VERTICAL);
                        choiceRecycle.setLayoutManager(choiceManager);
                        choiceRecycle.setNestedScrollingEnabled(false);


                        closeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                        paramsRecycle.setLayoutManager(gridLayoutManager);

                        if (null != recyItemModels && recyItemModels.size() > 0) {
                            recyItemModels.clear();
                        }
                        if (null != recyFacArrBeanList && recyFacArrBeanList.size() > 0) {
                            recyFacArrBeanList.clear();
                        }
                        if (null != facArrBeanList && facArrBeanList.size() > 0) {
                            facArrBeanList.clear();
                        }

                        if (null != childFacArrList && childFacArrList.size() > 0) {
                            childFacArrList.clear();
                        }

                        // With more than eight facilities, the first eight go to the grid and the
                        // rest wait in childFacArrList. For example, 11 facilities give 8 shown, 3
                        // held back, and a visible load-more text. With eight or fewer, the grid
                        // uses the server list itself.
                        facArrBeanList = curRoomDetail.getFacArr();
                        if (null != facArrBeanList && facArrBeanList.size() > 8) {
                            recyFacArrBeanList = new ArrayList<>();
                            for (int i = 0; i < facArrBeanList.size(); i++) {
                                if ((i < 8)) {
                                    recyFacArrBeanList.add(facArrBeanList.get(i));
                                } else {
                                    childFacArrList.add(facArrBeanList.get(i));
                                }
                            }
                            loadMoreText.setVisibility(View.VISIBLE);
                        } else {
                            loadMoreText.setVisibility(View.GONE);
                            recyFacArrBeanList = facArrBeanList;
                        }
                        // The grid always opens collapsed, so the toggle state is reset here.
                        isOpen = false;
                        //房间设施
                        facArrAdapter = new UniversalAdapter<RoomDetail.FacArrBean>(mContext, recyFacArrBeanList, R.layout.room_item_layout) {
                            @Override
                            public void convert(ViewHolder holder, RoomDetail.FacArrBean model) {
                                TextView itemDesc = holder.getView(R.id.itemDesc);
                                TextView itemText = holder.getView(R.id.itemText);
                                if (null != model) {
                                    itemDesc.setText(String.valueOf(model.getName()));
                                    itemText.setText(String.valueOf(model.getValue()));
                                }
                            }
                        };
                        paramsRecycle.setAdapter(facArrAdapter);

                        // 加载更多
                        loadMoreText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!(isOpen)) { //不展开
                                    if (!(recyFacArrBeanList.containsAll(childFacArrList))) {
                                        recyFacArrBeanList.addAll(childFacArrList);
                                    }
                                    isOpen = true;
                                } else {
                                    if (recyFacArrBeanList.containsAll(childFacArrList)) {
                                        recyFacArrBeanList.removeAll(childFacArrList);
                                    }
                                    isOpen = false;
                                }
                                facArrAdapter.notifyDataSetChanged();
                            }
                        });
                        // 跳转预订页面
                        findWinDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumReservationPage();
                                dialog.dismiss();
                            }
                        });
                        // The four info rows are fixed titles; in the binder, each title picks
                        // which RoomDetail text it shows.
                        List<RecyItemModel> mModels = new ArrayList<>();
                        RecyItemModel moodel = new RecyItemModel();
                        moodel.setTextDesc("房型说明");
                        mModels.add(moodel);
                        RecyItemModel moodel1 = new RecyItemModel();
                        moodel1.setTextDesc("取消政策与服务");
                        mModels.add(moodel1);
                        RecyItemModel moodel4 = new RecyItemModel();
                        moodel4.setTextDesc("发票说明");
                        mModels.add(moodel4);
                        RecyItemModel moodel2 = new RecyItemModel();
                        moodel2.setTextDesc("会员使用规则");
                        mModels.add(moodel2);
                        UniversalAdapter<RecyItemModel> choiceAdapter = new UniversalAdapter<RecyItemModel>(mContext, mModels, R.layout.room_choice_item_layout) {
                            @Override
                            public void convert(ViewHolder holder, RecyItemModel model) {
                                TextView serviceText = holder.getView(R.id.serviceDesc);
                                HtmlTextView serviceDesc = holder.getView(R.id.service_text);
                                if (null != model) {
                                    String modelName = model.getTextDesc();
                                    if ("房型说明".equals(modelName)) {
                                        String desc = "";
                                        // When the room has no service description, a default
                                        // description is shown instead.
                                        if (null != curRoomDetail.getServeOptimization() && !"".equals(curRoomDetail.getServeOptimization())) {
                                            desc = curRoomDetail.getServeOptimization();
                                        } else {
                                            desc = "入住需担保,离店无需查房";
                                        }
                                        // The text is wrapped in a grey font tag so HtmlTextView
                                        // renders it in the body colour.
                                        serviceDesc.setHtml("<font color=#5A5A5A>" + desc + "</font>");
                                    } else if ("取消政策与服务".equals(modelName)) { //取消政策
                                        String cancelDesc = curRoomDetail.getPolicy();
                                        if (null != cancelDesc && !"".equals(cancelDesc)) {
                                            serviceDesc.setHtml(cancelDesc);
                                        }
                                    } else if ("发票说明".equals(modelName)) { //发票
                                        String invoice = curRoomDetail.getInvoice();
                                        serviceDesc.setHtml("<font color=#5A5A5A>" + invoice + "</font>");
                                    } else if ("会员使用规则".equals(modelName)) {
                                        String service = curRoomDetail.getRule();
                                        if (null != service && !"".equals(service)) {
                                            // The membership rule is set as plain text, not as
                                            // HTML like the other rows.
                                            serviceDesc.setText(service);
                                        }
                                    }
                                    if (modelName != null && !"".equals(modelName)) {
                                        serviceText.setText(modelName);
                                    }

                                }
                            }
                        };
                        choiceRecycle.setAdapter(choiceAdapter);

                    }
                })
                .setDimAmount(0.3f)
                .setHeight(500)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());

    }


    // 初始化轮播图
    private void initImgs() {
        // Adds one empty title per room image so the title list has an entry for each image.
        if (null != adList && adList.size() != 0) {
            for (int i = 0; i < adList.size(); i++) {
                bannerTitles.add("");
            }
        }

    }

    //判断 人住时间是否在预定时间之内
    private boolean isValid = true;

    /**
     * Only a check-in date equal to today is tested: the current hour and minute must fall between
     * the room's in and out times. A later date always passes, missing room times fail, and an
     * exception from the time parse leaves the result true. An empty check-in date warns and
     * fails.
     */
    private boolean isYuDing(String inTime, String outTime) {
        if (null == startDateStr || "".equals(startDateStr)) {
            ToastUtil.warning(mContext, "请选择预订入住时间");
            return false;
        }
        isValid = true;
        String curDate = SimpleDateUtil.getCurDate();
        if (startDateStr.equals(curDate)) { //当前时间
            String curHourse = SimpleDateUtil.getCurHourse();
            try {
                if (null != inTime && !"".equals(inTime) && null != outTime && !"".equals(outTime)) {
                    isValid = SimpleDateUtil.hourMinuteBetween(curHourse, inTime, outTime);
                } else {
                    isValid = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isValid) {
            ToastUtil.warning(mContext, "该房型今日入住时间不满1小时,不可预订");
        }
        return isValid;
    }


    /**
     * Room dialog banner: manual paging only, since autoplay is off, with Glide loading each
     * image.
     */
    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(adList);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(bannerTitles);
        //设置是否自动轮播
        banner.isAutoPlay(false);
        //设置轮播时间
        banner.setDelayTime(1500);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }


    @Override
    public void loadShopDetailOk(ShopDetail mshopDetail) {
        this.hideLoading();
        if (null != mshopDetail) {
            String name = mshopDetail.getName();
            // A missing name shows "--" in both the title and the scrolling name.
            if ((null == name || "".equals(name))) {
                name = "--";
            }
            shopName = name;
            winShopNameText.setText(shopName);
            mareTextView.setText(name);
            hotelImgs = mshopDetail.getAppHotelImgs();
            mAddress = mshopDetail.getAddress();
            float curDistance = mshopDetail.getDistance();
            collect = mshopDetail.getCollect();
            setCollectIcon();

            hotelPhoneArray = mshopDetail.getAppHotelPhones();
            adList1 = mshopDetail.getAppHotelImgs();
            // The header banner starts only when there are images; its titles get one empty entry
            // per image.
            if (null != adList1 && adList1.size() > 0) {

                for (int i = 0; i < adList1.size(); i++) {
                    bannerTitles1.add("");
                }
                initBanner1();
            }
            String distanceDesc = "";
            // Under 100 gives rounded metres (42.6 gives "43m"), 100 up to 500 gives "< 500 m",
            // 500 to 1000 gives rounded metres (750 gives "750m"), and over 1000 gives kilometres,
            // so 2300 is formatted from 2.3 by NumberUtil.
            if (curDistance < 100) {
                distanceDesc = Math.round(curDistance) + "m";
            } else if (curDistance < 500) {
                distanceDesc = "< 500 m";
            } else if (curDistance > 1000) {
                distanceDesc = NumberUtil.formatPriceInt(curDistance / 1000) + " km";
            } else {
                distanceDesc = Math.round(curDistance) + "m";
            }
            // The address keeps the default colour while the distance suffix is wrapped in a
            // light-grey font tag.
            Spanned sp = Html.fromHtml(mAddress + "<font color=\"#B9B9B9\">" + " | " + "距您" + distanceDesc + "</font>");
            html_text.setText(sp);
            lablesArray = mshopDetail.getAppHotelServices();
            if (null == lablesArray) {
                lablesArray = new ArrayList<>();
            }
            if (lablesArray.size() <= 0) {
                lablesArray.add("暂无门店服务");
            }
            initHotServiceAdapter();
            // Filter chips are built only when the hotel sends room types; otherwise
            // searchRecycler1 keeps whatever adapter it had before.
            lablesArray1 = mshopDetail.getAppRoomTypes(); //筛选框
            if (null != lablesArray1 && lablesArray1.size() > 0) {
                initAppRoomTypesAdapter();
            }
            String imgUrl = "";
            if (null != hotelImgs && hotelImgs.size() > 0) {
                imgUrl = hotelImgs.get(0);
                imgNums.setText(hotelImgs.size() + "张图");
            }
            int star = mshopDetail.getStar();
            String typeDesc = "";
            String winDataTime = mshopDetail.getDecorationTime();   //  酒店装修时间
            // Star values outside 1 to 5 fall back to the one-star text.
            switch (star) {
                case 1:
                    typeDesc = "一星级";
                    break;
                case 2:
                    typeDesc = "二星级";
                    break;
                case 3:
                    typeDesc = "三星级";
                    break;
                case 4:
                    typeDesc = "四星级";
                    break;
                case 5:
                    typeDesc = "五星级";
                    break;
                default:
                    typeDesc = "一星级";
                    break;
            }
            winTypeDesc.setText(typeDesc + " | " + winDataTime + "装修");
            int franchise = mshopDetail.getChain();
            int isVip = mshopDetail.getMembership();
            // Here a membership value of 0 hides the badge and a chain value of 2 hides the chain
            // tag; any other value shows them.
            if (isVip == 0) {
                shop_item_vip.setVisibility(View.INVISIBLE);
            } else {
                shop_item_vip.setVisibility(View.VISIBLE);
            }
            if (2 == franchise) {
                shop_item_type.setVisibility(View.INVISIBLE);
            } else {
                shop_item_type.setVisibility(View.VISIBLE);
            }
            String inTime = mshopDetail.getInTime();
            String outTime = mshopDetail.getOutTime();
            dateText.setText("入店时间" + inTime + "以后" + "   " + "离店时间" + outTime + "以前");
            // Values other than 0 and 1 show a "not sure" pet text.
            int petAnimal = mshopDetail.getAllowPet();  // 	是否允许宠物携带 0：不允许 1：可允许
            String petDesc = "";
            switch (petAnimal) {
                case 0:
                    petDesc = "不允许宠物携带";
                    break;
                case 1:
                    petDesc = "允许宠物携带";
                    break;
                default:
                    petDesc = "不确定是否允许宠物携带";
                    break;
            }
            petAnimText.setText(petDesc);

            // Five or more facilities are cut to the first five plus a "-1" "more" entry, so
            // exactly five also gets the extra entry. Fewer than five use the server list as it
            // is.
            if (null != mshopDetail.getBasicFacilitys() && mshopDetail.getBasicFacilitys().size() > 0) {
                if (mshopDetail.getBasicFacilitys().size() >= 5) {
                    basicFacilitysBeanArrays = new ArrayList<>();
                    for (int i = 0; i < 5; i++) {
                        ShopDetail.BasicFacilitysBean basicFacilitysBean = mshopDetail.getBasicFacilitys().get(i);
                        basicFacilitysBeanArrays.add(basicFacilitysBean);
                    }
                    ShopDetail.BasicFacilitysBean moreBasic = new ShopDetail.BasicFacilitysBean();
                    moreBasic.setId("-1");
                    moreBasic.setName("更多设施");
                    basicFacilitysBeanArrays.add(moreBasic);
                } else {
                    basicFacilitysBeanArrays = mshopDetail.getBasicFacilitys();
                }
                initBaseAmentitiesAdapter();//基础设施
            }
        }

    }

    /**
     * Header banner: autoplays through the hotel images every 1500 ms.
     */
    private void initBanner1() {
        //设置banner样式
        banner1.setBannerStyle(0);
        //设置图片加载器
        banner1.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner1.setImages(adList1);
        //设置banner动画效果
        banner1.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner1.setBannerTitles(bannerTitles1);
        //设置是否自动轮播
        banner1.isAutoPlay(true);
        //设置轮播时间
        banner1.setDelayTime(1500);
        //设置指示器位置（当banner模式中有指示器时）
        banner1.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner1.start();

    }


    /**
     * setCompoundDrawables uses the drawable's bounds as set, so setBounds must be called first or
     * the icon would not be sized.
     */
    private void setCollectIcon() {
        if (1 == collect) { //没有收藏
            Drawable top = getResources().getDrawable(R.mipmap.collection_icon);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            collectionBtn.setCompoundDrawables(null, top, null, null);

        } else if (2 == collect) {  // 已收藏
            Drawable top = getResources().getDrawable(R.mipmap.icon_colleced);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            collectionBtn.setCompoundDrawables(null, top, null, null);

        }
    }

    // 酒店房间 列表
    @Override
    public void loadRoomList(List<WinShopModel> mList) {
        // The old rows are cleared first; an empty or null response therefore leaves the cleared
        // list and an empty room section. The adapter is built again on each response so it binds
        // whichever list object is current.
        this.hideLoading();
        if (null != shopModelList && shopModelList.size() > 0) {
            shopModelList.clear();
        }
        if (null != mList && mList.size() > 0) {
            shopModelList = mList;
        }
        initWinShopAdapter();
    }

    // 房间详情
    @Override
    public void loadRoomDetail(RoomDetail mRoomDetail) {
        // The dialog is built first, so zkPrice exists by the time the price answer arrives and
        // loadOrderPriceOk can fill it.
        curRoomDetail = mRoomDetail;
        showRoomDetail();
        roomId = mRoomDetail.getRoomId();
        loadPrice();
    }

    @Override
    public void loadNearByListOk(HotelModel hotelModel) {
        if (null != hotelModel) {
            List<HotelItem> recordsBeans = hotelModel.getRecords();
            if (current == 1) {
                refreshLayout.finishRefresh(500);
                recommentList = recordsBeans;
                initRecommentHotelAdapter();
            } else {
                if (null != recordsBeans && recordsBeans.size() != 0) {
                    refreshLayout.finishLoadMore(500);
                    recommentList.addAll(recordsBeans);
                    recommentAdapter.setDatas(recommentList);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        }
    }

    //  收藏店铺
    @Override
    public void collectOk(CollectModel model) {
        // The reply's collect value becomes the new state: 1 shows the removed-from-collection
        // toast, 2 the collected toast, and the icon follows in both cases.
        this.hideLoading();
        if (null != model) {
            collect = model.getCollect();
            if (1 == collect) { //取消成功
                Toasty.success(mContext, "取消收藏成功").show();
            } else if (2 == collect) { //收藏成功
                Toasty.success(mContext, "收藏成功").show();
            }
            setCollectIcon();
        }
    }

    @Override
    public void collectFail(String mMessage) {
        // Shows the server's message as a warning after hiding the loading message.
        this.hideLoading();
        Toasty.warning(mContext, mMessage).show();
    }

    /**
     * 保留两位小数点（四舍五入）
     */
    private String savePointTwoNum(float mFloat) {
        // The ".00" pattern always gives two decimals and no forced integer digit: 3.456 gives
        // "3.46" and 0.5 gives ".50".
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        return decimalFormat.format(mFloat);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        current++;
        loadNearByHotels();
    }

    //  下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.setNoMoreData(false);
        current = 1;
        loadNearByHotels();
    }

    //  获取附近的酒店
    private void loadNearByHotels() {
        // Sends the current hotel id with the page and size; the reply goes to loadNearByListOk.
        Map<String, Object> mapparams = new HashMap<>();
        mapparams.put("hotelId", hotelId);
        mapparams.put("current", current);
        mapparams.put("size", size);
        shopPrensent.hotelNearByList(mapparams);
    }


    @Override
    public void selected(String first, String lastDate) {
        if (null != completLayout) {
            startDateStr = first;
            endDateStr = lastDate;
            setCountryDateViewParams();
            completLayout.setAlpha(1f);
        }
    }

    @Override
    public void singleSelected(String startDate) {
        if (null != completLayout) {
            startDateStr = startDate;
            setCountryDateViewParams();
        }
    }


    @Override
    public void cancleSelected() {
        if (null != completLayout) {
            completLayout.setAlpha(0f);
        }
    }

    //  设置日期
    private void setCountryDateViewParams() {
        // All header date texts are rebuilt from the two date strings. The end values are computed
        // even in hourly mode, where their views are invisible.
        level1 = SimpleDateUtil.getOnlyDayName(startDateStr);
        level2 = SimpleDateUtil.getOnlyDayName(endDateStr);
        dayCount = SimpleDateUtil.getGapCount(startDateStr, endDateStr);

        startDateText.setText(SimpleDateUtil.getYearAndMonth(startDateStr));
        endDateText.setText(SimpleDateUtil.getYearAndMonth(endDateStr));
        levelTimes.setText("共" + dayCount + "晚");
        startEndText.setText(level1 + "入住");
        endEndText.setText(level2 + "离店");
    }

    // 加载订单价格
    @Override
    public void loadOrderPriceOk(OrderPriceModel orderModel) {
        // The price is stored even if the room dialog has never been opened, in which case zkPrice
        // is null and nothing is shown.
        this.hideLoading();
        if (null != orderModel) {
            orderPrice = orderModel.getPrice();
            if (null != zkPrice) {
                zkPrice.setText("¥ " + orderPrice);
            }
        }
    }

    //  获取订单号
    @Override
    public void getOrderOk(OrderResultModel orderModel) {
        // orderNo is reset first, so a null reply leaves it empty instead of holding the previous
        // order's number.
        this.hideLoading();
        orderNo = "";
        if (null != orderModel) {
            orderNo = orderModel.getExternalTraceNo();
        }
    }


    // 支付方式
    @Override
    public void getPayListOk(List<PayItem> mItems) {
        // Turns each payment item into a Testmodel, with the name as the value and the item's
        // value as the flag, and marks the first one checked. A null or empty reply leaves the old
        // list untouched.
        if (null != mItems && mItems.size() != 0) {
            if (null != payTypeList && payTypeList.size() > 0) {
                payTypeList.clear();
            }
            for (PayItem bean : mItems) {
                Testmodel model = new Testmodel();
                model.setValue(bean.getName());
                model.setItemFlag(bean.getValue());
                payTypeList.add(model);
            }

            if (null != payTypeList && payTypeList.size() != 0) {
                payTypeList.get(0).setChecked(true);
            } else {
                Toasty.warning(mContext, "暂无可选的支付方式").show();
            }
        }

    }


    //用户认证结果
    @Override
    public void onGetUserVIP(UserIdentityBean model) {

    }

    @Override
    public void onGerUserVIPFailt(String mMessage) {

    }

    /**
     * These callbacks of the implemented view interfaces have no effect on this page.
     */
    @Override
    public void getOrderListOk(WinOrderModel model) {

    }

    @Override
    public void getOrderDetailOk(OrderDetail orderDetail) {

    }

    @Override
    public void delCollectOk() {

    }

    @Override
    public void clearCollectOk() {

    }

    @Override
    public void listCollectOk(MyCollectModel collectBean) {

    }

    @Override
    public void refundOk(String mMessage) {

    }

    @Override
    public void onErrorCode(BaseModel modle) {
        super.onErrorCode(modle);
        this.hideLoading();
    }

    @Override
    public void loadWinDetailOk(WinShopDetail mWinShopDetail) {

    }

    @Override
    public void refundFail(String mMessage) {

    }

    @Override
    public void getOrderFail(String msg) {

    }

    @Override
    public void getOrderListFail(String message) {

    }

    @Override
    public void getQualificationModel(QualificationModel model) {

    }

    @Override
    public void getOrderInofOk(BaseAlipayBean alipayBean) {
        if (null != alipayBean) {
            int type = payType;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    // 退出页面删掉没有必要的请求
    @Override
    protected void onDestroy() {
        // The three presenters from createPresenter and onCreate are detached from this view; the
        // null checks cover a destroy that happens before onCreate finished.
        super.onDestroy();
        MyConfig.requestTag = 1;
        if (null != collectShopPrensent) {
            collectShopPrensent.detachView();
        }
        if (null != orderPrensent) {
            orderPrensent.detachView();
        }
        if (null != shopPrensent) {
            shopPrensent.detachView();
        }
    }

    //  右上角弹出层
    private TopRightMenu mTopRightMenu;

    /**
     * Builds a two-item drop-down under the menu icon: item 0 opens the home screen by route, and
     * item 1 opens the collection screen for a result, passing the location and the current hotel
     * id.
     */
    private void showPop() {
        mTopRightMenu = new TopRightMenu(this);
        mTopRightMenu.dimBackground(true);
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(R.mipmap.icon_home, "首页"));
        menuItems.add(new MenuItem(R.mipmap.icon_write_collect, "我的收藏"));
        mTopRightMenu.setHeight(200)
                .setWidth(350)
                .showIcon(true)
                .dimBackground(true)
                .needAnimationStyle(true)
                .addMenuList(menuItems)
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        if (position == 0) {
                            ARouter.getInstance().build("/quma/MainActivity").navigation();
                        } else if (position == 1) {
                            Intent mContent = new Intent(WinShopDetailActivity.this, WinCollectionActivity.class);
                            mContent.putExtra("lat", lat);
                            mContent.putExtra("lng", lng);
                            mContent.putExtra("hotelId", hotelId);
                            startActivityForResult(mContent, REQUESTCODE);
                        }
                    }
                })
                .showAsDropDown(showListImg1, -285, 0);
    }

    //从收藏界面返回来的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any return with REQUESTCODE and data reloads the page, whatever the result code. A
        // non-empty "curHoltelId" switches the hotel first; otherwise the current hotel is loaded
        // again.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE) {
            if (null == data) {
                return;
            }
            String mShopHoteId = data.getStringExtra("curHoltelId");
            if (null != mShopHoteId && !"".equals(mShopHoteId)) {
                hotelId = mShopHoteId;
            }
            initNetDates();
        }
    }

    /**
     * Banner image loader. The path is cast to String, so each banner's image list must hold
     * strings or the cast throws ClassCastException.
     */
    class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The placeholder shows until Glide has finished loading the image.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.icon_default_200x164);
            Glide.with(context).load((String) path).apply(options).into(imageView);
        }
    }

    /**
     * Each chip tap flips that room type's checked flag and its entry in rooTypeMap, redraws the
     * chips and rebuilds roomTypeIds from the map keys. The room list is then requested again with
     * the new filter.
     */
    private void initAppRoomTypesAdapter() { //酒店房间搜索
        mLableAdapter1 = new UniversalAdapter<ShopDetail.AppRoomTypesBean>(mContext, lablesArray1, R.layout.win_label_item) {
            @Override
            public void convert(ViewHolder holder, ShopDetail.AppRoomTypesBean label) {
                if (null != label) {
                    final TextView tagText = holder.getTextView(R.id.label_item);
                    final RelativeLayout itemLayout = holder.getView(R.id.itemLayout);
                    tagText.setText(String.valueOf(label.getName()));
                    if (label.isChecked()) {
                        tagText.setTextColor(getResources().getColor(R.color.white));
                        tagText.setBackgroundColor(getResources().getColor(R.color.text_red));
                    } else {
                        tagText.setTextColor(getResources().getColor(R.color.gry_text));
                        tagText.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                    }
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (label.isChecked()) {
                                label.setChecked(false);
                                rooTypeMap.remove(label.getId());
                            } else {
                                label.setChecked(true);
                                rooTypeMap.put(label.getId(), label.getName());
                            }
                            mLableAdapter1.notifyDataSetChanged();

                            //房间类型
                            if (null != rooTypeMap && rooTypeMap.size() > 0) {
                                roomTypeIds = "";
                                StringBuffer idBuffer = new StringBuffer();
                                Set<String> setList = rooTypeMap.keySet();
                                for (String id : setList) {
                                    idBuffer.append(id);
                                    idBuffer.append(",");
                                }
                                roomTypeIds = idBuffer.toString();
                            } else {
                                roomTypeIds = "";
                            }
                            loadRooms();
                        }
                    });
                }
            }
        };
        searchRecycler1.setAdapter(mLableAdapter1);
    }
}
