/*
 * Runs the photo step of adding or editing a shop: each CardImagView slot shows an image as either
 * a local file path (picked or cropped, not yet uploaded) or a server URL (already stored). In
 * new-shop mode, initCache restores draft paths from ACache; in edit mode, getInfo fills the slots
 * with URLs from the passed shop bean. Next is allowed only after the contact phone is verified
 * through sendCode and ver, or when an edited shop keeps its stored phone. upload() then checks
 * the slots, sends every slot without a URL to Qiniu one file at a time, and hands off to save().
 * save() checks the text data cached by AddShopActivity and submits everything in one request. The
 * Qiniu token from getQiniuToken must have arrived before upload can start.
 */
package com.renritor.renrenhudong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;

import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.OldShopItemBean;
import com.renritor.renrenhudong.bean.PayRuleBean;
import com.renritor.renrenhudong.bean.ShopItemBean;
import com.renritor.renrenhudong.bean.StatusBean;
import com.renritor.renrenhudong.bean.UpLoadimgBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.AddShopEvent;
import com.renritor.renrenhudong.event.Qiniu;
import com.renritor.renrenhudong.event.RefreshShopListEvent;
import com.renritor.renrenhudong.listener.OnCropListener;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.FileUtils;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.LogUtils;
import com.renritor.renrenhudong.util.PhoneUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.widget.CardImagView;
import com.renritor.renrenhudong.widget.ClearEditText;
import com.renritor.renrenhudong.widget.MyToolBar;
import com.renritor.renrenhudong.widget.dialog.AddShopFinishedDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Serves as the tap listener, gallery multi-select listener, crop-finished callback and
 * image-delete callback for its own card views. The field tempView ties a tap to the gallery or
 * crop result that arrives later.
 */
public class AddShopImgActivity extends BaseAty implements CardImagView.OnCIVClickListener,
        IMultiImageCheckedListener, OnCropListener.OnCrop, CardImagView.OnImgDelete {

    private final static int RESULT_FOR_PHOTO = 8001;
    private final static int RESULT_FOR_ALBUM = 8002;
    private final static int RESULT_FOR_CROP = 8003;

    /**
     * The card tapped most recently. onCropFinish and the multi-select result write into this
     * card, so onCivClick must set it before the gallery opens. A later tap on another card
     * retargets where a pending result lands.
     */
    private CardImagView tempView = null;

    private MyToolBar myToolBar;
    /**
     * Most cards hold one image, through imgPath and imgUrl. civTeSe, civOther and civHouse hold
     * lists, through imgPaths and imgUrls, and upload and uploadImgSingle treat those three
     * differently.
     */
    private CardImagView civZhizhao, civXuke, civIdCard, civBankCard
            , civMenMian, civShouYin, civHouChu, civDating, civDatingOut
            , civTeSe, civShouQuanSHu, civOther, civHezhao, civHouse, civAccount, civIdCardRe;
    /**
     * Hidden when the cached shop type is 1 and shown otherwise. It holds the open-account image
     * slot, which upload() requires only for type 2.
     */
    private LinearLayout llKaihu;
    private Button btnNext;
    private ACache aCache;
    /**
     * The shop's text fields entered on the previous screen, read from the ACache key
     * ADD_SHOP_CACHE by getInfo or initCache. upload, save, sendCode and ver all read the phone,
     * the type and other fields from it.
     */
    private AddShopActivity.AddShopCache addShopCache;
    /**
     * Draft of local image paths, written to the ACache key ADD_SHOP_IMG_CACHE by cache() after
     * every pick, crop or delete. In edit mode it starts empty and is never read back into the
     * cards.
     */
    private AddShopImgCache addShopImgCache;
    /**
     * The shop being edited, taken from the intent. getInfo prefers it over oldShopItemBean when
     * both are present.
     */
    private ShopItemBean shopItemBean;
    private OldShopItemBean oldShopItemBean;
    /**
     * Upload token and key directory from the server. It stays null until getQiniuToken parses a
     * response, and upload() refuses to run while it is null.
     */
    private Qiniu qiniu;
    /**
     * 0 means a new shop and nonzero means editing that id. It decides whether drafts or server
     * images are loaded, and which endpoint save() calls.
     */
    private int shopId;
    private ClearEditText etVerCode;

    /**
     * While true, btnNext only shows a warning. A successful ver() clears it, and so does getInfo
     * when the stored tel equals the cached phone.
     */
    private boolean needVer = true;
    private Button btnVer, btnSend;

    private LinearLayout llVer;
    private TextView tvPhone;

    private UserInfoBean userInfoBean;

    /**
     * Mapped from the "switchZinnbalaPay" extra: "1" gives 1, "2" gives 2, and anything else or a
     * missing extra keeps 0. save() sends it as sinbaraType.
     */
    private int sinbaraType = 0;

    /**
     * Countdown started after a code is sent. It is kept in a field so that onDestroy can cancel
     * it before it touches a dead view.
     */
    private CountDownTimer sendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_shop_img);
    }

    /**
     * Binds every view field. initListener and initView both dereference these fields, so they
     * depend on this running first.
     */
    @Override
    protected void findViewById() {
        myToolBar = findViewById(R.id.myToolBar);

        civZhizhao = findViewById(R.id.civZhizhao);
        civXuke = findViewById(R.id.civXuke);
        civIdCard = findViewById(R.id.civIdCard);
        civBankCard = findViewById(R.id.civBankCard);
        civMenMian = findViewById(R.id.civMenMian);
        civShouYin = findViewById(R.id.civShouYin);
        civHouChu = findViewById(R.id.civHouChu);
        civDating = findViewById(R.id.civDating);
        civDatingOut = findViewById(R.id.civDatingOut);
        civTeSe = findViewById(R.id.civTeSe);
        civShouQuanSHu = findViewById(R.id.civShouQuanSHu);
        civOther = findViewById(R.id.civOther);
        civHezhao = findViewById(R.id.civHezhao);
        civHouse = findViewById(R.id.civHouse);
        civAccount = findViewById(R.id.civAccount);
        civIdCardRe = findViewById(R.id.civIdCardRe);
        llKaihu = findViewById(R.id.llKaihu);
        btnNext = findViewById(R.id.btnNext);
        tvPhone = findViewById(R.id.tvPhone);
        btnSend = findViewById(R.id.btnSend);
        etVerCode = findViewById(R.id.etVerCode);
        btnVer = findViewById(R.id.btnVer);
        llVer = findViewById(R.id.llVer);
    }

    @Override
    protected void initListener() {
        // Clicks from these views, and from btnNext, btnSend and btnVer below, all arrive in
        // onClick and are routed by view id.
        myToolBar.getBtnBack().setOnClickListener(this);
        myToolBar.getTvRight().setOnClickListener(this);

        // Taps on any card go to onCivClick, which picks single or multi selection and the size
        // limit.
        civZhizhao.setOnCIVClickListener(this);
        civXuke.setOnCIVClickListener(this);
        civIdCard.setOnCIVClickListener(this);
        civBankCard.setOnCIVClickListener(this);
        civMenMian.setOnCIVClickListener(this);
        civShouYin.setOnCIVClickListener(this);
        civHouChu.setOnCIVClickListener(this);
        civDating.setOnCIVClickListener(this);
        civDatingOut.setOnCIVClickListener(this);
        civTeSe.setOnCIVClickListener(this);
        civShouQuanSHu.setOnCIVClickListener(this);
        civOther.setOnCIVClickListener(this);
        civHezhao.setOnCIVClickListener(this);
        civAccount.setOnCIVClickListener(this);
        civHouse.setOnCIVClickListener(this);
        civIdCardRe.setOnCIVClickListener(this);
        btnNext.setOnClickListener(this);

        // After a card removes its image, onDelete copies the card's remaining path state into the
        // draft cache, so a reopened screen does not bring the image back.
        civZhizhao.setOnImgDelete(this);
        civXuke.setOnImgDelete(this);
        civIdCard.setOnImgDelete(this);
        civBankCard.setOnImgDelete(this);
        civMenMian.setOnImgDelete(this);
        civShouYin.setOnImgDelete(this);
        civHouChu.setOnImgDelete(this);
        civDating.setOnImgDelete(this);
        civDatingOut.setOnImgDelete(this);
        civTeSe.setOnImgDelete(this);
        civShouQuanSHu.setOnImgDelete(this);
        civOther.setOnImgDelete(this);
        civHezhao.setOnImgDelete(this);
        civHouse.setOnImgDelete(this);
        civAccount.setOnImgDelete(this);
        civIdCardRe.setOnImgDelete(this);

        btnSend.setOnClickListener(this);
        btnVer.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // A missing extra gives 0, which selects new-shop mode below.
        shopId = getIntent().getIntExtra("shopId", 0);
        shopItemBean = (ShopItemBean) getIntent().getSerializableExtra("shopItemBean");
        oldShopItemBean = (OldShopItemBean) getIntent().getSerializableExtra("oldShopItemBean");
        // The extra is read three times. A value such as "3" matches neither branch and leaves
        // sinbaraType at 0.
        if (getIntent().getStringExtra("switchZinnbalaPay") != null){
            if (getIntent().getStringExtra("switchZinnbalaPay").equals("1")) {
                this.sinbaraType = 1;
            } else if (getIntent().getStringExtra("switchZinnbalaPay").equals("2")) {
                this.sinbaraType = 2;
            }
        }
        // Edit mode shows the server's images through getInfo and starts an empty image cache, so
        // local drafts from an earlier new-shop session are not mixed in.
        if (shopId != 0) {
            aCache = ACache.get(this);
            addShopImgCache = new AddShopImgCache();
            myToolBar.setmTitle("编辑店铺");
            getInfo();
        } else {
            // A new shop always needs the phone check before Next, and its drafts are restored
            // from ACache.
            needVer = true;
            initCache();
        }
        //设置选择图片保存路径
        RxGalleryFinalApi.setImgSaveRxSDCard("quma/image/shop/");
        //设置裁剪图片路径
        RxGalleryFinalApi.setImgSaveRxCropSDCard("quma/image/shop/");
        //多选监听
        RxGalleryListener.getInstance().setMultiImageCheckedListener(this);
        //单选监听->裁剪
        RxGalleryListener.getInstance().setRadioImageCheckedListener(OnCropListener.getInstance().register(this, this));
        //允许自由裁剪
        RxGalleryFinal.with(this).cropFreeStyleCropEnabled(true);

        userInfoBean = UserUtil.getUser();
        // The token is fetched on every open. If this fails, qiniu stays null and upload() later
        // asks the user to reload.
        getQiniuToken();
        // The displayed number is the one that sendCode and ver send, so it always matches the
        // number being verified.
        tvPhone.setText(addShopCache.getPhone());
    }

    /**
     * Loads the cached text data, then fills the cards with server URLs from whichever shop bean
     * was passed. A card that holds a URL is skipped by upload() and sent as-is by save(). Finally
     * it decides needVer and whether the open-account section is shown.
     */
    private void getInfo() {
        String shopCache = aCache.getAsString("ADD_SHOP_CACHE");
        if (StringUtils.isNotEmpty(shopCache)) {
            addShopCache = GsonUtil.getInstance().buildGson().fromJson(shopCache, AddShopActivity.AddShopCache.class);
        }
        if (shopItemBean != null) {
            // setImgUrl marks each slot as already uploaded. If the user re-picks one,
            // onCropFinish clears the URL, and that slot then joins the upload queue.
            civZhizhao.setImgUrl(shopItemBean.getInfo().getBusiness());
            civXuke.setImgUrl(shopItemBean.getInfo().getHygienic());
            civIdCard.setImgUrl(shopItemBean.getInfo().getCard_on());
            civIdCardRe.setImgUrl(shopItemBean.getInfo().getCard_back());
            civBankCard.setImgUrl(shopItemBean.getInfo().getBank_img());
            civMenMian.setImgUrl(shopItemBean.getInfo().getPreview());
            civShouYin.setImgUrl(shopItemBean.getInfo().getCashier());
            civHouChu.setImgUrl(shopItemBean.getInfo().getKitchen());
            civHezhao.setImgUrl(shopItemBean.getInfo().getFace());
            // Only the first two hall images are used: index 0 goes to civDating and index 1 to
            // civDatingOut. A third entry, for example, is ignored.
            if (shopItemBean.getInfo().getSala() != null) {
                for (int i = 0; i < shopItemBean.getInfo().getSala().size(); i++) {
                    String saleUrl = shopItemBean.getInfo().getSala().get(i);
                    if (i == 0) {
                        civDating.setImgUrl(saleUrl);
                    } else if (i == 1) {
                        civDatingOut.setImgUrl(saleUrl);
                    }
                }
            }

            // The literal text "null" is treated as no authorization image, so that string never
            // becomes an image URL.
            if (StringUtils.isNotEmpty(shopItemBean.getInfo().getProxy()) && !"null".equals(shopItemBean.getInfo().getProxy())) {
                civShouQuanSHu.setImgUrl(shopItemBean.getInfo().getProxy());
            }

            if (shopItemBean.getInfo().getIndoor() != null) {
                // The cast requires the bean's list to be an ArrayList at runtime. These URLs are
                // dropped if the user picks new menu images.
                civTeSe.setImgUrls((ArrayList<String>) shopItemBean.getInfo().getIndoor());
            }

            // The stored value is one comma-separated string. For example, "a.jpg,b.jpg" becomes a
            // two-item URL list for civOther.
            if (StringUtils.isNotEmpty(shopItemBean.getInfo().getOther_img())) {
                String[] ss = shopItemBean.getInfo().getOther_img().split(",");
                ArrayList<String> s = new ArrayList<>();
                for (String item : ss) {
                    s.add(item);
                }
                civOther.setImgUrls(s);
            }

            if (StringUtils.isNotEmpty(shopItemBean.getInfo().getCertificate())) {
                String[] ss = shopItemBean.getInfo().getCertificate().split(",");
                ArrayList<String> s = new ArrayList<>();
                for (String item : ss) {
                    s.add(item);
                }
                civHouse.setImgUrls(s);
            }

            if (StringUtils.isNotEmpty(shopItemBean.getInfo().getOpen_account())) {
                civAccount.setImgUrl(shopItemBean.getInfo().getOpen_account());
            }
            // An unchanged contact phone skips verification and hides the code section. A changed
            // phone shows the section and blocks Next until ver() succeeds.
            if (shopItemBean.getInfo().getTel().equals(addShopCache.getPhone())) {
                needVer = false;
                llVer.setVisibility(View.GONE);
            } else {
                needVer = true;
                llVer.setVisibility(View.VISIBLE);
            }

        } else if (oldShopItemBean != null) {
            civZhizhao.setImgUrl(oldShopItemBean.getInfo().getBusiness());
            civXuke.setImgUrl(oldShopItemBean.getInfo().getHygienic());
            civIdCard.setImgUrl(oldShopItemBean.getInfo().getCard_on());
            civIdCardRe.setImgUrl(oldShopItemBean.getInfo().getCard_back());
            civBankCard.setImgUrl(oldShopItemBean.getInfo().getBank_img());
            civMenMian.setImgUrl(oldShopItemBean.getInfo().getPreview());
            civShouYin.setImgUrl(oldShopItemBean.getInfo().getCashier());
            civHouChu.setImgUrl(oldShopItemBean.getInfo().getKitchen());

            if (oldShopItemBean.getInfo().getSala() != null) {
                for (int i = 0; i < oldShopItemBean.getInfo().getSala().size(); i++) {
                    String saleUrl = oldShopItemBean.getInfo().getSala().get(i);
                    if (i == 0) {
                        civDating.setImgUrl(saleUrl);
                    } else if (i == 1) {
                        civDatingOut.setImgUrl(saleUrl);
                    }
                }
            }

            if (StringUtils.isNotEmpty(oldShopItemBean.getInfo().getProxy()) && !"null".equals(oldShopItemBean.getInfo().getProxy())) {
                civShouQuanSHu.setImgUrl(oldShopItemBean.getInfo().getProxy());
            }

            if (oldShopItemBean.getInfo().getIndoor() != null) {
                civTeSe.setImgUrls((ArrayList<String>) oldShopItemBean.getInfo().getIndoor());
            }

            if (StringUtils.isNotEmpty(oldShopItemBean.getInfo().getOther_img())) {
                String[] ss = oldShopItemBean.getInfo().getOther_img().split(",");
                ArrayList<String> s = new ArrayList<>();
                for (String item : ss) {
                    s.add(item);
                }
                civOther.setImgUrls(s);
            }

            if (StringUtils.isNotEmpty(oldShopItemBean.getInfo().getCertificate())) {
                String[] ss = oldShopItemBean.getInfo().getCertificate().split(",");
                ArrayList<String> s = new ArrayList<>();
                for (String item : ss) {
                    s.add(item);
                }
                civHouse.setImgUrls(s);
            }

            if (StringUtils.isNotEmpty(oldShopItemBean.getInfo().getOpen_account())) {
                civAccount.setImgUrl(oldShopItemBean.getInfo().getOpen_account());
            }

            if (oldShopItemBean.getInfo().getTel().equals(addShopCache.getPhone())) {
                needVer = false;
                llVer.setVisibility(View.GONE);
            } else {
                needVer = true;
                llVer.setVisibility(View.VISIBLE);
            }
        }
        // Type 1 hides the open-account section. Any other type shows it, though only type 2 makes
        // the image mandatory in upload().
        if (addShopCache.getShopType() == 1) {
            llKaihu.setVisibility(View.GONE);
        } else {
            llKaihu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GETs the Qiniu upload token with type=1 and keeps the parsed Qiniu object. A parse exception
     * is only printed, which leaves qiniu null without a toast. Network and server errors show an
     * error toast.
     */
    private void getQiniuToken() {
        showLoading();
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("type", 1)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/niu_token")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        try {
                            qiniu = GsonUtil.getInstance().buildGson().fromJson(result.toString(), Qiniu.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int result) {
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
     * Restores the new-shop draft. A missing or empty ADD_SHOP_IMG_CACHE gives a fresh empty
     * cache, and ADD_SHOP_CACHE supplies the text data read by later steps.
     */
    private void initCache() {
        aCache = ACache.get(this);
        String cache = aCache.getAsString("ADD_SHOP_IMG_CACHE");
        String cache1 = aCache.getAsString("ADD_SHOP_CACHE");
        if (StringUtils.isNotEmpty(cache)) {
            addShopImgCache = GsonUtil.getInstance().buildGson().fromJson(cache, AddShopImgCache.class);
        } else {
            addShopImgCache = new AddShopImgCache();
        }
        if (StringUtils.isNotEmpty(cache1)) {
            addShopCache = GsonUtil.getInstance().buildGson().fromJson(cache1, AddShopActivity.AddShopCache.class);
        }
        // Restored entries are local paths with no URL, so every restored image is uploaded again
        // on the next Next.
        civZhizhao.setImgPath(addShopImgCache.getZzImg());
        civXuke.setImgPath(addShopImgCache.getXkImg());
        civIdCard.setImgPath(addShopImgCache.getIdImg());
        civIdCardRe.setImgPath(addShopImgCache.getIdReImg());
        civBankCard.setImgPath(addShopImgCache.getYhImg());
        civMenMian.setImgPath(addShopImgCache.getMmImg());
        civShouYin.setImgPath(addShopImgCache.getSyImg());
        civHouChu.setImgPath(addShopImgCache.getHcImg());
        civDating.setImgPath(addShopImgCache.getDtImg());
        civDatingOut.setImgPath(addShopImgCache.getDtoImg());
        civShouQuanSHu.setImgPath(addShopImgCache.getSqImg());
        civTeSe.setImgPaths(addShopImgCache.getTsImg());
        civShouQuanSHu.setImgPath(addShopImgCache.getSqImg());
        civOther.setImgPaths(addShopImgCache.getQtImg());
        civAccount.setImgPath(addShopImgCache.getAccountImg());
        civHouse.setImgPaths(addShopImgCache.getHouseImg());

        // Same section visibility rule as in getInfo, applied for new shops.
        if (addShopCache.getShopType() == 1) {
            llKaihu.setVisibility(View.GONE);
        } else {
            llKaihu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serializes the whole image draft to JSON and overwrites ADD_SHOP_IMG_CACHE. Every pick, crop
     * or delete calls this, so the stored draft always matches the last change. aCache is created
     * lazily if not set yet.
     */
    private void cache() {
        if (aCache == null) {
            aCache = ACache.get(this);
        }
        String shopCache = GsonUtil.getInstance().buildGson().toJson(addShopImgCache);
        aCache.put("ADD_SHOP_IMG_CACHE", shopCache);
    }

    @Override
    public void onClick(View v) {
        // BaseAty gets the click first; the switch then handles this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tvRight:
                startActivity(new Intent(this, CustomeServiceAty.class));
                break;
            case R.id.btnNext:
                // Blocks submission until the contact phone is verified, or until getInfo found it
                // unchanged.
                if (needVer) {
                    ToastUtil.warning("请验证门店联系人手机号是否有效");
                    return;
                }
                upload();
                break;
            case R.id.btnSend:
                //发送验证码
                sendCode();
                break;
            case R.id.btnVer:
                //验证号码
                ver();
                break;
            default:
                break;
        }
    }

    /**
     * State of one upload run. upImgs is the queue of pending images, currentNum is the queue
     * index of the file in flight, totalNum is the queue size, and keyNum is a counter that is
     * never reset, so it keeps object keys unique within the same millisecond.
     */
    private ArrayList<UpLoadimgBean> upImgs;
    private int currentNum = 0;
    private int totalNum = 0;
    private int keyNum = 0;

    /**
     * Checks that every required slot has a local path or a server URL. It then queues each image
     * that has no URL yet and starts a chain of single uploads, or calls save() straight away when
     * nothing is queued. The checks run before showLoading, which is why each failed check still
     * calls dismissLoading.
     */
    private void upload() {
        if (qiniu == null) {
            ToastUtil.error("数据初始化错误，请刷新页面");
            return;
        }
        // A single-image slot passes when either its path or its URL is non-empty. An edited shop
        // therefore passes with server URLs alone.
        if (StringUtils.isEmpty(civZhizhao.getImgPath()) && StringUtils.isEmpty(civZhizhao.getImgUrl())) {
            ToastUtil.warning("请选择营业执照");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civXuke.getImgPath()) && StringUtils.isEmpty(civXuke.getImgUrl())) {
            ToastUtil.warning("请选择卫生许可证");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civIdCard.getImgPath()) && StringUtils.isEmpty(civIdCard.getImgUrl())) {
            ToastUtil.warning("请选择身份证正面照");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civIdCardRe.getImgPath()) && StringUtils.isEmpty(civIdCardRe.getImgUrl())) {
            ToastUtil.warning("请选择身份证国徽照");
            dismissLoading();
            return;
        }

        if (StringUtils.isEmpty(civBankCard.getImgPath()) && StringUtils.isEmpty(civBankCard.getImgUrl())) {
            ToastUtil.warning("请选择银行卡照片");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civMenMian.getImgPath()) && StringUtils.isEmpty(civMenMian.getImgUrl())) {
            ToastUtil.warning("请选择门面照");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civShouYin.getImgPath()) && StringUtils.isEmpty(civShouYin.getImgUrl())) {
            ToastUtil.warning("请选择收银台照片");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civHouChu.getImgPath()) && StringUtils.isEmpty(civHouChu.getImgUrl())) {
            ToastUtil.warning("请选择后厨照片");
            dismissLoading();
            return;
        }
        // Both hall slots are required; either one missing gives the same warning.
        if ((StringUtils.isEmpty(civDating.getImgPath()) && StringUtils.isEmpty(civDating.getImgUrl()))
                || (StringUtils.isEmpty(civDatingOut.getImgPath()) && StringUtils.isEmpty(civDatingOut.getImgUrl()))) {
            ToastUtil.warning("请选择大厅照片");
            dismissLoading();
            return;
        }

        // List slots pass when either the local path list or the URL list has at least one entry;
        // a null list counts as empty.
        if ((civTeSe.getImgPaths() == null || civTeSe.getImgPaths().size() == 0)
                && (civTeSe.getImgUrls() == null || civTeSe.getImgUrls().size() == 0)) {
            ToastUtil.warning("请选择菜单图");
            dismissLoading();
            return;
        }

        if ((civHouse.getImgPaths() == null || civHouse.getImgPaths().size() == 0) &&
                (civHouse.getImgUrls() == null || civHouse.getImgUrls().size() == 0)) {
            ToastUtil.warning("请选择房产证或房屋租赁图片");
            dismissLoading();
            return;
        }

        // The open-account image is required only for shop type 2.
        if (addShopCache.getShopType() == 2 && (StringUtils.isEmpty(civAccount.getImgPath()) && StringUtils.isEmpty(civAccount.getImgUrl()))) {
            ToastUtil.warning("请选择开户许可证或公户网银截图");
            dismissLoading();
            return;
        }

        // Validation is over, so from here the loading dialog stays until the last upload finishes
        // or fails, or until save() ends.
        showLoading();
        upImgs = new ArrayList<>();
        // Required single slots are queued whenever the URL is empty, using the local path.
        // Validation above guaranteed that path is non-empty. Each queued entry gets its own key
        // from getKey().
        if (StringUtils.isEmpty(civZhizhao.getImgUrl())) {
            upImgs.add(new UpLoadimgBean(civZhizhao, civZhizhao.getImgPath(), getKey()));
        }
        if (StringUtils.isEmpty(civXuke.getImgUrl())) {
            upImgs.add(new UpLoadimgBean(civXuke, civXuke.getImgPath(), getKey()));
        }
        if (StringUtils.isEmpty(civIdCard.getImgUrl())) {
            upImgs.add(new UpLoadimgBean(civIdCard, civIdCard.getImgPath(), getKey()));
        }
        if (StringUtils.isEmpty(civIdCardRe.getImgUrl())) {
            upImgs.add(new UpLoadimgBean(civIdCardRe, civIdCardRe.getImgPath(), getKey()));
        }
        if (StringUtils.isEmpty(civBankCard.getImgUrl())) {
            upImgs.add(new UpLoadimgBean(civBankCard, civBankCard.getImgPath(), getKey()));
        }
        if (StringUtils.isEmpty(civMenMian.getImgUrl())) {
            upImgs.add(new UpLoadimgBean(civMenMian, civMenMian.getImgPath(), getKey()));
        }
        if (StringUtils.isEmpty(civShouYin.getImgUrl())) {
            upImgs.add(new UpLoadimgBean(civShouYin, civShouYin.getImgPath(), getKey()));
        }

        if (StringUtils.isEmpty(civHouChu.getImgUrl())) {
            upImgs.add(new UpLoadimgBean(civHouChu, civHouChu.getImgPath(), getKey()));
        }

        if (StringUtils.isEmpty(civDating.getImgUrl())) {
            upImgs.add(new UpLoadimgBean(civDating, civDating.getImgPath(), getKey()));
        }

        if (StringUtils.isEmpty(civDatingOut.getImgUrl())) {
            upImgs.add(new UpLoadimgBean(civDatingOut, civDatingOut.getImgPath(), getKey()));
        }

        // The account and authorization slots are optional, so they are queued only when a local
        // path exists and no URL is present.
        if (addShopCache.getShopType() == 2 && (StringUtils.isNotEmpty(civAccount.getImgPath()) && StringUtils.isEmpty(civAccount.getImgUrl()))) {
            upImgs.add(new UpLoadimgBean(civAccount, civAccount.getImgPath(), getKey()));
        }

        if (StringUtils.isNotEmpty(civShouQuanSHu.getImgPath()) && StringUtils.isEmpty(civShouQuanSHu.getImgUrl())) {
            UpLoadimgBean upLoadimgBean = new UpLoadimgBean(civShouQuanSHu, civShouQuanSHu.getImgPath(), getKey());
            upImgs.add(upLoadimgBean);
        }
        // Any local paths on a list card replace the whole list: the server URLs are cleared here,
        // and uploadImgSingle appends a new URL per uploaded file. For example, with 2 server URLs
        // and 3 newly picked files, the card ends with 3 URLs.
        if (civTeSe.getImgPaths() != null) {
            if (civTeSe.getImgPaths().size() > 0) civTeSe.setImgUrls(null);
            for (String item : civTeSe.getImgPaths()) {
                upImgs.add(new UpLoadimgBean(civTeSe, item, getKey()));
            }
        }
        if (civOther.getImgPaths() != null) {
            if (civOther.getImgPaths().size() > 0) civOther.setImgUrls(null);
            for (String item : civOther.getImgPaths()) {
                upImgs.add(new UpLoadimgBean(civOther, item, getKey()));
            }
        }

        if (civHouse.getImgPaths() != null) {
            if (civHouse.getImgPaths().size() > 0) civHouse.setImgUrls(null);
            for (String item : civHouse.getImgPaths()) {
                upImgs.add(new UpLoadimgBean(civHouse, item, getKey()));
            }
        }

        // Counters are reset on each run. Edit mode with no new images gives totalNum 0 and goes
        // directly to save().
        currentNum = 0;
        totalNum = upImgs.size();

        if (totalNum > 0) {
            uploadImgSingle(upImgs.get(currentNum));
        } else {
            save();
        }
    }

    /**
     * Builds the object key as the token's directory, "id_", the current epoch milliseconds, "_",
     * the incremented counter, and ".jpg". For example, the fifth call in the same millisecond T
     * yields dir + "id_T_5.jpg".
     */
    private String getKey() {
        keyNum++;
        return qiniu.getDir() + "id_" + new Date().getTime() + "_" + keyNum + ".jpg";
    }

    /**
     * Uploads one file under its precomputed key. The completion handler starts the next queued
     * file, so uploads run strictly one at a time in queue order, and the last success triggers
     * save().
     */
    private void uploadImgSingle(final UpLoadimgBean upLoadimgBean) {
        File file = new File(upLoadimgBean.getPath());
        UploadOptions up = new UploadOptions(null, "jpeg", false, null, null);
        QM.uploadManager.put(file, upLoadimgBean.getKey(), qiniu.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The public URL is IMG_URL followed by the key the server reports. It is built
                // before the success check so the failure log can print it too.
                final String url = UrlConfig.IMG_URL + key;
                if (info.isOK()) {
                    // List cards get the URL appended, creating the list if upload() cleared it.
                    // Single cards have their URL replaced, which also makes later runs skip them.
                    if (civTeSe == upLoadimgBean.getCardImagView() ||
                            civOther == upLoadimgBean.getCardImagView() ||
                            civHouse == upLoadimgBean.getCardImagView()) {
                        if (upLoadimgBean.getCardImagView().getImgUrls() == null)
                            upLoadimgBean.getCardImagView().setImgUrls(new ArrayList<String>());
                        upLoadimgBean.getCardImagView().getImgUrls().add(url);
                    } else {
                        upLoadimgBean.getCardImagView().setImgUrl(url);
                    }
                    // Example with totalNum 3: the first success moves currentNum to 1 and shows
                    // "1/3", the second shows "2/3", and the third finds currentNum == 2 ==
                    // totalNum - 1, so it calls save().
                    if (currentNum < totalNum - 1) {
                        currentNum++;
                        uploadImgSingle(upImgs.get(currentNum));
                        setLoadingText("上传图片" + currentNum + "/" + totalNum);
                    } else {
                        setLoadingText("上传图片完成");
                        save();
                    }
                } else {
                    // A failure stops the chain. URLs already set on single cards stay, so a retry
                    // skips those slots. List cards with local paths are cleared and uploaded
                    // again in full.
                    LogUtils.e(upLoadimgBean.getCardImagView().getTitle() + "==>" + url);
                    dismissLoading();
                    ToastUtil.warning("图片上传失败");
                }
            }
        }, up);
    }

    /**
     * Checks the cached text data, then confirms that each required single slot now holds a URL.
     * It joins the list URLs and service flags into comma strings and sends one GET with every
     * field. Each failed check shows a warning and hides the loading dialog.
     */
    private void save() {
        setLoadingText("正在上传资料");
        // Type 0 means no shop type was chosen on the previous screen.
        if (addShopCache.getShopType() == 0) {
            ToastUtil.warning("请选择商户类型");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getShopName())) {
            ToastUtil.warning("请输入店铺名字");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getLicence())) {
            ToastUtil.warning("请输入营业执照");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getWeekId())) {
            ToastUtil.warning("请选择日期");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getTimePriod())) {
            ToastUtil.warning("请选择日期");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getProvince()) || StringUtils.isEmpty(addShopCache.getAreaId())) {
            ToastUtil.warning("请选择省市区");
            dismissLoading();
            return;
        }

        // A latitude or longitude of exactly 0 counts as no map position chosen.
        if (addShopCache.getLat() == 0 || addShopCache.getLng() == 0 || StringUtils.isEmpty(addShopCache.getLocation())) {
            ToastUtil.warning("请选择地址");
            dismissLoading();
            return;
        }

        if (StringUtils.isEmpty(addShopCache.getAddress())) {
            ToastUtil.warning("请填写详细地址");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getUseName())) {
            ToastUtil.warning("请填写联系人姓名");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getUseName())) {
            ToastUtil.warning("请填写联系人姓名");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getPhone())
                || !PhoneUtils.isMobileNum(addShopCache.getPhone())) {
            ToastUtil.warning("请填写正确的手机号");
            dismissLoading();
            return;
        }
        // The area code must be 3 or 4 characters long: "123" passes and "12345" fails.
        if (StringUtils.isEmpty(addShopCache.getZone())
                || addShopCache.getZone().length() < 3
                || addShopCache.getZone().length() > 4) {
            ToastUtil.warning("请填写正确的区号");
            dismissLoading();
            return;
        }
        // The email check only requires an "@" somewhere in the text.
        if (StringUtils.isEmpty(addShopCache.getEmail())
                || !addShopCache.getEmail().contains("@")) {
            ToastUtil.warning("请填写正确的邮箱");
            dismissLoading();
            return;
        }

        if (StringUtils.isEmpty(addShopCache.getBankId())
                || StringUtils.isEmpty(addShopCache.getBank())) {
            ToastUtil.warning("请选择银行卡信息");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getBankNum())) {
            ToastUtil.warning("请填写正确的银行卡卡号");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getBankDeposit())) {
            ToastUtil.warning("请填写开户行");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(addShopCache.getBankUser())) {
            ToastUtil.warning("请填写持卡人");
            dismissLoading();
            return;
        }

        if (addShopCache.isOpenPay() && StringUtils.isEmpty(addShopCache.getDiscount())) {
            ToastUtil.warning("请填写门店买单折扣");
            dismissLoading();
            return;
        }

        // The discount is parsed only when in-store pay is on. It must be at least 1 and at most
        // 9.5: "9.6" and "0.5" are rejected, while "8.5" passes.
        if (addShopCache.isOpenPay()) {
            double discount = Double.parseDouble(addShopCache.getDiscount());
            if ((addShopCache.isOpenPay() && discount < 1) || discount > 9.5) {
                ToastUtil.warning("门店买单折扣需大于1并且小于9.5折");
                dismissLoading();
                return;
            }
        }

        // A pay type of -1 means no discount type was chosen.
        if (addShopCache.isOpenPay() && addShopCache.getPayType() == -1) {
            ToastUtil.warning("请选择折扣类型");
            dismissLoading();
            return;
        }

        // After uploading, every required single slot must hold a server URL, since save() sends
        // only URLs and never local paths.
        if (StringUtils.isEmpty(civIdCard.getImgUrl())) {
            ToastUtil.warning("请选择身份证正面照");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civIdCardRe.getImgUrl())) {
            ToastUtil.warning("请选择身份证国徽面");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civBankCard.getImgUrl())) {
            ToastUtil.warning("请选择银行卡照片");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civZhizhao.getImgUrl())) {
            ToastUtil.warning("请选择营业执照");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civXuke.getImgUrl())) {
            ToastUtil.warning("请选择卫生许可证");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civMenMian.getImgUrl())) {
            ToastUtil.warning("请选择门面照");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civShouYin.getImgUrl())) {
            ToastUtil.warning("请选择收银台照片");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civHouChu.getImgUrl())) {
            ToastUtil.warning("请选择后厨照片");
            dismissLoading();
            return;
        }
        if (StringUtils.isEmpty(civDating.getImgUrl()) || StringUtils.isEmpty(civDatingOut.getImgUrl())) {
            ToastUtil.warning("请选择大厅照片");
            dismissLoading();
            return;
        }
        // Joins the menu URLs with commas. For example, URLs a and b build "a,b," before subEnd is
        // applied with ",". An empty list sends "".
        String tese = "";
        if (civTeSe.getImgUrls() != null && civTeSe.getImgUrls().size() != 0) {
            for (String url : civTeSe.getImgUrls()) {
                tese += url + ",";
            }
            tese = StringUtils.subEnd(",", tese);
        }

        String other = "";
        if (civOther.getImgUrls() != null && civOther.getImgUrls().size() != 0) {
            for (String url : civOther.getImgUrls()) {
                other += url + ",";
            }
            other = StringUtils.subEnd(",", other);
        }

        String house = "";
        if (civHouse.getImgUrls() != null && civHouse.getImgUrls().size() != 0) {
            for (String url : civHouse.getImgUrls()) {
                house += url + ",";
            }
            house = StringUtils.subEnd(",", house);
        }

        // Adds one numeric code per enabled service flag. For example, wifi and baby seats give
        // "1,3," before subEnd.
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

        // Pay rules with an empty role are left out, and the remaining rules are sent as a JSON
        // array in the role parameter.
        ArrayList<PayRuleBean> payRuleBeans = new ArrayList<>();
        if (addShopCache.getPayRuleBeans() != null) {
            for (PayRuleBean item : addShopCache.getPayRuleBeans()) {
                if (StringUtils.isNotEmpty(item.getRole())) {
                    payRuleBeans.add(item);
                }
            }
        }

        showLoading();
        // Sends the shop as query parameters. sala is the two hall URLs joined by a comma,
        // check_open is "1" or "2" from isOpenPay, and open_account is sent only for type 2 with
        // an uploaded image. A shopId of 0 calls first_info, and any other id calls
        // first_info_edit with that id.
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("sinbaraType", this.sinbaraType)
                .addParam("id", shopId)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("supplier", addShopCache.getShopName())
                .addParam("licence_text", addShopCache.getLicence())
                .addParam("business_licence", addShopCache.getLicence())
                .addParam("content", addShopCache.getWeekId())
                .addParam("content_time", addShopCache.getTimePriod())
                .addParam("province", addShopCache.getProvince())
                .addParam("city", addShopCache.getCity())
                .addParam("district", addShopCache.getDistrict())
                .addParam("area_id", addShopCache.getAreaId())
                .addParam("address", addShopCache.getAddress())
                .addParam("api_address", addShopCache.getLocation())
                .addParam("xpoint", addShopCache.getLng())
                .addParam("ypoint", addShopCache.getLat())
                .addParam("service", service)
                .addParam("contact", addShopCache.getUseName())
                .addParam("tel", addShopCache.getPhone())
                .addParam("bank_id", addShopCache.getBankId())
                .addParam("card_id", addShopCache.getBankNum())
                .addParam("bank_address", addShopCache.getBankDeposit())
                .addParam("discount", addShopCache.getDiscount())
                .addParam("rel_name", addShopCache.getBankUser())
                .addParam("business", civZhizhao.getImgUrl())
                .addParam("hygienic", civXuke.getImgUrl())
                .addParam("preview", civMenMian.getImgUrl())
                .addParam("cashier", civShouYin.getImgUrl())
                .addParam("kitchen", civHouChu.getImgUrl())
                .addParam("sala", civDating.getImgUrl() + "," + civDatingOut.getImgUrl())
                .addParam("indoor", tese)
                .addParam("proxy", StringUtils.isEmpty(civShouQuanSHu.getImgUrl()) ? "" : civShouQuanSHu.getImgUrl())
                .addParam("other_img", other)
                .addParam("card_on", civIdCard.getImgUrl())
                .addParam("card_back", civIdCardRe.getImgUrl())
                .addParam("bank_img", civBankCard.getImgUrl())
                .addParam("check_open", addShopCache.isOpenPay() ? "1" : "2")
                .addParam("is_only_check", 0)
                .addParam("is_enterprise", addShopCache.getShopType())
                .addParam("phone", addShopCache.getZone())
                .addParam("email", addShopCache.getEmail())
                .addParam("discount_type", addShopCache.getPayType())
                .addParam("role", GsonUtil.getInstance().buildGson().toJson(payRuleBeans))
                .addParam("open_account", addShopCache.getShopType() == 2 && StringUtils.isNotEmpty(civAccount.getImgUrl()) ? civAccount.getImgUrl() : "")
                .addParam("certificate", house)
                .get()
                .url(UrlConfig.POST_URL + (shopId == 0 ? "ck.php/PushApi/first_info" : "ck.php/PushApi/first_info_edit"))
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        BaseBean baseBean = null;
                        try {
                            baseBean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On code 200, both drafts are blanked, listeners are told through
                        // EventBus, and the local image folder under DCIM is cleared. Any other
                        // code shows the server's data text or a generic failure toast.
                        if (baseBean != null && baseBean.getCode() == 200) {
                            ACache.get(AddShopImgActivity.this).put("ADD_SHOP_CACHE", "");
                            ACache.get(AddShopImgActivity.this).put("ADD_SHOP_IMG_CACHE", "");
                            EventBus.getDefault().post(new AddShopEvent());
                            EventBus.getDefault().post(new RefreshShopListEvent());
                            File DCIM = Environment.getExternalStorageDirectory();
                            String shopImgPath = "/DCIM" + File.separator + "quma/image/shop/" + File.separator;
                            File deleteDIR = new File(DCIM, shopImgPath);
                            if (FileUtils.isFolderExist(deleteDIR.getAbsolutePath())) {
                                FileUtils.deleteAllFiles(deleteDIR, false);
                            }
                            // The local variable shadows the field. A new shop takes its id from
                            // the response, while an edit reuses the existing id.
                            String shopId = String.valueOf(AddShopImgActivity.this.shopId == 0 ? baseBean.getId() : AddShopImgActivity.this.shopId);
                            new AddShopFinishedDialog(AddShopImgActivity.this, shopId).show();
                        } else {
                            ToastUtil.warning(baseBean != null && !StringUtils.isEmpty(baseBean.getData()) ? baseBean.getData() : "上传失败");
                        }
                    }

                    @Override
                    public void onError(int result) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Remembers the tapped card and opens the picker. A count of 1 means single selection with
     * cropping; other counts are the multi-select limit: 2 for civTeSe, 3 for civOther and 25 for
     * civHouse.
     */
    @Override
    public void onCivClick(View view) {
        tempView = (CardImagView) view;
        switch (tempView.getId()) {
            case R.id.civZhizhao:
                toPhoto(1, tempView);
                break;
            case R.id.civXuke:
                toPhoto(1, tempView);
                break;
            case R.id.civIdCard:
                toPhoto(1, tempView);
                break;
            case R.id.civIdCardRe:
                toPhoto(1, tempView);
                break;
            case R.id.civBankCard:
                toPhoto(1, tempView);
                break;
            case R.id.civMenMian:
                toPhoto(1, tempView);
                break;
            case R.id.civShouYin:
                toPhoto(1, tempView);
                break;
            case R.id.civHouChu:
                toPhoto(1, tempView);
                break;
            case R.id.civDating:
                toPhoto(1, tempView);
                break;
            case R.id.civDatingOut:
                toPhoto(1, tempView);
                break;
            case R.id.civTeSe:
                toPhoto(2, tempView);
                break;
            case R.id.civShouQuanSHu:
                toPhoto(1, tempView);
                break;
            case R.id.civOther:
                toPhoto(3, tempView);
                break;
            case R.id.civHezhao:
                toPhoto(1, tempView);
                break;
            case R.id.civHouse:
                toPhoto(25, tempView);
                break;
            case R.id.civAccount:
                toPhoto(1, tempView);
                break;
            default:
                break;
        }
    }

    /**
     * POSTs the cached phone for an SMS code. Status 200 starts a 120-second countdown that
     * disables btnSend and shows the whole seconds left, for example 45500 ms shows "45s", then
     * re-enables it. Any other status shows the server message or a default text.
     */
    private void sendCode() {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("mobile", addShopCache.getPhone())
                .post()
                .url(UrlConfig.POST_URL + "ck.php/Pushapi/code_ajax")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        StatusBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), StatusBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            ToastUtil.warning("发送失败,请重试");
                        } else {
                            if (bean.getStatus() == 200) {
                                ToastUtil.warning("发送成功");
                                // Each new send replaces the field, so onDestroy cancels only the
                                // latest timer.
                                sendTimer = new CountDownTimer(120 * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        btnSend.setEnabled(false);
                                        btnSend.setText(millisUntilFinished / 1000 + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        btnSend.setEnabled(true);
                                        btnSend.setText("重新获取");
                                    }
                                }.start();
                            } else {
                                if (bean.getStatus() != 200) {
                                    ToastUtil.warning(StringUtils.isEmpty(bean.getMessage()) ? "发送失败" : bean.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int result) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("短信发送失败");
                    }
                });
    }

    /**
     * POSTs the cached phone with the typed code. Status 200 locks btnVer and clears needVer,
     * which unblocks btnNext. An empty code is rejected before any request.
     */
    private void ver() {
        if (StringUtils.isEmpty(etVerCode.getText())) {
            ToastUtil.warning("请填写验证码");
            return;
        }

        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("mobile", addShopCache.getPhone())
                .addParam("code", etVerCode.getText())
                .post()
                .url(UrlConfig.POST_URL + "ck.php/Pushapi/validate_ajax")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        StatusBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), StatusBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            ToastUtil.warning("验证失败,请重试");
                        } else {
                            if (bean.getStatus() == 200) {
                                ToastUtil.warning("验证成功");
                                btnVer.setText("验证成功");
                                btnVer.setEnabled(false);
                                needVer = false;
                            } else {
                                if (bean.getStatus() != 200) {
                                    ToastUtil.warning(StringUtils.isNotEmpty(bean.getMessage()) ? bean.getMessage() : "验证失败");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int result) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("短信发送失败");
                    }
                });
    }

    /**
     * The MediaBeans last chosen for each list card, passed back as the preselection so that
     * reopening the gallery shows the previous choice checked.
     */
    ArrayList<MediaBean> teseBeanList = new ArrayList<>();
    ArrayList<MediaBean> otherBeanList = new ArrayList<>();
    ArrayList<MediaBean> houseBeanList = new ArrayList<>();

    /**
     * Opens the gallery for the given card. A single pick goes through cropping and reaches
     * onCropFinish through OnCropListener, which is why the radio onEvent does nothing. A multi
     * pick returns here and replaces the card's whole local path list.
     */
    private void toPhoto(int count, final CardImagView civ) {
        if (count == 1) {
            RxGalleryFinal
                    .with(this)
                    .image()
                    .radio()
                    .crop()
                    .cropFreeStyleCropEnabled(true)
                    .cropAllowedGestures(1, 2, 3)
                    .imageLoader(ImageLoaderType.GLIDE)
                    .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                        @Override
                        protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        }
                    })
                    .openGallery();
        } else {
            // Only civHouse, civOther and civTeSe reach this branch, so one of the three lists is
            // always chosen as the preselection.
            ArrayList<MediaBean> selected = new ArrayList<>();
            switch (civ.getId()) {
                case R.id.civHouse:
                    selected = houseBeanList;
                    break;
                case R.id.civOther:
                    selected = otherBeanList;
                    break;
                case R.id.civTeSe:
                    selected = teseBeanList;
                    break;
            }
            RxGalleryFinal
                    .with(this)
                    .image()
                    .multiple()
                    .selected(selected)
                    .maxSize(count)
                    .imageLoader(ImageLoaderType.GLIDE)
                    .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                        @Override
                        protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                            // Uses the original file paths, not crops. Clearing the URLs means
                            // upload() sends the whole new set and drops the earlier server images
                            // for this card.
                            ArrayList<MediaBean> result = (ArrayList<MediaBean>) imageMultipleResultEvent.getResult();
                            ArrayList<String> pathList = new ArrayList<>();
                            for (MediaBean item : result) {
                                pathList.add(item.getOriginalPath());
                            }
                            tempView.setImgUrls(null);
                            tempView.setImgPaths(pathList);

                            // Keeps the chosen beans for the next preselection and stores the new
                            // paths in the matching draft field before cache() persists them.
                            switch (civ.getId()) {
                                case R.id.civHouse:
                                    houseBeanList = result;
                                    addShopImgCache.setHouseImg(tempView.getImgPaths());
                                    break;
                                case R.id.civTeSe:
                                    teseBeanList = result;
                                    addShopImgCache.setTsImg(tempView.getImgPaths());
                                    break;
                                case R.id.civOther:
                                    otherBeanList = result;
                                    addShopImgCache.setQtImg(tempView.getImgPaths());
                                    break;
                            }

                            cache();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            Toast.makeText(getBaseContext(), "OVER", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .openGallery();
        }
    }

    /**
     * Selection progress from the gallery is only logged.
     */
    @Override
    public void selectedImg(Object o, boolean isRadioPattern) {
        LogUtils.e(o.toString());
    }

    @Override
    public void selectedImgMax(Object o, boolean isRadioPattern, int maxSize) {
        LogUtils.e(o.toString());
    }

    /**
     * Releases the crop and multi-select registrations and any running countdown, so that no
     * callback reaches this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnCropListener.getInstance().unRegister(this);
        RxGalleryListener.getInstance().setMultiImageCheckedListener(null);
        if (sendTimer != null) {
            sendTimer.cancel();
        }
    }

    /**
     * OnCropListener can deliver crops meant for other activities, so results for any other
     * activity are ignored. The cropped path replaces the tapped card's image and clears its URL,
     * so the next upload sends it. The path is then stored in the matching draft field and
     * persisted.
     */
    @Override
    public void onCropFinish(Activity activity, String path) {
        if (this != activity) {
            return;
        }
        if (tempView != null) {
            tempView.setImgUrl(null);
            tempView.setImgPath(path);
            // civHezhao has no case here, so its crop is shown but not saved to the draft.
            switch (tempView.getId()) {
                case R.id.civZhizhao:
                    addShopImgCache.setZzImg(tempView.getImgPath());
                    break;
                case R.id.civXuke:
                    addShopImgCache.setXkImg(tempView.getImgPath());
                    break;
                case R.id.civIdCard:
                    addShopImgCache.setIdImg(tempView.getImgPath());
                    break;
                case R.id.civIdCardRe:
                    addShopImgCache.setIdReImg(tempView.getImgPath());
                    break;
                case R.id.civBankCard:
                    addShopImgCache.setYhImg(tempView.getImgPath());
                    break;
                case R.id.civMenMian:
                    addShopImgCache.setMmImg(tempView.getImgPath());
                    break;
                case R.id.civShouYin:
                    addShopImgCache.setSyImg(tempView.getImgPath());
                    break;
                case R.id.civHouChu:
                    addShopImgCache.setHcImg(tempView.getImgPath());
                    break;
                case R.id.civDating:
                    addShopImgCache.setDtImg(tempView.getImgPath());
                    break;
                case R.id.civDatingOut:
                    addShopImgCache.setDtoImg(tempView.getImgPath());
                    break;
                case R.id.civShouQuanSHu:
                    addShopImgCache.setSqImg(tempView.getImgPath());
                    break;
                case R.id.civAccount:
                    addShopImgCache.setAccountImg(tempView.getImgPath());
                    break;
            }
            cache();
        }
    }

    /**
     * Copies the card's remaining local path, or path list, into the matching draft field and
     * persists it, so a deleted image does not come back when the draft is restored.
     */
    @Override
    public void onDelete(CardImagView cardImagView) {
        switch (cardImagView.getId()) {
            case R.id.civZhizhao:
                addShopImgCache.setZzImg(cardImagView.getImgPath());
                break;
            case R.id.civXuke:
                addShopImgCache.setXkImg(cardImagView.getImgPath());
                break;
            case R.id.civIdCard:
                addShopImgCache.setIdImg(cardImagView.getImgPath());
                break;
            case R.id.civIdCardRe:
                addShopImgCache.setIdReImg(cardImagView.getImgPath());
                break;
            case R.id.civBankCard:
                addShopImgCache.setYhImg(cardImagView.getImgPath());
                break;
            case R.id.civMenMian:
                addShopImgCache.setMmImg(cardImagView.getImgPath());
                break;
            case R.id.civShouYin:
                addShopImgCache.setSyImg(cardImagView.getImgPath());
                break;
            case R.id.civHouChu:
                addShopImgCache.setHcImg(cardImagView.getImgPath());
                break;
            case R.id.civDating:
                addShopImgCache.setDtImg(cardImagView.getImgPath());
                break;
            case R.id.civDatingOut:
                addShopImgCache.setDtoImg(cardImagView.getImgPath());
                break;
            case R.id.civTeSe:
                addShopImgCache.setTsImg(cardImagView.getImgPaths());
                break;
            case R.id.civShouQuanSHu:
                addShopImgCache.setSqImg(cardImagView.getImgPath());
                break;
            case R.id.civOther:
                addShopImgCache.setQtImg(cardImagView.getImgPaths());
                break;
            case R.id.civHouse:
                addShopImgCache.setHouseImg(cardImagView.getImgPaths());
                break;
            case R.id.civAccount:
                addShopImgCache.setAccountImg(cardImagView.getImgPath());
                break;
        }
        cache();
    }

    /**
     * Gson-serialized draft of local image paths, one field per card slot, with lists for the
     * menu, other and house cards. Field names become the JSON keys under ADD_SHOP_IMG_CACHE, so
     * renaming a field drops that value from drafts saved before the rename.
     */
    class AddShopImgCache {
        private String zzImg;
        private String xkImg;
        private String idImg;
        private String idReImg;
        private String yhImg;
        private String mmImg;
        private String syImg;
        private String hcImg;
        private String dtImg;
        private String dtoImg;
        private String faceImg;
        private ArrayList<String> tsImg;
        private String sqImg;
        private ArrayList<String> qtImg;
        private ArrayList<String> houseImg;
        private String accountImg;

        public String getZzImg() {
            return zzImg;
        }

        public void setZzImg(String zzImg) {
            this.zzImg = zzImg;
        }

        public String getXkImg() {
            return xkImg;
        }

        public void setXkImg(String xkImg) {
            this.xkImg = xkImg;
        }

        public String getIdImg() {
            return idImg;
        }

        public void setIdImg(String idImg) {
            this.idImg = idImg;
        }

        public String getIdReImg() {
            return idReImg;
        }

        public void setIdReImg(String idReImg) {
            this.idReImg = idReImg;
        }

        public String getYhImg() {
            return yhImg;
        }

        public void setYhImg(String yhImg) {
            this.yhImg = yhImg;
        }

        public String getMmImg() {
            return mmImg;
        }

        public void setMmImg(String mmImg) {
            this.mmImg = mmImg;
        }

        public String getSyImg() {
            return syImg;
        }

        public void setSyImg(String syImg) {
            this.syImg = syImg;
        }

        public String getHcImg() {
            return hcImg;
        }

        public void setHcImg(String hcImg) {
            this.hcImg = hcImg;
        }

        public String getDtImg() {
            return dtImg;
        }

        public void setDtImg(String dtImg) {
            this.dtImg = dtImg;
        }

        public String getDtoImg() {
            return dtoImg;
        }

        public void setDtoImg(String dtoImg) {
            this.dtoImg = dtoImg;
        }

        public ArrayList<String> getTsImg() {
            return tsImg;
        }

        public void setTsImg(ArrayList<String> tsImg) {
            this.tsImg = tsImg;
        }

        public String getSqImg() {
            return sqImg;
        }

        public void setSqImg(String sqImg) {
            this.sqImg = sqImg;
        }

        public ArrayList<String> getQtImg() {
            return qtImg;
        }

        public void setQtImg(ArrayList<String> qtImg) {
            this.qtImg = qtImg;
        }

        public String getFaceImg() {
            return faceImg;
        }

        public void setFaceImg(String faceImg) {
            this.faceImg = faceImg;
        }

        public ArrayList<String> getHouseImg() {
            return houseImg;
        }

        public void setHouseImg(ArrayList<String> houseImg) {
            this.houseImg = houseImg;
        }

        public String getAccountImg() {
            return accountImg;
        }

        public void setAccountImg(String accountImg) {
            this.accountImg = accountImg;
        }
    }
}
