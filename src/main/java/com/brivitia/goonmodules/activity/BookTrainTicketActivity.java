/*
 * Shows a train-ticket booking form for one selected train and seat, and lets the user pick
 * passengers and optional insurance, then submits the order through the presenter. The train
 * arrives in the launching intent, passengers arrive as bus events from the passenger picker, and
 * the insurance list and member status arrive through presenter callbacks. Each change to
 * passengers, insurance or member status runs initPriceDate and setTotalPrice, which rebuild the
 * per-passenger total, the fee label and the rows for the price-detail dialog. A successful order
 * shows a dialog and, ten seconds later, opens the order detail screen and closes this one.
 */
package com.brivitia.goonmodules.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.base.BaseApplication;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.SimpleDateUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.dialog.DeleteTipDialog;
import com.brivitia.goonmodules.dialog.OrderDetailsDialog;
import com.brivitia.goonmodules.dialog.TrainBookDialog;
import com.brivitia.goonmodules.model.DialogOrderDetails;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.MessageEvent;
import com.brivitia.goonmodules.model.PersonsBean;
import com.brivitia.goonmodules.model.Product;
import com.brivitia.goonmodules.model.TrainListBean;
import com.brivitia.goonmodules.model.TrainOrderModel;
import com.brivitia.goonmodules.model.TrainSafeModel;
import com.brivitia.goonmodules.model.UserTrianIdentityBean;
import com.brivitia.goonmodules.presenter.TrainOrderPresent;
import com.brivitia.goonmodules.utils.DataUtil;
import com.brivitia.goonmodules.utils.NoDoubleClickUtils;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.view.TrainOrderView;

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
 * Acts as the view for TrainOrderPresent. The presenter calls the success and failure methods
 * below, and this class handles its own button clicks.
 */
public class BookTrainTicketActivity extends BaseMVPActivity<TrainOrderPresent> implements TrainOrderView, View.OnClickListener {
    private Button mBackBtn;
    private TextView mTitleText;
    private ImageView mCheckBox;
    /**
     * Toggled by the check image in switchStatus. It is sent as the isNoseat flag, "1" when true
     * and "0" when false.
     */
    private boolean isSelected;
    private TextView mStartPort, mStartTime, mTrainNum, mUseTime, mEndPort, mEndTime, ticketPrice, seatDes, mDetails;
    private TextView noPerpleDesc, selectPDesc, orderPriceText, personDesc, mlookRuleText, mConfirmText, addPersonText, mVipTips, mFees;
    private RecyclerView peopleRecycle;
    private RecyclerView safeRecycle;
    private List<PersonsBean> mPersonsBeanList;
    private List<Product> insurancesBeanList;
    private Context mContext;
    private Handler mHandler;
    private TrainListBean mModel;
    private LinearLayout orderPriceInfoLayout;
    private UniversalAdapter<PersonsBean> mPAdapter;
    private UniversalAdapter<Product> mAdapter;
    private EditText contactEdit, phoneEdit;
    /**
     * mPrice is one ticket's price and mSafePrice is the summed price of the selected insurance
     * products. tickTotalPrice and totalPrice both hold the passenger count times the sum of those
     * two. None of them include the per-passenger fee.
     */
    private float mPrice, tickTotalPrice, audatPrice, childPrice, totalPrice, mSafePrice;
    private TrainBookDialog mDialog;
    private DeleteTipDialog mDeletedialog;
    private TrainOrderPresent mPresent;
    private MessageEvent messageEvent;
    /**
     * Adapter position of the passenger whose delete button was tapped last. A later event with
     * operate type 1 removes the passenger at this index.
     */
    private int position;
    /**
     * Rows for OrderDetailsDialog: ticket, each selected insurance, and the fee for non-members.
     * setTotalPrice rebuilds this list each time it runs.
     */
    private List<DialogOrderDetails> mDialogData = new ArrayList<>();
    private RelativeLayout mVipTip;
    /**
     * Starts false, so fees are shown until getIsVipSuccess reports member status. Only that
     * callback sets it true.
     */
    private boolean isVip = false;

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        mModel = (TrainListBean) bundle.getSerializable("model");
        // reFreshView must run before initPriceDate because it sets mPrice, the ticket price used
        // for the total.
        reFreshView();
        initPriceDate();
        getInsuranceList();
        // The member-status reply comes back asynchronously in getIsVipSuccess or getIsVipFail.
        isVip();
        DataUtil.setType("2");
    }

    private void isVip() {
        mPresent.getIsVip();
    }

    private void getInsuranceList() {
        // Empties the old product list before the reload. getInsuranceListSuccess then replaces
        // the whole reference with the server's list.
        if (insurancesBeanList != null && insurancesBeanList.size() > 0) {
            insurancesBeanList.clear();
        }
        showLoading("加载中....");
        // The request carries an empty parameter map, wrapped by ParamsUtils with the app id and
        // key.
        Map<String, Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_KEY", new HashMap<String, Object>());
        mPresent.getTrainInsuranceList(map);
    }

    /**
     * Copies the train's stations, times, number, seat and price into the header. It returns early
     * when no model was passed.
     */
    private void reFreshView() {
        if (mModel == null) {
            return;
        }
        mStartTime.setText(mModel.getDepartShortTime());
        mStartPort.setText(mModel.getFromStation());
        mTrainNum.setText(mModel.getTrainNo());
        // Cost time is formatted as hours and minutes. A null result is shown as "--".
        String str = SimpleDateUtil.getHourMinutes(mModel.getCostTime());
        mUseTime.setText(null == str ? "--" : str);
        mEndTime.setText(mModel.getArriveShortTime());
        mEndPort.setText(mModel.getToStation());
        seatDes.setText(mModel.getCurrentSeat());
        Log.d("Corwin", "ticketPrice:" + mModel.getCurrentPrice());
        Log.d("Corwin", "seatDes:" + mModel.getCurrentSeat());
        ticketPrice.setText("¥" + mModel.getCurrentPrice());
        // Keeps the numeric price for the totals, while the text view above holds only the display
        // string.
        mPrice = mModel.getCurrentPrice();
        // Pre-fills the contact phone from CommomUtil.getMobile, and the user can still edit it.
        phoneEdit.setText(CommomUtil.getMobile(this));
        showTopDate(mModel.getDepartTime());
    }

    @Override
    public void initView() {
        // Registers for bus events here; onDestroy unregisters. Without this, passenger selections
        // from PassengerActivity would never reach onGetPersonsEvent.
        EventBus.getDefault().register(this);
        mHandler = new Handler();
        mContext = this;
        mTitleText = findViewById(R.id.titleText);
        mBackBtn = findViewById(R.id.backBtn);
        mCheckBox = findViewById(R.id.checkImg);
        mStartPort = findViewById(R.id.tv_start_port);
        mStartTime = findViewById(R.id.tv_start_time);
        mTrainNum = findViewById(R.id.tv_train_num);
        mUseTime = findViewById(R.id.tv_train_time);
        mEndPort = findViewById(R.id.tv_end_port);
        mEndTime = findViewById(R.id.tv_end_time);
        ticketPrice = findViewById(R.id.tv_price);
        seatDes = findViewById(R.id.tv_seat_name);
        mlookRuleText = findViewById(R.id.lookRuleText);
        mConfirmText = findViewById(R.id.confirmText);
        peopleRecycle = findViewById(R.id.peopleRecycle);
        orderPriceInfoLayout = findViewById(R.id.orderPriceInfoLayout);
        orderPriceText = findViewById(R.id.orderPriceText);
        personDesc = findViewById(R.id.personDesc);
        selectPDesc = findViewById(R.id.selectPDesc);
        noPerpleDesc = findViewById(R.id.noPerpleDesc);
        addPersonText = findViewById(R.id.addPersonText);
        contactEdit = findViewById(R.id.contactEdit);
        phoneEdit = findViewById(R.id.phoneEdit);
        safeRecycle = findViewById(R.id.safeRecycle);
        mDetails = findViewById(R.id.tv_detail);
        mVipTip = findViewById(R.id.rl_vip_tip);
        mVipTips = findViewById(R.id.tv_vip_tip);
        mFees = findViewById(R.id.feePriceText);

        mBackBtn.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        mlookRuleText.setOnClickListener(this);
        mConfirmText.setOnClickListener(this);
        addPersonText.setOnClickListener(this);
        mDetails.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so that later getIntent calls see the new extras.
        setIntent(intent);
        Intent NewIntent = getIntent();
        if (NewIntent == null) {
            return;
        }
        Bundle bundle = NewIntent.getExtras();
        if (bundle == null) {
            return;
        }
        mModel = (TrainListBean) bundle.getSerializable("model");
        reFreshView();
        // Only the train and price are refreshed here. The insurance list and member status are
        // not requested again.
        initPriceDate();
    }

    private void showTopDate(String date) {
        try {
            // Assumes a date string that starts with "yyyy-MM-dd", so it needs at least ten
            // characters. A shorter string throws outside the ParseException catch.
            String dateS = date.substring(0, 10);
            String mDate = SimpleDateUtil.getYearAndMonth(dateS);
            Date currentTime = new SimpleDateFormat("yyyy-MM-dd").parse(dateS);
            String mWeek = SimpleDateUtil.getWeekOfDate1(currentTime);
            // The title shows the year and month text from SimpleDateUtil, then the weekday, such
            // as "<year-month> <weekday>".
            mTitleText.setText(mDate + " " + mWeek);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == R.id.checkImg) {
            switchStatus();
        } else if (mId == R.id.lookRuleText) {
            startActivity(new Intent(this, TrainRuleActivity.class));
        } else if (mId == R.id.addPersonText) {
            Intent intent = new Intent(mContext, PassengerActivity.class);
            Bundle bundle = new Bundle();
            // Passes the last passenger event back to the picker, so it can show the current
            // selection. The value is null before the first event.
            bundle.putSerializable("messageEvenet", messageEvent);
            intent.putExtras(bundle);
            intent.putExtra("source", "4");
            startActivity(intent);
        } else if (mId == R.id.confirmText) {
            // Checks run in order: passengers, contact name, contact phone, phone format. The
            // first one that fails shows a warning and stops the submit.
            if (mPersonsBeanList == null || mPersonsBeanList.size() == 0) {
                ToastUtil.warning(mContext, "请选择乘客");
                return;
            }
            if (TextUtils.isEmpty(contactEdit.getText())) {
                ToastUtil.warning(mContext, "请填写联系人姓名");
                return;
            }

            if (TextUtils.isEmpty(phoneEdit.getText())) {
                ToastUtil.warning(mContext, "请填写联系人电话");
                return;
            }

            if (!DataUtil.checkPhoneNumber(phoneEdit.getText().toString())) {
                ToastUtil.warning(mContext, "手机号码格式不正确");
                return;
            }
            // Throttles repeated taps, so one order is not submitted twice in quick succession.
            if (!NoDoubleClickUtils.isNotFastClick()) {
                return;
            }
            submitOrder();
        } else if (mId == R.id.backBtn) {
            finish();
        } else if (mId == R.id.tv_detail) {
            if (mPersonsBeanList == null || mPersonsBeanList.size() == 0) {
                ToastUtil.warning(mContext, "请选择乘客");
                return;
            }
            OrderDetailsDialog mD = new OrderDetailsDialog(context);
            // totalPrice excludes fees. For non-members the dialog adds 2 per passenger. Example:
            // 2 passengers at 100 with 20 insurance gives 240 + 4, and float-to-string
            // concatenation gives "244.0".
            if (isVip) {
                mD.setData(totalPrice + "", mDialogData);
            } else {
                mD.setData(totalPrice + mPersonsBeanList.size() * 2 + "", mDialogData);
            }
            mD.show();
        }
    }

    /**
     * Builds the order body from the passenger list, the train model, the no-seat flag, the
     * contacts, the first selected insurance and member status. It then hands the body to the
     * presenter, which replies in createTrainOrderSuccess or createTrainOrderFailed.
     */
    private void submitOrder() {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        List<Map<String, Object>> passengersList = new ArrayList<>();
        for (PersonsBean bean : mPersonsBeanList) {
            Map<String, Object> map = new HashMap<>();
            map.put("passengertype", bean.getPersontype());
            // Empty strings are sent as null for name, id number, birthday, sex and mobile. The id
            // type is always sent as a string.
            map.put("passengername", TextUtils.isEmpty(bean.getName()) ? null : bean.getName());
            map.put("idtype", bean.getIdtype() + "");
            map.put("idnumber", TextUtils.isEmpty(bean.getIdnumber()) ? null : bean.getIdnumber());
            // Every passenger gets the same seat type, taken from the selected seat on the train
            // model.
            map.put("seattype", mModel.getCurrentSeatType());
            map.put("birthday", TextUtils.isEmpty(bean.getBirthday()) ? null : bean.getBirthday());
            map.put("sex", TextUtils.isEmpty(bean.getSex()) ? null : bean.getSex());
            map.put("mobile", TextUtils.isEmpty(bean.getMobile()) ? null : bean.getMobile());
            passengersList.add(map);
        }
        param.put("orderSource", 3);
        param.put("memberId", CommomUtil.getId(BaseApplication.context)); //用户id
        param.put("fromStation", mModel.getFromStation());   //发站名称
        param.put("toStation", mModel.getToStation());       //到站名称
        // Sends the first ten characters of the departure time as the date, the same slice used
        // for the title.
        param.put("trainDate", mModel.getDepartTime().substring(0, 10));   //乘车日期
        param.put("trainNo", mModel.getTrainNo());           //车次
        param.put("seatType", mModel.getCurrentSeatType());       //坐席类型
        param.put("isNoseat", isSelected ? "1" : "0");
        Log.d("Corwin", "intermemberid:" + CommomUtil.getId(BaseApplication.context));
        param.put("passengers", passengersList);       //乘客集合
        param.put("contactName", String.valueOf(contactEdit.getText()));     //常用联系人姓名
        param.put("contactMobile", String.valueOf(phoneEdit.getText()));    //常用联系人手机号
        // Only the first selected insurance product is sent with the order, even though the
        // totals count every selected product.
        Product selectedInsurance = null;
        if (insurancesBeanList != null) {
            for (Product bean : insurancesBeanList) {
                if (bean.isSelect()) {
                    selectedInsurance = bean;
                    break;
                }
            }
        }
        if (selectedInsurance != null) {
            param.put("isinsurance", "1");
            param.put("insuranceId", selectedInsurance.getId());
        }
        // Member status is sent as 1 or 0, unlike the string flags above.
        param.put("isvip", isVip ? 1 : 0);
        // The same app-id and key wrapping is used as for the insurance request.
        Map<String, Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_KEY", param);
        mPresent.createTrainOrder(map);
    }

    /**
     * Sets the check image from the value before it is flipped, then inverts isSelected. The flag
     * sent with the order is the value after the flip.
     */
    private void switchStatus() {
        if (isSelected) {
            mCheckBox.setImageResource(R.mipmap.checked_icon_bg);
        } else {
            mCheckBox.setImageResource(R.mipmap.train_not_check);
        }
        isSelected = !isSelected;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the booking dialog so it does not outlive the activity.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        // Clears the pending ten-second navigation from createTrainOrderSuccess. Without this it
        // could start the detail screen after this activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPersonsEvent(MessageEvent messageEvent) {
        // Operate type 0 carries a fresh passenger selection, and type 1 deletes the passenger at
        // the stored position. Other types are ignored.
        if (messageEvent.getOperateType() == 0) {
            List<PersonsBean> list = messageEvent.getParamsList();
            this.messageEvent = messageEvent;
            // The old list is cleared before the new one is taken. If the event list is null or
            // empty, the cleared list (or null) stays in place and the totals drop to zero.
            if (mPersonsBeanList != null && mPersonsBeanList.size() > 0) {
                mPersonsBeanList.clear();
            }
            if (list != null && list.size() > 0) {
                this.mPersonsBeanList = list;
                Log.d("goon", "mPersonsBeanList:" + mPersonsBeanList.size());

            }
            // Makes a new adapter on every selection, so the recycler binds to the current list
            // reference.
            initPeopleAdapter();
            initPriceDate();
        } else if (messageEvent.getOperateType() == 1) {
            // Removes by the index recorded when the delete button was tapped, then recomputes
            // totals and redraws the rows.
            mPersonsBeanList.remove(position);
            initPriceDate();
            mPAdapter.notifyDataSetChanged();
        }
    }

    private void initPeopleAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        peopleRecycle.setLayoutManager(layoutManager);
        mPAdapter = new UniversalAdapter<PersonsBean>(mContext, mPersonsBeanList, R.layout.passer_item_layout) {
            @Override
            public void convert(final ViewHolder viewHolder, PersonsBean model) {
                if (model != null) {
                    Button mDel = viewHolder.getView(R.id.delImg);
                    TextView mName = viewHolder.getView(R.id.nameText);
                    TextView mCard = viewHolder.getView(R.id.cardNoText);
                    TextView mCardType = viewHolder.getView(R.id.cardType);
                    RelativeLayout mLayout = viewHolder.getView(R.id.itemLayout);

                    int persontype = model.getPersontype();
                    int idType = model.getIdtype();
                    String name = model.getName();
                    // Person type 1 is labelled adult, 2 child and 3 infant. Other values leave
                    // the label as it was.
                    if (1 == persontype) {
                        mCardType.setText("成人票");
                    }
                    if (2 == persontype) {
                        mCardType.setText("儿童票");
                    } else if (3 == persontype) {
                        mCardType.setText("婴儿票");
                    }
                    mName.setText(null == name ? "--" : name);
                    String idCard = model.getIdnumber();
                    String mTp = "";
                    // Maps the id-type codes handled here to a document label. Any other code
                    // gives an empty label, so only the id number shows after a space.
                    switch (idType) {
                        case 1:
                            mTp = "身份证";
                            break;
                        case 2:
                            mTp = "护照";
                            break;
                        case 3:
                            mTp = "军官证";
                            break;
                        case 4:
                            mTp = "港澳通行证";
                            break;
                        case 7:
                            mTp = "台胞证";
                            break;
                        case 8:
                            mTp = "回乡证";
                            break;
                        case 9:
                            mTp = "户口簿";
                            break;
                        case 10:
                            mTp = "出生证明";
                            break;
                        case 11:
                            mTp = "台湾通行证";
                            break;
                        case 14:
                            mTp = "港澳居民居住证";
                            break;
                        case 15:
                            mTp = "台湾居民居住证";
                            break;
                    }
                    mCard.setText(mTp + " " + idCard);

                    mDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDeletedialog = new DeleteTipDialog(BookTrainTicketActivity.this.context);
                            mDeletedialog.show();
                            // Records the row's adapter position when the dialog opens, for the
                            // later type-1 removal event.
                            position = viewHolder.getAdapterPosition();
                        }
                    });

                    // Tapping a row reopens the passenger picker with the same event and source as
                    // the add button.
                    mLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PassengerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("messageEvenet", messageEvent);
                            intent.putExtras(bundle);
                            intent.putExtra("source", "4");
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        peopleRecycle.setAdapter(mPAdapter);
    }

    /**
     * Computes the passenger count times (ticket price + insurance total), shows or hides the fee
     * label, then calls setTotalPrice. Example: 3 passengers at 50 with no insurance gives 150 and
     * a fee label of "+ 6".
     */
    private void initPriceDate() {
        tickTotalPrice = 0;
        if (mPersonsBeanList == null || mPersonsBeanList.size() == 0) {
            tickTotalPrice = 0;
        } else {
            // Adds the same per-passenger amount once per passenger, so this equals size × (mPrice
            // + mSafePrice).
            for (PersonsBean bean : mPersonsBeanList) {
                tickTotalPrice = tickTotalPrice + mPrice + mSafePrice;
            }
            // The fee label shows 2 per passenger for non-members. A member-status reply that
            // arrives later changes only its visibility, not this text.
            if (!isVip) {
                mFees.setVisibility(View.VISIBLE);
                mFees.setText("+ " + (mPersonsBeanList.size() * 2));
            } else {
                mFees.setVisibility(View.GONE);
            }
        }
        setTotalPrice();
    }

    /**
     * Copies the ticket total into totalPrice and switches between the no-passenger hint and the
     * price panel. It then rebuilds the detail-dialog rows.
     */
    private void setTotalPrice() {
        Log.d("Corwin", "totalPrice:" + totalPrice);
        Log.d("Corwin", "tickTotalPrice:" + tickTotalPrice);
        totalPrice = tickTotalPrice;
        // A zero total shows the "no passengers" state. This also happens with passengers selected
        // if the ticket and insurance prices are both zero.
        if (totalPrice == 0f) {
            selectPDesc.setVisibility(View.GONE);
            noPerpleDesc.setVisibility(View.VISIBLE);
            orderPriceInfoLayout.setVisibility(View.GONE);
        } else if (mPersonsBeanList != null && mPersonsBeanList.size() > 0) {
            noPerpleDesc.setVisibility(View.GONE);
            orderPriceInfoLayout.setVisibility(View.VISIBLE);
            orderPriceText.setText("￥ " + totalPrice);
            personDesc.setText(mPersonsBeanList.size() + " 人总价");
            selectPDesc.setVisibility(View.VISIBLE);
        }
        // The detail rows below need at least one passenger, so an empty selection leaves
        // mDialogData as it was.
        if (mPersonsBeanList == null || mPersonsBeanList.size() == 0) {
            return;
        }
        selectPDesc.setText(" 已选乘客 " + mPersonsBeanList.size() + "人");
        if (mDialogData.size() > 0) {
            mDialogData.clear();
        }
        DialogOrderDetails mD = new DialogOrderDetails();
        mD.setName("火车票");
        mD.setNumber(mPersonsBeanList.size());
        // Prices in the detail rows are cast to int, so they drop any fraction: 99.5 is shown as
        // 99.
        mD.setPrice((int) mModel.getCurrentPrice() + "");
        mDialogData.add(mD);
        if (insurancesBeanList != null && insurancesBeanList.size() > 0) {
            for (int i = 0; i < insurancesBeanList.size(); i++) {
                if (insurancesBeanList.get(i).isSelect()) {
                    DialogOrderDetails safeD = new DialogOrderDetails();
                    safeD.setName("保险");
                    safeD.setNumber(mPersonsBeanList.size());
                    // Each selected insurance product adds its own row, with the passenger count
                    // as its quantity.
                    safeD.setPrice((int) insurancesBeanList.get(i).getInsureprice() + "");
                    mDialogData.add(safeD);
                }
            }
        }
        if (!isVip) {
            DialogOrderDetails sD = new DialogOrderDetails();
            sD.setName("手续费");
            sD.setNumber(mPersonsBeanList.size());
            // The fee row is fixed at 2 per passenger, which matches the label in initPriceDate
            // and the sum in the detail dialog.
            sD.setPrice("2");
            mDialogData.add(sD);
        }
    }

    @Override
    public void onErrorCode(BaseModel model) {
        hideLoading();
        // Shows the member tip area and the server's error message on any error-code reply.
        mVipTip.setVisibility(View.VISIBLE);
        ToastUtil.warning(this, model.getErrMsg());
    }

    @Override
    protected TrainOrderPresent createPresenter() {
        // Kept in mPresent because the rest of the class calls the presenter through this field.
        mPresent = new TrainOrderPresent(this);
        return mPresent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_train_layout;
    }

    @Override
    public void createTrainOrderSuccess(final TrainOrderModel trainOrderModel) {
        hideLoading();
        if (trainOrderModel != null) {
            // Shows the booking dialog only for a non-null order. A null result just hides the
            // loading state.
            mDialog = new TrainBookDialog(context);
            mDialog.setData(mModel);
            mDialog.show();
            // Waits 10 × 1000 ms, ten seconds, before moving on. The order id and number are
            // wrapped in a FlightOrderModel under the key "data" for the detail screen.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, TrainOrdersDetailActivity.class);
                    Bundle bundle = new Bundle();
                    FlightOrderModel data = new FlightOrderModel();
                    data.setOrderid(trainOrderModel.getOrderId());
                    data.setOrdernumber(trainOrderModel.getOrderNo());
                    bundle.putSerializable("data", data);
                    intent.putExtras(bundle);

                    startActivity(intent);
                    // Closes the booking screen once the order detail screen is started.
                    finish();
                }
            }, 10 * 1000);
        }
    }

    @Override
    public void createTrainOrderFailed(String error) {
        hideLoading();
        ToastUtil.warning(this, error);
    }

    @Override
    public void getInsuranceListSuccess(TrainSafeModel data) {
        hideLoading();
        if (data != null) {
            // Replaces the list with the server's products and builds the insurance adapter from
            // it. A null reply leaves the list unchanged.
            insurancesBeanList = data.getProducts();
            initAdapter();
        }
    }

    @Override
    public void getInsuranceListFailed(String error) {
        hideLoading();
    }

    /**
     * Sums the prices of the selected insurance products into mSafePrice, then recomputes the
     * passenger totals. It does nothing when there are no products.
     */
    private void countTotalPrice() {
        if (insurancesBeanList == null || insurancesBeanList.size() == 0) {
            return;
        }
        // Starts from zero each time, so clearing all selections resets mSafePrice to 0.
        float safePrice = 0;
        for (Product bean :
                insurancesBeanList) {
            if (bean.isSelect()) {
                safePrice += bean.getInsureprice();
            }
        }
        mSafePrice = safePrice;
        initPriceDate();
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        safeRecycle.setLayoutManager(layoutManager);
        mAdapter = new UniversalAdapter<Product>(mContext, insurancesBeanList, R.layout.safe_item_layout) {
            @Override
            public void convert(ViewHolder holder, final Product model) {
                if (model != null) {
                    TextView mTitleText = holder.getView(R.id.titleText);
                    TextView mSmallTitleText = holder.getView(R.id.smallTitleText);
                    View mLine = holder.getView(R.id.line);
                    ImageView mCheckBox = holder.getView(R.id.checkImg);
                    // Shows each product as its name, its price cut to an int, and one copy. The
                    // coverage amount goes on the second line.
                    mTitleText.setText(model.getInsurename() + ":￥" + (int) (model.getInsureprice()) + "×" + "1份");
                    mSmallTitleText.setText("保额 ¥" + model.getInsurequota());
                    if (model.isSelect()) {
                        mCheckBox.setImageResource(R.mipmap.checked_icon_bg);
                    } else {
                        mCheckBox.setImageResource(R.mipmap.not_checked_bg);
                    }
                    // Hides the divider on the last row only.
                    if (holder.getAdapterPosition() == insurancesBeanList.size() - 1) {
                        mLine.setVisibility(View.GONE);
                    } else {
                        mLine.setVisibility(View.VISIBLE);
                    }
                    mCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Insurance can't be toggled before passengers are chosen, because the
                            // totals are built per passenger.
                            if (mPersonsBeanList == null || mPersonsBeanList.size() == 0) {
                                ToastUtil.warning(mContext, "请先选择乘客");
                                return;
                            }
                            boolean isSelect = model.isSelect();
                            if (isSelect) {
                                model.setSelect(false);
                            } else {
                                model.setSelect(true);
                            }
                            // Redraws the rows so the check image matches the flag, then
                            // recomputes the prices.
                            notifyDataSetChanged();
                            countTotalPrice();
                        }
                    });
                }
            }
        };
        safeRecycle.setAdapter(mAdapter);
    }

    @Override
    public void getIsVipSuccess(UserTrianIdentityBean data) {
        if (data != null) {
            // The user is treated as a member only when is_ck equals 1. A null reply keeps the
            // previous value.
            isVip = data.getIs_ck() == 1;
            Log.d("Corwin", "isVip:" + isVip);
        }
        // Updates the tip text and fee-label visibility, but does not rerun initPriceDate. The
        // detail-dialog fee rows stay as they are until the next price change.
        if (isVip) {
            mVipTips.setText("尊敬的黑金会员，您已享受火车票购买免手续费特权");
            mFees.setVisibility(View.GONE);
        } else {
            mVipTips.setText("非黑金会员购买火车票每张将收取2.0元手续费");
            mFees.setVisibility(View.VISIBLE);
        }
        mVipTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void getIsVipFail(String error) {
        // A failed status check falls back to non-member, so fees stay charged.
        isVip = false;
        mVipTip.setVisibility(View.VISIBLE);
        Log.d("Corwin", "VipFail:" + error);
    }
}
