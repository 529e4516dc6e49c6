/*
 * Provides the form for entering a new set-meal item for a shop, or editing an existing one, and
 * submits it to the server. Every field edit, adapter callback and crop result is written into one
 * AddCommodityCache object. In add mode (id 0) that object is saved as JSON after each change, so
 * a draft survives leaving the page. In edit mode it is filled from the menu_item response and
 * never persisted. On submit, onClick validates the cache, then upload() sends local images to
 * Qiniu one at a time using the token fetched at start, and save() posts the form.
 */
package com.renritor.renrenhudong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;

import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.AddFoodAdapter;
import com.renritor.renrenhudong.adapter.AddFoodImgAdapter;
import com.renritor.renrenhudong.adapter.AddRuleAdapter;
import com.renritor.renrenhudong.adapter.CouponAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.CommodityInfoBean;
import com.renritor.renrenhudong.bean.Food;
import com.renritor.renrenhudong.bean.FoodBean;
import com.renritor.renrenhudong.bean.RulesBean;
import com.renritor.renrenhudong.bean.UpLoadimgBean;
import com.renritor.renrenhudong.event.AddCommodityEvent;
import com.renritor.renrenhudong.event.EditFinishEvent;
import com.renritor.renrenhudong.event.Qiniu;
import com.renritor.renrenhudong.listener.OnCropListener;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.FileUtils;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.LogUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.widget.CardImagView;
import com.renritor.renrenhudong.widget.ClearEditText;
import com.renritor.renrenhudong.widget.MyToolBar;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @description: 录入套餐页面
 */

public class AddCommodityActivity extends BaseAty implements CardImagView.OnCIVClickListener,
        OnCropListener.OnCrop,AddFoodAdapter.OnTextChangeListener,
        AddRuleAdapter.OnTextChangeListener, CompoundButton.OnCheckedChangeListener,
        CouponAdapter.OnCheckedChangeListener{
    //输入框
    private ClearEditText etName;
    private ClearEditText etDescription;
    private ClearEditText etPrice;
    private ClearEditText etPriceNormal;
    private ClearEditText etPriceVip;
    private ClearEditText etValidity;
    private ClearEditText etTime;
    //显示文字
    private TextView tvHint;
    private TextView tvHejin;
    private TextView tvLastPrice;
    //按钮
    private Button btnNext;
    //标签
    private CheckBox cbUsed;
    //新工具栏
    private MyToolBar myToolBar;
    //自定义图片控件
    private CardImagView civMainImg;
    //菜品、菜品图、环境图列表
    private RecyclerView rvFood;
    private RecyclerView rvFoodImgs;
    private RecyclerView rvEnvImgs;
    //四个adapter
    private AddFoodAdapter foodAdapter;
    private AddRuleAdapter ruleAdapter;
    private AddFoodImgAdapter foodImgAdapter;
    private AddFoodImgAdapter foodEvmAdapter;
    //role数据
    private RecyclerView rvRules;
    //优惠券适配器
    private RecyclerView rvCoupon;
    private CouponAdapter couponAdapter;
    /**
     * The list the coupon grid displays; couponAdapter holds this same instance, so getCoupons
     * clears and refills it in place instead of replacing it.
     */
    private ArrayList<DiscountCoupons.DiscountCoupon> coupons;
    //商家id
    private String shopId;
    //本地缓存
    private ACache aCache;
    //录入套餐缓存对象
    private AddCommodityCache addCommodityCache;
    //裁剪类别
    private static final int FOR_MAIN = 666;
    /**
     * Crop targets. currentCrop holds one of these while the gallery is open, because onCropFinish
     * receives only the activity and a path and must use this value to decide whether the result
     * is the main, a food or an environment image.
     */
    private static final int FOR_FOOD = 667;
    private static final int FOR_ENVIORMENT = 668;

    /**
     * Set just before toPhoto is called; toPhoto reads it for the crop ratio and onCropFinish
     * reads it to route the result.
     */
    private int currentCrop;//当前裁剪的类别
    /**
     * The intent default of 0 means a new item: the draft is persisted and save() posts to the add
     * endpoint with shopId. Any other value means edit: data comes from the server, cache() writes
     * nothing, and save() posts this id to the edit endpoint.
     */
    private int id;//用于区分编辑还是新增
    //七牛云配置
    private Qiniu qiniu;
    /**
     * currentNum indexes upImgs during the upload chain, which continues while currentNum <
     * totalNum - 1. With 3 images, indexes 0, 1 and 2 are sent, and save runs after index 2
     * completes.
     */
    private int totalNum;//所有待上传图片的数量
    private int currentNum;//当前待上传图片的序号
    /**
     * Rebuilt by every upload() call from the current main, food and environment images.
     */
    private ArrayList<UpLoadimgBean> upImgs;

    /**
     * Incremented on each getKey call and never reset, so two keys made in the same millisecond
     * still differ.
     */
    private int keyNum = 0;//单次操作上传图片数（确保图片名不重复）
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; the rest of the setup is in the findViewById, initListener
        // and initView overrides.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_commodity);
    }

    @Override
    protected void findViewById() {
        // The ids looked up here must match the cases in CacheTextWatcher.afterTextChanged, which
        // maps each input back to its cache property by view id.
        myToolBar = findViewById(R.id.myToolBar);
        tvHint = findViewById(R.id.tvHint);
        etName = findViewById(R.id.etName);
        etDescription = findViewById(R.id.etDescription);
        civMainImg = findViewById(R.id.civMainImg);
        etPrice = findViewById(R.id.etPrice);
        etPriceNormal = findViewById(R.id.etPriceNormal);
        tvHejin = findViewById(R.id.tvHejin);
        etPriceVip = findViewById(R.id.etPriceVip);
        rvFood = findViewById(R.id.rvFood);
        rvFoodImgs = findViewById(R.id.rvFoodImgs);
        rvEnvImgs = findViewById(R.id.rvEnvImgs);
        etValidity = findViewById(R.id.etValidity);
        etTime = findViewById(R.id.etTime);
        rvRules = findViewById(R.id.rvRules);
        cbUsed = findViewById(R.id.cbUsed);
        rvCoupon = findViewById(R.id.rvCoupon);
        tvLastPrice = findViewById(R.id.tvLastPrice);
        btnNext = findViewById(R.id.btnNext);
    }

    @Override
    protected void initListener() {
        // The back button, the right toolbar text and btnNext all go to onClick, which tells them
        // apart by view id.
        myToolBar.getBtnBack().setOnClickListener(this);
        myToolBar.getTvRight().setOnClickListener(this);
        civMainImg.setOnCIVClickListener(this);
        btnNext.setOnClickListener(this);
        //监听输入值变化
        etName.addTextChangedListener(new CacheTextWatcher(etName));
        etDescription.addTextChangedListener(new CacheTextWatcher(etDescription));
        etPrice.addTextChangedListener(new CacheTextWatcher(etPrice));
        etPriceNormal.addTextChangedListener(new CacheTextWatcher(etPriceNormal));
        etPriceVip.addTextChangedListener(new CacheTextWatcher(etPriceVip));
        etValidity.addTextChangedListener(new CacheTextWatcher(etValidity));
        etTime.addTextChangedListener(new CacheTextWatcher(etTime));
        cbUsed.setOnCheckedChangeListener(this);
        //删除主图
        civMainImg.setOnImgDelete(new CardImagView.OnImgDelete() {
            @Override
            public void onDelete(CardImagView civ) {
                addCommodityCache.setMainImg(null);
                cache();
            }
        });

    }

    @Override
    protected void initView() {
        // Sent as the id parameter when a new item is saved.
        shopId = getIntent().getStringExtra("shopId");
        id = getIntent().getIntExtra("id", 0);
        // Edit mode builds a fresh cache in getInfo and fills it when the response arrives. Add
        // mode restores the draft from local storage at once.
        if (id != 0) {
            myToolBar.setmTitle("编辑菜品");
            getInfo();
        } else {
            initCache();
            if (addCommodityCache.getRules()==null
                    ||(addCommodityCache.getRules().size() == 1
                    &&StringUtils.isEmpty(addCommodityCache.getRules().get(0).getRole()))) {
                // Rules are fetched from the server when the draft has none, or only one blank
                // rule (for example, a restored draft whose single rule was never filled). The
                // empty list set here gives ruleAdapter something to bind until getRules replaces
                // it; otherwise the draft's rules are kept.
                addCommodityCache.setRules(new ArrayList<RulesBean.RuleBean>());
                //使用规则
                getRules();
            }
            //优惠券
            getCoupons();
        }
        //图片保存路径
        RxGalleryFinalApi.setImgSaveRxSDCard("quma/image/commodity/");
        // Original and cropped images go to the same relative folder; after a successful submit,
        // save() deletes files in a folder with this relative path under DCIM.
        RxGalleryFinalApi.setImgSaveRxCropSDCard("quma/image/commodity/");
        //注册裁剪监听
        RxGalleryListener.getInstance().setRadioImageCheckedListener(OnCropListener.getInstance().register(AddCommodityActivity.this, this));
        //绑定菜品集合
        if (addCommodityCache.getFoodBeans() == null) {
            // A new form starts with one empty food row, so the list shows an input row straight
            // away; in edit mode this row is cleared once the server's foods arrive.
            addCommodityCache.setFoodBeans(new ArrayList<FoodBean>());
            addCommodityCache.getFoodBeans().add(new FoodBean());
        }
        // The adapter starts on the cache's list, and onChanged later stores whatever list the
        // adapter reports back into the cache.
        foodAdapter = new AddFoodAdapter(this, addCommodityCache.getFoodBeans(), this);
        rvFood.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvFood.setAdapter(foodAdapter);
        rvFood.setHasFixedSize(true);
        rvFood.setNestedScrollingEnabled(false);
        //绑定菜品图片集合
        if (addCommodityCache.getFoodImgs() == null) {
            addCommodityCache.setFoodImgs(new ArrayList<String>());
        }
        foodImgAdapter = new AddFoodImgAdapter(this, addCommodityCache.getFoodImgs(), 5);
        //点击操作监听
        foodImgAdapter.setOnItemClickListener(new AddFoodImgAdapter.OnItemClickListener() {
            @Override
            public void OnClick(CardImagView civ, int position, boolean isAddItem) {
                // Only the add tile opens the picker; taps on images already in the list do
                // nothing here.
                if (isAddItem) {
                    currentCrop = FOR_FOOD;
                    toPhoto(FOR_FOOD);
                }
            }
        });
        //删除操作监听
        foodImgAdapter.setOnItemDeltetListener(new AddFoodImgAdapter.OnItemDeltetListener() {
            @Override
            public void onDeleteImg(ArrayList<String> imgs) {
                // Dropping the uploaded gallery URLs forces the next submit through upload(). That
                // rebuilds the gallery from foodImgs, keeping entries that begin with http and
                // uploading the local ones.
                addCommodityCache.setGallery(null);
                addCommodityCache.setFoodImgs(imgs);
                cache();
            }
        });
        // Food images are laid out in a two-column grid.
        rvFoodImgs.setLayoutManager(new GridLayoutManager(this, 2));
        rvFoodImgs.setAdapter(foodImgAdapter);
        rvFoodImgs.setHasFixedSize(true);
        rvFoodImgs.setNestedScrollingEnabled(false);
        //绑定环境图集合
        if (addCommodityCache.getEvnImgs() == null) {
            addCommodityCache.setEvnImgs(new ArrayList<String>());
        }
        foodEvmAdapter = new AddFoodImgAdapter(this, addCommodityCache.getEvnImgs(), 3);
        //点击操作监听
        foodEvmAdapter.setOnItemClickListener(new AddFoodImgAdapter.OnItemClickListener() {
            @Override
            public void OnClick(CardImagView civ, int position, boolean isAddItem) {
                if (isAddItem) {
                    currentCrop = FOR_ENVIORMENT;
                    toPhoto(FOR_ENVIORMENT);
                }
            }
        });
        //删除操作监听
        foodEvmAdapter.setOnItemDeltetListener(new AddFoodImgAdapter.OnItemDeltetListener() {
            @Override
            public void onDeleteImg(ArrayList<String> imgs) {
                // Same as for food images: clearing env forces environment images to be rebuilt by
                // upload() on the next submit.
                addCommodityCache.setEnv(null);
                addCommodityCache.setEvnImgs(imgs);
                cache();
            }
        });
        rvEnvImgs.setLayoutManager(new GridLayoutManager(this, 2));
        rvEnvImgs.setAdapter(foodEvmAdapter);
        rvEnvImgs.setHasFixedSize(true);
        rvEnvImgs.setNestedScrollingEnabled(false);
        //绑定使用规则集合
        ruleAdapter = new AddRuleAdapter(this, addCommodityCache.getRules(),this);
        rvRules.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvRules.setAdapter(ruleAdapter);
        rvRules.setHasFixedSize(true);
        rvRules.setNestedScrollingEnabled(false);
        //绑定优惠券
        coupons = new ArrayList<>();
        couponAdapter = new CouponAdapter(this, coupons,false,this);
        rvCoupon.setLayoutManager(new GridLayoutManager(this,3));
        rvCoupon.setAdapter(couponAdapter);
        rvCoupon.setHasFixedSize(true);
        rvCoupon.setNestedScrollingEnabled(false);
        //初始化七牛云token
        getQiniuToken();
    }

    /**
     * 根据ID从服务器端获取数据
     */
    private void getInfo(){
        // A fresh cache, not the stored draft, so editing never mixes in a draft of a new item.
        // The food and image lists stay null here; initView creates them after this method
        // returns, and the response callback then refills those same lists.
        addCommodityCache = new AddCommodityCache();
        addCommodityCache.setRules(new ArrayList<RulesBean.RuleBean>());
        showLoading();
        // The request is queued, so this method returns before the response and the form stays
        // empty until onSuccess runs.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("id", id)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/menu_item")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        CommodityInfoBean commodityInfoBean = null;
                        // If the response cannot be parsed, the method returns quietly with the
                        // loading dialog already closed.
                        try {
                            commodityInfoBean = GsonUtil.getInstance()
                                    .buildGson()
                                    .fromJson(o.toString(), CommodityInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (commodityInfoBean == null) {
                            return;
                        }
                        // Only code 200 fills the form; any other code is ignored without a
                        // message.
                        if (commodityInfoBean.getCode() == 200) {
                            //填充数据
                            etName.setText(commodityInfoBean.getInfo().getName());
                            addCommodityCache.setName(commodityInfoBean.getInfo().getName());
                            etDescription.setText(commodityInfoBean.getInfo().getSub_name());
                            addCommodityCache.setContent(commodityInfoBean.getInfo().getSub_name());
                            civMainImg.setImgUrl(commodityInfoBean.getInfo().getAdvert_pic());
                            addCommodityCache.setFirstUrl(commodityInfoBean.getInfo().getAdvert_pic());
                            // The prices are numbers here and are turned into text by appending
                            // "".
                            etPrice.setText(commodityInfoBean.getInfo().getOrigin_price()+"");
                            addCommodityCache.setPrice(commodityInfoBean.getInfo().getOrigin_price()+"");
                            etPriceNormal.setText(commodityInfoBean.getInfo().getCurrent_price()+"");
                            addCommodityCache.setMemberPrice(commodityInfoBean.getInfo().getCurrent_price()+"");
                            etPriceVip.setText(commodityInfoBean.getInfo().getVip_price()+"");
                            addCommodityCache.setVipPrice(commodityInfoBean.getInfo().getVip_price()+"");
                            // Every coupon in the info is marked checked and its money added to
                            // the total. The final price is the VIP price minus that total; for
                            // example, VIP 88 with coupons of 10 and 5 shows "¥73.0".
                            double couponMonney = 0;
                            if (commodityInfoBean.getInfo().getCoupon() != null) {

                                for (DiscountCoupons.DiscountCoupon coupon : commodityInfoBean.getInfo().getCoupon()) {
                                    coupon.setChecked(true);
                                    couponMonney += coupon.getMoney();
                                }
                            }
                            // This runs after the VIP field's watcher may have shown a price
                            // without the coupon total, so the value written here is the one that
                            // remains.
                            tvLastPrice.setText("¥" + (commodityInfoBean.getInfo().getVip_price() - couponMonney));
                            if (commodityInfoBean.getInfo().getCoupon() != null
                                    && commodityInfoBean.getInfo().getCoupon().size() > 0) {
                                //记录已选优惠券
                                addCommodityCache.setCouponId(commodityInfoBean.getInfo().getCoupon().get(0).getId());
                                addCommodityCache.setCouponTitle(commodityInfoBean.getInfo().getCoupon().get(0).getTitle());
                                addCommodityCache.setCouponMonney(commodityInfoBean.getInfo().getCoupon().get(0).getMoney());
                            }
                            // Called only after couponId is known, so the matching entry in the
                            // fetched coupon list is shown as checked.
                            getCoupons();
                            //获取图集
                            addCommodityCache.getEvnImgs().clear();
                            addCommodityCache.getFoodImgs().clear();
                            List<CommodityInfoBean.ImgsBean> imgs  =commodityInfoBean.getImgs();
                            if (imgs != null) {
                                for (CommodityInfoBean.ImgsBean imgsBean : imgs) {
                                    if (imgsBean.getIs_env() == 1) {
                                        addCommodityCache.getEvnImgs().add(imgsBean.getImg());
                                    } else {
                                        addCommodityCache.getFoodImgs().add(imgsBean.getImg());
                                    }
                                }
                                foodImgAdapter.notifyDataSetChanged();
                                foodEvmAdapter.notifyDataSetChanged();
                            }

                            // 绑定食物
                            if (commodityInfoBean.getInfo().getParameter() != null) {
                                // Each parameter value is split on "*" into price and number, the
                                // reverse of save(), which joins them as price*number. For
                                // example, "28*2" gives price "28" and number "2". The limit -1
                                // keeps a trailing empty part, so "28*" gives number "".
                                addCommodityCache.getFoodBeans().clear();
                                for (CommodityInfoBean.InfoBean.ParameterBean parameterBean : commodityInfoBean.getInfo().getParameter()) {
                                    FoodBean food = new FoodBean();
                                    food.setName(parameterBean.getParameter_name());
                                    String[] strs = parameterBean.getParameter_value().split("\\*", -1);
                                    food.setPrice(strs[0]);
                                    food.setNumber(strs[1]);
                                    addCommodityCache.getFoodBeans().add(food);
                                }
                                foodAdapter.notifyDataSetChanged();
                            }
                            //获取使用要求
                            List<CommodityInfoBean.NoticeBean> notices = commodityInfoBean.getNotice();
                            if (notices != null && notices.size() > 0) {
                                etValidity.setText(notices.get(0).getValue1());
                                addCommodityCache.setValidity(notices.get(0).getValue1());
                                etTime.setText(notices.get(0).getValue2());
                                addCommodityCache.setTime(notices.get(0).getValue2());
                            }
                            //获取使用规则
                            if (commodityInfoBean.getRole() != null && commodityInfoBean.getRole().size() > 0) {
                                // Rules are replaced only when the server returns at least one;
                                // otherwise the empty list from the start of getInfo stays.
                                addCommodityCache.getRules().clear();
                                addCommodityCache.getRules().addAll(commodityInfoBean.getRole());
                                ruleAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Errors only close the loading dialog and leave the form as it is.
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }

    /**
     * 初始化本地存储的数据
     */
    private void initCache() {
        // An empty stored string counts as no draft. save() writes exactly that after a successful
        // submit, so the next new item starts blank.
        aCache = ACache.get(this);
        String json = aCache.getAsString("ADD_COMMODITY_CACHE");
        if (StringUtils.isNotEmpty(json)) {
            addCommodityCache = GsonUtil.getInstance()
                    .buildGson()
                    .fromJson(json, AddCommodityCache.class);
        } else {
            addCommodityCache = new AddCommodityCache();
        }
        etName.setText(addCommodityCache.getName());
        etDescription.setText(addCommodityCache.getContent());
        // Both the local path and the uploaded URL are pushed to the view; onCropFinish nulls
        // firstUrl whenever a new main image is cropped.
        civMainImg.setImgPath(addCommodityCache.getMainImg());
        civMainImg.setImgUrl(addCommodityCache.getFirstUrl());
        etPrice.setText(addCommodityCache.getPrice());
        etPriceNormal.setText(addCommodityCache.getMemberPrice());
        etPriceVip.setText(addCommodityCache.getVipPrice());
        etValidity.setText(addCommodityCache.getValidity());
        etTime.setText(addCommodityCache.getTime());
        cbUsed.setChecked(addCommodityCache.isAllTime());
    }

    /**
     * 缓存内容对象
     */
    private void cache() {
        // Edits made in edit mode are never stored, so they cannot overwrite the draft of a new
        // item.
        if (id != 0) return;
        if (aCache == null) {
            aCache = ACache.get(this);
        }
        // The whole cache is serialized on every call, and the watchers call this on each
        // keystroke.
        String json = GsonUtil.getInstance().buildGson().toJson(addCommodityCache);
        aCache.put("ADD_COMMODITY_CACHE", json);
    }

    /**
     * 获取七牛Token
     */
    private void getQiniuToken() {
        // A token is requested each time the page opens. If it fails to arrive or parse, qiniu
        // stays null and upload() refuses to run.
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("type", 1)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/niu_token")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        try {
                            qiniu = GsonUtil.getInstance()
                                    .buildGson()
                                    .fromJson(o.toString(), Qiniu.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code) {
                        ToastUtil.error("数据初始化错误");
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.error("数据初始化错误");
                    }
                });
    }

    /**
     * 获取使用规则
     */
    private void getRules() {
        // On code 200, the cache gets the server's rule list, cast to ArrayList to match the cache
        // field's type. The adapter is then pointed at that new list.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("type", 1)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/menu_role")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        RulesBean rulesBean = null;
                        try {
                            rulesBean = GsonUtil.getInstance()
                                    .buildGson()
                                    .fromJson(o.toString(), RulesBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (rulesBean == null) {
                            return;
                        }
                        if (rulesBean.getCode() == 200) {
                            addCommodityCache.setRules((ArrayList<RulesBean.RuleBean>) rulesBean.getList());
                            ruleAdapter.setList(addCommodityCache.getRules());
                            ruleAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }

    /**
     * 获取优惠券
     */
    private void getCoupons() {
        // Fetches the shop's coupons and marks as checked the one whose id equals the cached
        // couponId. With couponId 0 (none chosen), only a coupon whose id is 0 would match.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/coupon")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        DiscountCoupons discountCoupons = null;
                        try {
                            discountCoupons = GsonUtil.getInstance()
                                    .buildGson()
                                    .fromJson(o.toString(), DiscountCoupons.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (discountCoupons == null) {
                            return;
                        }
                        if (discountCoupons.getCode() == 200) {
                            //设定已选优惠券
                            for (DiscountCoupons.DiscountCoupon coupon : discountCoupons.getList()) {
                                if (coupon.getId() == addCommodityCache.getCouponId()) {
                                    coupon.setChecked(true);
                                }
                            }
                            coupons.clear();
                            coupons.addAll(discountCoupons.getList());
                            couponAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int code) {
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
        // super.onClick runs first for any handling in the base activity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack://返回
                finish();
                break;
            case R.id.tvRight://客服
                startActivity(new Intent(AddCommodityActivity.this,CustomeServiceAty.class));
                break;
            case R.id.btnNext://下一步
                //验证输入框内容
                if (StringUtils.isEmpty(addCommodityCache.getName())) {
                    ToastUtil.warning("请输入套餐名字");
                    dismissLoading();
                    return;
                }
                if (addCommodityCache.getName().contains("&")) {
                    ToastUtil.warning("套餐名中不能包含\"&\"符号");
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(addCommodityCache.getPrice())) {
                    ToastUtil.warning("请输入套餐市场价值");
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(addCommodityCache.getMemberPrice())) {
                    ToastUtil.warning("请输入普通会员价格");
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(addCommodityCache.getVipPrice())) {
                    ToastUtil.warning("请输入黑金会员价格");
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(addCommodityCache.getValidity())) {
                    ToastUtil.warning("请输入有效期");
                    dismissLoading();
                    return;
                }
                if (addCommodityCache.getValidity().contains("&")) {
                    ToastUtil.warning("有效期中不能包含\"&\"符号");
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(addCommodityCache.getTime())) {
                    ToastUtil.warning("请输入使用时间段");
                    dismissLoading();
                    return;
                }
                if (addCommodityCache.getTime().contains("&")) {
                    ToastUtil.warning("使用时间中不能包含\"&\"符号");
                    dismissLoading();
                    return;
                }
                // A main image counts if the view has either a local crop path or an uploaded URL.
                if (StringUtils.isEmpty(civMainImg.getImgPath())
                        && StringUtils.isEmpty(civMainImg.getImgUrl())) {
                    ToastUtil.warning("请选择主图");
                    dismissLoading();
                    return;
                }
                if (addCommodityCache.getFoodImgs() == null
                        ||addCommodityCache.getFoodImgs().size() == 0) {
                    ToastUtil.warning("请选择菜品图");
                    dismissLoading();
                    return;
                }
                if (addCommodityCache.getEvnImgs() == null
                        ||addCommodityCache.getEvnImgs().size() == 0) {
                    ToastUtil.warning("请选择环境图");
                    dismissLoading();
                    return;
                }
                // Every rule must be non-empty and free of "&"; a list with no rules passes this
                // loop.
                for (RulesBean.RuleBean ruleBean : addCommodityCache.getRules()) {
                    if (StringUtils.isEmpty(ruleBean.getRole())) {
                        ToastUtil.warning("请完善使用规则");
                        return;
                    }
                    if(ruleBean.getRole().contains("&")){
                        ToastUtil.warning("使用规则中不能包含\"&\"符号");
                        dismissLoading();
                        return;
                    }
                }
                // Every food row must pass FoodBean.isCompleted and must not fail hasAnd.
                for (FoodBean foodBean : addCommodityCache.getFoodBeans()) {
                    if (!foodBean.isCompleted()) {
                        ToastUtil.warning("请完善菜品信息");
                        return;
                    }
                    if (foodBean.hasAnd()) {
                        ToastUtil.warning("菜品名中不能包含\"&\"符号");
                        dismissLoading();
                        return;
                    }
                }
                //全部数据通过，准备上传提交
                if (addCommodityCache.getGallery() == null ||addCommodityCache.getGallery().size() == 0
                        || addCommodityCache.getEnv() == null ||addCommodityCache.getEnv().size() == 0
                        || StringUtils.isEmpty(addCommodityCache.getFirstUrl())) {
                    upload();
                } else {
                    save(id != 0);
                }
                break;
        }
    }

    /**
     * 上传图片
     */
    private void upload() {
        // Without a token no upload can be made, so submit stops here.
        if (qiniu == null) {
            ToastUtil.error("数据初始化错误，请刷新页面");
            return;
        }
        showLoading();
        upImgs = new ArrayList<>();
        //先清空已上传的图片地址
        addCommodityCache.setGallery(new ArrayList<String>());
        addCommodityCache.setEnv(new ArrayList<String>());
        cache();
        //筛选需要上传的图(主图，图集，环境图)
        if (StringUtils.isEmpty(civMainImg.getImgUrl())) {
            upImgs.add(new UpLoadimgBean(civMainImg, civMainImg.getImgPath(), getKey()));
        }
        if (addCommodityCache.getFoodImgs() != null) {
            for (String str : addCommodityCache.getFoodImgs()) {
                if (str.startsWith("http")) {
                    addCommodityCache.getGallery().add(str);
                } else {
                    upImgs.add(new UpLoadimgBean(1, str, getKey()));
                }
            }
        }
        if (addCommodityCache.getEvnImgs() != null) {
            for (String str : addCommodityCache.getEvnImgs()) {
                if (str.startsWith("http")) {
                    addCommodityCache.getEnv().add(str);
                } else {
                    upImgs.add(new UpLoadimgBean(2, str, getKey()));
                }
            }
        }
        // The chain starts at index 0. With nothing to send (for example, an edit where every
        // image is already a URL), save runs at once.
        currentNum = 0;
        totalNum = upImgs.size();
        if (totalNum > 0) {
            uploadImgSingle(upImgs.get(currentNum));
        } else {
            save(id != 0);
        }
    }

    /**
     * 获取使用的文件名
     */
    private String getKey() {
        // The key is the token's dir followed by "id_", the current time in milliseconds, "_",
        // keyNum and ".jpg". It needs qiniu to be set, which upload() checks before calling this.
        keyNum ++;
        return qiniu.getDir() + "id_" + new Date().getTime()+"_"+keyNum + ".jpg";
    }

    /**
     * 上传单张图片
     */
    private void uploadImgSingle(final UpLoadimgBean upLoadimgBean) {
        // Uploads one file through the Qiniu upload manager with the jpeg mime type. The
        // completion handler starts the next upload, so images are sent strictly one after
        // another.
        File file = new File(upLoadimgBean.getPath());
        UploadOptions options = new UploadOptions(null, "jpeg",
                false, null, null);
        QM.uploadManager.put(file, upLoadimgBean.getKey(), qiniu.getToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                        // The public address is IMG_URL followed by the stored key.
                        String imgPath = UrlConfig.IMG_URL + key;
                        if (responseInfo.isOK()) {
                            // The main image is recognised by its view; its URL goes to both the
                            // view and firstUrl and is persisted at once. Other images are
                            // appended to gallery or env by tag, after any http entries that
                            // upload() already copied.
                            if (civMainImg == upLoadimgBean.getCardImagView()) {
                                upLoadimgBean.getCardImagView().setImgUrl(imgPath);
                                addCommodityCache.setFirstUrl(imgPath);
                                cache();
                            } else {
                                if (upLoadimgBean.getTag() == 1) {
                                    addCommodityCache.getGallery().add(imgPath);
                                }
                                if (upLoadimgBean.getTag() == 2) {
                                    addCommodityCache.getEnv().add(imgPath);
                                }
                            }
                            // The progress text shows how many images are done; after the first of
                            // 3 it reads 1/3.
                            if (currentNum < totalNum - 1) {
                                currentNum++;
                                uploadImgSingle(upImgs.get(currentNum));
                                setLoadingText("上传图片"+currentNum+"/"+totalNum);
                            } else {
                                // The filled gallery and env are persisted (in add mode) before
                                // saving, so if the save fails, a resubmit can skip the uploads.
                                cache();
                                setLoadingText("上传图片完成");
                                save(id != 0);
                            }
                        } else {
                            // A failure ends the chain. The gallery and env lists are cleared, so
                            // the next submit uploads again, and no save is made.
                            addCommodityCache.setGallery(null);
                            addCommodityCache.setEnv(null);
                            cache();
                            // The failing image's view title and target address are logged; the
                            // chain stops here and the remaining images are not sent.
                            LogUtils.e(upLoadimgBean.getCardImagView().getTitle()+"==>"+imgPath);
                            dismissLoading();
                            ToastUtil.warning("图片上传失败");
                        }
                    }
                }, options);
    }

    /**
     * 上传录入信息
     */
    private void save(final boolean isUpdate) {
        showLoading();
        setLoadingText("请稍后...");
        // Each food row is sent as its name plus "price*number", the format getInfo splits apart
        // when loading an item.
        ArrayList<Food> foods = new ArrayList<>();
        for (FoodBean foodBean : addCommodityCache.getFoodBeans()) {
            foods.add(new Food(foodBean.getName(),
                    foodBean.getPrice() + "*" + foodBean.getNumber()));
        }
        // Updates send the item id and new items send shopId, both under "id". first is the view's
        // URL set by upload or by getInfo, and gallery and env are joined with commas.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("id", isUpdate?id:shopId)
                .addParam("name", addCommodityCache.getName())
                .addParam("first", civMainImg.getImgUrl())
                .addParam("sub_name", addCommodityCache.getContent())
                .addParam("origin_price", addCommodityCache.getPrice())
                .addParam("current_price", addCommodityCache.getMemberPrice())
                .addParam("vip_price", addCommodityCache.getVipPrice())
                .addParam("parameter",
                        GsonUtil.getInstance().buildGson().toJson(foods))
                .addParam("coupon_id", addCommodityCache.getCouponId())
                .addParam("coupon_title", addCommodityCache.getCouponTitle() + "")
                .addParam("role",
                        GsonUtil.getInstance().buildGson().toJson(addCommodityCache.getRules()))
                .addParam("gallery", StringUtils.join(",", addCommodityCache.getGallery()))
                .addParam("env", StringUtils.join(",", addCommodityCache.getEnv()))
                .addParam("use_day", addCommodityCache.getValidity())
                .addParam("use_time", addCommodityCache.getTime())
                .get()
                .url(UrlConfig.POST_URL + (isUpdate ? "ck.php/PushApi/menu_info_edit" : "ck.php/PushApi/menu_info"))
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        BaseBean baseBean = null;
                        try {
                            baseBean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On success, the draft is replaced by an empty string (which initCache
                        // treats as no draft), the local image folder is emptied, an event
                        // matching the mode is posted on EventBus, and the page closes.
                        if (baseBean != null && baseBean.getCode() == 200) {
                            ToastUtil.success("上传成功！");
                            //清除本地图片缓存，本地数据缓存
                            ACache.get(AddCommodityActivity.this).put("ADD_COMMODITY_CACHE", "");
                            File file = new File(Environment.getExternalStorageDirectory(),
                                    "/DCIM" + File.separator + "quma/image/commodity/" + File.separator);
                            if (FileUtils.isFolderExist(file.getAbsolutePath())) {
                                FileUtils.deleteAllFiles(file, false);
                            }
                            if(isUpdate){
                                EventBus.getDefault().post(new EditFinishEvent());
                                finish();
                            }else {
                                EventBus.getDefault().post(new AddCommodityEvent());
                                finish();
                            }
                        } else {
                            // On failure, the server's data text is shown if present, otherwise a
                            // generic failure message.
                            ToastUtil.warning((baseBean != null && !StringUtils.isEmpty(baseBean.getData()))
                                    ? baseBean.getData() : "上传失败");
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Network and error responses only close the dialog; the cache keeps its
                        // uploaded URLs for a retry.
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onCivClick(View view) {
        // Only the main image view opens the picker through this callback; the food and
        // environment grids use their adapters' listeners.
        switch (view.getId()) {
            case R.id.civMainImg:
                currentCrop = FOR_MAIN;
                toPhoto(FOR_MAIN);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initView, so crop results are no longer routed to this
        // activity.
        OnCropListener.getInstance().unRegister(this);
    }

    /**
     * 选择并裁剪图片
     */
    private void toPhoto(int code) {
        // The ratio follows currentCrop rather than the code argument, so callers must set
        // currentCrop first. The main image is cropped 640:320 (2:1) and the food and environment
        // images 640:427.
        int y = 320;
        if (currentCrop != FOR_MAIN) {
            y = 427;
        }
        RxGalleryFinal
                .with(this)
                .image()
                .radio()
                .cropAspectRatioOptions(0, new AspectRatio("", 640, y))
                .crop()
                .cropAllowedGestures(1, 2, 3)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    // The result is left empty here because crop results reach this activity
                    // through the OnCropListener registration, in onCropFinish.
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                    }
                })
                .openGallery();
    }

    @Override
    public void onCropFinish(Activity activity, String path) {
        // The crop listener is shared, so results meant for another activity are ignored.
        if (this == activity) {
            switch (currentCrop) {
                case FOR_MAIN:
                    // A new main image drops the uploaded URL, so upload() queues the local file
                    // and onClick's firstUrl check forces a new upload.
                    civMainImg.setImgPath(path);
                    civMainImg.setImgUrl(null);
                    addCommodityCache.setMainImg(path);
                    addCommodityCache.setFirstUrl(null);
                    break;
                case FOR_FOOD:
                    // New food or environment images are appended as local paths, and the uploaded
                    // list is nulled so the next submit uploads again.
                    addCommodityCache.getFoodImgs().add(path);
                    foodImgAdapter.notifyDataSetChanged();
                    addCommodityCache.setGallery(null);
                    break;
                case FOR_ENVIORMENT:
                    addCommodityCache.getEvnImgs().add(path);
                    foodEvmAdapter.notifyDataSetChanged();
                    addCommodityCache.setEnv(null);
                    break;
            }
            cache();
        }
    }

    /**
     * 添加套餐组缓存对象
     */
    class AddCommodityCache {
        private String name;//套餐名称
        private String content;//描述
        private String mainImg;//主图路径
        private String price;//套餐市场价值
        private String memberPrice;//普通会员价格
        private String vipPrice;//黑金会员价格
        private ArrayList<FoodBean> foodBeans;//菜品
        /**
         * foodImgs and evnImgs can mix local file paths and http URLs; upload() tells them apart
         * by the http prefix.
         */
        private ArrayList<String> foodImgs;//菜品图片
        private ArrayList<String> evnImgs;//环境图片
        private String validity;//有效期
        private String time;//使用时间段
        /**
         * Stored and restored with the draft but not sent by save().
         */
        private boolean isAllTime;//全部时间
        private ArrayList<RulesBean.RuleBean> rules;//使用要求
        private int couponId;//优惠券id
        private String couponTitle;//优惠券标题
        /**
         * Sum of the money of the checked coupons, recomputed in the coupon onChanged;
         * showLastPrice subtracts it from the VIP price.
         */
        private double couponMonney;//优惠券面值
        /**
         * gallery and env hold only uploaded URLs. They are nulled whenever the source image lists
         * change, which forces upload() to run again on submit.
         */
        private ArrayList<String> gallery;//图集
        private ArrayList<String> env;//环境图集合
        /**
         * firstUrl is the uploaded main image URL, and mainImg is the local crop path;
         * onCropFinish keeps only the path after a new crop.
         */
        private String firstUrl;//主图网址

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMainImg() {
            return mainImg;
        }

        public void setMainImg(String mainImg) {
            this.mainImg = mainImg;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMemberPrice() {
            return memberPrice;
        }

        public void setMemberPrice(String memberPrice) {
            this.memberPrice = memberPrice;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        public ArrayList<FoodBean> getFoodBeans() {
            return foodBeans;
        }

        public void setFoodBeans(ArrayList<FoodBean> foodBeans) {
            this.foodBeans = foodBeans;
        }

        public ArrayList<String> getFoodImgs() {
            return foodImgs;
        }

        public void setFoodImgs(ArrayList<String> foodImgs) {
            this.foodImgs = foodImgs;
        }

        public ArrayList<String> getEvnImgs() {
            return evnImgs;
        }

        public void setEvnImgs(ArrayList<String> evnImgs) {
            this.evnImgs = evnImgs;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isAllTime() {
            return isAllTime;
        }

        public void setAllTime(boolean allTime) {
            isAllTime = allTime;
        }

        public ArrayList<RulesBean.RuleBean> getRules() {
            return rules;
        }

        public void setRules(ArrayList<RulesBean.RuleBean> rules) {
            this.rules = rules;
        }

        public int getCouponId() {
            return couponId;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public String getCouponTitle() {
            return couponTitle;
        }

        public void setCouponTitle(String couponTitle) {
            this.couponTitle = couponTitle;
        }

        public ArrayList<String> getGallery() {
            return gallery;
        }

        public void setGallery(ArrayList<String> gallery) {
            this.gallery = gallery;
        }

        public String getFirstUrl() {
            return firstUrl;
        }

        public void setFirstUrl(String firstUrl) {
            this.firstUrl = firstUrl;
        }

        public ArrayList<String> getEnv() {
            return env;
        }

        public double getCouponMonney() {
            return couponMonney;
        }

        public void setCouponMonney(double couponMonney) {
            this.couponMonney = couponMonney;
        }

        public void setEnv(ArrayList<String> env) {
            this.env = env;
        }
    }

    /**
     * 为各EditText添加文字变化缓存监听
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
        public void afterTextChanged(Editable s) {
            // The id decides which cache property the text goes to; only a change to the VIP price
            // also refreshes the final price.
            switch (editText.getId()) {
                case R.id.etName:
                    addCommodityCache.setName(s.toString());
                    break;
                case R.id.etDescription:
                    addCommodityCache.setContent(s.toString());
                    break;
                case R.id.etPrice:
                    addCommodityCache.setPrice(s.toString());
                    break;
                case R.id.etPriceNormal:
                    addCommodityCache.setMemberPrice(s.toString());
                    break;
                case R.id.etPriceVip:
                    addCommodityCache.setVipPrice(s.toString());
                    showLastPrice();
                    break;
                case R.id.etValidity:
                    addCommodityCache.setValidity(s.toString());
                    break;
                case R.id.etTime:
                    addCommodityCache.setTime(s.toString());
                    break;
            }
            // Persisted after every change; in edit mode cache() returns without writing.
            cache();
        }
    }

    /**
     * Shows the VIP price less the checked coupons' total, once a VIP price has been entered; a
     * text that is not a number (e.g. a lone ".") leaves the last shown price.
     */
    private void showLastPrice() {
        if (StringUtils.isNotEmpty(etPriceVip.getText())) {
            try {
                // For example, VIP "88" with a coupon total of 15 shows "¥ 73.0".
                double money = Double.parseDouble(etPriceVip.getText().toString()) - addCommodityCache.getCouponMonney();
                tvLastPrice.setText("¥ " + money);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onChanged(ArrayList<FoodBean> foodBeans) {
        // The adapter reports its current list, which becomes the cache's food list and is
        // persisted.
        addCommodityCache.setFoodBeans(foodBeans);
        cache();
    }

    @Override
    public void onRuleChanged(ArrayList<RulesBean.RuleBean> ruleBeans) {
        // The reported list replaces the cache's rules, so submit validation and save() use
        // exactly what the adapter shows.
        addCommodityCache.setRules(ruleBeans);
        cache();
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Only cbUsed is handled; its state is kept as isAllTime in the draft.
        if (buttonView == cbUsed) {
            addCommodityCache.setAllTime(isChecked);
            cache();
        }
    }

    @Override
    public void onChanged(ArrayList<DiscountCoupons.DiscountCoupon> coupons, boolean isCanMutilChoose, boolean isOuter, DiscountCoupons.DiscountCoupon newCoupon, ArrayList<DiscountCoupons.DiscountCoupon> oldCoupons) {
        // In single-choice mode, the newly picked coupon's id and title are stored, or the id is
        // reset to 0 when nothing is picked. In every mode the money is then recomputed over all
        // checked coupons; for example, checked coupons of 10 and 5 give 15. The final price is
        // refreshed from that total and the draft is persisted.
        double money = 0;
        if(!isCanMutilChoose){
           if(newCoupon != null){
               addCommodityCache.setCouponId(newCoupon.getId());
               addCommodityCache.setCouponTitle(newCoupon.getTitle());
           }else {
               addCommodityCache.setCouponId(0);
               addCommodityCache.setCouponMonney(0);
           }
        }
        for (DiscountCoupons.DiscountCoupon coupon : coupons) {
            if (coupon.isChecked()) {
                money += coupon.getMoney();
            }
        }
        addCommodityCache.setCouponMonney(money);
        showLastPrice();
        cache();
    }

    @Override
    public void onCancel(ArrayList<DiscountCoupons.DiscountCoupon> coupons, boolean isCanMutilChoose) {

    }
}
