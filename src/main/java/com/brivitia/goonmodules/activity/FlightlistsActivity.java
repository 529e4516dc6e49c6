/*
 * Shows the flights found for the route and depart date passed in the intent's "flightParams"
 * extra, with a horizontal strip of candidate dates and prices above the list. initData reads
 * those params, builds the date window through initTopCandle, then asks the presenter for the
 * flight list and the low-price calendar. The presenter answers through the FlightView callbacks:
 * getFlightListOk refills the flight list and getLowPriceCalenOk merges the calendar reply into
 * the strip, and each rebuilds its adapter. Choosing a date in the strip or confirming one in the
 * bottom dialog writes the depart date into flightParams and reloads, and the time and price
 * buttons change sortType and reload. Both request builders read flightParams, so it has to be set
 * before any load runs.
 */
package com.brivitia.goonmodules.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.brivitia.goonmodules.model.CalenModel;
import com.brivitia.goonmodules.model.FlightCityModel;
import com.brivitia.goonmodules.model.FlightListModel;
import com.brivitia.goonmodules.model.FlightMode;
import com.brivitia.goonmodules.model.FlightParams;
import com.brivitia.goonmodules.model.FlyStationModel;
import com.brivitia.goonmodules.model.InteFlightList;
import com.brivitia.goonmodules.model.LowCabin;
import com.brivitia.goonmodules.model.LowPriceCalendar;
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
 * Registered as the click listener for the header buttons, as the presenter's view callback and as
 * the calendar dialog's date listener.
 */
public class FlightlistsActivity extends BaseMVPActivity<FlightPrensent> implements View.OnClickListener,FlightView, CalendarList.OnDateSelected{
    private RecyclerView cheapFlightRecycle;
    private Context mContext;
    private FlightPrensent flightPrensent;
    private UniversalAdapter<FlightMode> mAdapter;
    /**
     * Cleared by getFlights before each request and replaced by the list from each successful
     * flight reply.
     */
    private List<FlightMode> flightList;
    private Button bakcBtn;
    private TextView titleText;
    //当前排序方式 0时间升序 1 价格升序
    private int sortType;
    private Button timeSearchBtn;
    private Button priceSearchBtn;
    private RecyclerView lowPriceCandleRecy;
    /**
     * minDate and maxDate bound the date strip. initTopCandle moves them only when the depart date
     * falls outside this range.
     */
    private Date minDate;//当前最小日期
    private Date maxDate;//当前最大日期
    private Button moreDateBtn;
    //头部展示的日期
    private List<String> candleList;
    private RelativeLayout completLayout;
    private SimpleDateFormat dateFormat;
    /**
     * Route, depart date and cabin filter read by every request. The strip and the dialog change
     * only its depart date.
     */
    private FlightParams flightParams;
    private UniversalAdapter<CalenModel> canAdapter;
    /**
     * Holds one entry per candleList date, in candleList order. clearAll and the strip's click
     * handler keep at most one entry checked.
     */
    private List<CalenModel> calenModelList;
    /**
     * Taken from the latest flight reply. It is needed, together with a flight number, to open
     * ShippingSpaceActivity.
     */
    private  String sessionid;
    /**
     * Date picked in the dialog but not yet confirmed. The confirm button copies it into
     * flightParams.
     */
    private String pendingDepartDate;
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.moreDateBtn) {
            showSelectDate();
        } else if (id == R.id.priceSearchBtn) {
            //价格
            if (sortType==1){
                return;
            }
            sortType=1;
            changeStyle();
        } else if (id == R.id.timeSearchBtn) {
            //时间
            if (sortType==0){
                return;
            }
            sortType=0;
            changeStyle();
        }
    }

    /**
     * Recolors the two sort buttons for the new sortType and then reloads from the server. Sorting
     * is never done locally.
     */
    private void changeStyle() {
        switch (sortType){
            case 0:
                timeSearchBtn.setTextColor(getResources().getColor(R.color.blue_dark));
                priceSearchBtn.setTextColor(getResources().getColor(R.color.black_text));
                break;
            case  1:
                timeSearchBtn.setTextColor(getResources().getColor(R.color.black_text));
                priceSearchBtn.setTextColor(getResources().getColor(R.color.blue_4285f4));
                break;
        }
        getFlights();
    }

    @Override
    public void initView() {
        super.initView();
        mContext=this;
        cheapFlightRecycle= findViewById(R.id.cheapflightsRecycle);
        lowPriceCandleRecy= findViewById(R.id.lowPriceCandleRecy);
        timeSearchBtn= findViewById(R.id.timeSearchBtn);
        priceSearchBtn= findViewById(R.id.priceSearchBtn);
        bakcBtn= findViewById(R.id.backBtn);
        titleText= findViewById(R.id.titleText);
        moreDateBtn = findViewById(R.id.moreDateBtn);
        flightList=new ArrayList<>();
        calenModelList=new ArrayList<>();
        candleList=new ArrayList<>();
        minDate=new Date();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Formatting today with a date-only pattern and parsing it back drops the time of day.
            // minDate therefore starts at midnight, and the comparisons in initTopCandle work on
            // whole days.
            minDate=dateFormat.parse(dateFormat.format(minDate));
            // maxDate is the date that getAfterCurDate returns for minDate. getLowPriceCalen sends
            // that same value as enddate.
            maxDate=dateFormat.parse(SimpleDateUtil.getAfterCurDate(minDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        moreDateBtn.setOnClickListener(this);
        bakcBtn.setOnClickListener(this);
        timeSearchBtn.setOnClickListener(this);
        priceSearchBtn.setOnClickListener(this);
        // Both adapters start over the empty lists. The reply callbacks rebuild them later.
        initAdapter();
        initLowCalenAdapter();
    }

    /**
     * Builds a new adapter over the current calenModelList on each call. getLowPriceCalenOk calls
     * it after refilling that list.
     */
    private void initLowCalenAdapter() {
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        mgr.setSmoothScrollbarEnabled(true);
        mgr.setAutoMeasureEnabled(true);
        lowPriceCandleRecy.setNestedScrollingEnabled(false);
        lowPriceCandleRecy.setHasFixedSize(true);
        lowPriceCandleRecy.setLayoutManager(mgr);
        canAdapter=new UniversalAdapter<CalenModel>(mContext,calenModelList,R.layout.low_price_candel_item) {
            @Override
            public void convert(ViewHolder viewHolder,final CalenModel model) {
                // The strip cell shows the weekday, the price and either the day number or, when
                // checked, the year and month.
                if (model==null){
                    return;
                }
                LinearLayout lowPriceLayout= viewHolder.getView(R.id.lowPriceLayout);
                TextView weekText= viewHolder.getView(R.id.weekText1);
                TextView dayText= viewHolder.getView(R.id.dayText1);
                TextView priceText= viewHolder.getView(R.id.priceText1);
                //日期
                String deptdate = model.getDeptdate();
                String dayName = SimpleDateUtil.getDayName(deptdate);
                dayName = dayName == null ? "" : dayName;
                weekText.setText(dayName);
                //价格
                String price = model.getPrice();
                // A missing price shows nothing. Otherwise the yuan sign is prefixed, so "520" is
                // shown as "￥520".
                price = price == null ? "" : "￥" + price;
                priceText.setText(price);
                String day = "";
                if (deptdate!=null && !"".equals(deptdate)){
                    // Only a three-part dash-separated date yields a day number. For a date ending
                    // in "-07" the cell shows "07", and any other form leaves the day text empty.
                    if (deptdate.contains("-") && deptdate.split("-").length==3){
                        day = deptdate.split("-")[2];
                    }
                }
                if (model.isSetChecked()){
                    lowPriceLayout.setBackgroundResource(R.drawable.shape_corn_trainst);
                    //已经选中
                    dayText.setText(SimpleDateUtil.getYearAndMonth(deptdate));
                }else {
                    //日期
                    dayText.setText(day);
                    //没选中
                    lowPriceLayout.setBackgroundResource(R.drawable.shape_corn_trainst_unselected);
                }
                lowPriceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the checked cell does nothing. Otherwise clearAll unchecks the
                        // old cell before this one is checked, so scrollToPosition finds the new
                        // cell.
                        if (model.isSetChecked()){
                            return;
                        }
                        clearAll();
                        model.setSetChecked(true);
                        scrollToPosition();
                        canAdapter.notifyDataSetChanged();
                        String deptdate = model.getDeptdate();
                        // Only the depart date changes here. The window and calendar are not
                        // refetched, because the tapped date already lies inside candleList.
                        flightParams.setDepartDate(deptdate);
                        getFlights();
                    }
                });
            }
        };
        lowPriceCandleRecy.setAdapter(canAdapter);

    }

    /**
     * Opens a bottom dialog with a calendar. A date takes effect only through the confirm button;
     * closing the dialog leaves flightParams unchanged.
     */
    private void showSelectDate() {
        NiceDialog.init()
                .setLayoutId(R.layout.go_on_date_select_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                        Button closeBtn= holder.getView(R.id.closeBtn);
                        Button confirmBtn= holder.getView(R.id.confirmBtn);
                        CalendarList calendarList= holder.getView(R.id.calendarList);
                        completLayout = holder.getView(R.id.completLayout);
                        String defaultDate=flightParams.getDepartDate();
                        // Resetting the pending date each time the dialog opens means a confirm
                        // without a new pick reloads the current date.
                        pendingDepartDate=defaultDate;
                        calendarList.callBackDate(calendarList.getCurDateBean(defaultDate),null);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                flightParams.setDepartDate(pendingDepartDate);
                                // initTopCandle must run first, because getLowPriceCalen sends
                                // minDate and the reply is merged against candleList. The date
                                // picked in the calendar is kept by singleSelected and stored in
                                // flightParams here. Closing drops it and reloads nothing.
                                initTopCandle();
                                //获取最新的日历列表数据
                                getLowPriceCalen();
                                //根据选择日期重新机票列表信息
                                getFlights();
                            }
                        });
                        // Picks in the calendar arrive through singleSelected and are stored in
                        // pendingDepartDate.
                        calendarList.setOnDateSelected(FlightlistsActivity.this);
                        closeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
     * Stops at the first checked entry, which relies on at most one entry being checked.
     */
    private void clearAll() {
       //清空已选日期
        if (calenModelList==null || calenModelList.size()==0){
            return;
        }
        for (CalenModel model:calenModelList) {
            if (model.isSetChecked()){
                model.setSetChecked(false);
                break;
            }
        }
    }

    /**
     * Called again on every flight reply, so the new adapter is built over whatever list
     * flightList holds at that moment.
     */
    private void initAdapter() {
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        cheapFlightRecycle.setLayoutManager(mgr);
        mAdapter = new UniversalAdapter<FlightMode>(mContext,flightList,R.layout.item_flight_list) {
            @Override
            public void convert(ViewHolder viewHolder, final FlightMode model) {
                if (model==null){
                    return;
                }
                TextView startTimeText= viewHolder.getView(R.id.startTimeText);
                TextView startAirportText = viewHolder.getView(R.id.startAirportText);
                TextView airDesc= viewHolder.getView(R.id.airDesc);
                TextView endTimeText= viewHolder.getView(R.id.endTimeText);
                TextView endAirportText = viewHolder.getView(R.id.endAirportText);
                TextView priceText = viewHolder.getView(R.id.priceText);
                TextView discountText = viewHolder.getView(R.id.discountText);
                LinearLayout flightItemLayout= viewHolder.getView(R.id.flightItemLayout);

                String departTime = model.getDepartTime();
                String arriveTime = model.getArriveTime();

                LowCabin lowCabin = model.getLowCabin();
                if (lowCabin!=null){
                    int cabinPrice = lowCabin.getCabinPrice();
                    float discount = lowCabin.getDiscount();
                    String cabinName = lowCabin.getCabinName();
                    priceText.setText(cabinPrice+"");
                    // A discount of 10 or more shows only the cabin name. Below that, a discount
                    // of 8.5 shows "8.5折" followed by the cabin name.
                    if (discount>=10){
                        discountText.setText(cabinName);
                    }else {
                        discountText.setText(discount+"折"+cabinName);
                    }
                }
                String departAirportName = model.getDepartAirportName();
                String arriveAirportName = model.getArriveAirportName();
                String airlineName = model.getAirlineName();
                String arriveAirportTerminal = model.getArriveAirportTerminal();
                String departAirportTerminal = model.getDepartAirportTerminal();
                String meal = model.getMeal();

                String craftType = model.getCraftType();
                airDesc.setText(airlineName+model.getAirlineCode()+craftType+" | "+meal);
                // Missing times show "--".
                startTimeText.setText(departTime==null?"--":departTime);
                endTimeText.setText(arriveTime==null?"--":arriveTime);
                // A missing airport name shows "--". The terminal is added after a space only when
                // it is present.
                startAirportText.setText(departAirportName==null?"--":departAirportName+(departAirportTerminal==null?"":" "+departAirportTerminal));
                endAirportText.setText(arriveAirportName==null?"--":arriveAirportName+(arriveAirportTerminal==null?"":" "+arriveAirportTerminal));
                //进入舱位选择界面
                flightItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String flightNo = model.getFlightNo();
                        // Both the flight number and the session id from the last reply are
                        // needed. If either is missing, a warning toast appears and nothing opens.
                        if (flightNo==null || "".equals(flightNo)||sessionid==null||"".equals(sessionid)){
                            ToastUtil.warning(mContext,"缺少必要参数");
                            return;
                        }
                        Intent intent=new Intent(mContext,ShippingSpaceActivity.class);
                        intent.putExtra("sessionId",sessionid);
                        intent.putExtra("flightNo",flightNo);
                        startActivity(intent);
                    }
                });
            }
        };
        cheapFlightRecycle.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent==null){
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle==null){
            return;
        }
        flightParams= (FlightParams) bundle.getSerializable("flightParams");
        titleText.setText(flightParams.getDepartAirportName()+" - "+flightParams.getArriveAirportName());
        //获取头部的日历数据
        initTopCandle();
        //根据条件搜索机票列表
        getFlights();
        //获取最小时间最大时间内的所有日历列表数据
        getLowPriceCalen();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Moves the date window when the depart date is later than maxDate or earlier than minDate.
     * The window then starts at the depart date, and maxDate is recomputed from it. candleList is
     * rebuilt from minDate on every call.
     */
    private void initTopCandle() {
        if (flightParams==null){
            return;
        }
        String departDate = flightParams.getDepartDate();
        try {
            Date departDateDate = dateFormat.parse(departDate);
            // Only a depart date strictly after maxDate or strictly before minDate moves the
            // window. Suppose the window starts today and the depart date lies past maxDate.
            // minDate then becomes the depart date, and maxDate becomes getAfterCurDate of it.
            if (departDateDate.getTime()-maxDate.getTime()>0 || departDateDate.getTime()<minDate.getTime()){
                //当前选择的时间大于当前日历列表最大时间
                String afterCurDate = SimpleDateUtil.getAfterCurDate(departDateDate);
                maxDate=dateFormat.parse(afterCurDate);
                minDate=departDateDate;
            }
            // getLowPriceCalenOk compares these strings with equals against the depart date and
            // the reply dates. A cell is checked or matched only when the strings are identical.
            candleList = SimpleDateUtil.getPerDay(minDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests prices from minDate to getAfterCurDate(minDate), which is the same span that
     * initTopCandle sets for the window. The city codes are the airport codes from flightParams.
     */
    private void getLowPriceCalen() {
        Map<String,Object> params=new HashMap<>();
        params.put("orgcitycode", flightParams.getDepartAirportCode());
        params.put("dstcitycode",flightParams.getArriveAirportCode());
        String min=dateFormat.format(minDate);
        params.put("deptdate",min);
        String max=SimpleDateUtil.getAfterCurDate(minDate);
        params.put("enddate",max);
        Map<String,Object> Map=ParamsUtils.requestTravel("YOUR_APP_ID","YOUR_APP_SECRET",params);
        // The reply arrives in getLowPriceCalenOk, and a failure arrives in getLowPriceCalenFail.
        flightPrensent.getLowPriceCalendar(Map);
    }

    private void getFlights() {
        // The loading view is hidden again by getFlightListOk, getFlightListFail or onErrorCode.
        showLoading("加载中....");
        if (flightList!=null && flightList.size()>0){
            flightList.clear();
        }
        Map<String,Object> params=new HashMap<>();
        // The cabin filter is sent only when flightParams has a non-empty flight type code.
        if (!TextUtils.isEmpty(flightParams.getFlightTypeCode())){
            params.put("cabinCode", flightParams.getFlightTypeCode());
        }
        // sortType 0 sends "10", and any other value sends "20".
        params.put("sortType",sortType==0?"10":"20");
        params.put("departAirportCode", flightParams.getDepartAirportCode());
        params.put("arriveAirportCode",flightParams.getArriveAirportCode());
        params.put("departDate",flightParams.getDepartDate());
        // Wraps the query through ParamsUtils.requestTravel before it is handed to the presenter.
        Map<String,Object> Map=ParamsUtils.requestTravel("YOUR_APP_ID","YOUR_APP_SECRET",params);
        flightPrensent.getFlightList(Map);
    }

    @Override
    protected FlightPrensent createPresenter() {
        // The reference is kept so that getFlights and getLowPriceCalen can issue requests.
        flightPrensent=new FlightPrensent(this);
        return flightPrensent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flight_lists;
    }

    @Override
    public void getCheapFlightListOk(FlightCityModel model) {
        hideLoading();
    }

    @Override
    public void getCheapFlightListFail(String msg) {
        hideLoading();
        ToastUtil.error(mContext,msg);
    }

    @Override
    public void getFlightListOk(FlightListModel model) {
       hideLoading();
        if (model!=null){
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

    @Override
    public void getLowPriceCalenOk(LowPriceCalendar model) {
        // A null reply keeps the previous strip untouched.
        if (model==null){
            return;
        }
        List<CalenModel> list = model.getList();
        if (calenModelList!=null && calenModelList.size()>0){
            calenModelList.clear();
        }
        // With no candidate dates, the strip stays empty because the list was already cleared
        // above.
        if (candleList==null || candleList.size()==0){
            return;
        }
        if (list==null || list.size()==0){
           //说明候选日期内都没有机票信息
            //将候选日期封装成模块加入到当前列表
            for (String candle : candleList) {
                CalenModel calenModel = new CalenModel();
                calenModel.setDeptdate(candle);
                String departDate = flightParams.getDepartDate();
                if (departDate.equals(candle)){
                    calenModel.setSetChecked(true);
                }
                calenModelList.add(calenModel);
            }
        }else {
            for (String dates : candleList){
                boolean equals=false;
                for (CalenModel model1 : list) {
                    String deptdate = model1.getDeptdate();
                    if (dates.equals(deptdate)){
                        equals = true;
                        String departDate = flightParams.getDepartDate();
                        if (departDate.equals(dates)){
                            model1.setSetChecked(true);
                        }
                        calenModelList.add(model1);
                        break;
                    }
                }
                if (!equals){
                    CalenModel calenModel = new CalenModel();
                    calenModel.setDeptdate(dates);
                    String departDate = flightParams.getDepartDate();
                    if (departDate.equals(dates)){
                        calenModel.setSetChecked(true);
                    }
                    calenModelList.add(calenModel);
                }
            }
        }
        // The adapter is rebuilt before scrolling, so the scroll runs against the refilled list.
        initLowCalenAdapter();
        scrollToPosition();
    }

    /**
     * Scrolls to the checked cell, or to the first cell when none is checked.
     */
    private void scrollToPosition() {
        if (calenModelList==null || calenModelList.size()==0){
            return;
        }
        int pos=0;
        for (int i = 0; i < calenModelList.size(); i++) {
            CalenModel calenModel = calenModelList.get(i);
            if (calenModel.isSetChecked()){
                pos=i;
                break;
            }
        }
        lowPriceCandleRecy.smoothScrollToPosition(pos);
    }

    @Override
    public void getInteFlightListOk(InteFlightList model) {

    }

    @Override
    public void getInteFlightListFail(String msg) {
    }

    @Override
    public void getLowPriceCalenFail(String msg) {
    }

    @Override
    public void onErrorCode(BaseModel model) {
        hideLoading();
        super.onErrorCode(model);
        showError(model.getErrMsg());
        mAdapter.notifyDataSetChanged();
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

    /**
     * Only keeps the date. The confirm button in the date dialog stores it and reloads.
     */
    @Override
    public void singleSelected(String formatDate) {
        //处理日历选择
        pendingDepartDate=formatDate;
    }

    @Override
    public void selected(String startTime, String endTime) {

    }

    @Override
    public void cancleSelected() {

    }
}
