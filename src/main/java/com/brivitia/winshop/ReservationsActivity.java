/*
 * Drives the booking screen for one hotel room product. The screen collects a check-in time, a
 * room count, one guest name per room, a contact phone and a price the user types in, and it loads
 * the deposit and order details through OrderPrensent. On submit, the input is validated and the
 * user's VIP status is checked. Then the order is confirmed in a dialog and submitted, the payment
 * types are fetched and one is chosen, and the payment info is handed to a PayInter found by
 * route. Most steps are asynchronous presenter callbacks that share fields such as
 * dateList/dateMap, curNum, inTime, timesArray, orderNo and payType. getOrderDetailOk must run
 * before the time dialogs are useful, because it fills timesArray, maxValue, selectInTime and the
 * default picker values.
 */
package com.brivitia.winshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.model.LevelUserModel;
import com.model.OrderDetail;
import com.model.QualificationModel;
import com.model.RecyItemModel;
import com.model.RoomDetail;
import com.model.WinOrderModel;
import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.commonlibrary.util.BtnUtils;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.StringUtils;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.commonlibrary.widget.SoftKeyBoardListener;
import com.brivitia.winshop.arouterInter.PayInter;
import com.brivitia.winshop.base.BaseMVPActivity;
import com.brivitia.winshop.base.BaseModel;
import com.brivitia.winshop.dialog.NewPolicyDialog;
import com.brivitia.winshop.dialog.OrderInfoDialog;
import com.brivitia.winshop.dialog.VIPWinShopHintDialog;
import com.brivitia.winshop.model.AppPayOrderVO;
import com.brivitia.winshop.model.ConstantEvent;
import com.brivitia.winshop.model.HotelModel;
import com.brivitia.winshop.model.OrderHotelDTO;
import com.brivitia.winshop.model.OrderPriceModel;
import com.brivitia.winshop.model.OrderResultModel;
import com.brivitia.winshop.model.PayItem;
import com.brivitia.winshop.model.ShopDetail;
import com.brivitia.winshop.model.Testmodel;
import com.brivitia.winshop.model.UserIdentityBean;
import com.brivitia.winshop.model.WinShopDetail;
import com.brivitia.winshop.model.WinShopModel;
import com.brivitia.winshop.presenter.OrderPrensent;
import com.brivitia.winshop.presenter.WinShopPrensent;
import com.brivitia.winshop.utils.SelectPhoneActivity;
import com.brivitia.winshop.utils.SimpleDateUtil;
import com.brivitia.winshop.utils.SimpleStringUtil;
import com.brivitia.winshop.view.WinOrderView;
import com.brivitia.winshop.view.WinShopDetailView;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 酒店预约下单界面
 */
public class ReservationsActivity extends BaseMVPActivity<OrderPrensent> implements WinOrderView, WinShopDetailView {
    /**
     * Bound by ButterKnife in onCreate; none of these views may be touched before ButterKnife.bind
     * runs.
     */
    @BindView(R.id.titleText)
    TextView titleText;

    @BindView(R.id.contactPhone)
    EditText contactPhone;
    @BindView(R.id.reservationsDate)
    TextView reservationsDate;
    @BindView(R.id.hourseCountText)
    TextView hourseCountText;

    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.levelDateText)
    TextView levelDateText;

    @BindView(R.id.priceText)
    TextView priceText;

    @BindView(R.id.cancleDesc)
    TextView cancleDesc;

    @BindView(R.id.roomText)
    TextView roomText;

    @BindView(R.id.cancleTimeText)
    TextView cancleTimeText;

    @BindView(R.id.vipText)
    TextView vipText;

    @BindView(R.id.oprationCloseBtn)
    Button oprationCloseBtn;

    @BindView(R.id.roomDetailBtn)
    Button roomDetailBtn;

    @BindView(R.id.favourableDesc)
    TextView favourableDesc;

    @BindView(R.id.reservationsDateDesc)
    TextView reservationsDateDesc;

    /**
     * Price typed by the user. It is checked against singlePriceMin only when the soft keyboard
     * hides, and if non-empty it is sent as the product price of the order.
     */
    @BindView(R.id.inputPrice)
    EditText inputPrice;

    /**
     * Set to this in onCreate, and used as the Context for adapters, toasts and inflaters.
     */
    private Context mContext;
    private BaseNiceDialog niceDialog;

    /**
     * Whether the room-count grid (roomRecycle) is expanded. It starts true to match the grid's
     * initial visibility and flips on each tap of the count header or its button.
     */
    private boolean isOpen = true;
    /**
     * Whether the facility list in the room-detail dialog currently shows the items beyond the
     * first eight.
     */
    private boolean isFacOpen;
    /**
     * Backs the room-count grid with ten entries valued "1" to "10"; at most one of them is
     * checked at a time.
     */
    private List<Testmodel> baseAmentitiesArray;

    /**
     * Guest names keyed by the LevelUserModel tag of each row ("00", "01", ...). A row gets an
     * entry only while its text is non-empty, so the map's size is the number of filled rows, and
     * submit requires it to be at least curNum.
     */
    private Map<String, String> dateMap;

    /**
     * Number of rooms being booked. It sets how many guest rows exist, and it is sent as roomNum
     * for pricing and as productNum in the order.
     */
    private int curNum = 1;

    private String hotelName = "";
    private String hotelId = "";
    /**
     * Check-in and check-out dates from the launching Intent, reused for the price request, the
     * detail request, the date labels and the order.
     */
    private String startDate = "";
    private String endDate = "";
    private WinShopModel roomModel;
    private String productId;
    private String roomId = "";
    /**
     * Room detail from the last loadRoomDetail callback. showRoomDetail reads it when the dialog
     * builds its view.
     */
    private RoomDetail curRoomDetail;
    /**
     * Image URLs for the banner in the room-detail dialog. bannerTitles gets one empty title per
     * image from initImgs.
     */
    private List<String> adList = new ArrayList<>();
    private List<String> bannerTitles = new ArrayList<>();
    private Banner banner;
    /**
     * Assigned each time showTimeDialog builds its view, and only read inside that dialog.
     */
    private NumberPicker minuteicker, hourpicker;
    /**
     * Facility lists for the room-detail dialog: facArrBeanList is the full list from the detail,
     * recyFacArrBeanList is what the adapter shows, and childFacArrList holds the items past the
     * eighth that "load more" appends or removes.
     */
    private List<RoomDetail.FacArrBean> facArrBeanList;
    private List<RoomDetail.FacArrBean> childFacArrList;
    private List<RoomDetail.FacArrBean> recyFacArrBeanList;
    private UniversalAdapter<RoomDetail.FacArrBean> facArrAdapter;
    private RecyclerView paramsRecycle;
    RecyclerView recycleView;
    UniversalAdapter<LevelUserModel> mAdapter;
    /**
     * One LevelUserModel per room; mAdapter shares this list, so refilling it in place and
     * notifying is enough to redraw the guest rows.
     */
    private List<LevelUserModel> dateList;
    private UniversalAdapter<Testmodel> baseAdtapter;
    /**
     * Check-in time sent with the order. For type 2 rooms it is one entry of timesArray; otherwise
     * it is "HH:mm", from the order detail or from the hour/minute picker.
     */
    private String inTime = "";
    /**
     * Two-digit strings the hour/minute picker writes as it scrolls; OK in that dialog joins them
     * into inTime.
     */
    private String curHour = "";
    private String curMinute = "";
    /**
     * Raw picker values. selectedHour can exceed 24 when the picker range runs into the next day,
     * and it is restored as the picker value when the dialog reopens.
     */
    private int selectedHour;
    private int selectedMinute;
    /**
     * Set from the result of PayInter.payInfo; while true, onResume asks the user whether the
     * payment succeeded.
     */
    private boolean isPaying;
    /**
     * Chosen pay type; only item flags 1 and 2 change it, and getOrderInofOk hands payment info on
     * only when it is 1.
     */
    private int payType = 1;
    /**
     * External trace number of the submitted order; getPayInfo refuses to pay while it is null or
     * empty.
     */
    private String orderNo = "";
    /**
     * Deposit amount from the price callback, reused as the last, order and origin price of the
     * order request.
     */
    private double orderPrice;
    private List<Testmodel> payTypeList;
    /**
     * Flipped by closeText in the pay dialog; nothing else in this class reads it.
     */
    private boolean isClose1;
    private UniversalAdapter<Testmodel> payTypeAdapter;
    private boolean isClose;
    /**
     * Guest names from dateMap joined with commas, built on submit and sent with the order.
     */
    private String residentsName = "";


    @BindView(R.id.roomRecycle)
    RecyclerView roomRecycle;
    private TagAdapter tagAdapter;

    @BindView(R.id.historyTag)
    TagFlowLayout historyTag;
    private List<String> facList;

    private OrderPrensent orderPrensent;
    private WinShopPrensent shopPrensent;
    /**
     * Lowest price the user may type: 60% of the room's off-peak price, e.g. 200 gives 120.0.
     */
    private double singlePriceMin;
    /**
     * Amount taken from the price callback and passed unchanged into the order request.
     */
    private double rebackPrice;
    /**
     * For type 2 rooms, the index of the chosen entry in timesArray. For other rooms, the check-in
     * hour, used as the lowest value of the hour picker.
     */
    private int selectInTime;
    /**
     * Contact phone with every space removed, taken from the field on submit or from a
     * ConstantEvent.
     */
    private String contactPhoneStr;
    private List<RecyItemModel> recyItemModels;
    /**
     * Room type from the room model; the value 2 switches the screen to choosing a slot from
     * timesArray instead of an hour and minute.
     */
    private int hotelType;

    /**
     * Selectable check-in slots for type 2 rooms, built in getOrderDetailOk. While it is null or
     * empty, type 2 rooms can neither open the time dialog nor submit.
     */
    private String[] timesArray;
    /**
     * The time string of outTime and inTime split on ":"; index 0 is the hour used to set maxValue
     * and selectInTime.
     */
    private String[] ourTimeS = null;
    private String[] times = null;
    /**
     * Stays true unless a type 2 booking for today fails the time window check in
     * getOrderDetailOk; when false, submit and the time dialog are blocked.
     */
    private boolean isValid = true;

    /**
     * Result of the last VIP check; only a true value lets submit go on to the order confirmation.
     */
    private boolean isVIP = false;


    /**
     * The presenter is also kept in orderPrensent so that this class's methods call it directly
     * for price, detail, order, pay and VIP requests.
     */
    @Override
    protected OrderPrensent createPresenter() {
        orderPrensent = new OrderPrensent(this);
        return orderPrensent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hotel_reservations_layout;
    }

    /**
     * Order matters here. Views must be bound before initDate writes to them, and the lists must
     * exist before the adapters wrap them. initSelectedRooms fills dateList after mAdapter already
     * holds that list, so the first guest row appears.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
        //透明状态栏
        ImmersionBar.with(this).init();

        mContext = this;

        // Registers for the ConstantEvent that brings back a chosen contact phone; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        baseAmentitiesArray = new ArrayList<>();
        dateMap = new HashMap<>();
        dateList = new ArrayList<>();
        facList = new ArrayList<>();
        recyItemModels = new ArrayList<>();
        recyFacArrBeanList = new ArrayList<>();
        payTypeList = new ArrayList<>();
        facArrBeanList = new ArrayList<>();
        childFacArrList = new ArrayList<>();

        // recycleView has no @BindView, so it is looked up by id here before initRecycle and
        // intNameRecycleAdapter use it.
        recycleView = this.findViewById(R.id.recycleView);

        favourableDesc.setVisibility(View.GONE);

        // A second presenter, used only for the room-detail request; its view is detached in
        // onDestroy.
        shopPrensent = new WinShopPrensent(this);

        // Reads the extras and starts the price and detail requests, so the later callbacks find
        // the fields and lists already set up.
        initDate();
        initRecycle();
        intNameRecycleAdapter();
        initBaseAdapter();

        // Seeds one guest row for the default count of one room, matching item "1" being checked
        // in the count grid.
        initSelectedRooms();
    }


    private void newPolicyTip() {

        NewPolicyDialog policyDialog = new NewPolicyDialog(ReservationsActivity.this);

        policyDialog.show();

    }


    /*获取支付信息*/
    private void getPayInfo() {

        // Without an order number there is nothing to pay, so the method stops with a warning
        // before showing the loading view.
        if (orderNo == null || "".equals(orderNo)) {

            Toasty.warning(mContext, "无法获取订单,支付失败").show();

            return;
        }
        // The loading view stays up until getOrderInofOk or onErrorCode hides it.
        showLoading("订单支付中.....");
        AppPayOrderVO appPayOrderVO = new AppPayOrderVO();

        // payType comes from the pay dialog, and the order is named by its external trace number;
        // the result arrives in getOrderInofOk.
        appPayOrderVO.setPayType(payType);
        appPayOrderVO.setExternalTraceNo(orderNo);
        orderPrensent.payOrder(appPayOrderVO);
    }


    /*选择电话*/
    @Subscribe
    public void onEventMainThread(ConstantEvent event) {
        // Setting the text runs the phone TextWatcher, which regroups the digits as 3-4-4 for
        // display, while contactPhoneStr keeps the number without spaces.
        contactPhone.setText(event.phoneNo);

        contactPhoneStr = event.phoneNo.replaceAll(" ", "");
    }

    @Override
    protected void onDestroy() {
        // Only shopPrensent is detached here; the event registration is removed only if it is
        // still present, since contactPhoneBtn may register again.
        super.onDestroy();

        shopPrensent.detachView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void loadPayList() {

        orderPrensent.getPayTypeList();
    }

    // 根据房态id请求房间详情
    private void getRoomDetail() {
        // Requests the detail for this room state on the check-in date; the result comes back in
        // loadRoomDetail, which opens the detail dialog.
        Map<String, String> detailMap = new HashMap<>();
        detailMap.put("roomStateId", roomId);
        detailMap.put("checkInTime", startDate);
        shopPrensent.loadRoomDetail(detailMap);
    }


    private void initHotelTags() {
        // Each facility string in facList becomes a TextView inflated from room_tag_layout inside
        // historyTag.
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        tagAdapter = new TagAdapter<String>(facList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) mInflater.inflate(R.layout.room_tag_layout,
                        historyTag, false);
                tv.setText(o);
                return tv;
            }
        };
        // Sets the TagFlowLayout's selection limit to 0 before attaching the adapter.
        historyTag.setMaxSelectCount(0);
        historyTag.setAdapter(tagAdapter);

    }


    //初始化数据
    private void initDate() {
        // Returns early when there is no Intent or there are no extras, leaving the empty-string
        // defaults and no price or detail request.
        Intent intent = getIntent();

        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // Keys read from the launching Intent: hotelName, hotelId, startDate, endDate, and the
        // WinShopModel under "room".
        hotelName = extras.getString("hotelName");
        hotelId = extras.getString("hotelId");
        startDate = extras.getString("startDate");
        endDate = extras.getString("endDate");
        roomModel = (WinShopModel) extras.get("room");

        // The floor is computed once here; doVerifyPrice compares the typed price against it.
        singlePriceMin = roomModel.getOffPeakDayPrice() * 0.60;

        productId = roomModel.getProductId();
        roomId = roomModel.getRoomStateId();
        hotelType = roomModel.getType();

        // The room discount is rounded to a whole number, e.g. 15.5 shows as "16".
        price.setText("到店付再减" + (int) Math.round(roomModel.getRoomDiscount()) + "元");
        //获取本机电话号码
        String localPhone = CommomUtil.getMobile(mContext);
        // Fills the contact field with the device's number, formatted; the watcher added below is
        // not attached yet at this point.
        contactPhone.setText(SimpleStringUtil.formatPhone(localPhone));

        if (roomModel == null) {
            return;
        }


        titleText.setText(hotelName + "");
        roomText.setText(roomModel.getBedTypeName() + "");

        // Attaches the keyboard-hide listener that validates the typed price.
        handleInputPrice();

        // Keeps the phone field grouped as 3-4-4 (for example "13812345678" shows as "138 1234
        // 5678"). The watcher rebuilds the text and, when it changed, sets it again and moves the
        // cursor.
        contactPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field needs no grouping; returning also keeps the cursor code below
                // from indexing an empty builder.
                if (s == null || s.length() == 0) return;

                // Spaces are kept only at positions 3 and 8 of the input. After each append, a
                // builder length of 4 or 9 ending in a digit gets a space inserted before that
                // digit, so the groups stay 3-4-4 whatever the user typed or deleted.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // Setting the text fires this watcher again; the second pass finds the text
                // unchanged and stops, so there is no loop.
                if (!sb.toString().equals(s.toString())) {
                    //删除的时候空格的光标处理
                    int index = start + 1;
                    // Worked case: typing a 4th digit gives s="1381", start=3, before=0, count=1,
                    // and sb becomes "138 1". The index starts at 4, sb.charAt(3) is a space and
                    // before is 0, so the index becomes 5 and the cursor ends after the new digit.
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (count == 1) {
                            index--;
                        }
                    }
                    contactPhone.setText(sb.toString());
                    //设置空格控制光标，选择位置更新index
                    contactPhone.setSelection(index);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Both requests run once the product id and dates are known; their callbacks fill the
        // deposit and the booking details.
        loadOrderPrice();

        loadOrderDetail();
    }

    /*处理输入的价格*/
    private void handleInputPrice() {

        // The price is validated when the keyboard closes, not on each keystroke, so partial input
        // such as "1" is not rejected while the user is still typing.
        SoftKeyBoardListener.setListener(ReservationsActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                doVerifyPrice();
            }
        });
    }

    private void doVerifyPrice() {
        try {
            // Empty input passes. A number below the floor is cleared with a toast, e.g. a floor
            // of 120 clears "100".
            if (StringUtils.isNotEmpty(inputPrice.getText().toString()) && Double.parseDouble(inputPrice.getText().toString()) < singlePriceMin) {
                ToastUtil.normal(context, "输入价格不能低于最低价格的百分之六十");

                inputPrice.getText().clear();
            }
        } catch (NumberFormatException e) {
            // Text that does not parse as a double, such as "12a", is cleared too, so a non-empty
            // field normally holds a number.
            inputPrice.getText().clear();
        }
    }

    //获得订单详细
    private void loadOrderDetail() {

        // The result arrives in getOrderDetailOk, which sets the times, the cancellation text and
        // the facility tags.
        Map<String, Object> map = new HashMap<>();
        map.put("productId", productId);
        map.put("checkInTime", startDate);

        orderPrensent.getOrderDetail(map);
    }


    private void showHourTimeDialog() {
        // Slot picker for type 2 rooms. The value listener writes selectInTime and inTime as the
        // user scrolls; OK keeps them and cancel puts back the values captured when the dialog
        // built its view.
        NiceDialog niceDialog = NiceDialog.init();
        niceDialog.setLayoutId(R.layout.time_select_hourse_layout);
        niceDialog.setConvertListener(new ViewConvertListener() {

            @Override
            protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                TextView cancleText = holder.getView(R.id.cancleText);
                TextView okText = holder.getView(R.id.okText);

                // FOCUS_BLOCK_DESCENDANTS keeps the picker's inner text field from taking focus,
                // so the keyboard does not open and the value is only scrolled.
                final NumberPicker picker = holder.getView(R.id.hourpicker1);
                // Snapshot taken when the view is built, so cancel can undo what the listener has
                // already written.
                final String oldInTime = inTime;
                final int oldSelectInTime = selectInTime;
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        selectInTime = newVal;
                        inTime = timesArray[newVal];

                    }
                });

                // Displayed values are cleared before the range changes and set again afterwards,
                // so the array length and the range agree even if timesArray has a different size
                // than on a previous opening.
                picker.setDisplayedValues(null);
                picker.setMinValue(0);
                picker.setMaxValue(timesArray.length - 1);
                // Reopens on the slot chosen last time; if the user never scrolls, inTime keeps
                // the first slot set in getOrderDetailOk.
                picker.setValue(selectInTime);

                picker.setDisplayedValues(timesArray);


                okText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the chosen slot and rebuilds the check-in text from its start and
                        // end.
                        reservationsDate.setText(inTime);
                        doSetVipText();
                        dialog.dismiss();
                    }


                });

                cancleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inTime = oldInTime;
                        selectInTime = oldSelectInTime;
                        dialog.dismiss();
                    }
                });

                // Without wrapping, the first and last slots are hard ends of the wheel.
                picker.setWrapSelectorWheel(false);


            }

        });
        niceDialog.setDimAmount(0.3f);

        niceDialog.setGravity(Gravity.BOTTOM);
        niceDialog.show(getSupportFragmentManager());
    }


    private void showTimeDialog() {
        // Hour and minute picker for rooms other than type 2. The hour range runs from
        // selectInTime up to maxValue, and maxValue may go past 24 to reach into the next day.
        NiceDialog niceDialog = NiceDialog.init();
        niceDialog.setLayoutId(R.layout.time_select_layout);
        niceDialog.setConvertListener(new ViewConvertListener() {

            @Override
            protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                TextView cancleText = holder.getView(R.id.cancleText);
                TextView okText = holder.getView(R.id.okText);
                // The pickers come from this dialog's layout and are stored in fields so the OK
                // handler can reset the hour picker.
                hourpicker = holder.getView(R.id.hourpicker);
                minuteicker = holder.getView(R.id.minuteicker);

                hourpicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                minuteicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                //自定义小时
                hourpicker.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        String future = "";
                        // Values past 24 are shown as the next day's hour, e.g. 26 shows "次日 02".
                        // Exactly 24 shows "24".
                        if (value > 24) {
                            future = "次日 ";
                            value = value - 24;
                        }

                        return future + getRightFormatTimeStr(value);
                    }
                });
                //自定义分钟
                minuteicker.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {

                        return getRightFormatTimeStr(value);
                    }
                });

                // Stores the raw value for reopening and converts it to a two-digit clock hour for
                // inTime, e.g. 27 gives "03".
                hourpicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        selectedHour = newVal;

                        if (newVal > 24) {
                            newVal = newVal - 24;
                        }
                        curHour = getRightFormatTimeStr(newVal);

                    }
                });

                minuteicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                        selectedMinute = newVal;
                        curMinute = getRightFormatTimeStr(newVal);
                    }
                });

                // The displayed values are cleared so the formatter labels the hours. The maximum
                // is set before the minimum, matching the order of the range fields filled in
                // getOrderDetailOk.
                hourpicker.setDisplayedValues(null);
                hourpicker.setMaxValue(maxValue);
                hourpicker.setMinValue(selectInTime);
                hourpicker.setValue(selectedHour);

                minuteicker.setMaxValue(59);
                minuteicker.setMinValue(0);
                minuteicker.setValue(selectedMinute);

                // On OK, inTime becomes "HH:mm", e.g. "15:30". curHour starts as the detail's hour
                // and curMinute as "00", so an untouched picker still gives a valid time.
                okText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        reservationsDate.setText(curHour + ":" + curMinute + "(房间将整晚保留)");
                        inTime = curHour + ":" + curMinute;
                        // The picker is reset to its minimum after the time is taken; selectedHour
                        // still holds the choice for the next opening.
                        hourpicker.setValue(selectInTime);

                        dialog.dismiss();
                    }
                });

                // Cancel only dismisses; the picker listeners have already written selectedHour,
                // selectedMinute, curHour and curMinute, so those keep the scrolled values.
                cancleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                hourpicker.setWrapSelectorWheel(false);
                minuteicker.setWrapSelectorWheel(false);

            }

        });
        niceDialog.setDimAmount(0.3f);
        // Height in the dialog library's units; the layout is shown at the bottom with a 0.3 dim.
        niceDialog.setHeight(400);
        niceDialog.setGravity(Gravity.BOTTOM);
        niceDialog.show(getSupportFragmentManager());
    }

    private String getRightFormatTimeStr(int value) {
        // Pads to two digits: 7 gives "07", 12 gives "12".
        return value < 10 ? "0" + value : "" + value;
    }

    @SuppressWarnings("unchecked")
    private void addRowWatcher(EditText editText, TextWatcher watcher) {
        // The watchers added to a row are kept in a list stored on the EditText's tag under the
        // levelUserName id, so clearRowWatchers can later remove exactly these.
        Object tag = editText.getTag(R.id.levelUserName);
        List<TextWatcher> watchers;
        if (tag instanceof List) {
            watchers = (List<TextWatcher>) tag;
        } else {
            watchers = new ArrayList<>();
            editText.setTag(R.id.levelUserName, watchers);
        }
        // The watcher is both recorded and attached, so the list always matches the listeners that
        // are active.
        watchers.add(watcher);
        editText.addTextChangedListener(watcher);
    }

    @SuppressWarnings("unchecked")
    private void clearRowWatchers(EditText editText) {
        // A recycled row would otherwise keep watchers that still point at the previous model, and
        // typing would write into another room's dateMap entry. Each rebind therefore removes the
        // recorded watchers and empties the list.
        Object tag = editText.getTag(R.id.levelUserName);
        if (tag instanceof List) {
            for (TextWatcher watcher : (List<TextWatcher>) tag) {
                editText.removeTextChangedListener(watcher);
            }
            ((List<TextWatcher>) tag).clear();
        }
    }


    /**
     * Top of the hour picker range. It is 30 until getOrderDetailOk sets it from the check-out
     * hour, plus 24 when that hour is below the check-in hour.
     */
    private int maxValue = 30;

    //获得价格信息
    private void loadOrderPrice() {
        // The loading view stays until loadOrderPriceOk or onErrorCode hides it.
        showLoading("价格计算中...");
        Map<String, Object> map = new HashMap<>();
        map.put("checkInTime", startDate);
        map.put("checkOutTime", endDate);
        map.put("productId", productId);
        // The price depends on the room count, so this request is sent again whenever the count
        // changes.
        map.put("roomNum", curNum);

        orderPrensent.getOrderPrice(map);
    }

    @Override
    public void onErrorCode(BaseModel model) {
        super.onErrorCode(model);
        hideLoading();
    }

    @Override
    public void refundOk(String msg) {

    }
    @Override
    public void refundFail(String msg) {

    }


    //填写入住人员
    private void intNameRecycleAdapter() {
        // Each row binds a name field to one LevelUserModel. Old watchers are removed first, then
        // the delete-button watcher is added, the name is restored from dateMap, and only then is
        // the watcher that writes to dateMap added.
        mAdapter = new UniversalAdapter<LevelUserModel>(mContext, dateList, R.layout.item_layout) {
            @Override
            public void convert(com.brivitia.commonlibrary.adapter.vlayout.ViewHolder holder, LevelUserModel model) {
                // A null model leaves the recycled row as it was, without rebinding.
                if (model == null) {
                    return;
                }
                final Button delBtn = holder.getView(R.id.delBtn);

                final EditText levelUserName = holder.getView(R.id.levelUserName);
                // Must run before the setText further down, or a watcher from the row's previous
                // model would see that text and write it under the wrong tag.
                clearRowWatchers(levelUserName);

                ImageView helpIcon = holder.getView(R.id.helpIcon);

                delBtn.setTag(model);

                // Shows the delete button only while the trimmed name is non-empty. This watcher
                // is attached before the name is restored, so restoring a saved name also shows
                // the button.
                addRowWatcher(levelUserName, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        String levelUserNameStr = levelUserName.getText().toString().trim();

                        if (StringUtils.isEmpty(levelUserNameStr)) {
                            delBtn.setVisibility(View.GONE);
                        } else {
                            delBtn.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                // The help icon is visible only on the first row; the other rows keep its space as
                // INVISIBLE so the fields line up.
                if (getPosition(holder) == 0) {
                    helpIcon.setVisibility(View.VISIBLE);
                } else {
                    helpIcon.setVisibility(View.INVISIBLE);
                }


                // A recycled row takes its name from dateMap by tag, so each row shows its own
                // room's name. The setText runs before the watcher below is added, so it writes
                // nothing back.
                if (dateMap == null || dateMap.size() <= 0) {
                    // With an empty map every row is blank, as happens right after the room count
                    // changes.
                    levelUserName.setText("");
                } else {
                    levelUserName.setText(String.valueOf(dateMap.get(model.getTag()) == null ? "" : dateMap.get(model.getTag())));
                }


                // Clearing the text goes through the dateMap watcher, which removes this row's
                // entry.
                delBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelUserName.setText("");
                    }
                });

                // Opens a bottom sheet from explain_layout whose close button dismisses it.
                helpIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NiceDialog niceDialog = NiceDialog.init();
                        niceDialog.setLayoutId(R.layout.explain_layout);
                        niceDialog.setConvertListener(new ViewConvertListener() {

                            @Override
                            protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                                Button closeBtn = holder.getView(R.id.closeBtn);

                                closeBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }

                        });
                        niceDialog.setDimAmount(0.3f);
                        niceDialog.setGravity(Gravity.BOTTOM);
                        niceDialog.show(getSupportFragmentManager());

                    }
                });


                addRowWatcher(levelUserName, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // Keeps dateMap in step with the field. Empty text removes the row's entry;
                    // any other text, even only spaces, is stored, so such a row counts as filled.
                    @Override
                    public void afterTextChanged(Editable s) {

                        String name = s.toString();

                        // The null check does not matter here, since toString never returns null;
                        // an empty name is the only case that removes the entry.
                        if (name == null || "".equals(name)) {

                            if (dateMap.get(model.getTag()) != null && !"".equals(dateMap.get(model.getTag()))) {
                                dateMap.remove(model.getTag());
                            }

                        } else {

                            // Replaces any earlier value for the same tag, so each row has at most
                            // one entry.
                            dateMap.put(model.getTag(), name);

                        }
                    }
                });

            }
        };

        // mAdapter wraps dateList itself, so initSelectedRooms and the count grid change the rows
        // by editing that list and notifying.
        recycleView.setAdapter(mAdapter);
    }

    private void initRecycle() {

        // Five columns, so the ten room counts show as two rows.
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        roomRecycle.setLayoutManager(manager);

        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        manager1.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(manager1);
    }


    //初始化选定的房间数;
    private void initSelectedRooms() {

        // Starts at one room; dateList is expected to be empty here, since only this method and
        // the count grid fill it.
        curNum = 1;
        hourseCountText.setText(curNum + "间");


        // Tags are "0" plus the index, so one room gives only "00"; the grid's largest count of 10
        // gives "00" to "09".
        for (int i = 0; i < curNum; i++) {
            LevelUserModel userModel = new LevelUserModel();
            userModel.setTag("0" + i);
            dateList.add(userModel);
        }

    }


    @OnClick({R.id.reservationsDateLayout, R.id.textDetail, R.id.reservationsDate, R.id.tv_find_win, R.id.backBtn, R.id.houseNumLayout, R.id.oprationCloseBtn, R.id.contactPhoneBtn, R.id.roomDetailBtn
    })
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;

            case R.id.tv_find_win:

                // Type 2 rooms need a valid window and at least one slot before anything else is
                // checked; both cases give the same message.
                if (hotelType == 2) {
                    if (!isValid) {
                        ToastUtil.warning(mContext, "该房型今日入住时间不满1小时,不可预订");
                        return;
                    }
                    if (timesArray == null || timesArray.length == 0) {
                        ToastUtil.warning(mContext, "该房型今日入住时间不满1小时,不可预订");
                        return;
                    }
                }

                //联系方式判断
                if (TextUtils.isEmpty(contactPhone.getText())) {
                    // Checks only that the field is non-empty, not the number of digits.
                    Toasty.warning(mContext, "请填写正确的联系方式").show();
                    return;
                }
                //价格判断
                if (TextUtils.isEmpty(inputPrice.getText().toString())) {
                    Toasty.warning(mContext, "请填写正确的酒店价格").show();
                    return;
                }

                // All spaces are removed, so the 3-4-4 group spaces do not reach
                // contactPhoneStr.
                contactPhoneStr = contactPhone.getText().toString().replaceAll(" ", "");
                //入住人姓名判断
                if (dateMap == null) {
                    // dateMap holds only filled rows, so fewer entries than curNum means at least
                    // one room has no guest name.
                    Toasty.warning(mContext, "请填写完整入住人姓名").show();
                    return;
                } else if (dateMap.size() < curNum) {
                    Toasty.warning(mContext, "请填写完整入住人姓名").show();
                    return;
                }

                // Joins the names with commas, e.g. two rooms give "A,B". The order follows
                // HashMap iteration, not the order of the tags.
                StringBuffer perName = new StringBuffer();

                if (dateMap != null && dateMap.size() > 0) {
                    Collection<String> collection = dateMap.values();
                    for (String name : collection) {
                        perName.append(name + ",");
                    }
                }


                // An empty result stops submission; when the size check above has passed, dateMap
                // has at least one non-empty value.
                if (perName.length() == 0) {
                    Toasty.warning(mContext, "入住人姓名不能为空").show();
                    return;
                }
                // Drops the trailing comma left by the loop.
                residentsName = perName.toString().substring(0, perName.length() - 1);


                //做VIP校验 是否可以下单
                checkIsVip();


                // Submission goes on asynchronously in onGetUserVIP, after the VIP check returns.
                break;


            case R.id.reservationsDate:
            case R.id.reservationsDateLayout:


                // Type 2 rooms pick from precomputed slots, and only when the same checks as
                // submit pass; other rooms get the free hour/minute picker.
                if (hotelType == 2) {

                    if (!isValid) {
                        ToastUtil.warning(mContext, "该房型今日入住时间不满1小时,不可预订");
                        return;
                    }
                    if (timesArray == null || timesArray.length == 0) {
                        ToastUtil.warning(mContext, "该房型今日入住时间不满1小时,不可预订");
                        return;
                    }

                    showHourTimeDialog();
                } else {
                    showTimeDialog();

                }


                break;


            case R.id.roomDetailBtn:

                // Without a room state id there is nothing to look up.
                if (roomId == null || "".equals(roomId)) {
                    return;
                }
                // Ignores rapid repeat taps, so the detail request and its dialog are not started
                // twice.
                if (BtnUtils.isFastDoubleClick()) {
                    return;
                }
                getRoomDetail();


                break;


            case R.id.contactPhoneBtn:
                // Registration is checked again before leaving for SelectPhoneActivity, because
                // the phone comes back only through the ConstantEvent subscriber.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                startActivity(new Intent(context, SelectPhoneActivity.class));

                break;


            case R.id.houseNumLayout:
            case R.id.oprationCloseBtn:
                // Toggles the room-count grid and swaps the button's left icon to match.
                if (isOpen) {

                    roomRecycle.setVisibility(View.GONE);

                    Drawable openIcon = getResources().getDrawable(R.mipmap.open_icon);

                    // setCompoundDrawables draws a drawable using its own bounds, so they are set
                    // to the drawable's minimum size first.
                    openIcon.setBounds(0, 0, openIcon.getMinimumWidth(), openIcon.getMinimumHeight());
                    oprationCloseBtn.setCompoundDrawables(openIcon, null, null, null);
                    isOpen = false;
                } else {
                    roomRecycle.setVisibility(View.VISIBLE);

                    Drawable downIcon = getResources().getDrawable(R.mipmap.down_icon);

                    downIcon.setBounds(0, 0, downIcon.getMinimumWidth(), downIcon.getMinimumHeight());

                    oprationCloseBtn.setCompoundDrawables(downIcon, null, null, null);
                    isOpen = true;

                }

                break;

            /*价格详情*/
            case R.id.textDetail:

                // Opens the price-detail sheet from a fixed layout; its only behaviour is the
                // close button.
                NiceDialog niceDialog = NiceDialog.init();
                niceDialog.setLayoutId(R.layout.hotel_price_detail);
                niceDialog.setConvertListener(new ViewConvertListener() {

                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                        Button closeBtn = holder.getView(R.id.closeBtn);

                        closeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });


                    }

                });
                niceDialog.setDimAmount(0.3f);
                niceDialog.setHeight(500);
                niceDialog.setGravity(Gravity.BOTTOM);
                niceDialog.show(getSupportFragmentManager());


                break;


        }
    }


    private void initBaseAdapter() {

        // Builds the counts 1 to 10 with "1" checked, matching curNum's starting value of 1.
        for (int i = 1; i <= 10; i++) {
            Testmodel testmodel = new Testmodel();

            if (i == 1) {
                testmodel.setChecked(true);
            }

            testmodel.setValue(String.valueOf(i));
            baseAmentitiesArray.add(testmodel);

        }

        // Draws each count as selected, unselected, or disabled in grey when the model is flagged
        // default; tapping a count makes it the only one selected.
        baseAdtapter = new UniversalAdapter<Testmodel>(mContext, baseAmentitiesArray, R.layout.hotel_room_item1) {

            @Override
            public void convert(com.brivitia.commonlibrary.adapter.vlayout.ViewHolder holder, final Testmodel model) {

                if (model == null) {
                    return;
                }
                TextView houseNumText = holder.getTextView(R.id.houseNumText);

                houseNumText.setText(String.valueOf(model.getValue()));

                // A default-flagged item is disabled and only gets a grey background; its click
                // listener is still set below, but a disabled view does not receive taps.
                boolean isDefault = model.isDefault();
                boolean isSeleted = model.isChecked();

                if (isDefault) {
                    houseNumText.setEnabled(false);

                    houseNumText.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                } else {

                    houseNumText.setEnabled(true);

                    if (isSeleted) {
                        houseNumText.setTextColor(getResources().getColor(R.color.white));
                        houseNumText.setBackgroundResource(R.drawable.hourse_rangle_seleted_bg);
                    } else {
                        houseNumText.setTextColor(getResources().getColor(R.color.black_text));
                        houseNumText.setBackgroundResource(R.drawable.hourse_rangle_bg);
                    }
                }

                houseNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the current count does nothing, so the guest names and the price
                        // are not reset.
                        if (model.isChecked()) {

                            return;

                        } else {

                            // Single selection by matching the value strings; every other entry is
                            // unchecked.
                            for (Testmodel model1 : baseAmentitiesArray) {

                                if (model.getValue().equals(model1.getValue())) {

                                    model1.setChecked(true);
                                } else {
                                    model1.setChecked(false);
                                }
                            }

                            notifyDataSetChanged();

                            // The value is always a number from "1" to "10", so parseInt does not
                            // fail here.
                            curNum = Integer.parseInt(model.getValue());

                            hourseCountText.setText(curNum + "间");


                            // Changing the count discards every entered name: dateList and dateMap
                            // are both emptied, then rows are rebuilt with fresh tags.
                            if (dateList != null && dateList.size() > 0) {
                                dateList.clear();
                            }

                            if (dateMap != null && dateMap.size() > 0) {
                                dateMap.clear();
                            }

                            for (int i = 0; i < curNum; i++) {

                                LevelUserModel userModel = new LevelUserModel();
                                userModel.setTag("0" + i);
                                dateList.add(userModel);
                            }

                            //刷新下单的名字列表

                            mAdapter.notifyDataSetChanged();

                            // Reprices for the new room count.
                            loadOrderPrice();
                        }
                    }
                });
            }
        };
        // Attached last, after the entries and the adapter exist.
        roomRecycle.setAdapter(baseAdtapter);
    }

    //获得价格信息
    @Override
    public void loadOrderPriceOk(OrderPriceModel priceModel) {
        // Hides the loading view from loadOrderPrice; a null model leaves the previous deposit in
        // place.
        hideLoading();
        if (priceModel != null) {

            orderPrice = priceModel.getPrice();
            rebackPrice = priceModel.getRebackPrice();

            // Shown as "订金:¥" followed by the double as Java prints it, e.g. 58.0.
            priceText.setText("订金:¥" + orderPrice);

        }


    }

    /*获得订单编号*/
    private void getOrderNo() {
        //下单请求
        OrderHotelDTO orderHotelDTO = new OrderHotelDTO();

        // Builds the order request from the fields collected so far and shows it for confirmation;
        // nothing is sent until the user confirms in the dialog.
        orderHotelDTO.setCheckInTime(startDate);
        orderHotelDTO.setCheckOutTime(endDate);
        orderHotelDTO.setLastPrice(orderPrice);
        orderHotelDTO.setDiscountPrice(roomModel.getRoomDiscount());
        orderHotelDTO.setDeposit(roomModel.getDeposit());
        orderHotelDTO.setPhone(contactPhoneStr);
        // The typed price is optional here; when it is set, it has already been through
        // doVerifyPrice on keyboard hide.
        if (StringUtils.isNotEmpty(inputPrice.getText().toString())) {
            orderHotelDTO.setProductPrice(Double.parseDouble(inputPrice.getText().toString()));
        }

        // The order, origin and last price all carry the deposit from the price callback.
        orderHotelDTO.setOrderPrice(orderPrice);
        orderHotelDTO.setOriginPrice(orderPrice);
        orderHotelDTO.setProductId(productId);
        orderHotelDTO.setStoreId(hotelId);
        orderHotelDTO.setInTime(inTime);
        orderHotelDTO.setResidentsName(residentsName);
        orderHotelDTO.setRebackPrice(rebackPrice);
        orderHotelDTO.setProductNum(curNum);
        // Fixed store type sent with every order from this screen.
        orderHotelDTO.setStoreType(3);
        orderHotelDTO.setHotelType(hotelType);

        showOrderDialog(orderHotelDTO);
    }

    /**
     * Submits only when the dialog's confirm button is pressed; closing the dialog in any other
     * way sends nothing.
     */
    private void showOrderDialog(OrderHotelDTO orderHotelDTO) {

        OrderInfoDialog orderInfoDialog = new OrderInfoDialog(this, orderHotelDTO);
        orderInfoDialog.show();

        // confirmBtn is reached as a field of the dialog after show().
        orderInfoDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is hidden in getOrderOk or getOrderFail.
                showLoading("提交订单中...");
                orderPrensent.submitOrderNo(orderHotelDTO);

                orderInfoDialog.dismiss();
            }
        });
    }

    //下单返回
    @Override
    public void getOrderOk(OrderResultModel model) {
        hideLoading();
        // Cleared before reading the response, so a failed or empty response cannot leave an older
        // number for getPayInfo to use.
        orderNo = "";
        if (model != null) {
            orderNo = model.getExternalTraceNo();

            // A response without a trace number ends the flow silently, with no pay list.
            if (orderNo == null || "".equals(orderNo)) {

                return;
            }

            // With a valid number, the next step is fetching the payment types, which opens the
            // pay dialog.
            loadPayList();
        }
    }

    //下单错误返回
    @Override
    public void getOrderFail(String msg) {
        // Logs the server message but shows the user only a generic failure toast.
        hideLoading();
        LogUtils.e(msg);
        ToastUtil.error(context, "下单失败");
    }

    /*获得订单支付列表*/
    @Override
    public void getPayListOk(List<PayItem> payItems) {
        // An empty or null list ends the flow with no dialog.
        if (payItems == null || payItems.size() == 0) {
            return;
        }
        // Rebuilt on every call, so the entries from an earlier order are not added twice.
        if (payTypeList != null && payTypeList.size() > 0) {
            payTypeList.clear();
        }
        // Each PayItem maps to a Testmodel: its name becomes the label and its value becomes the
        // item flag that picks the icon and payType.
        for (PayItem payItem : payItems) {
            Testmodel model = new Testmodel();
            model.setValue(payItem.getName());
            model.setItemFlag(payItem.getValue());
            payTypeList.add(model);
        }

        if (payTypeList == null || payTypeList.size() == 0) {
            Toasty.warning(mContext, "暂无可选的支付方式").show();
            return;
        }

        // The first method is checked by default, so confirming without a tap still has a
        // selection.
        payTypeList.get(0).setChecked(true);
        showPaySelectDialog();
    }

    /*支付方式*/
    private void showPaySelectDialog() {

        // Lists payTypeList with one entry selected. Confirm sets payType from the checked entry's
        // flag and requests the payment info; the close button dismisses without paying.
        NiceDialog niceDialog = NiceDialog.init();
        niceDialog.setLayoutId(R.layout.select_pay_page);
        niceDialog.setConvertListener(new ViewConvertListener() {

            @Override
            protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                RecyclerView paySelectRecycle = holder.getView(R.id.paySelectRecycle);
                TextView closeText = holder.getView(R.id.closeText);
                TextView tv_find_win = holder.getView(R.id.tv_find_win);

                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(RecyclerView.VERTICAL);
                paySelectRecycle.setLayoutManager(manager);

                // Finds the first checked entry. Flag 1 or 2 sets payType to that value; any other
                // flag leaves payType at its earlier value, which starts at 1.
                tv_find_win.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        for (Testmodel testmodel : payTypeList) {

                            if (!testmodel.isChecked()) {
                                continue;
                            }

                            if (testmodel.getItemFlag() == 1) {
                                payType = 1;
                            } else if (testmodel.getItemFlag() == 2) {
                                payType = 2;
                            }

                            break;
                        }
                        dialog.dismiss();

                        // Called after dismiss; getPayInfo checks orderNo again before sending the
                        // request.
                        getPayInfo();
                    }
                });

                // A new adapter is made each time the dialog builds its view, over the shared
                // payTypeList.
                payTypeAdapter = new UniversalAdapter<Testmodel>(mContext, payTypeList, R.layout.pay_item_layout) {
                    @Override
                    public void convert(com.brivitia.commonlibrary.adapter.vlayout.ViewHolder holder, final Testmodel model) {

                        if (model == null) {
                            return;
                        }
                        TextView payText = holder.getTextView(R.id.pay_text);
                        ImageView payIcon = holder.getView(R.id.pay_icon);
                        ImageView checkStatusIcon = holder.getView(R.id.checkStatusIcon);
                        RelativeLayout payLayout = holder.getView(R.id.payLayout);

                        payText.setText(String.valueOf(model.getValue()));

                        boolean isDefault = model.isDefault();
                        boolean isSeleted = model.isChecked();
                        int itemFlag = model.getItemFlag();
                        int resId = 0;

                        // Flags 1 and 2 get their own icons and 3 to 5 share one; any other flag
                        // leaves the layout's image as it is.
                        switch (itemFlag) {
                            case 1:
                                resId = R.mipmap.zfb_pay;
                                break;
                            case 2:
                                resId = R.mipmap.wx_pay;
                                break;
                            case 3:
                                resId = R.mipmap.friend_icon;
                                break;
                            case 4:
                                resId = R.mipmap.friend_icon;
                                break;
                            case 5:
                                resId = R.mipmap.friend_icon;
                                break;
                            default:
                                break;

                        }

                        if (resId != 0) {
                            payIcon.setImageResource(resId);
                        }

                        payText.setText(model.getValue());

                        // Default-flagged entries hide the check mark; the others show a checked
                        // or unchecked icon.
                        if (isDefault) {
                            checkStatusIcon.setVisibility(View.GONE);

                        } else {

                            checkStatusIcon.setVisibility(View.VISIBLE);
                            if (isSeleted) {
                                checkStatusIcon.setImageResource(R.mipmap.pay_checked_icon);
                            } else {
                                checkStatusIcon.setImageResource(R.mipmap.pay_not_checked);
                            }
                        }
                        payLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Re-tapping the selected method is ignored; otherwise selection
                                // moves by matching names, so two methods with the same name would
                                // be checked together.
                                if (model.isChecked()) {
                                    return;

                                } else {

                                    for (Testmodel model1 : payTypeList) {
                                        if (model.getValue().equals(model1.getValue())) {
                                            model1.setChecked(true);
                                        } else {
                                            model1.setChecked(false);
                                        }
                                    }
                                    notifyDataSetChanged();

                                }
                            }
                        });

                    }

                };
                paySelectRecycle.setAdapter(payTypeAdapter);

                // Only flips isClose1; the dialog stays open.
                closeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isClose1) {
                            isClose1 = false;
                        } else {
                            isClose1 = true;
                        }

                    }
                });

                Button closeBtn = holder.getView(R.id.closeBtn);
                // Leaves the submitted order unpaid; orderNo keeps its value.
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });
            }

        });
        niceDialog.setDimAmount(0.3f);
        niceDialog.setHeight(400);
        niceDialog.setGravity(Gravity.BOTTOM);
        niceDialog.show(getSupportFragmentManager());
    }

    /*获得订单信息*/
    @Override
    public void getOrderInofOk(BaseAlipayBean orderInfo) {
        // Hides the loading view from getPayInfo. Only payType 1 goes on to the routed payment;
        // for any other type the info is received and dropped here.
        hideLoading();
        if (orderInfo != null) {


            if (payType == 1) {

                toPay(orderInfo);

            }

        }

    }

    /**
     * Fills the screen from the order detail. It sets the facility tags, the cancellation text and
     * the check-in text, and the time state for the pickers. Type 2 rooms get a slot list and a
     * single-day label; other rooms get a date range and an hour range.
     */
    @Override
    public void getOrderDetailOk(OrderDetail orderDetail) {

        if (orderDetail == null) {
            return;
        }

        if (orderDetail != null) {

            // inTime is overwritten here from the server, replacing whatever was set before this
            // callback.
            String bedType = orderDetail.getBedType();
            int breakfast = orderDetail.getBreakfast();
            String cancelHour = orderDetail.getCancelTime();
            inTime = orderDetail.getInTime();
            String network = orderDetail.getNetwork();
            String outTime = orderDetail.getOutTime();
            // Used only for type 2 rooms; a value of 0 or less falls back to the 15-minute
            // cancellation rule.
            int liveHourCancel = orderDetail.getLiveHourCancel();
            //需要展示几小时 计算出来的展示时间
            int timeCount = orderDetail.getTimeCount();

            String breakfastDesc;

            // Only 0 means no breakfast; any other value shows breakfast as included.
            if (breakfast == 0) {
                breakfastDesc = "不含早";
            } else {
                breakfastDesc = "含早";
            }

            String inDayName = SimpleDateUtil.getDayName(startDate);
            String outDayName = SimpleDateUtil.getDayName(endDate);

            // Nights between the two dates, shown as the count after "共", e.g. 2 for a two-night
            // stay.
            int dateGap = SimpleDateUtil.getGapCount(startDate, endDate);

            String levelDate = SimpleDateUtil.getYearAndMonth(startDate) + "(" + inDayName + ")-" + SimpleDateUtil.getYearAndMonth(endDate) + "(" + outDayName + ")共" + dateGap + "晚";

            String wifiStr = "";

            //1仅wifi;2仅有线;3有线与wifi;4无网络
            if ("1".equals(network)) {
                wifiStr = "仅wifi";
            } else if ("2".equals(network)) {
                wifiStr = "仅有线";
            } else if ("3".equals(network)) {
                wifiStr = "有线与wifi";
            } else if ("4".equals(network)) {
                wifiStr = "无网络";
            }


            // An unknown network code adds no tag. The breakfast tag is always added, so facList
            // is never empty after this point.
            if (!"".equals(wifiStr)) {
                facList.add(wifiStr);
            }
            facList.add(breakfastDesc);

            // 取消说明文字,默认15分钟内可取消
            String cancelDescStr = "预订15分钟内可以取消预订";
            String tipStr;

            // Type 2 rooms show only the check-in day, since the slots fall on a single date.
            if (2 == hotelType) {
                levelDateText.setText(SimpleDateUtil.getYearAndMonth(startDate) + "(" + inDayName + ")");

                // For a booking today, the slots start from the current time and are built only if
                // now falls inside the room's in/out window.
                String curDate = SimpleDateUtil.getCurDate();
                if (startDate.equals(curDate)) {
                    String curTime = SimpleDateUtil.getCurHourse();

                    // Missing in or out times make today's booking invalid. If the comparison
                    // throws, isValid keeps its earlier value, which starts as true.
                    try {
                        if (TextUtils.isEmpty(inTime) || TextUtils.isEmpty(outTime)) {
                            isValid = false;
                        } else {
                            isValid = SimpleDateUtil.hourMinuteBetween(curTime, inTime, outTime);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    if (isValid) {

                        timesArray = SimpleDateUtil.getTimeRangleArray(timeCount, curTime, outTime);

                    }

                } else {
                    // For a future date, the slots run from the room's own check-in time.
                    timesArray = SimpleDateUtil.getTimeRangleArray(timeCount, inTime, outTime);
                }

                // Preselects the first slot, so a user who never opens the picker still submits a
                // valid inTime.
                if (timesArray != null && timesArray.length > 0) {
                    inTime = timesArray[0];

                    reservationsDate.setText(inTime);
                }


                reservationsDateDesc.setText("入住时段");
                // Zero or less keeps the default 15-minute text; e.g. 2 gives "该房型预订2小时前可免费取消" and
                // the matching hour-room rule text.
                if (liveHourCancel <= 0) {
                    tipStr = getString(R.string.refund_rule_inside_15_minute);
                } else {
                    cancelDescStr = "该房型预订" + liveHourCancel + "小时前可免费取消";

                    tipStr = getString(R.string.refund_rule_hour_room, liveHourCancel);
                }

                cancleDesc.setText(cancelDescStr);


            } else {

                // For other room types, an empty cancel hour keeps the default; e.g. "18" gives
                // "18点前可免费取消".
                if (TextUtils.isEmpty(cancelHour)) {
                    tipStr = getString(R.string.refund_rule_inside_15_minute);
                } else {
                    cancelDescStr = cancelHour + "点前可免费取消";
                    tipStr = getString(R.string.refund_rule_day_room, cancelHour);
                }
                cancleDesc.setText(cancelDescStr);

                // A missing check-in time defaults to noon.
                if (inTime == null || "".equals(inTime)) {
                    inTime = "12:00";
                }
                reservationsDateDesc.setText("预计到店");
                reservationsDate.setText(inTime + "(房间将整晚保留)");
                levelDateText.setText(levelDate);

                // Assumes "HH:mm" strings; index 0 of each split is the hour.
                times = inTime.split(":");

                ourTimeS = outTime.split(":");

                /** 最大值 */
                maxValue = Integer.valueOf(ourTimeS[0]);
                selectInTime = Integer.valueOf(times[0]);

                // A check-out hour below the check-in hour means the next day, e.g. in "14:00" and
                // out "12:00" give maxValue 36. The picker then offers 14 to 24 and then 次日 01 to
                // 次日 12.
                if (maxValue < selectInTime) {
                    maxValue = maxValue + 24;
                }

                //当前小时的分钟数设置为00
                curHour = times[0];
                // The picker starts on the check-in hour with minute 00, matching the text already
                // shown.
                curMinute = "00";

                selectedHour = Integer.valueOf(times[0]);
                selectedMinute = 0;

            }


            // The tags are drawn only when facList has entries; facList is appended to and never
            // cleared, so a repeat callback would repeat tags.
            if (facList != null && facList.size() > 0) {
                initHotelTags();
            }


            // The cancellation rule text chosen in the branches above.
            cancleTimeText.setText(tipStr);

            // Type 2 rooms end on the same day; other rooms end on the next day.
            String dayName = "次日";
            if (hotelType == 2) {
                dayName = "当日";
            }

            // Noon is the fallback for both ends when the server gives no time.
            String startTimeS = "12:00";
            String endTimeS = "12:00";


            // For type 2 the start is the part of inTime before "~"; the end comes from inTime
            // when it holds "~", and otherwise from outTime.
            if (hotelType == 2) {

                // For hourly rooms inTime holds a slot as "start~end". For example, "14:00~16:00"
                // gives a start of "14:00" and an end of "16:00". Both ends come from inTime when
                // it holds a slot.
                if (inTime.length() > 0) {
                    startTimeS = inTime.split("~")[0];
                }
                if (outTime.length() > 0) {
                    endTimeS = inTime.contains("~") ? inTime.split("~")[1] : outTime;
                }

            } else {
                // For other rooms, the start and end come from the detail's in and out times as
                // they are.
                if (inTime.length() > 0) {
                    startTimeS = inTime;
                }
                if (outTime.length() > 0) {
                    endTimeS = outTime;
                }

            }

            // Check-in rules naming the start time, the end day and the end time worked out above.
            vipText.setText("　携带所有入住人的有效身份证办理入住,入住必须按照一人一证。\n　请在" + startTimeS + "之后入住且于" + dayName + endTimeS + "之前退房;如需提前入住或延时退房，请咨询酒店前台。\n　入住时,您需向酒店支付房费,平台收到酒店确认离店信息后,平台将会立即退还扣除服务费后的订金至原支付账号。");

        }
    }

    @Override
    public void getOrderListOk(WinOrderModel winOrderModel) {

    }

    @Override
    public void getOrderListFail(String msg) {

    }

    /**
     * Rebuilds the rules text after a slot is chosen in the slot dialog; the text is split on "~",
     * e.g. "14:00~16:00" gives 14:00 and 16:00.
     */
    private void doSetVipText() {
        String dayName = "次日";
        if (hotelType == 2) {
            dayName = "当日";
        }

        String[] times = inTime.split("~");
        String startTime = times[0];
        String endTime = times[1];

        // This version says the deposit is refunded minus the price difference, while
        // getOrderDetailOk's version says minus the service fee.
        vipText.setText("　携带所有入住人的有效身份证办理入住,入住必须按照一人一证。\n　请在" + startTime + "之后入住且于" + dayName + endTime + "之前退房;如需提前入住或延时退房，请咨询酒店前台。\n　入住时,您需向酒店支付房费,平台收到酒店确认离店信息后,平台将会立即退还扣除差价后的订金至原支付账号。");
    }

    /**
     * A null response or is_ck other than 1 counts as not VIP and shows the VIP hint dialog; only
     * is_ck equal to 1 goes on to the order confirmation.
     */
    @Override
    public void onGetUserVIP(UserIdentityBean identityBean) {
        hideLoading();
        isVIP = false;
        if (null == identityBean) {
            isVIP = false;
        } else {
            if (identityBean.getIs_ck() == 1) {
                isVIP = true;
            } else {
                isVIP = false;
            }
        }

        hideLoading();

        // This is where the submit flow goes on after checkIsVip.
        if (isVIP) {
            getOrderNo();
        } else {

            new VIPWinShopHintDialog(ReservationsActivity.this).show();

        }
    }

    /**
     * Appending "" turns a null message into the text "null" rather than passing null to the
     * toast.
     */
    @Override
    public void onGerUserVIPFailt(String errorMsg) {
        hideLoading();
        ToastUtil.error(context, errorMsg + "");

    }

    @Override
    public void getQualificationModel(QualificationModel qualificationModel) {

    }


    @Override
    public void loadWinDetailOk(WinShopDetail shopModel) {

    }


    //加载附近酒源返回
    @Override
    public void loadNearByListOk(HotelModel model) {

    }

    @Override
    public void loadShopDetailOk(ShopDetail shopDetail) {

    }


    /**
     * Runs when the user comes back from the payment app, and also on first start, when isPaying
     * is false and nothing happens.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The result is not checked in code; the user is asked whether the payment went through.
        if (isPaying) {

            final AlertDialog alert;
            // Cancel clears isPaying and reports failure, so the question is not asked again.
            // Confirm opens HotelOrderActivity and closes this screen.
            alert = new AlertDialog.Builder(ReservationsActivity.this)
                    .setTitle("支付")
                    .setMessage("是否支付成功")
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    isPaying = false;
                                    Toasty.warning(mContext, "支付失败").show();

                                }
                            })
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    startActivity(new Intent(mContext, HotelOrderActivity.class));

                                    isPaying = false;
                                    finish();
                                }
                            }).create();

            alert.show();

            Window dialogWindow = alert.getWindow();
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();

            // Widens the dialog to 95% of the display width; the attributes are changed after
            // show(), on the window of the dialog already shown.
            p.width = (int) (d.getWidth() * 0.95);
            p.gravity = Gravity.CENTER;

            dialogWindow.setAttributes(p);

        }


    }

    // 下单前做VIP校验
    private void checkIsVip() {
        // The result arrives in onGetUserVIP or, on failure, in onGerUserVIPFailt; both hide the
        // loading view.
        showLoading();
        orderPrensent.userIsVIP();
    }


    private void toPay(BaseAlipayBean data) {
        // Looks up the payment service by its ARouter path instead of a direct dependency.
        PayInter payService = (PayInter) ARouter.getInstance().build("/quma/PayImpl").navigation();
        // The returned flag decides whether onResume asks about the payment result.
        isPaying = payService.payInfo(data, this);
    }

    /**
     * Banner image loader: each banner path is cast to String and loaded with Glide into the
     * slide, with a placeholder shown until it loads.
     */
    class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            RequestBuilder<Drawable> builder = Glide.with(context)
                    .load((String) path)
                    .placeholder(R.mipmap.icon_default_200x164);
            builder.into(imageView);
        }

    }

    //显示房间详细信息
    private void showRoomDetail() {

        // Builds the room-detail sheet from curRoomDetail. It shows an image banner with a page
        // counter, a facility grid that is cut at eight with a load-more toggle, and four fixed
        // info sections.
        NiceDialog niceDialog = NiceDialog.init();
        niceDialog.setLayoutId(R.layout.hotel_room_detail1);
        niceDialog.setConvertListener(new ViewConvertListener() {

            @Override
            protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                // Without a detail, the sheet opens with its layout only.
                if (curRoomDetail == null) {
                    return;
                }

                TextView roomNameText = holder.getView(R.id.roomNameText);

                TextView tv_find_win = holder.getView(R.id.tv_find_win);
                RelativeLayout bottomLayout = holder.getView(R.id.bottomLayout);

                // The bottom action area is hidden in this sheet.
                bottomLayout.setVisibility(View.GONE);

                paramsRecycle = holder.getView(R.id.paramsRecycle);

                Button closeBtn = holder.getView(R.id.closeBtn);
                TextView numText = holder.getView(R.id.numText);

                TextView orignPrice = holder.getView(R.id.orignPrice);
                TextView loadMoreText = holder.getView(R.id.loadMoreText);

                banner = holder.getView(R.id.banner);

                RecyclerView choiceRecycle;

                roomNameText.setText(curRoomDetail.getName() + "");

                adList = curRoomDetail.getAppHotelImgs();

                int type = curRoomDetail.getType();

                int liveHourCancel = curRoomDetail.getLiveHourCancel();


                // initImgs runs after adList is set from the detail, so the titles list gets one
                // entry per image.
                initImgs();

                // The banner and its counter are set up only when there are images.
                if (adList != null && adList.size() > 0) {
                    banner = holder.getView(R.id.banner);
                    initBanner();

                    final int totalImgs = adList.size();
                    // The counter starts at the first image and follows page changes, e.g. the
                    // third of five shows "3/5".
                    numText.setText("1/" + totalImgs);
                    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int arg0) {

                            int curIndex = arg0 + 1;
                            numText.setText(curIndex + "/" + totalImgs);
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }
                    });
                }


                choiceRecycle = holder.getView(R.id.choiceRecycle);

                LinearLayoutManager manager = new LinearLayoutManager(ReservationsActivity.this);
                manager.setOrientation(RecyclerView.VERTICAL);
                choiceRecycle.setLayoutManager(manager);
                // Nested scrolling is off so this list scrolls with the sheet instead of on its
                // own.
                choiceRecycle.setNestedScrollingEnabled(false);


                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                GridLayoutManager manager1 = new GridLayoutManager(mContext, 2);

                paramsRecycle.setLayoutManager(manager1);

                // Lists shared with an earlier opening are emptied before refilling, so facilities
                // do not pile up across openings.
                if (recyItemModels != null && recyItemModels.size() > 0) {
                    recyItemModels.clear();
                }


                if (recyFacArrBeanList != null && recyFacArrBeanList.size() > 0) {
                    recyFacArrBeanList.clear();
                }
                if (facArrBeanList != null && facArrBeanList.size() > 0) {
                    facArrBeanList.clear();
                }

                if (childFacArrList != null && childFacArrList.size() > 0) {
                    childFacArrList.clear();
                }

                // The room detail's own list becomes facArrBeanList.
                facArrBeanList = curRoomDetail.getFacArr();

                // More than eight facilities: the first eight are shown and the rest are held back
                // for "load more"; e.g. 11 gives 8 shown and 3 held back.
                if (facArrBeanList != null && facArrBeanList.size() > 8) {

                    for (int i = 0; i < facArrBeanList.size(); i++) {

                        if (i < 8) {
                            recyFacArrBeanList.add(facArrBeanList.get(i));
                        } else {
                            childFacArrList.add(facArrBeanList.get(i));
                        }
                    }

                    loadMoreText.setVisibility(View.VISIBLE);

                } else {

                    loadMoreText.setVisibility(View.GONE);

                    // With eight or fewer, the shown list is the detail's list itself, and "load
                    // more" stays hidden.
                    recyFacArrBeanList = facArrBeanList;

                }

                // This flag is separate from the isOpen field that onClick uses for the room-count panel toggle.
                isFacOpen = false;
                // A new adapter over recyFacArrBeanList; the load-more toggle changes that list
                // and notifies this adapter.
                facArrAdapter = new UniversalAdapter<RoomDetail.FacArrBean>(mContext, recyFacArrBeanList, R.layout.room_item_layout) {
                    @Override
                    public void convert(com.brivitia.commonlibrary.adapter.vlayout.ViewHolder holder, RoomDetail.FacArrBean facArrBean) {

                        TextView itemDesc = holder.getView(R.id.itemDesc);
                        TextView itemText = holder.getView(R.id.itemText);

                        if (facArrBean == null) {
                            return;
                        }

                        itemDesc.setText(String.valueOf(facArrBean.getName()));
                        itemText.setText(String.valueOf(facArrBean.getValue()));

                    }
                };

                paramsRecycle.setAdapter(facArrAdapter);

                loadMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The containsAll checks keep the add and remove from doubling or removing
                        // more than the held-back items.
                        if (!isFacOpen) {

                            if (!recyFacArrBeanList.containsAll(childFacArrList)) {
                                recyFacArrBeanList.addAll(childFacArrList);
                            }
                            isFacOpen = true;
                        } else {

                            if (recyFacArrBeanList.containsAll(childFacArrList)) {
                                recyFacArrBeanList.removeAll(childFacArrList);
                            }
                            isFacOpen = false;


                        }

                        facArrAdapter.notifyDataSetChanged();

                    }
                });


                // This button only dismisses the sheet.
                tv_find_win.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }

                });

                // Four fixed section titles; the adapter below picks each section's content by
                // matching its title.
                List<RecyItemModel> itemModels = new ArrayList<>();

                RecyItemModel itemModel = new RecyItemModel();
                itemModel.setTextDesc("房型说明");
                itemModels.add(itemModel);

                RecyItemModel itemModel1 = new RecyItemModel();

                itemModel1.setTextDesc("取消政策与服务");
                itemModels.add(itemModel1);


                RecyItemModel itemModel2 = new RecyItemModel();

                itemModel2.setTextDesc("发票说明");
                itemModels.add(itemModel2);


                RecyItemModel itemModel5 = new RecyItemModel();

                itemModel5.setTextDesc("会员使用规则");
                itemModels.add(itemModel5);

                UniversalAdapter itemAdapter = new UniversalAdapter<RecyItemModel>(mContext, itemModels, R.layout.room_choice_item_layout) {
                    @Override
                    public void convert(com.brivitia.commonlibrary.adapter.vlayout.ViewHolder holder, RecyItemModel model) {

                        TextView serviceDesc = holder.getView(R.id.serviceDesc);
                        HtmlTextView service_text = holder.getView(R.id.service_text);


                        if (model == null) {
                            return;
                        }

                        String textDesc = model.getTextDesc();

                        // The room description falls back to a default sentence and is wrapped in
                        // a grey font tag before being rendered as HTML.
                        if ("房型说明".equals(textDesc)) {
                            String text = curRoomDetail.getServeOptimization();
                            if (text == null || "".equals(text)) {
                                text = "入住需担保,离店无需查房";
                            }
                            text = "<font color=" + "#5A5A5A" + ">" + text + "</font>";

                            service_text.setHtml(text);
                        } else if ("取消政策与服务".equals(textDesc)) {
                            // The policy is rendered as HTML as received, without the grey
                            // wrapper.
                            service_text.setHtml(curRoomDetail.getPolicy());

                        } else if ("发票说明".equals(textDesc)) {
                            // The invoice text is wrapped in the same grey font tag as the room
                            // description.
                            String text1 = "<font color=#5A5A5A>" + curRoomDetail.getInvoice() + "</font>";
                            service_text.setHtml(text1);
                        } else if ("会员使用规则".equals(textDesc)) {
                            // The rules are set as plain text, not HTML.
                            service_text.setText(curRoomDetail.getRule());
                        }


                        serviceDesc.setText((textDesc));
                    }
                };

                choiceRecycle.setAdapter(itemAdapter);

            }

        });
        niceDialog.setDimAmount(0.3f);
        niceDialog.setHeight(500);
        niceDialog.setGravity(Gravity.BOTTOM);
        niceDialog.show(getSupportFragmentManager());

    }

    // 图片封面Title
    private void initImgs() {

        // No images means no titles.
        if (adList == null || adList.size() == 0) {
            return;
        }

        // Appends one empty title per image; the list is never cleared, so it grows with each
        // opening of the detail sheet.
        for (int i = 0; i < adList.size(); i++) {
            bannerTitles.add("");
        }
    }

    /**
     * Configures the banner and then starts it: style 0, Glide loading, the default transition,
     * and autoplay off, so the 1500 ms delay has no effect. start() comes last so it runs with all
     * of these settings.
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
        //设置自动轮播，默认为true
        banner.isAutoPlay(false);
        //设置轮播时间
        banner.setDelayTime(1500);
        // Starting applies the images and settings given above; calling it earlier would leave
        // them unused.
        banner.start();
    }


    @Override
    public void loadRoomList(List<WinShopModel> list) {

    }

    @Override
    public void loadRoomDetail(RoomDetail detailModel) {
        // Stored first because showRoomDetail reads the field when the dialog builds its view.
        this.curRoomDetail = detailModel;

        showRoomDetail();
    }


}
