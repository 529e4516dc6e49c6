/*
 * Runs the booking screen for one flight. Domestic bookings add insurance, and international
 * bookings check the price before submitting. initData reads the flight from the launching intent
 * and picks the mode: domestic loads fares and the insurance list, international loads the adult
 * fare and tax. Passengers arrive as EventBus MessageEvents from PassengerActivity. Each change to
 * passengers or insurance reruns the price methods, which end in setTotalPrice to refresh the
 * totals and the order-detail rows. Confirming validates the contact fields and sends the order
 * through FlightOrderPrensent. A success callback opens OrdersDetailActivity and closes this
 * screen.
 */
package com.brivitia.goonmodules.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.dialog.DeleteTipDialog;
import com.brivitia.goonmodules.dialog.OrderConfirmDialog;
import com.brivitia.goonmodules.dialog.OrderDetailsDialog;
import com.brivitia.goonmodules.model.AdultBean;
import com.brivitia.goonmodules.model.CabinListBean;
import com.brivitia.goonmodules.model.CheckCabModle;
import com.brivitia.goonmodules.model.CheckPriceModel;
import com.brivitia.goonmodules.model.ChildBean;
import com.brivitia.goonmodules.model.DialogOrderDetails;
import com.brivitia.goonmodules.model.FlightDetail;
import com.brivitia.goonmodules.model.FlightInterOrderModel;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.InsuranceListMode;
import com.brivitia.goonmodules.model.InsurancesBean;
import com.brivitia.goonmodules.model.InterRulesMode;
import com.brivitia.goonmodules.model.InternationalModel;
import com.brivitia.goonmodules.model.MessageEvent;
import com.brivitia.goonmodules.model.PersonsBean;
import com.brivitia.goonmodules.model.PriceInfoBean;
import com.brivitia.goonmodules.model.RulesMode;
import com.brivitia.goonmodules.presenter.FlightOrderPrensent;
import com.brivitia.goonmodules.presenter.ShippingSpacePrensent;
import com.brivitia.goonmodules.utils.DataUtil;
import com.brivitia.goonmodules.utils.NoDoubleClickUtils;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.view.FlightOrderView;
import com.brivitia.goonmodules.view.ShippSpaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for two presenters: the base-class presenter ShippingSpacePrensent fetches
 * insurance, and a separately built FlightOrderPrensent checks prices and creates orders.
 */
public class BookFlightTickActivity extends BaseMVPActivity<ShippingSpacePrensent> implements ShippSpaceView,FlightOrderView, View.OnClickListener {
    private Button backBtn;
    private TextView titleText;
    private TextView text1,text2,text3,tickDesc1,tickDesc2;
    private TextView addPersonText;
    private TextView lookRuleText,personDesc;
    private TextView noPerpleDesc;
    private TextView selectPDesc;
    private RecyclerView peopleRecycle,safeRecycle;
    private UniversalAdapter<InsurancesBean> mAdapter;
    private EditText contactEdit,phoneEdit;
    private LinearLayout orderPriceInfoLayout;
    private TextView orderPriceText;
    private TextView confirmText;
    private ShippingSpacePrensent spacePrensent;
    private UniversalAdapter<PersonsBean> mPAdapter;
    private Context mContext;
    private CabinListBean infoBean;//机票信息
    private InternationalModel internationBean;

    /**
     * Rebound by onGetPersonsEvent to the list carried by the event, which is why the passenger
     * adapter is rebuilt after each event instead of only notified.
     */
    private List<PersonsBean> mPersonsBeanList; //乘客信息
    /**
     * Last passenger event, handed back to PassengerActivity under the "messageEvenet" extra so
     * the picker can start from the current selection.
     */
    private MessageEvent messageEvent;
    /**
     * Replaced by the list from getInsuranceListOk, so initAdapter must run again afterwards to
     * bind the new list.
     */
    private List<InsurancesBean> insurancesBeanList;//保险数据
    private int peoplerCount;//乘机人数量
    /**
     * Fare plus per-person airport tax and fuel, summed over passengers; insurance and
     * international tax are added separately in setTotalPrice.
     */
    private float tickTotalPrice;//机票总价
    /**
     * Per-person tax for international flights, multiplied by the passenger count in
     * setTotalPrice.
     */
    private float mInterTax;//国际航班的税费
    private float adultPrice,childPrice;//成人和儿童的机票价格
    /**
     * Tax and fuel fields are assigned only in initTopView on the domestic path, so on the
     * international path they keep their default of 0.
     */
    private float adultTax,childTax;
    private float adultFule,childFule;
    /**
     * Sum of the costs of the selected insurance products for one person; setTotalPrice multiplies
     * it by the passenger count.
     */
    private float mSafePrice;//总保险
    private float totalPrice;//总价格
    private OrderConfirmDialog dialog;
    private FlightOrderPrensent orderPrensent;
    private LinearLayout ll_safe;//保险
    /**
     * Flight session from the launching model, sent with the rules request, the price check and
     * the order.
     */
    private String sessionId;//会话ID
    /**
     * Adapter index saved when a delete button is tapped; a later MessageEvent with operate type 1
     * removes the passenger at this index.
     */
    private int position;
    private DeleteTipDialog mDialog;
    private int mType=1;//1，表示国内，2表示国际
    /**
     * Rows for OrderDetailsDialog, rebuilt by every setTotalPrice call that has at least one
     * passenger.
     */
    private List<DialogOrderDetails> mDialogData=new ArrayList<>();
    private TextView mDetails;//订单详情

    /**
     * Binds the views and registers with EventBus, which must happen before passenger events can
     * arrive; onDestroy undoes the registration. It ends by building the insurance adapter and
     * running initPriceDate on the empty passenger list, so the screen starts with the
     * no-passenger hint visible and the price bar hidden.
     */
    @Override
    public void initView() {
        super.initView();
        this.mContext=this;
        // Built here because the base class only creates ShippingSpacePrensent through
        // createPresenter.
        orderPrensent = new FlightOrderPrensent(this);
        EventBus.getDefault().register(this);
        mPersonsBeanList=new ArrayList<>();
        insurancesBeanList=new ArrayList<>();
        backBtn= findViewById(R.id.backBtn);
        titleText= findViewById(R.id.titleText);
        text1= findViewById(R.id.text1);
        text2= findViewById(R.id.text2);
        text3= findViewById(R.id.text3);
        addPersonText= findViewById(R.id.addPersonText);
        tickDesc1= findViewById(R.id.tickDesc1);
        selectPDesc= findViewById(R.id.selectPDesc);
        tickDesc2= findViewById(R.id.tickDesc2);
        lookRuleText= findViewById(R.id.lookRuleText);
        noPerpleDesc= findViewById(R.id.noPerpleDesc);
        peopleRecycle= findViewById(R.id.peopleRecycle);
        safeRecycle= findViewById(R.id.safeRecycle);
        contactEdit= findViewById(R.id.contactEdit);
        phoneEdit= findViewById(R.id.phoneEdit);
        orderPriceInfoLayout= findViewById(R.id.orderPriceInfoLayout);
        orderPriceText= findViewById(R.id.orderPriceText);
        personDesc= findViewById(R.id.personDesc);
        confirmText= findViewById(R.id.confirmText);
        ll_safe= findViewById(R.id.ll_safe);
        mDetails= findViewById(R.id.tv_detail);

        backBtn.setOnClickListener(this);
        lookRuleText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        addPersonText.setOnClickListener(this);
        mDetails.setOnClickListener(this);
        initAdapter();
        initPriceDate();
    }

    /**
     * Combines fare, insurance and tax into totalPrice and toggles the price bar. With a passenger
     * list it rebuilds the detail rows. Example: two adults at 500 with 50 tax and 20 fuel plus
     * one child at 250 with 0 tax and 10 fuel give tickTotalPrice 1400. With a 30 insurance
     * product selected the total is 1400 + 30 × 3 = 1490. Internationally, two passengers at 2000
     * with 300 tax give 4000 + 300 × 2 = 4600.
     */
    private void setTotalPrice() {
        //总价等于机票总价+保险+国际税费（按人数计）
        totalPrice= this.tickTotalPrice+this.mSafePrice*this.mPersonsBeanList.size()+this.mInterTax* this.mPersonsBeanList.size();
        // A zero fare total shows the no-passenger hint and hides the price bar, whatever the list
        // holds.
        if (tickTotalPrice==0){
            noPerpleDesc.setVisibility(View.VISIBLE);
            orderPriceInfoLayout.setVisibility(View.GONE);
            selectPDesc.setVisibility(View.GONE);
        }else {
            if (mPersonsBeanList!=null && mPersonsBeanList.size()>0) {
                noPerpleDesc.setVisibility(View.GONE);
                orderPriceInfoLayout.setVisibility(View.VISIBLE);
                orderPriceText.setText("￥ "+totalPrice);
                personDesc.setText(this.mPersonsBeanList.size()+" 人总价");
                selectPDesc.setVisibility(View.VISIBLE);
            }
        }

        // Stops here when there are no passengers, so the detail rows are not rebuilt.
        if (mPersonsBeanList==null || mPersonsBeanList.size()==0){
            return;
        }else {
            selectPDesc.setText(" 已选乘客 "+this.mPersonsBeanList.size()+"人");
        }
        //以下是订单详情
        if (mDialogData.size()>0){
            // Cleared first so that repeated recalculations replace the rows instead of appending
            // duplicates.
            mDialogData.clear();
        }
        // Domestic breakdown: passengers are counted by person type, 1 for adult and 2 for child;
        // other types fall into neither count.
        if (mType==1) {
            int adult = 0;
            int child = 0;
            for (int i = 0; i < mPersonsBeanList.size(); i++) {
                if (mPersonsBeanList.get(i).getPersontype() == 1) {
                    adult++;
                } else if (mPersonsBeanList.get(i).getPersontype() == 2) {
                    child++;
                }
            }
            //飞机票的总价钱
            DialogOrderDetails bean1 = new DialogOrderDetails();
            bean1.setName("飞机票");
            // The type-1 row with a per-group formula is used only when both adults and children
            // are booked. Otherwise the row shows a single unit price times the count.
            if (adult >0 && child>0) {
                bean1.setType(1);
                bean1.setDetail(adult + " × ¥" + this.adultPrice + " + " + child + " × ¥" + this.childPrice);
            }
            bean1.setNumber(this.mPersonsBeanList.size());
            // Unit price is the adult fare when any adult is present, else the child fare.
            bean1.setPrice("" + (adult > 0 ? this.adultPrice : this.childPrice));
            mDialogData.add(bean1);

            //基建费
            if (this.adultTax >0 || this.childTax>0) {
                // Airport-tax row. It is built when either tax is non-zero but added only under
                // the condition below.
                DialogOrderDetails bean2 = new DialogOrderDetails();
                if (adult >0 && child>0) {
                    bean2.setType(1);
                    // With mixed passengers and a zero child tax, only the adult part is written,
                    // for example "2 × ¥50".
                    bean2.setDetail((this.adultTax >0&& this.childTax>0)?adult + " × ¥" + this.adultTax + " + " + child + " × ¥" + this.childTax:
                            adult + " × ¥" + this.adultTax);
                }
                bean2.setName("基建费");
                bean2.setNumber(this.mPersonsBeanList.size());
                // The inner ternary mixes a float and a String, so a missing child tax becomes an
                // empty price string.
                bean2.setPrice("" + (adult > 0 ? this.adultTax : (this.childTax > 0 ? this.childTax : "")));
                // Parsed as adult > 0 || (child > 0 && childTax > 0), because && binds tighter
                // than ||. A child-only booking with zero child tax therefore gets no tax row.
                if (adult > 0 || child>0 && this.childTax>0) {
                    mDialogData.add(bean2);
                }
            }
            //燃油费
            if (this.adultFule >0  || childFule>0) {
                // Fuel row, built and filtered exactly like the airport-tax row above.
                DialogOrderDetails bean3 = new DialogOrderDetails();
                if (adult >0 && child>0) {
                    bean3.setType(1);
                    bean3.setDetail((this.adultFule >0&& childFule>0)?adult + " × ¥" + this.adultFule + " + " + child + " × ¥" + childFule:
                            adult + " × ¥" + this.adultFule);
                }
                bean3.setName("燃油费");
                bean3.setNumber(this.mPersonsBeanList.size());
                bean3.setPrice("" + (adult > 0 ? this.adultFule : (childFule > 0 ? childFule : "")));
                if (adult > 0 ||child>0 && childFule>0) {
                    mDialogData.add(bean3);
                }
            }
            //保险的价钱（总）
            if (mSafePrice >0) {
                // Insurance row, shown only when at least one product is selected; the price is
                // the per-person sum.
                DialogOrderDetails bean4 = new DialogOrderDetails();
                bean4.setName("保险");
                bean4.setDetail(this.mPersonsBeanList.size() + " × " + mSafePrice);
                bean4.setNumber(this.mPersonsBeanList.size());
                bean4.setPrice("" + mSafePrice);
                mDialogData.add(bean4);
            }
        }else {
            //飞机票的总价钱
            DialogOrderDetails bean1 = new DialogOrderDetails();
            // International breakdown: one ticket row at the adult fare for every passenger, plus
            // a tax row when the tax is positive.
            bean1.setName("飞机票");
            bean1.setNumber(this.mPersonsBeanList.size());
            bean1.setPrice("" + this.adultPrice);
            mDialogData.add(bean1);
            //税费
            if (mInterTax>0){
                DialogOrderDetails bean = new DialogOrderDetails();
                bean.setName("税费");
                bean.setNumber(this.mPersonsBeanList.size());
                bean.setPrice("" + mInterTax);
                mDialogData.add(bean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases everything set up in initView: the EventBus registration, the order presenter's
        // view and any dialogs still showing.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (orderPrensent != null) {
            orderPrensent.detachView();
        }
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog=null;
        }
        if (mDialog!=null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog=null;
        }
    }

    //保险的适配器
    private void initAdapter() {
        // Builds the insurance list on whatever list insurancesBeanList currently points to; it
        // runs at startup and again after every insurance response.
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        safeRecycle.setLayoutManager(manager);
        mAdapter=new UniversalAdapter<InsurancesBean>(mContext,insurancesBeanList,R.layout.safe_item_layout) {
            @Override
            public void convert(ViewHolder holder, final InsurancesBean model) {
                if (model!=null){
                    TextView titleText= holder.getView(R.id.titleText);
                    TextView smallTitleText= holder.getView(R.id.smallTitleText);
                    View line=holder.getView(R.id.line);
                    ImageView checkImg= holder.getView(R.id.checkImg);
                    // The cost is cast to int for display, so 20.5 shows as 20, while the total
                    // still uses the full float.
                    titleText.setText(model.getName()+":"+"￥"+(int)model.getCost()+"×"+"1"+"份");
                    smallTitleText.setText(model.getRemark());
                    if (model.isSelected()){
                        checkImg.setImageResource(R.mipmap.checked_icon_bg);
                    }else {
                        checkImg.setImageResource(R.mipmap.not_checked_bg);
                    }
                    // Hides the divider under the last row only.
                    if (holder.getAdapterPosition()==insurancesBeanList.size()-1){
                        line.setVisibility(View.GONE);
                    }else {
                        line.setVisibility(View.VISIBLE);
                    }
                    checkImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Insurance is priced per passenger, so selection is refused until at
                            // least one passenger exists.
                            if (mPersonsBeanList==null || mPersonsBeanList.size()==0){
                                ToastUtil.warning(mContext,"请先选择乘客");
                            }else {
                                if (model.isSelected()) {
                                    model.setSelected(false);
                                } else {
                                    model.setSelected(true);
                                }
                                // Redraws the check icons, then recomputes mSafePrice and the
                                // totals.
                                notifyDataSetChanged();
                                countTotalPrice();
                            }
                        }
                    });
                }
            }
        };
        safeRecycle.setAdapter(mAdapter);
    }

    /**
     * Sums the costs of selected products into mSafePrice and refreshes the totals. With no
     * products it returns early, leaving mSafePrice and the displayed totals unchanged.
     */
    private void countTotalPrice() {
        if (insurancesBeanList==null || insurancesBeanList.size()==0){
            return;
        }
        float price=0;
        for (InsurancesBean bean:insurancesBeanList){
            if (bean.isSelected()){
                price=price+bean.getCost();
            }
        }
        mSafePrice=price;
        setTotalPrice();
    }

    /**
     * Called by the base class; the instance is also kept in spacePrensent for the insurance
     * request.
     */
    @Override
    protected ShippingSpacePrensent createPresenter() {
        spacePrensent=new ShippingSpacePrensent(this);
        return spacePrensent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_flight_layout;
    }

    /**
     * Clears the old products before the request so a failed reload leaves an empty list. The
     * response arrives in getInsuranceListOk or getInsuranceListFail, and both hide the loading
     * indicator.
     */
    private void getInsuranceList() {
        if (insurancesBeanList!=null && insurancesBeanList.size()>0){
            insurancesBeanList.clear();
        }
        showLoading("加载中....");
        // The request body is an empty map passed through ParamsUtils.requestTravel with the app
        // credentials.
        Map<String, Object> params = ParamsUtils.requestTravel("YOUR_APP_KEY", "YOUR_APP_SECRET",new HashMap<String,Object>());
        spacePrensent.getInsuranceList(params);
    }

    //乘机人的适配器
    private void initPeopleAdapter() {
        // Rebuilt after every passenger event because mPersonsBeanList may now be a different list
        // object.
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        peopleRecycle.setLayoutManager(manager);
        mPAdapter=new UniversalAdapter<PersonsBean>(mContext,mPersonsBeanList,R.layout.passer_item_layout) {
            @Override
            public void convert(final ViewHolder viewHolder, PersonsBean model) {
                if (model!=null){
                    Button delImg= viewHolder.getView(R.id.delImg);
                    TextView nameText= viewHolder.getView(R.id.nameText);
                    TextView cardNoText= viewHolder.getView(R.id.cardNoText);
                    TextView cardType= viewHolder.getView(R.id.cardType);
                    RelativeLayout itemLayout= viewHolder.getView(R.id.itemLayout);
                    // Ticket label by person type: 1 adult, 2 child, 3 infant.
                    int persontype=model.getPersontype();
                    int idType=model.getIdtype();
                    String name=model.getName();
                    if (persontype==1){
                        cardType.setText("成人票");
                    }
                    if ( persontype==2){
                        cardType.setText("儿童票");
                    }else if(persontype==3){
                        cardType.setText("婴儿票");
                    }
                    nameText.setText(name==null?"--":name);
                    String idNumber=model.getIdnumber();
                    String idTyName="";
                    // Maps the numeric document type to its label; any code not listed leaves the
                    // label empty, so only the number is shown.
                    switch (idType){
                        case 1:
                            idTyName="身份证";
                            break;
                        case 2:
                            idTyName="护照";
                            break;
                        case 3:
                            idTyName="军官证";
                            break;
                        case 4:
                            idTyName="港澳通行证";
                            break;
                        case 7:
                            idTyName="台胞证";
                            break;
                        case 8:
                            idTyName="回乡证";
                            break;
                        case 9:
                            idTyName="户口簿";
                            break;
                        case 10:
                            idTyName="出生证明";
                            break;
                        case 11:
                            idTyName="台湾通行证";
                            break;
                        case 14:
                            idTyName="港澳居民居住证";
                            break;
                        case 15:
                            idTyName="台湾居民居住证";
                            break;
                    }
                    cardNoText.setText(idTyName+" "+idNumber);
                    delImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only opens the confirmation dialog and saves the row index; the list
                            // is not changed here.
                            mDialog = new DeleteTipDialog(BookFlightTickActivity.this.context);
                            mDialog.show();
                            position=viewHolder.getAdapterPosition();
                        }
                    });
                    // Tapping a row reopens the passenger picker with the current event, the same
                    // as the add-passenger button.
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mContext,PassengerActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("messageEvenet",messageEvent);
                            intent.putExtras(bundle);
                            intent.putExtra("source","2");
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        peopleRecycle.setAdapter(mPAdapter);
    }

    /**
     * Domestic fare total: for each passenger, the adult or child fare, tax and fuel are chosen by
     * whether the person type is 1. Any type other than 1 is charged the child amounts.
     */
    private void initPriceDate() {
        tickTotalPrice=0;
        if (mPersonsBeanList==null || mPersonsBeanList.size()==0){
            tickTotalPrice=0;
        }else {
            for (PersonsBean bean:mPersonsBeanList){
                // Example: an adult at 500 + 50 + 20 adds 570, and a child at 250 + 0 + 10 adds
                // 260.
                this.tickTotalPrice=tickTotalPrice+(1==bean.getPersontype()?adultPrice:childPrice)+(1==bean.getPersontype()?adultTax:childTax)+
                        (1==bean.getPersontype()?adultFule:childFule);
            }
        }
        setTotalPrice();
    }

    /**
     * International fare total: every passenger is charged the adult fare. Tax and fuel here come
     * from the domestic fields, which stay 0 on this path; the international tax is added later in
     * setTotalPrice.
     */
    private void initInterPriceData() {
        tickTotalPrice=0;
        if (mPersonsBeanList==null || mPersonsBeanList.size()==0){
            tickTotalPrice=0;
        }else {
            for (PersonsBean bean:mPersonsBeanList){
                this.tickTotalPrice=tickTotalPrice+(this.adultPrice)+(1==bean.getPersontype()?adultTax:childTax)+
                        (1==bean.getPersontype()?adultFule:childFule);
            }
        }
        setTotalPrice();
    }

    /**
     * Reads the flight passed in the intent's "model" extra. The presence of the "internation"
     * extra, not its value, selects international mode. It returns early with no intent or extras,
     * leaving mType at its default of 1.
     */
    @Override
    public void initData() {
        super.initData();
        Intent intent=getIntent();
        if (intent==null){
            return;
        }
        Bundle bundle=intent.getExtras();
        if (bundle==null){
            return;
        }

        if (intent.hasExtra("internation")){
            mType=2;//1表示国内  2表示国际
            // International flow: fills the header with the route, departure time, adult fare and
            // tax. It hides the child-price line and the insurance section, since insurance is
            // only offered domestically.
            internationBean= (InternationalModel) bundle.getSerializable("model");
            if (internationBean!=null){
                sessionId=internationBean.getSessionId();
                String departCityName=internationBean.getDepartCityName();
                String arriveCityName=internationBean.getArriveCityName();
                String departTime=internationBean.getDepartTime();
                String adultPrice="成人价￥"+(int)internationBean.getAdultPrice();
                String taxPrice=" | 税费￥"+(int)internationBean.getTax();
                String priceDesc=adultPrice+taxPrice;
                text1.setText(departTime+" 出发");
                titleText.setText(departCityName+"-"+arriveCityName);
                text2.setText(priceDesc);
                text3.setVisibility(View.GONE);
                ll_safe.setVisibility(View.GONE);
            }
            // Stored for the price methods: the adult fare used for every passenger and the
            // per-person tax.
            this.adultPrice=internationBean.getAdultPrice();
            mInterTax=internationBean.getTax();

        }else {
            mType=1;
            // Domestic flow: initTopView fills the header and the fare fields before the insurance
            // list is requested.
            infoBean= (CabinListBean) bundle.getSerializable("model");
            if (infoBean!=null){
                initTopView();
                sessionId=infoBean.getSessionId();
                Log.d("FlightBooking","sessionId:"+sessionId);
                getInsuranceList();
            }
        }
        // Prefills the contact phone from CommomUtil.getMobile; the contact name is left for the
        // user.
        phoneEdit.setText(CommomUtil.getMobile(this));
        DataUtil.setType("1");
    }

    /**
     * Copies the adult and child fare, tax and fuel from the cabin's price info into fields for
     * the price methods. It also writes the two price lines and the header. Zero tax or fuel is
     * shown as a free label instead of an amount.
     */
    private void initTopView() {
        String cabinClassName=infoBean.getCabinClassName();
        String depatCityName=  infoBean.getDepatCityName();
        String arriveCityName= infoBean.getArriveCityName();
        String depatDate=infoBean.getDepatDate();
        PriceInfoBean priceBean=infoBean.getPriceInfo();
        AdultBean adultBean=priceBean.getAdult();
        ChildBean childBean=priceBean.getChild();
        String seatNum="";
        String seatNo=infoBean.getSeatNum();
        // A seat count of "A" is shown as ">9"; any other value is shown as it is.
        if ("A".equals(seatNo)){
            seatNum=">9" ;
        }else {
            seatNum=seatNo;
        }
        this.adultPrice=adultBean.getPrice();
        this.childPrice=childBean.getPrice();
        this.adultTax=adultBean.getTax();
        this.childTax=childBean.getTax();
        this.adultFule=adultBean.getFuel();
        this.childFule=childBean.getFuel();
        String adultPrice="成人价￥"+adultBean.getPrice();
        String tax=adultBean.getTax()==0?"免机建":("机建费￥"+adultBean.getTax());
        String fule=adultBean.getFuel()==0?"免燃油":("燃油费￥"+adultBean.getFuel());
        String adultPriceDesc=adultPrice+" | "+tax+" | "+fule;
        String childPrice="儿童价￥"+childBean.getPrice();
        String childTax=childBean.getTax()==0?"免机建":("机建费￥"+childBean.getTax());
        String childFule=childBean.getFuel()==0?"免燃油":("燃油费￥"+childBean.getFuel());
        String childPriceDesc=childPrice+" | "+childTax+" | "+childFule;

        text2.setText(adultPriceDesc);
        text3.setText(childPriceDesc);
        text1.setText(depatDate+"  "+cabinClassName);
        titleText.setText(depatCityName+"-"+arriveCityName);
        tickDesc2.setText(seatNum);
    }

    /**
     * Dispatches by view id. The rules screen gets the session id, plus type "2" for international
     * flights. Confirm validates and then submits.
     */
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id==R.id.backBtn){
            finish();
        }else if (id==R.id.lookRuleText){
            if (mType==2){
                Intent intent=new Intent(mContext,RulesActivity.class);
                intent.putExtra("sessionId",sessionId);
                intent.putExtra("type","2");
                startActivity(intent);
            }else {
                Intent intent=new Intent(mContext,RulesActivity.class);
                intent.putExtra("sessionId",sessionId);
                startActivity(intent);
            }
        }else if (id==R.id.confirmText){
            // Checks run in order and stop at the first failure: passengers, contact name, contact
            // phone, then phone format.
            if (mPersonsBeanList==null || mPersonsBeanList.size()==0){
                ToastUtil.warning(mContext,"请选择乘客");
                return;
            }
            if (TextUtils.isEmpty(contactEdit.getText())){
                ToastUtil.warning(mContext,"请填写联系人姓名");
                return;
            }
            if (TextUtils.isEmpty(phoneEdit.getText())){
                ToastUtil.warning(mContext,"请填写联系人电话");
                return;
            }
            if (!DataUtil.checkPhoneNumber(phoneEdit.getText().toString())){
                ToastUtil.warning(mContext,"手机号码格式不正确");
                return;
            }
            if (mType==2){
                // International orders are not sent directly: checkPriceSuccess submits them using
                // the session id returned by the price check.
                checkPrice();
            }else {
                // Domestic orders show the confirmation dialog and submit in the same click.
                // NoDoubleClickUtils skips submitOrder on a rapid repeat, while the dialog is
                // still shown.
                dialog = new OrderConfirmDialog(this);
                String name = contactEdit.getText().toString();
                String mobile = phoneEdit.getText().toString();
                dialog.setData(infoBean, name, mobile);
                dialog.show();
                //防止连点操作
                if (NoDoubleClickUtils.isNotFastClick()) {
                    submitOrder();
                }
            }
        }else if (id==R.id.addPersonText){
            // Opens the passenger picker with source "2" and the last event; the chosen passengers
            // come back through onGetPersonsEvent.
            Intent intent=new Intent(mContext,PassengerActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("messageEvenet",messageEvent);
            intent.putExtras(bundle);
            intent.putExtra("source","2");
            startActivity(intent);
        }else if (id==R.id.tv_detail){
            if (mPersonsBeanList==null || mPersonsBeanList.size()==0){
                ToastUtil.warning(mContext,"请选择乘客");
                return;
            }
            // Shows totalPrice and the rows built by the last setTotalPrice call.
            OrderDetailsDialog dialog=new OrderDetailsDialog(context);
            dialog.setData(""+totalPrice,mDialogData);
            dialog.show();
        }
    }

    /**
     * Sends only the flight session id; the result arrives in checkPriceSuccess or
     * checkPriceFailed.
     */
    private void checkPrice() {
        Map<String, Object> map = new HashMap<>();
        Log.d("FlightBooking","checkPricesessionIds:"+sessionId);
        map.put("sessionId",sessionId);
        Map<String, Object> params = ParamsUtils.requestTravel("YOUR_APP_KEY", "YOUR_APP_SECRET", map);
        orderPrensent.checkPrice(params);
    }

    //提交国际订单
    private void submitInterOrder(String checkSessionId) {
        // Builds the international order. Compared with the domestic order, each passenger also
        // carries document validity, country and sex, values are sent unfiltered, and the session
        // keys are flightSessionId and memberId.
        showLoading();
        Map<String,Object> params=new HashMap<String,Object>();
        List<Map<String,Object>> personsList=new ArrayList<Map<String,Object>>();
        for (PersonsBean bean:mPersonsBeanList){
            Map<String,Object> pb=new HashMap<String,Object>();
            pb.put("passengertype",bean.getPersontype());
            pb.put("idtype",""+bean.getIdtype());
            pb.put("firstname",bean.getFirstname());
            Log.d("FlightBooking","firstname:"+bean.getFirstname());
            pb.put("passengername",bean.getName());
            pb.put("idnumber",bean.getIdnumber());
            pb.put("mobile",bean.getMobile());
            pb.put("lastname",bean.getLastname());
            pb.put("birthday",bean.getBirthday());
            pb.put("idvalidedate",bean.getIdenddate());// 证件有效期
            Log.d("FlightBooking","firstname:"+bean.getFirstname()+"country:"+bean.getCountry()+"sex:"+bean.getSex());
            pb.put("country",bean.getCountry());// 证件国家/地区
            pb.put("sex",bean.getSex());// 性别
            personsList.add(pb);
        }
        params.put("ordersource",3);
        Log.d("FlightBooking","sessionIds:"+sessionId);
        params.put("flightSessionId",sessionId);// 会话ID
        params.put("memberId",CommomUtil.getId(BaseApplication.context));// 会员ID
        Log.d("FlightBooking","intermemberid:"+CommomUtil.getId(BaseApplication.context));

        params.put("passengers",personsList); // 乘机人信息
        // Session id returned by the price check, kept separate from the flight session id.
        params.put("checkSessionId",checkSessionId);// 验价会话ID
        params.put("contactname",String.valueOf(contactEdit.getText()));
        params.put("contactmobile",String.valueOf(phoneEdit.getText()));
        Map<String, Object> parmas=ParamsUtils.requestTravel("YOUR_APP_KEY", "YOUR_APP_SECRET",params);
        orderPrensent.createInterOrder(parmas);
    }
    /**
     * Builds the domestic order. Empty passenger strings are sent as null. The insurance id list
     * is added only when at least one product is selected. The result arrives in createOrderOk or
     * createOrderFail.
     */
    private void submitOrder() {
        showLoading();
        Map<String,Object> params=new HashMap<>();
        List<Map<String,Object>> personsList=new ArrayList<Map<String,Object>>();
        List<Object> safeIds=new ArrayList<Object>();//保险Id
        if (insurancesBeanList!=null && insurancesBeanList.size()>0){
            for (InsurancesBean model:insurancesBeanList){
                if (model.isSelected()){
                    safeIds.add(model.getId());
                }
            }
            if (safeIds.size()>0){
                params.put("insurances",safeIds);
            }
        }
        for (PersonsBean bean:mPersonsBeanList){
            Map<String,Object> pb=new HashMap<String,Object>();
            pb.put("passengertype",bean.getPersontype());
            pb.put("idtype",""+bean.getIdtype());
            // TextUtils.isEmpty treats both null and "" as empty, so either becomes null in the
            // request.
            pb.put("firstname",TextUtils.isEmpty(bean.getFirstname())?null:bean.getFirstname());
            pb.put("passengername",TextUtils.isEmpty(bean.getName())?null:bean.getName());
            pb.put("idnumber",TextUtils.isEmpty(bean.getIdnumber())? null:bean.getIdnumber());
            pb.put("mobile",TextUtils.isEmpty(bean.getMobile())? null:bean.getMobile());
            pb.put("lastname",TextUtils.isEmpty(bean.getLastname())?null:bean.getLastname());
            pb.put("birthday",TextUtils.isEmpty(bean.getBirthday())?null:bean.getBirthday());
            personsList.add(pb);
        }
        params.put("ordersource",3);
        Log.d("FlightBooking","sessionIds:"+sessionId);
        params.put("sessionid",sessionId);// 会话ID
        params.put("memberid",CommomUtil.getId(BaseApplication.context));// 会员ID
        params.put("passengers",personsList); // 乘机人信息
        params.put("contactname",String.valueOf(contactEdit.getText()));
        params.put("contactmobile",String.valueOf(phoneEdit.getText()));
        Map<String, Object> parmas=ParamsUtils.requestTravel("YOUR_APP_KEY", "YOUR_APP_SECRET",params);
        orderPrensent.createOrder(parmas);
    }

    /**
     * Runs on the main thread because it updates adapters and views. Operate type 0 replaces the
     * passenger list and type 1 deletes the row saved in position. Both then recompute the price
     * for the current mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPersonsEvent(MessageEvent model){
        if (model.getOperateType()==0){
            List<PersonsBean> beans=model.getParamsList();
            messageEvent=model;
            // Clears the current list first, so an event with no passengers leaves the screen with
            // an empty list.
            if (mPersonsBeanList!=null && mPersonsBeanList.size()>0){
                mPersonsBeanList.clear();
            }
            if (beans!=null && beans.size()>0){
                // Takes the event's list object itself, so later deletions change that list.
                mPersonsBeanList=beans;//得到的乘机人信息列表
                Log.d("goon","mPersonsBeanList:"+mPersonsBeanList.size());
            }
            initPeopleAdapter();
            //初始化总价钱
            if (1==mType) {
                initPriceDate();
            }else if (2==mType){
                initInterPriceData();
            }
        }else if (model.getOperateType()==1){
            // Uses the index saved by the row's delete button.
            mPersonsBeanList.remove(position);
            mPAdapter.notifyDataSetChanged();
            //初始化总价钱
            if (1==mType) {
                initPriceDate();
            }else if (2==mType){
                initInterPriceData();
            }
        }

    }

    /**
     * Rebinds the adapter to the received products; a null model keeps the previously cleared
     * list.
     */
    @Override
    public void getInsuranceListOk(InsuranceListMode model) {
        hideLoading();
        if (model != null) {
            insurancesBeanList=model.getInsurances();//得到的保险列表
        }
        initAdapter();
    }

    /**
     * On failure the adapter is still rebuilt so the section shows the current, possibly empty,
     * list.
     */
    @Override
    public void getInsuranceListFail(String msg) {
        hideLoading();
        initAdapter();
    }

    /**
     * Handles error codes from the base class by closing the loading indicator and any open
     * confirmation dialog before showing the server message.
     */
    @Override
    public void onErrorCode(BaseModel model) {
        super.onErrorCode(model);
        hideLoading();
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog=null;
        }
        ToastUtil.error(this, model.getErrMsg());
    }

    /**
     * Fills a CabinListBean with the international route and time only so OrderConfirmDialog can
     * display it. It then submits the order with the price-check session id.
     */
    @Override
    public void checkPriceSuccess(CheckPriceModel model) {
        if (model!=null){
            CabinListBean bean=new CabinListBean();
            if (internationBean!=null){
                bean.setDepatCityName(internationBean.getDepartCityName());
                bean.setArriveCityName(internationBean.getArriveCityName());
                bean.setDepatDate(internationBean.getDepartTime());
            }
            String name = contactEdit.getText().toString();
            String mobile = phoneEdit.getText().toString();
            dialog = new OrderConfirmDialog(this);
            dialog.setData(bean, name, mobile);
            dialog.show();
            submitInterOrder(model.getSessionId());
        }
    }

    /**
     * Only a warning toast is shown; no loading indicator or dialog has been opened at this point
     * in the international flow.
     */
    @Override
    public void checkPriceFailed(String msg) {
        ToastUtil.warning(this,msg);
    }

    /**
     * Converts the international result into a FlightOrderModel holding only the order number and
     * id. This gives OrdersDetailActivity the same "data" extra type as a domestic order.
     * Finishing removes this screen from the back stack.
     */
    @Override
    public void createInterOrderSuccess(FlightInterOrderModel model) {
        hideLoading();
        if (model!=null){
            Log.d("FlightBooking", "下单成功！！！");
            Intent intent = new Intent(mContext, OrdersDetailActivity.class);
            Bundle bundle = new Bundle();
            FlightOrderModel orderModel = new FlightOrderModel();
            orderModel.setOrdernumber(model.getOrderNo());
            orderModel.setOrderid(model.getOrderId());
            bundle.putSerializable("data", orderModel);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Failure paths close the loading indicator and the confirmation dialog so the user can retry.
     */
    @Override
    public void createInterOrderFailed(String msg) {
        hideLoading();
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog=null;
        }
        ToastUtil.error(this, msg);
    }

    /**
     * Forwards the domestic order model to OrdersDetailActivity, then finishes; a null model
     * leaves the screen open without further feedback.
     */
    @Override
    public void createOrderOk(FlightOrderModel model) {
        hideLoading();
        if (model != null) {
            Log.d("FlightBooking", "下单成功！！！");
            Intent intent = new Intent(mContext, OrdersDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", model);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void createOrderFail(String msg) {
        hideLoading();
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog=null;
        }
        ToastUtil.error(this, msg);
    }

    /**
     * The cabin-price, flight-detail and refund-rule callbacks required by the view interfaces
     * have no use on this screen and are left empty.
     */
    @Override
    public void checkCabinPriceOk(CheckCabModle modle) {

    }

    @Override
    public void checkCabinPriceFail(String msg) {

    }

    @Override
    public void getFlightDetailOk(FlightDetail model) {

    }

    @Override
    public void getFlightDetailFail(String msg) {

    }

    @Override
    public void getRefundruleOk(RulesMode model) {

    }

    @Override
    public void getRefundruleFail(String msg) {

    }

    @Override
    public void getInterRefundruleSuccess(InterRulesMode model) {

    }

    @Override
    public void getInterRefundruleFailed(String msg) {

    }
}
