/*
 * Collects a shop's details into one AddShopCache draft: name, licence, region, map location,
 * opening days, services, payment options, contact and bank data. Every text watcher, check box,
 * switch and dialog callback updates that draft, and cache() saves it to ACache under a single
 * key. For a new shop the form is refilled from that saved draft. When a non-zero shopId is
 * passed, the form is filled from the server's shop record instead, trying the current response
 * format first and an older one second. The server checks whether the phone number and business
 * licence are already registered. Pressing next runs save(), which validates the draft field by
 * field and only then opens AddShopImgActivity.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.PayRuleAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.base.ZinnbalaDialog;
import com.renritor.renrenhudong.bean.BankBean;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.City;
import com.renritor.renrenhudong.bean.County;
import com.renritor.renrenhudong.bean.OldShopItemBean;
import com.renritor.renrenhudong.bean.PayRuleBean;
import com.renritor.renrenhudong.bean.Province;
import com.renritor.renrenhudong.bean.ShopItemBean;
import com.renritor.renrenhudong.bean.Street;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.AddShopEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.NumberUtil;
import com.renritor.renrenhudong.util.PhoneUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.web.WebProtocolAty;
import com.renritor.renrenhudong.widget.ClearEditText;
import com.renritor.renrenhudong.widget.MyToolBar;
import com.renritor.renrenhudong.widget.OnAddressSelectedListener;
import com.renritor.renrenhudong.widget.OnCheckBox;
import com.renritor.renrenhudong.widget.QumaAddressSelector;
import com.renritor.renrenhudong.widget.dialog.CitySelectDialog;
import com.renritor.renrenhudong.widget.dialog.SelectTimesDialog;
import com.renritor.renrenhudong.widget.dialog.SeleteBankDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the callback interfaces of its own dialogs, check boxes, switches, focus changes and
 * the pay-rule adapter, so all of them feed the same draft. Each handler edits addShopCache, and
 * most then call cache() to persist it.
 */
public class AddShopActivity extends BaseAty implements SelectTimesDialog.OnCompeletedListener, OnCheckBox.OnCheckClick, SeleteBankDialog.OnItemClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, PayRuleAdapter.OnTextChangeListener {
    /**
     * Request code for MapAty. onActivityResult reads the location extras only when the returning
     * request carries this code.
     */
    private static final int FOR_ADDRESS = 9999;

    private MyToolBar myToolBar;
    private LinearLayout llXieYi;
    private LinearLayout llShouquan;
    private LinearLayout llWrap;
    private ClearEditText etShopName;
    private ClearEditText etBusinessLicense;
    private LinearLayout llCity;
    private LinearLayout llAddress;
    private LinearLayout llPaySetting;
    private ClearEditText etCity;
    private ClearEditText etAddress;
    private ClearEditText etLocation;
    private LinearLayout llTime;
    private ClearEditText etTime;
    private OnCheckBox cbWifi;
    private OnCheckBox cbPark;
    private OnCheckBox cbBaby;
    private OnCheckBox cbVIP;
    private ClearEditText etName;
    private ClearEditText etPhone;
    private LinearLayout llBank;
    private ClearEditText etBank;
    private ClearEditText etBankNum;
    private ClearEditText etOpenBank;
    private ClearEditText etBankUser;
    private Button btnNext;
    private OnCheckBox cbQuan;
    private OnCheckBox cbPay;
    private Switch switch1;
    private TextView tvSwitch1;
    private Switch switchPay;
    private TextView tvSwitchPay;
    private ClearEditText etDiscount;
    private NiceSpinner spinner;

    /**
     * Created on the first tap on the time row and reused afterwards rather than rebuilt.
     */
    private SelectTimesDialog dialog;
    /**
     * Two spinner entries: index 0 maps to shopType 1 in the draft and index 1 maps to shopType 2.
     */
    private ArrayList<String> shopTypeList;
    private OnCheckBox cbAllPay;
    private OnCheckBox cbSubPay;
    private ACache aCache;
    /**
     * The single in-memory draft of the form. All listeners write into it, cache() persists it as
     * JSON, and save() validates it rather than reading the views, so a value a view never copies
     * here is invisible to validation.
     */
    private AddShopCache addShopCache;
    /**
     * Indefinite snackbars, shown when the server reports the phone number or the licence as
     * already registered.
     */
    private Snackbar sbPhone;
    private CitySelectDialog cityDialog;
    /**
     * Bank choices from the bank_img request. The list starts empty and is replaced when that
     * request returns code 200. The bank dialog is built from whatever list this field references
     * when the dialog is first opened.
     */
    private ArrayList<BankBean.ListBean> banks;
    private SeleteBankDialog bankDialog;
    private Snackbar sbLicence;
    private UserInfoBean userInfoBean;
    /**
     * Zero means a new shop. Any other value switches initView to edit mode, loads the record and
     * is forwarded to AddShopImgActivity.
     */
    private int shopId;
    /**
     * Parsed edit-mode record. getInfo tries the old format only when this one failed to parse, so
     * at most one of shopItemBean and oldShopItemBean is set. The focus and switch listeners
     * compare the licence and phone against whichever one is present.
     */
    private ShopItemBean shopItemBean;
    private PayRuleAdapter ruleAdapter;
    private RecyclerView rvPayRules;
    private LinearLayout llPayHint;
    private TextView tvPayHint;
    private OldShopItemBean oldShopItemBean;
    private ClearEditText etZone;
    private ClearEditText etTel;
    private ClearEditText etEmail;
    private Switch switchZinnbalaPay;
    private TextView tvSwitchZinnbalaPay;
    /**
     * A new instance is created on each tap on the Zinnbala pay label.
     */
    public ZinnbalaDialog zinnbalaDialog;
    /**
     * Read from the "isApp" intent extra, defaulting to 1 when the extra is absent.
     */
    private int isApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before super.onCreate so it is already set while the base class's
        // onCreate runs.
        this.mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_shop);
    }

    @Override
    protected void findViewById() {
        // Binds every view field. Later methods dereference these fields without null checks, so
        // each id must exist in activity_add_shop.
        myToolBar = findViewById(R.id.myToolBar);
        llXieYi = findViewById(R.id.llXieYi);
        llShouquan = findViewById(R.id.llShouquan);
        llWrap = findViewById(R.id.llWrap);
        etShopName = findViewById(R.id.etShopName);
        etBusinessLicense = findViewById(R.id.etBusinessLicense);
        llCity = findViewById(R.id.llCity);
        llAddress = findViewById(R.id.llAddress);
        llPaySetting = findViewById(R.id.llPaySetting);
        etCity = findViewById(R.id.etCity);
        etAddress = findViewById(R.id.etAddress);
        etLocation = findViewById(R.id.etLocation);
        llTime = findViewById(R.id.llTime);
        etTime = findViewById(R.id.etTime);
        cbWifi = findViewById(R.id.cbWifi);
        cbPark = findViewById(R.id.cbPark);
        cbBaby = findViewById(R.id.cbBaby);
        cbVIP = findViewById(R.id.cbVIP);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        llBank = findViewById(R.id.llBank);
        etBank = findViewById(R.id.etBank);
        etBankNum = findViewById(R.id.etBankNum);
        etOpenBank = findViewById(R.id.etOpenBank);
        etBankUser = findViewById(R.id.etBankUser);
        btnNext = findViewById(R.id.btnNext);
        cbQuan = findViewById(R.id.cbQuan);
        cbPay = findViewById(R.id.cbPay);
        switch1 = findViewById(R.id.switch1);
        tvSwitch1 = findViewById(R.id.tvSwitch1);
        switchPay = findViewById(R.id.switchPay);
        tvSwitchPay = findViewById(R.id.tvSwitchPay);
        etDiscount = findViewById(R.id.etDiscount);
        spinner = findViewById(R.id.spinner);
        cbAllPay = findViewById(R.id.cbAllPay);
        cbSubPay = findViewById(R.id.cbSubPay);
        rvPayRules = findViewById(R.id.rvPayRules);
        etZone = findViewById(R.id.etZone);
        etTel = findViewById(R.id.etTel);
        etEmail = findViewById(R.id.etEmail);

        llPayHint = findViewById(R.id.llPayHint);
        tvPayHint = findViewById(R.id.tvPayHint);

        tvSwitchZinnbalaPay = findViewById(R.id.tvSwitchZinnbalaPay);
        switchZinnbalaPay = findViewById(R.id.switchZinnbalaPay);

    }

    @Override
    protected void initListener() {
        // The toolbar buttons and every clickable row route to onClick(View), which dispatches on
        // the view id.
        myToolBar.getBtnBack().setOnClickListener(this);
        myToolBar.getTvRight().setOnClickListener(this);
        llXieYi.setOnClickListener(this);
        llShouquan.setOnClickListener(this);
        llCity.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llTime.setOnClickListener(this);
        llBank.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // Each text field gets its own CacheTextWatcher. The watcher copies that field's text into
        // the matching draft field and persists the whole draft after every change.
        etShopName.addTextChangedListener(new CacheTextWatcher(etShopName));
        etBusinessLicense.addTextChangedListener(new CacheTextWatcher(etBusinessLicense));
        // The licence and phone fields also get a focus listener. When either loses focus,
        // onFocusChange may ask the server whether the value is already registered.
        etBusinessLicense.setOnFocusChangeListener(this);
        etCity.addTextChangedListener(new CacheTextWatcher(etCity));
        etLocation.addTextChangedListener(new CacheTextWatcher(etLocation));
        etAddress.addTextChangedListener(new CacheTextWatcher(etAddress));
        etTime.addTextChangedListener(new CacheTextWatcher(etTime));
        etName.addTextChangedListener(new CacheTextWatcher(etName));
        etPhone.addTextChangedListener(new CacheTextWatcher(etPhone));
        etPhone.setOnFocusChangeListener(this);
        etBank.addTextChangedListener(new CacheTextWatcher(etBank));
        etBankNum.addTextChangedListener(new CacheTextWatcher(etBankNum));
        etOpenBank.addTextChangedListener(new CacheTextWatcher(etOpenBank));
        etBankUser.addTextChangedListener(new CacheTextWatcher(etBankUser));
        etDiscount.addTextChangedListener(new CacheTextWatcher(etDiscount));
        etZone.addTextChangedListener(new CacheTextWatcher(etZone));
        etTel.addTextChangedListener(new CacheTextWatcher(etTel));
        etEmail.addTextChangedListener(new CacheTextWatcher(etEmail));

        cbWifi.setOnCheckClick(this);
        cbPark.setOnCheckClick(this);
        cbBaby.setOnCheckClick(this);
        cbVIP.setOnCheckClick(this);

        cbAllPay.setOnCheckClick(this);
        cbSubPay.setOnCheckClick(this);
        // Coupon support starts checked. This happens before the click listener is attached, so it
        // does not pass through onCheckChange and is not written to the draft here.
        cbQuan.setChecked(true);
        cbQuan.setOnCheckClick(this);
        cbPay.setOnCheckClick(this);

        // Both switches and switchZinnbalaPay share onCheckedChanged. Only switch1 and switchPay
        // have cases there, but any change still persists the draft and may re-check the licence.
        switchPay.setOnCheckedChangeListener(this);
        switch1.setOnCheckedChangeListener(this);

        // Tapping the Zinnbala label opens a dialog through onClick. Toggling its switch only
        // matters later, when save() reads it into the intent.
        tvSwitchZinnbalaPay.setOnClickListener(this);
        switchZinnbalaPay.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initView() {
        // A shopId of 0, which is also the default when the extra is missing, selects the new-shop
        // path.
        shopId = getIntent().getIntExtra("shopId", 0);
        isApp = getIntent().getIntExtra("isApp",1);
        // Registered here and unregistered in onDestroy, so an AddShopEvent posted while this
        // screen exists closes it.
        EventBus.getDefault().register(this);
        shopTypeList = new ArrayList<>();
        shopTypeList.add("个体工商户");
        shopTypeList.add("企业商户");
        spinner.attachDataSource(shopTypeList);
        // Edit mode starts from an empty draft that getInfo fills asynchronously. New-shop mode
        // restores the saved draft synchronously. Both branches leave addShopCache non-null, which
        // the spinner listener and the pay-rule setup below depend on.
        if (shopId != 0) {
            addShopCache = new AddShopCache();
            getInfo();
            myToolBar.setmTitle("编辑店铺");
        } else {
            initCache();
        }
        userInfoBean = UserUtil.getUser();
        banks = new ArrayList<>();
        // The bank list is fetched asynchronously with the current user id, so the bank dialog can
        // be opened before it arrives.
        addBankCard(UserUtil.getUserId());
        // Index 0 stores shopType 1 and index 1 stores 2. shopType stays 0 until a choice is made,
        // and save() rejects 0.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    addShopCache.setShopType(1);

                } else if (position == 1) {
                    addShopCache.setShopType(2);
                }
                cache();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A restored or fresh draft may have no rules. One blank PayRuleBean is inserted so the
        // rule list starts with at least one editable row.
        if (addShopCache.getPayRuleBeans() == null || addShopCache.getPayRuleBeans().size() == 0) {
            ArrayList<PayRuleBean> payRuleBeans = new ArrayList<>();
            payRuleBeans.add(new PayRuleBean(0, ""));
            addShopCache.setPayRuleBeans(payRuleBeans);
        }
        // The adapter receives the draft's list object itself and reports edits through
        // onRuleChanged. getInfo later swaps in the server's list with setList.
        ruleAdapter = new PayRuleAdapter(this, addShopCache.getPayRuleBeans(), this);
        rvPayRules.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPayRules.setAdapter(ruleAdapter);
        rvPayRules.setHasFixedSize(true);
        rvPayRules.setNestedScrollingEnabled(false);

    }

    /**
     * Loads the shop with id shopId while a loading indicator is shown. The response is parsed
     * first as ShopItemBean and, only if that yields null, as OldShopItemBean. On code 200 each
     * field is written both to its view and to the draft. If neither parse succeeds, an error
     * toast is shown. Network errors and non-200 codes only hide the indicator and leave the form
     * empty.
     */
    private void getInfo() {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("id", shopId)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/first_item")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        try {
                            shopItemBean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), ShopItemBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // fall back to the older response format
                        if (shopItemBean == null) {
                            try {
                                oldShopItemBean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), OldShopItemBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Current format: every value goes to its view and straight into the
                        // draft. This keeps the draft complete for values no watcher copies, such
                        // as coordinates, weekId and areaId.
                        if (shopItemBean != null) {
                            if (shopItemBean.getCode() == 200) {
                                etShopName.setText(shopItemBean.getInfo().getName());
                                addShopCache.setShopName(shopItemBean.getInfo().getName());
                                etBusinessLicense.setText(shopItemBean.getInfo().getBusiness_licence_text());
                                addShopCache.setLicence(shopItemBean.getInfo().getBusiness_licence_text());
                                // A licence loaded from the record counts as usable without a
                                // server check, and so does the phone further down. The focus
                                // listener re-checks either one only when the user changes it.
                                addShopCache.setLicenceUsable(true);
                                if (shopItemBean.getInfo().getArea() != null) {
                                    List<String> areas = shopItemBean.getInfo().getArea();
                                    // The area names are concatenated without a separator into the
                                    // region label. The first three entries become province, city
                                    // and district: three entries A, B and C give the label "ABC",
                                    // province A, city B and district C. Any further entries
                                    // appear only in the label.
                                    String pcd = StringUtils.join("", (ArrayList<String>) areas);
                                    etCity.setText(pcd);
                                    addShopCache.setPcd(pcd);
                                    addShopCache.setAreaId(shopItemBean.getInfo().getArea_id() + "");
                                    for (int i = 0; i < areas.size(); i++) {
                                        if (i == 0) {
                                            addShopCache.setProvince(areas.get(i));
                                        }
                                        if (i == 1) {
                                            addShopCache.setCity(areas.get(i));
                                        }
                                        if (i == 2) {
                                            addShopCache.setDistrict(areas.get(i));
                                        }
                                    }
                                }
                                etAddress.setText(shopItemBean.getInfo().getAddress());
                                addShopCache.setAddress(shopItemBean.getInfo().getAddress());
                                // Coordinates are stored even when zero, but the location text is
                                // shown only when both are non-zero. This matches save(), which
                                // treats a zero latitude or longitude as no location chosen.
                                addShopCache.setLocation(shopItemBean.getInfo().getApi_address());
                                addShopCache.setLat(shopItemBean.getInfo().getYpoint());
                                addShopCache.setLng(shopItemBean.getInfo().getXpoint());
                                if (addShopCache.getLng() != 0 && addShopCache.getLat() != 0) {
                                    etLocation.setText(shopItemBean.getInfo().getApi_address());
                                }
                                // The display text is the week label from getWeekStr, a space,
                                // then the time period. weekId keeps the day numbers comma-joined,
                                // so days 1 to 5 become "1,2,3,4,5". getWeekStr sorts the list in
                                // place before it is joined, so weekId comes out in ascending
                                // order.
                                String times = getWeekStr(shopItemBean.getInfo().getContent())
                                        + " " + shopItemBean.getInfo().getContent_time();
                                etTime.setText(times);
                                addShopCache.setWeekId(StringUtils.joinInteger(",", (ArrayList<Integer>) shopItemBean.getInfo().getContent()));
                                addShopCache.setTimePriod(shopItemBean.getInfo().getContent_time());
                                etDiscount.setText(NumberUtil.toPrice(shopItemBean.getInfo().getAll_discount()));
                                addShopCache.setDiscount(NumberUtil.toPrice(shopItemBean.getInfo().getAll_discount()));
                                // setChecked fires onCheckedChanged when the state actually
                                // changes, which updates the label and the draft and may re-check
                                // the licence. The explicit draft and visibility writes that
                                // follow cover the case where the state did not change.
                                switchPay.setChecked(shopItemBean.getInfo().getCheck_open() == 1 ? true : false);
                                addShopCache.setOpenPay(shopItemBean.getInfo().getCheck_open() == 1 ? true : false);
                                if (shopItemBean.getInfo().getCheck_open() == 1) {
                                    llPaySetting.setVisibility(View.VISIBLE);
                                } else {
                                    llPaySetting.setVisibility(View.GONE);
                                }
                                // Services arrive as a comma list of codes 1 to 4, mapped to the
                                // wifi, parking, baby and VIP boxes, so "1,3" checks wifi and
                                // baby. Unknown codes are ignored, and this block only checks
                                // boxes, never clears them.
                                if (StringUtils.isNotEmpty(shopItemBean.getInfo().getSupplier_service())) {
                                    String[] ss = shopItemBean.getInfo().getSupplier_service().split(",");
                                    for (String s : ss) {
                                        if ("1".equals(s)) {
                                            cbWifi.setChecked(true);
                                            addShopCache.setHasWifi(true);
                                        } else if ("2".equals(s)) {
                                            cbPark.setChecked(true);
                                            addShopCache.setHasPark(true);
                                        } else if ("3".equals(s)) {
                                            cbBaby.setChecked(true);
                                            addShopCache.setHasBaby(true);
                                        } else if ("4".equals(s)) {
                                            cbVIP.setChecked(true);
                                            addShopCache.setHasVip(true);
                                        }
                                    }
                                }
                                // is_only_check 1 selects pay without coupons. Otherwise
                                // check_open 2 selects coupons without pay. Any other combination
                                // checks both.
                                if (shopItemBean.getInfo().getIs_only_check() == 1) {
                                    cbQuan.setChecked(false);
                                    cbPay.setChecked(true);
                                    addShopCache.setSupportQuan(false);
                                    addShopCache.setSupportPay(true);
                                } else if (shopItemBean.getInfo().getCheck_open() == 2) {
                                    cbQuan.setChecked(true);
                                    cbPay.setChecked(false);
                                    addShopCache.setSupportQuan(true);
                                    addShopCache.setSupportPay(false);
                                } else {
                                    cbQuan.setChecked(true);
                                    cbPay.setChecked(true);
                                    addShopCache.setSupportQuan(true);
                                    addShopCache.setSupportPay(true);
                                }
                                etName.setText(shopItemBean.getInfo().getContact());
                                addShopCache.setUseName(shopItemBean.getInfo().getContact());
                                etPhone.setText(shopItemBean.getInfo().getTel());
                                addShopCache.setPhone(shopItemBean.getInfo().getTel());
                                addShopCache.setPhoneUsable(true);
                                etBank.setText(shopItemBean.getInfo().getBank());
                                addShopCache.setBank(shopItemBean.getInfo().getBank());
                                etBankNum.setText(shopItemBean.getInfo().getCard_id());
                                addShopCache.setBankId(shopItemBean.getInfo().getCard_id());
                                addShopCache.setBankId(shopItemBean.getInfo().getBank_id() + "");
                                etOpenBank.setText(shopItemBean.getInfo().getBank_address());
                                addShopCache.setBankDeposit(shopItemBean.getInfo().getBank_address());
                                etBankUser.setText(shopItemBean.getInfo().getRel_name());
                                addShopCache.setBankUser(shopItemBean.getInfo().getRel_name());
                                // A multiple_shop value of 1 turns switch1 on and shows "yes" in
                                // its label; any other value shows "no". The raw value is stored
                                // in the draft either way.
                                switch1.setChecked(shopItemBean.getInfo().getMultiple_shop() == 1 ? true : false);
                                tvSwitch1.setText("是否连锁店(" + (shopItemBean.getInfo().getMultiple_shop() == 1 ? "是" : "否") + ")");
                                addShopCache.setMultiple_shop(shopItemBean.getInfo().getMultiple_shop());
                                // is_enterprise 1 and 2 select spinner indexes 0 and 1. Any other
                                // value shows a hint and stores shopType 0, which save() refuses
                                // until the user picks a type.
                                if (shopItemBean.getInfo().getIs_enterprise() == 1) {
                                    spinner.setSelectedIndex(0);
                                    addShopCache.setShopType(1);
                                } else if (shopItemBean.getInfo().getIs_enterprise() == 2) {
                                    spinner.setSelectedIndex(1);
                                    addShopCache.setShopType(2);
                                } else {
                                    spinner.setHint("请选择商户类型");
                                    addShopCache.setShopType(0);
                                }
                                // discount_type 0 and 1 each check exactly one of the two pay
                                // boxes. Other values clear both boxes and store -1, which save()
                                // rejects while pay is open.
                                if (shopItemBean.getInfo().getDiscount_type() == 0) {
                                    cbAllPay.setChecked(true);
                                    cbSubPay.setChecked(false);

                                    addShopCache.setPayType(0);
                                } else if (shopItemBean.getInfo().getDiscount_type() == 1) {
                                    cbAllPay.setChecked(false);
                                    cbSubPay.setChecked(true);
                                    addShopCache.setPayType(1);
                                } else {
                                    cbAllPay.setChecked(false);
                                    cbSubPay.setChecked(false);
                                    addShopCache.setPayType(-1);
                                }
                                // A non-null role list replaces the draft's rule list and is
                                // passed to the adapter. The cast relies on the parsed list being
                                // an ArrayList.
                                if (shopItemBean.getInfo().getRole() != null) {
                                    addShopCache.setPayRuleBeans((ArrayList<PayRuleBean>) shopItemBean.getInfo().getRole());
                                    ruleAdapter.setList(addShopCache.getPayRuleBeans());
                                    ruleAdapter.notifyDataSetChanged();
                                }
                                // A landline containing a dash is split into zone and number:
                                // "0755-1234567" gives zone "0755" and tel "1234567", and only the
                                // first two parts are used. Without a dash the whole value becomes
                                // tel and zone stays empty, which save() then reports as a wrong
                                // zone.
                                if (StringUtils.isNotEmpty(shopItemBean.getInfo().getPhone())) {
                                    if (shopItemBean.getInfo().getPhone().contains("-")) {
                                        String[] ss = shopItemBean.getInfo().getPhone().split("-");
                                        addShopCache.setZone(ss[0]);
                                        addShopCache.setTel(ss[1]);
                                        etZone.setText(addShopCache.getZone());
                                        etTel.setText(addShopCache.getTel());
                                    } else {
                                        addShopCache.setTel(shopItemBean.getInfo().getPhone());
                                        etTel.setText(addShopCache.getTel());
                                    }
                                }

                                if (StringUtils.isNotEmpty(shopItemBean.getInfo().getEmail())) {
                                    addShopCache.setEmail(shopItemBean.getInfo().getEmail());
                                    etEmail.setText(addShopCache.getEmail());
                                }
                            }
                        } else {
                            // The older format is filled like the current one, with these
                            // differences. The day list is not restored, so the time field and
                            // weekId are cleared and save() asks for days again. The pay switch,
                            // the pay section's visibility and switch1 are not set from the
                            // record.
                            if (oldShopItemBean != null) {
                                if (oldShopItemBean.getCode() == 200) {
                                    etShopName.setText(oldShopItemBean.getInfo().getName());
                                    addShopCache.setShopName(oldShopItemBean.getInfo().getName());
                                    etBusinessLicense.setText(oldShopItemBean.getInfo().getBusiness_licence_text());
                                    addShopCache.setLicence(oldShopItemBean.getInfo().getBusiness_licence_text());
                                    addShopCache.setLicenceUsable(true);
                                    if (oldShopItemBean.getInfo().getArea() != null) {
                                        List<String> areas = oldShopItemBean.getInfo().getArea();
                                        String pcd = StringUtils.join("", (ArrayList<String>) areas);
                                        etCity.setText(pcd);
                                        addShopCache.setPcd(pcd);
                                        addShopCache.setAreaId(oldShopItemBean.getInfo().getArea_id() + "");
                                        for (int i = 0; i < areas.size(); i++) {
                                            if (i == 0) {
                                                addShopCache.setProvince(areas.get(i));
                                            }
                                            if (i == 1) {
                                                addShopCache.setCity(areas.get(i));
                                            }
                                            if (i == 2) {
                                                addShopCache.setDistrict(areas.get(i));
                                            }
                                        }
                                    }
                                    etAddress.setText(oldShopItemBean.getInfo().getAddress());
                                    addShopCache.setAddress(oldShopItemBean.getInfo().getAddress());
                                    addShopCache.setLocation(oldShopItemBean.getInfo().getApi_address());
                                    addShopCache.setLat(oldShopItemBean.getInfo().getYpoint());
                                    addShopCache.setLng(oldShopItemBean.getInfo().getXpoint());
                                    if (addShopCache.getLng() != 0 && addShopCache.getLat() != 0) {
                                        etLocation.setText(oldShopItemBean.getInfo().getApi_address());
                                    }
                                    etTime.setText("");
                                    addShopCache.setWeekId("");
                                    addShopCache.setTimePriod(oldShopItemBean.getInfo().getContent_time());
                                    etDiscount.setText(NumberUtil.toPrice(oldShopItemBean.getInfo().getAll_discount()));
                                    addShopCache.setDiscount(NumberUtil.toPrice(oldShopItemBean.getInfo().getAll_discount()));
                                    if (StringUtils.isNotEmpty(oldShopItemBean.getInfo().getSupplier_service())) {
                                        String[] ss = oldShopItemBean.getInfo().getSupplier_service().split(",");
                                        for (String s : ss) {
                                            if ("1".equals(s)) {
                                                cbWifi.setChecked(true);
                                                addShopCache.setHasWifi(true);
                                            } else if ("2".equals(s)) {
                                                cbPark.setChecked(true);
                                                addShopCache.setHasPark(true);
                                            } else if ("3".equals(s)) {
                                                cbBaby.setChecked(true);
                                                addShopCache.setHasBaby(true);
                                            } else if ("4".equals(s)) {
                                                cbVIP.setChecked(true);
                                                addShopCache.setHasVip(true);
                                            }
                                        }
                                    }
                                    if (oldShopItemBean.getInfo().getIs_only_check() == 1) {
                                        cbQuan.setChecked(false);
                                        cbPay.setChecked(true);
                                        addShopCache.setSupportQuan(false);
                                        addShopCache.setSupportPay(true);
                                    } else if (oldShopItemBean.getInfo().getCheck_open() == 2) {
                                        cbQuan.setChecked(true);
                                        cbPay.setChecked(false);
                                        addShopCache.setSupportQuan(true);
                                        addShopCache.setSupportPay(false);
                                    } else {
                                        cbQuan.setChecked(true);
                                        cbPay.setChecked(true);
                                        addShopCache.setSupportQuan(true);
                                        addShopCache.setSupportPay(true);
                                    }
                                    etName.setText(oldShopItemBean.getInfo().getContact());
                                    addShopCache.setUseName(oldShopItemBean.getInfo().getContact());
                                    etPhone.setText(oldShopItemBean.getInfo().getTel());
                                    addShopCache.setPhone(oldShopItemBean.getInfo().getTel());
                                    addShopCache.setPhoneUsable(true);
                                    etBank.setText(oldShopItemBean.getInfo().getBank());
                                    addShopCache.setBank(oldShopItemBean.getInfo().getBank());
                                    etBankNum.setText(oldShopItemBean.getInfo().getCard_id());
                                    addShopCache.setBankId(oldShopItemBean.getInfo().getCard_id());
                                    addShopCache.setBankId(oldShopItemBean.getInfo().getBank_id() + "");
                                    etOpenBank.setText(oldShopItemBean.getInfo().getBank_address());
                                    addShopCache.setBankDeposit(oldShopItemBean.getInfo().getBank_address());
                                    etBankUser.setText(oldShopItemBean.getInfo().getRel_name());
                                    addShopCache.setBankUser(oldShopItemBean.getInfo().getRel_name());
                                    if (oldShopItemBean.getInfo().getIs_enterprise() == 1) {
                                        spinner.setSelectedIndex(0);
                                        addShopCache.setShopType(1);
                                    } else if (oldShopItemBean.getInfo().getIs_enterprise() == 2) {
                                        spinner.setSelectedIndex(1);
                                        addShopCache.setShopType(2);
                                    } else {
                                        spinner.setHint("请选择商户类型");
                                        addShopCache.setShopType(0);
                                    }
                                    if (oldShopItemBean.getInfo().getDiscount_type() == 0) {
                                        cbAllPay.setChecked(true);
                                        cbSubPay.setChecked(false);

                                        addShopCache.setPayType(0);
                                    } else if (oldShopItemBean.getInfo().getDiscount_type() == 1) {
                                        cbAllPay.setChecked(false);
                                        cbSubPay.setChecked(true);
                                        addShopCache.setPayType(1);
                                    } else {
                                        cbAllPay.setChecked(false);
                                        cbSubPay.setChecked(false);
                                        addShopCache.setPayType(-1);
                                    }
                                    if (oldShopItemBean.getInfo().getRole() != null) {
                                        addShopCache.setPayRuleBeans((ArrayList<PayRuleBean>) oldShopItemBean.getInfo().getRole());
                                        ruleAdapter.setList(addShopCache.getPayRuleBeans());
                                        ruleAdapter.notifyDataSetChanged();
                                    }
                                    if (StringUtils.isNotEmpty(oldShopItemBean.getInfo().getPhone())) {
                                        if (oldShopItemBean.getInfo().getPhone().contains("-")) {
                                            String[] ss = oldShopItemBean.getInfo().getPhone().split("-");
                                            addShopCache.setZone(ss[0]);
                                            addShopCache.setTel(ss[1]);
                                            etZone.setText(addShopCache.getZone());
                                            etTel.setText(addShopCache.getTel());
                                        } else {
                                            addShopCache.setTel(oldShopItemBean.getInfo().getPhone());
                                            etTel.setText(addShopCache.getTel());
                                        }
                                    }

                                    if (StringUtils.isNotEmpty(oldShopItemBean.getInfo().getEmail())) {
                                        addShopCache.setEmail(oldShopItemBean.getInfo().getEmail());
                                        etEmail.setText(addShopCache.getEmail());
                                    }
                                }
                            } else {
                                // Reached when neither format parsed; the form stays empty.
                                ToastUtil.error("服务器错误，请联系客服");
                            }
                        }
                    }

                    @Override
                    public void onError(int errorStatus) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Turns day numbers 1 to 7 into a label and sorts the list in place. A list of 3 to 6 entries
     * that starts at 1 and ends at its own size returns a range label from Monday: [3,1,2] sorts
     * to [1,2,3] and yields the Monday-to-Wednesday label. [1,3,5] falls through to getWeek and
     * yields three names joined by commas. Any seven-entry list gives the full-week label. Other
     * sizes, including empty, go to getWeek.
     */
    private String getWeekStr(List<Integer> ids) {
        Collections.sort(ids);
        int size = ids.size();
        switch (size) {
            case 3:
                if (ids.get(0) == 1 && ids.get(ids.size() - 1) == 3) {
                    return "周一至周三";
                }
                return getWeek(ids);
            case 4:
                if (ids.get(0) == 1 && ids.get(ids.size() - 1) == 4) {
                    return "周一至周四";
                }
                return getWeek(ids);
            case 5:
                if (ids.get(0) == 1 && ids.get(ids.size() - 1) == 5) {
                    return "周一至周五";
                }
                return getWeek(ids);
            case 6:
                if (ids.get(0) == 1 && ids.get(ids.size() - 1) == 6) {
                    return "周一至周六";
                }
                return getWeek(ids);
            case 7:
                return "周一至周日";
            default:
                return getWeek(ids);
        }
    }

    /**
     * Appends the day name and a comma for each value 1 to 7, in list order, and skips any other
     * value. The final comma is then dropped, so [2,4] gives two names separated by one comma. An
     * empty list, or one with no valid values, returns an empty string.
     */
    private String getWeek(List<Integer> ids) {
        String tag = "";
        for (int i : ids) {
            switch (i) {
                case 1:
                    tag += "周一,";
                    break;
                case 2:
                    tag += "周二,";
                    break;
                case 3:
                    tag += "周三,";
                    break;
                case 4:
                    tag += "周四,";
                    break;
                case 5:
                    tag += "周五,";
                    break;
                case 6:
                    tag += "周六,";
                    break;
                case 7:
                    tag += "周日,";
                    break;
            }
        }
        if (tag.endsWith(",")) {
            tag = tag.substring(0, tag.length() - 1);
        }
        return tag;

    }

    /**
     * New-shop path: restores the JSON draft saved under ADD_SHOP_CACHE, or starts a blank one,
     * and pushes its values back into the views. Both availability checks run again for the
     * restored licence and phone. When those requests succeed, the usable flags reflect the
     * server's current answer rather than only the saved value.
     */
    private void initCache() {
        aCache = ACache.get(this);
        String cache = aCache.getAsString("ADD_SHOP_CACHE");
        if (StringUtils.isNotEmpty(cache)) {
            addShopCache = GsonUtil.getInstance().buildGson().fromJson(cache, AddShopCache.class);
        } else {
            addShopCache = new AddShopCache();
        }
        etShopName.setText(addShopCache.getShopName());

        etBusinessLicense.setText(addShopCache.getLicence());
        checkLicence();
        etCity.setText(addShopCache.getPcd());
        etAddress.setText(addShopCache.getAddress());
        // Only the display text of the opening time goes back to a view. weekId and timePriod
        // return with the draft object itself.
        etTime.setText(addShopCache.getTime());
        etName.setText(addShopCache.getUseName());
        etPhone.setText(addShopCache.getPhone());
        checkPhone();
        etBank.setText(addShopCache.getBank());
        etBankNum.setText(addShopCache.getBankNum());
        etOpenBank.setText(addShopCache.getBankDeposit());
        etBankUser.setText(addShopCache.getBankUser());
        cbWifi.setChecked(addShopCache.isHasWifi());
        cbPark.setChecked(addShopCache.isHasPark());
        cbBaby.setChecked(addShopCache.isHasBaby());
        cbVIP.setChecked(addShopCache.isHasVip());
        cbQuan.setChecked(addShopCache.isSupportQuan());

        etDiscount.setText(addShopCache.getDiscount());

        // A shopType of 0 leaves the spinner untouched.
        if (addShopCache.getShopType() == 1) {
            spinner.setSelectedIndex(0);
        } else if (addShopCache.getShopType() == 2) {
            spinner.setSelectedIndex(1);
        }

        etZone.setText(addShopCache.getZone());
        etTel.setText(addShopCache.getTel());
        etEmail.setText(addShopCache.getEmail());

        // A payType of -1, or any other value besides 0 and 1, clears both pay boxes.
        if (addShopCache.getPayType() == 0) {
            cbAllPay.setChecked(true);
        } else if (addShopCache.getPayType() == 1) {
            cbSubPay.setChecked(true);
        } else {
            cbAllPay.setChecked(false);
            cbSubPay.setChecked(false);
        }

        // The pay section's visibility follows the saved openPay flag. setChecked may also run
        // onCheckedChanged, which writes the same value back.
        if (addShopCache.isOpenPay()) {
            switchPay.setChecked(true);
            llPaySetting.setVisibility(View.VISIBLE);
        } else {
            switchPay.setChecked(false);
            llPaySetting.setVisibility(View.GONE);
        }
    }

    /**
     * Serialises the whole draft to JSON and stores it under ADD_SHOP_CACHE. The ACache handle is
     * created on first use because the edit-mode path never runs initCache. The key is the same in
     * both modes, so changes made while editing a shop are written there too.
     */
    private void cache() {
        if (aCache == null) {
            aCache = ACache.get(this);
        }
        String cache = GsonUtil.getInstance().buildGson().toJson(addShopCache);
        aCache.put("ADD_SHOP_CACHE", cache);
    }

    /**
     * Fetches the bank list for the given user. On code 200 the returned list replaces banks. A
     * parse failure, another code or a network error leaves banks as it was.
     */
    private void addBankCard(String userId) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", userId)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/bank_img")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        BankBean bankBean;
                        try {
                            bankBean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), BankBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bankBean = null;
                        }
                        if (bankBean == null) {
                            return;
                        }
                        if (bankBean.getCode() == 200) {
                            dismissLoading();
                            banks = bankBean.getList();
                        }
                    }

                    @Override
                    public void onError(int errorStatus) {


                    }

                    @Override
                    public void onFailure(Call call, IOException e) {


                    }
                });
    }

    /**
     * Asks the server about the phone number unless the number is blank once spaces are removed.
     * Code 200 marks the phone usable. Any other code, or an unparsable reply, marks it unusable
     * and shows an indefinite snackbar. Network errors leave the flag unchanged, and save()
     * refuses to continue while it is false.
     */
    private void checkPhone() {
        if (StringUtils.isEmpty(etPhone.getText().toString().replaceAll(" ", ""))) {
            return;
        }
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("phone", etPhone.getText().toString())
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/phone")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        BaseBean baseBean;
                        try {
                            baseBean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            baseBean = null;
                        }
                        if (baseBean != null && baseBean.getCode() == 200) {
                            addShopCache.setPhoneUsable(true);
                        } else {
                            addShopCache.setPhoneUsable(false);
                            sbPhone = Snackbar.make(etPhone, "您输入的电话号码已被注册,请更换!", Snackbar.LENGTH_INDEFINITE);
                            sbPhone.setAction("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            sbPhone.show();
                        }

                    }

                    @Override
                    public void onError(int errorStatus) {
                        dismissLoading();

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();

                    }
                });
    }

    /**
     * Follows the same flow as checkPhone for the licence. Spaces are removed both for the blank
     * test and in the value sent. A taken licence clears the usable flag and shows a snackbar
     * whose action dismisses it.
     */
    private void checkLicence() {
        String licence = etBusinessLicense.getText().toString().replaceAll(" ", "");
        if (StringUtils.isEmpty(licence)) {
            return;
        }
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("licence", licence)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/licence")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        BaseBean baseBean;
                        try {
                            baseBean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            baseBean = null;
                        }
                        if (baseBean != null && baseBean.getCode() == 200) {
                            addShopCache.setLicenceUsable(true);
                        } else {
                            addShopCache.setLicenceUsable(false);
                            sbLicence = Snackbar.make(etPhone, "您输入的营业执照已被注册,请更换!", Snackbar.LENGTH_INDEFINITE);
                            sbLicence.setAction("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sbLicence.dismiss();
                                }
                            });
                            sbLicence.show();
                        }

                    }

                    @Override
                    public void onError(int errorStatus) {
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
            case R.id.btnNext:
                save();
                break;
            case R.id.llAddress:
                // The map screen returns its result to onActivityResult under FOR_ADDRESS.
                startActivityForResult(new Intent(this, MapAty.class), FOR_ADDRESS);
                break;
            case R.id.llBank:
                // Built once with the list banks points to at that moment, then reused on later
                // taps.
                if (bankDialog == null) {
                    bankDialog = new SeleteBankDialog(this, banks, this);
                }
                bankDialog.show();
                break;
            case R.id.llCity:
                // The dialog instance is reused, but its selection and close listeners are set
                // again on every opening.
                if (cityDialog == null) {
                    cityDialog = new CitySelectDialog(this);
                }
                cityDialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        String pcd = (province == null ? "" : province.name) + (city == null ? "" : city.name) + (county == null ? "" : county.name) + (street == null ? "" : street.name);

                        String areaIds = (province == null ? "0" : province.id) + "_" + (city == null ? "0" : city.id) + "_" + (county == null ? "0" : county.id) + "_" + (street == null ? "0" : street.id);

                        etCity.setText(pcd);
                        addShopCache.setPcd(etCity.getText().toString());
                        addShopCache.setProvince(province.name);
                        addShopCache.setCity(city == null ? "" : city.name);
                        addShopCache.setDistrict(county == null ? "" : county.name);
                        if (county == null) {
                            if (city == null) {
                                addShopCache.setAreaId(province.id + "");
                            } else {
                                addShopCache.setAreaId(city.id + "");
                            }
                        } else {
                            addShopCache.setAreaId(county.id + "");
                        }
                        cache();
                        if (cityDialog != null) {
                            cityDialog.dismiss();
                        }
                    }
                });
                cityDialog.setDialogDismisListener(new QumaAddressSelector.OnDialogCloseListener() {
                    @Override
                    public void dialogclose() {
                        cityDialog.dismiss();
                    }
                });
                cityDialog.show();
                break;
            case R.id.llShouquan:
                Intent intent = new Intent();
                // Opens a fixed document address with the system VIEW action, so another app
                // handles it.
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://m.shop-app.example/application/ck/public/images/shouquanshumoban.docx"));
                startActivity(intent);
                break;
            case R.id.llTime:
                if (dialog == null) {
                    dialog = new SelectTimesDialog(this, this);
                }
                dialog.show();
                break;
            case R.id.llXieYi:
                startActivity(new Intent(this, WebProtocolAty.class));
                break;
            case R.id.tvRight:
                startActivity(new Intent(this, CustomeServiceAty.class));
                break;
            // A new ZinnbalaDialog is created for every tap.
            case R.id.tvSwitchZinnbalaPay:
                zinnbalaDialog = new ZinnbalaDialog();
                zinnbalaDialog.showDialog(mContext);
                break;
        }
    }

    /**
     * Validates the draft in a fixed order and stops at the first failure with a warning toast, so
     * the user sees one problem at a time. The server availability flags are checked right after
     * the shop type, before any emptiness checks. Only when every rule passes does it open
     * AddShopImgActivity.
     */
    private void save() {
        if (addShopCache.getShopType() == 0) {
            ToastUtil.warning("请选择商户类型");
            return;
        }
        if (!addShopCache.isPhoneUsable()) {
            ToastUtil.warning("该电话号码已被注册");
            return;
        }
        if (!addShopCache.isLicenceUsable()) {
            ToastUtil.warning("该营业执照已被注册");
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getShopName())) {
            ToastUtil.warning("请输入店铺名字");
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getLicence())) {
            ToastUtil.warning("请输入营业执照");
            return;
        }

        // weekId and timePriod both come from the time dialog, and missing either one shows the
        // same prompt.
        if (StringUtils.isEmpty(addShopCache.getWeekId())) {
            ToastUtil.warning("请选择日期");
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getTimePriod())) {
            ToastUtil.warning("请选择日期");
            return;
        }
        // A region needs both a province name and an areaId; the region label alone does not pass.
        if (StringUtils.isEmpty(addShopCache.getProvince()) || StringUtils.isEmpty(addShopCache.getAreaId())) {
            ToastUtil.warning("请选择省市区");
            return;
        }
        // A location needs a non-zero latitude, a non-zero longitude and location text. All three
        // are set by onActivityResult or getInfo.
        if (addShopCache.getLat() == 0 || addShopCache.getLng() == 0 || StringUtils.isEmpty(addShopCache.getLocation())) {
            ToastUtil.warning("请选择地址");
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getAddress())) {
            ToastUtil.warning("请填写详细地址");
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getUseName())) {
            ToastUtil.warning("请填写联系人姓名");
            return;
        }
        // The phone must be non-empty and pass PhoneUtils.isMobileNum.
        if (StringUtils.isEmpty(addShopCache.getPhone()) || !PhoneUtils.isMobileNum(addShopCache.getPhone())) {
            ToastUtil.warning("请填写正确的手机号");
            return;
        }
        // The zone must be 3 or 4 characters long: "010" and "0755" pass, while "10" and "07555"
        // fail. The characters themselves are not checked.
        if (StringUtils.isEmpty(addShopCache.getZone()) || addShopCache.getZone().length() < 3 || addShopCache.getZone().length() > 4) {
            ToastUtil.warning("请填写正确的区号");
            return;
        }
        // The email only has to contain an @.
        if (StringUtils.isEmpty(addShopCache.getEmail()) || !addShopCache.getEmail().contains("@")) {
            ToastUtil.warning("请填写正确的邮箱");
            return;
        }
        // bankId is set by picking from the bank dialog or by getInfo. Typing a bank name alone
        // leaves it empty and stops here.
        if (StringUtils.isEmpty(addShopCache.getBankId()) || StringUtils.isEmpty(addShopCache.getBank())) {
            ToastUtil.warning("请选择银行卡信息");
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getBankNum())) {
            ToastUtil.warning("请填写正确的银行卡卡号");
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getBankDeposit())) {
            ToastUtil.warning("请填写开户行");
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getBankUser())) {
            ToastUtil.warning("请填写持卡人");
            return;
        }
        // The discount rules apply only while the pay switch is on. The text must parse as a
        // double between 1 and 9.5 inclusive: "8.8" passes, while "9.6" and "0.5" fail. Text that
        // does not parse, such as "abc", shows the same message.
        if (addShopCache.isOpenPay() && StringUtils.isEmpty(addShopCache.getDiscount())) {
            ToastUtil.warning("请填写门店买单折扣");
            return;
        }
        if (addShopCache.isOpenPay()) {
            double discount;
            try {
                discount = Double.parseDouble(addShopCache.getDiscount());
            } catch (NumberFormatException e) {
                ToastUtil.warning("门店买单折扣需大于1并且小于9.5折");
                return;
            }
            if (addShopCache.isOpenPay() && discount < 1 || discount > 9.5) {
                ToastUtil.warning("门店买单折扣需大于1并且小于9.5折");
                return;
            }

        }
        // With pay on, one of the two pay-type boxes must be checked.
        if (addShopCache.isOpenPay() && addShopCache.getPayType() == -1) {
            ToastUtil.warning("请选择折扣类型");
            return;
        }

        String service = "";
        if (addShopCache.isHasWifi()) {
            service += "1,";
        }
        if (addShopCache.isHasPark()) {
            service += "2,";
        }
        if (addShopCache.isHasBaby()) {
            service += "3,";
        }
        if (addShopCache.isHasVip()) {
            service += "4,";
        }
        service = StringUtils.subEnd(",", service);


        // The draft itself is not put in the intent. In edit mode the shop id and the parsed
        // record are added. The Zinnbala switch is sent as "1" when on and "2" when off.
        Intent intent = new Intent(this, AddShopImgActivity.class);
        if (shopId != 0) {
            intent.putExtra("shopId", shopId);
            intent.putExtra("shopItemBean",shopItemBean);
            intent.putExtra("oldShopItemBean",oldShopItemBean);
        }
        if(switchZinnbalaPay.isChecked()){
            intent.putExtra("switchZinnbalaPay","1");
        }else if(!switchZinnbalaPay.isChecked()){
            intent.putExtra("switchZinnbalaPay","2");
        }
        startActivity(intent);

    }

    @Override
    public void onCompeleted(String time, String weekId, String timePriod) {
        etTime.setText(time);
        addShopCache.setTime(etTime.getText().toString());
        addShopCache.setWeekId(weekId);
        addShopCache.setTimePriod(timePriod);
        cache();
    }

    @Override
    public void onCheckChange(OnCheckBox v, boolean isChecked) {
        switch (v.getId()) {
            case R.id.cbWifi:
                addShopCache.setHasWifi(isChecked);
                break;
            case R.id.cbPark:
                addShopCache.setHasPark(isChecked);
                break;
            case R.id.cbBaby:
                addShopCache.setHasBaby(isChecked);
                break;
            case R.id.cbVIP:
                addShopCache.setHasVip(isChecked);
                break;
            case R.id.cbAllPay:
                if (isChecked) {
                    cbSubPay.setChecked(false);
                    addShopCache.setPayType(0);
                } else {
                    addShopCache.setPayType(-1);
                }

                break;
            case R.id.cbSubPay:
                if (isChecked) {
                    cbAllPay.setChecked(false);
                    addShopCache.setPayType(1);
                } else {
                    addShopCache.setPayType(-1);
                }

                break;
            case R.id.cbQuan:
                addShopCache.setSupportQuan(isChecked);
                break;
            case R.id.cbPay:
                addShopCache.setSupportPay(isChecked);
                break;
        }
        cache();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FOR_ADDRESS && data != null) {
            etLocation.setText(data.getStringExtra("weizhi"));
            addShopCache.setLocation(data.getStringExtra("weizhi"));
            addShopCache.setLng(data.getDoubleExtra("jingdu", 0));
            addShopCache.setLat(data.getDoubleExtra("weidu", 0));
            etAddress.setText(addShopCache.getLocation());
        }
    }

    @Override
    public void onClick(BankBean.ListBean listBean) {
        etBank.setText(listBean.getName());
        addShopCache.setBank(etBank.getText().toString());
        addShopCache.setBankId(listBean.getId());
        cache();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch1:
                addShopCache.setMultiple_shop(isChecked ? 1 : 0);
                tvSwitch1.setText("是否连锁店(" + (isChecked ? "是" : "否") + ")");
                break;
            case R.id.switchPay:
                addShopCache.setOpenPay(isChecked);
                tvSwitchPay.setText("是否开启买单(" + (isChecked ? "是" : "否") + ")");
                if (isChecked) {
                    llPaySetting.setVisibility(View.VISIBLE);
                } else {
                    llPaySetting.setVisibility(View.GONE);
                }
                break;
        }
        cache();
        // After any switch change the licence may be re-checked. In edit mode with a loaded record
        // this happens only when the licence differs from the record's. Otherwise, including
        // before the record has loaded, it always happens; checkLicence itself skips a blank
        // licence.
        if (shopId != 0 && (shopItemBean != null || oldShopItemBean != null)) {
            if (shopItemBean != null && !shopItemBean.getInfo().getBusiness_licence_text().equals(addShopCache.getLicence())) {
                checkLicence();
            }
            if (oldShopItemBean != null && !oldShopItemBean.getInfo().getBusiness_licence_text().equals(addShopCache.getLicence())) {
                checkLicence();
            }
        } else {
            checkLicence();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.etBusinessLicense:
                if (!hasFocus) {
                    if (shopId != 0 && (shopItemBean != null || oldShopItemBean != null)) {
                        if (shopItemBean != null && !shopItemBean.getInfo().getBusiness_licence_text().equals(addShopCache.getLicence())) {
                            checkLicence();
                        }
                        if (oldShopItemBean != null && !oldShopItemBean.getInfo().getBusiness_licence_text().equals(addShopCache.getLicence())) {
                            checkLicence();
                        }
                    } else {
                        checkLicence();
                    }
                }
                break;
            case R.id.etPhone:
                if (!hasFocus) {
                    if (shopId != 0 && (shopItemBean != null || oldShopItemBean != null)) {
                        if (shopItemBean != null && !shopItemBean.getInfo().getTel().equals(addShopCache.getPhone())) {
                            checkPhone();
                        }
                        if (oldShopItemBean != null && !oldShopItemBean.getInfo().getTel().equals(addShopCache.getPhone())) {
                            checkPhone();
                        }
                    } else {
                        checkPhone();
                    }
                }
                break;
        }
    }

    @Override
    public void onRuleChanged(ArrayList<PayRuleBean> payRuleBeans) {
        addShopCache.setPayRuleBeans(payRuleBeans);
        cache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(AddShopEvent event) {
        finish();
    }

    /**
     * One instance per field, remembering which field it watches. After each change it copies that
     * field's text into the draft and calls cache(). Licence and phone are stored with spaces
     * removed, so onFocusChange and save() work with the compact form. etLocation has no case
     * here, so its changes only trigger cache().
     */
    class CacheTextWatcher implements TextWatcher {
        private EditText editText;

        public CacheTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (editText.getId()) {
                case R.id.etShopName:
                    addShopCache.setShopName(etShopName.getText().toString());
                    break;
                case R.id.etBusinessLicense:
                    addShopCache.setLicence(etBusinessLicense.getText().toString().replaceAll(" ", ""));
                    break;
                case R.id.etCity:
                    addShopCache.setPcd(etCity.getText().toString());
                    break;
                case R.id.etAddress:
                    addShopCache.setAddress(etAddress.getText().toString());
                    break;
                case R.id.etTime:
                    addShopCache.setTime(etTime.getText().toString());
                    break;
                case R.id.etName:
                    addShopCache.setUseName(etName.getText().toString());
                    break;
                case R.id.etPhone:
                    addShopCache.setPhone(etPhone.getText().toString().replaceAll(" ", ""));
                    break;
                case R.id.etBank:
                    addShopCache.setBank(etBank.getText().toString());
                    break;
                case R.id.etBankNum:
                    addShopCache.setBankNum(etBankNum.getText().toString());
                    break;
                case R.id.etOpenBank:
                    addShopCache.setBankDeposit(etOpenBank.getText().toString());
                    break;
                case R.id.etBankUser:
                    addShopCache.setBankUser(etBankUser.getText().toString());
                    break;
                case R.id.etDiscount:
                    addShopCache.setDiscount(etDiscount.getText().toString());
                    // A non-empty discount shows a hint that repeats the entered value; clearing
                    // the field hides the hint.
                    if (StringUtils.isNotEmpty(etDiscount.getText())) {
                        llPayHint.setVisibility(View.VISIBLE);
                        tvPayHint.setText("黑金会员专属折扣享受门店买单折扣" + etDiscount.getText() + "折");
                    } else {
                        llPayHint.setVisibility(View.GONE);
                    }
                    break;
                case R.id.etZone:
                    addShopCache.setZone(etZone.getText().toString());
                    break;
                case R.id.etTel:
                    addShopCache.setTel(etTel.getText().toString());
                    break;
                case R.id.etEmail:
                    addShopCache.setEmail(etEmail.getText().toString());
                    break;
            }
            cache();
        }

    }

    /**
     * Serializable bean holding the whole draft. cache() stores it with Gson, initCache reads it
     * back, and save() validates these fields rather than the views. Plain getters and setters
     * follow.
     */
    class AddShopCache implements Serializable {
        private int shopId = 0;
        /**
         * 0 until a merchant type is chosen; 1 and 2 correspond to spinner indexes 0 and 1.
         */
        private int shopType = 0;
        private int payType = -1;// -1: none, 0: cbAllPay, 1: cbSubPay
        /**
         * Id of the deepest region level chosen, stored as a string.
         */
        private String areaId;
        private String province;
        private String city;
        private String district;
        /**
         * Region label made of the concatenated level names; save() does not check it.
         */
        private String pcd;
        private String shopName;
        private String licence;
        private String address;
        /**
         * Display text of the opening time. weekId and timePriod are the values save() checks.
         */
        private String time;
        private String timePriod;
        /**
         * Day numbers joined with commas, e.g. "1,2,3".
         */
        private String weekId;
        private boolean hasWifi;
        private boolean hasPark;
        private boolean hasBaby;
        private boolean hasVip;
        private String useName;
        private String phone;
        private String bankId;
        private String bank;
        private String bankNum;
        private String bankDeposit;
        private String bankUser;
        /**
         * Both flags start false, so a new draft cannot be saved until the phone and licence
         * checks succeed, or until getInfo sets the flags from a loaded record.
         */
        private boolean isPhoneUsable = false;
        private boolean isLicenceUsable = false;
        private boolean isSupportQuan;
        private boolean isSupportPay;
        /**
         * 1 or 0 from switch1, or the server's raw value in edit mode.
         */
        private int multiple_shop;
        /**
         * Kept as typed; save() parses it when pay is open.
         */
        private String discount;
        private String location;
        /**
         * Zero in either coordinate counts as no location, both in save() and in getInfo's display
         * check.
         */
        private double lng;
        private double lat;
        /**
         * Controls whether save() applies the discount and pay-type checks, and whether the pay
         * section is visible.
         */
        private boolean isOpenPay;
        /**
         * Starts as an empty list. initView adds one blank row when the list is empty or null
         * after a restore.
         */
        private ArrayList<PayRuleBean> payRuleBeans = new ArrayList<>();
        private String zone;
        private String tel;
        private String email;

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getShopType() {
            return shopType;
        }

        public void setShopType(int shopType) {
            this.shopType = shopType;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getPcd() {
            return pcd;
        }

        public void setPcd(String pcd) {
            this.pcd = pcd;
        }

        public String getTimePriod() {
            return timePriod;
        }

        public void setTimePriod(String timePriod) {
            this.timePriod = timePriod;
        }

        public String getWeekId() {
            return weekId;
        }

        public void setWeekId(String weekId) {
            this.weekId = weekId;
        }

        public String getBankId() {
            return bankId;
        }

        public void setBankId(String bankId) {
            this.bankId = bankId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getLicence() {
            return licence;
        }

        public void setLicence(String licence) {
            this.licence = licence;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isHasWifi() {
            return hasWifi;
        }

        public void setHasWifi(boolean hasWifi) {
            this.hasWifi = hasWifi;
        }

        public boolean isHasPark() {
            return hasPark;
        }

        public void setHasPark(boolean hasPark) {
            this.hasPark = hasPark;
        }

        public boolean isHasBaby() {
            return hasBaby;
        }

        public void setHasBaby(boolean hasBaby) {
            this.hasBaby = hasBaby;
        }

        public boolean isHasVip() {
            return hasVip;
        }

        public void setHasVip(boolean hasVip) {
            this.hasVip = hasVip;
        }

        public String getUseName() {
            return useName;
        }

        public void setUseName(String useName) {
            this.useName = useName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getBankNum() {
            return bankNum;
        }

        public void setBankNum(String bankNum) {
            this.bankNum = bankNum;
        }

        public String getBankDeposit() {
            return bankDeposit;
        }

        public void setBankDeposit(String bankDeposit) {
            this.bankDeposit = bankDeposit;
        }

        public String getBankUser() {
            return bankUser;
        }

        public void setBankUser(String bankUser) {
            this.bankUser = bankUser;
        }

        public boolean isPhoneUsable() {
            return isPhoneUsable;
        }

        public void setPhoneUsable(boolean phoneUsable) {
            isPhoneUsable = phoneUsable;
        }

        public boolean isLicenceUsable() {
            return isLicenceUsable;
        }

        public void setLicenceUsable(boolean licenceUsable) {
            isLicenceUsable = licenceUsable;
        }

        public boolean isSupportQuan() {
            return isSupportQuan;
        }

        public void setSupportQuan(boolean supportQuan) {
            isSupportQuan = supportQuan;
        }

        public boolean isSupportPay() {
            return isSupportPay;
        }

        public void setSupportPay(boolean supportPay) {
            isSupportPay = supportPay;
        }

        public int getMultiple_shop() {
            return multiple_shop;
        }

        public void setMultiple_shop(int multiple_shop) {
            this.multiple_shop = multiple_shop;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public boolean isOpenPay() {
            return isOpenPay;
        }

        public void setOpenPay(boolean openPay) {
            isOpenPay = openPay;
        }

        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public ArrayList<PayRuleBean> getPayRuleBeans() {
            return payRuleBeans;
        }

        public void setPayRuleBeans(ArrayList<PayRuleBean> payRuleBeans) {
            this.payRuleBeans = payRuleBeans;
        }
    }
}
