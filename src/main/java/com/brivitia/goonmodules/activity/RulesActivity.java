/*
 * Shows the refund and change rules for a flight session given by the "sessionId" extra. The
 * presence of a "type" extra picks the international request over the domestic one. Each response
 * callback builds its own adapter into the same rulesRecycle. Domestic results are flattened into
 * mrefunRuleList, with each rule tagged by passenger type, and shown as rows with an optional type
 * header, name, remark and nested fee table. International results show a name per rule with one
 * line per passenger type. Failures hide the loader and show the message, and the order and price
 * callbacks of FlightOrderView have empty bodies.
 */
package com.brivitia.goonmodules.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.model.CheckCabModle;
import com.brivitia.goonmodules.model.CheckPriceModel;
import com.brivitia.goonmodules.model.FlightInterOrderModel;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.InterRules;
import com.brivitia.goonmodules.model.InterRulesDes;
import com.brivitia.goonmodules.model.InterRulesMode;
import com.brivitia.goonmodules.model.RefundRuleBean;
import com.brivitia.goonmodules.model.RuleFeeListBean;
import com.brivitia.goonmodules.model.RuleListBean;
import com.brivitia.goonmodules.model.RulesMode;
import com.brivitia.goonmodules.presenter.FlightOrderPrensent;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.view.FlightOrderView;
import com.brivitia.goonmodules.widget.recycle.itemDecoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  描述：退改签规则页面
 */
public class RulesActivity extends BaseMVPActivity<FlightOrderPrensent> implements FlightOrderView ,View.OnClickListener  {

    private Button backBtn;
    private RecyclerView rulesRecycle;

    /**
     * Built only once a domestic response arrives, not in initView, so the recycler has no adapter
     * until then.
     */
    private UniversalAdapter<RuleListBean> ruleAdapter;

    /**
     * Flat list across all passenger types, created in initView and appended to by
     * getRefundruleOk. The header logic reads a row's neighbour from it by position.
     */
    private List<RuleListBean> mrefunRuleList;

    private FlightOrderPrensent orderPrensent;
    private Context mContext;
    private String sessionId;

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent==null)
            return;
        sessionId = intent.getStringExtra("sessionId");
        // A missing or empty session id shows an error and sends no request, and no loading
        // indicator is shown.
        if (sessionId==null || "".equals(sessionId)){
            showError("参数异常");
            return;
        }
        // Only the presence of the "type" extra matters, not its value.
        if (intent.hasExtra("type")){
            //国际机票
            getInterRoules();
        }else{
            getRoules();
        }

    }

    /**
     * Depends on initView having set rulesRecycle, mContext and mrefunRuleList. The adapter keeps
     * a reference to that list rather than a snapshot.
     */
    private void initRuleAdapter(){
        LinearLayoutManager ruleRecyclerManager = new LinearLayoutManager(mContext);
        ruleRecyclerManager.setOrientation(LinearLayoutManager.VERTICAL);
        rulesRecycle.setLayoutManager(ruleRecyclerManager);
        // One divider instance is shared by every nested fee list. This is what lets the
        // remove-then-add below work by identity.
        final DividerItemDecoration ruleDivider = new DividerItemDecoration(RulesActivity.this,LinearLayoutManager.VERTICAL);
        ruleAdapter = new UniversalAdapter<RuleListBean>(mContext, mrefunRuleList,R.layout.rules_layout) {
            @Override
            public void convert(ViewHolder holder, RuleListBean ruleListBean) {
                // A null entry leaves the inflated row with its layout defaults.
                if (ruleListBean!=null){
                    TextView titleDesc = holder.getView(R.id.titleDesc);
                    TextView ruleNameText = holder.getView(R.id.ruleNameText);
                    TextView remackNameText = holder.getView(R.id.remackNameText);
                    RecyclerView rouleItemRecycle = holder.getView(R.id.rouleItemRecycle);
                    // A row hides its header when its type equals the type of the row before it
                    // in the list. An empty or null type always shows the header. With rows
                    // adult, adult, child, headers appear on the first and third rows only.
                    int rulePos = mrefunRuleList.indexOf(ruleListBean);
                    String prevTitle = rulePos>0 ? mrefunRuleList.get(rulePos-1).getRuleTypeName() : null;
                    if (prevTitle!=null && !"".equals(prevTitle) && prevTitle.equals(ruleListBean.getRuleTypeName())){
                        titleDesc.setVisibility(View.GONE);
                    }else{
                        titleDesc.setVisibility(View.VISIBLE);
                        curTitle = ruleListBean.getRuleTypeName();
                    }
                    rouleItemRecycle.setLayoutManager(new LinearLayoutManager(RulesActivity.this));
                    // Removing before adding keeps a recycled row's nested list from stacking
                    // another copy of the divider each time it is rebound.
                    rouleItemRecycle.removeItemDecoration(ruleDivider);
                    rouleItemRecycle.addItemDecoration(ruleDivider);
                    List<RuleFeeListBean> rData = ruleListBean.getRuleFeeList();
                    // String.valueOf turns a null name into the text "null" instead of throwing.
                    titleDesc.setText(String.valueOf(ruleListBean.getRuleTypeName()));
                    ruleNameText.setText(String.valueOf(ruleListBean.getRuleName()));
                    // The four leading spaces indent the remark. A null remark shows as those
                    // spaces followed by "null".
                    remackNameText.setText("    "+ruleListBean.getRemark());

                    // A fresh nested adapter is built on every bind from this row's fee list,
                    // showing each fee as a name and value pair.
                    UniversalAdapter<RuleFeeListBean> mrAdapter = new UniversalAdapter<RuleFeeListBean>(mContext,rData, R.layout.item_rules_layout) {
                        @Override
                        public void convert(ViewHolder holder, RuleFeeListBean data) {
                            if (data!=null){
                                TextView sheetRow1 = holder.getView(R.id.tv_sheetRow1);
                                TextView sheetRow2 = holder.getView(R.id.tv_sheetRow2);
                                sheetRow1.setText(String.valueOf(data.getName()));
                                sheetRow2.setText(String.valueOf(data.getValue()));

                            }
                        }
                    };
                    rouleItemRecycle.setAdapter(mrAdapter);
                }

            }
        };
        rulesRecycle.setAdapter(ruleAdapter);

    }

    private String curTitle;
    @Override
    public void initView() {
        super.initView();
        mContext = this;
        mrefunRuleList = new ArrayList<>();
        backBtn = findViewById(R.id.backBtn);
        rulesRecycle = findViewById(R.id.rulesRecycle);
        backBtn.setOnClickListener(this);
    }

    /**
     * 获取退改签规则
     */
    private void getRoules(){
        // The loading indicator shown here is hidden in getRefundruleOk or getRefundruleFail.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", sessionId);
        Map<String, Object> requestParms = ParamsUtils.requestTravel("YOUR_AGENT_ID", "YOUR_API_KEY", params) ;
        orderPrensent.getRefundrule(requestParms);
    }

    /**
     * 获取国际机票退改签规则
     */
    private void getInterRoules(){
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", sessionId);
        Map<String, Object> requestParms = ParamsUtils.requestTravel("YOUR_AGENT_ID", "YOUR_API_KEY", params) ;
        // Same parameters as the domestic request; only the presenter method differs, and the
        // reply goes to getInterRefundruleSuccess or getInterRefundruleFailed.
        orderPrensent.getInterRefundrule(requestParms);
    }

    @Override
    protected FlightOrderPrensent createPresenter() {
        // The only place orderPrensent is assigned, and both fetch methods call through it.
        orderPrensent = new FlightOrderPrensent(this);
        return orderPrensent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_roules_layout;
    }

    /**
     * The order and price callbacks below have empty bodies, because this screen only sends rule
     * requests.
     */
    @Override
    public void createOrderOk(FlightOrderModel flightOrderModel) {
    }

    @Override
    public void createOrderFail(String msg) {
    }


    @Override
    public void getRefundruleOk(RulesMode rulesMode) {
        hideLoading();
        if (rulesMode!=null){
            List<RefundRuleBean> refundRules = rulesMode.getRefundRule();
            // With no passenger groups at all, no adapter is created and the list stays blank.
            if (refundRules!=null && refundRules.size()!=0){
                for (int i=0;i<refundRules.size();i++){
                    RefundRuleBean childBean = refundRules.get(i);
                    //乘机人类型
                    String typeName = childBean.getPassengerType();
                    // Groups with a null or empty rule list add no rows but still count as
                    // present, so the adapter is still built.
                    List<RuleListBean> ruleData = childBean.getRuleList();
                    if (ruleData!=null && ruleData.size()>0){
                        for (RuleListBean ruleListBean :ruleData){
                            // Copying the group's passenger type onto every rule keeps the
                            // grouping after flattening. The row binder compares this value with
                            // the previous row's.
                            ruleListBean.setRuleTypeName(typeName);
                            mrefunRuleList.add(ruleListBean);
                        }
                    }
                }
               //初始化 adapter
                initRuleAdapter();
            }

        }
    }

    @Override
    public void getRefundruleFail(String msg) {
        hideLoading();
        showError(msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }

    @Override
    public void createInterOrderSuccess(FlightInterOrderModel orderModel) {
    }

    @Override
    public void createInterOrderFailed(String msg) {
    }

    @Override
    public void getInterRefundruleSuccess(InterRulesMode rules) {
        hideLoading();
        if (rules!=null){
            // A non-null response is handed over whole. Rows come straight from rules.getRules()
            // without copying into a field list.
            initInterAdapter(rules);
        }else{
            ToastUtil.warning(context,"数据异常");
        }
    }

    private UniversalAdapter<InterRules> ruleInterAdapter;
    /**
     * Replaces the layout manager and adapter on the same rulesRecycle the domestic list uses, and
     * adds no dividers.
     */
    private void initInterAdapter(InterRulesMode rules){
        LinearLayoutManager ruleInterRecyclerManager = new LinearLayoutManager(mContext);
        ruleInterRecyclerManager.setOrientation(LinearLayoutManager.VERTICAL);
        rulesRecycle.setLayoutManager(ruleInterRecyclerManager);
        ruleInterAdapter = new UniversalAdapter<InterRules>(mContext, rules.getRules(), R.layout.inter_rules_layout) {
            @Override
            public void convert(ViewHolder holder, InterRules interRules) {
                if (interRules!=null){
                    TextView titleDesc = holder.getView(R.id.titleDesc);
                    titleDesc.setText(interRules.getName());
                    RecyclerView rouleItemRecycle = holder.getView(R.id.rouleItemRecycle);
                    rouleItemRecycle.setLayoutManager(new LinearLayoutManager(RulesActivity.this));
                    List<InterRulesDes> listData = interRules.getList();
                    UniversalAdapter<InterRulesDes> adapterList = new UniversalAdapter<InterRulesDes>(mContext,listData,R.layout.item_inter_rules) {
                        @Override
                        public void convert(ViewHolder holder, InterRulesDes interRulesDes) {
                            if (interRulesDes!=null){
                                TextView tv_des = holder.getView(R.id.tv_des);
                                // Passenger type 0 is labelled adult and any other value child.
                                // For example, type 1 with description X gives "  儿童:X".
                                tv_des.setText((interRulesDes.getPassengertype()==0?"  成人":"  儿童")+":"+interRulesDes.getDesc());
                            }
                        }
                    };
                   rouleItemRecycle.setAdapter(adapterList);
                }
            }
        };
        rulesRecycle.setAdapter(ruleInterAdapter);
    }


    @Override
    public void getInterRefundruleFailed(String msg) {
        // Unlike getRefundruleFail, which calls showError, this failure is shown as a warning
        // toast.
        hideLoading();
        ToastUtil.warning(this,msg);
    }

    @Override
    public void checkPriceSuccess(CheckPriceModel checkPriceModel) {
    }

    @Override
    public void checkPriceFailed(String msg) {
    }

    @Override
    public void checkCabinPriceOk(CheckCabModle cabModle) {
    }

    @Override
    public void checkCabinPriceFail(String msg) {
    }

    @Override
    public void onErrorCode(BaseModel baseModel) {
        // Server error codes end the loading state and show the returned error message as a toast,
        // whichever request was pending.
        hideLoading();
        ToastUtil.warning(this , baseModel.getErrMsg());
    }
}
