/*
 * Shows international flights for one route and departure date, with a horizontal strip of nearby
 * dates above the list and a bottom-sheet calendar for jumping further. The route and date arrive
 * in a FlightParams extra; initData uses them to build the date window, request flights through
 * the presenter and fill the strip. Picking a strip cell, confirming a calendar date or switching
 * the sort writes flightParams or sortType and then calls getFlights again. Each successful flight
 * response replaces the backing list and rebuilds the list adapter. Tapping a flight opens the
 * booking screen with a summary of that row.
 */
package com.brivitia.goonmodules.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.util.SimpleDateUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.commonlibrary.widget.calendarlist.CalendarList;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.model.AdultBean;
import com.brivitia.goonmodules.model.CalenModel;
import com.brivitia.goonmodules.model.FlightCityModel;
import com.brivitia.goonmodules.model.FlightListBean;
import com.brivitia.goonmodules.model.FlightListModel;
import com.brivitia.goonmodules.model.FlightMode;
import com.brivitia.goonmodules.model.FlightParams;
import com.brivitia.goonmodules.model.FlyStationModel;
import com.brivitia.goonmodules.model.GotripBean;
import com.brivitia.goonmodules.model.InteFlightList;
import com.brivitia.goonmodules.model.InternationalModel;
import com.brivitia.goonmodules.model.LowPriceCalendar;
import com.brivitia.goonmodules.model.SegmentsBean;
import com.brivitia.goonmodules.presenter.FlightPrensent;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.view.FlightView;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the FlightView callback target for its presenter, as the click listener for its own
 * buttons and as the date listener for the calendar dialog.
 */
public class FlightlistsOutActivity extends BaseMVPActivity<FlightPrensent> implements
        View.OnClickListener, FlightView, CalendarList.OnDateSelected {

    private RecyclerView cheapFlightRecycle;
    /**
     * Bound to mInFlightsBeanList when it is built, so it is rebuilt whenever that field points at
     * a new list.
     */
    private UniversalAdapter<FlightListBean> mAdapter;
    /**
     * Filled only by getFlightListOk; nothing shown here renders it.
     */
    private List<FlightMode> flightList;
    private Context mContext;
    private List<CalenModel> calenModelList;
    /**
     * Rows of the flight list. getFlights clears it and getInteFlightListOk replaces it with the
     * response list.
     */
    private List<FlightListBean> mInFlightsBeanList;
    private Button bakcBtn;
    private TextView titleText;
    private RecyclerView lowPriceCandleRecy;
    /**
     * Date strings ("yyyy-MM-dd") for the strip window, produced by initTopCandle and read by both
     * strip builders.
     */
    private List<String> candleList;
    /**
     * Lower bound of the strip window, truncated to midnight so it compares cleanly with dates
     * parsed from "yyyy-MM-dd".
     */
    private Date minDate;
    private Date maxDate;
    private SimpleDateFormat dateFormat;
    /**
     * getFlights sends 0 as "10" and 1 as "20".
     */
    private int sortType; //0时间  1价格
    /**
     * Holds the calendar dialog's pick until the confirm button copies it into flightParams.
     */
    private String pendingDepartDate;
    /**
     * Route and date of the current search; the strip click and the dialog confirm overwrite its
     * depart date before reloading.
     */
    private FlightParams flightParams;
    private UniversalAdapter<CalenModel> canAdapter;
    private FlightPrensent flightPrensent;
    private String sessionid;
    private LinearLayout bottomSearchLayout;
    private Button timeSearchBtn;
    private Button priceSearchBtn;
    private Button moreDateBtn;
    private RelativeLayout completLayout;


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.moreDateBtn) {
            showSelectDate();
        } else if (id == R.id.priceSearchBtn) {
            // Tapping the sort that is already active returns early, so no duplicate request is
            // sent.
            if (sortType == 1) {
                return;
            }
            sortType = 1;
            changeStyle();
        } else if (id == R.id.timeSearchBtn) {
            if (sortType == 0) {
                return;
            }
            sortType = 0;
            changeStyle();
        }
    }

    private void changeStyle() {

        // Highlights the active sort button, then reloads from the server, because sorting is done
        // by the request's sortType rather than on the device.
        switch (sortType) {
            case 0:
                //默认排序
                timeSearchBtn.setTextColor(getResources().getColor(R.color.blue_dark));
                priceSearchBtn.setTextColor(getResources().getColor(R.color.black_text));
                break;
            case 1:
                timeSearchBtn.setTextColor(getResources().getColor(R.color.black_text));
                priceSearchBtn.setTextColor(getResources().getColor(R.color.blue_4285f4));
                break;
        }
        //调接口排序
        getFlights();
    }

    @Override
    public void initView() {
        super.initView();
        mContext = this;
        cheapFlightRecycle = findViewById(R.id.cheapflightsRecycle);
        lowPriceCandleRecy = findViewById(R.id.lowPriceCandleRecy);
        timeSearchBtn = findViewById(R.id.timeSearchBtn);
        priceSearchBtn = findViewById(R.id.priceSearchBtn);
        bottomSearchLayout = findViewById(R.id.bottomSearchLayout);
        bakcBtn = findViewById(R.id.backBtn);
        titleText = findViewById(R.id.titleText);
        moreDateBtn = findViewById(R.id.moreDateBtn);
        flightList = new ArrayList<>();
        calenModelList = new ArrayList<>();
        mInFlightsBeanList = new ArrayList<>();
        candleList = new ArrayList<>();
        minDate = new Date();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        bottomSearchLayout.setVisibility(View.GONE);

        try {
            // Formatting and re-parsing drops the time of day, so a depart date equal to today is
            // not judged earlier than minDate in initTopCandle.
            minDate = dateFormat.parse(dateFormat.format(minDate));
            // maxDate comes from SimpleDateUtil applied to today; initTopCandle moves both bounds
            // when the depart date falls outside them.
            String afterCurDate = SimpleDateUtil.getAfterCurDate(minDate);
            Date date = dateFormat.parse(afterCurDate);
            maxDate = date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        moreDateBtn.setOnClickListener(this);
        bakcBtn.setOnClickListener(this);
        timeSearchBtn.setOnClickListener(this);
        priceSearchBtn.setOnClickListener(this);
        // Both adapters are created here over empty lists so the RecyclerViews have adapters
        // before any data arrives.
        initAdapter();
        initLowCalenAdapter();
    }

    private void initLowCalenAdapter() {
        LinearLayoutManager candleManager = new LinearLayoutManager(this);
        candleManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        candleManager.setSmoothScrollbarEnabled(true);
        candleManager.setAutoMeasureEnabled(true);
        lowPriceCandleRecy.setNestedScrollingEnabled(false);
        lowPriceCandleRecy.setHasFixedSize(true);
        lowPriceCandleRecy.setLayoutManager(candleManager);

        // Builds a new adapter over calenModelList; the strip builders call this again after
        // refilling the list.
        canAdapter = new UniversalAdapter<CalenModel>(mContext, calenModelList, R.layout.low_price_candel_item) {
            @Override
            public void convert(ViewHolder holder, CalenModel model) {

                if (model == null) {
                    return;
                }

                LinearLayout lowPriceLayout = holder.getView(R.id.lowPriceLayout);
                TextView weekText1 = holder.getView(R.id.weekText1);
                TextView dayText1 = holder.getView(R.id.dayText1);
                TextView priceText = holder.getView(R.id.priceText1);
                String deptdate = model.getDeptdate();
                String dayName = SimpleDateUtil.getDayName(deptdate);

                weekText1.setText(dayName == null ? "" : dayName);
                String price = model.getPrice();
                priceText.setText(price == null ? "" : "￥ " + price);
                String day = "";
                // For a "yyyy-MM-dd" value the third part after splitting on "-" is the day of
                // month; any other shape leaves day empty.
                if (deptdate != null && !"".equals(deptdate)) {
                    if (deptdate.contains("-")) {
                        String[] split = deptdate.split("-");
                        if (split.length == 3) {
                            day = split[2];
                        }
                    }
                }

                // The selected cell shows year and month instead of the day, so the strip tells
                // which month the window is in.
                if (model.isSetChecked()) {
                    lowPriceLayout.setBackgroundResource(R.drawable.shape_corn_trainst);
                    dayText1.setText(SimpleDateUtil.getYearAndMonth(deptdate));
                } else {
                    dayText1.setText(day);
                    lowPriceLayout.setBackgroundResource(R.drawable.shape_corn_trainst_unselected);
                }


                lowPriceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the already selected cell does nothing; otherwise the single
                        // checked flag moves here, the strip scrolls to it and flights reload for
                        // this date without rebuilding the window.
                        if (model.isSetChecked()) {
                            return;
                        }
                        clearAll();
                        model.setSetChecked(true);
                        scrollToPosition();
                        canAdapter.notifyDataSetChanged();
                        //联动选中时间的航班
                        String deptdate = model.getDeptdate();
                        // Only flightParams changes here; initTopCandle is not called because the
                        // clicked date already lies inside the window.
                        flightParams.setDepartDate(deptdate);
                        //加载数据
                        getFlights();
                    }
                });
            }
        };
        lowPriceCandleRecy.setAdapter(canAdapter);
    }

    /**
     * 选择需要跳转的日期
     */
    private void showSelectDate() {

        // Opens the calendar as a bottom sheet with dimmed background; the views are wired each
        // time convertView runs.
        NiceDialog.init().setLayoutId(R.layout.go_on_date_select_layout).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                Button closeBtn = holder.getView(R.id.closeBtn);
                Button confirmBtn = holder.getView(R.id.confirmBtn);
                CalendarList carListView = holder.getView(R.id.calendarList);
                completLayout = holder.getView(R.id.completLayout);
                String departDate = flightParams.getDepartDate();
                // Seeding the pending date with the current one means confirming without picking a
                // day reloads the same date.
                pendingDepartDate = departDate;
                // Pre-selects the current depart date in the calendar.
                carListView.callBackDate(carListView.getCurDateBean(departDate), null);

                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        flightParams.setDepartDate(pendingDepartDate);
                        // initTopCandle must run before getLowPriceCalen, because the strip is
                        // rebuilt from the candleList that initTopCandle computes, possibly for a
                        // moved window.
                        initTopCandle();
                        //重新调接口
                        getLowPriceCalen();
                        getFlights();
                    }
                });
                carListView.setOnDateSelected(FlightlistsOutActivity.this);

                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).setDimAmount(0.3f).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
    }

    //清理数据
    private void clearAll() {
        // Unchecks the first checked cell and stops, which is enough while at most one cell is
        // checked at a time.
        if (calenModelList == null || calenModelList.size() == 0) {
            return;
        }
        for (CalenModel candleModel : calenModelList) {
            if (candleModel.isSetChecked()) {
                candleModel.setSetChecked(false);
                break;
            }
        }
    }

    //初始化航班列表
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cheapFlightRecycle.setLayoutManager(layoutManager);
        // Each row shows times and cities from the outbound trip, airline labels, a nested segment
        // list and the adult price.
        mAdapter = new UniversalAdapter<FlightListBean>(mContext, mInFlightsBeanList, R.layout.intent_flight_item_layout) {
            @Override
            public void convert(ViewHolder holder, final FlightListBean model) {

                if (model != null) {
                    TextView startTimeText = holder.getView(R.id.startTimeText);
                    TextView startAirportText = holder.getView(R.id.startAirportText);
                    TextView airDesc = holder.getView(R.id.airDesc);
                    TextView endTimeText = holder.getView(R.id.endTimeText);
                    TextView endAirportText = holder.getView(R.id.endAirportText);
                    TextView priceText = holder.getView(R.id.priceText);
                    TextView flightStatusText = holder.getView(R.id.flightStatusText);
                    RecyclerView segmentRecy = holder.getView(R.id.segmentRecy);
                    GotripBean gotrip = model.getGotrip();
                    LinearLayout flightItemLayout = holder.getView(R.id.flightItemLayout);
                    // Without a trip the time, city, airline and segment views are left unbound
                    // for this row.
                    if (gotrip != null) {
                        String startTime = gotrip.getStartTime();
                        String endTime = gotrip.getEndTime();
                        String startCityName = gotrip.getStartCityName();
                        String endCityName = gotrip.getEndCityName();
                        startTimeText.setText(startTime == null || "".equals(startTime) ? "--" : SimpleDateUtil.getHHmmss(startTime));
                        endTimeText.setText(endTime == null || "".equals(endTime) ? "--" : SimpleDateUtil.getHHmmss(endTime));
                        startAirportText.setText(startCityName == null ? "--" : startCityName);
                        endAirportText.setText(endCityName == null ? "--" : endCityName);
                        //segmentList
                        List<SegmentsBean> segmentsList = new ArrayList<>();
                        segmentsList = gotrip.getSegments();
                        // With two or more segments the status text is shown and the airline label
                        // joins the first two segments' name and code with "|"; otherwise it shows
                        // only the first segment's.
                        if (segmentsList.size() > 1) {
                        flightStatusText.setVisibility(View.VISIBLE);
                            airDesc.setText(segmentsList.get(0).getAircompanyName()+segmentsList.get(0).getAircompanyCode()+"|"+segmentsList.get(1).getAircompanyName()+segmentsList.get(1).getAircompanyCode());
                        }else {
                            flightStatusText.setVisibility(View.GONE);
                            airDesc.setText(segmentsList.get(0).getAircompanyName()+segmentsList.get(0).getAircompanyCode());
                        }
                        LinearLayoutManager segmentManager = new LinearLayoutManager(mContext);
                        segmentManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        segmentRecy.setLayoutManager(segmentManager);
                        // A new horizontal adapter per row lists every segment's airports (with
                        // terminal appended when present) and times, using "--" for missing
                        // values.
                        segmentRecy.setAdapter(new UniversalAdapter<SegmentsBean>(mContext, segmentsList, R.layout.segments_item_layout) {
                            @Override
                            public void convert(ViewHolder holder, SegmentsBean model) {
                                if (model != null) {
                                    TextView startAirportText = holder.getView(R.id.startAirportText);
                                    TextView startTimeText = holder.getView(R.id.startTimeText);
                                    TextView endAirportText = holder.getView(R.id.endAirportText);
                                    TextView endTimeText = holder.getView(R.id.endTimeText);
                                    String departAirportName = model.getDepartAirportName();
                                    String arriveAirportName = model.getArriveAirportName();
                                    String departTime = model.getDepartTime();
                                    String arriveTime = model.getArriveTime();
                                    String arriveTerminal = model.getArriveTerminal();
                                    String departTerminal = model.getDepartTerminal();

                                    startAirportText.setText(departAirportName == null ? "--" : departAirportName + (departTerminal == null ? "" : " " + departTerminal));
                                    endAirportText.setText(arriveAirportName == null ? "--" : arriveAirportName + (arriveTerminal == null ? "" : " " + arriveTerminal));
                                    startTimeText.setText(departTime == null ? "--" : departTime);
                                    endTimeText.setText(arriveTime == null ? "--" : arriveTime);

                                }
                            }
                        });
                    }

                    // The adult fare is cast to int, which truncates: 1234.9 is shown as "1234".
                    AdultBean adult = model.getPriceInfo().getAdult();
                    if (adult != null) {
                        float price = adult.getPrice();
                        priceText.setText("" + (int) price);
                    }

                    flightItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes a summary of the tapped row to the booking screen: session
                            // id, cities, adult price and tax, and the first segment's departure
                            // time, plus the flag "internation" set to "1".
                            Intent intent = new Intent(mContext, BookFlightTickActivity.class);
                            Bundle bundle = new Bundle();
                            InternationalModel internationalModel = new InternationalModel();
                            internationalModel.setSessionId(model.getSessionId());
                            internationalModel.setDepartCityName(model.getGotrip().getStartCityName());
                            internationalModel.setArriveCityName(model.getGotrip().getEndCityName());
                            internationalModel.setAdultPrice(model.getPriceInfo().getAdult().getPrice());
                            internationalModel.setTax(model.getPriceInfo().getAdult().getTax());
                            internationalModel.setDepartTime(model.getGotrip().getSegments().get(0).getDepartTime());

                            bundle.putSerializable("model", internationalModel);
                            intent.putExtras(bundle);
                            intent.putExtra("internation", "1");
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        cheapFlightRecycle.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();

        // Without an intent or extras nothing is loaded and flightParams stays null.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }
        // The rest of this method reads route codes and the date from these params.
        flightParams = (FlightParams) bundle.getSerializable("flightParams");
        //设置标题
        titleText.setText(flightParams.getDepartAirportName() + " - " + flightParams.getArriveAirportName());
        //设置顶部日历
        initTopCandle();
        //调用接口
        getFlights();
        //加载机票日历
        getLowPriceCalen();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Works out the date window for the top strip. If the depart date is later than maxDate or
     * earlier than minDate, the
     * window moves: minDate becomes the depart date and maxDate is worked out from it. Otherwise
     * the window still starts at minDate.
     */
    private void initTopCandle() {
        // Nothing is computed until initData has set flightParams.
        if (flightParams == null) {
            return;
        }
        String departDate = flightParams.getDepartDate();
        try {
            Date date = dateFormat.parse(departDate);
            if (date.getTime() > maxDate.getTime() || date.getTime() < minDate.getTime()) {
                String afterCurDate = SimpleDateUtil.getAfterCurDate(date);
                maxDate = dateFormat.parse(afterCurDate);
                minDate = date;
            }
            // When the depart date is inside the window the strip still starts at minDate, so a
            // day later in the window is not moved to the front; a parse failure leaves candleList
            // as it was.
            candleList = SimpleDateUtil.getPerDay(minDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //获取查询航班列表
    private void getFlights() {
        // A loading indicator is shown; the success, failure and onErrorCode callbacks hide it.
        showLoading("加载中....");
        Map<String, Object> params = new HashMap<>();
        // Clearing empties the list the current adapter is bound to, so stale rows are gone from
        // its data before the new response arrives.
        if (mInFlightsBeanList != null && mInFlightsBeanList.size() > 0) {
            mInFlightsBeanList.clear();
        }
        // The date sent is whatever flightParams holds at call time, so callers update it first.
        params.put("sortType", sortType == 0 ? "10" : "20");
        params.put("departCityCode", flightParams.getDepartAirportCode());
        params.put("arriveCityCode", flightParams.getArriveAirportCode());
        params.put("departDate", flightParams.getDepartDate());
        Map<String, Object> requestParams = ParamsUtils.requestTravel("YOUR_APP_KEY", "YOUR_APP_SECRET", params);
        // The reply comes back through getInteFlightListOk or getInteFlightListFail.
        flightPrensent.getInteFlightList(requestParams);
    }

    @Override
    protected FlightPrensent createPresenter() {
        // getFlights sends requests through this stored reference.
        flightPrensent = new FlightPrensent(this);
        return flightPrensent;
    }

    @Override
    protected int getLayoutId() {
        // initView looks up its views by id in this layout.
        return R.layout.cheap_flight_layout;
    }


    @Override
    public void getFlightCityListOk(FlightCityModel model) {

    }

    @Override
    public void getFlightCityListFail(String msg) {

    }

    @Override
    public void getFlightStationOk(FlyStationModel model) {

    }

    @Override
    public void getFlightStationFail(String msg) {

    }

    @Override
    public void getCheapFlightListOk(FlightCityModel model) {
        // Only the loading indicator is handled; the model is not used.
        hideLoading();
    }


    @Override
    public void getCheapFlightListFail(String msg) {

        hideLoading();
        ToastUtil.error(mContext, msg);
    }

    @Override
    public void getFlightListOk(FlightListModel model) {
        hideLoading();
        // Stores the response list and session id, then rebuilds the flight adapter from the
        // current mInFlightsBeanList.
        if (flightList != null && flightList.size() > 0) {
            flightList.clear();
        }
        if (model != null) {
            flightList = model.getFlightList();
            sessionid = model.getSessionId();
        }
        initAdapter();
    }

    @Override
    public void getFlightListFail(String msg) {
        hideLoading();
        showError(msg);
    }

    private void getLowPriceCalen() {
        // Builds strip cells without prices from candleList alone, marking the one equal to the
        // depart date as checked.
        if (calenModelList != null && calenModelList.size() > 0) {
            calenModelList.clear();
        }

        for (String s : candleList) {
            CalenModel calenModel = new CalenModel();
            calenModel.setDeptdate(s);
            // If the depart date is not in the window no cell is checked and scrollToPosition
            // falls back to the first cell.
            if (flightParams.getDepartDate().equals(s)) {
                calenModel.setSetChecked(true);
            }
            this.calenModelList.add(calenModel);
        }
        // The adapter is recreated before scrolling so the scroll targets the freshly built cells.
        initLowCalenAdapter();
        scrollToPosition();
    }

    @Override
    public void getLowPriceCalenOk(LowPriceCalendar calendar) {

        // A null reply leaves the current strip untouched.
        if (calendar == null) {
            return;
        }

        List<CalenModel> calendarList = calendar.getList();
        // An empty window returns after clearing, leaving calenModelList empty.
        if (calenModelList != null && calenModelList.size() > 0) {
            calenModelList.clear();
        }
        if (candleList == null || candleList.size() == 0) {
            return;
        }

        // With no server entries the strip is rebuilt without prices, the same way
        // getLowPriceCalen does it.
        if (calendarList == null || calendarList.size() == 0) {
            for (String s : candleList) {
                CalenModel calenModel = new CalenModel();
                calenModel.setDeptdate(s);
                if (flightParams.getDepartDate().equals(s)) {
                    calenModel.setSetChecked(true);
                }
                this.calenModelList.add(calenModel);
            }
            initLowCalenAdapter();
            scrollToPosition();
            return;
        }

        // Keeps candleList order: each window date takes the first server entry with the same
        // deptdate, or a blank cell; server entries for dates outside the window are dropped.
        for (int i = 0; i < candleList.size(); i++) {
            String s = candleList.get(i);
            boolean isAdd = false;
            for (int j = 0; j < calendarList.size(); j++) {
                CalenModel calenModel = calendarList.get(j);
                // Server cells are reused as they are, so their price shows in the strip and the
                // checked flag is set on that object.
                if (s.equals(calenModel.getDeptdate())) {
                    if (flightParams.getDepartDate().equals(s)) {
                        calenModel.setSetChecked(true);
                    }
                    calenModelList.add(calenModel);
                    isAdd = true;
                    break;
                }
            }

            // Dates the server did not return still get a cell, so the strip always has one cell
            // per window date.
            if (!isAdd) {
                CalenModel calenModel = new CalenModel();
                calenModel.setDeptdate(s);
                if (flightParams.getDepartDate().equals(s)) {
                    calenModel.setSetChecked(true);
                }
                this.calenModelList.add(calenModel);
            }
        }
        // Rebuilding the adapter here picks up the merged cells; the scroll then brings the
        // checked date into view.
        initLowCalenAdapter();
        scrollToPosition();
    }

    //滚动到指定位置
    private void scrollToPosition() {
        // Finds the first checked cell; if none is checked the strip scrolls to position 0.
        if (calenModelList == null || calenModelList.size() == 0) {
            return;
        }
        int pos = 0;
        for (int i = 0; i < calenModelList.size(); i++) {
            CalenModel calenModel = calenModelList.get(i);
            if (calenModel.isSetChecked()) {
                pos = i;
                break;
            }
        }
        lowPriceCandleRecy.smoothScrollToPosition(pos);
    }

    @Override
    public void getInteFlightListOk(InteFlightList model) {
        hideLoading();
        if (model != null) {
            // The response list replaces the field, so initAdapter must build a new adapter bound
            // to it.
            mInFlightsBeanList = model.getFlightList();
        }
        initAdapter();
    }

    @Override
    public void getInteFlightListFail(String msg) {
        hideLoading();
        showError(msg);
    }

    /**
     * Failure leaves the strip with the cells already built locally.
     */
    @Override
    public void getLowPriceCalenFail(String msg) {
    }

    @Override
    public void onErrorCode(BaseModel model) {
        // Refreshing the adapter after an error shows the list that getFlights cleared, so old
        // rows are not left on screen.
        hideLoading();
        super.onErrorCode(model);
        showError(model.getErrMsg());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Range selection from the calendar is not used; only singleSelected feeds the dialog's
     * pending date.
     */
    @Override
    public void selected(String startDay, String endDay) {

    }

    @Override
    public void cancleSelected() {

    }

    @Override
    public void singleSelected(String startDay) {
        // This only stores the picked day. Flights and the strip reload when the dialog's confirm
        // button is pressed, which also copies the picked day into flightParams. The close button
        // just dismisses, so a day picked before closing is dropped.
        pendingDepartDate = startDay;
    }
}
