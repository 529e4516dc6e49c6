/*
 * Collects shop authentication photos, uploads the local ones to Qiniu storage, then submits their
 * URLs to the server. On start it restores a draft of the chosen image paths from ACache and
 * requests an upload token. Tapping a CardImagView opens a single-image gallery with cropping, and
 * OnCropListener passes the cropped path back to onCropFinish, which stores it in the matching
 * view and in the draft. The Next button requires the civHezhao and civYanQuanSuc images, uploads
 * those that have no URL one after another, and then calls save, which sends both URLs and clears
 * the draft on success. currentCrop, the upload counters and the qiniu token are state shared by
 * these steps.
 */
package com.renritor.renrenhudong.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
import com.renritor.renrenhudong.adapter.AddWuliaoImgAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.UpLoadimgBean;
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
import com.renritor.renrenhudong.widget.CardImagView;
import com.renritor.renrenhudong.widget.MyToolBar;
import com.renritor.renrenhudong.widget.dialog.EgDialog;
import com.google.gson.Gson;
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

public class AuthShopActivity extends BaseAty implements CardImagView.OnCIVClickListener, OnCropListener.OnCrop, CardImagView.OnImgDelete {

    /**
     * Markers stored in currentCrop so onCropFinish can tell which image view a cropped path
     * belongs to.
     */
    private static final int FOR_HEZHAO = 669;
    private static final int FOR_YANQUAN = 670;
    private static final int FOR_YANQUANSUC = 671;
    private static final int FOR_WULIAO = 672;

    private MyToolBar myToolBar;
    private TextView tvHint;
    private CardImagView civHezhao;
    private CardImagView civYanQuan;
    private CardImagView civYanQuanSuc;
    private RecyclerView rvWuLiao;
    private AddWuliaoImgAdapter wuliaoAdapter;
    private CardImagView civWuLiao;
    private Button btnNext;
    private TextView tvEg2;
    private TextView tvEg1;
    private TextView tvEg3;

    /**
     * Taken from the Intent extra "shopId" (0 when absent) and sent as "id" by save.
     */
    private int shopId;

    /**
     * Draft of the chosen local image paths, kept in ACache under "AUTH_SHOP_CACHE" so the choices
     * survive leaving the screen.
     */
    private AuthShopCache authShopCache;
    private ACache aCache;
    private ArrayList<String> wuliaoList;

    /**
     * Upload token and key prefix from niu_token; it stays null until that response parses, and
     * upload checks for this.
     */
    private Qiniu qiniu;

    /**
     * Appended to every key so that two keys made in the same millisecond still differ.
     */
    private int keyNum=0;
    /**
     * Index of the image being uploaded in upImgs; totalNum is the size of that queue.
     */
    private int currentNum;
    private int totalNum;

    /**
     * Queue of images for uploadImgSingle to send in order; upload rebuilds it each time.
     */
    private ArrayList<UpLoadimgBean> upImgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_auth_shop);
        initView();
    }

    @Override
    protected void findViewById() {
        myToolBar = findViewById(R.id.myToolBar);
        tvHint = findViewById(R.id.tvHint);
        civHezhao = findViewById(R.id.civHezhao);
        civYanQuan = findViewById(R.id.civYanQuan);
        civYanQuanSuc = findViewById(R.id.civYanQuanSuc);
        rvWuLiao = findViewById(R.id.rvWuLiao);
        civWuLiao = findViewById(R.id.civWuLiao);
        btnNext = findViewById(R.id.btnNext);
        tvEg1=findViewById(R.id.tvEg1);
        tvEg2=findViewById(R.id.tvEg2);
        tvEg3=findViewById(R.id.tvEg3);
    }

    @Override
    protected void initListener() {
        myToolBar.getBtnBack().setOnClickListener(this);
        myToolBar.getTvRight().setOnClickListener(this);
        civHezhao.setOnCIVClickListener(this);
        civYanQuan.setOnCIVClickListener(this);
        civYanQuanSuc.setOnCIVClickListener(this);
        civWuLiao.setOnCIVClickListener(this);
        civHezhao.setOnImgDelete(this);
        civYanQuan.setOnImgDelete(this);
        civYanQuanSuc.setOnImgDelete(this);
        civWuLiao.setOnImgDelete(this);
        btnNext.setOnClickListener(this);
        tvEg1.setOnClickListener(this);
        tvEg2.setOnClickListener(this);
        tvEg3.setOnClickListener(this);
    }

    @Override
    protected void initView() {

        initCache();

        shopId  = getIntent().getIntExtra("shopId",0);
        // The same relative folder is what save clears under DCIM after a successful submit.
        RxGalleryFinalApi.setImgSaveRxSDCard("quma/image/auth/");
        RxGalleryFinalApi.setImgSaveRxCropSDCard("quma/image/auth/");
        // Registers this activity with OnCropListener and installs the listener it returns for
        // single-image picks; onDestroy unregisters it.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(OnCropListener.getInstance().register(this, this));

        // The token is requested at start so it is usually ready when Next is tapped; upload asks
        // for it again if it is missing.
        getQiniuToken();
    }

    private void getQiniuToken() {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("type",1)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/niu_token")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        try {
                            Gson gson = GsonUtil.getInstance().buildGson();
                            // If parsing throws, qiniu keeps its earlier value (null on first
                            // load) and an error toast is shown.
                            qiniu = gson.fromJson(obj.toString(), Qiniu.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.error("数据初始化错误");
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

    private void initCache(){
        aCache = ACache.get(this);
        // A missing or empty cache string gives a fresh draft in which every path is null.
        String str=aCache.getAsString("AUTH_SHOP_CACHE");
        if(StringUtils.isNotEmpty(str)){
            Gson gson = GsonUtil.getInstance().buildGson();
            authShopCache = gson.fromJson(str,AuthShopCache.class);
        }else{
            authShopCache = new AuthShopCache();
        }
        //用cache填充图片路径
        civHezhao.setImgPath(authShopCache.getHzImg());
        civYanQuan.setImgPath(authShopCache.getYqImg());
        civYanQuanSuc.setImgPath(authShopCache.getYqcgImg());
        civWuLiao.setImgPath(authShopCache.getWlImg());

    }

    /**
     * Serialises the whole draft to JSON and overwrites the cache entry; it runs after every crop
     * and every delete.
     */
    private void cache(){
        Gson gson = GsonUtil.getInstance().buildGson();
        String str = gson.toJson(authShopCache);
        aCache.put("AUTH_SHOP_CACHE",str);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnNext:
                // Only civHezhao and civYanQuanSuc are checked; the other two image views are
                // neither required here nor sent by save.
                if(StringUtils.isEmpty(civHezhao.getImgPath())|| StringUtils.isEmpty(civYanQuanSuc.getImgPath())){
                    ToastUtil.warning("请完善资料");
                    return;
                }else if(StringUtils.isNotEmpty(civHezhao.getImgUrl())&&
                        StringUtils.isNotEmpty(civYanQuanSuc.getImgUrl())) {
                    //有url不用上传图片，直接保存
                    save();
                }else{
                    //有本地需要上传的图片
                    upload();
                }
                break;
            case R.id.tvEg1:
                // Each example link opens an EgDialog with its own number (1, 2 or 3); the item
                // callback does nothing.
                new EgDialog(AuthShopActivity.this, 1, new EgDialog.ItemClick() {
                    @Override
                    public void onItemClick(Dialog dialog, int num) {

                    }
                }).show();
                break;
            case R.id.tvEg2:
                new EgDialog(AuthShopActivity.this, 2, new EgDialog.ItemClick() {
                    @Override
                    public void onItemClick(Dialog dialog, int num) {

                    }
                }).show();
                break;
            case R.id.tvEg3:
                new EgDialog(AuthShopActivity.this, 3, new EgDialog.ItemClick() {
                    @Override
                    public void onItemClick(Dialog dialog, int num) {

                    }
                }).show();
                break;
        }
    }

    private void upload() {

        // Without a token nothing is uploaded; a new token request starts and the user has to tap
        // Next again.
        if (qiniu == null) {
            ToastUtil.warning("数据初始化错误");
            getQiniuToken();
            return;
        }

        showLoading();

        // Only images without a URL are queued, each with a new key. If the Hezhao image is
        // already uploaded and the YanQuanSuc image is local, one item is queued and totalNum is
        // 1.
        upImgs = new ArrayList<>();
        if (StringUtils.isEmpty(civHezhao.getImgUrl()))
            upImgs.add(new UpLoadimgBean(civHezhao, civHezhao.getImgPath(), getKey()));
        if (StringUtils.isEmpty(civYanQuanSuc.getImgUrl()))
            upImgs.add(new UpLoadimgBean(civYanQuanSuc, civYanQuanSuc.getImgPath(), getKey()));

        currentNum = 0;
        totalNum = upImgs.size();
        // When every image already has a URL, the data is submitted straight away.
        if(totalNum>0){
            uploadImgSingle(upImgs.get(currentNum));
        }else{
            save();
        }

    }

    /**
     * Uploads one file and, on success, stores the public URL (IMG_URL plus key) on its view, then
     * starts the next file, so uploads run strictly one after another and only the last success
     * calls save.
     */
    private void uploadImgSingle(UpLoadimgBean upLoadimgBean) {
        File data = new File(upLoadimgBean.getPath());
        // The options set only the mime type "jpeg"; the other fields are null or false.
        UploadOptions options = new UploadOptions(null, "jpeg", false, null, null);
        QM.uploadManager.put(data, upLoadimgBean.getKey(), qiniu.getToken(), new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                String imgUrl = UrlConfig.IMG_URL + key;
                if (info.isOK()) {
                    upLoadimgBean.getCardImagView().setImgUrl(imgUrl);
                    // With totalNum 2: the first success has currentNum 0 < 1, so currentNum
                    // becomes 1, the second upload starts and the text reads "上传图片1/2"; the second
                    // success fails 1 < 1 and calls save.
                    if(currentNum<totalNum-1){
                        currentNum++;
                        uploadImgSingle(upImgs.get(currentNum));
                        setLoadingText("上传图片" + currentNum + "/" + totalNum);
                    }else{
                        setLoadingText("请稍后...");
                        save();
                    }
                } else {
                    // On failure the chain stops. Images already uploaded keep their URL, so the
                    // next Next uploads only the rest.
                    LogUtils.e(upLoadimgBean.getCardImagView().getTitle()+"==>"+imgUrl);
                    dismissLoading();
                    ToastUtil.warning("图片上传失败");
                }
            }
        }, options);
    }

    /**
     * Builds the key as the token's dir, then "id_", the current milliseconds, "_", the counter
     * and ".jpg"; a counter of 3 ends the key with "_3.jpg".
     */
    private String getKey() {
        keyNum++;
        return qiniu.getDir() + "id_" + (new Date().getTime()) + "_" + keyNum + ".jpg";
    }

    /**
     * Sends the shop id and the two image URLs to check_info as GET parameters.
     */
    private void save(){
        showLoading();
        setLoadingText("正在上传资料");
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("id", shopId)
                .addParam("partner", civHezhao.getImgUrl())
                .addParam("check_succeed", civYanQuanSuc.getImgUrl())
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/check_info")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        BaseBean responseData = null;
                        try {
                            Gson gson = GsonUtil.getInstance().buildGson();
                            responseData = gson.fromJson(obj.toString(), BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // On code 200 the cropped files in the auth folder and the draft are deleted, the shop
                        // list is told to refresh, and the screen closes. Otherwise the server's
                        // data text is shown, or "上传失败" if there is none.
                        if (responseData != null && responseData.getCode() == 200) {
                            //上传完成后清除图片文件
                            File externalStorageDirectory = Environment.getExternalStorageDirectory();
                            File appDir = new File(externalStorageDirectory, "/DCIM" + File.separator + "quma/image/auth/" + File.separator);
                            if (FileUtils.isFolderExist(appDir.getAbsolutePath())) {
                                FileUtils.deleteAllFiles(appDir, false);
                            }
                            // The draft is reset by storing an empty string, which initCache
                            // treats as having no draft.
                            aCache.put("AUTH_SHOP_CACHE", "");
                            EventBus.getDefault().post(new RefreshShopListEvent());
                            finish();
                        }else{
                            ToastUtil.warning(responseData!=null&&!StringUtils.isEmpty(responseData.getData())?
                                    responseData.getData() : "上传失败");
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Error and failure only close the loading view; the draft and the
                        // uploaded URLs are kept, so Next can be tapped again.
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
        switch (view.getId()){
            case R.id.civHezhao:
                currentCrop = FOR_HEZHAO;
                toPhoto(FOR_HEZHAO);
                break;
            case R.id.civYanQuan:
                currentCrop = FOR_YANQUAN;
                toPhoto(FOR_YANQUAN);
                break;
            case R.id.civYanQuanSuc:
                currentCrop = FOR_YANQUANSUC;
                toPhoto(FOR_YANQUANSUC);
                break;
            case R.id.civWuLiao:
                currentCrop = FOR_WULIAO;
                toPhoto(FOR_WULIAO);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from OnCropListener so it no longer receives crop results.
        OnCropListener.getInstance().unRegister(this);
    }

    /**
     * Set by onCivClick and read by onCropFinish; it is 0 until the first tap, and 0 matches no
     * case.
     */
    private int currentCrop;


    /**
     * Opens the gallery in single-select mode with free-style cropping; the subscriber's onEvent
     * is empty because the result is handled by onCropFinish.
     */
    private void toPhoto(final int which){
        RxGalleryFinal.with(this)
                .image()
                .radio()
                .crop()
                .cropFreeStyleCropEnabled(true)
                .cropAllowedGestures(1, 2, 3)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception
                    {

                    }
                })
                .openGallery();
    }

    @Override
    public void onCropFinish(Activity activity, String path) {
        // Ignores crop results delivered for another activity that is registered with the same
        // listener.
        if(this==activity) {
            switch (currentCrop) {
                case FOR_HEZHAO:
                    civHezhao.setImgPath(path);
                    authShopCache.setHzImg(path);
                    break;
                case FOR_YANQUAN:
                    civYanQuan.setImgPath(path);
                    authShopCache.setYqImg(path);
                    break;
                case FOR_YANQUANSUC:
                    civYanQuanSuc.setImgPath(path);
                    authShopCache.setYqcgImg(path);
                    break;
                case FOR_WULIAO:
                    civWuLiao.setImgPath(path);
                    authShopCache.setWlImg(path);
                    break;
            }
            // Saves the draft after each crop so the chosen path is restored next time.
            cache();
        }
    }

    @Override
    public void onDelete(CardImagView cardImagView) {
        switch (cardImagView.getId()){
            case R.id.civHezhao:
                authShopCache.setHzImg(null);
                break;
            case R.id.civYanQuan:
                authShopCache.setYqImg(null);
                break;
            case R.id.civYanQuanSuc:
                authShopCache.setYqcgImg(null);
                break;
            case R.id.civWuLiao:
                authShopCache.setWlImg(null);
                break;
        }
        cache();
    }

    /**
     * Serialised with Gson into the ACache draft; the activity reads and writes the four path
     * fields hzImg, yqImg, yqcgImg and wlImg, one for each image view.
     */
    class AuthShopCache{
        private String hzUrl,yqUrl,yqcgUrl,wlUrl;
        private String hzImg,yqImg,yqcgImg,wlImg;
        private ArrayList<String> wlImgs;
        public AuthShopCache(){

        }

        public String getHzImg() {
            return hzImg;
        }

        public void setHzImg(String hzImg) {
            this.hzImg = hzImg;
        }


        public String getYqImg() {
            return yqImg;
        }

        public void setYqImg(String yqImg) {
            this.yqImg = yqImg;
        }

        public String getYqcgImg() {
            return yqcgImg;
        }

        public void setYqcgImg(String yqcgImg) {
            this.yqcgImg = yqcgImg;
        }

        public ArrayList<String> getWlImgs() {
            return wlImgs;
        }

        public void setWlImgs(ArrayList<String> wlImgs) {
            this.wlImgs = wlImgs;
        }


        public String getWlImg() {
            return wlImg;
        }

        public void setWlImg(String wlImg) {
            this.wlImg = wlImg;
        }

    }
}
