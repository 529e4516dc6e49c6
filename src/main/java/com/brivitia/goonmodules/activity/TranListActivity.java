/*
 * Shows the trains for one route and day, either as a fresh search or while rebooking an existing
 * ticket, and submits the rebooking once a train and seat are chosen. initData, or onNewIntent
 * when the activity is reused, fills trainParams from the launch extras and then calls showTopDate
 * and getTrainList. The presenter answers through the TrainView callbacks, and each answer
 * rebuilds the RecyclerView adapter around the current trainListBeanList. The day arrows, the date
 * dialog and the sort buttons all change trainParams and request the list again. A TrainOperate
 * event with id 100 sends the rebooking request, and a successful reply opens the order detail and
 * closes this screen.
 */
package com.brivitia.goonmodules.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.brivitia.goonmodules.adapter.TrainSeatAdapter;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.SeatsBean;
import com.brivitia.goonmodules.model.TrainChangeApplyModel;
import com.brivitia.goonmodules.model.TrainChangeModel;
import com.brivitia.goonmodules.model.TrainListBean;
import com.brivitia.goonmodules.model.TrainListModel;
import com.brivitia.goonmodules.model.TrainOperate;
import com.brivitia.goonmodules.model.TrainParams;
import com.brivitia.goonmodules.model.TrainsStation;
import com.brivitia.goonmodules.presenter.TrainPrensent;
import com.brivitia.goonmodules.utils.MyListView;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.view.TrainView;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 火车票列表
 */
public class TranListActivity extends BaseMVPActivity<TrainPrensent> implements TrainView, View.OnClickListener, CalendarList.OnDateSelected {

    // 火车信息展示
    private RecyclerView trainListRecycle;
    // 标题
    private TextView titleText;
    // 当前日期
    private TextView curDateText;
    // 左箭头
    private Button preDayBtn;
    // 右箭头
    private Button afterDayBtn;
    // 返回键
    private Button backBtn;
    // 出发时间排序
    private Button timeSearchBtn;
    // 价格排序
    private Button priceSearchBtn;
    // 耗时排序
    private Button takeUpTimeBtn;
    private TrainPrensent trainPrensent;
    /**
     * Holds the rows the adapter binds. getTrainListOk replaces the whole reference with the
     * server's list, and initAdapter then wraps whatever this field holds at that moment.
     */
    private List<TrainListBean> trainListBeanList;
    private UniversalAdapter<TrainListBean> trainAdapter;
    private Context mContext;
    // 初始化参数
    private TrainParams trainParams;
    // 0、出发时间；1、价格；2、耗时
    private int searchTag;
    // 0、初始化进入页面；1、改签进入页面
    private int mType;
    // 日期选择弹窗底部布局
    private RelativeLayout completLayout;
    /**
     * Non-null only when the screen is opened for rebooking. It provides the member, order,
     * passenger and contact fields for getTrainChangeApply, and the departure time used to gate
     * the date dialog in onClick.
     */
    private TrainChangeApplyModel mChangeParams;
    // 日期选择弹窗中点选但尚未确认的日期
    private String mSelectDate;

    /**
     * Keeps the presenter in trainPrensent as well as returning it, so the request methods below
     * can call it directly.
     */
    @Override
    protected TrainPrensent createPresenter() {
        trainPrensent = new TrainPrensent(this);
        return trainPrensent;
    }

    @Override
    public void initView() {
        super.initView();
        // Registers with EventBus so onTrainOperate receives TrainOperate events. onDestroy
        // unregisters, and the two calls must stay paired.
        EventBus.getDefault().register(this);
        trainListBeanList = new ArrayList<>();
        mContext = this;
        trainListRecycle = findViewById(R.id.trainListRecycle);
        titleText = findViewById(R.id.titleText);
        curDateText = findViewById(R.id.curDateText);
        preDayBtn = findViewById(R.id.preDayBtn);
        afterDayBtn = findViewById(R.id.afterDayBtn);
        backBtn = findViewById(R.id.backBtn);
        timeSearchBtn = findViewById(R.id.timeSearchBtn);
        priceSearchBtn = findViewById(R.id.priceSearchBtn);
        takeUpTimeBtn = findViewById(R.id.takeUpTimeBtn);
        // 时间排序
        timeSearchBtn.setOnClickListener(this);
        // 价格排序
        priceSearchBtn.setOnClickListener(this);
        // 耗时排序
        takeUpTimeBtn.setOnClickListener(this);
        // 前一天
        preDayBtn.setOnClickListener(this);
        // 后一天
        afterDayBtn.setOnClickListener(this);
        // 返回
        backBtn.setOnClickListener(this);
        // 选择日期
        curDateText.setOnClickListener(this);
    }

    /**
     * Reads the launch extras. With a "type" extra the screen is in rebooking mode (mType 1) and
     * builds trainParams from the serialized TrainChangeApplyModel. Otherwise it is a new search
     * (mType 0) and uses the passed TrainParams as is. Missing extras or missing TrainParams
     * return before any request is made, which leaves the list empty.
     */
    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // 区分是否是改签跳转进来
        if (intent.hasExtra("type")) {
            // 改签
            mChangeParams = (TrainChangeApplyModel) bundle.getSerializable("trainChangeParams");
            // Rebooking builds a new TrainParams with only the route, date and isDG filled, and
            // takes these from the existing order.
            trainParams = new TrainParams();
            // 出发城市
            trainParams.setFromStation(mChangeParams.getFromStation());
            // 到达城市
            trainParams.setToStation(mChangeParams.getToStation());
            // isDG is fixed to 0 for rebooking searches. getTrainList sends it as the string "0".
            trainParams.setIsDG(0);
            trainParams.setTrainDate(mChangeParams.getTrainDate());
            Log.d("TrainList","TrainDate:"+ mChangeParams.getTrainDate());
            mType = 1;
        } else {
            // 新增搜索
            trainParams = (TrainParams) bundle.getSerializable("trainParams");
            if (trainParams == null) {
                return;
            }
            mType = 0;
        }
        titleText.setText(trainParams.getFromStation() + " - " + trainParams.getToStation());
        // 默认排序
        trainParams.setSortType("0");
        titleText.setText(trainParams.getFromStation() + "-" + trainParams.getToStation());

        // The date label is set before the request, so it already shows the new day while the list
        // is loading.
        showTopDate();
        getTrainList();
    }
    /**
     * Runs when an already running instance receives a new launch. It repeats initData's parsing
     * so the screen switches to the new route, date and mode.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        // Stores the new intent first, so getIntent below returns it instead of the intent that
        // first started the activity.
        setIntent(newIntent);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // 区分是否是改签跳转进来
        if (intent.hasExtra("type")) {
            // 改签
            mChangeParams = (TrainChangeApplyModel) bundle.getSerializable("trainChangeParams");
            trainParams = new TrainParams();
            // 出发城市
            trainParams.setFromStation(mChangeParams.getFromStation());
            // 到达城市
            trainParams.setToStation(mChangeParams.getToStation());
            trainParams.setIsDG(0);
            trainParams.setTrainDate(mChangeParams.getTrainDate());
            Log.d("TrainList","TrainDate:"+ mChangeParams.getTrainDate());
            mType = 1;
        } else {
            // 新增搜索
            trainParams = (TrainParams) bundle.getSerializable("trainParams");
            if (trainParams == null) {
                return;
            }
            mType = 0;
        }
        titleText.setText(trainParams.getFromStation() + " - " + trainParams.getToStation());
        // 默认排序
        trainParams.setSortType("0");
        titleText.setText(trainParams.getFromStation() + "-" + trainParams.getToStation());

        showTopDate();
        getTrainList();
    }
    /**
     * 选定改签车次后提交改签申请
     *
     * @param operate
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrainOperate(TrainOperate operate) {
        // Only events with id 100 trigger the rebooking application. Events with any other id are
        // ignored here.
        if (100 == operate.getId()) {
            getTrainChangeApply(operate.getChangeData());
        }
    }

    /**
     * 展示日期
     */
    private void showTopDate() {
        // Builds the label from two parts: SimpleDateUtil.getYearAndMonth on the raw date string,
        // and the weekday of the date parsed as yyyy-MM-dd. If the date does not parse, the stack
        // trace is printed and the label keeps its previous text.
        try {
            String date = SimpleDateUtil.getYearAndMonth(trainParams.getTrainDate());
            String week = SimpleDateUtil.getWeekOfDate1(new SimpleDateFormat("yyyy-MM-dd").parse(trainParams.getTrainDate()));
            curDateText.setText(date + " " + week);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取火车信息
     */
    private void getTrainList() {
        // Clears the previous day's or previous sort's rows before the new request goes out.
        if (null != trainListBeanList && trainListBeanList.size() > 0) {
            trainListBeanList.clear();
        }
        showLoading("加载中....");
        Map<String, Object> params = new HashMap<>();
        params.put("fromStation", trainParams.getFromStation());
        params.put("toStation", trainParams.getToStation());
        params.put("trainDate", trainParams.getTrainDate());
        // isDG is an int on TrainParams and is sent as a string, for example 0 becomes "0".
        params.put("isDG",trainParams.getIsDG()+"");
        params.put("sortType", trainParams.getSortType());
        // The business parameters are passed through ParamsUtils.requestTravel together with the
        // app id and secret. The map it returns is what the presenter sends.
        Map<String,Object> map= ParamsUtils.requestTravel("YOUR_APP_ID","YOUR_APP_SECRET",params);
        trainPrensent.getTrainList(map);
    }

    /**
     * 改签申请
     */
    private void getTrainChangeApply(TrainChangeApplyModel model){
        // Without mChangeParams the screen was opened as a new search, so there is no order to
        // rebook and the event does nothing.
        if(mChangeParams == null){
            return;
        }
        showLoading("加载中....");
        // Merges two sources. Member, order, passenger, contact, no-seat and source fields come
        // from the original order in mChangeParams. Stations, date, train number and seat type
        // come from the train and seat the user picked, carried in model.
        Map<String, Object> params = new HashMap<>();
        params.put("memberId", mChangeParams.getMemberId());
        params.put("orderId", mChangeParams.getOrderId());
        Log.d("TrainList","trainchangeorderId:" + mChangeParams.getOrderId());
        params.put("passengerIds", mChangeParams.getPassengerIds());
        params.put("fromStation", model.getFromStation());
        params.put("toStation", model.getToStation());
        params.put("trainDate", model.getTrainDate());
        params.put("trainNo", model.getTrainNo());
        params.put("seatType", model.getSeatType());
        params.put("isNoseat", mChangeParams.getIsNoseat());
        params.put("contactName", mChangeParams.getContactName());
        params.put("contactMobile", mChangeParams.getContactMobile());
        params.put("orderSource",mChangeParams.getOrderSource());
        Map<String,Object> map= ParamsUtils.requestTravel("YOUR_APP_ID","YOUR_APP_SECRET",params);
        trainPrensent.getTrainChangeApply(map);
    }

    /**
     * 数据更新
     */
    private void initAdapter() {
        // Creates a new layout manager and a new adapter on every call instead of notifying the
        // old adapter. Each list response therefore redraws all rows from trainListBeanList.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        trainListRecycle.setLayoutManager(layoutManager);
        trainAdapter = new UniversalAdapter<TrainListBean>(mContext, trainListBeanList, R.layout.train_list_item) {
            @Override
            public void convert(final ViewHolder holder, final TrainListBean model) {
                // A null row skips binding, so the recycled views keep their previous content.
                if (model == null) {
                    return;
                }
                LinearLayout rootView = holder.getView(R.id.ll_root);
                TextView startAirportText = holder.getView(R.id.startAirportText);
                TextView durationTimeText = holder.getView(R.id.durationTimeText);
                TextView trainNoText = holder.getView(R.id.trainNoText);
                TextView endTimeText = holder.getView(R.id.endTimeText);
                TextView endAirportText = holder.getView(R.id.endAirportText);
                TextView priceText = holder.getView(R.id.priceText);
                MyListView lvSeatType = holder.getView(R.id.lv_seatType);
                TextView secondSeat = holder.getView(R.id.secondSeat);
                TextView firstSeat = holder.getView(R.id.firstSeat);
                TextView normalSeat = holder.getView(R.id.normalSeat);
                TextView noSeat = holder.getView(R.id.noSeat);
                TextView startTimeText = holder.getView(R.id.startTimeText);

                // 出发站
                String fromStation = model.getFromStation() == null ? "--" : model.getFromStation();
                String toStation = model.getToStation() == null ? "--" : model.getToStation();
                model.getCostTimeInfo();
                String trainNo = model.getTrainNo();
                String startTime = model.getDepartShortTime() == null ? "--" : model.getDepartShortTime();
                String endTime = model.getArriveShortTime() == null ? "--" : model.getArriveShortTime();
                // A lowest price of 0.0f is shown as "--". Any other value is printed as it is,
                // for example 553.5 shows as "553.5".
                float price = model.getLowPrice();
                startAirportText.setText(fromStation == null ? "--" : fromStation);
                // 耗时
                String flightTime = SimpleDateUtil.getHourMinutes(model.getCostTime());
                durationTimeText.setText(flightTime == null ? "--" : flightTime);
                if (null != trainNo) {
                    trainNoText.setText(trainNo);
                }
                // 到达时间
                endTimeText.setText(endTime == null ? "--" : endTime);
                // 目的地
                endAirportText.setText(toStation == null ? "--" : toStation);
                // 出发时间
                startTimeText.setText(startTime == null ? "--" : startTime);
                // 最低价
                priceText.setText(0.0f == price ? "--" : price + "");

                // 前三种坐席余票情况
                List<SeatsBean> seatsList = model.getSeats();
                // Fills up to three summary labels from the first three seat entries, in list
                // order, and hides the labels that have no entry. Example: two seats hide the
                // third label, and an empty or null list hides all three.
                if (seatsList != null && !seatsList.isEmpty() && seatsList.size() > 0) {
                    String secondSeatName = seatsList.get(0).getSeatName();
                    String secondSeatNum = seatsList.get(0).getSeatNum();
                    // A seat count of "0" shows as "(无票)". Any other count is wrapped with 张, for
                    // example name A with count "12" shows as "A(12张)".
                    secondSeat.setText(secondSeatName + ("0".equals(secondSeatNum) ? "(无票)" : "(" + secondSeatNum + "张)"));
                    secondSeat.setVisibility(View.VISIBLE);
                    if (seatsList.size() > 1) {
                        String firstSeatName = seatsList.get(1).getSeatName();
                        String firstSeatNum = seatsList.get(1).getSeatNum();
                        firstSeat.setText(firstSeatName + ("0".equals(firstSeatNum) ? "(无票)" : "(" + firstSeatNum + "张)"));
                        firstSeat.setVisibility(View.VISIBLE);
                    } else {
                        firstSeat.setVisibility(View.GONE);
                    }
                    if (seatsList.size() > 2) {
                        String normalSeatName = seatsList.get(2).getSeatName();
                        String normalSeatNum = seatsList.get(2).getSeatNum();
                        noSeat.setText(normalSeatName + ("0".equals(normalSeatNum) ? "(无票)" : "(" + normalSeatNum + "张)"));
                        noSeat.setVisibility(View.VISIBLE);
                    } else {
                        noSeat.setVisibility(View.GONE);
                    }
                } else {
                    secondSeat.setVisibility(View.GONE);
                    firstSeat.setVisibility(View.GONE);
                    noSeat.setVisibility(View.GONE);
                }

                // 更新适配器 显示火车坐席

                final MyListView seatDetail = lvSeatType;
                // The seat adapter receives the row model and mType, so it can tell a new search
                // apart from rebooking for the same seat data.
                TrainSeatAdapter trainSeatAdapter = new TrainSeatAdapter(TranListActivity.this.context, seatsList, model,mType);
                seatDetail.setAdapter(trainSeatAdapter);
                // The expanded state is stored on the model rather than the view. A recycled row
                // therefore shows or hides its seat list according to the train it is currently
                // bound to.
                seatDetail.setVisibility(model.isClick() ? View.VISIBLE : View.GONE);

                // Each tap flips model.isClick and the seat list's visibility together, so the two
                // stay in step until the next rebind.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!model.isClick()) {
                            seatDetail.setVisibility(View.VISIBLE);
                            model.setClick(true);
                        } else {
                            model.setClick(false);
                            seatDetail.setVisibility(View.GONE);
                        }

                    }
                });
            }
        };
        // Attaching the new adapter replaces the old one, and the old adapter's binding closures
        // are dropped with it.
        trainListRecycle.setAdapter(trainAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.train_list_layout;
    }

    /**
     * Hides the loader and takes the returned list. A null model keeps the list that getTrainList
     * just cleared, so an empty list is shown.
     */
    @Override
    public void getTrainListOk(TrainListModel model) {
        hideLoading();
        if (null != model) {
            trainListBeanList = model.getTrainList();
        }
        initAdapter();
    }

    @Override
    public void getTrainListFail(String msg) {
        // On failure the adapter is still rebuilt, around the cleared list, so the rows from the
        // previous query do not stay on screen.
        initAdapter();
        hideLoading();
        showtoast(msg);
    }

    /**
     * Station lookups are part of TrainView but are not used by this screen, so both callbacks are
     * empty.
     */
    @Override
    public void getTrainStationOk(TrainsStation trainsStation) {

    }

    @Override
    public void getTrainStationFail(String msg) {

    }

    /**
     * Called when the rebooking application succeeds. It sends the new order id and order number
     * as a FlightOrderModel under the key "data" to TrainOrdersDetailActivity.
     */
    @Override
    public void getTrainChangeApply(TrainChangeModel trainChangeModel) {
        Intent intent = new Intent(mContext, TrainOrdersDetailActivity.class);
        Bundle bundle = new Bundle();
        // 跳转订单详情
        FlightOrderModel model = new FlightOrderModel();
        // The order id arrives as a string and is converted to an int for
        // FlightOrderModel.setOrderid.
        model.setOrderid(Integer.parseInt(trainChangeModel.getOrderId()));
        model.setOrdernumber(trainChangeModel.getOrderNo());
        bundle.putSerializable("data", model);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing here means that pressing Back on the order detail does not return to this
        // list.
        finish();
    }

    @Override
    public void getTrainChangeFailed(String msg) {
        hideLoading();
        ToastUtil.warning(this,msg);
    }

    /**
     * A server error code is handled like a failed list load: the base handling runs, the adapter
     * is rebuilt around the current list, and the error message is shown.
     */
    @Override
    public void onErrorCode(BaseModel model) {
        super.onErrorCode(model);
        initAdapter();
        hideLoading();
        showtoast(model.getErrMsg());
    }

    @Override
    public void onClick(View v) {
        // Every branch that changes the day or the sort writes into trainParams and then calls
        // getTrainList. The search therefore always uses the latest date and sort together.
        int id = v.getId();
        if (id == R.id.preDayBtn) {
            // The stored date is parsed before the check, so a malformed date goes to the catch
            // block and nothing changes.
            try {
                // 当前已是今天则不能再往前
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(trainParams.getTrainDate());
                String curDate = SimpleDateUtil.getCurDate();
                // Going back is blocked only when the stored date string equals
                // SimpleDateUtil.getCurDate exactly. Both strings must use the same format for the
                // check to stop at today.
                if (curDate.equals(trainParams.getTrainDate())) {
                    return;
                }
                // Steps one day back from the parsed date, then refreshes the label and the list.
                String preDate = SimpleDateUtil.getPreDay(date);
                trainParams.setTrainDate(preDate);
                showTopDate();
                getTrainList();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.afterDayBtn) {
            try {
                // Moving forward has no upper bound in this method. Each tap adds one day and
                // reloads the list.
                String afterDate = SimpleDateUtil.getNextDay(new SimpleDateFormat("yyyy-MM-dd").parse(trainParams.getTrainDate()));
                trainParams.setTrainDate(afterDate);
                showTopDate();
                getTrainList();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.curDateText) {
            // 从改签进入 距发车30分钟以上且2天以内时不能选择日期
            if(null != mChangeParams){
                // 距发车超过30分钟
                boolean beyond30Minutes = SimpleDateUtil.getStringToDate(mChangeParams.getTrainCompareData()) - SimpleDateUtil.getCurTimeLong() > 30 * 60 * 1000;
                // 距发车不足2天
                boolean overFiveDay = SimpleDateUtil.getStringToDate(mChangeParams.getTrainCompareData()) - SimpleDateUtil.getCurTimeLong() < 48 * 60 * 60 * 1000;
                // 按照规定不能操作
                if(beyond30Minutes && overFiveDay && mType == 1){
                    // Both differences are in milliseconds: 30 * 60 * 1000 is 1,800,000 and 48 *
                    // 60 * 60 * 1000 is 172,800,000, which fits in an int. Example: with departure
                    // 2 hours away the difference is 7,200,000, both checks are true, and in
                    // rebooking mode the dialog is not opened. With departure 10 minutes away the
                    // first check is false and the dialog opens.
                    return;
                }
                Log.d("TrainList","selectData:" + mChangeParams);
            }
            // Reached for new searches, and for rebooking outside the blocked window.
            showSelectDate();
        } else if (id == R.id.timeSearchBtn) {
            // 出发时间排序
            if (searchTag == 0) {
                // Tapping the sort that is already active returns early, so the same query is not
                // sent again. searchTag starts at 0.
                return;
            }
            searchTag = 0;
            sort();
        } else if (id == R.id.priceSearchBtn) {
            // 价格排序
            if (searchTag == 1) {
                return;
            }
            searchTag = 1;
            sort();
        } else if (id == R.id.takeUpTimeBtn) {
            // 耗时排序
            if (searchTag == 2) {
                return;
            }
            searchTag = 2;
            sort();
        }
    }

    /**
     * 排序
     */
    private void sort() {
        // Maps searchTag to the sortType sent to the server: 0 gives departTime, 1 gives price and
        // 2 gives costTime. It also colours only the chosen button blue.
        String searchFlag = "departTime";
        switch (searchTag) {
            case 0:
                timeSearchBtn.setTextColor(getResources().getColor(R.color.blue_4285f4));
                priceSearchBtn.setTextColor(getResources().getColor(R.color.black_text));
                takeUpTimeBtn.setTextColor(getResources().getColor(R.color.black_text));
                searchFlag = "departTime";
                break;
            case 1:
                timeSearchBtn.setTextColor(getResources().getColor(R.color.black_text));
                priceSearchBtn.setTextColor(getResources().getColor(R.color.blue_4285f4));
                takeUpTimeBtn.setTextColor(getResources().getColor(R.color.black_text));
                searchFlag = "price";
                break;
            case 2:
                timeSearchBtn.setTextColor(getResources().getColor(R.color.black_text));
                priceSearchBtn.setTextColor(getResources().getColor(R.color.black_text));
                takeUpTimeBtn.setTextColor(getResources().getColor(R.color.blue_4285f4));
                searchFlag = "costTime";
                break;
        }
        // The new sort is stored in trainParams, so later day changes keep the chosen order.
        trainParams.setSortType(searchFlag);
        getTrainList();
    }

    /**
     * 选择日期
     */
    private void showSelectDate() {
        // Resets the pending choice, so a date tapped in an earlier dialog that was closed without
        // confirming is not applied now.
        mSelectDate = null;
        NiceDialog.init()
                .setLayoutId(R.layout.go_on_date_select_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                        Button closeBtn = holder.getView(R.id.closeBtn);
                        Button confirmBtn = holder.getView(R.id.confirmBtn);
                        CalendarList calendarList = holder.getView(R.id.calendarList);
                        completLayout = holder.getView(R.id.completLayout);
                        // Pre-selects the currently searched date in the calendar when the dialog
                        // opens.
                        calendarList.callBackDate(calendarList.getCurDateBean(trainParams.getTrainDate()), null);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm always dismisses the dialog and reloads, even when no
                                // new date was tapped. In that case the current date is simply
                                // queried again.
                                dialog.dismiss();
                                if (mSelectDate != null) {
                                    trainParams.setTrainDate(mSelectDate);
                                }
                                showTopDate();
                                getTrainList();
                            }
                        });
                        // The activity is the calendar's listener, so taps arrive in
                        // singleSelected below.
                        calendarList.setOnDateSelected(TranListActivity.this);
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
     * Range selection and cancel are part of CalendarList.OnDateSelected, but this screen only
     * uses single-date taps, so these stay empty.
     */
    @Override
    public void selected(String start, String end) {

    }

    @Override
    public void singleSelected(String date) {
        // The tapped date is kept aside and written into trainParams only when confirmBtn is
        // pressed. Closing the dialog with closeBtn discards it.
        mSelectDate = date;
    }

    @Override
    public void cancleSelected() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy means that no further TrainOperate events reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
