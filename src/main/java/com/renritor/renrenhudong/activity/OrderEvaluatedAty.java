/*
 * Lets a user rate a finished order with two five-star scores, a text review and up to six photos,
 * then submits the rating to the server. On start, initView reads the order id from the intent and
 * fetches the supplier's avatar and name for the header. Photos come from the gallery or the
 * camera through UploadPicDialog and onActivityResult; they are kept in the shared photo list,
 * which UploadPicAdapter shows and edits. On submit, a Timer thread downscales, compresses and
 * base64-encodes each photo and passes them to uploadPic, whose returned URLs go to sureEvaluate;
 * with no photos, sureEvaluate is called directly. A successful submit sets
 * ConstantsUtil.orderFinish and closes the screen half a second later.
 */
package com.renritor.renrenhudong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.OrderEvaluatedBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.ToolsUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.MyGridView;
import com.renritor.renrenhudong.widget.RoundImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initView uses myGridView, so it depends on the views already being bound by findViewById.
 */
public class OrderEvaluatedAty extends BaseAty {
    private TextView tv_name, tv_shangchuan, tv_tijiao;
    private EditText et_pingjia;
    private LinearLayout head_left;
    private RoundImageView iv_title;
    private ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10;
    private UserInfoBean userInfoBean;
    /**
     * Each rating is held as a string "1" to "5". The empty string means that group has not been
     * tapped yet, and that blocks the submit button in onClick.
     */
    private String orderId, star1 = "", star2 = "";
    private UploadPicAdapter adapter;
    /**
     * Holds the selected image URIs. onClick and onActivityResult cap it at six entries. The
     * adapter loads thumbnails from it and its delete button removes from it, so this list alone
     * decides what gets uploaded.
     */
    private List<Uri> photo = new ArrayList<>();
    /**
     * Target file for the camera app. It is written to the saved-instance bundle because the
     * activity can be recreated while the camera is open, and onActivityResult needs it to build
     * the photo URI.
     */
    private File file;
    /**
     * URI passed to the camera as EXTRA_OUTPUT. It is a FileProvider content URI on API 24 and up,
     * and a file URI below that.
     */
    private Uri mUri;
    private MyGridView myGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_orderevaluate);
        ImmersionBar.with(OrderEvaluatedAty.this).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f).init();
        // Restores the pending camera file after recreation, so a camera result that arrives
        // afterwards can still find the file.
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file. It is null if no photo has been taken yet.
        outState.putSerializable("file", file);
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        iv_title = V.f(this, R.id.iv_title);
        tv_name = V.f(this, R.id.tv_name);
        iv1 = V.f(this, R.id.iv1);
        iv2 = V.f(this, R.id.iv2);
        iv3 = V.f(this, R.id.iv3);
        iv4 = V.f(this, R.id.iv4);
        iv5 = V.f(this, R.id.iv5);
        iv6 = V.f(this, R.id.iv6);
        iv7 = V.f(this, R.id.iv7);
        iv8 = V.f(this, R.id.iv8);
        iv9 = V.f(this, R.id.iv9);
        iv10 = V.f(this, R.id.iv10);
        et_pingjia = V.f(this, R.id.et_pingjia);
        tv_shangchuan = V.f(this, R.id.tv_shangchuan);
        myGridView = V.f(this, R.id.myGridView);
        tv_tijiao = V.f(this, R.id.tv_tijiao);

    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        iv5.setOnClickListener(this);
        iv6.setOnClickListener(this);
        iv7.setOnClickListener(this);
        iv8.setOnClickListener(this);
        iv9.setOnClickListener(this);
        iv10.setOnClickListener(this);
        tv_shangchuan.setOnClickListener(this);
        tv_tijiao.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // orderId stays null when the extra is missing, and it is then sent as it is to both
            // server calls.
            orderId = getIntent().getStringExtra("orderId");
        }
        userInfoBean = UserUtil.getUser();
        // The callbacks of orderEvaluated hide this loading indicator, except for the success path
        // when the response fails to parse.
        showLoading();
        orderEvaluated(UserUtil.getUserId(), orderId);
        // The adapter starts with its own empty list. It is switched to the shared photo list on
        // the first activity result.
        adapter = new UploadPicAdapter(mContext);
        myGridView.setAdapter(adapter);
    }

    /**
     * 获取订单供应商信息
     */
    private void orderEvaluated(String user_id, String id) {
        // Posts the user id and order id to the evaluation endpoint. Only the supplier's preview
        // image and name from the reply are used, to fill the header.
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", user_id)
                .addParam("id", id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appuserorder/evaluation")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                Log.e("orderEvaluated", o.toString());
                OrderEvaluatedBean orderEvaluatedBean = null;
                try {
                    // Any Gson parse error is swallowed here. The bean then stays null and the
                    // method returns before touching the views.
                    orderEvaluatedBean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), OrderEvaluatedBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (orderEvaluatedBean == null) return;
                dismissLoading();

                // An empty preview URL loads the base background colour into the avatar as a
                // placeholder, so the image never shows a stale picture.
                if (!TextUtils.isEmpty(orderEvaluatedBean.getSupplier_info().getPreview())) {
                    Glide.with(mContext).load(orderEvaluatedBean.getSupplier_info().getPreview()).into(iv_title);
                } else {
                    Glide.with(mContext).load(R.color.base_background).into(iv_title);
                }
                tv_name.setText(orderEvaluatedBean.getSupplier_info().getName());

            }

            @Override
            public void onError(int code) {
                Log.e("code", code + "");
                dismissLoading();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.warning("网络连接失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            // Stars iv1 to iv5 set star1. Tapping star n gives stars 1 to n the first drawable and
            // the rest the second. For example, tapping iv3 stores "3", fills iv1 to iv3 and
            // clears iv4 and iv5.
            case R.id.iv1:
                star1 = "1";
                iv1.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv2.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                iv3.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                iv4.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                iv5.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                break;
            case R.id.iv2:
                star1 = "2";
                iv1.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv2.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv3.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                iv4.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                iv5.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                break;
            case R.id.iv3:
                star1 = "3";
                iv1.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv2.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv3.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv4.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                iv5.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                break;
            case R.id.iv4:
                star1 = "4";
                iv1.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv2.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv3.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv4.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv5.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                break;
            case R.id.iv5:
                star1 = "5";
                iv1.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv2.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv3.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv4.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv5.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                break;
            // Stars iv6 to iv10 work the same way for star2, with iv6 counting as 1. For example,
            // tapping iv9 stores "4" and clears only iv10.
            case R.id.iv6:
                star2 = "1";
                iv6.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv7.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                iv8.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                iv9.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                iv10.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                break;
            case R.id.iv7:
                star2 = "2";
                iv6.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv7.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv8.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                iv9.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                iv10.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                break;
            case R.id.iv8:
                star2 = "3";
                iv6.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv7.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv8.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv9.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                iv10.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                break;
            case R.id.iv9:
                star2 = "4";
                iv6.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv7.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv8.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv9.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv10.setBackground(getResources().getDrawable(R.mipmap.huixingxing));
                break;
            case R.id.iv10:
                star2 = "5";
                iv6.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv7.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv8.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv9.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                iv10.setBackground(getResources().getDrawable(R.mipmap.hongxingxing));
                break;
            case R.id.tv_shangchuan:
                // At five photos the dialog still opens and one more can be added.
                // onActivityResult repeats the six-photo check for the photo that comes back.
                if (photo.size() >= 6) {
                    ToastUtil.warning("上传图片已达上限");
                    return;
                }
                UploadPicDialog uploadPicDialog = new OrderEvaluatedAty.UploadPicDialog(mContext);
                uploadPicDialog.show();
                break;
            case R.id.tv_tijiao:
                // Both ratings are required. The review text and the photos are optional.
                if (star1.equals("") || star2.equals("")) {
                    ToastUtil.info("请为本次订单评分");
                    return;
                }
                // The indicator stays up through the image work and the network calls. Only the
                // callbacks of uploadPic or sureEvaluate dismiss it.
                showLoading();
                // Runs after a 100 ms delay on the Timer's background thread, so decoding and
                // compressing several full-size images does not block the UI thread.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (photo != null && photo.size() > 0) {
                            Bitmap[] bt = new Bitmap[photo.size()];
                            String[] base64Icon = new String[photo.size()];
                            List<String> list = new ArrayList<>();
                            try {
                                // If any photo throws while decoding, the loop stops there. The
                                // list keeps the images encoded so far, and it is still uploaded.
                                for (int i = 0; i < photo.size(); i++) {
                                    bt[i] = getBitmapFormUri(photo.get(i));
                                    base64Icon[i] = ToolsUtil.bitmapToBase64(bt[i]);
                                    list.add(base64Icon[i]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The upload callback, not this thread, goes on to call sureEvaluate
                            // with the returned URLs.
                            uploadPic(list);
                        } else {
                            // With no photos, the rating goes out directly with a null image list.
                            // star3 is always sent as an empty string.
                            sureEvaluate(UserUtil.getUserId(), orderId, star1, star2, "", et_pingjia.getText().toString(), null);
                        }
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task, 100);
                break;
        }
    }

    /**
     * Creates a timestamped jpg under a temp folder in external storage, creating the folder if
     * needed. It then starts the camera with EXTRA_OUTPUT, so the full image is written to that
     * file. The result arrives in onActivityResult under Choose_PHOTO_TAKE.
     */
    private void take_photo() {
        //创建File对象，用于存储拍照后的图片
        file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {//如果是7.0android系统
            //为其创建一个临时的URI
            mUri = FileProvider.getUriForFile(mContext, "com.renritor.renrenhudong.takephoto", file);
            // The read grant lets the camera app open the content URI from this app's FileProvider
            // authority.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);//将拍取的照片保存到指定URI
        } else {//7.0以下,如果使用下面这个URI 在7.0及以上手机照相会崩溃，但是因为要兼容又不能不用。
            mUri = Uri.fromFile(file);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        startActivityForResult(intent, Choose_PHOTO_TAKE);
    }

    /**
     * The request codes tell a camera result (301) apart from a gallery pick (300) in
     * onActivityResult.
     */
    private static final int Choose_PHOTO_TAKE = 301;
    private static final int Choose_PHOTO = 300;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Choose_PHOTO && resultCode == RESULT_OK) {
            if (photo.size() < 6) {
                // For a gallery pick, the chosen image URI comes back in data.getData().
                photo.add(data.getData());
            }
            // setList hands over the same list object, so from here on the adapter and the
            // activity share one list.
            adapter.setList(photo);
            adapter.notifyDataSetChanged();
            return;
        } else if (requestCode == Choose_PHOTO_TAKE && resultCode == RESULT_OK) {
            // The URI is rebuilt from the file rather than taken from mUri, so a camera photo is
            // always stored as a file URI. This also works after recreation, when only file was
            // restored.
            Uri uri = Uri.fromFile(file);//得到路径
            Log.e("camera", uri + "");
            if (photo.size() < 6) {
                photo.add(uri);
            }
            adapter.setList(photo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Decodes in two passes. The first pass reads only the dimensions, to choose a downscale
     * factor, and the second decodes the pixels at that sample size. The result then goes through
     * compressImage. Returns null when the dimensions cannot be read.
     */
    private Bitmap getBitmapFormUri(Uri uri) throws IOException {
        InputStream input = getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;//只读边,不读内容
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // Both values stay at -1 when the stream cannot be decoded as an image.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比,由于是固定比例缩放,只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // Only the longer side is compared with its limit. For example, 3000x2000 gives be =
        // (int)(3000/480) = 6, and 1080x1920 gives (int)(1920/800) = 2. A square image is
        // scaled by its width.
        if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        // This keeps inSampleSize at 1 or more. The decoder also rounds it down to a power of two,
        // so a computed factor of 6 actually decodes at a quarter of each side.
        if (be <= 0) be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;//降低图片从ARGB888到RGB565
        // The stream is opened again because the bounds pass already read it to the end and closed
        // it.
        input = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        return compressImage(bitmap);//再进行质量压缩
    }

    /**
     * Shrinks the image by re-encoding it as JPEG at falling quality until the encoded size is 100
     * KB or less, by integer KB, which means under 102400 bytes. The first pass of the loop
     * re-encodes at 100, then quality drops 90, 80 and so on. After the pass at 10, options
     * reaches 0 and the loop stops, whatever the size. The returned bitmap is decoded from those
     * bytes, so it carries the JPEG loss.
     */
    private Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
            if (options <= 0) {
                break;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    /**
     * 上传图片
     */
    private void uploadPic(List<String> img) {
        // Posts all encoded images as one "img" parameter. It expects back a JSON array of
        // objects, each with a pic_url.
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("img", img)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appuserorder/file_uploads")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONArray post = new JSONArray(o.toString());
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < post.length(); i++) {
                        // An entry without pic_url adds null to the list instead of being skipped.
                        String pic_url = post.getJSONObject(i).optString("pic_url", null);
                        list.add(pic_url);
                        Log.d("TTTTGGGGAAA", "analyzeJSONArray1 解析的结果：" + pic_url);
                    }
                    // A non-empty result goes on to sureEvaluate, and the indicator stays up until
                    // that call answers. An empty array or a parse error falls through to the
                    // failure toast.
                    if (list.size() > 0) {
                        sureEvaluate(UserUtil.getUserId(), orderId, star1, star2, "", et_pingjia.getText().toString(), list);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoading();
                ToastUtil.warning("图片上传失败");
            }

            @Override
            public void onError(int code) {
                Log.e("code", code + "");
                dismissLoading();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.warning("网络连接失败");
            }
        });
    }

    /**
     * 提交评价
     */
    private void sureEvaluate(String user_id, String order_id, String star1, String star2, String star3, String talk_con, List<String> img_arr) {
        // Posts the ratings, review text and image URLs to the insert_message endpoint. img_arr is
        // null when no photos were chosen.
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", user_id)
                .addParam("order_id", order_id)
                .addParam("star1", star1)
                .addParam("star2", star2)
                .addParam("star3", star3)
                .addParam("talk_con", talk_con)
                .addParam("img_arr", img_arr)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appuserorder/insert_message")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                // It starts as an empty object, so a body that will not parse gives optInt 0. That
                // is then treated as a failure with the default message.
                JSONObject answer = new JSONObject();
                try {
                    answer = new JSONObject(o.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only code 200 counts as success. Otherwise the server's msg is shown, falling
                // back to the default text.
                if (answer.optInt("code") != 200) {
                    ToastUtil.warning(answer.optString("msg", "评价失败"));
                    return;
                }
                ToastUtil.success("评价成功");
                // Closing is delayed 500 ms on a Timer so the success toast can be seen.
                // orderFinish is set to 1 before finish.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        ConstantsUtil.orderFinish = 1;
                        OrderEvaluatedAty.this.finish();
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task, 500);
            }

            @Override
            public void onError(int code) {
                Log.e("code", code + "");
                dismissLoading();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.warning("网络连接失败");
            }
        });
    }

    /**
     * Shows the chosen photos in the grid, each with a delete button. Once setList has run, its
     * list and the activity's photo list are the same object, so its count follows every add and
     * remove.
     */
    private class UploadPicAdapter extends BaseAdapter {
        private Context context;
        private List<Uri> list = new ArrayList<>();

        public UploadPicAdapter(Context context) {
            this.context = context;
        }

        public void setList(List<Uri> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list shows zero items instead of throwing.
            return (list == null) ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View view;
            UploadPicAdapter.ViewHolder holder;
            // A new row is inflated only when there is no recycled view. Its child views are then
            // cached in a ViewHolder tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_filter_image, viewGroup, false);
                holder.fiv = view.findViewById(R.id.fiv);
                holder.ll_del = view.findViewById(R.id.ll_del);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (UploadPicAdapter.ViewHolder) view.getTag();
            }
            // The thumbnail is loaded straight from the activity's photo list, which matches the
            // adapter list once setList has shared it.
            Glide.with(context).load(photo.get(position)).into(holder.fiv);//这里image url是每个图片的地址
            // The listener is set again on every getView because a recycled row can move to a new
            // position. Removing from photo also shrinks the adapter's count, since both names
            // point to the same list.
            holder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    photo.remove(position);
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        private class ViewHolder {
            private ImageView fiv;
            private LinearLayout ll_del;
        }
    }

    /**
     * A full-width bottom sheet that offers a gallery pick or a camera shot. It reuses the
     * dialog_navigation layout: tv1 and its divider are hidden, tv2 is the gallery, tv3 is the
     * camera and tv4 only closes the sheet.
     */
    private class UploadPicDialog extends Dialog {

        private Context context;

        public UploadPicDialog(Context context) {
            super(context, R.style.dialogTransparent);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.dialog_navigation);
            Window window = this.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Sets the window to the full screen width. Together with bottom gravity, this makes
            // the dialog sit along the bottom edge.
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
            TextView tv1 = this.findViewById(R.id.tv1);
            TextView tv2 = this.findViewById(R.id.tv2);
            TextView tv3 = this.findViewById(R.id.tv3);
            TextView tv4 = this.findViewById(R.id.tv4);
            View xian1 = this.findViewById(R.id.xian1);

            tv2.setText("相册");
            tv3.setText("拍照");
            tv1.setVisibility(View.GONE);
            xian1.setVisibility(View.GONE);
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picker only when the whole storage group is granted. On denial,
                    // quick tells a permanent refusal apart from an ordinary one.
                    XXPermissions.with(OrderEvaluatedAty.this)
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    if (isAll) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_PICK);
                                        intent.setType("image/*");
                                        startActivityForResult(intent, Choose_PHOTO);
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    if (quick) {
                                        ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                    } else {
                                        ToastUtil.warning("获取权限失败");
                                    }
                                }
                            });
                    // The sheet closes right after the request starts, without waiting for the
                    // permission result.
                    dismiss();
                }
            });
            tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the camera permission is requested here. take_photo runs once it is
                    // granted.
                    XXPermissions.with(OrderEvaluatedAty.this)
                            .permission(Permission.CAMERA)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    if (isAll) {
                                        take_photo();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    if (quick) {
                                        ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                    } else {
                                        ToastUtil.warning("获取权限失败");
                                    }
                                }

                            });
                    dismiss();
                }
            });
            tv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UploadPicDialog.this.dismiss();
                }
            });
        }
    }
}
