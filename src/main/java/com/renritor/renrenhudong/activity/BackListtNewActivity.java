/*
 * Drives the screen where a user records the return receipt for a refund: it loads the refund
 * detail, shows any saved receipt image and remarks locked with an edit toggle, and lets the user
 * pick and crop one photo into civZhizhao. On submit, the photo (if it is a new local file) is
 * uploaded with the Qiniu upload manager using a token fetched at start-up. The resulting URL, the
 * remarks and the order ids then go to the receipt endpoint. Picked image paths are kept as a JSON
 * draft in ACache under ADD_SHOP_IMG_CACHE, rewritten by cache() after every pick, crop or delete.
 * upload() refuses to run until getQiniuToken has filled qiniu, and the upload chain shares
 * upImgs, currentNum and totalNum.
 */
package com.renritor.renrenhudong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.renritor.renrenhudong.bean.BackListNewBean;
import com.renritor.renrenhudong.bean.OldShopItemBean;
import com.renritor.renrenhudong.bean.ShopItemBean;
import com.renritor.renrenhudong.bean.UpLoadimgBean;
import com.renritor.renrenhudong.bean.UpdataBean;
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
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.widget.CardImagView;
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
 * 退货填写单号
 */
public class BackListtNewActivity extends BaseAty implements CardImagView.OnCIVClickListener, IMultiImageCheckedListener, OnCropListener.OnCrop,CardImagView.OnImgDelete  {
    private LinearLayout head_leftfinash;
    /**
     * The one card whose local path or URL becomes the receipt_img value sent by save().
     */
    private CardImagView civZhizhao;
    private TextView btnNext,tv_editor;
    private EditText ed_note;
    private TextView tv_uplodingimg;
    /**
     * Card last tapped in onCivClick; the gallery and crop callbacks write their result into it,
     * and it stays null until a card is tapped.
     */
    private CardImagView tempView = null;
    private ACache aCache;
    private boolean needVer = true;
    /**
     * Draft of picked local image paths, turned into JSON and stored by cache(); onCropFinish and
     * onDelete update it.
     */
    private AddShopImgCache addShopImgCache;
    private OldShopItemBean oldShopItemBean;
    private ShopItemBean shopItemBean;
    private int status;
    private ImageView tv_uplodimg;
    private Qiniu qiniu;
    /**
     * Upload queue built by upload() and walked one item at a time by uploadImgSingle, with
     * currentNum as the index.
     */
    private ArrayList<UpLoadimgBean> upImgs;
    /**
     * URL sent as receipt_img, where the empty string means no image. getdate seeds it from the
     * server, the last successful upload overwrites it, and deleting civZhizhao clears it.
     */
    private String imagepath = "";
    /**
     * String extra; getdate never sends it, and save sends it under the parameter name order_id.
     */
    private String id;
    /**
     * Int extra that defaults to 0 when absent. It is sent as the id parameter, and 0 selects the
     * draft-restore branch in initView.
     */
    private int order_id;
    private String order_item_id;
    /**
     * Index into upImgs of the upload in flight; compared with totalNum - 1 to decide whether
     * another upload follows.
     */
    private int currentNum = 0;
    private int totalNum = 0;
    /**
     * Grows by one per generated key, so two keys made in the same millisecond still differ.
     */
    private int keyNum = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_backlist);
    }

    @Override
    protected void findViewById() {
        head_leftfinash = findViewById(R.id.head_leftfinash);
        civZhizhao = findViewById(R.id.civZhizhao);
        btnNext = findViewById(R.id.btnNext);
        ed_note = findViewById(R.id.ed_note);
        tv_uplodingimg = findViewById(R.id.tv_uplodingimg);
        tv_editor = findViewById(R.id.tv_editor);
        tv_uplodimg =findViewById(R.id.tv_uplodimg);

    }

    @Override
    protected void initListener() {

        head_leftfinash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        civZhizhao.setOnCIVClickListener(this);
        // btnNext, tv_uplodingimg and tv_editor all route to onClick below. tv_uplodingimg has no
        // case there, so only super.onClick sees it.
        btnNext.setOnClickListener(this);
        tv_uplodingimg.setOnClickListener(this);
        civZhizhao.setOnImgDelete(this);
        tv_editor.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        // A missing extra gives 0 here, which sends initView into the cache branch below.
        order_id = getIntent().getIntExtra("order_id", 0);
        id = getIntent().getStringExtra("id");
        order_item_id = getIntent().getStringExtra("order_item_id");
        shopItemBean = (ShopItemBean) getIntent().getSerializableExtra("shopItemBean");
        oldShopItemBean = (OldShopItemBean) getIntent().getSerializableExtra("oldShopItemBean");
        // The refund detail request starts whichever branch is taken, so it also runs with
        // order_id 0.
        getdate();
        // A known order starts from an empty draft and shows the image from the passed beans;
        // otherwise the last saved draft is restored from ACache.
        if (order_id!=0){
            aCache = ACache.get(this);
            addShopImgCache = new AddShopImgCache();
            getInfo();
        }else{
            needVer = true;
            initCache();
            }



        // Picked and cropped images are written under this relative folder; after a successful
        // submit, save() deletes the files of a DCIM folder with the same relative path.
        RxGalleryFinalApi.setImgSaveRxSDCard("quma/image/shop/");
        RxGalleryFinalApi.setImgSaveRxCropSDCard("quma/image/shop/");
        // This activity receives multi-select events, and single-image crop results come back
        // through OnCropListener into onCropFinish. onDestroy unregisters both.
        RxGalleryListener.getInstance().setMultiImageCheckedListener(this);
        RxGalleryListener.getInstance().setRadioImageCheckedListener(OnCropListener.getInstance().register(this, this));
        RxGalleryFinal.with(this)
                .cropFreeStyleCropEnabled(true);
        // Fills qiniu asynchronously; until it arrives, upload() stops with an error toast.
        getQiniuToken();
    }
    /**
     * Prefers shopItemBean over oldShopItemBean, and only the business image reaches civZhizhao.
     * If both beans are null, the card is left as it was.
     */
    private void getInfo() {

        if (shopItemBean != null) {
            civZhizhao.setImgUrl(shopItemBean.getInfo().getBusiness());
            if (StringUtils.isNotEmpty(shopItemBean.getInfo().getOther_img())) {
                // Comma-separated value, for example "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"].
                String[] houses = shopItemBean.getInfo().getOther_img().split(",");
                ArrayList<String> housesS = new ArrayList<>();
                for (String house : houses) {
                    housesS.add(house);
                }
            }
            if (StringUtils.isNotEmpty(shopItemBean.getInfo().getCertificate())) {
                String[] houses = shopItemBean.getInfo().getCertificate().split(",");
                ArrayList<String> housesS = new ArrayList<>();
                for (String house : houses) {
                    housesS.add(house);
                }

            }
        } else {
            if (oldShopItemBean != null) {
                civZhizhao.setImgUrl(oldShopItemBean.getInfo().getBusiness());
                if (StringUtils.isNotEmpty(oldShopItemBean.getInfo().getOther_img())) {
                    String[] houses = oldShopItemBean.getInfo().getOther_img().split(",");
                    ArrayList<String> housesS = new ArrayList<>();
                    for (String house : houses) {
                        housesS.add(house);
                    }

                }
                if (StringUtils.isNotEmpty(oldShopItemBean.getInfo().getCertificate())) {
                    String[] houses = oldShopItemBean.getInfo().getCertificate().split(",");
                    ArrayList<String> housesS = new ArrayList<>();
                    for (String house : houses) {
                        housesS.add(house);
                    }

                }

            }
        }

    }
    /**
     * GET with type=1 whose body is parsed into a Qiniu holding the upload token and key
     * directory. A parse failure leaves qiniu null, the same as a network error, though only the
     * two error callbacks show a toast.
     */
    private void getQiniuToken() {
        showLoading();
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("type", 1)
                .get()
                .url(UrlConfig.POST_URL  + "ck.php/PushApi/niu_token")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        try {
                            // On a parse exception qiniu keeps its previous value, which is null
                            // on first load.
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

    /**
     * A missing or empty stored string yields a blank draft, so the card receives a null path on
     * first use.
     */
    private void initCache() {
        aCache= ACache.get(this);
        String addShopImgCacheJson=aCache.getAsString("ADD_SHOP_IMG_CACHE");
        if(StringUtils.isNotEmpty(addShopImgCacheJson)){
            addShopImgCache = GsonUtil.getInstance().buildGson().fromJson(addShopImgCacheJson,AddShopImgCache.class);
        }else{
            addShopImgCache=new AddShopImgCache();
        }

        // Only the zzImg path is restored to a card; the other draft fields are kept but not
        // displayed here.
        civZhizhao.setImgPath(addShopImgCache.getZzImg());
    }
    /**
     * Writes the whole draft on every call, replacing the previous JSON under ADD_SHOP_IMG_CACHE.
     */
    private void cache() {
        if(aCache==null){
            aCache = ACache.get(this);
        }
        String addShopImgCacheJson=GsonUtil.getInstance().buildGson().toJson(addShopImgCache);
        aCache.put("ADD_SHOP_IMG_CACHE",addShopImgCacheJson);
    }

    /**
     * Current selections of the multi-image cards, passed back to the gallery so reopening it
     * shows them already checked.
     */
    ArrayList<MediaBean> teseBeanList=new ArrayList<>();
    ArrayList<MediaBean> otherBeanList=new ArrayList<>();
    ArrayList<MediaBean> houseBeanList=new ArrayList<>();
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnNext:
                // Submit needs at least one of: non-empty remarks, an existing receipt URL, or a
                // local path on the card. For example, empty remarks with a freshly cropped photo
                // still proceed to upload().
                if (ed_note.getText().toString().equals("")&&imagepath.equals("")&&StringUtils.isEmpty(civZhizhao.getImgPath())){
                    ToastUtil.error("请至少填写备注或者上传照片");
                }else{
                    upload();
                }

                break;
            case R.id.tv_editor:
                // Reverses the locking that getdate applies to a saved receipt: it shows the
                // delete icon, enables the remarks and shows the submit button again.
                civZhizhao.setEditable(false);
                civZhizhao.showdelectImg();
                ed_note.setEnabled(true);
                btnNext.setVisibility(View.VISIBLE);

                break;
            default:

        }


    }

    /**
     * Builds the queue, then either starts the upload chain or, when nothing needs uploading, goes
     * straight to save().
     */
    private void upload() {
        if(qiniu==null){
            ToastUtil.error("数据初始化错误，请刷新页面");
            return;
        }
        showLoading();
        upImgs=new ArrayList<>();
        // Only a card with a local path and no URL is queued. A freshly cropped photo has its URL
        // cleared by onCropFinish and is uploaded, while a receipt loaded from the server keeps
        // its URL and is resent through imagepath.
        if(StringUtils.isEmpty(civZhizhao.getImgUrl()) && civZhizhao.getImgPath() != null){
            upImgs.add(new UpLoadimgBean(civZhizhao,civZhizhao.getImgPath(),getKey()));

        }
        // Counters are reset before each chain so a retry starts from the first item.
        currentNum=0;
        totalNum=upImgs.size();
        if(totalNum>0){
            // The chain continues from uploadImgSingle's completion callback, which also calls
            // save() after the last item.
            uploadImgSingle(upImgs.get(currentNum));
        }else{
            save();
        }
    }
    /**
     * Builds dir + "id_" + millis + "_" + counter + ".jpg"; the first call with keyNum 0 gives
     * something like dir + "id_1700000000000_1.jpg". It needs qiniu to be set, which upload()
     * checks before calling it.
     */
    private String getKey(){
        keyNum+=1;
        return qiniu.getDir()+"id_"+(new Date().getTime()) +"_"+keyNum +".jpg";
    }

    /**
     * GET refund_detail with the user id and order_id sent as id. A code-200 reply with a receipt
     * shows it locked. A code-200 reply without a receipt changes nothing, and any other reply or
     * parse failure shows the tv_uplodimg prompt.
     */
    private void getdate() {
        showLoading();
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("id", order_id)
                .get()
                .url(UrlConfig.POST_URL + "index.php/Appgoodsrefund/refund_detail")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissLoading();
                        BackListNewBean listBean = null;

                        try {
                            listBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), BackListNewBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listBean != null && listBean.getCode() == 200) {
                            if (listBean.getMsg().getReceipt()!=null){
                                tv_uplodimg.setVisibility(View.GONE);
                                // Seeding imagepath lets a later submit without a new photo resend
                                // the same URL.
                                imagepath=listBean.getMsg().getReceipt().getReceipt_img();
                                civZhizhao.setImgUrl(listBean.getMsg().getReceipt().getReceipt_img());
                                civZhizhao.setEditable(true);
                                civZhizhao.hitdelectImg();
                                ed_note.setText(listBean.getMsg().getReceipt().getRemarks());
                                ed_note.setEnabled(false);
                                btnNext.setVisibility(View.GONE);
                                tv_uplodingimg.setVisibility(View.GONE);
                                // Statuses 12 and 13 keep the edit toggle hidden, so the receipt
                                // stays read-only; any other status offers it.
                                if (listBean.getMsg().getStatus()==12||listBean.getMsg().getStatus()==13){
                                    tv_editor.setVisibility(View.GONE);
                                }else{
                                    tv_editor.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            tv_uplodimg.setVisibility(View.VISIBLE);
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
     * Uploads one queued file, then starts the next from its own completion callback. For example,
     * with totalNum 1, currentNum 0 is not below 0, so the first success goes straight to save().
     * A failure stops the chain without calling save().
     */
    private void uploadImgSingle(final UpLoadimgBean upLoadimgBean){
        File file = new File(upLoadimgBean.getPath());
        // Sends the file with the "jpeg" mime type and otherwise default options.
        UploadOptions options= new UploadOptions(null, "jpeg", false, null,null);
        QM.uploadManager.put(file, upLoadimgBean.getKey(), qiniu.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                // The public URL is IMG_URL followed by the key reported back by the upload.
                String url=UrlConfig.IMG_URL+key;
                if(info.isOK()){
                    // The card's URL list is created on first use so the add below has a list to
                    // add to.
                    if(upLoadimgBean.getCardImagView().getImgUrls()==null){
                        upLoadimgBean.getCardImagView().setImgUrls(new ArrayList<String>());
                    }
                    upLoadimgBean.getCardImagView().getImgUrls().add(url);
                    upLoadimgBean.getCardImagView().setImgUrl(url);
                    // The text shows the index after the increment, so with three files the second
                    // upload shows "2"... as "1/3".
                    if(currentNum<totalNum-1){
                        currentNum++;
                        uploadImgSingle(upImgs.get(currentNum));
                        setLoadingText("上传图片"+currentNum+"/"+totalNum);
                    }else{
                        // imagepath ends up holding the URL of the last file uploaded in the
                        // chain.
                        imagepath=url;
                        setLoadingText("上传图片完成");
                        dismissLoading();
                        save();
                    }
                }else{
                    LogUtils.e(upLoadimgBean.getCardImagView().getTitle()+"==>"+url);
                    dismissLoading();
                    ToastUtil.warning("图片上传失败");
                }
            }
        },options);
    }

    /**
     * Sends the receipt as a GET with both ids, the order_item_id, the image URL and the remarks.
     * Only a code-200 reply clears both draft keys, posts AddShopEvent and RefreshShopListEvent,
     * deletes the local image folder and finishes with RESULT_OK and flag "1". Other replies just
     * hide the loading view and leave the screen open.
     */
    private void save() {

        setLoadingText("正在上传资料");
        Log.e("aaaaaaa",""+order_id);
        Log.e("aaaaaaa",""+ed_note.getText().toString());
        Log.e("aaaaaaa",""+imagepath);
        showLoading();
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("order_id", id)
                .addParam("id", order_id)
                .addParam("order_item_id", order_item_id)
                .addParam("receipt_img", imagepath)
                .addParam("remarks", ed_note.getText().toString())
                .get()
                .url(UrlConfig.POST_URL+"index.php/Appgoodsrefund/receipt")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissLoading();
                        UpdataBean upbean=null;
                        try{
                            upbean= GsonUtil.getInstance().buildGson().fromJson(response.toString(), UpdataBean.class);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(upbean!=null&&upbean.getCode()==200){
                            ACache.get(BackListtNewActivity.this).put("ADD_SHOP_CACHE", "");
                            ACache.get(BackListtNewActivity.this).put("ADD_SHOP_IMG_CACHE", "");
                            EventBus.getDefault().post(new AddShopEvent());
                            EventBus.getDefault().post(new RefreshShopListEvent());
                            // Resolves DCIM/quma/image/shop/ on external storage, the same
                            // relative path configured for the gallery in initView.
                            File f = new File(Environment.getExternalStorageDirectory(), "/DCIM" + File.separator + "quma/image/shop/"+File.separator);
                            if(FileUtils.isFolderExist(f.getAbsolutePath())){
                                FileUtils.deleteAllFiles(f,false);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("flag", "1");
                            // The calling screen receives RESULT_OK with extra flag "1".
                            setResult(RESULT_OK, intent);
                            finish();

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

    @Override
    public void onCivClick(View view) {
        // The tapped card is remembered first so the gallery and crop callbacks know which card to
        // fill.
        tempView = (CardImagView) view;
        switch (tempView.getId()) {
            case R.id.civZhizhao:
            case R.id.civHezhao:
            case R.id.civIdCardRe:
            case R.id.civIdCard:
            case R.id.civXuke:
            case R.id.civAccount:
            case R.id.civBankCard:
            case R.id.civShouYin:
            case R.id.civMenMian:
            case R.id.civHouChu:
            case R.id.civDatingOut:
            case R.id.civDating:
            case R.id.civShouQuanSHu:
                // Single-image cards open the gallery with cropping; the other cases open
                // multi-select with a limit of 25, 2 or 3 images.
                toPhoto(1, tempView);
                break;
            case R.id.civHouse:
                toPhoto(25, tempView);
                break;
            case R.id.civTeSe:
                toPhoto(2, tempView);
                break;
            case R.id.civOther:
                toPhoto(3, tempView);
                break;
            default:
                break;
        }
    }
    /**
     * maxSize 1 opens single-select with crop. Its subscriber's onEvent does nothing, so the
     * cropped path reaches the screen through the crop listener registered in initView and then
     * onCropFinish. Larger sizes open multi-select seeded with that card's previous selection.
     */
    private void toPhoto(int maxSize, final CardImagView view) {
        if (maxSize==1) {
            RxGalleryFinal.with(BackListtNewActivity.this)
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
            // Cards other than the three multi-image ones fall back to an empty selection.
            ArrayList<MediaBean> selectedList=new ArrayList<>();
            switch (view.getId()) {
                case R.id.civTeSe:
                    selectedList=teseBeanList;
                    break;
                case R.id.civOther:
                    selectedList=otherBeanList;
                    break;
                case R.id.civHouse:
                    selectedList=houseBeanList;
                    break;
                default:
                    break;
            }
            RxGalleryFinal.with(BackListtNewActivity.this)
                    .image()
                    .multiple()
                    .selected(selectedList)
                    .maxSize(maxSize)
                    .imageLoader(ImageLoaderType.GLIDE)
                    .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                        @Override
                        protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                            // Each picked image's original path goes to the card. Its URLs are
                            // cleared so the card shows local files, and the card's MediaBean list
                            // and draft field are replaced before the draft is saved.
                            ArrayList<MediaBean> resultBeanList = (ArrayList<MediaBean>) imageMultipleResultEvent.getResult();
                            ArrayList<String> imgPaths = new ArrayList<>();
                            for (MediaBean bean : resultBeanList) {
                                imgPaths.add(bean.getOriginalPath());
                            }
                            tempView.setImgUrls(null);
                            tempView.setImgPaths(imgPaths);
                            switch (view.getId()) {
                                case R.id.civTeSe:
                                    teseBeanList=resultBeanList;
                                    addShopImgCache.setTsImg(tempView.getImgPaths());
                                    break;
                                case R.id.civHouse:
                                    houseBeanList = resultBeanList;
                                    addShopImgCache.setHouseImg(tempView.getImgPaths());
                                    break;
                                case R.id.civOther:
                                    otherBeanList=resultBeanList;
                                    addShopImgCache.setQtImg(tempView.getImgPaths());
                                    break;
                                default:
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
     * Selection events from the gallery are only logged.
     */
    @Override
    public void selectedImg(Object o, boolean isSelected) {
        LogUtils.e(o.toString());
    }

    @Override
    public void selectedImgMax(Object o, boolean isSelected, int maxSize) {
        LogUtils.e(o.toString());

    }

    /**
     * OnCropListener is a shared instance, so the activity is compared before tempView is touched.
     * The URL is cleared and the path set so that upload() treats the image as new.
     */
    @Override
    public void onCropFinish(Activity activity, String imagePath) {
        if (this == activity && null != tempView) {
            tempView.setImgUrl(null);
            tempView.setImgPath(imagePath);
            switch (tempView.getId()) {
                case R.id.civZhizhao:
                    addShopImgCache.setZzImg(tempView.getImgPath());
                    // A cropped receipt photo hides the upload prompt that getdate or onDelete may
                    // have shown.
                    tv_uplodimg.setVisibility(View.GONE);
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
                default:
                    break;
            }
            cache();
        }
    }

    /**
     * Removes this activity from the shared crop and gallery listeners so later events do not
     * reach a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnCropListener.getInstance().unRegister(this);
        RxGalleryListener.getInstance().setMultiImageCheckedListener(null);
    }

    /**
     * Called after a card's image is removed; the card's remaining path or paths are written into
     * the draft and saved.
     */
    @Override
    public void onDelete(CardImagView view) {
        switch (view.getId()) {
            case R.id.civZhizhao:
                addShopImgCache.setZzImg(view.getImgPath());
                // Clearing imagepath stops save() from resending the old receipt URL, and the
                // prompt is shown again.
                imagepath = "";
                tv_uplodimg.setVisibility(View.VISIBLE);
                break;
            case R.id.civXuke:
                addShopImgCache.setXkImg(view.getImgPath());
                break;
            case R.id.civIdCard:
                addShopImgCache.setIdImg(view.getImgPath());
                break;
            case R.id.civIdCardRe:
                addShopImgCache.setIdReImg(view.getImgPath());
                break;
            case R.id.civBankCard:
                addShopImgCache.setYhImg(view.getImgPath());
                break;
            case R.id.civMenMian:
                addShopImgCache.setMmImg(view.getImgPath());
                break;
            case R.id.civShouYin:
                addShopImgCache.setSyImg(view.getImgPath());
                break;
            case R.id.civHouChu:
                addShopImgCache.setHcImg(view.getImgPath());
                break;
            case R.id.civDating:
                addShopImgCache.setDtImg(view.getImgPath());
                break;
            case R.id.civDatingOut:
                addShopImgCache.setDtoImg(view.getImgPath());
                break;
            case R.id.civShouQuanSHu:
                addShopImgCache.setSqImg(view.getImgPath());
                break;
            case R.id.civTeSe:
                addShopImgCache.setTsImg(view.getImgPaths());
                break;
            case R.id.civHouse:
                addShopImgCache.setHouseImg(view.getImgPaths());
                break;
            case R.id.civOther:
                addShopImgCache.setQtImg(view.getImgPaths());
                break;
            default:
                break;
        }
        cache();
    }

    /**
     * Draft of image paths per card, turned into JSON with Gson; field names act as the JSON keys,
     * so renaming a field makes drafts already stored lose that value.
     */
    class AddShopImgCache{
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
        /**
         * The list-valued fields hold the paths of the multi-image cards; the rest hold one path
         * each.
         */
        private ArrayList<String> tsImg;
        private String sqImg;
        private ArrayList<String> qtImg;
        private ArrayList<String> houseImg;
        private String faceImg;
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

        /**
         * Written by onCropFinish and onDelete for the civAccount card.
         */
        public void setAccountImg(String accountImg) {
            this.accountImg = accountImg;
        }
    }
}
