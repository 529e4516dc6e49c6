/*
 * Collects a real name, an ID number and three ID card photos, uploads the photos, then opens
 * RealNameBankAty with the results. Tapping tv1, tv2 or tv3 records a slot in show (1, 2 or 3) and
 * opens UploadPicDialog. The dialog starts the gallery picker (request 300) or the camera (request
 * 301). onActivityResult uses show to place the image into iv1..iv3 and uri1..uri3. tv_next checks
 * the fields and all three uris, then on a Timer thread decodes, compresses and Base64-encodes
 * each photo for uploadPic, whose returned pic_url values become the next screen's extras.
 */
package com.renritor.renrenhudong.activity;

import android.app.Activity;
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
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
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
import org.json.JSONObject;

/**
 * 实名认证（选择身份证照片）
 */
public class RealNameAty extends BaseAty {
    /**
     * Static reference to the most recently created instance, assigned in onCreate; nothing in
     * this class ever clears it.
     */
    public static RealNameAty aty;
    private LinearLayout head_left;
    private EditText et_name;
    private EditText et_number;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv_next;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    /**
     * Target file of the last camera capture. The result for request 301 reads it, so take_photo
     * must have set it before that result arrives; onSaveInstanceState keeps it, and show, for a
     * screen recreated while the camera is open.
     */
    private File file;
    /**
     * Uri handed to the camera as EXTRA_OUTPUT; the 301 result handler builds its own Uri from
     * file instead of reading this field.
     */
    private Uri mUri;
    /**
     * One image per slot, filled only when the posted task in onActivityResult runs; tv_next
     * refuses to continue while any of the three is null.
     */
    private Uri uri1;
    private Uri uri2;
    private Uri uri3;
    private UserInfoBean userInfoBean;
    /**
     * Replaced by a new dialog on every tap of tv1, tv2 or tv3.
     */
    private UploadPicDialog dialog;
    /**
     * Slot (1, 2 or 3) that the pending picker or camera result belongs to; 0 means none, and a
     * result arriving while it is 0 fills no image.
     */
    private int show = 0;
    /**
     * Rebuilt on each tv_next tap in the order uri1, uri2, uri3, so the uploaded list and the
     * returned pic_url list keep that slot order.
     */
    private List<Uri> photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = RealNameAty.this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_realname);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
        aty = this;
        // On recreation, for example when the process was dropped while the camera was open, the
        // capture file and pending slot are restored so a 301 result still lands in the right
        // image.
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
            show = savedInstanceState.getInt("show");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("file", file);
        outState.putInt("show", show);
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        et_name = V.f(this, R.id.et_name);
        et_number = V.f(this, R.id.et_number);
        tv1 = V.f(this, R.id.tv1);
        tv2 = V.f(this, R.id.tv2);
        tv3 = V.f(this, R.id.tv3);
        tv_next = V.f(this, R.id.tv_next);
        iv1 = V.f(this, R.id.iv1);
        iv2 = V.f(this, R.id.iv2);
        iv3 = V.f(this, R.id.iv3);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
    }

    @Override
    public void onClick(View v) {
        // The slot must be recorded before the dialog shows, because the result handler has no
        // other way to know which image the picker or camera was asked for.
        switch (v.getId()) {
            case R.id.head_left: //点击返回
                finish();
                break;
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
            case R.id.tv3:
                dialog = new UploadPicDialog(mContext);
                show = 3;
                dialog.show();
                break;
            case R.id.tv_next: //点击下一步上传图片
                // An empty name or number only shows a warning and nothing is uploaded; only the
                // exact empty string counts as empty, so a field of spaces passes.
                if (!et_name.getText().toString().equals("") && !et_number.getText().toString().equals("")) {
                    photo = new ArrayList<>();
                    photo.add(uri1);
                    photo.add(uri2);
                    photo.add(uri3);
                    // All three photos are required; one missing slot stops here, before the
                    // loading indicator appears.
                    if (photo.get(0) == null || photo.get(1) == null || photo.get(2) == null) {
                        ToastUtil.warning("请上传身份证照片");
                        return;
                    }
                    showLoading();
                    // Decoding, compression and Base64 encoding run in this task on a Timer
                    // thread, started 100 ms later, so that work stays off the UI thread.
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            if (photo != null) {
                                if (photo.size() > 0) {
                                    Bitmap[] bitmaps = new Bitmap[photo.size()];
                                    String[] base64s = new String[photo.size()];
                                    List<String> base64List = new ArrayList<>();
                                    // One try wraps the whole loop, so an exception on any photo
                                    // ends the loop and the list holds only the images encoded
                                    // before it; uploadPic still runs with that shorter list.
                                    try {
                                        for (int i = 0; i < photo.size(); i++) {
                                            bitmaps[i] = getBitmapFormUri(photo.get(i));
                                            base64s[i] = ToolsUtil.bitmapToBase64(bitmaps[i]);
                                            base64List.add(base64s[i]);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    uploadPic(base64List);
                                }
                            }
                        }
                    };
                    // A new Timer is made for each tap, and schedule runs the task a single time.
                    Timer timer = new Timer();
                    timer.schedule(task, 100);
                } else {
                    ToastUtil.warning("请填写真实信息");
                }
                break;
        }
    }

    //上传的选择对话框
    private class UploadPicDialog extends Dialog {
        private Context context;

        public UploadPicDialog(Context context) {
            // Calls the Dialog constructor with the dialogTransparent style and keeps the context
            // to size the window later.
            super(context, R.style.dialogTransparent);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.dialog_navigation);
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window is stretched to the full display width and pinned to the bottom, so the
            // choices appear along the bottom edge.
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);

            TextView tv1 = findViewById(R.id.tv1);
            TextView tv2 = findViewById(R.id.tv2);
            TextView tv3 = findViewById(R.id.tv3);
            TextView tv4 = findViewById(R.id.tv4);
            View xian1 = findViewById(R.id.xian1);
            tv2.setText("相册");
            tv3.setText("拍照");
            // The shared dialog_navigation layout has four rows; here the first row and its
            // divider are hidden, tv2 becomes the gallery choice, tv3 the camera choice and tv4
            // just closes.
            tv1.setVisibility(View.GONE);
            xian1.setVisibility(View.GONE);
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole storage group must be granted; only when all of it is does the
                    // picker start with request 300, which onActivityResult matches.
                    XXPermissions.with(RealNameAty.this).permission(Permission.Group.STORAGE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    if (all) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_PICK);
                                        intent.setType("image/*");
                                        // Dialog has no startActivityForResult, so this call is
                                        // the activity's and its result arrives in
                                        // RealNameAty.onActivityResult.
                                        startActivityForResult(intent, 300);
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // quick is true when the denial is permanent, so the user is
                                    // told to grant the permission by hand.
                                    if (quick) {
                                        ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                    } else {
                                        ToastUtil.warning("获取权限失败");
                                    }
                                }
                            });
                    // The dialog closes right after the request is sent, without waiting for the
                    // answer; the callbacks only use the activity.
                    dismiss();
                }
            });
            tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the camera permission is asked for; once it is granted take_photo
                    // prepares the output file and starts request 301.
                    XXPermissions.with(RealNameAty.this).permission(Permission.CAMERA)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    if (all) {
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
                    dismiss();
                }
            });
        }
    }

    //拍照
    private void take_photo() {
        // The current time in milliseconds gives each capture a new name under the temp folder of
        // the app's own external files folder, not the shared storage.
        file = new File(getExternalFilesDir(null), "/temp/" + System.currentTimeMillis() + ".jpg");
        // Creates the temp folder on first use so the camera app has a place to write.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent();
        //判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= 24) {
            mUri = FileProvider.getUriForFile(mContext, "com.renritor.renrenhudong.takephoto", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            //设置拍照后图片保存到文件中
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        } else {
            // Below API 24 the plain file Uri is handed to the camera directly.
            mUri = Uri.fromFile(file);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        // The camera writes the image into file; onActivityResult later rebuilds the Uri from file
        // rather than reading the result intent.
        startActivityForResult(intent, 301);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: data.getData() is the chosen image's Uri. A cancelled result changes
        // nothing and leaves show as it was.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) { //从相册添加
            if (show == 1) {
                // post waits until iv1 has been laid out so getMeasuredWidth is real; the view is
                // then made square at that width before Glide loads. Example: a measured width of
                // 300 px gives 300 by 300 layout params.
                iv1.post(new Runnable() {
                    @Override
                    public void run() {
                        int i = iv1.getMeasuredWidth();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i, i);
                        iv1.setLayoutParams(layoutParams);
                        Glide.with(mContext).load(data.getData()).into(iv1);
                        uri1 = data.getData();
                    }
                });
            } else if (show == 2) {
                iv2.post(new Runnable() {
                    @Override
                    public void run() {
                        int i = iv2.getMeasuredWidth();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i, i);
                        iv2.setLayoutParams(layoutParams);
                        Glide.with(mContext).load(data.getData()).into(iv2);
                        uri2 = data.getData();
                    }
                });
            } else if (show == 3) {
                iv3.post(new Runnable() {
                    @Override
                    public void run() {
                        int i = iv3.getMeasuredWidth();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i, i);
                        iv3.setLayoutParams(layoutParams);
                        Glide.with(mContext).load(data.getData()).into(iv3);
                        uri3 = data.getData();
                    }
                });
            }
            // show is cleared at once, before the posted tasks run; those tasks never read it.
            show = 0;
        } else if (requestCode == 301 && resultCode == Activity.RESULT_OK) { //拍照添加
            // A file Uri is fine here even on API 24 and later, because it is only read by this
            // app's own Glide and content resolver, not passed to another app.
            final Uri uri = Uri.fromFile(file);
            if (show == 1) {
                iv1.post(new Runnable() {
                    @Override
                    public void run() {
                        int i = iv1.getMeasuredWidth();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i, i);
                        iv1.setLayoutParams(layoutParams);
                        Glide.with(mContext).load(uri).into(iv1);
                        uri1 = uri;
                    }
                });
            } else if (show == 2) {
                iv2.post(new Runnable() {
                    @Override
                    public void run() {
                        int i = iv2.getMeasuredWidth();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i, i);
                        iv2.setLayoutParams(layoutParams);
                        Glide.with(mContext).load(uri).into(iv2);
                        uri2 = uri;
                    }
                });
            } else if (show == 3) {
                iv3.post(new Runnable() {
                    @Override
                    public void run() {
                        int i = iv3.getMeasuredWidth();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i, i);
                        iv3.setLayoutParams(layoutParams);
                        Glide.with(mContext).load(uri).into(iv3);
                        uri3 = uri;
                    }
                });
            }
            show = 0;
        }
    }

    /**
     * 按尺寸采样读取图片，再压缩到100K左右
     */
    @SuppressWarnings("deprecation")
    private Bitmap getBitmapFormUri(Uri uri) throws FileNotFoundException, IOException {

        // The stream is opened twice: this first pass only reads the bounds and consumes the data.
        InputStream input = this.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        // 只读取图片尺寸
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        // 生成的Bitmap的像素为16位
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // -1 in either dimension means the data could not be decoded as an image, so null is
        // returned.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;

        // The target box is 480 wide by 800 high, and the sample factor comes from the longer side
        // only.
        float hh = 800f;
        float ww = 480f;
        int be = 1;

        // Example: a 4000 by 3000 landscape photo gives be = (int)(4000 / 480) = 8; a 3000 by 4000
        // portrait gives (int)(4000 / 800) = 5. A square image matches neither branch and keeps be
        // = 1.
        if ((originalWidth > originalHeight) && (originalWidth > ww)) {
            be = (int) (originalWidth / ww);
        } else if ((originalWidth < originalHeight) && (originalHeight > hh)) {
            be = (int) (originalHeight / hh);
        }
        if (be <= 0)
            be = 1;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;
        bitmapOptions.inDither = true;
        // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        input = this.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        // 压缩
        return compressImage(bitmap);
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering quality step by step until the bytes fit the size
     * limit, then decodes those bytes back into a Bitmap.
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division lets up to one byte short of 101 KB pass: 103,423 bytes divides to 100,
        // which ends the loop.
        while (baos.toByteArray().length / 1024 > 100) {
            // 清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // The first pass repeats quality 100, the same as before the loop, and later passes
            // use 90, 80 and so on down to 10.
            options -= 10;
            // After the pass at quality 10, options hits 0 and the loop ends even if the data is
            // still over 100 KB.
            if (options <= 0)
                break;
        }
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 上传图片
     */
    private void uploadPic(List<String> base64List) {
        // Posts the user id and the Base64 list under img; the request is tagged with this
        // activity.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("img", base64List)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appqutiao/images_path")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object json) {
                        // The loading indicator is dismissed on success, on an error code and on a
                        // network failure alike.
                        dismissLoading();
                        try {
                            // The reply is read as a JSON array of objects, each with a pic_url,
                            // in the upload's order; an entry without pic_url adds null.
                            JSONArray jsonArray = new JSONArray(json.toString());
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String value = jsonObject.optString("pic_url", null);
                                list.add(value);
                                Log.d("TTTTGGGGAAA", "analyzeJSONArray1 解析的结果：" + value);
                            }
                            // Only a reply with exactly three entries opens RealNameBankAty; any
                            // other count, or a parse error, keeps the user on this screen with no
                            // message.
                            if (list.size() == 3) {
                                //上传图片成功，跳到下一个页面进行银行卡的认证
                                Intent intent = new Intent(mContext, RealNameBankAty.class);
                                // The typed name and number travel with the three image URLs in
                                // slot order.
                                intent.putExtra("real_name", et_name.getText().toString());
                                intent.putExtra("identity_card", et_number.getText().toString());
                                intent.putExtra("card_one_images", list.get(0));
                                intent.putExtra("card_two_images", list.get(1));
                                intent.putExtra("card_three_images", list.get(2));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
}
