/*
 * Shows and submits the receipt image and remark for one refund order. On start it reads order_id
 * and the optional shop beans from the intent, fetches the order's refund progress, and requests a
 * Qiniu upload token; if the server already holds a receipt, the image and remark are shown
 * read-only until the editor button is tapped. Image picks go through RxGalleryFinal: single picks
 * are cropped and land in onCropFinish, which puts a local path on the card view and mirrors it
 * into AddShopImgCache, kept as JSON in ACache under ADD_SHOP_IMG_CACHE. On submit, a local image
 * with no remote URL is first put to Qiniu and its URL stored in imagepath, and then save() sends
 * order id, remark and URL to the receipt endpoint. Success clears both caches, posts two EventBus
 * events, empties the crop folder and finishes with RESULT_OK.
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
import com.renritor.renrenhudong.bean.BackListBean;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.OldShopItemBean;
import com.renritor.renrenhudong.bean.ShopItemBean;
import com.renritor.renrenhudong.bean.UpLoadimgBean;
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
 * The activity is its own listener for card-view clicks, multi-image checks, crop results and
 * image deletions, and all of them act on the shared tempView and addShopImgCache.
 */
public class BackListtActivity extends BaseAty implements CardImagView.OnCIVClickListener, IMultiImageCheckedListener, OnCropListener.OnCrop, CardImagView.OnImgDelete {
    private LinearLayout head_leftfinash;
    private TextView btnNext;
    private CardImagView civZhizhao;
    private EditText ed_note;
    /**
     * Holds the upload token and key directory parsed from the niu_token reply; it stays null
     * until that request parses, and upload() refuses to start while it is null.
     */
    private Qiniu qiniu;
    /**
     * Queue of pending uploads, rebuilt on every upload() call and walked in order by
     * uploadImgSingle through currentNum.
     */
    private ArrayList<UpLoadimgBean> upImgs;
    private TextView tv_uplodingimg, tv_editor;
    private ShopItemBean shopItemBean;
    private OldShopItemBean oldShopItemBean;
    /**
     * Mirror of the locally picked image paths; it is restored from ACache when order_id is 0,
     * otherwise it starts empty, and every change is written back through cache().
     */
    private AddShopImgCache addShopImgCache;
    /**
     * The card view most recently clicked; the crop and multi-pick callbacks write into it, so
     * onCivClick must set it before the gallery opens, and onCropFinish ignores results while it
     * is null.
     */
    private CardImagView tempView = null;
    private boolean needVer = true;
    private ACache aCache;
    private ImageView tv_uplodimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_backlist);
    }

    /**
     * Taken from the intent extra, 0 when the extra is missing; 0 selects the cache-restoring path
     * in initView.
     */
    private int order_id;
    private int status;
    /**
     * Remote URL of the receipt image, empty when there is none; getdate fills it from the server,
     * a finished upload overwrites it, deleting the license image resets it, and save() sends it
     * as receipt_img.
     */
    private String imagepath = "";

    @Override
    protected void findViewById() {
        head_leftfinash = findViewById(R.id.head_leftfinash);
        civZhizhao = findViewById(R.id.civZhizhao);
        btnNext = findViewById(R.id.btnNext);
        ed_note = findViewById(R.id.ed_note);
        tv_uplodingimg = findViewById(R.id.tv_uplodingimg);
        tv_editor = findViewById(R.id.tv_editor);
        tv_uplodimg = findViewById(R.id.tv_uplodimg);

    }

    @Override
    protected void initListener() {

        head_leftfinash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without sending anything; picked paths already written to ACache remain
                // there.
                finish();
            }
        });
        civZhizhao.setOnCIVClickListener(this);
        // The submit and editor buttons are handled in onClick below.
        btnNext.setOnClickListener(this);
        tv_uplodingimg.setOnClickListener(this);
        civZhizhao.setOnImgDelete(this);
        tv_editor.setOnClickListener(this);
    }

    /**
     * Index into upImgs of the image being uploaded, reset to 0 at the start of each upload().
     */
    private int currentNum = 0;
    /**
     * Size of upImgs for the current submit; uploadImgSingle stops chaining after index totalNum -
     * 1.
     */
    private int totalNum = 0;
    /**
     * Only ever grows, so two keys built in the same millisecond still differ by their suffix.
     */
    private int keyNum = 0;

    @Override
    protected void initView() {
        order_id = getIntent().getIntExtra("order_id", 0);
        shopItemBean = (ShopItemBean) getIntent().getSerializableExtra("shopItemBean");
        oldShopItemBean = (OldShopItemBean) getIntent().getSerializableExtra("oldShopItemBean");
        // The progress request is sent whatever order_id is; its reply arrives later and can
        // overwrite the views set up by the branch below.
        getdate();


        // An order id means the screen opens on an existing order, so the image cache is not
        // restored; with 0 the last unsent picks are read back from ACache.
        if (order_id != 0) {
            aCache = ACache.get(this);
            addShopImgCache = new AddShopImgCache();
            getInfo();
        } else {
            needVer = true;
            initCache();
        }

        // Gallery photos and crops are saved under DCIM in this folder, the same one save()
        // empties after a successful submit.
        RxGalleryFinalApi.setImgSaveRxSDCard("quma/image/shop/");//照片保存路径   /sdcard/DCIM/quma/image/shop/
        RxGalleryFinalApi.setImgSaveRxCropSDCard("quma/image/shop/");//照片裁剪保存路径   /sdcard/DCIM/quma/image/shop/
        RxGalleryListener.getInstance().setMultiImageCheckedListener(this);
        // OnCropListener is a shared instance; registering this activity here is how cropped
        // single images reach onCropFinish, and onDestroy unregisters it.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(OnCropListener.getInstance().register(this, this));
        RxGalleryFinal.with(this).cropFreeStyleCropEnabled(true);
        // Upload needs this token, so tapping submit before the reply arrives only shows an error
        // toast.
        getQiniuToken();
    }

    /**
     * Shows the business image URL from shopItemBean, or from oldShopItemBean when the first is
     * null; with both null nothing changes.
     */
    private void getInfo() {
        if (shopItemBean != null) {
            civZhizhao.setImgUrl(shopItemBean.getInfo().getBusiness());
            if (StringUtils.isNotEmpty(shopItemBean.getInfo().getOther_img())) {
                String[] qtImgs = shopItemBean.getInfo().getOther_img().split(",");
                ArrayList<String> paths = new ArrayList<>();
                for (String path : qtImgs) {
                    paths.add(path);
                }
            }
            if (StringUtils.isNotEmpty(shopItemBean.getInfo().getCertificate())) {
                String[] qtImgs = shopItemBean.getInfo().getCertificate().split(",");
                ArrayList<String> paths = new ArrayList<>();
                for (String path : qtImgs) {
                    paths.add(path);
                }
            }
        } else if (oldShopItemBean != null) {
            civZhizhao.setImgUrl(oldShopItemBean.getInfo().getBusiness());
            if (StringUtils.isNotEmpty(oldShopItemBean.getInfo().getOther_img())) {
                String[] qtImgs = oldShopItemBean.getInfo().getOther_img().split(",");
                ArrayList<String> paths = new ArrayList<>();
                for (String path : qtImgs) {
                    paths.add(path);
                }
            }
            if (StringUtils.isNotEmpty(oldShopItemBean.getInfo().getCertificate())) {
                String[] qtImgs = oldShopItemBean.getInfo().getCertificate().split(",");
                ArrayList<String> paths = new ArrayList<>();
                for (String path : qtImgs) {
                    paths.add(path);
                }
            }
        }
    }

    /**
     * Requests the upload token with type=1 and parses the reply into a Qiniu object; a reply that
     * fails to parse leaves qiniu null and only prints the stack trace.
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
                    public void onError(int code) {
                        // On an error code or network failure qiniu stays null, so a later submit
                        // is refused with a toast.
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
     * Restores the cached JSON; an empty or missing entry, including the empty string save()
     * writes after success, gives a fresh object, and only the license image path is put back on
     * the view.
     */
    private void initCache() {
        aCache = ACache.get(this);
        String json = aCache.getAsString("ADD_SHOP_IMG_CACHE");
        if (StringUtils.isNotEmpty(json)) {
            addShopImgCache = GsonUtil.getInstance().buildGson().fromJson(json, AddShopImgCache.class);
        } else {
            addShopImgCache = new AddShopImgCache();
        }
        civZhizhao.setImgPath(addShopImgCache.getZzImg());
    }

    /**
     * Serializes the whole cache object on each call, so the stored JSON always matches its latest
     * state.
     */
    private void cache() {
        if (aCache == null) {
            aCache = ACache.get(this);
        }
        String json = GsonUtil.getInstance().buildGson().toJson(addShopImgCache);
        // This key is the one initCache reads and save() clears.
        aCache.put("ADD_SHOP_IMG_CACHE", json);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Submit is allowed when at least one of note, remote URL or local path is present;
            // otherwise a toast asks for one.
            case R.id.btnNext:
                // imagepath is set only from the server's receipt or after an upload finishes. A
                // note, imagepath or a picked image is needed before anything is sent.
                if (ed_note.getText().toString().equals("") && imagepath.equals("") && StringUtils.isEmpty(civZhizhao.getImgPath())) {
                    ToastUtil.error("请至少填写备注或者上传照片");
                } else {
                    upload();
                }
                break;
            case R.id.tv_editor:
                // Reverses the read-only state that getdate sets when a receipt exists, reopening
                // the image, note and submit button.
                civZhizhao.setEditable(false);
                civZhizhao.showdelectImg();
                ed_note.setEnabled(true);
                btnNext.setVisibility(View.VISIBLE);
                break;
        }
    }

    ArrayList<MediaBean> teseBeanList = new ArrayList<>();
    ArrayList<MediaBean> otherBeanList = new ArrayList<>();
    ArrayList<MediaBean> houseBeanList = new ArrayList<>();

    /**
     * Queues the image to upload, then uploads in sequence and saves; with nothing to upload it
     * saves at once using the current imagepath.
     */
    private void upload() {
        if (qiniu == null) {
            ToastUtil.error("数据初始化错误，请刷新页面");
            return;
        }

        showLoading();
        upImgs = new ArrayList<>();
        // Only an image with a local path and no remote URL is queued; onCropFinish clears the
        // URL, so a fresh crop is uploaded, while a receipt loaded from the server keeps its URL
        // and is sent again as is.
        if (StringUtils.isEmpty(civZhizhao.getImgUrl()) && civZhizhao.getImgPath() != null) {
            upImgs.add(new UpLoadimgBean(civZhizhao, civZhizhao.getImgPath(), getKey()));
        }
        currentNum = 0;
        // For example, an untouched server receipt gives totalNum 0 and goes straight to save(); a
        // fresh crop gives 1 and starts the upload chain.
        totalNum = upImgs.size();
        if (totalNum > 0) {
            uploadImgSingle(upImgs.get(currentNum));
        } else {
            save();
        }
    }

    /**
     * Builds the object key from the token's directory, the current time in milliseconds and the
     * counter, e.g. dir + "id_" + millis + "_3.jpg" on the third call.
     */
    private String getKey() {
        keyNum++;
        return qiniu.getDir() + "id_" + new Date().getTime() + "_" + keyNum + ".jpg";
    }

    /**
     * Fetches the refund progress for order_id; only a code-200 reply that carries a receipt
     * changes the screen.
     */
    private void getdate() {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("order_id", order_id)
                .get()
                .url(UrlConfig.POST_URL + "index.php/Goodsrefund/progress")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {

                        dismissLoading();
                        BackListBean data = null;
                        try {
                            data = GsonUtil.getInstance().buildGson().fromJson(o.toString(), BackListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (data != null && data.getCode() == 200) {
                            // An existing receipt makes the screen read-only: the image URL and
                            // remark are shown, delete and submit are hidden, and imagepath holds
                            // the URL so a later submit can resend it.
                            if (data.getMsg().getReceipt() != null) {
                                tv_uplodimg.setVisibility(View.GONE);
                                imagepath = data.getMsg().getReceipt().getReceipt_img();
                                civZhizhao.setImgUrl(data.getMsg().getReceipt().getReceipt_img());
                                civZhizhao.setEditable(true);
                                civZhizhao.hitdelectImg();
                                ed_note.setText(data.getMsg().getReceipt().getRemarks());
                                ed_note.setEnabled(false);
                                btnNext.setVisibility(View.GONE);
                                tv_uplodingimg.setVisibility(View.GONE);
                                // Refund status 23 or 24 hides the editor button, so the receipt
                                // cannot be reopened; any other status shows it.
                                if (data.getMsg().getRefund_status() == 23 || data.getMsg().getRefund_status() == 24) {
                                    tv_editor.setVisibility(View.GONE);
                                } else {
                                    tv_editor.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // With no parsed reply or a code other than 200 the upload prompt is
                            // shown and, if a reply parsed, its code is shown as a toast; a
                            // code-200 reply with no receipt changes nothing.
                            tv_uplodimg.setVisibility(View.VISIBLE);
                            if (data != null) {
                                ToastUtil.warning("" + data.getCode());
                            }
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

    //上传单个图片
    private void uploadImgSingle(final UpLoadimgBean upLoadimgBean) {
        // Uploads one queued image to Qiniu and, from its completion callback, starts the next
        // one, so uploads run strictly one after another.
        File file = new File(upLoadimgBean.getPath());
        // Sends the file with jpeg as the mime type.
        UploadOptions uploadOptions = new UploadOptions(null, "jpeg", false, null, null);
        QM.uploadManager.put(file, upLoadimgBean.getKey(), qiniu.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The full URL is built before the status check so that the failure log can show
                // it too.
                String msg = UrlConfig.IMG_URL + key;
                if (info.isOK()) {
                    // The view may have no URL list yet, so one is created before the new URL is
                    // added.
                    if (upLoadimgBean.getCardImagView().getImgUrls() == null) {
                        upLoadimgBean.getCardImagView().setImgUrls(new ArrayList<>());
                    }
                    upLoadimgBean.getCardImagView().getImgUrls().add(msg);
                    upLoadimgBean.getCardImagView().setImgUrl(msg);
                    // Chains to the next queued image; with totalNum 1, currentNum 0 is not below
                    // 0, so the first upload goes straight to the else branch.
                    if (currentNum < totalNum - 1) {
                        currentNum++;
                        uploadImgSingle(upImgs.get(currentNum));
                        setLoadingText("上传图片" + currentNum + "/" + totalNum);
                    } else {
                        // Only the URL of the last upload in the chain is kept as the receipt URL
                        // sent by save().
                        imagepath = msg;
                        setLoadingText("上传图片完成");
                        dismissLoading();
                        save();
                    }
                } else {
                    LogUtils.e(upLoadimgBean.getCardImagView().getTitle() + "==>" + msg);
                    // A failed upload ends the chain; save() is not called and the user can submit
                    // again.
                    dismissLoading();
                    ToastUtil.warning("图片上传失败");
                }
            }
        }, uploadOptions);


    }

    /**
     * Sends order id, remark and imagepath to the receipt endpoint; on success it clears the
     * caches, notifies other screens through EventBus and closes.
     */
    private void save() {
        setLoadingText("正在上传资料");
        Log.e("aaaaaaa", "" + order_id);
        Log.e("aaaaaaa", "" + ed_note.getText().toString());
        Log.e("aaaaaaa", "" + imagepath);
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("order_id", order_id)
                .addParam("remarks", ed_note.getText().toString())
                .addParam("receipt_img", imagepath)
                .get()
                .url(UrlConfig.POST_URL + "index.php/Goodsrefund/receipt")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        BaseBean data = null;
                        try {
                            data = GsonUtil.getInstance().buildGson().fromJson(o.toString(), BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (data != null && data.getCode() == 200) {
                            // Empty strings count as no cache in initCache, so the next visit
                            // starts without the old picks.
                            ACache.get(BackListtActivity.this).put("ADD_SHOP_CACHE", "");
                            ACache.get(BackListtActivity.this).put("ADD_SHOP_IMG_CACHE", "");
                            EventBus.getDefault().post(new AddShopEvent());
                            EventBus.getDefault().post(new RefreshShopListEvent());
                            //删除压缩裁剪的文件
                            File dir = new File(Environment.getExternalStorageDirectory(), "/DCIM" + File.separator + "quma/image/shop/" + File.separator);
                            if (FileUtils.isFolderExist(dir.getAbsolutePath())) {
                                FileUtils.deleteAllFiles(dir, false);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("flag", "1");
                            // -1 is Activity.RESULT_OK; the caller also gets flag "1" in the
                            // result intent.
                            setResult(-1, intent);
                            finish();
                        } else {
                            // The server's data text is shown when present, otherwise the fixed
                            // failure message.
                            String msg = "上传失败";
                            if (data != null && !StringUtils.isEmpty(data.getData())) {
                                msg = data.getData();
                            }
                            ToastUtil.warning(msg);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Error codes and network failures only close the loading dialog, with no
                        // message.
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
        // Remembers the clicked view for the pick callbacks, then maps its id to a pick limit: 1
        // for the single-image cards, 2 for civTeSe, 25 for civHouse and 3 for civOther.
        tempView = (CardImagView) view;
        switch (view.getId()) {
            case R.id.civZhizhao:
            case R.id.civAccount:
            case R.id.civXuke:
            case R.id.civIdCard:
            case R.id.civIdCardRe:
            case R.id.civBankCard:
            case R.id.civMenMian:
            case R.id.civShouYin:
            case R.id.civHouChu:
            case R.id.civDating:
            case R.id.civDatingOut:
            case R.id.civShouQuanSHu:
            case R.id.civHezhao:

                toPhoto(1, tempView);
                break;
            case R.id.civTeSe:
                toPhoto(2, tempView);

                break;
            case R.id.civHouse:
                toPhoto(25, tempView);
                break;
            case R.id.civOther:
                toPhoto(3, tempView);
                break;
        }
    }

    /**
     * A limit of 1 opens single pick with cropping and ignores the subscriber's event, since the
     * cropped path arrives through the crop listener registered in initView; any other limit opens
     * multi pick for that view.
     */
    private void toPhoto(int maxCount, CardImagView view) {
        if (maxCount == 1) {
            RxGalleryFinal.with(this)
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
            // Passes the view's earlier picks as the preselection, so the gallery opens with them
            // already checked.
            ArrayList<MediaBean> selectImg = new ArrayList<>();
            switch (view.getId()) {
                case R.id.civTeSe:
                    selectImg = teseBeanList;
                    break;
                case R.id.civHouse:
                    selectImg = houseBeanList;
                    break;
                case R.id.civOther:
                    selectImg = otherBeanList;
                    break;
            }
            //多图片选择
            RxGalleryFinal.with(this)
                    .image()
                    .multiple()
                    .selected(selectImg)
                    .maxSize(maxCount)
                    .imageLoader(ImageLoaderType.GLIDE)
                    .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                        @Override
                        protected void onEvent(ImageMultipleResultEvent event) throws Exception {
                            ArrayList<MediaBean> result = (ArrayList<MediaBean>) event.getResult();
                            ArrayList<String> imagPaths = new ArrayList<>();
                            for (MediaBean path : result) {
                                imagPaths.add(path.getOriginalPath());
                            }
                            // Clearing the remote URLs leaves the view showing only the newly
                            // picked local paths.
                            tempView.setImgUrls(null);
                            tempView.setImgPaths(imagPaths);

                            // Stores the new picks for this view so the next open preselects them,
                            // and copies the paths into the cache.
                            switch (view.getId()) {
                                case R.id.civTeSe:
                                    teseBeanList = result;
                                    addShopImgCache.setTsImg(tempView.getImgPaths());
                                    break;
                                case R.id.civHouse:
                                    houseBeanList = result;
                                    addShopImgCache.setHouseImg(tempView.getImgPaths());
                                    break;
                                case R.id.civOther:
                                    otherBeanList = result;
                                    addShopImgCache.setQtImg(tempView.getImgPaths());
                                    break;
                            }
                            // Persists the multi-pick result at once, so it survives leaving the
                            // screen.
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
     * 多图片选择
     */
    @Override
    public void selectedImg(Object result, boolean isOriginal) {

        // Only logs the checked item.
        LogUtils.e(result.toString());
    }

    /**
     * 多图片选择达到最大数目
     */
    @Override
    public void selectedImgMax(Object result, boolean isOriginal, int maxSize) {
        // Only logs when the pick limit is reached.
        LogUtils.e(result.toString());
    }

    @Override
    public void onCropFinish(Activity activity, String resultPath) {
        // The crop listener is a shared instance, so a crop finished for another activity is
        // ignored, as is one that arrives before any card was clicked.
        if (this == activity && tempView != null) {
            // Clearing the URL marks the image as local, so upload() will queue it on the next
            // submit.
            tempView.setImgUrl(null);
            tempView.setImgPath(resultPath);
            switch (tempView.getId()) {
                case R.id.civZhizhao:
                    addShopImgCache.setZzImg(tempView.getImgPath());
                    // A cropped license image hides the upload prompt that getdate or onDelete
                    // showed.
                    tv_uplodimg.setVisibility(View.GONE);
                    break;
                case R.id.civAccount:
                    addShopImgCache.setAccountImg(tempView.getImgPath());
                    break;
                case R.id.civXuke:
                    addShopImgCache.setXkImg(tempView.getImgPath());
                    break;
                case R.id.civBankCard:
                    addShopImgCache.setYhImg(tempView.getImgPath());
                    break;
                case R.id.civIdCard:
                    addShopImgCache.setIdImg(tempView.getImgPath());
                    break;
                case R.id.civIdCardRe:
                    addShopImgCache.setIdReImg(tempView.getImgPath());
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
            }

            // Persists after any crop, including ids with no matching case.
            cache();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the shared crop and gallery listeners so they stop calling
        // into it once it is destroyed.
        OnCropListener.getInstance().unRegister(this);
        RxGalleryListener.getInstance().setMultiImageCheckedListener(null);
    }

    @Override
    public void onDelete(CardImagView view) {
        switch (view.getId()) {
            case R.id.civZhizhao:
                addShopImgCache.setZzImg(view.getImgPath());
                // Clearing imagepath means the old receipt URL is no longer sent by save() or
                // counted by the submit check.
                imagepath = "";
                tv_uplodimg.setVisibility(View.VISIBLE);
                break;
            case R.id.civXuke:
                addShopImgCache.setXkImg(view.getImgPath());
                break;
            case R.id.civBankCard:
                addShopImgCache.setYhImg(view.getImgPath());
                break;
            case R.id.civIdCard:
                addShopImgCache.setIdImg(view.getImgPath());
                break;
            case R.id.civIdCardRe:
                addShopImgCache.setIdReImg(view.getImgPath());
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
            case R.id.civTeSe:
                addShopImgCache.setTsImg(view.getImgPaths());
                break;
            case R.id.civShouQuanSHu:
                addShopImgCache.setSqImg(view.getImgPath());
                break;
            case R.id.civOther:
                addShopImgCache.setQtImg(view.getImgPaths());
                break;
            case R.id.civHouse:
                addShopImgCache.setHouseImg(view.getImgPaths());
                break;
        }
        cache();
    }

    //缓存的需要上传的图片
    class AddShopImgCache {
        private String zzImg;//营业执照
        private String accountImg;
        private String xkImg;//许可证
        private String idImg;//身份证正面
        private String idReImg;//身份证反面
        private String yhImg;//银行卡
        private String mmImg;//门面
        private String syImg;//收银处
        private String hcImg;//后厨
        private String dtImg;//大厅
        private String dtoImg;
        private ArrayList<String> tsImg;//特色菜
        private String sqImg;//授权书
        private ArrayList<String> qtImg;//其他
        private ArrayList<String> houseImg;
        private String faceImg;//面签照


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
