/*
 * Shows a commodity's details read-only: name, main image, three prices, attached coupons, food
 * and environment photos, item parameters, notice fields and rules. initView builds an adapter
 * over an empty list for each collection and then calls getInfo. getInfo fetches the record by the
 * id passed in the Intent and refills those same lists in place before notifying the adapters. The
 * activity subscribes to EventBus in initView and unsubscribes in onDestroy, and each
 * EditFinishEvent triggers getInfo again. The toolbar's right text reads 编辑 only for publish_wait
 * 2, and tapping it opens AddCommodityActivity for the same id.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.CouponAdapter;
import com.renritor.renrenhudong.adapter.FoodAdapter;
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
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommodityInfoActivity extends BaseAty implements CouponAdapter.OnCheckedChangeListener {
    private MyToolBar myToolBar;

    private TextView tvHint;

    private ClearEditText etName;
    private CardImagView civMainImg;
    private ClearEditText etPrice;
    private ClearEditText etPriceNormal;
    private TextView tvHejin;
    private ClearEditText etPriceVip;
    private RecyclerView rvCoupon;
    private TextView tvLastPrice;
    private RecyclerView rvFoodImgs;
    private RecyclerView rvEnvImgs;

    private RecyclerView rvFood;

    private ClearEditText etValidity;
    private CheckBox cbUsed;
    private ClearEditText etTime;
    private RecyclerView rvRules;

    private CouponAdapter couponAdapter;
    private GridImgAdapter foodImgAdapter;
    private GridImgAdapter envImgAdapter;
    private FoodAdapter foodAdapter;
    private RuleAdapter ruleAdapter;

    /**
     * These lists are owned here and handed to the adapters when they are built; getInfo clears
     * and refills them rather than replacing them, then notifies the matching adapter.
     */
    private ArrayList<DiscountCoupons.DiscountCoupon> coupons;
    private ArrayList<CommodityInfoBean.InfoBean.ParameterBean> parameters;
    private ArrayList<String> foodImgs;
    private ArrayList<String> envImgs;
    private ArrayList<RulesBean.RuleBean> rules;


    /**
     * The pattern 0.00 renders every price with exactly two decimals, so 12.5 shows as 12.50.
     */
    private DecimalFormat df;

    // 商品id
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_commodity_info);
    }

    @Override
    protected void findViewById() {
        myToolBar = findViewById(R.id.myToolBar);
        tvHint = findViewById(R.id.tvHint);
        etName = findViewById(R.id.etName);
        civMainImg = findViewById(R.id.civMainImg);
        etPrice = findViewById(R.id.etPrice);
        etPriceNormal = findViewById(R.id.etPriceNormal);
        tvHejin = findViewById(R.id.tvHejin);
        etPriceVip = findViewById(R.id.etPriceVip);
        rvCoupon = findViewById(R.id.rvCoupon);
        tvLastPrice = findViewById(R.id.tvLastPrice);
        rvFoodImgs = findViewById(R.id.rvFoodImgs);
        rvEnvImgs = findViewById(R.id.rvEnvImgs);
        rvFood = findViewById(R.id.rvFood);
        etValidity = findViewById(R.id.etValidity);
        cbUsed = findViewById(R.id.cbUsed);
        etTime = findViewById(R.id.etTime);
        rvRules = findViewById(R.id.rvRules);
    }

    @Override
    protected void initListener() {
        myToolBar.findViewById(R.id.btnBack).setOnClickListener(this);
        myToolBar.findViewById(R.id.tvRight).setOnClickListener(this);
    }

    @Override
    protected void initView() {

        // Registered here and unregistered in onDestroy, so edit events reach this screen only
        // while it is alive.
        EventBus.getDefault().register(this);

        // Defaults to 0 when the extra is absent, and that value is then sent as the request id.
        id = getIntent().getIntExtra("id", 0);

        df = new DecimalFormat("0.00");

        civMainImg.setEditable(false);

        coupons = new ArrayList<>();
        couponAdapter = new CouponAdapter(this, coupons, false, this);
        // Coupons are shown but cannot be selected; this activity still serves as the adapter's
        // listener through the empty callbacks at the end of the class.
        couponAdapter.setCanSelect(false);
        rvCoupon.setLayoutManager(new GridLayoutManager(this, 3));
        rvCoupon.setAdapter(couponAdapter);
        rvCoupon.setHasFixedSize(true);
        // Nested scrolling is turned off so this grid does not scroll on its own within the page;
        // the two photo grids get the same setting.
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

        parameters = new ArrayList<>();
        foodAdapter = new FoodAdapter(this, parameters);
        rvFood.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvFood.setAdapter(foodAdapter);

        rules = new ArrayList<>();
        ruleAdapter = new RuleAdapter(this, rules);
        rvRules.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvRules.setAdapter(ruleAdapter);

        // The used checkbox is shown but the user cannot toggle it.
        cbUsed.setClickable(false);

        getInfo();
    }

    private void getInfo() {
        // Every callback path dismisses this indicator, including a failed parse, which returns
        // only after dismissing it.
        showLoading();

        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("id", id)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/menu_item")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        CommodityInfoBean bean = null;
                        try {
                            // A parse exception is printed and leaves bean null, so the method
                            // returns with nothing updated; a code other than 200 also leaves the
                            // screen as it was.
                            bean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), CommodityInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) return;
                        if (bean.getCode() == 200) {
                            etName.setText(bean.getInfo().getName());
                            civMainImg.setImgUrl(bean.getInfo().getAdvert_pic());
                            etPrice.setText("¥ " + df.format(bean.getInfo().getOrigin_price()));
                            etPriceNormal.setText("¥ " + df.format(bean.getInfo().getCurrent_price()));
                            etPriceVip.setText("¥ " + df.format(bean.getInfo().getVip_price()));

                            // The final price is the VIP price minus the sum of every coupon's
                            // money; for example, a VIP price of 100 with coupons of 10 and 5
                            // shows ¥85.00. Each coupon is also flagged as checked before it is
                            // handed to the adapter.
                            double couponPrice = 0.0;
                            if (bean.getInfo().getCoupon() != null) {
                                for (DiscountCoupons.DiscountCoupon coupon : bean.getInfo().getCoupon()) {
                                    coupon.setChecked(true);
                                    couponPrice += coupon.getMoney();
                                }
                            }
                            tvLastPrice.setText("¥" + df.format(bean.getInfo().getVip_price() - couponPrice));

                            // When the response has no coupon list, the previous entries stay on
                            // screen; the same holds for the parameters below.
                            if (bean.getInfo().getCoupon() != null) {
                                coupons.clear();
                                coupons.addAll(bean.getInfo().getCoupon());
                                couponAdapter.notifyDataSetChanged();
                            }

                            envImgs.clear();
                            foodImgs.clear();
                            // Images whose is_env equals 1 go to the environment grid, and any
                            // other value sends them to the food grid.
                            for (CommodityInfoBean.ImgsBean imgBean : bean.getImgs()) {
                                if (imgBean.getIs_env() == 1) envImgs.add(imgBean.getImg());
                                else foodImgs.add(imgBean.getImg());
                            }
                            foodImgAdapter.notifyDataSetChanged();
                            envImgAdapter.notifyDataSetChanged();

                            if (bean.getInfo().getParameter() != null) {
                                parameters.clear();
                                parameters.addAll(bean.getInfo().getParameter());
                                foodAdapter.notifyDataSetChanged();
                            }

                            List<CommodityInfoBean.NoticeBean> noticeBeans = bean.getNotice();
                            // Only the first notice is read, with value1 filling the validity
                            // field and value2 the time field; an empty or missing list leaves
                            // both unchanged.
                            if (noticeBeans != null && noticeBeans.size() > 0) {
                                etValidity.setText(noticeBeans.get(0).getValue1());
                                etTime.setText(noticeBeans.get(0).getValue2());
                            }

                            rules.clear();
                            rules.addAll(bean.getRole());
                            ruleAdapter.notifyDataSetChanged();

                            // Publish state 2 is the only one that shows the edit text on the
                            // toolbar; any other value blanks it.
                            if (bean.getInfo().getPublish_wait() == 2) myToolBar.setmRightText("编辑");
                            else myToolBar.setmRightText("");
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tvRight:
                // The editor receives the same id, so it opens the record shown here.
                Intent intent = new Intent(this, AddCommodityActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops any further EditFinishEvent deliveries to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EditFinishEvent event) {
        getInfo();
    }

    @Override
    public void onChanged(ArrayList<DiscountCoupons.DiscountCoupon> coupons, boolean isChecked, boolean isUse, DiscountCoupons.DiscountCoupon coupon, ArrayList<DiscountCoupons.DiscountCoupon> coupons1) {

    }

    @Override
    public void onCancel(ArrayList<DiscountCoupons.DiscountCoupon> currentCoupons, boolean isChecked) {

    }
}
