/*
 * Shows one flight's details and the cabins that can be booked on it. initData reads flightNo and
 * sessionId from the launching intent and calls getFlightDetail, which shows a loading indicator
 * and sends the request through the presenter. The presenter answers through getFlightDetailOk or
 * getFlightDetailFail. On success, initTopView fills the header and stores the departure date,
 * time and city names in fields, and initAdapter then builds the cabin list over the cabins in the
 * response. Each cabin row opens BookFlightTickActivity with the cabin and those stored values, or
 * opens RulesActivity with that cabin's own session id.
 */
package com.brivitia.goonmodules.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.util.SimpleDateUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.model.CabinListBean;
import com.brivitia.goonmodules.model.FlightDetail;
import com.brivitia.goonmodules.model.FlightDetailsBean;
import com.brivitia.goonmodules.model.InsuranceListMode;
import com.brivitia.goonmodules.model.RulesMode;
import com.brivitia.goonmodules.presenter.ShippingSpacePrensent;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.view.ShippSpaceView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShippingSpaceActivity extends BaseMVPActivity<ShippingSpacePrensent> implements ShippSpaceView, View.OnClickListener {


    private Context mContext;
    private Button backBtn;
    private TextView titleText;
    /**
     * 开始时间
     */
    private TextView startTimeText;
    /**
     * 开始地点
     */
    private TextView startAirportText;
    // 中间飞行时间
    private TextView durationText;
    // 终点时间
    private TextView endTimeText;
    // 终点地点
    private TextView endAirportText;
    // 飞机型号和航空
    private TextView airDesc;
    // 经停站和是否提供便餐
    private TextView bootomDesc;
    private RecyclerView shippingSpaceRecycle;
    private UniversalAdapter<CabinListBean> mAdapter;
    /**
     * Starts empty in initView and is replaced by the response's cabin list in getFlightDetailOk
     * before the adapter is built over it.
     */
    private List<CabinListBean> cabinList;
    private ShippingSpacePrensent spacePrensent;
    /**
     * Read from the intent in initData and sent as a request parameter; the same holds for
     * sessionId.
     */
    private String flightNo;
    private String sessionId;
    /**
     * Holds the latest flight detail from the response; initTopView reads the header values from
     * it.
     */
    private FlightDetailsBean flightDetailsBean;
    /**
     * Set in initTopView as the departure date and departure time joined by one space, and null
     * until a detail has arrived; booking clicks read it together with the two city name fields
     * below.
     */
    private String depatDateParams;
    private String depatCityNameParams;
    private String arriveCityNameParams;

    @Override
    public void initView() {
        super.initView();
        mContext = this;
        backBtn = findViewById(R.id.backBtn);
        titleText = findViewById(R.id.titleText);
        startTimeText = findViewById(R.id.startTimeText);
        startAirportText = findViewById(R.id.startAirportText);
        durationText = findViewById(R.id.durationText);
        endTimeText = findViewById(R.id.endTimeText);
        endAirportText = findViewById(R.id.endAirportText);
        airDesc = findViewById(R.id.airDesc);
        bootomDesc = findViewById(R.id.bootomDesc);
        shippingSpaceRecycle = findViewById(R.id.shippingSpaceRecycle);
        cabinList = new ArrayList<>();
        initListener();
    }

    private void initListener() {
        backBtn.setOnClickListener(this);
    }


    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shippingSpaceRecycle.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        shippingSpaceRecycle.setLayoutManager(layoutManager);
        // Binds one cabin per row; convert runs for each row the list shows.
        mAdapter = new UniversalAdapter<CabinListBean>(mContext, cabinList, R.layout.canbin_item_layout) {
            @Override
            public void convert(ViewHolder holder, CabinListBean model) {
                // For example, a discount of 8.5 shows the cabin name followed by " 8.5折", while
                // 10.0 or more shows the name alone. A seat number of "A" is shown as "余票大于9", and
                // any other value is shown as it is.
                TextView priceText = ((TextView) holder.getView(R.id.priceText));
                // 不足十折时显示折扣
                float discount = model.getDiscount();
                ((TextView) holder.getView(R.id.bottomDesc)).setText(discount >= 10.0 ? model.getCabinName() : model.getCabinName() + " " + discount + "折");
                ((TextView) holder.getView(R.id.tickDesc)).setText("余票" + ("A".equals(model.getSeatNum()) ? "大于9" : model.getSeatNum()));
                priceText.setText(String.valueOf(model.getCabinPrice()));
                Button yudingBtn = holder.getView(R.id.yudingBtn);
                yudingBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The departure date and city names are written into the clicked cabin
                        // model itself before it is serialized. The next screen therefore gets
                        // them both inside the "model" extra and as separate extras, and it must
                        // read exactly these keys, including "arriveCityNameParams".
                        model.setDepatDate(depatDateParams);
                        model.setArriveCityName(arriveCityNameParams);
                        model.setDepatCityName(depatCityNameParams);
                        Intent intent = new Intent(mContext, BookFlightTickActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        bundle.putString("depatDate", depatDateParams);
                        bundle.putString("depatCityName", depatCityNameParams);
                        bundle.putString("arriveCityNameParams", arriveCityNameParams);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                TextView ruleText = holder.getView(R.id.tv_rule);
                ruleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, RulesActivity.class);
                        // Uses the session id carried by this cabin, not the activity's sessionId
                        // field.
                        intent.putExtra("sessionId", model.getSessionId());
                        startActivity(intent);
                    }
                });
            }
        };
        shippingSpaceRecycle.setAdapter(mAdapter);
    }

    @Override
    public void getFlightDetailOk(FlightDetail flightDetail) {
        hideLoading();
        // A null result or a null detail returns right after the loading indicator is hidden, so
        // the header stays empty and no cabin list is built.
        if (flightDetail == null) return;
        flightDetailsBean = flightDetail.getFlightDetails();
        if (flightDetailsBean == null) return;
        // The header is filled first, then the adapter is created over this list; a second
        // successful response builds a new adapter again.
        cabinList = flightDetailsBean.getCabinList();
        initTopView();
        initAdapter();

    }

    @Override
    public void getFlightDetailFail(String msg) {
        hideLoading();
    }

    /**
     * 加载顶部信息
     */
    private void initTopView() {
        // Returns early when no detail has been stored yet.
        if (flightDetailsBean == null) return;

        String departDate1;
        String arriveTime;
        String departTime;
        String departCityName;
        String departAirportName;
        String arriveCityName;
        String arriveAirportName;
        String departAirportTerminal;
        String craftType;
        String arriveAirportTerminal;
        String duration;
        String airlineName;
        String airlineCode;
        String meal;
        String stopInformation;
        arriveTime = flightDetailsBean.getArriveTime();
        departTime = flightDetailsBean.getDepartTime();
        departDate1 = flightDetailsBean.getDepartDate();
        flightDetailsBean.getFlightNo();
        departCityName = flightDetailsBean.getDepartCityName();
        departAirportName = flightDetailsBean.getDepartAirportName();
        arriveCityName = flightDetailsBean.getArriveCityName();
        arriveAirportName = flightDetailsBean.getArriveAirportName();
        departAirportTerminal = flightDetailsBean.getDepartAirportTerminal();
        arriveAirportTerminal = flightDetailsBean.getArriveAirportTerminal();
        duration = flightDetailsBean.getDuration();  //  时长
        airlineName = flightDetailsBean.getAirlineName(); // 航空名
        craftType = flightDetailsBean.getCraftType();
        airlineCode = flightDetailsBean.getAirlineCode();
        meal = flightDetailsBean.getMeal();
        stopInformation = flightDetailsBean.getStopInformation(); // 经停
        departDate1 = flightDetailsBean.getDepartDate();
        depatCityNameParams = departCityName;
        arriveCityNameParams = arriveCityName;
        // Read only when a booking button is clicked, so it always reflects the latest detail
        // shown.
        depatDateParams = flightDetailsBean.getDepartDate() + " " + flightDetailsBean.getDepartTime();
        // Each missing time or duration is shown as "--".
        durationText.setText(duration == null ? "--" : duration);
        startTimeText.setText(departTime == null ? "--" : departTime);
        endTimeText.setText(arriveTime == null ? "--" : arriveTime);
        // The terminal is appended to the airport name with no separator, for example airport "X"
        // and terminal "T2" give "XT2". A missing airport name shows "--" even when a terminal is
        // present.
        startAirportText.setText(departAirportName == null ? "--" : departAirportName + (departAirportTerminal == null ? "" : departAirportTerminal));
        endAirportText.setText(arriveAirportName == null ? "--" : arriveAirportName + (arriveAirportTerminal == null ? "" : arriveAirportTerminal));
        airDesc.setText(airlineName + airlineCode + craftType);
        // The meal text, then " | ", then the stop information, or "无经停" when there is none.
        bootomDesc.setText(meal + " | " + (stopInformation == null ? "无经停" : stopInformation));
        // The departure date must match the yyyy-MM-dd pattern. Otherwise parse throws
        // ParseException, the stack trace is printed, and the title text is left unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String title = SimpleDateUtil.getYearAndMonth(departDate1) + " " + SimpleDateUtil.getWeekOfDate1(formatter.parse(departDate1));
            titleText.setText(title);

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent == null) return;
        flightNo = intent.getStringExtra("flightNo");
        sessionId = intent.getStringExtra("sessionId");
        getFlightDetail();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Puts the flight number and session id into a map, passes it through
     * ParamsUtils.requestTravel with the app id and secret to get the final request map, and hands
     * that map to the presenter. The result comes back through getFlightDetailOk or
     * getFlightDetailFail.
     */
    private void getFlightDetail() {
        showLoading("加载中....");
        Map<String, Object> params = new HashMap<>();
        params.put("flightNo", flightNo);
        params.put("sessionId", sessionId);
        Map<String,Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", params);
        spacePrensent.getFlightDetail(map);
    }

    @Override
    public void onErrorCode(BaseModel model) {
        super.onErrorCode(model);
        hideLoading();
    }

    @Override
    protected ShippingSpacePrensent createPresenter() {
        // The returned presenter is also kept in spacePrensent so that getFlightDetail can call
        // it.
        spacePrensent = new ShippingSpacePrensent(this);
        return spacePrensent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shipping_space_layout;
    }

    /**
     * The refund rule and insurance callbacks have empty bodies on this screen.
     */
    @Override
    public void getRefundruleOk(RulesMode model) {

    }

    @Override
    public void getRefundruleFail(String msg) {

    }

    @Override
    public void getInsuranceListOk(InsuranceListMode model) {

    }

    @Override
    public void getInsuranceListFail(String msg) {

    }


    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, and it closes the screen.
        if (view.getId() == R.id.backBtn) {
            finish();
        }
    }
}
