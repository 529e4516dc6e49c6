/*
 * Shows one item fetched from the server by the integer "id" extra, in read-only form, and lets
 * the user open an editor for it. Setup registers the activity with EventBus, binds adapters to
 * four backing lists and calls getInfo. On a 200 code, getInfo's callback fills the price fields,
 * coupon grid, food and environment image grids, notice fields and rules. The lists are cleared
 * and refilled in place, so each adapter keeps its own list reference. The toolbar's right button
 * opens AddQuanActivity with the same id, and each EditFinishEvent makes getInfo run again to
 * reload.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.CouponAdapter;
import com.renritor.renrenhudong.adapter.GridImgAdapter;
import com.renritor.renrenhudong.adapter.RuleAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.CommodityInfoBean;
import com.renritor.renrenhudong.bean.RulesBean;
import com.renritor.renrenhudong.event.EditFinishEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.widget.CardImagView;
import com.renritor.renrenhudong.widget.ClearEditText;
import com.renritor.renrenhudong.widget.MyToolBar;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuanInfoActivity extends BaseAty implements CouponAdapter.OnCheckedChangeListener{

    private MyToolBar myToolBar;
    private EditText etVipPrice, etPrice;
    private ClearEditText etPriceVip;
    private RecyclerView rvCoupon;
    /**
     * Shared with couponAdapter; on reload it is emptied and refilled, never replaced, so the
     * adapter sees the new items.
     */
    private ArrayList<DiscountCoupons.DiscountCoupon> coupons;
    private CouponAdapter couponAdapter;
    private TextView tvLastPrice;
    private RecyclerView rvFoodImgs, rvEnvImgs;
    private GridImgAdapter foodImgAdapter, envImgAdapter;
    private ArrayList<String> foodImgs, envImgs;
    private ClearEditText etValidity, etTime, etNumber, etNumToBuy;
    private CheckBox cbUsed;
    private RecyclerView rvRules;
    private RuleAdapter ruleAdapter;
    private ArrayList<RulesBean.RuleBean> rules;
    /**
     * Read from the intent, defaulting to 0 when the extra is absent; sent as the "id" request
     * parameter and handed on to the editor.
     */
    private int id;
    private CardImagView civMainImg;
    /**
     * The pattern "0.00" always gives two decimals, so 35 becomes "35.00" and 12.345 rounds to two
     * places.
     */
    private DecimalFormat df;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_quan_info);
    }

    @Override
    protected void findViewById() {
        myToolBar = findViewById(R.id.myToolBar);

        etVipPrice = findViewById(R.id.etVipPrice);

        etPrice = findViewById(R.id.etPrice);

        etPriceVip = findViewById(R.id.etPriceVip);

        rvCoupon = findViewById(R.id.rvCoupon);

        tvLastPrice = findViewById(R.id.tvLastPrice);

        rvFoodImgs = findViewById(R.id.rvFoodImgs);

        rvEnvImgs = findViewById(R.id.rvEnvImgs);

        etValidity = findViewById(R.id.etValidity);

        cbUsed = findViewById(R.id.cbUsed);

        etTime = findViewById(R.id.etTime);

        etNumber = findViewById(R.id.etNumber);

        etNumToBuy = findViewById(R.id.etNumToBuy);

        rvRules = findViewById(R.id.rvRules);

        civMainImg = findViewById(R.id.civMainImg);
    }

    @Override
    protected void initListener() {
        // Both toolbar buttons use the activity as their click handler, and onClick tells them
        // apart by view id.
        myToolBar.findViewById(R.id.btnBack).setOnClickListener(this);
        myToolBar.findViewById(R.id.tvRight).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Must be balanced by the unregister in onDestroy, or the bus keeps delivering events to a
        // finished activity.
        EventBus.getDefault().register(this);

        id = getIntent().getIntExtra("id", 0);

        df = new DecimalFormat("0.00");

        coupons = new ArrayList<>();
        // The activity passes itself as the coupon listener; its onChanged and onCancel bodies are
        // empty, so coupon callbacks change nothing here.
        couponAdapter = new CouponAdapter(this, coupons, false, this);
        couponAdapter.setCanSelect(false);
        // Three coupons per row; the two image grids below use two columns.
        rvCoupon.setLayoutManager(new GridLayoutManager(this, 3));
        rvCoupon.setAdapter(couponAdapter);
        rvCoupon.setHasFixedSize(true);
        rvCoupon.setNestedScrollingEnabled(false);


        foodImgs = new ArrayList<>();
        envImgs = new ArrayList<>();
        foodImgAdapter = new GridImgAdapter(this, foodImgs);
        rvFoodImgs.setLayoutManager(new GridLayoutManager(this, 2));
        rvFoodImgs.setAdapter(foodImgAdapter);
        rvFoodImgs.setHasFixedSize(true);
        rvFoodImgs.setNestedScrollingEnabled(false);

        envImgAdapter = new GridImgAdapter(this, envImgs);
        rvEnvImgs.setLayoutManager(new GridLayoutManager(this, 2));
        rvEnvImgs.setAdapter(envImgAdapter);
        rvEnvImgs.setHasFixedSize(true);
        rvEnvImgs.setNestedScrollingEnabled(false);

        rules = new ArrayList<>();
        ruleAdapter = new RuleAdapter(this, rules);
        rvRules.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvRules.setAdapter(ruleAdapter);
        // The screen is view-only: the checkbox ignores taps and the main image cannot be edited.
        cbUsed.setClickable(false);
        civMainImg.setEditable(false);

        // Called last because its callback writes into the adapters, lists and df built above.
        getInfo();

    }
    private void getInfo() {
        // Each of the three callbacks below calls dismissLoading, so the indicator closes on
        // success, failure or error.
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("id", id)
                .get()
                .url(UrlConfig.POST_URL+"ck.php/PushApi/menu_item")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object json) {
                        dismissLoading();
                        // A parse exception is printed and leaves this null, and the method then
                        // returns with the views unchanged.
                        CommodityInfoBean selfInfoBean = null;

                        try {
                            selfInfoBean = GsonUtil.getInstance()
                                    .buildGson()
                                    .fromJson(json.toString(), CommodityInfoBean.class);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (selfInfoBean == null)
                            return;

                        // Any other code leaves every view as it was.
                        if (selfInfoBean.getCode()==200){
                            civMainImg.setImgUrl(selfInfoBean.getInfo().getAdvert_pic());
                            // Plain string concatenation uses the number's default form, so 12.5
                            // shows as "12.5", while the VIP price below goes through df.
                            etPrice.setText(""+selfInfoBean.getInfo().getOrigin_price());
                            etVipPrice.setText(""+selfInfoBean.getInfo().getCurrent_price());
                            etPriceVip.setText("¥ "+ df.format(selfInfoBean.getInfo().getVip_price()));
                            double payMonry=0;
                            // Every coupon returned is marked checked before display. When the
                            // coupon list is null, the adapter's list and its previous items are
                            // kept.
                            if (selfInfoBean.getInfo().getCoupon()!=null) {
                                for (DiscountCoupons.DiscountCoupon discountCoupon : selfInfoBean.getInfo().getCoupon()) {
                                    discountCoupon.setChecked(true);
                                    payMonry+=discountCoupon.getMoney();
                                }
                                coupons.clear();
                                coupons.addAll(selfInfoBean.getInfo().getCoupon());
                                couponAdapter.notifyDataSetChanged();
                            }
                            // Final price is the VIP price minus the sum of all coupon amounts.
                            // For example, a VIP price of 50.0 with coupons of 10 and 5 gives
                            // "¥35.00". Like the VIP field, this value is run through df.
                            // With no coupon list, payMonry stays 0 and the VIP price is shown.
                            tvLastPrice.setText("¥"+df.format(selfInfoBean.getInfo().getVip_price()-payMonry));
                            // Images are split on is_env: a value of 1 goes to the environment
                            // grid and any other value to the food grid.
                            envImgs.clear();
                            foodImgs.clear();
                            for (CommodityInfoBean.ImgsBean img : selfInfoBean.getImgs()) {
                                if (img.getIs_env()==1){
                                    envImgs.add(img.getImg());
                                }else {
                                    foodImgs.add(img.getImg());
                                }
                            }
                            foodImgAdapter.notifyDataSetChanged();
                            envImgAdapter.notifyDataSetChanged();

                            // type 1 holds validity and time, type 2 holds number and purchase limit
                            CommodityInfoBean.NoticeBean notice1 = null, notice2 = null;
                            // If several notices share a type, the last one wins; types other than
                            // 1 and 2 are skipped.
                            for(CommodityInfoBean.NoticeBean noticeBean : selfInfoBean.getNotice()){
                                if (noticeBean.getType()==1){
                                    notice1 = noticeBean;
                                }else {
                                    if (noticeBean.getType()==2) {
                                        notice2 = noticeBean;
                                    }
                                }
                            }
                            // A missing notice leaves its two fields with whatever text they had.
                            if (notice1!=null) {
                                etValidity.setText(notice1.getValue1());
                                etTime.setText(notice1.getValue2());
                            }
                            if (notice2!=null) {
                                etNumber.setText(notice2.getValue1());
                                etNumToBuy.setText(notice2.getValue2());
                            }
                            // Rules are replaced as a whole on each successful load.
                            rules.clear();
                            rules.addAll(selfInfoBean.getRole());
                            ruleAdapter.notifyDataSetChanged();
                            // The right button shows the edit label only when publish_wait is 2;
                            // any other value sets it to empty text.
                            if (selfInfoBean.getInfo().getPublish_wait()==2) {
                                myToolBar.setmRightText("编辑");
                            }
                            else {
                                myToolBar.setmRightText("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();

                    }
                });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int resId = view.getId();
        if (resId == R.id.btnBack)
            finish();
        else {
            if (resId == R.id.tvRight){
                Intent intent = new Intent(this, AddQuanActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EditFinishEvent event) {
        getInfo();
    }

    @Override
    public void onChanged(ArrayList<DiscountCoupons.DiscountCoupon> discountCoupons, boolean canSelect, boolean selectAll, DiscountCoupons.DiscountCoupon discountCoupon, ArrayList<DiscountCoupons.DiscountCoupon> couponsSelected) {

    }

    @Override
    public void onCancel(ArrayList<DiscountCoupons.DiscountCoupon> discountCoupons, boolean selectAll) {

    }
}
