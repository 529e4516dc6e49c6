/*
 * Collects a bank card number, bank type, bank phone number and two bank card photos, then submits
 * them with identity data passed in through the Intent to finish real-name verification. On start,
 * initView fetches the bank list, and that list later fills AddBankCardDialog. The photo buttons
 * open UploadPicDialog, which starts the album (request 300) or the camera (request 301). The
 * shared show field tells onActivityResult whether the image goes to uri1 or uri2. On continue,
 * both images are decoded, compressed and Base64-encoded on a Timer thread and uploaded; the two
 * returned URLs feed RZMessageDialog, which collects an SMS code and posts the final verification
 * request.
 */
package com.renritor.renrenhudong.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.AddBankCardAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.AddBankCardBean;
import com.renritor.renrenhudong.bean.AddBankCardModel;
import com.renritor.renrenhudong.bean.SureRZBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.ToolsUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * Screen that gathers bank card data and photos; BaseAty drives the findViewById, initListener and
 * initView hooks, and this class handles every click in onClick.
 */
public class RealNameBankAty extends BaseAty {

    private LinearLayout head_left;
    private EditText et_bankNum, et_bankPhone;
    private TextView tv1, tv2, tv_bankType, tv_read, tv_next, tv_back;
    private ImageView iv_gouxuan, iv1, iv2;
    private AddBankCardDialog addBankCardDialog;
    /**
     * Agreement checkbox state, toggled by iv_gouxuan; submission is refused while it is false.
     */
    private boolean isSelect = false;
    /**
     * The most recently created photo-source dialog; a new one is built on every tap of tv1 or
     * tv2.
     */
    private UploadPicDialog dialog;
    /**
     * bank_id keeps its empty default until a row is picked in AddBankCardDialog; the identity
     * fields come from the Intent and are only forwarded in the final request.
     */
    private String bank_id = "", real_name, identity_card, card_one_images, card_two_images, card_three_images;//银行卡卡id
    private UserInfoBean userInfoBean;
    /**
     * Target file for the camera capture, read back in onActivityResult and kept across activity
     * recreation through the saved instance state.
     */
    private File file;
    private Uri mUri;
    /**
     * Rebuilt on each submit attempt as [uri1, uri2]; the Timer task reads it to build the upload
     * list in the same order.
     */
    private List<Uri> photo;
    /**
     * Images chosen for the first and second photo slot; both must be non-null before submission.
     */
    private Uri uri1, uri2;
    /**
     * Which slot the next picked image fills: 1 for iv1/uri1, 2 for iv2/uri2, 0 once a result has
     * been placed.
     */
    private int show = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so mContext is already non-null while the superclass
        // onCreate runs.
        mContext = RealNameBankAty.this;

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_realnamebank);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // The camera app can cause this activity to be recreated, so file and show are restored
        // here; otherwise request 301 would have no file to load and no slot to fill.
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
            show = savedInstanceState.getInt("show");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are needed to finish a pending camera or album result after recreation, so
        // they are saved as a pair.
        outState.putSerializable("file", file);
        outState.putInt("show", show);
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        et_bankNum = V.f(this, R.id.et_bankNum);//银行卡账号
        et_bankPhone = V.f(this, R.id.et_bankPhone);//银行卡手机号
        tv1 = V.f(this, R.id.tv1);//上传照片
        tv2 = V.f(this, R.id.tv2);//上传照片
        tv_bankType = V.f(this, R.id.tv_bankType);//银行卡类型
        tv_read = V.f(this, R.id.tv_read);//我已阅读
        tv_back = V.f(this, R.id.tv_back);//返回
        tv_next = V.f(this, R.id.tv_next);//继续
        iv1 = V.f(this, R.id.iv1);
        iv2 = V.f(this, R.id.iv2);
        iv_gouxuan = V.f(this, R.id.iv_gouxuan);//是否阅读
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv_bankType.setOnClickListener(this);
        iv_gouxuan.setOnClickListener(this);
        tv_read.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Identity data collected on an earlier screen; these values are only forwarded unchanged
        // in the insert_ajax request.
        if (getIntent() != null) {
            real_name = getIntent().getStringExtra("real_name");
            identity_card = getIntent().getStringExtra("identity_card");
            card_one_images = getIntent().getStringExtra("card_one_images");
            card_two_images = getIntent().getStringExtra("card_two_images");
            card_three_images = getIntent().getStringExtra("card_three_images");

        }

        userInfoBean = UserUtil.getUser();

        // The two font spans make the first phrase dark grey and the agreement name red.
        tv_read.setText(Html.fromHtml("<font color='#333333' size='14'>我已阅读</font><font color='#f02832' size='14'>实名认证相关协议</font>"));

        //接口
        showLoading();
        addBankCard(UserUtil.getUserId());
    }

    /**
     * Posts the user id to bank_add and, on code "200", builds the bank-type dialog from the
     * returned list; until then tapping tv_bankType does nothing.
     */
    private void addBankCard(String user_id) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appwithdraw/bank_add.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        AddBankCardBean bean;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), AddBankCardBean.class);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            bean = null;
                        }
                        if (bean == null) return;
                        // When parsing fails or another code returns, addBankCardDialog remains
                        // unset.
                        if (bean.getCode().equals("200")) {
                            addBankCardDialog = new AddBankCardDialog(mContext, bean.getBank());//弹窗数据
                        }
                    }

                    @Override
                    public void onError(int error) {
                        // Server error codes are only logged; the user sees no message on this
                        // path.
                        Log.e("code", error + "");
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
            case R.id.tv_next:
                // Checks run in order: bank fields, then both photos, then the agreement; the
                // first failing check shows its warning and stops the submission.
                if (et_bankNum.getText().toString().equals("") || tv_bankType.getText().toString().equals("") || et_bankPhone.getText().toString().equals("")) {
                    ToastUtil.warning("请填写银行卡信息");
                    return;
                }
                // The list always has two entries, so the size check inside the task is always
                // true; a missing photo is caught by the null checks just below.
                photo = new ArrayList<>();
                photo.add(uri1);
                photo.add(uri2);
                if (photo.get(0) == null || photo.get(1) == null) {
                    ToastUtil.warning("请上传银行卡照片");
                    return;
                }
                if (!isSelect) {
                    ToastUtil.warning("请阅读实名认证相关协议");
                    return;
                } else {
                    // The loading state lasts until uploadPic's callbacks dismiss it.
                    showLoading();
                    // Decoding and compressing two images is slow, so it runs on a Timer
                    // background thread about 100 ms later instead of blocking the click handler.
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            if (photo != null && photo.size() > 0) {
                                Bitmap[] bitmaps = new Bitmap[photo.size()];
                                String[] photoStr = new String[photo.size()];
                                List<String> imgs = new ArrayList<>();
                                try {
                                    // For each URI: decode down-sampled, compress to roughly 100
                                    // KB, then Base64-encode; the strings stay in slot order, uri1
                                    // first.
                                    for (int i = 0; i < photo.size(); i++) {
                                        bitmaps[i] = getBitmapFormUri(photo.get(i));
                                        photoStr[i] = ToolsUtil.bitmapToBase64(bitmaps[i]);
                                        imgs.add(photoStr[i]);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                uploadPic(imgs);
                            }
                        }
                    };
                    Timer timer = new Timer();
                    timer.schedule(task, 100);
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_bankType:
                // The dialog exists only once the bank list has loaded.
                if (addBankCardDialog != null) {
                    addBankCardDialog.show();
                }
                break;
            case R.id.iv_gouxuan:
                // Toggles the flag and swaps the box drawable so the checkbox image always matches
                // isSelect.
                if (isSelect) {
                    isSelect = false;
                    iv_gouxuan.setBackground(getResources().getDrawable(R.mipmap.morenkuang));
                } else {
                    isSelect = true;
                    iv_gouxuan.setBackground(getResources().getDrawable(R.mipmap.gouxuankuang));
                }
                break;
            // show is set before the dialog opens so that the later onActivityResult knows which
            // slot to fill.
            case R.id.tv1:
                dialog = new UploadPicDialog(mContext);
                show = 1;
                dialog.show();
                break;
            case R.id.tv2:
                dialog = new UploadPicDialog(mContext);
                show = 2;
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 底部dialog弹窗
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
            setContentView(R.layout.dialog_navigation);
            Window window = this.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Setting the window width to the full screen width, together with bottom gravity,
            // makes the dialog span the bottom edge.
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
            TextView tv1 = findViewById(R.id.tv1);
            TextView tv2 = findViewById(R.id.tv2);
            TextView tv3 = findViewById(R.id.tv3);
            TextView tv4 = findViewById(R.id.tv4);
            View xian1 = findViewById(R.id.xian1);
            tv2.setText("相册");
            tv3.setText("拍照");
            tv1.setVisibility(View.GONE);
            xian1.setVisibility(View.GONE);
            tv2.setOnClickListener(new View.OnClickListener() {//相册
                @Override
                public void onClick(View view) {
                    // Requests the storage group before opening the picker; the picker opens only
                    // if every requested permission is granted.
                    XXPermissions.with(RealNameBankAty.this)
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    if (all) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_PICK);
                                        intent.setType("image/*");
                                        // Request code 300 marks an album result in
                                        // onActivityResult.
                                        startActivityForResult(intent, 300);
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean never) {
                                    // never is true when the user chose not to be asked again, so
                                    // the message tells them to grant it by hand.
                                    if (never) {
                                        ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                    } else {
                                        ToastUtil.warning("获取权限失败");
                                    }
                                }
                            });
                    // The dialog closes at once, without waiting for the permission answer.
                    dismiss();
                }
            });
            tv3.setOnClickListener(new View.OnClickListener() {//拍照
                @Override
                public void onClick(View view) {
                    XXPermissions.with(RealNameBankAty.this)
                            .permission(Manifest.permission.CAMERA)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    if (all) {
                                        // take_photo runs only after camera permission is fully
                                        // granted.
                                        take_photo();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean never) {
                                    if (never) {
                                        ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                    } else {
                                        ToastUtil.warning("获取权限失败");
                                    }
                                }
                            });
                    dismiss();
                }
            });
            tv4.setOnClickListener(new View.OnClickListener() {//取消
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

    }

    /**
     * Creates a unique JPEG target file and starts the camera app with request code 301, telling
     * it to write the image to that file.
     */
    private void take_photo() {
        // The timestamp gives each capture its own file under temp (in the app's own external files
        // folder), so a later photo never overwrites the one already shown in the other slot.
        file = new File(getExternalFilesDir(null), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            mUri = FileProvider.getUriForFile(mContext, "com.renritor.renrenhudong.takephoto", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        } else {
            // On older versions a plain file URI to the same file is passed.
            mUri = Uri.fromFile(file);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        startActivityForResult(intent, 301);//requestCode 请求码
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album results (300) take the picked URI from the Intent; camera results (301) rebuild a
        // URI from the saved file.
        if (requestCode == 300 && resultCode == RESULT_OK) {//相册
            if (show == 1) {
                // Posting to the view lets it be measured first; the slot is then set to width by
                // width, so a 300 px wide view becomes a 300 by 300 square.
                iv1.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = iv1.getMeasuredWidth();
                        Log.e("width", "width>>" + width);
                        iv1.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                        Glide.with(mContext).load(data.getData()).into(iv1);
                        // The URI is stored for submission only after the preview load has been
                        // started.
                        uri1 = data.getData();
                    }
                });

            } else if (show == 2) {
                iv2.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = iv2.getMeasuredWidth();
                        Log.e("width", "width>>" + width);
                        iv2.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                        Glide.with(mContext).load(data.getData()).into(iv2);
                        uri2 = data.getData();
                    }
                });
                show = 0;
            }
        } else if (requestCode == 301 && resultCode == RESULT_OK) {
            // The preview is loaded straight from the local file, whichever URI form was passed to
            // the camera.
            final Uri uri = Uri.fromFile(file);
            Log.e("camera", uri + "");
            if (show == 1) {
                iv1.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = iv1.getMeasuredWidth();
                        Log.e("width", "width>>" + width);
                        iv1.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                        Glide.with(mContext).load(uri).into(iv1);
                        uri1 = uri;
                    }
                });

            } else if (show == 2) {
                iv2.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = iv2.getMeasuredWidth();
                        Log.e("width", "width>>" + width);
                        iv2.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                        Glide.with(mContext).load(uri).into(iv2);
                        uri2 = uri;
                    }
                });
            }
            // Reset after any camera result so a later result is not placed into a stale slot.
            show = 0;
        }
    }

    /**
     * 根据Uri获取到指定的相片，主要作用为了压缩
     *
     * @param uri 相片对应的Uri
     * @return 返回指定的位图
     */
    private Bitmap getBitmapFormUri(Uri uri) throws FileNotFoundException, IOException {
        // Two passes are made over the stream: the first reads only the image size, the second
        // decodes with a sample size.
        InputStream input = getContentResolver().openInputStream(uri);

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();

        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // An outWidth or outHeight of -1 means the bounds could not be read, and null is returned
        // without a second decode.
        if (originalWidth == -1 || originalHeight == -1) return null;

        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        int be = 1; // be=1表示不缩放
        // Landscape images are scaled against a 480 px width and portrait ones against an 800 px
        // height; for example 3000x2000 gives 3000/480 = 6.25, so 6, and 2000x3000 gives 3000/800
        // = 3.75, so 3. Square images match neither branch and keep 1.
        if (originalWidth > originalHeight && originalWidth > ww) {
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {
            be = (int) (originalHeight / hh);
        }

        // Keeps the sample size at least 1, because inSampleSize needs a positive value.
        if (be <= 0) be = 1;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        input = getContentResolver().openInputStream(uri);
        // RGB_565 uses 2 bytes per pixel, half the memory of ARGB_8888, before the result goes to
        // compressImage.
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return compressImage(bitmap);
    }

    /**
     * 压缩图片
     */
    private Bitmap compressImage(Bitmap image) {
        // Get a BytArrayOutputStream.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // While the JPEG is over 100 KB, the image is re-encoded at a quality that drops by 10 per
        // pass; the lowest quality tried is 10, after which the loop stops even if the output is
        // still too large.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
            if (options <= 0) break;
        }
        // The compressed bytes are decoded back into a Bitmap, so the caller gets an image that
        // has passed through that JPEG quality level.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(inputStream, null, null);
    }

    /**
     * Posts the Base64 images and expects a JSON array of objects with pic_url; the confirmation
     * dialog opens only when exactly two URLs return.
     */
    private void uploadPic(List<String> img) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("img", img)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appqutiao/images_path")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        List<String> imgUrl = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(result.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optString with a null default adds null for an entry without
                                // pic_url, so the list size still matches the number of array
                                // entries.
                                String url = jsonArray.getJSONObject(i).optString("pic_url", null);
                                imgUrl.add(url);
                                Log.d("TTTTGGGGAAA", "analyzeJSONArray1 解析的结果：" + url);
                            }
                            // Exactly two URLs let RZMessageDialog read img_arr.get(0) and get(1)
                            // without going out of range.
                            if (imgUrl.size() == 2) {
                                RZMessageDialog messageDialog = new RZMessageDialog(mContext, imgUrl);
                                messageDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(int error) {
                        Log.e("code", error + "");
                        dismissLoading();
                    }
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failure only clears the loading state, with no message to the user.
                        dismissLoading();
                    }
                });
    }

    /**
     * 认证短信dialog
     */
    private class RZMessageDialog extends Dialog {
        private Context context;
        private List<String> img_arr;

        public RZMessageDialog(@NonNull Context context, List<String> imgs) {
            super(context, R.style.dialogTransparent);
            this.context = context;
            this.img_arr = imgs;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_rz_message);
            Window window = this.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The dialog spans 90 percent of the screen width, for example 972 px on a 1080 px
            // screen.
            layoutParams.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.9);
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.CENTER);
            final EditText phone = findViewById(R.id.phone);//手机号
            final EditText et_code = findViewById(R.id.et_code);//短信验证码
            final TextView tv_send = findViewById(R.id.tv_send);//发送
            TextView tvCancel = findViewById(R.id.quxiao);//取消
            TextView tvConfirm = findViewById(R.id.queding);//确定
            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepts only 10 or 11 characters; for example a 9-digit entry is rejected
                    // before any timer or request starts.
                    if (TextUtils.isEmpty(phone.getText().toString()) || phone.getText().length() < 10 || phone.getText().length() > 11) {
                        ToastUtil.warning("请输入正确手机号码");
                        return;
                    }
                    // 60 s countdown with 1 s ticks; the button stays disabled and shows the
                    // remaining seconds, such as 59s, until onFinish enables it again.
                    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tv_send.setEnabled(false);
                            tv_send.setText((millisUntilFinished / 1000) + "s");
                        }

                        @Override
                        public void onFinish() {
                            tv_send.setEnabled(true);
                            tv_send.setText("重新获取");
                        }
                    };
                    countDownTimer.start();
                    Log.e("phone>>>", phone.getText().toString());
                    // The send request starts right after the countdown, so the button is locked
                    // even if the send fails.
                    BaseOkHttpClient.newBuilder()
                            .tag(this)
                            .addParam("user_id", UserUtil.getUserId())
                            .addParam("mobile", phone.getText().toString())
                            .post()
                            .url(UrlConfig.POST_URL + "index.php/Appqutiao/sms_code")
                            .build()
                            .enqueue(new BaseCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    ToastUtil.success("发送成功");
                                }
                                @Override
                                public void onError(int error) {
                                    Log.e("code", error + "");
                                }
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    ToastUtil.warning("短信发送失败");
                                }
                            });
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {//确认绑定
                @Override
                public void onClick(View view) {
                    // Only an empty code is checked here; the server validates it together with
                    // the mobile number.
                    if (TextUtils.isEmpty(et_code.getText().toString())) {
                        ToastUtil.warning("请输入验证码");
                        return;
                    }
                    showLoading();
                    // Identity fields come from the Intent, bank fields from this screen, and
                    // bank_one_images and bank_two_images from the upload response, in uri1 then
                    // uri2 order.
                    BaseOkHttpClient.newBuilder().tag(this)
                            .addParam("user_id", UserUtil.getUserId())
                            .addParam("real_name", real_name)
                            .addParam("identity_card", identity_card)
                            .addParam("card_one_images", card_one_images)
                            .addParam("card_two_images", card_two_images)
                            .addParam("card_three_images", card_three_images)
                            .addParam("bank_card", et_bankNum.getText().toString())
                            .addParam("bank_id", bank_id)
                            .addParam("bank_one_images", img_arr.get(0))
                            .addParam("bank_two_images", img_arr.get(1))
                            .addParam("mobile", et_bankPhone.getText().toString())
                            .addParam("code", et_code.getText().toString())
                            .post()
                            .url(UrlConfig.POST_URL + "index.php/Appqutiao/insert_ajax")
                            .build()
                            .enqueue(new BaseCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    dismissLoading();
                                    SureRZBean bean;
                                    try {
                                        bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), SureRZBean.class);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        bean = null;
                                    }
                                    if (bean == null) return;
                                    // On status 200 the dialog closes, this screen finishes and
                                    // ActivationResultAty opens. Any other status shows the
                                    // server's message and keeps the dialog open.
                                    if (bean.status.equals("200")) {
                                        dismiss();
                                        ToastUtil.success(bean.message);
                                        finish();
                                        Intent intent = new Intent(mContext, ActivationResultAty.class);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.warning(bean.message);
                                    }
                                }
                                @Override
                                public void onError(int error) {
                                    Log.e("code", error + "");
                                    dismissLoading();
                                }

                                @Override
                                public void onFailure(Call call, IOException e) {
                                    dismissLoading();
                                    ToastUtil.warning("网络连接失败");
                                }
                            });
                }
            });
        }
    }

    /**
     * Bottom sheet listing banks from bank_add; picking a row fills the bank type label and
     * bank_id that the final request sends.
     */
    private class AddBankCardDialog extends Dialog {
        private Context context;
        private AddBankCardAdapter adapter;
        private List<AddBankCardModel> bank;

        public AddBankCardDialog(@NonNull Context context, List<AddBankCardModel> bank) {
            super(context, R.style.dialogTransparent);
            this.context = context;
            this.bank = bank;//弹窗数据
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_addbankcard);
            Window window = this.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);

            ListView listView = findViewById(R.id.listView);
            // The adapter and the click handler both index the same list, so position i always
            // maps to the row that was shown.
            adapter = new AddBankCardAdapter(context, bank);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Dismissed first, then the outer activity's label and bank_id are updated
                    // from the picked row.
                    dismiss();
                    tv_bankType.setText(bank.get(i).getName());
                    bank_id = bank.get(i).getId();
                }
            });
        }
    }

}
