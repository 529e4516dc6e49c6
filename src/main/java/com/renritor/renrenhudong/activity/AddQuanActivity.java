/*
 * Drives one screen for creating or editing an item with three prices, a main image, food and
 * environment image sets, usage rules, validity and count fields, and an optional discount coupon.
 * All input goes into one AddQuanCache object. For a new item, that object is written to ACache as
 * JSON after each change and restored on the next visit. For an edit, it is filled from the server
 * and never written. Submitting validates the fields, uploads local images to Qiniu one at a time,
 * sends the form to the server, posts an EventBus event and finishes.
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
import com.renritor.renrenhudong.adapter.AddFoodImgAdapter;
import com.renritor.renrenhudong.adapter.AddRuleAdapter;
import com.renritor.renrenhudong.adapter.CouponAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.CommodityInfoBean;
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Every UI callback this class implements (image card click, crop finish, rule edits, checkbox,
 * coupon selection) writes into addQuanCache and then calls cache(), so the draft follows the
 * screen.
 */
public class AddQuanActivity extends BaseAty implements CardImagView.OnCIVClickListener,
        OnCropListener.OnCrop, AddRuleAdapter.OnTextChangeListener, CompoundButton.OnCheckedChangeListener, CouponAdapter.OnCheckedChangeListener {
    /**
     * Crop targets stored in currentCrop. toPhoto reads it to choose the crop height, and
     * onCropFinish reads it to decide where the cropped file goes.
     */
    private static final int FOR_MAIN = 666;
    private static final int FOR_FOOD = 667;
    private static final int FOR_ENVIORMENT = 668;
    /**
     * couponAdapter is built on the coupons list, and getCoupons clears and refills that same list
     * before notifying the adapter.
     */
    private CouponAdapter couponAdapter;
    private ArrayList<DiscountCoupons.DiscountCoupon> coupons;


    private TextView tvHint;
    private ClearEditText etValidity;
    private ClearEditText etTime;
    private CheckBox cbUsed;
    private ClearEditText etNumber;
    private ClearEditText etNumToBuy;
    private RecyclerView rvEnvImgs;
    private RecyclerView rvFoodImgs;
    private AddFoodImgAdapter foodImgAdapter;
    private AddFoodImgAdapter foodEvmAdapter;
    private MyToolBar myToolBar;
    /**
     * Watchers map etVipPrice to the draft's vipPrice (sent as current_price) and etPriceVip to
     * hejinPrice (sent as vip_price). Only etPriceVip feeds the final price shown in tvLastPrice.
     */
    private EditText etVipPrice, etPriceVip, etPrice;
    private CardImagView civMainImg;
    private TextView tvLastPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_quan);
    }

    @Override
    protected void findViewById() {
        myToolBar = findViewById(R.id.myToolBar);
        tvHint = findViewById(R.id.tvHint);
        etVipPrice = findViewById(R.id.etVipPrice);
        etPriceVip = findViewById(R.id.etPriceVip);
        etPrice = findViewById(R.id.etPrice);
        tvLastPrice = findViewById(R.id.tvLastPrice);
        rvFoodImgs = findViewById(R.id.rvFoodImgs);
        rvEnvImgs = findViewById(R.id.rvEnvImgs);
        etValidity = findViewById(R.id.etValidity);
        cbUsed = findViewById(R.id.cbUsed);
        etTime = findViewById(R.id.etTime);
        etNumber = findViewById(R.id.etNumber);
        etNumToBuy = findViewById(R.id.etNumToBuy);
        rvRules = findViewById(R.id.rvRules);
        btnNext = findViewById(R.id.btnNext);
        rvCoupon = findViewById(R.id.rvCoupon);
        civMainImg = findViewById(R.id.civMainImg);
    }

    @Override
    protected void initListener() {
        // Both toolbar buttons and btnNext are handled by the shared onClick switch.
        myToolBar.getBtnBack().setOnClickListener(this);
        myToolBar.getTvRight().setOnClickListener(this);

        // Each field gets its own watcher instance, which tells the fields apart by view id and
        // copies the text into the draft.
        etPrice.addTextChangedListener(new CacheTextWatcher(etPrice));
        etVipPrice.addTextChangedListener(new CacheTextWatcher(etVipPrice));
        etPriceVip.addTextChangedListener(new CacheTextWatcher(etPriceVip));
        etValidity.addTextChangedListener(new CacheTextWatcher(etValidity));
        etTime.addTextChangedListener(new CacheTextWatcher(etTime));
        etNumber.addTextChangedListener(new CacheTextWatcher(etNumber));
        etNumToBuy.addTextChangedListener(new CacheTextWatcher(etNumToBuy));
        cbUsed.setOnCheckedChangeListener(this);

        btnNext.setOnClickListener(this);

        civMainImg.setOnCIVClickListener(this);
        // Clearing both the local path and the uploaded URL makes the main-image check in onClick
        // fail until a new image is picked.
        civMainImg.setOnImgDelete(new CardImagView.OnImgDelete() {
            @Override
            public void onDelete(CardImagView cardImagView) {
                addQuanCache.setMainImg(null);
                addQuanCache.setFirstUrl(null);
                cache();
            }
        });
    }


    private RecyclerView rvRules;
    private Button btnNext;
    private RecyclerView rvCoupon;
    /**
     * Item id from the intent. 0 means a new item. Any other value switches the screen to edit
     * mode, where cache() does nothing and save() posts to the edit endpoint with this id.
     */
    private int id;

    @Override
    protected void initView() {
        shopId = getIntent().getStringExtra("shopId");
        id = getIntent().getIntExtra("id", 0);
        // Edit mode loads the item from the server. New mode restores the local draft and fetches
        // the coupon list at once. Edit mode fetches coupons only after getInfo has set the
        // selected coupon id, so the matching coupon can be shown as checked.
        if (id != 0) {
            myToolBar.setmTitle("编辑代金券");
            getInfo();
        } else {
            initCache();
            // A draft with no rules, or with only one blank rule, counts as having none. The list
            // is reset and the default rules are requested from the server.
            if (addQuanCache.getRules() == null ||
                    ((addQuanCache.getRules().size() == 1
                            && StringUtils.isEmpty(addQuanCache.getRules().get(0).getRole())))) {
                addQuanCache.setRules(new ArrayList<RulesBean.RuleBean>());
                getRules();
            }
            getCoupons();
        }
        // Picked and cropped images are saved under this relative folder. save() empties the DCIM
        // folder with the same relative path after a new item is stored.
        RxGalleryFinalApi.setImgSaveRxSDCard("quma/image/quan/");
        RxGalleryFinalApi.setImgSaveRxCropSDCard("quma/image/quan/");
        // Crop results reach onCropFinish through this registration. onDestroy removes it again.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(OnCropListener.getInstance().register(this, this));


        // Both image lists must be non-null before the adapters are built on them. They may be
        // null in a restored draft or in the fresh object getInfo creates.
        if (addQuanCache.getFoodImgs() == null) {
            addQuanCache.setFoodImgs(new ArrayList<String>());
        }
        foodImgAdapter = new AddFoodImgAdapter(this, addQuanCache.getFoodImgs(), 5);
        foodImgAdapter.setOnItemClickListener(new AddFoodImgAdapter.OnItemClickListener() {
            @Override
            public void OnClick(CardImagView cardImagView, int i, boolean isShowHint) {
                // currentCrop is set before the gallery opens, because the crop callback arrives
                // later and only this field tells it which list to add the file to.
                currentCrop = FOR_FOOD;
                toPhoto(FOR_FOOD);
            }
        });
        foodImgAdapter.setOnItemDeltetListener(new AddFoodImgAdapter.OnItemDeltetListener() {
            @Override
            public void onDeleteImg(ArrayList<String> imgList) {
                addQuanCache.setFoodImgs(imgList);
                addQuanCache.setGallery(null);
                cache();
            }
        });
        rvFoodImgs.setLayoutManager(new GridLayoutManager(this, 2));
        rvFoodImgs.setAdapter(foodImgAdapter);
        rvFoodImgs.setHasFixedSize(true);
        rvFoodImgs.setNestedScrollingEnabled(false);


        if (addQuanCache.getEvmImgs() == null) {
            addQuanCache.setEvmImgs(new ArrayList<String>());
        }
        foodEvmAdapter = new AddFoodImgAdapter(this, addQuanCache.getEvmImgs(), 3);
        foodEvmAdapter.setOnItemClickListener(new AddFoodImgAdapter.OnItemClickListener() {
            @Override
            public void OnClick(CardImagView cardImagView, int i, boolean isShowHint) {
                // Same flow as the food grid, but results go into the environment list.
                currentCrop = FOR_ENVIORMENT;
                toPhoto(FOR_ENVIORMENT);
            }
        });
        foodEvmAdapter.setOnItemDeltetListener(new AddFoodImgAdapter.OnItemDeltetListener() {
            @Override
            public void onDeleteImg(ArrayList<String> imgList) {
                addQuanCache.setEvmImgs(imgList);
                addQuanCache.setGallery(null);
                cache();
            }
        });
        rvEnvImgs.setLayoutManager(new GridLayoutManager(this, 2));
        rvEnvImgs.setAdapter(foodEvmAdapter);
        rvEnvImgs.setHasFixedSize(true);
        rvEnvImgs.setNestedScrollingEnabled(false);

        if (addQuanCache.getRules() == null ||
                ((addQuanCache.getRules().size() == 1
                        && StringUtils.isEmpty(addQuanCache.getRules().get(0).getRole())))) {
            addQuanCache.setRules(new ArrayList<RulesBean.RuleBean>());
            getRules();
        }
        // The rule adapter reports edits through onRuleChanged, which is passed in as this.
        ruleAdapter = new AddRuleAdapter(this, addQuanCache.getRules(), this);
        rvRules.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvRules.setAdapter(ruleAdapter);
        rvRules.setHasFixedSize(true);
        rvRules.setNestedScrollingEnabled(false);


        coupons = new ArrayList<>();
        // Starts empty. getCoupons fills the list once the server answers.
        couponAdapter = new CouponAdapter(this, coupons, false, this);
        rvCoupon.setLayoutManager(new GridLayoutManager(this, 3));
        rvCoupon.setAdapter(couponAdapter);
        rvCoupon.setHasFixedSize(true);
        rvCoupon.setNestedScrollingEnabled(false);
        // The upload token and key prefix must arrive before submit. upload() refuses to start
        // while qiniu is null.
        getQiniuToken();


    }

    /**
     * Loads an existing item into a fresh AddQuanCache. The rule list is created here so the
     * callback can refill it. Nothing is cached, because cache() returns early in edit mode.
     */
    private void getInfo() {
        addQuanCache = new AddQuanCache();
        addQuanCache.setRules(new ArrayList<RulesBean.RuleBean>());
        showLoading();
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
                        CommodityInfoBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), CommodityInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            return;
                        }
                        if (bean.getCode() == 200) {
                            etPrice.setText("" + bean.getInfo().getOrigin_price());
                            addQuanCache.setPrice("" + bean.getInfo().getOrigin_price());
                            etVipPrice.setText("" + bean.getInfo().getCurrent_price());
                            addQuanCache.setVipPrice("" + bean.getInfo().getCurrent_price());
                            etPriceVip.setText("" + bean.getInfo().getVip_price());
                            civMainImg.setImgUrl(bean.getInfo().getAdvert_pic());
                            addQuanCache.setHejinPrice("" + bean.getInfo().getVip_price());
                            // Money from every returned coupon is subtracted from the VIP price,
                            // but only the first coupon's id, title and money are kept in the
                            // draft. Example: vip_price 50 with coupons worth 10 and 5 shows
                            // "¥35.0".
                            double couponMony = 0;
                            if (bean.getInfo().getCoupon() != null) {
                                for (DiscountCoupons.DiscountCoupon coupon : bean.getInfo().getCoupon()) {
                                    coupon.setChecked(true);
                                    couponMony += coupon.getMoney();
                                }
                                if (bean.getInfo().getCoupon() != null && bean.getInfo().getCoupon().size() > 0) {
                                    addQuanCache.setCouponId(bean.getInfo().getCoupon().get(0).getId());
                                    addQuanCache.setCouponTitle(bean.getInfo().getCoupon().get(0).getTitle());
                                    addQuanCache.setCouponMonney(bean.getInfo().getCoupon().get(0).getMoney());
                                }
                            }
                            tvLastPrice.setText("¥" + (bean.getInfo().getVip_price() - couponMony));
                            // Requested only now, so the coupon id stored just above can mark the
                            // matching entry as checked.
                            getCoupons();

                            // The image lists are refilled in place, then both adapters are
                            // notified. Server images with is_env == 1 go to the environment list
                            // and all others to the food list.
                            addQuanCache.getEvmImgs().clear();
                            addQuanCache.getFoodImgs().clear();
                            for (CommodityInfoBean.ImgsBean urlBean : bean.getImgs()) {
                                if (urlBean.getIs_env() == 1) {
                                    addQuanCache.getEvmImgs().add(urlBean.getImg());
                                } else {
                                    addQuanCache.getFoodImgs().add(urlBean.getImg());
                                }
                            }
                            foodImgAdapter.notifyDataSetChanged();
                            foodEvmAdapter.notifyDataSetChanged();
                            CommodityInfoBean.NoticeBean validityNumberBean = null;
                            CommodityInfoBean.NoticeBean validtyTimeBean = null;
                            // Notice entries of type 1 carry validity (value1) and time (value2),
                            // and type 2 carry the usable number (value1) and the purchase limit
                            // (value2). If a type repeats, the last entry wins, and other types
                            // are ignored.
                            for (CommodityInfoBean.NoticeBean noticeBean : bean.getNotice()) {
                                if (noticeBean.getType() == 1) {
                                    validityNumberBean = noticeBean;
                                } else if (noticeBean.getType() == 2) {
                                    validtyTimeBean = noticeBean;
                                }
                            }
                            if (validityNumberBean != null) {
                                etValidity.setText(validityNumberBean.getValue1());
                                addQuanCache.setValidity(validityNumberBean.getValue1());
                                etTime.setText(validityNumberBean.getValue2());
                                addQuanCache.setTime(validityNumberBean.getValue2());
                            }
                            if (validtyTimeBean != null) {
                                etNumber.setText(validtyTimeBean.getValue1());
                                addQuanCache.setNumber(validtyTimeBean.getValue1());
                                etNumToBuy.setText(validtyTimeBean.getValue2());
                                addQuanCache.setNumberToBuy(validtyTimeBean.getValue2());
                            }
                            // The rule list is refilled in place instead of replaced, and the rule
                            // adapter is notified after.
                            addQuanCache.getRules().clear();
                            addQuanCache.getRules().addAll(bean.getRole());
                            ruleAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int status) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Set by each image click before the gallery opens, and read in toPhoto and onCropFinish.
     */
    private int currentCrop;
    private AddQuanCache addQuanCache;

    /**
     * Draft state of the form, serialized to JSON by Gson in cache() and read back in initCache.
     * foodImgs and evmImgs hold what the grids show, either local paths or http URLs. gallery and
     * env hold the uploaded URLs that save() sends.
     */
    class AddQuanCache {
        private String price;
        private String vipPrice;
        private String validity;
        private String time;
        private boolean isAlwaysUsed;
        private String number;
        private String numberToBuy;
        private ArrayList<String> foodImgs;
        private ArrayList<String> evmImgs;
        private ArrayList<RulesBean.RuleBean> rules;
        /**
         * Uploaded food image URLs. A null or empty value makes the next submit run upload()
         * again.
         */
        private ArrayList<String> gallery;
        private String hejinPrice;
        private ArrayList<String> env;
        private int couponId;
        private String couponTitle;
        /**
         * Total money of the checked coupons, subtracted from the VIP price in showLastPrice.
         */
        private double couponMonney;
        /**
         * Local path of the cropped main image. firstUrl holds its uploaded URL once the upload
         * succeeds.
         */
        private String mainImg;
        private String firstUrl;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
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

        public boolean isAlwaysUsed() {
            return isAlwaysUsed;
        }

        public void setAlwaysUsed(boolean alwaysUsed) {
            isAlwaysUsed = alwaysUsed;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getNumberToBuy() {
            return numberToBuy;
        }

        public void setNumberToBuy(String numberToBuy) {
            this.numberToBuy = numberToBuy;
        }

        public ArrayList<String> getFoodImgs() {
            return foodImgs;
        }

        public void setFoodImgs(ArrayList<String> foodImgs) {
            this.foodImgs = foodImgs;
        }

        public ArrayList<String> getEvmImgs() {
            return evmImgs;
        }

        public void setEvmImgs(ArrayList<String> evmImgs) {
            this.evmImgs = evmImgs;
        }

        public ArrayList<RulesBean.RuleBean> getRules() {
            return rules;
        }

        public void setRules(ArrayList<RulesBean.RuleBean> rules) {
            this.rules = rules;
        }

        public ArrayList<String> getGallery() {
            return gallery;
        }

        public void setGallery(ArrayList<String> gallery) {
            this.gallery = gallery;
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

        public String getHejinPrice() {
            return hejinPrice;
        }

        public void setHejinPrice(String hejinPrice) {
            this.hejinPrice = hejinPrice;
        }

        public ArrayList<String> getEnv() {
            return env;
        }

        public void setEnv(ArrayList<String> env) {
            this.env = env;
        }

        public double getCouponMonney() {
            return couponMonney;
        }

        public void setCouponMonney(double couponMonney) {
            this.couponMonney = couponMonney;
        }

        public String getMainImg() {
            return mainImg;
        }

        public void setMainImg(String mainImg) {
            this.mainImg = mainImg;
        }

        public String getFirstUrl() {
            return firstUrl;
        }

        public void setFirstUrl(String firstUrl) {
            this.firstUrl = firstUrl;
        }
    }

    private ACache aCache;

    /**
     * Restores the new-item draft. With no stored JSON a blank draft is used, and the fields are
     * then filled from it.
     */
    private void initCache() {
        aCache = ACache.get(this);
        // The draft is stored as JSON under "ADD_QUAN_CACHE". cache() writes the same key, and a
        // successful save of a new coupon empties it.
        String json = aCache.getAsString("ADD_QUAN_CACHE");
        if (StringUtils.isNotEmpty(json)) {
            addQuanCache = GsonUtil.getInstance().buildGson().fromJson(json, AddQuanCache.class);
        } else {
            addQuanCache = new AddQuanCache();
        }
        etPrice.setText(addQuanCache.getPrice());
        etVipPrice.setText(addQuanCache.getVipPrice());
        etPriceVip.setText(addQuanCache.getHejinPrice());
        etValidity.setText(addQuanCache.getValidity());
        etTime.setText(addQuanCache.getTime());
        etNumber.setText(addQuanCache.getNumber());
        etNumToBuy.setText(addQuanCache.getNumberToBuy());
        cbUsed.setChecked(addQuanCache.isAlwaysUsed());
        // The path is set before the URL. A draft whose main image was already uploaded carries
        // both, and a fresh crop clears the URL.
        civMainImg.setImgPath(addQuanCache.getMainImg());
        civMainImg.setImgUrl(addQuanCache.getFirstUrl());
    }

    /**
     * Keeps the draft in step with one EditText. Each edit sets the matching draft field and
     * persists the whole draft.
     */
    class CacheTextWatcher implements TextWatcher {

        private EditText editText;

        public CacheTextWatcher(EditText et) {
            this.editText = et;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (editText.getId()) {
                case R.id.etPrice:
                    addQuanCache.setPrice(editable.toString());
                    break;
                case R.id.etVipPrice:
                    addQuanCache.setVipPrice(editable.toString());
                    break;
                case R.id.etPriceVip:
                    addQuanCache.setHejinPrice(editable.toString());
                    showLastPrice();
                    break;
                case R.id.etValidity:
                    addQuanCache.setValidity(editable.toString());
                    break;
                case R.id.etTime:
                    addQuanCache.setTime(editable.toString());
                    break;
                case R.id.etNumber:
                    addQuanCache.setNumber(editable.toString());
                    break;
                case R.id.etNumToBuy:
                    addQuanCache.setNumberToBuy(editable.toString());
                    break;

            }
            // Runs for every keystroke, so the stored draft is never more than one edit behind. It
            // writes nothing in edit mode.
            cache();
        }
    }


    /**
     * Writes the whole draft as JSON under "ADD_QUAN_CACHE", but only for new items. An edit is
     * never saved locally, so it cannot overwrite the new-item draft.
     */
    private void cache() {
        if (id != 0) {
            return;
        }
        // Obtained here if initCache has not set it yet.
        if (aCache == null) {
            aCache = ACache.get(this);
        }
        String json = GsonUtil.getInstance().buildGson().toJson(addQuanCache);
        aCache.put("ADD_QUAN_CACHE", json);
    }

    private AddRuleAdapter ruleAdapter;
    private String shopId;

    /**
     * Only the main-image card is wired to this listener. It fixes the crop target before opening
     * the gallery.
     */
    @Override
    public void onCivClick(View view) {
        if (view.getId() == R.id.civMainImg) {
            currentCrop = FOR_MAIN;
            toPhoto(FOR_MAIN);
        }
    }


    /**
     * Upload token and key folder from the server. It stays null if the request or its parsing
     * fails.
     */
    private Qiniu qiniu;

    /**
     * Requests the upload credentials. A parse failure only prints the stack trace, which leaves
     * qiniu null.
     */
    private void getQiniuToken() {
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
                            qiniu = GsonUtil.getInstance().buildGson().fromJson(o.toString(), Qiniu.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int status) {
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

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // btnNext validates the draft in a fixed order and stops at the first failure with a
        // warning. Prices come first, then the main image, the image lists, the four text fields
        // and the rules.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tvRight:
                startActivity(new Intent(this, CustomeServiceAty.class));
                break;
            case R.id.btnNext:
                if (StringUtils.isEmpty(addQuanCache.getPrice())) {
                    ToastUtil.warning("请输入代金券市场价值");
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(addQuanCache.getVipPrice())) {
                    ToastUtil.warning("请输入代金券价格");
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(addQuanCache.getHejinPrice())) {
                    ToastUtil.warning("请输入代金券黑金价格");
                    dismissLoading();
                    return;
                }
                // The main image counts if it has either a local crop path or an uploaded URL.
                if (StringUtils.isEmpty(civMainImg.getImgPath()) && StringUtils.isEmpty(civMainImg.getImgUrl())) {
                    ToastUtil.warning("请选择主图");
                    dismissLoading();
                    return;
                }
                if (addQuanCache.getFoodImgs() == null || addQuanCache.getFoodImgs().size() == 0) {
                    ToastUtil.warning("请完善套餐菜品图");
                    dismissLoading();
                    return;
                }
                if (addQuanCache.getEvmImgs() == null || addQuanCache.getEvmImgs().size() == 0) {
                    ToastUtil.warning("请完善环境图图");
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(addQuanCache.getValidity())) {
                    ToastUtil.warning("请输入有效期");
                    dismissLoading();
                    return;
                }
                // The validity, time, number and purchase-limit fields, and every rule, are
                // rejected if they contain "&".
                if (addQuanCache.getValidity().contains("&")) {
                    ToastUtil.warning("有效期中不能包含\"&\"符号");
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(addQuanCache.getTime())) {
                    ToastUtil.warning("请输入使用时间段");
                    dismissLoading();
                    return;
                }
                if (addQuanCache.getTime().contains("&")) {
                    ToastUtil.warning("使用时间中不能包含\"&\"符号");
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(addQuanCache.getNumber())) {
                    ToastUtil.warning("请输入可使用张数");
                    dismissLoading();
                    return;
                }
                if (addQuanCache.getNumber().contains("&")) {
                    ToastUtil.warning("可用张数中不能包含\"&\"符号");
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(addQuanCache.getNumberToBuy())) {
                    ToastUtil.warning("请输入代金券限购张数");
                    dismissLoading();
                    return;
                }
                if (addQuanCache.getNumberToBuy().contains("&")) {
                    ToastUtil.warning("限购张数中不能包含\"&\"符号");
                    dismissLoading();
                    return;
                }
                if (addQuanCache.getFoodImgs() == null || addQuanCache.getFoodImgs().size() == 0) {
                    ToastUtil.warning("请选择菜品图");
                    dismissLoading();
                    return;
                }
                if (addQuanCache.getEvmImgs() == null || addQuanCache.getEvmImgs().size() == 0) {
                    ToastUtil.warning("请选择环境图");
                    dismissLoading();
                    return;
                }
                // Every rule is checked, so one blank or "&"-containing rule blocks the submit.
                for (RulesBean.RuleBean role : addQuanCache.getRules()) {
                    if (StringUtils.isEmpty(role.getRole())) {
                        ToastUtil.warning("请完善使用规则");
                        return;
                    }
                    if (role.getRole().contains("&")) {
                        ToastUtil.warning("使用规则中不能包含\"&\"符号");
                        dismissLoading();
                        return;
                    }
                }
                // Upload results are reused only when both uploaded lists are non-empty. Any image
                // change clears gallery and so forces a fresh upload.
                if (addQuanCache.getGallery() == null || addQuanCache.getGallery().size() == 0
                        || addQuanCache.getEnv() == null || addQuanCache.getEnv().size() == 0) {
                    upload();
                } else {
                    save(id != 0);
                }
                break;
        }
    }

    /**
     * Upload queue for one submit. currentNum indexes the image in flight and totalNum is the
     * queue length.
     */
    private ArrayList<UpLoadimgBean> upImgs;
    private int currentNum;
    private int totalNum;

    /**
     * Builds the queue of images that still need uploading and starts it. If nothing local
     * remains, it goes straight to save(). The uploaded lists are reset first, so a repeated
     * submit does not append duplicate URLs.
     */
    private void upload() {
        if (qiniu == null) {
            ToastUtil.error("数据初始化错误，请刷新页面");
            return;
        }
        showLoading();
        upImgs = new ArrayList<>();
        addQuanCache.setGallery(new ArrayList<String>());
        addQuanCache.setEnv(new ArrayList<String>());
        cache();
        // The main image is queued only if it has no URL yet. The queue entry holds the card
        // itself, which is how the completion handler tells it apart.
        if (StringUtils.isEmpty(civMainImg.getImgUrl())) {
            upImgs.add(new UpLoadimgBean(civMainImg, civMainImg.getImgPath(), getKey()));
        }
        if (addQuanCache.getFoodImgs() != null) {
            for (String localPath : addQuanCache.getFoodImgs()) {
                // Entries that already start with "http" are remote and go straight into the
                // uploaded list. Local files are queued with tag 1 for food and tag 2 for
                // environment.
                if (localPath.startsWith("http")) {
                    addQuanCache.getGallery().add(localPath);
                } else {
                    upImgs.add(new UpLoadimgBean(1, localPath, getKey()));
                }
            }
        }
        if (addQuanCache.getEvmImgs() != null) {
            for (String localPath : addQuanCache.getEvmImgs()) {
                if (localPath.startsWith("http")) {
                    addQuanCache.getEnv().add(localPath);
                } else {
                    upImgs.add(new UpLoadimgBean(2, localPath, getKey()));
                }
            }
        }
        // Example: a local main image, two local food images and one remote environment URL give a
        // queue of 3, while env already holds that one URL.
        currentNum = 0;
        totalNum = upImgs.size();
        if (totalNum > 0) {
            uploadImgSingle(upImgs.get(currentNum));
        } else {
            save(id != 0);
        }

    }

    private int keyNum = 0;

    /**
     * The key is the server-given folder plus the current time in milliseconds and a counter that
     * only grows. Keys made within the same millisecond still differ. qiniu must be non-null here,
     * which upload() checks before building the queue.
     */
    private String getKey() {
        keyNum++;
        return qiniu.getDir() + "id_" + new Date().getTime() + "_" + keyNum + ".jpg";
    }

    /**
     * Uploads one file, and its completion handler starts the next one, so uploads run strictly in
     * queue order. Uploaded URLs are appended as each one finishes, after any remote URLs added in
     * upload().
     */
    private void uploadImgSingle(final UpLoadimgBean upLoadimgBean) {
        File f = new File(upLoadimgBean.getPath());
        // Qiniu options: no extra params, mime type "jpeg", no CRC check, and no progress handler
        // or cancellation signal.
        UploadOptions uploadOptions = new UploadOptions(null, "jpeg",
                false, null, null);

        QM.uploadManager.put(f, upLoadimgBean.getKey(), qiniu.getToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        // The returned key joined to the image host gives the public URL that is
                        // stored and later sent.
                        String imgUrl = UrlConfig.IMG_URL + s;
                        if (responseInfo.isOK()) {
                            if (civMainImg == upLoadimgBean.getCardImagView()) {
                                upLoadimgBean.getCardImagView().setImgUrl(imgUrl);
                                addQuanCache.setFirstUrl(imgUrl);
                                cache();
                            } else {
                                if (upLoadimgBean.getTag() == 1) {
                                    addQuanCache.getGallery().add(imgUrl);
                                }
                                if (upLoadimgBean.getTag() == 2) {
                                    addQuanCache.getEnv().add(imgUrl);
                                }
                            }
                            // The loading text shows finished uploads over the total. With 3
                            // images it reads 1/3 and then 2/3, and the third completion calls
                            // save().
                            if (currentNum < totalNum - 1) {
                                currentNum++;
                                uploadImgSingle(upImgs.get(currentNum));
                                setLoadingText("上传图片" + currentNum + "/" + totalNum);
                            } else {
                                cache();
                                setLoadingText("请稍后...");
                                boolean isEdite = id != 0;
                                save(isEdite);
                            }
                        } else {
                            // On the first failed upload the chain stops. The food list is cleared
                            // so the next submit uploads everything again instead of saving a
                            // partial list.
                            dismissLoading();
                            addQuanCache.setGallery(null);
                            cache();
                            ToastUtil.warning("图片上传失败");
                        }

                    }
                }, uploadOptions);
    }

    /**
     * Sends the whole form. The id parameter is the item id when editing and the shop id when
     * creating. Rules go as a JSON array, and the uploaded food and environment URLs go as
     * comma-joined strings.
     */
    private void save(final boolean isEidt) {
        showLoading();
        setLoadingText("正在上传资料");
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("id", isEidt ? id : shopId)
                //原价
                .addParam("origin_price", addQuanCache.getPrice())
                //代金券价格
                .addParam("current_price", addQuanCache.getVipPrice())
                .addParam("vip_price", addQuanCache.getHejinPrice())
                .addParam("first", civMainImg.getImgUrl())
                //黑金优惠券id
                .addParam("coupon_id", addQuanCache.getCouponId())
                //黑金优惠券名字
                .addParam("coupon_title", addQuanCache.getCouponTitle())
                .addParam("role", GsonUtil.getInstance().buildGson().toJson(addQuanCache.getRules()))
                //菜品
                .addParam("gallery", StringUtils.join(",", addQuanCache.getGallery()))
                //环境
                .addParam("env", StringUtils.join(",", addQuanCache.getEnv()))
                //有效期
                .addParam("use_day", addQuanCache.getValidity())
                //使用时间段
                .addParam("use_time", addQuanCache.getTime())
                //可用张数
                .addParam("use_num", addQuanCache.getNumber())
                //限购张数
                .addParam("buy_num", addQuanCache.getNumberToBuy())
                .get()
                .url(UrlConfig.POST_URL + (isEidt ? "ck.php/PushApi/menu_info_edit" : "ck.php/PushApi/menu_info"))
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        BaseBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean != null && bean.getCode() == 200) {
                            ToastUtil.success("上传成功！");
                            if (!isEidt) {
                                // A successful create empties the stored draft, so initCache
                                // starts blank next time. Edits never touched the draft.
                                ACache.get(AddQuanActivity.this).put("ADD_QUAN_CACHE", "");
                            }

                            // Local crop files of this screen are deleted once a new coupon has
                            // been saved.
                            File downloadDir = new File(Environment.getExternalStorageDirectory(), "/DCIM" + File.separator + "quma/image/quan/" + File.separator);

                            if (!isEidt && FileUtils.isFolderExist(downloadDir.getAbsolutePath())) {
                                FileUtils.deleteAllFiles(downloadDir, false);
                            }
                            // Edits post EditFinishEvent and creates post AddCommodityEvent, so
                            // listeners can refresh. The screen closes in both cases.
                            if (isEidt) {
                                EventBus.getDefault().post(new EditFinishEvent());
                                finish();
                            } else {
                                EventBus.getDefault().post(new AddCommodityEvent());
                                finish();
                            }
                        } else {
                            // On a non-200 code the server's data text is shown when present, and
                            // a generic warning otherwise.
                            if ((bean != null) && !StringUtils.isEmpty(bean.getData())) {
                                ToastUtil.warning(bean.getData());
                            } else {
                                ToastUtil.warning("上传失败");
                            }
                        }
                    }

                    @Override
                    public void onError(int status) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }


    /**
     * Loads the default rule set. On success the draft gets the returned list and the adapter is
     * pointed at it, because the list object is replaced rather than refilled.
     */
    private void getRules() {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("type", 2)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/menu_role")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        RulesBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), RulesBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            return;
                        }
                        if (bean.getCode() == 200) {
                            addQuanCache.setRules((ArrayList<RulesBean.RuleBean>) bean.getList());
                            ruleAdapter.setList(addQuanCache.getRules());
                            ruleAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int status) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }


    /**
     * Loads the selectable coupons. Each entry whose id equals the draft's couponId is marked
     * checked before the adapter list is refilled.
     */
    private void getCoupons() {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/coupon")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        DiscountCoupons bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), DiscountCoupons.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            return;
                        }
                        if (bean.getCode() == 200) {
                            for (DiscountCoupons.DiscountCoupon coupon : bean.getList()) {
                                // The default couponId of 0 leaves entries unchecked unless a
                                // coupon has id 0.
                                if(coupon.getId()==addQuanCache.getCouponId()){
                                    coupon.setChecked(true);
                                }
                            }
                            coupons.clear();
                            coupons.addAll(bean.getList());
                            couponAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int status) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Unregistering stops the crop listener singleton from calling back into, or holding, this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnCropListener.getInstance().unRegister(this);
    }

    /**
     * Opens the gallery in single-pick mode with a fixed crop ratio. The main image crops at 640
     * by 320 (2:1), and food and environment images at 640 by 427. The choice depends on
     * currentCrop, so callers must set it first.
     */
    private void toPhoto(int requestCode) {
        int crop_height = 320;
        if (currentCrop != FOR_MAIN) {
            crop_height = 427;
        }
        // The result is handled in onCropFinish through the listener registered in initView, not
        // in this subscriber.
        RxGalleryFinal.with(this)
                .image()
                .radio()
                .cropAspectRatioOptions(0, new AspectRatio("", 640, crop_height))
                .crop()
                .cropAllowedGestures(1, 2, 3)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {

                    }
                })
                .openGallery();
    }


    /**
     * Receives every finished crop from the listener singleton. The gallery is cleared first so
     * the next submit re-uploads, then the file goes to the target chosen by currentCrop.
     */
    @Override
    public void onCropFinish(Activity activity, String resultPath) {
        addQuanCache.setGallery(null);
        // The listener is shared, so results meant for another activity are ignored.
        if (this == activity) {
            switch (currentCrop) {
                case FOR_MAIN:
                    // The URL is cleared together with the path, so upload() treats the main image
                    // as not yet uploaded.
                    civMainImg.setImgPath(resultPath);
                    civMainImg.setImgUrl(null);
                    addQuanCache.setMainImg(resultPath);
                    addQuanCache.setFirstUrl(null);
                    break;
                case FOR_FOOD:
                    addQuanCache.getFoodImgs().add(resultPath);
                    foodImgAdapter.notifyDataSetChanged();
                    break;
                case FOR_ENVIORMENT:
                    addQuanCache.getEvmImgs().add(resultPath);
                    foodEvmAdapter.notifyDataSetChanged();
                    break;
            }
            cache();
        }
    }

    /**
     * The adapter passes its current rule list, which replaces the draft's list before it is
     * persisted.
     */
    @Override
    public void onRuleChanged(ArrayList<RulesBean.RuleBean> rules) {
        addQuanCache.setRules(rules);
        cache();
    }

    /**
     * Only cbUsed is registered with this listener, and its state is stored as the draft's
     * isAlwaysUsed flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton == cbUsed) {
            addQuanCache.setAlwaysUsed(b);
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
                double last = Double.parseDouble(etPriceVip.getText().toString()) - addQuanCache.getCouponMonney();
                tvLastPrice.setText("¥ " + last);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the coupon choice and recomputes the coupon money from checkedList. Only entries
     * still flagged as checked are counted.
     */
    @Override
    public void onChanged(ArrayList<DiscountCoupons.DiscountCoupon> checkedList, boolean isMore, boolean isChecked, DiscountCoupons.DiscountCoupon coupon, ArrayList<DiscountCoupons.DiscountCoupon> all) {
        // In single-choice mode the given coupon becomes the selection, and a null coupon clears
        // it to id 0 and an empty title. In multi-choice mode the stored id and title stay
        // unchanged.
        if (!isMore) {
            if (coupon != null) {
                addQuanCache.setCouponId(coupon.getId());
                addQuanCache.setCouponTitle(coupon.getTitle());
            } else {
                addQuanCache.setCouponId(0);
                addQuanCache.setCouponTitle("");
            }
        }
        // Example: checked coupons worth 10 and 5 with a VIP price of 50 give couponMonney 15, and
        // showLastPrice shows "¥ 35.0".
        double monney = 0;
        for (DiscountCoupons.DiscountCoupon coupon1 : checkedList) {
            if (coupon1.isChecked()) {
                monney += coupon1.getMoney();
            }
        }
        addQuanCache.setCouponMonney(monney);
        showLastPrice();
        cache();
    }

    @Override
    public void onCancel(ArrayList<DiscountCoupons.DiscountCoupon> all, boolean isMore) {

    }
}
