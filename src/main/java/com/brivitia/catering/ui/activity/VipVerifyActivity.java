/*
 * Runs the screen where a store payment is checked against a verification code. The user enters a
 * total amount and an amount excluded from discounts, and the screen works out the final price. It
 * can apply the store discount, selected coupons or the member card discount, and the handlers
 * below keep these options mutually exclusive. Extras from the starting intent and the store info
 * loaded by the presenter (onGetInfo) feed shared price fields. count() and memberCount()
 * recompute those fields whenever an amount, checkbox, coupon result or code changes. The button
 * sends them through presenter.verify, and onVerify then opens the completion screen.
 */
package com.brivitia.catering.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.brivitia.catering.R;
import com.brivitia.catering.base.BaseMVPActivity;
import com.brivitia.catering.base.BaseModel;
import com.brivitia.catering.model.CouponBean;
import com.brivitia.catering.model.ShopCardModel;
import com.brivitia.catering.model.VerifyResultBean;
import com.brivitia.catering.model.VipVerifyInfoBean;
import com.brivitia.catering.params.VipVerifyParams;
import com.brivitia.catering.presenter.VipVerifyPresenter;
import com.brivitia.catering.ui.widge.VerificationCodeInput;
import com.brivitia.catering.util.ToastUtil;
import com.brivitia.catering.view.VipVerifyView;
import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.util.BtnUtils;
import com.brivitia.commonlibrary.util.InputFilterMinMax;
import com.brivitia.commonlibrary.util.MoneyTextWatcher;
import com.brivitia.commonlibrary.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import static android.view.View.GONE;
import static com.brivitia.commonlibrary.util.NumberUtil.twoPoint;
import static com.brivitia.commonlibrary.util.PriceUtil.addDouble;
import static com.brivitia.commonlibrary.util.PriceUtil.divDouble;
import static com.brivitia.commonlibrary.util.PriceUtil.mulDouble;
import static com.brivitia.commonlibrary.util.PriceUtil.sub;
import static com.brivitia.commonlibrary.util.PriceUtil.subDouble;

/**
 * One object serves as the view callback, click, checkbox, focus and code-input listener. Because
 * it listens on all three checkboxes, any setChecked call made inside onCheckedChanged re-enters
 * that same method for the other box.
 */
public class VipVerifyActivity extends BaseMVPActivity<VipVerifyPresenter> implements VipVerifyView, View.OnClickListener, CompoundButton.OnCheckedChangeListener, VerificationCodeInput.Listener, View.OnFocusChangeListener {
    /**
     * Amount the user will pay after all deductions. It is clamped at zero in count(), sent as
     * realAmount and shown on the confirm button.
     */
    private double realPrice=0;
    /**
     * Part of the total that no discount applies to, parsed from etNotReduced. It is 0 when the
     * field is empty or holds only ".".
     */
    private double notReducePrice=0;
    /**
     * Discountable part, totalPrice minus notReducePrice. It is stored by count() and
     * memberCount() and read later by onFocusChange.
     */
    private double reducePrice=0;
    /**
     * Total spend parsed from etReduced.
     */
    private double totalPrice=0;
    /**
     * Sum of the reducePrice of every selected coupon, rebuilt from zero on each count().
     */
    private  double couponsPrice=0;
    private  String address;
    private  String name;
    /**
     * Store discount on a 0–10 scale, where 8.5 means paying 85% of the discountable part. A card
     * temp discount between 0 and 10 replaces it in initData, and a value of 0 or less hides the
     * discount row.
     */
    private  double discount;
    private String storeId;
    /**
     * Verification code from the code input. The confirm button is enabled only when its length
     * equals VerificationCodeInput.LENGTH.
     */
    private String QCode="";
    /**
     * Coordinates from the intent, only passed on to the completion screen.
     */
    private double lat;
    private double lon;
    private ImageView ivBack;
    private VerificationCodeInput cvi;
    private TextView tvHint;
    private TextView tvError;
    private EditText etReduced;
    private EditText etNotReduced;
    private TextView tvDiscount;
    private TextView timeDiscount;
    private TextView tvDiscountPrice;
    private CheckBox cbDiscount;
    private TextView tvCoup,tvNoCoup,tvCoupNum,tvRMB;
    private TextView tvAddress;
    private TextView tvName;
    /**
     * Store info from presenter.getInfo. It stays null until onGetInfo runs, and count() skips the
     * store discount while it is null.
     */
    private VipVerifyInfoBean info;
    private CheckBox cbCoup;
    private TextView tvLastPrice;
    private Button btnVer;

    //member card verification
    private ShopCardModel cardModel;
    /**
     * Sent as useMemberCardDiscount: 1 while the member card box is checked, 0 after it is
     * unchecked.
     */
    private int useMemberCardDiscount;
    /**
     * Member card discount on the same 0–10 scale as the store discount.
     */
    private float memberDiscountValue;
    /**
     * Remaining card quota; memberCount caps the member saving at this amount.
     */
    private float memberRediusValue;
    LinearLayout memberDiscount;
    TextView memberTvDiscount;
    TextView residueMemberTvDiscountPrice;
    TextView memberTvDiscountPrice;

    CheckBox tvCbDiscount;
    /**
     * True only when the card is effective (isEffect == 1) and its discount is strictly between 0
     * and 10. All member card pricing is gated on it.
     */
    private boolean isHasMember;
    private RecyclerView rvVerifySoftHint;
    private UniversalAdapter verifyHintAdapter;
    private ArrayList<String> verifyHintList = new ArrayList<>();
    private LinearLayout llDiscount;
    private TextView tvNoDiscount;
    private LinearLayout llCoup;

    private LinearLayout timeDiscountLayout;
    /**
     * Comma-joined ids of the selected coupons, rebuilt by count() and sent as ticketId.
     */
    private String ticketId="";
    /**
     * Set when the card's temp discount replaced the store discount, so onGetInfo shows the
     * time-limited label instead.
     */
    private boolean isHasTimeDiscount=false;

    /**
     * Coupons from the store info. The list is replaced by the one SelectCouponActivity returns,
     * and each coupon's selected flag drives count().
     */
    private ArrayList<CouponBean> couponBeans;

    private String city;
    private String district;

    @Override
    protected VipVerifyPresenter createPresenter() {
        return new VipVerifyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives a white status bar with dark icons.
        ImmersionBar.with(this).barColor(R.color.white).statusBarDarkFont(true).init();
    }

    @Override
    public void initView() {

        ivBack = findViewById(R.id.ivBack);
        cvi = findViewById(R.id.cvi);
        tvHint = findViewById(R.id.tvHint);
        tvError = findViewById(R.id.tvError);
        etReduced = findViewById(R.id.etReduced);
        etNotReduced = findViewById(R.id.etNotReduced);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvDiscountPrice = findViewById(R.id.tvDiscountPrice);
        rvVerifySoftHint = findViewById(R.id.rvVerifySoftHint);
        cbDiscount = findViewById(R.id.cbDiscount);
        tvCoup = findViewById(R.id.tvCoup);
        llCoup = findViewById(R.id.llCoup);
        tvCoupNum = findViewById(R.id.tvCoupNum);
        tvNoCoup = findViewById(R.id.tvNoCoup);
        cbCoup = findViewById(R.id.cbCoup);
        tvRMB = findViewById(R.id.tvRMB);
        tvLastPrice = findViewById(R.id.tvLastPrice);
        btnVer = findViewById(R.id.btnVer);
        tvName = findViewById(R.id.tvName);
        tvAddress = findViewById(R.id.tvAddress);
        tvNoDiscount = findViewById(R.id.tvNoDiscount);
        llDiscount = findViewById(R.id.llDiscount);

        memberDiscount = findViewById(R.id.memberDiscount);
        memberTvDiscount = findViewById(R.id.memberTvDiscount);
        residueMemberTvDiscountPrice = findViewById(R.id.residueMemberTvDiscountPrice);
        memberTvDiscountPrice = findViewById(R.id.memberTvDiscountPrice);
        tvCbDiscount = findViewById(R.id.tvCbDiscount);
        timeDiscount = findViewById(R.id.timeDiscount);
        timeDiscountLayout = findViewById(R.id.timeDiscountLayout);
        tvCbDiscount.setOnCheckedChangeListener(this);

        ivBack.setOnClickListener(this);
        llCoup.setOnClickListener(this);
        tvCoup.setOnClickListener(this);
        cvi.setOnCompleteListener(this);

        btnVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps with a toast so the request is not sent twice.
                if (BtnUtils.isFastDoubleClick())
                {
                    ToastUtil.error(context,"点击太频繁..");
                    return;
                }

                // Blocks submitting when the excluded amount exceeds the total, for example a
                // total of 50 with 80 excluded.
                if ( totalPrice < notReducePrice) {
                    ToastUtil.info(VipVerifyActivity.this, "不参与优惠金额不能大于消费总额");
                    return;
                }

                VipVerifyParams params = new VipVerifyParams();
                params.setStoreId(storeId);
                params.setQcode(QCode);
                params.setUseMemberCardDiscount(useMemberCardDiscount);

                // Amounts are sent as plain double strings, for example "100.0". The store
                // discount value is sent only while its box is checked, otherwise "0".
                params.setTotalAmount("" + totalPrice);
                params.setNonDiscAmount("" + notReducePrice);
                params.setTicketId(ticketId);
                params.setTicketAmount("" + couponsPrice);
                params.setRealAmount(twoPoint(realPrice).toString());
                params.setDiscount(cbDiscount.isChecked() ? String.valueOf(discount) : "0");

                // The loading state is cleared by onVerify, onFailed or onErrorCode.
                showLoading();
                presenter.verify(params);
            }
        });

        // Both amount fields accept values from 0 to 100000.
        etReduced.setFilters(new InputFilter[]{new InputFilterMinMax(0f, 100000f)});
        etNotReduced.setFilters(new InputFilter[]{new InputFilterMinMax(0f, 100000f)});

        etReduced.addTextChangedListener(new MoneyTextWatcher(etReduced) {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or a lone "." is treated as 0 so that parseDouble is never called
                // on it.
                if (StringUtils.isNotEmpty(s.toString()) && !".".equals(s.toString())) {
                    totalPrice = Double.parseDouble(s.toString());
                } else {
                    totalPrice = 0;
                }

                // If a smaller total makes the excluded amount too large, the excluded field is
                // cleared instead. That fires its own watcher, which resets notReducePrice to 0
                // and recomputes.
                if (notReducePrice > totalPrice) {
                    ToastUtil.warning(context, "消费总金额不能小于不参与优惠金额");
                    etNotReduced.setText("");
                }else {
                    // With the member card box checked the member pricing is used, otherwise the
                    // store discount and coupon pricing.
                    if (isHasMember) {
                        if (tvCbDiscount.isChecked()) {
                            memberCount();
                        } else {
                            count();
                        }
                    } else {
                        count();
                    }
                }
            }
        });

        etNotReduced.addTextChangedListener(new MoneyTextWatcher(etNotReduced) {
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotEmpty(s.toString()) && !".".equals(s.toString())) {
                    notReducePrice = Double.parseDouble(s.toString());
                } else {
                    notReducePrice = 0;
                }
                // Same validation as the total field. Clearing the field re-enters this watcher
                // with an empty value, which sets notReducePrice to 0 and recomputes.
                if (notReducePrice > totalPrice) {
                    ToastUtil.warning(context, "不参与优惠金额不能大于消费总金额");
                    etNotReduced.setText("");
                }else {
                    if (isHasMember) {
                        if (tvCbDiscount.isChecked()) {
                            memberCount();
                        } else {
                            count();
                        }
                    } else {
                        count();
                    }
                }
            }
        });
        // Losing focus on either amount field triggers the coupon threshold check in
        // onFocusChange.
        etReduced.setOnFocusChangeListener(this);
        etNotReduced.setOnFocusChangeListener(this);

        cbDiscount.setOnCheckedChangeListener(this);
        cbCoup.setOnCheckedChangeListener(this);
        // The coupon checkbox stays hidden and inert until coupons are chosen in onActivityResult
        // or count() finds a selected one.
        cbCoup.setClickable(false);
        cbCoup.setVisibility(GONE);


    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        storeId = intent.getStringExtra("storeId");
        verifyHintList = intent.getStringArrayListExtra("hintVerifyList");
        address = intent.getStringExtra("address");
        name = intent.getStringExtra("name");
        discount = intent.getDoubleExtra("discount", 0.00);
        lat = intent.getDoubleExtra("lat",0);
        lon = intent.getDoubleExtra("lng",0);
        city = intent.getStringExtra("city");
        district = intent.getStringExtra("district");
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null) {
            // The card travels in the extras bundle. Its discount and remaining quota feed
            // memberCount.
            cardModel= (ShopCardModel) bundle.get("cardModel");
            if (cardModel!=null) {
                memberDiscountValue=cardModel.getDiscount();
                memberRediusValue=cardModel.getLeftQuota();
            }
        }

        if (cardModel!=null) {

            // A temp discount strictly between 0 and 10 overrides the store discount, whether or
            // not the card is effective.
            if (cardModel.getTempDiscount()>0&&cardModel.getTempDiscount()<10){
                discount=new BigDecimal(String.valueOf(cardModel.getTempDiscount())).doubleValue();
                isHasTimeDiscount=true;
            }
        }

        // The member card row appears only for an effective card with a discount between 0 and 10,
        // which also sets isHasMember.
        if (cardModel!=null&&1==cardModel.getIsEffect()) {
            if (cardModel.getDiscount()>0&&cardModel.getDiscount()<10){
                isHasMember=true;
                memberDiscount.setVisibility(View.VISIBLE);
                memberTvDiscount.setText("会员卡: "+memberDiscountValue+"折");
                residueMemberTvDiscountPrice.setText("剩余额度 "+memberRediusValue);
            }else {
                memberDiscount.setVisibility(View.GONE);
            }
        } else {
            memberDiscount.setVisibility(View.GONE);
        }

        tvName.setText(name);
        tvAddress.setText(address);

        // A store discount of 0 or less hides the discount row and unchecks its box. Otherwise the
        // box starts checked, so count() applies the discount once the store is black-gold.
        if (discount <= 0) {
            llDiscount.setVisibility(View.GONE);
            cbDiscount.setChecked(false);
            tvNoDiscount.setVisibility(View.VISIBLE);
        } else {
            llDiscount.setVisibility(View.VISIBLE);
            cbDiscount.setChecked(true);
            tvNoDiscount.setVisibility(GONE);
        }


        showLoading();
        presenter.getInfo(storeId);

        rvVerifySoftHint.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each hint string from the intent becomes one row of the list.
        verifyHintAdapter = new UniversalAdapter<String>(this, verifyHintList, R.layout.item_verify_hint) {
            @Override
            public void convert(ViewHolder holder, String s) {
                holder.getTextView(R.id.hint_text).setText(String.valueOf(s));

            }
        };
        rvVerifySoftHint.setAdapter(verifyHintAdapter);
        // The list scrolls with its parent instead of on its own.
        rvVerifySoftHint.setHasFixedSize(true);
        rvVerifySoftHint.setNestedScrollingEnabled(false);
    }

    /**
     * Recomputes realPrice from scratch for the store discount and coupons, then refreshes the
     * price text, its color and the confirm button. Worked example: total 100, 20 excluded,
     * discount 8.5: reducePrice = 80, realPrice = 80 × 0.85 + 20 = 88. Checked coupons worth 15
     * bring it to 73, and coupons worth 100 clamp it to 0, which greys the price and disables the
     * button.
     */
    private void count() {
        // The coupon totals reset on every call, so they always reflect the current selection
        // only.
        ticketId="";
        realPrice=0;
        couponsPrice=0;

        reducePrice = subDouble(totalPrice, notReducePrice);

        realPrice = totalPrice;

        // The store discount applies only when info is loaded, the store is black-gold, the box is
        // checked and the discount is non-zero. In every other case realPrice stays the full total
        // before coupons.
        if (info!=null&&info.isIsBlackGold()) {
            if (cbDiscount.isChecked()) {
                if (discount!=0) {
                    realPrice = addDouble(mulDouble(reducePrice, divDouble(discount,10,3)), notReducePrice);

                    // The saving shown is the total minus the formatted real price; for the
                    // example above that is 100 − 88 = 12.
                    tvDiscountPrice.setText("- ¥" + twoPoint(sub(totalPrice, Double.parseDouble(twoPoint(realPrice))).doubleValue()));
                    tvDiscountPrice.setVisibility(View.VISIBLE);


                    if (realPrice>0&&info!=null) {
                            if (info.getEffectiveCoupons()>0){
                                llCoup.setVisibility(View.VISIBLE);
                                tvNoCoup.setVisibility(GONE);
                                tvCoup.setVisibility(GONE);
                                tvCoupNum.setText(info.getEffectiveCoupons() + "张可用");
                            }else {
                                llCoup.setVisibility(GONE);
                                tvCoup.setVisibility(GONE);
                                tvNoCoup.setVisibility(View.VISIBLE);
                            }
                    }
                }else {
                    tvDiscountPrice.setVisibility(GONE);
                }
            }else {
                tvDiscountPrice.setVisibility(GONE);
            }
        }else {
            tvDiscountPrice.setVisibility(GONE);
        }

        // Every coupon marked selected is counted and its id appended with a trailing comma. The
        // list is then passed through StringUtils.subEnd with the comma.
        if (couponBeans!=null&&couponBeans.size()>0){
            for (CouponBean couponBean : couponBeans) {
                if (couponBean.isSelected()){
                    cbCoup.setClickable(true);
                    cbCoup.setVisibility(View.VISIBLE);
                    couponsPrice=addDouble(couponsPrice,couponBean.getReducePrice());
                    ticketId += couponBean.getId()+",";
                }
            }
            ticketId= StringUtils.subEnd(",",ticketId);
            if (couponsPrice!=0) {
                tvCoup.setText("- ¥"+twoPoint(couponsPrice));
                llCoup.setVisibility(GONE);
                tvCoup.setVisibility(View.VISIBLE);
                // The coupon sum is deducted only when there is a non-zero price and the coupon
                // box is checked.
                if (realPrice != 0 && cbCoup.isChecked()) {
                    realPrice -= couponsPrice;
                }
            }else {
                tvCoup.setVisibility(GONE);
                llCoup.setVisibility(View.VISIBLE);
                cbCoup.setVisibility(GONE);
            }
            tvNoCoup.setVisibility(GONE);

        }else {
            tvCoup.setVisibility(GONE);
            tvNoCoup.setVisibility(View.VISIBLE);
            llCoup.setVisibility(GONE);
        }
        // Large coupons can push the price below zero, so it is floored at 0.
        if (realPrice<0){
            realPrice=0;
        }
        tvLastPrice.setText(twoPoint(realPrice).toString());

        if (realPrice == 0) {
            tvLastPrice.setTextColor(ContextCompat.getColor(this, R.color.hint_text));
            tvRMB.setTextColor(ContextCompat.getColor(this, R.color.hint_text));

        } else {
            tvLastPrice.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tvRMB.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        // The button needs both a non-zero price and a complete code.
        if (realPrice != 0 && StringUtils.isNotEmpty(QCode) && QCode.length() == VerificationCodeInput.LENGTH) {
            btnVer.setEnabled(true);
            btnVer.setText(twoPoint(realPrice) + "元 确认验证");
        } else {
            btnVer.setEnabled(false);
        }


    }


    @Override
    public void onGetInfo(VipVerifyInfoBean infoBean) {
        info = infoBean;
        if (infoBean.isIsBlackGold()) {
            cbDiscount.setClickable(true);
        } else {
            cbDiscount.setClickable(false);
        }
        if (info!=null) {
            if (info.getEffectiveCoupons()>0){
                // With coupons available the coupon rows stay hidden here; count() shows llCoup
                // once a discounted price exists.
                llCoup.setVisibility(GONE);
                tvNoCoup.setVisibility(GONE);
                tvCoup.setVisibility(GONE);
                tvCoupNum.setText(info.getEffectiveCoupons()+"张可用");
            }else {
                llCoup.setVisibility(GONE);
                tvCoup.setVisibility(GONE);
                tvNoCoup.setVisibility(View.VISIBLE);

            }
            if (isHasTimeDiscount) {
                timeDiscountLayout.setVisibility(View.VISIBLE);
                tvDiscount.setVisibility(GONE);
                timeDiscount.setText("限时  " + discount + "折");
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
                timeDiscountLayout.setVisibility(GONE);
                tvDiscount.setText(discount + "折");
            }
        }
        // The list is cast to ArrayList because it is later put into an intent as a Serializable.
        couponBeans= (ArrayList<CouponBean>) info.getCouponList();

        hideLoading();
    }

    @Override
    public void onFailed(String msg) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(msg);
        tvHint.setVisibility(GONE);
        hideLoading();
    }

    @Override
    public void onVerify(VerifyResultBean verifyResultBean) {
        hideLoading();
        btnVer.setEnabled(true);
        btnVer.setText(twoPoint(realPrice) + "元 确认验证");
        verifyResultBean.setRealMoney(Double.parseDouble(twoPoint(realPrice)));
        verifyResultBean.setSaveMoney(subDouble(totalPrice,realPrice));

        Intent intent = new Intent(this, VerifyCompeleteActivity.class);
        intent.putExtra("result", verifyResultBean);
        intent.putExtra("lat",lat);
        intent.putExtra("lng",lon);
        intent.putExtra("district",district);
        intent.putExtra("city",city);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llCoup:
            case R.id.tvCoup:
                // Coupons are refused while the member card discount is active.
                if(isHasMember && tvCbDiscount.isChecked())
                {
                    ToastUtil.warning(context,"优惠券不能和门店会员折扣同时使用");
                    return;
                }

                // Opens the picker with the current coupon list and store limits, passing
                // realPrice as both fullPrice and realPrice. This reads info, which is set only by
                // onGetInfo. The picked list comes back in onActivityResult under request code 1.
                Intent intent = new Intent(this, SelectCouponActivity.class);
                intent.putExtra("list",couponBeans);
                intent.putExtra("useType",info.getUseType());
                intent.putExtra("limit",info.getMembershipCouponsLimit());
                intent.putExtra("fullPrice",realPrice);
                intent.putExtra("realPrice",realPrice);
                startActivityForResult(intent,1);
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.cbDiscount) {
            // Recomputes first so the price reflects the new state of the store discount box.
            count();
            if (cbDiscount.isChecked()){

                //store discount checked: uncheck the member card discount
                if(isHasMember && tvCbDiscount.isChecked())
                {
                    // Unchecking the card re-enters this method in the card branch, which resets
                    // useMemberCardDiscount to 0 and recomputes. memberCount then only resets the
                    // member saving label and the button state.
                    tvCbDiscount.setChecked(false);
                    memberCount();
                }

                if ( info==null){
                    return;
                }
                String str = String.format("%.1f", realPrice);
                System.out.println(str);
                // Turning the store discount on drops every chosen coupon and shows the coupon
                // entry row again when coupons are available.
                clearSelectedStatus();
                cbCoup.setClickable(false);
                tvCoup.setVisibility(GONE);
                tvCoupNum.setText(info.getEffectiveCoupons()+"张可用");
                if (info.getEffectiveCoupons()>0) {
                    tvNoCoup.setVisibility(GONE);
                    llCoup.setVisibility(View.VISIBLE);
                }else {
                    tvNoCoup.setVisibility(View.VISIBLE);
                    llCoup.setVisibility(GONE);
                }
                // Unchecking the coupon box re-enters the cbCoup branch, which clears the
                // selection again and recomputes without coupons.
                cbCoup.setChecked(false);
            }
        }
        else if (compoundButton.getId() == R.id.cbCoup) {
            // Unchecking coupons deselects them all, so the count() below adds no coupon amount.
            if (!cbCoup.isChecked()) {
                clearSelectedStatus();
            } else {
                //coupon checked: uncheck the member card discount
                if(isHasMember && tvCbDiscount.isChecked())
                {
                    tvCbDiscount.setChecked(false);
                    memberCount();
                }
            }
            count();
        }
        else if ( compoundButton.getId() == R.id.tvCbDiscount) {
            if(isHasMember && tvCbDiscount.isChecked())
            {
                if(tvCbDiscount.isChecked())
                {
                    // The coupon and store discount boxes are cleared before pricing. Each
                    // setChecked re-enters this method for that box and runs its own recount.
                    if(cbCoup.isChecked())
                    {
                        //item checked then uncheck
                        clearSelectedStatus();
                        cbCoup.setChecked(false);
                    }

                    if(cbDiscount.isChecked())
                    {
                        cbDiscount.setChecked(false);
                    }
                    // count() resets the coupon fields and sets realPrice first. memberCount then
                    // overwrites realPrice with the member price, and the flag is raised before
                    // it.
                    count();
                    useMemberCardDiscount=1;
                    memberCount();

                }
                else
                {
                    useMemberCardDiscount=0;
                    count();
                    memberTvDiscountPrice.setText("-¥"+0.0);

                }
            }
            else
            {
                // Unchecking the card, or having no usable card, sends 0, recomputes without it
                // and resets the member saving label.
                useMemberCardDiscount=0;
                count();
                memberTvDiscountPrice.setText("-¥"+0.0);
            }
        }
    }


    /**
     * Prices the order with the member card discount and caps the saving at the card's remaining
     * quota. It does not clear coupon totals or ticketId, so callers run count() first when those
     * must be reset. Worked example: total 100, 20 excluded, card discount 9. The saving is 80 ×
     * 0.1 = 8. With a quota of 5 the saving is capped, so realPrice = 100 − 5 = 95 and the label
     * shows 5. With a quota of 50, realPrice = 80 × 0.9 + 20 = 92 and the label shows 8.
     */
    private void memberCount() {
        memberTvDiscountPrice.setText("-¥"+0.0);
        if(isHasMember && tvCbDiscount.isChecked())
        {
            reducePrice = subDouble(totalPrice, notReducePrice);
            realPrice = totalPrice;

            double memberReducePrice=sub(totalPrice,Double.parseDouble(twoPoint(notReducePrice))).doubleValue();
            // Saving = discountable part × (1 − discount / 10), compared against the quota below.
            double memberFinalPrice=mulDouble(memberReducePrice,(1-divDouble(Double.parseDouble(String.valueOf(memberDiscountValue)),10,3)));
            //the member discount is capped by the card's remaining quota
            if (memberFinalPrice>memberRediusValue||memberFinalPrice==memberRediusValue){
                // When the saving reaches or passes the quota, the whole quota is taken off the
                // full total.
                realPrice=totalPrice-(double)memberRediusValue;
                memberTvDiscountPrice.setText("-¥ "+twoPoint(memberRediusValue));
            }else  {
                realPrice = addDouble(mulDouble(reducePrice, divDouble(Double.parseDouble(String.valueOf(memberDiscountValue)),10,3)), notReducePrice);
                memberTvDiscountPrice.setText("-¥ " + twoPoint(sub(totalPrice, Double.parseDouble(twoPoint(realPrice))).doubleValue()));
            }
            tvLastPrice.setText(twoPoint(realPrice));
        }

        // Same enable rule for the button as in count(). The price color is not updated here.
        if (realPrice != 0 && StringUtils.isNotEmpty(QCode) && QCode.length() == VerificationCodeInput.LENGTH) {
            btnVer.setEnabled(true);
            btnVer.setText(twoPoint(realPrice) + "元 确认验证");
        } else {
            btnVer.setEnabled(false);
        }
    }


    /**
     * Unmarks every coupon so that the next count() adds no coupon amount or id.
     */
    private void clearSelectedStatus() {
        if (couponBeans!=null&&couponBeans.size()>0) {
            for (CouponBean couponBean : couponBeans) {
                if (couponBean.isSelected()) {
                    couponBean.setSelected(false);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== RESULT_OK&&requestCode==1){
            couponBeans= (ArrayList<CouponBean>) data.getSerializableExtra("list");
            cbCoup.setClickable(true);
            cbCoup.setVisibility(View.VISIBLE);
            cbCoup.setChecked(true);
            count();
        }
    }

    @Override
    public void onComplete(String code) {
        QCode = code;
        if(isHasMember && tvCbDiscount.isChecked())
        {
            memberCount();
        }
        else {
            count();
        }

    }

    @Override
    public void onErrorCode(BaseModel model) {
        super.onErrorCode(model);
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(model.getMsg());
        tvHint.setVisibility(GONE);
        hideLoading();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (totalPrice<notReducePrice){
                ToastUtil.info(this,"不参与优惠金额不能大于消费总金额");
            }
            // The threshold uses the reducePrice stored by the last count, discounted at discount
            // / 10 when a store discount exists. Example: 80 discountable, discount 8.5, 20
            // excluded gives 80 × 0.85 + 20 = 88, so a coupon with fullPrice 88 or more is
            // deselected.
            double reducePrice = this.reducePrice*(this.discount>0?divDouble(this.discount,10,2):1)+notReducePrice;
            if (couponBeans != null) {
                for (int i = 0; i < couponBeans.size(); i++) {
                    CouponBean couponBean = couponBeans.get(i);
                    if (couponBean.getFullPrice()>=reducePrice){
                        couponBean.setSelected(false);
                    }
                }
            }
            count();
        }
    }


}
