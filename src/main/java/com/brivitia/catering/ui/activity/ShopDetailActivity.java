/*
 * Shows one shop's detail screen: it works out the store id and user position from intent extras,
 * sends several presenter requests and fills the views from the ShopDetailView callbacks. initView
 * must run first, because it sets storeId, lat, lon and shopParams, and later requests and the
 * return from the collection list reuse them. onGetShopDetail caches the detail bean, the share
 * code and the card state that the click handlers read later. Sharing runs from the shareImg click
 * to getShareInfo, then onShareInfoOk, then the share dialog. The dialog's save path draws a view
 * into a bitmap, writes it on a worker thread and registers it through the handler.
 */
package com.brivitia.catering.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.kf5.sdk.system.ui.ImageActivity;
import com.brivitia.catering.R;
import com.brivitia.catering.adapter.RecomendShopAdapter;
import com.brivitia.catering.adapter.ShopDetailImgAdapter;
import com.brivitia.catering.adapter.ShopRecommendAdapter;
import com.brivitia.catering.arouterInter.CreatMapInter;
import com.brivitia.catering.arouterInter.IShare;
import com.brivitia.catering.base.BaseMVPActivity;
import com.brivitia.catering.dialog.CardHintDialog;
import com.brivitia.catering.dialog.ShareHintDialog;
import com.brivitia.catering.dialog.VIPHintDialog;
import com.brivitia.catering.model.RecommendMode;
import com.brivitia.catering.model.RecommendShopBean;
import com.brivitia.catering.model.ShareInfoModel;
import com.brivitia.catering.model.ShopCardModel;
import com.brivitia.catering.model.ShopDetailBean;
import com.brivitia.catering.model.ShopRecommendBean;
import com.brivitia.catering.model.UserIdentityBean;
import com.brivitia.catering.presenter.ShopDetailPresenter;
import com.brivitia.catering.util.ToastUtil;
import com.brivitia.catering.view.ShopDetailView;
import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.util.BtnUtils;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.NumberUtil;
import com.brivitia.commonlibrary.util.StringUtils;
import com.brivitia.commonlibrary.widget.toprightmenu.MenuItem;
import com.brivitia.commonlibrary.widget.toprightmenu.TopRightMenu;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：店铺详情
 */
@Route(path = "/catering/ShopDetailActivity")
public class ShopDetailActivity extends BaseMVPActivity<ShopDetailPresenter> implements ShopDetailView,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView ivBack;
    private ImageView ivMore;
    private RelativeLayout rlShare;
    private ImageView ivShare;
    private TextView tvDiscount;
    private TextView tvTime;
    private RecyclerView rvImg;
    private TextView tvAddress;
    private ImageView ivPhone;
    private TagFlowLayout tflTag;
    private RecyclerView rvRecommend;
    private RecyclerView rvCoupon;
    private RecyclerView rvExplain;
    private RecyclerView rvShop;
    /**
     * Overwritten in initView before any request is built, so requests see the resolved id rather
     * than this default.
     */
    private String storeId = "0";
    /**
     * Replaced by the detail response's brand id; the merchant-report menu entry sends it, so it
     * sends "0" if tapped before the detail arrives.
     */
    private String brandId = "0";
    private RecyclerView rvSoftHint;
    private TextView tvKefu;
    private CheckBox cbCollect;
    private LinearLayout llPay;
    private TextView tvShopName;
    private TextView tvMemberShop;
    private TextView tvChainShop;
    private TextView tvDescreption;
    private TextView tvDiscountPay;
    private ShopDetailImgAdapter shopDetailImgAdapter;
    private ShopRecommendAdapter shopRecommendAdapter;
    private ArrayList<String> imgs;
    /**
     * Store discount from the detail bean, forwarded to VipVerifyActivity; separate from the local
     * StringBuilder also named discount in onGetShopDetail.
     */
    private double discount;     //折扣
    private String name;         //店铺名称
    private String address;      //店铺地址
    /**
     * Mirrors the server's collected state; the collect toggle sends its inverse as the new value
     * and onChangeCollection updates it from the result.
     */
    private boolean flag;
    private ArrayList<ShopRecommendBean.RecordsBean> recomends;
    /**
     * User position used for distance-based requests and passed to the screens opened from here; 0
     * until initView resolves it.
     */
    private double lon = 0;
    private double lat = 0;
    private LinearLayout llSeeMore_rv;
    private TextView tvUnfold;
    private Button shareImg;
    private TopRightMenu mTopRightMenu;
    private boolean isVIP = false;
    private TextView tvRecomendHint;
    private TextView recommendText;  //商家推荐
    private RelativeLayout certificateLayout;
    private TextView certificatePrice;
    private TextView certificateDesc;
    private TextView efficaciousText;
    private LinearLayout tempCarLayout;
    private Button oprationBtn;
    /**
     * Set from the detail bean and forced to 1 after a successful claim; oprationBtn shows the
     * card when it is 1 and claims one otherwise.
     */
    private int checkGet;  //0表示未领取，1表示领取了
    private int oprationType;
    /**
     * Card shown in the card dialog and serialized to VipVerifyActivity; comes from the detail
     * bean's vip field or from a fresh claim.
     */
    private ShopCardModel cuModel;
    private LinearLayout llAptitude;   //资质
    private LinearLayout llChainShop;  //连锁店展示
    private LinearLayout ll_businessLicense;
    private TextView tv_businessLicense;
    private ImageView ivUnfold;    //折叠箭头
    private String city, district;
    private ArrayList<RecommendShopBean> recommendShopBeans;
    private RecomendShopAdapter shopAdapter;
    /**
     * The shop's own coordinates from the detail bean, handed to the map jump; separate from lat
     * and lon, which hold the user's position.
     */
    private double shopLat;
    private double shopln;
    /**
     * Shared by the detail, tag and recommended-shop requests, and reused to reload the detail
     * when returning from the collection list.
     */
    private HashMap<String, String> shopParams;
    /**
     * Fallback values filled by the generated injector; initView uses them only when the plain
     * storeId extra is null, empty or "0".
     */
    @Autowired
    double lat1;
    @Autowired
    double lng1;
    @Autowired
    String storeId1;
    @Autowired
    String city1;
    @Autowired
    String district1;
    //webview传递过来的值
    @Autowired
    String webStoreId;
    @Autowired
    double webLat;
    @Autowired
    double webLng;
    @Autowired
    String webCity;

    /**
     * Default reminders followed by the shop's roles, shown in rvSoftHint.
     */
    private ArrayList<String> hintList = new ArrayList<>();  //提示列表
    /**
     * Default verify tips followed by the same roles, passed on to VipVerifyActivity.
     */
    private ArrayList<String> hintVerifyList = new ArrayList<>();  //验证提示

    /**
     * Last detail response; shareMethod returns early while it is still null.
     */
    private ShopDetailBean curDetailBean;
    /**
     * Needed to request share info; a null or empty value blocks sharing with a warning toast.
     */
    private String shareDishCode;
    /**
     * Picture URL from the share-info response; used both as the QR image and as the text copied
     * to the clipboard.
     */
    private String qCodeStr;
    private String shareImgUrl;

    @Override
    protected ShopDetailPresenter createPresenter() {
        return new ShopDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    public void initView() {
        // Must run before the reads below, because the @Autowired fields are only filled by this
        // call.
        ARouter.getInstance().inject(this);
        // First source: plain extras, as this activity sends them when it opens another shop;
        // missing doubles become 0.
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lng", 0);
        storeId = getIntent().getStringExtra("storeId");
        city = getIntent().getStringExtra("city");
        district = getIntent().getStringExtra("district");

        // Example: no storeId extra (null) but storeId1 = "42" routed in, so all five values
        // switch to the routed ones; with storeId "17" the routed values are ignored even if
        // present.
        if (storeId == null || "".equals(storeId) || "0".equals(storeId)) {
            lat = lat1;
            lon = lng1;
            storeId = storeId1;
            city = city1;
            district = district1;
        }

        //webview传入的值优先
        if (webLat != 0) {
            lat = webLat;
        }
        if (webLng != 0) {
            lon = webLng;
        }
        if (StringUtils.isNotEmpty(webStoreId)) {
            storeId = webStoreId;
        }

        if (StringUtils.isNotEmpty(webCity)) {
            city = webCity;
        }

        ivBack = findViewById(R.id.ivBack);
        ivMore = findViewById(R.id.ivMore);
        rlShare = findViewById(R.id.rlShare);
        ivShare = findViewById(R.id.ivShare);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvTime = findViewById(R.id.tvTime);
        rvImg = findViewById(R.id.rvImg);
        tvAddress = findViewById(R.id.tvAddress);
        ivPhone = findViewById(R.id.ivPhone);
        tflTag = findViewById(R.id.tflTag);
        rvRecommend = findViewById(R.id.rvRecommend);
        rvCoupon = findViewById(R.id.rvCoupon);
        rvExplain = findViewById(R.id.rvExplain);
        llChainShop = findViewById(R.id.llChainShop);
        llAptitude = findViewById(R.id.llAptitude);
        llSeeMore_rv = findViewById(R.id.llSeeMore);
        ll_businessLicense = findViewById(R.id.ll_businessLicense);
        rvShop = findViewById(R.id.rvShop);
        rvSoftHint = findViewById(R.id.rvSoftHint);
        tvKefu = findViewById(R.id.tvKefu);
        cbCollect = findViewById(R.id.cbCollect);
        llPay = findViewById(R.id.llPay);
        tvShopName = findViewById(R.id.tvShopName);
        tvMemberShop = findViewById(R.id.tvMemberShop);
        tvChainShop = findViewById(R.id.tvChainShop);
        tvDescreption = findViewById(R.id.tvDescreption);
        tvDiscountPay = findViewById(R.id.tvDiscountPay);
        tvUnfold = findViewById(R.id.tvUnfold);
        tvRecomendHint = findViewById(R.id.tvRecomendHint);
        ivUnfold = findViewById(R.id.ivUnfold);
        shareImg = findViewById(R.id.shareImg);
        recommendText = findViewById(R.id.recommendText);
        certificateLayout = findViewById(R.id.certificateLayout);
        certificatePrice = findViewById(R.id.certificatePrice);
        certificateDesc = findViewById(R.id.certificateDesc);
        efficaciousText = findViewById(R.id.efficaciousText);
        tv_businessLicense = findViewById(R.id.tv_businessLicense);
        oprationBtn = findViewById(R.id.oprationBtn);
        tempCarLayout = findViewById(R.id.tempCarLayout);


        // Each of these clicks goes to onClick, which branches on the view id.
        tvAddress.setOnClickListener(this);
        oprationBtn.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        tvKefu.setOnClickListener(this);
        llPay.setOnClickListener(this);
        tv_businessLicense.setOnClickListener(this);
        cbCollect.setOnClickListener(this);
        llSeeMore_rv.setOnClickListener(this);
        ll_businessLicense.setOnClickListener(this);
        cbCollect.setOnClickListener(this);
        shareImg.setOnClickListener(this);

        //店铺图片
        imgs = new ArrayList<>();
        // The adapter holds the same imgs list, so onGetShopDetail refills imgs in place and only
        // has to call notifyDataSetChanged.
        shopDetailImgAdapter = new ShopDetailImgAdapter(R.layout.item_shop_img, imgs);
        rvImg.setAdapter(shopDetailImgAdapter);
        rvImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        shopDetailImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the full-screen viewer at the tapped index with the whole current image
                // list.
                Intent intentImage = new Intent(context, ImageActivity.class);
                intentImage.putExtra("image_index", position);
                intentImage.putExtra("hideIndicater", "1");
                intentImage.putStringArrayListExtra("image_urls", imgs);
                startActivity(intentImage);
            }
        });

        //店长推荐
        recomends = new ArrayList<>();
        // Same shared-list pattern: onGetShopRecommend clears and refills recomends, then
        // notifies.
        shopRecommendAdapter = new ShopRecommendAdapter(R.layout.item_shop_recomend, recomends);
        rvRecommend.setAdapter(shopRecommendAdapter);
        rvRecommend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off so the list moves with the outer page instead of scrolling on
        // its own.
        rvRecommend.setHasFixedSize(true);
        rvRecommend.setNestedScrollingEnabled(false);

        //店铺详情
        shopParams = new HashMap<>();
        shopParams.put("storeId", storeId);
        shopParams.put("lon", String.valueOf(lon));
        shopParams.put("lat", String.valueOf(lat));
        // The loading indicator is shared by the requests below; whichever response callback
        // arrives first hides it.
        showLoading();
        presenter.getShopDetail(shopParams);

        //店铺标签
        presenter.getShopTag(shopParams);

        //推荐商家
        presenter.getRecommendShop(shopParams);

        //店长推荐
        Map<String, String> shopRecommendParam = new HashMap<>();
        shopRecommendParam.put("storeId", storeId);
        shopRecommendParam.put("lon", String.valueOf(lon));
        shopRecommendParam.put("lat", String.valueOf(lat));
        shopRecommendParam.put("current", "1");
        shopRecommendParam.put("size", "10");
        presenter.getShopRecommend(shopRecommendParam);

        //推荐语
        Map<String, String> storeRecommendParems = new HashMap<>();
        storeRecommendParems.put("storeId", storeId);
        presenter.storeRecommend(storeRecommendParems, "http://api.catering.example/Otherinfo/creators.html");


        //推荐商家
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvShop.setLayoutManager(layoutManager);
        recommendShopBeans = new ArrayList<>();
        // The adapter gets this activity as a third argument; its rows open another detail page
        // that carries over this screen's lat, lon, city and district.
        shopAdapter = new RecomendShopAdapter(R.layout.shop_item, recommendShopBeans, this);
        rvShop.setAdapter(shopAdapter);
        rvShop.setHasFixedSize(true);
        rvShop.setNestedScrollingEnabled(false);


    }


    /**
     * Requests the store's verify count; the answer arrives in loadVerifyCountOk, which shows the
     * card row only for a positive value.
     */
    private void getVerifyCount() {
        Map<String, String> params = new HashMap<>();
        params.put("storeId", storeId);
        presenter.loadShopVerifyCount(params);
    }

    /**
     * Claims the store's card; it does nothing when storeId is null or empty, and the outcome
     * arrives in receiveVerifyCardOk or receiveVerifyCardFail.
     */
    private void receiveCard() {
        if (storeId == null || "".equals(storeId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("storeId", storeId);
        presenter.receiveCard(params);
    }


    /**
     * Fills the header, discount line, hours, address, images and badges from the detail response.
     * It caches the values the click handlers need, then asks for VIP status and, if the card is
     * not yet claimed, the verify count.
     */
    @Override
    public void onGetShopDetail(ShopDetailBean bean) {
        hideLoading();
        this.curDetailBean = bean;

        StringUtils.isNotEmpty(bean.getBusinessLicense());

        // Both lists are cleared before refilling, so a reload after the collection screen does
        // not duplicate entries.
        hintList.clear();
        hintList.addAll(bean.getDefaultReminder());
        if (bean.getRoles() != null && bean.getRoles().size() > 0) {
            hintList.addAll(bean.getRoles());
        }

        hintVerifyList.clear();
        hintVerifyList.addAll(bean.getDefaultVerifyTips());
        if (bean.getRoles() != null && bean.getRoles().size() > 0) {
            hintVerifyList.addAll(bean.getRoles());
        }

        // A new adapter is attached on each detail response, bound to hintList, which now holds
        // the defaults followed by the roles.
        rvSoftHint.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        UniversalAdapter hintAdapter = new UniversalAdapter<String>(this, hintList, R.layout.item_hint) {
            @Override
            public void convert(ViewHolder holder, String s) {
                holder.getTextView(R.id.hint_text).setText(String.valueOf(s));
            }
        };
        rvSoftHint.setAdapter(hintAdapter);
        rvSoftHint.setHasFixedSize(true);
        rvSoftHint.setNestedScrollingEnabled(false);

        tvShopName.setText(bean.getName());

        //限时折扣
        float tempDiscount = bean.getTempDiscount();
        int tempDiscountType = bean.getTempDiscountType();
        //折扣
        brandId = bean.getBrandId();
        shareDishCode = bean.getShareDishCode();
        StringBuilder discount = new StringBuilder();
        // An average below 1 shows the actual-spend note instead of a number; for example 58 gives
        // the currency sign, 58 and the per-person suffix.
        if (bean.getPersonAvg() < 1) {
            discount.append("人均消费以实际消费为准   ");
        } else {
            discount.append(getString(R.string.RMB));
            discount.append(bean.getPersonAvg());
            discount.append("/人   ");
        }
        // A timed discount counts only when strictly between 0 and 10; otherwise the regular store
        // discount is shown if positive. Example: temp 8.5 gives the timed text with 8.5 passed
        // through formatPriceInt, while temp 0 with store 9 gives the whole-store or partial-store
        // text with 9.
        if (tempDiscount <= 0 || tempDiscount >= 10) {
            if (bean.getStoreDiscount() > 0) {
                if (bean.getDiscountType() == 0) {
                    discount.append("整店商品");
                } else {
                    discount.append("部分商品");
                }
                discount.append(bean.getStoreDiscount());
                discount.append("折");
            }
        } else {
            if (tempDiscountType == 0) {
                discount.append("整店商品限时");
            } else {
                discount.append("部分商品限时");
            }
            discount.append("折扣");
            discount.append(NumberUtil.formatPriceInt(tempDiscount));
            discount.append("折");
        }
        tvDiscount.setText(discount);
        //营业时间
        StringBuilder openInfo = new StringBuilder();
        if (bean.isOpenStatus()) {
            openInfo.append("营业中   ");
        } else {
            openInfo.append("暂停营业   ");
        }
        openInfo.append(bean.getOpenDays()).append("   ");
        openInfo.append(bean.getOpenHours());
        tvTime.setText(openInfo);
        //地址
        String openAddress;
        // Below 500 the raw distance is shown in metres; otherwise it is divided by 1000 and
        // passed to doubleToUp, so 1234 becomes doubleToUp(1.234) followed by km.
        if (bean.getDistance() < 500) {
            openAddress = bean.getDistance() + "m";
        } else {
            openAddress = NumberUtil.doubleToUp(bean.getDistance() / 1000.0) + "km";
        }
        // The address and a grey distance suffix are parsed together by Html.fromHtml, so the
        // address text is also read as HTML.
        Spanned span = Html.fromHtml(bean.getAddress() + "<font color=\"#B9B9B9\">" + "  " + "| 距您" + openAddress + "</font>");
        tvAddress.setText(span);
        if (StringUtils.isNotEmpty(bean.getPreferentialNote())) {
            tvDescreption.setText(" · " + bean.getPreferentialNote());
        }
        //电话
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentPhone = new Intent(Intent.ACTION_DIAL);
                Uri uri = Uri.parse("tel:" + bean.getContactPhone());
                intentPhone.setData(uri);
                startActivity(intentPhone);
            }
        });
        //折扣 优惠
        if (bean.getTempDiscount() <= 0 || bean.getTempDiscount() >= 10) {
            if (bean.getStoreDiscount() <= 0) {
                tvDiscountPay.setText("套餐、代金券");
            } else {
                tvDiscountPay.setText("黑金立享" + bean.getStoreDiscount() + "折");
            }
        } else {
            tvDiscountPay.setText("黑金限时" + bean.getTempDiscount() + "折");
        }
        //图片
        imgs.clear();
        if (bean.getImg() != null && bean.getImg().size() > 0) {
            imgs.addAll(bean.getImg());
        } else {
            imgs.add(bean.getBrandLogo());
        }
        shopDetailImgAdapter.notifyDataSetChanged();

        this.discount = bean.getStoreDiscount();
        name = bean.getName();
        address = bean.getAddress();
        // flag tracks the server state and is the value that the collect click inverts.
        cbCollect.setChecked(bean.isFlag());
        flag = bean.isFlag();
        if (bean.getMember() == 1) {
            tvMemberShop.setVisibility(View.VISIBLE);
        } else {
            tvMemberShop.setVisibility(View.GONE);
        }
        // Brand type 1 shows the chain label; type 2 and any other value hide it.
        if (bean.getBrandType() == 1) {
            tvChainShop.setVisibility(View.VISIBLE);
            tvChainShop.setText(new String("连锁店"));
        } else if (bean.getBrandType() == 2) {
            tvChainShop.setVisibility(View.GONE);
            tvChainShop.setText(new String("自营店"));
        } else {
            tvChainShop.setVisibility(View.GONE);
        }

        // VIP status is fetched on each detail load; until onGetUserVIP runs, isVIP stays false
        // and the pay row opens the VIP hint dialog.
        presenter.userIsVIP();

        if (bean != null) {
            checkGet = bean.getCheckGet();
            cuModel = bean.getVip();
            if (cuModel != null) {
                // The timed discount is copied onto the card model, so the model passed to the
                // card dialog and to VipVerifyActivity carries it.
                cuModel.setTempDiscount(tempDiscount);
            }
            shopLat = bean.getLatitude();
            shopln = bean.getLongitude();
        }
        // A claimed card shows the view button at once; otherwise the card row's visibility waits
        // for the verify-count response.
        if (1 == checkGet) {
            //已经领取就显示查看
            tempCarLayout.setVisibility(View.VISIBLE);
            certificateLayout.setBackgroundResource(R.drawable.certificate_receive_shape);
            oprationBtn.setText("查看");
        } else {
            if (storeId != null && !"".equals(storeId)) {
                getVerifyCount();
            }
        }

    }

    @Override
    public void onGetUserVIP(UserIdentityBean entity) {
        // Only is_ck equal to 1 counts as VIP; any other value turns it off.
        this.isVIP = entity.getIs_ck() == 1 ? true : false;
        hideLoading();
    }

    @Override
    public void onGetShopTag(List<String> tagList) {
        hideLoading();
        tflTag.setAdapter(new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is inflated against tflTag without attaching, so the flow layout adds
                // and places it itself.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_shop_tag_text, tflTag, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    @Override
    public void onGetShopRecommend(ShopRecommendBean bean) {
        hideLoading();
        // The list is replaced, not appended, so it holds only the requested first page.
        recomends.clear();
        recomends.addAll(bean.getRecords());
        // More than two entries shows the see-more toggle; three records show it, two hide it.
        if (recomends.size() > 2) {
            llSeeMore_rv.setVisibility(View.VISIBLE);
        } else {
            llSeeMore_rv.setVisibility(View.GONE);

        }
        shopRecommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetRecommendShop(List<RecommendShopBean> recommendShopBeans) {
        hideLoading();
        // The parameter shadows the field of the same name, so the field is reached through this.
        this.recommendShopBeans.clear();
        this.recommendShopBeans.addAll(recommendShopBeans);
        // An empty result hides the heading; the row click listener is installed only when rows
        // exist.
        if (this.recommendShopBeans.size() == 0) {
            tvRecomendHint.setVisibility(View.GONE);
        } else {
            tvRecomendHint.setVisibility(View.VISIBLE);
            shopAdapter.notifyDataSetChanged();
            shopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens another instance of this screen through plain extras, which initView
                    // reads first, and carries over the current user position and region.
                    RecommendShopBean bean = ShopDetailActivity.this.recommendShopBeans.get(position);
                    Intent intentDetail = new Intent(ShopDetailActivity.this, ShopDetailActivity.class);
                    intentDetail.putExtra("storeId", bean.getId());
                    intentDetail.putExtra("lat", lat);
                    intentDetail.putExtra("lng", lon);
                    intentDetail.putExtra("district", district);
                    intentDetail.putExtra("city", city);

                    startActivity(intentDetail);
                }
            });
        }
    }

    @Override
    public void onGetShopDetailFailed(String str) {
        hideLoading();
    }

    @Override
    public void onChangeCollection(Integer number) {
        // 0 means now uncollected and 1 collected; any other value leaves the box and flag
        // unchanged.
        if (number == 0) {
            cbCollect.setChecked(false);
            flag = false;
            ToastUtil.success(context, "取消收藏");
        } else if (number == 1) {
            cbCollect.setChecked(true);
            flag = true;
            ToastUtil.success(context, "收藏成功");
        }
    }

    @Override
    public void onShareInfoOk(ShareInfoModel info) {
        hideLoading();
        this.qCodeStr = info.getPic_url();

        // Sharing goes ahead only when the response carries a picture URL, which becomes the QR
        // image and the copy text.
        if (qCodeStr == null || "".equals(qCodeStr)) {
            Toasty.warning(context, "此门店暂时无法进行分享").show();
            return;
        }

        shareMethod();
    }


    @Override
    public void onLoadShareInfoFail(String msg) {
        hideLoading();
        Toasty.error(context, "" + msg).show();
    }


    @Override
    public void loadVerifyCountOk(Integer cardId) {
        hideLoading();
        // Null, zero or negative hides the card row; a value of 3, for example, shows it.
        if(cardId == null || cardId == 0 || cardId < 0){
            tempCarLayout.setVisibility(View.GONE);
        } else {
            tempCarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadVerifyCountFail(String msg) {
        hideLoading();
        ToastUtil.warning(context, msg);
    }

    @Override
    public void receiveVerifyCardOk(ShopCardModel cardModel) {
        hideLoading();

        // A null model counts as a failed claim and leaves checkGet and cuModel as they were.
        if (cardModel == null) {
            ToastUtil.error(context, "领取失败!");
            return;
        }

        // A successful claim marks the card as taken and shows it at once, so the next button tap
        // opens the dialog instead of claiming again.
        cuModel = cardModel;
        checkGet = 1;
        showCardInfo(cuModel);
        certificateLayout.setBackgroundResource(R.drawable.certificate_receive_shape);


    }

    private void showCardInfo(ShopCardModel cardModel) {
        // A null model is ignored, for example when the view button is tapped before any card is
        // known.
        if (cardModel != null) {
            CardHintDialog cardHintDialog = new CardHintDialog(this);

            cardHintDialog.initDate(cardModel);
            cardHintDialog.show();
        }
    }

    @Override
    public void receiveVerifyCardFail(String msg) {
        hideLoading();

    }

    @Override
    public void storeRecommentdOk(RecommendMode mode) {
        hideLoading();
        if (mode == null) {
            return;
        }
        String user_name = mode.getUser_name();
        // A missing or empty user name hides the recommender line; otherwise the name is formatted
        // into the delicious_food_try_man string.
        if (user_name == null || "".equals(user_name)) {
            recommendText.setVisibility(View.GONE);

        } else {
            recommendText.setVisibility(View.VISIBLE);
            recommendText.setText(getString(R.string.delicious_food_try_man, user_name));
        }


    }


    @Override
    public void storeRecommentdFail(String errorMsg) {
        hideLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvAddress) {
            CreatMapInter mapInter = (CreatMapInter) ARouter.getInstance()
                    .build("/quma/CreatingMapImpl")
                    .navigation();
            // The map implementation is looked up through the router at click time and gets
            // shopLat and shopln, which stay 0.0 until the detail response arrives.
            mapInter.toJumpMap(this, address, shopLat + "", shopln + "");
        } else if (id == R.id.oprationBtn) {
            // checkGet decides between showing the claimed card and claiming a new one.
            if (checkGet == 1) {
                showCardInfo(cuModel);
            } else {
                receiveCard();
            }
        } else if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivMore) {
            showPop();
        } else if (id == R.id.tvKefu) {
            ARouter.getInstance().build("/quma/CustomeServiceAty").navigation();
        } else if (id == R.id.llPay) {
            // Non-VIP users get the hint dialog; VIP users open VipVerifyActivity with the store
            // data, the verify tips and the card model as a Serializable extra.
            if (isVIP) {
                Intent intentPay = new Intent(this, VipVerifyActivity.class);
                intentPay.putExtra("storeId", storeId);
                intentPay.putExtra("discount", discount);
                intentPay.putStringArrayListExtra("hintVerifyList", hintVerifyList);

                intentPay.putExtra("name", name);
                intentPay.putExtra("address", address);
                intentPay.putExtra("lat", lat);
                intentPay.putExtra("lng", lon);
                intentPay.putExtra("district", district);
                intentPay.putExtra("city", city);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardModel", cuModel);
                intentPay.putExtras(bundle);
                startActivity(intentPay);
            } else {
                VIPHintDialog vipHintDialog = new VIPHintDialog(this);
                vipHintDialog.show();

            }
        } else if (id == R.id.llSeeMore) {
            // Flips the adapter's fold state and updates the label and arrow to match.
            if (shopRecommendAdapter.isUnfold()) {
                shopRecommendAdapter.setUnfold(false);
                tvUnfold.setText("点击查看更多");
                ivUnfold.setImageResource(R.mipmap.icon_arrow_down_gray);
            } else {
                shopRecommendAdapter.setUnfold(true);
                tvUnfold.setText("收起");
                ivUnfold.setImageResource(R.mipmap.icon_arrow_up_gray);
            }
        } else if (id == R.id.tv_businessLicense || id == R.id.ll_businessLicense) {
            Intent intent = new Intent(this, StoreQualificationActivity.class);
            intent.putExtra("storeId", storeId);
            startActivity(intent);
        } else if (id == R.id.cbCollect) {
            Map<String, String> params = new HashMap<>();
            params.put("storeId", storeId);
            // Sends the inverse of the current state as text: flag true sends "false", flag false
            // sends "true".
            params.put("flag", flag ? "" + false : "" + true);
            presenter.changeCollection(params);
        } else if (id == R.id.shareImg) {
            //分享按钮
            if (BtnUtils.isFastDoubleClick()) {
                return;
            }

            if (shareDishCode == null || "".equals(shareDishCode)) {
                Toasty.warning(context, "该门店暂时不能正常进行分享").show();
                return;
            }
            Map<String, String> shareParams = new HashMap<>();
            shareParams.put("shareDishCode", shareDishCode);
            presenter.getShareInfo(shareParams);
        }

    }

    /**
     * Builds and shows the share dialog from the cached detail bean, the user's avatar and name
     * from CommomUtil, and qCodeStr. The dialog's callbacks then handle saving, copying and
     * sending.
     */
    private void shareMethod() {

        if (curDetailBean == null) {
            return;
        }
        String img = CommomUtil.getImg(context);
        String name = CommomUtil.getName(context);

        // The first shop image is preferred, with the brand logo as the fallback, as in the
        // gallery.
        String shopImg = null;
        if (curDetailBean != null) {
            List<String> imgList = curDetailBean.getImg();
            if (imgList != null && imgList.size() > 0) {
                shopImg = imgList.get(0);
            } else {
                shopImg = curDetailBean.getBrandLogo();
            }
        }
        //分享弹窗
        ShareHintDialog shareHintDialog = new ShareHintDialog(context);
        shareHintDialog.show();
        shareHintDialog.setPhotoImg(img);
        shareHintDialog.setRemcommendText(name + "向你推荐门店");
        //推荐的商家图片url
        shareHintDialog.setShopImg(shopImg);
        shareHintDialog.setShopNameText(curDetailBean.getBrandName());
        shareHintDialog.setAddressText(curDetailBean.getAddress());
        shareHintDialog.setDiscountText(curDetailBean.getTempDiscount(), curDetailBean.getStoreDiscount());
        //二维码分享码
        shareHintDialog.setqCodeImg(qCodeStr);
        shareHintDialog.setSavePicListener(new ShareHintDialog.SavePicListener() {
            @Override
            public void saveCallBack(View view) {
                // Saving needs camera, read-storage and write-storage grants; the bitmap is drawn
                // and saved only when all are granted, and a partial grant does nothing.
                XXPermissions.with(ShopDetailActivity.this)
                        // 申请权限
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                if (all) {
                                    showLoading("保存中....");
                                    // Drawing happens here on the calling thread; only the file
                                    // write moves to a worker thread inside saveMyBitmap.
                                    Bitmap bitmap = createViewBitmap(view);
                                    if (bitmap != null) {
                                        saveMyBitmap("shareImg", bitmap);
                                    }

                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                Toasty.warning(context, "请开启存储权限").show();
                            }
                        });

            }

            @Override
            public void copyCallBack() {
                // Copies the QR picture URL as plain text.
                copyTextToClipboard(qCodeStr);
            }

            @Override
            public void shareCallBack(View view) {
                // The bitmap is taken before dismiss, so the view is still showing when it is
                // drawn.
                Bitmap bitmap = createViewBitmap(view);
                if(bitmap == null){
                    Toasty.error(context, "分享失败").show();
                    return;
                }
                //分享店铺信息
                shareShopInfo(bitmap);
                shareHintDialog.dismiss();
            }
        });
    }

    /**
     * Builds a new menu on each tap; the order of its four entries matches the switch positions
     * below.
     */
    private void showPop() {
        mTopRightMenu = new TopRightMenu(this);
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(R.mipmap.icon_white_index, "首页"));
        menuItems.add(new MenuItem(R.mipmap.icon_white_collection, "我的收藏"));
        menuItems.add(new MenuItem(R.mipmap.icon_white_report, "商户报错"));
        menuItems.add(new MenuItem(R.mipmap.icon_white_report, "举报商家"));
        mTopRightMenu
                .setHeight(450)
                .setWidth(380)
                .showIcon(true)
                .dimBackground(true)
                .needAnimationStyle(true)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(menuItems)
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        // Positions follow menuItems order: 0 home, 1 collections, 2 shop report
                        // with the store id and flag false, 3 merchant report with the brand id
                        // and flag true.
                        switch (position) {
                            case 0:
                                ARouter.getInstance().build("/quma/MainActivity").navigation();
                                break;
                            case 1:
                                Intent intent = new Intent(ShopDetailActivity.this, CollectionActivity.class);
                                intent.putExtra("lat", lat);
                                intent.putExtra("lng", lon);
                                intent.putExtra("district", district);
                                intent.putExtra("city", city);
                                // Request code 1 makes onActivityResult reload the detail on
                                // return, so a collection change made there shows in the box here.
                                startActivityForResult(intent, 1);
                                break;
                            case 2:
                                ARouter.getInstance()
                                        .build("/quma/ReportErrorAty")
                                        .withString("id", storeId)
                                        .withBoolean("flag", false)
                                        .navigation();
                                break;
                            case 3:
                                ARouter.getInstance()
                                        .build("/quma/ReportErrorAty")
                                        .withString("id", brandId)
                                        .withBoolean("flag", true)
                                        .navigation();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .showAsDropDown(ivMore, -225, 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sends the same toggle request as the cbCollect click, built from flag rather than from
        // isChecked.
        Map<String, String> params = new HashMap<>();
        params.put("storeId", storeId);
        params.put("flag", flag ? "" + false : "" + true);
        presenter.changeCollection(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the collection-list return (code 1) reloads, reusing shopParams from initView;
        // onGetShopDetail then clears and refills its lists.
        if (requestCode == 1) {
            showLoading();
            presenter.getShopDetail(shopParams);
        }
    }


    /**
     * Created with the activity's thread looper, it receives the saved file path from
     * saveMyBitmap. It registers the file with the media store, broadcasts a scan, then shows
     * success and hides the loading shown when saving began.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String path = (String) msg.obj;
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // A failed media-store insert is only logged; the scan broadcast and success toast
                // still run.
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } catch (Exception e) {
                e.printStackTrace();
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

            Toasty.success(context, "保存成功").show();
            hideLoading();
        }
    };

    /**
     * Writes the bitmap as a PNG named bitName under DCIM/Camera on external storage, on a new
     * thread, then hands the path to handler. On IOException it hides loading and shows an error
     * on the UI thread.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {


        // 首先保存图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = Environment.getExternalStorageDirectory().getPath();
                File f = new File(path + "/DCIM/Camera/" + bitName + ".png");

                try {
                    // An existing file with the same name is kept by createNewFile and then
                    // truncated by FileOutputStream, so each save of "shareImg" replaces the
                    // previous one.
                    f.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(f);
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

                    //通知Handler把图片加入相册
                    Message msg = Message.obtain();
                    msg.obj = f.getPath(); //将这个路径添加到消息里面去
                    handler.sendMessage(msg);

                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Toasty.error(context, "保存失败").show();
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * The view must already be laid out: its current width and height size the ARGB_8888 bitmap,
     * and createBitmap rejects a zero dimension.
     */
    public Bitmap createViewBitmap(View v) {

        //1. 根据控件的宽和高, 创建一个Bitmap(空的)
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        //2.创建画布, 同时指定bitmap, 将内容画在了bitmap上
        Canvas canvas = new Canvas(bitmap);

        //3. 把控件上的内容 绘制在了bitmap
        v.draw(canvas);
        return bitmap;
    }

    public void copyTextToClipboard(final String info) {
        // Posted to the UI thread so it can be called from any thread; the clip label is fixed and
        // the text is the given string.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("playerId", info));

                Toasty.success(context, "复制成功").show();
            }
        });


    }

    private void shareShopInfo(Bitmap bitmap) {
        // The share implementation is looked up through the router by path and receives the
        // rendered share-card bitmap.
        IShare shareService = (IShare) ARouter.getInstance()
                .build("/quma/ShareImpl")
                .navigation();
        shareService.shareInfo(bitmap);
    }
}
