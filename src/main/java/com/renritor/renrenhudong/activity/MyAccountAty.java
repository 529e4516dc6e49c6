/*
 * Shows and edits the signed-in user's account profile: avatar, name, user id, sex label and phone
 * number. initView fills the screen from the stored user and fetches an upload token, which upload
 * needs before an image picked in toPhoto can be sent through uploadImgSingle to Qiniu storage.
 * Name and sex choices arrive as EventBus events and are kept in fields. When the launching intent
 * sets isFirst to "1", a first-time setup flow collects avatar, name and sex and sends them
 * together in doCommit; otherwise a new avatar is saved at once by doUploadImage. Logout clears
 * the stored user and the push and chat sessions, then returns to the login screen.
 */
package com.renritor.renrenhudong.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.StatusBean;
import com.renritor.renrenhudong.bean.UpLoadimgBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.bean.UserInfoEntry;
import com.renritor.renrenhudong.event.NickEvent;
import com.renritor.renrenhudong.event.Qiniu;
import com.renritor.renrenhudong.event.SexEvent;
import com.renritor.renrenhudong.listener.OnCropListener;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.AtyMgr;
import com.renritor.renrenhudong.util.CommomUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.LogUtils;
import com.renritor.renrenhudong.util.PhoneUtils;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.RoundImageView;
import com.renritor.renrenhudong.widget.dialog.EditPhoneDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.brivitia.commonlibrary.util.ShareUtils;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MyAccountAty extends BaseAty implements OnCropListener
        .OnCrop {
    private TextView head_title;
    private LinearLayout head_left;
    private RoundImageView iv_touxiang;
    private TextView tv_finish, tv_name, tv_number, tv_sex, tv_phone;
    private RelativeLayout rl_modifyPW, rl_head_image,rl_banks;
    private RelativeLayout rl_about_us;
    private TextView tv_Account;
    private ImageView iv_huanbang,
            iv_head_img, iv_nick_name, iv_sex;

    private UserInfoBean userInfoBean;

    /**
     * Upload token and key directory parsed by getQiniuToken; it stays null until that parse
     * succeeds, and upload refuses to run while it is null.
     */
    private Qiniu qiniu;

    private static final int FOR_IMAGE = 0x29D;
    private int currentCrop;
    /**
     * Sex code chosen in this session through SexEvent: 1 and 2 are the two labelled values, and 0
     * means none chosen yet, which doCommit rejects.
     */
    private int sex = 0;
    /**
     * Nickname received through NickEvent; it stays empty until an event arrives, and doCommit
     * rejects it while empty.
     */
    private String nickName = "";
    /**
     * Request code handed to the image picker; onActivityResult only handles results that carry
     * this code.
     */
    private static final int REQUEST_TAKE_PHOTO_ALBUM = 0x3e9;
    /**
     * imagePath is the local file picked last and imageUrl the public URL built after a successful
     * upload; doCommit requires imageUrl.
     */
    private String imagePath = "", imageUrl = "";
    /**
     * It is only replaced when the launching intent carries a non-empty isFirst extra, and it is
     * forwarded to ModifyActivity.
     */
    private String isFirst = "0";//0:不是第一次，1：第一次

    /**
     * Holds the single image being uploaded and is rebuilt on every upload call.
     */
    private ArrayList<UpLoadimgBean> headImage;
    /**
     * keyNum grows by one on each getKey call, so keys made within the same millisecond still
     * differ.
     */
    private int keyNum = 0, currentNum = 0, totalNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the context is already assigned while the base class runs
        // its setup.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_myaccount);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Registered here and unregistered in onDestroy, so the SexEvent and NickEvent handlers
        // only receive events while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        iv_touxiang = V.f(this, R.id.iv_touxiang);

        tv_name = V.f(this, R.id.tv_name);
        tv_number = V.f(this, R.id.tv_number);
        tv_finish = V.f(this, R.id.tv_finish);
        tv_sex = V.f(this, R.id.tv_sex);
        tv_phone = V.f(this, R.id.tv_phone);

        rl_modifyPW = V.f(this, R.id.rl_modifyPW);
        rl_head_image = V.f(this, R.id.rl_head_image);
        tv_Account = V.f(this, R.id.tv_Account);
        rl_banks = V.f(this, R.id.rl_banks);
        rl_about_us = V.f(this, R.id.rl_about_us);

        iv_huanbang = V.f(this, R.id.iv_huanbang);
        iv_head_img = V.f(this, R.id.iv_head_img);
        iv_nick_name = V.f(this, R.id.iv_nick_name);
        iv_sex = V.f(this, R.id.iv_sex);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        rl_modifyPW.setOnClickListener(this);
        tv_Account.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_head_image.setOnClickListener(this);
        rl_banks.setOnClickListener(this);

        iv_huanbang.setOnClickListener(this);
        iv_sex.setOnClickListener(this);
        iv_nick_name.setOnClickListener(this);
        tv_finish.setOnClickListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the user data and requests a fresh upload token when the activity is brought
        // back with a new intent.
        initView();
    }

    @Override
    protected void initView() {

        // An absent or empty extra leaves isFirst at its previous value. Only "1" swaps the
        // buttons, hiding logout and showing the submit button.
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("isFirst"))) {
            isFirst = getIntent().getStringExtra("isFirst");
            if (TextUtils.equals(isFirst, "1")) {
                tv_Account.setVisibility(View.GONE);
                tv_finish.setVisibility(View.VISIBLE);
            }
        }

        head_title.setText("我的账户");
        userInfoBean = UserUtil.getUser();
        // Without a stored user or its profile object, the screen keeps its layout defaults and no
        // upload token is requested.
        if (userInfoBean == null) {
            return;
        }
        if (userInfoBean.getQm_user() == null) {
            return;
        }
        // The default head image is shown until the stored avatar path loads.
        Glide.with(mContext)
                .load(userInfoBean.getQm_user().getImg_path()).placeholder(R.mipmap.icon_default_head)
                .into(iv_touxiang);
        if (StringUtils.isNotEmpty(userInfoBean.getQm_user().getUser_name())) {
            tv_name.setText(userInfoBean.getQm_user().getUser_name());
        } else {
            tv_name.setText("待设置");
        }
        // The number shown is the id from UserUtil, not a field of the profile.
        tv_number.setText(UserUtil.getUserId());
        // Sex code "1" and "2" pick the two labels; any other value, including null, clears the
        // text.
        if ("1".equals(userInfoBean.getQm_user().getSex())) {
            tv_sex.setText("男");
        } else if ("2".equals(userInfoBean.getQm_user().getSex())) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText("");
        }
        // Numbers that pass PhoneUtils.isMobileNum are shown with their middle digits hidden;
        // anything else, including an empty value, is shown as stored.
        if (!StringUtils.isEmpty(userInfoBean.getQm_user().getMobile()) && PhoneUtils.isMobileNum(userInfoBean.getQm_user().getMobile())) {
            tv_phone.setText(PhoneUtils.hideMid(userInfoBean.getQm_user().getMobile()));
        } else {
            tv_phone.setText(userInfoBean.getQm_user().getMobile());
        }

        // Runs on every initView, so the token is fetched again after each reload, including the
        // one after an avatar save.
        getQiniuToken();
    }

    //获取七牛云TOKEN
    private void getQiniuToken() {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("type", 1)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/niu_token")
                .build().enqueue(new BaseCallBack() {

            @Override
            public void onSuccess(Object resp) {
                dismissLoading();
                try {
                    // A parse failure is only logged and leaves qiniu as it was, so upload then
                    // reports the initialization error if no token was ever parsed.
                    qiniu = GsonUtil.getInstance().buildGson().fromJson(resp.toString(), Qiniu.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code) {
                // onError and onFailure only show an error toast; any earlier token in qiniu is
                // kept.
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
     * Sends the logout request. Only a parsed status of 200 triggers the local sign-out; any other
     * status just hides the loading indicator.
     */
    private void loginOut() {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "login/app_logout")
                .build().enqueue(new BaseCallBack() {

            @Override
            public void onSuccess(Object resp) {
                dismissLoading();
                StatusBean b = null;
                try {
                    b = GsonUtil.getInstance().buildGson().fromJson(resp.toString(), StatusBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (b == null) {
                    ToastUtil.warning("登出失败");
                    return;
                }
                if (b.getStatus() == 200) {
                    // Overwrites the stored user with an empty bean and reloads UserUtil's copy.
                    // It then clears the ACache, resets the JPush alias to empty, and disconnects
                    // and logs out of RongIM.
                    SPUtils.saveBean2Sp(mContext, new UserInfoBean(), "FUN_CODE", "userInfo");
                    UserUtil.refreshUser();
                    ACache.get(mContext).clear();
                    JPushInterface.setAlias(mContext, "", null);
                    RongIM.getInstance().disconnect();
                    RongIM.getInstance().logout();
                    Log.e("AppDebug", "rong------logout");
                    // The login intent is built first. MainActivity is then finished through its
                    // static reference, AtyMgr finishes the remaining screens, and finally the
                    // login screen starts.
                    Intent intent = new Intent(mContext, LoginPwdAty.class);
                    if (MainActivity.mainActivity != null) {
                        MainActivity.mainActivity.finish();
                    }
                    AtyMgr.getAppManager().finishAllActivity();
                    startActivity(intent);
                    if (userInfoBean != null && userInfoBean.getQm_user() != null
                            && !StringUtils.isEmpty(userInfoBean.getQm_user().getMobile())
                            && PhoneUtils.isMobileNum(userInfoBean.getQm_user().getMobile())) {
                        tv_phone.setText(PhoneUtils.hideMid(userInfoBean.getQm_user().getMobile()));
                    }
                }
            }

            @Override
            public void onError(int code) {
                dismissLoading();
                ToastUtil.warning("登出失败");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.warning("登出失败");
            }
        });
    }

    private void toPhoto(int id) {
        // Opens the picker for one picture with the camera allowed and a forced square crop at 1:1
        // and 200 by 200. The picked path comes back to onActivityResult under
        // REQUEST_TAKE_PHOTO_ALBUM.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false)
                .rememberSelected(false)
                .btnBgColor(getResources().getColor(R.color
                        .base_red))
                .btnTextColor(Color.WHITE)
                .statusBarColor(getResources().getColor(R.color.base_red))
                .title(getString(R.string.picture))
                .titleColor(Color.WHITE)
                .titleBgColor(getResources().getColor(R.color
                        .base_red))
                .cropSize(1, 1, 200, 200)
                .needCrop(true)
                .needCamera(true)
                .maxNum(1)
                .build();
        ISNav.getInstance().toListActivity(MyAccountAty.this, config, REQUEST_TAKE_PHOTO_ALBUM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                this.finish();
                break;
            case R.id.rl_modifyPW:
                //修改登录密码
                startActivity(new Intent(mContext, ResetPasswordAty.class));
                break;
            case R.id.rl_banks:
                //银行卡管理
                startActivity(new Intent(this, BankCardListAty.class));
                break;
            // tv_Account acts as the logout button and is hidden in first-time mode.
            case R.id.tv_Account:
                //登出
                loginOut();
                break;
            case R.id.rl_about_us:
                //关于我们
                startActivity(new Intent(mContext, AboutUsAty.class));
                break;
            case R.id.rl_head_image:
                //上传头像
                currentCrop = FOR_IMAGE;
                toPhoto(FOR_IMAGE);
                break;
            case R.id.iv_huanbang:
                //换绑
                new EditPhoneDialog(this).create();
                break;
            // Sex and nickname edits both open ModifyActivity, told apart by the type extra ("0"
            // for sex, "1" for name), and each receives the current isFirst.
            case R.id.iv_sex:
                //修改性别
                Intent intent = new Intent(mContext, ModifyActivity.class);
                intent.putExtra("isFirst", isFirst);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.iv_nick_name:
                //修改昵称
                Intent intent1 = new Intent(mContext, ModifyActivity.class);
                intent1.putExtra("isFirst", isFirst);
                intent1.putExtra("type", "1");
                startActivity(intent1);
                break;
            // tv_finish is only made visible in first-time mode, where it submits avatar, name and
            // sex together.
            case R.id.tv_finish:
                //提交
                doCommit();
                break;

        }
    }

    /**
     * Stops with an error toast when no token has arrived. Otherwise it shows the loading
     * indicator and uploads one bean with index 1 and a fresh key; the indicator is hidden in the
     * upload callback or in the save request that callback starts.
     */
    private void upload(String imagePath) {
        if (qiniu == null) {
            ToastUtil.error("数据初始化错误，请刷新页面");
            return;
        }
        showLoading();
        headImage = new ArrayList<>();
        headImage.add(new UpLoadimgBean(1, imagePath, getKey()));
        uploadImgSingle(headImage.get(0));
    }

    /**
     * Builds a storage key from the token's directory, the current time in milliseconds and the
     * running counter. For example, the first call gives dir + "id_" + millis + "_1.jpg" and the
     * next one ends in "_2.jpg". qiniu must be non-null.
     */
    private String getKey() {
        keyNum++;
        return qiniu.getDir() + "id_" + new Date().getTime() + "_" + keyNum + ".jpg";
    }

    private void doCommit() {
        // Checks in order that an avatar was uploaded, a nickname chosen and a sex chosen,
        // prompting for the first one missing, and then sends all three in one request.
        if (StringUtils.isEmpty(imageUrl)) {
            ToastUtil.normal("请设置头像");
            return;
        }
        if (StringUtils.isEmpty(nickName)) {
            ToastUtil.normal("请设置昵称");
            return;
        }
        if (sex == 0) {
            ToastUtil.normal("请设置性别");
            return;
        }
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("sex", sex)
                .addParam("user_name", nickName)
                .addParam("img_path", imageUrl)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Apppersonal/update_userinfo_ajax.html")
                .build().enqueue(new BaseCallBack() {

            @Override
            public void onSuccess(Object resp) {
                dismissLoading();
                StatusBean b = null;
                try {
                    b = GsonUtil.getInstance().buildGson().fromJson(resp.toString(), StatusBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (b == null) {
                    ToastUtil.warning("修改失败");
                    return;
                }
                if (b.getStatus() == 200) {
                    // On success, the stored profile is updated only for the fields that were set,
                    // then saved, cached and reloaded into UserUtil. The avatar view is redrawn
                    // from imageUrl when a local image path exists.
                    UserInfoBean userInfoBean = UserUtil.getUser();
                    UserInfoEntry qmUser = userInfoBean.getQm_user();
                    if (sex != 0) {
                        qmUser.setSex(String.valueOf(sex));
                    }
                    if (StringUtils.isNotEmpty(nickName)) {
                        qmUser.setUser_name(nickName);
                    }
                    if (StringUtils.isNotEmpty(imagePath)) {
                        Glide.with(mContext).load(imageUrl).into(iv_touxiang);
                        qmUser.setImg_path(imageUrl);
                    }
                    SPUtils.saveBean2Sp(mContext, userInfoBean, "FUN_CODE", "userInfo");
                    CommomUtil.cacheBase(MyAccountAty.this);
                    UserUtil.refreshUser();
                    // 初始化信息完成后不再进入该页面
                    ShareUtils.putString(mContext, "isFirst", "0");
                    ToastUtil.success("修改成功！");
                    // Moves on to the main screen and closes this one.
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                } else {
                    // Shows the server's message, falling back to a generic failure text when it
                    // is empty.
                    ToastUtil.warning(StringUtils.isEmpty(b.getMessage()) ? "修改失败" : b.getMessage());
                }
            }

            // Only hides the loading indicator, without a toast.
            @Override
            public void onError(int code) {
                dismissLoading();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.warning("修改失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returns data with this screen's request code starts an
        // upload. The picker returns paths in the "result" list, and only the first is used.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_TAKE_PHOTO_ALBUM) {
                List<String> pathList = data.getStringArrayListExtra("result");
                imagePath = pathList.get(0);
                upload(imagePath);
                return;
            }

        }
    }

    private void uploadImgSingle(UpLoadimgBean bean) {
        // Uploads the file under the bean's key using the token from qiniu, with MIME type jpeg.
        // The public URL is IMG_URL followed by the key the service reports back.
        File file = new File(bean.getPath());
        UploadOptions op = new UploadOptions(null, "jpeg", false,
                null, null);
        QM.uploadManager.put(file, bean.getKey(), qiniu.getToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        String cardImageUrl = UrlConfig.IMG_URL + key;
                        if (info.isOK()) {
                            // imageUrl is set before the branch, so in first-time mode doCommit
                            // can later send it.
                            imageUrl = cardImageUrl;
                            // 非首次设置时直接提交头像，首次设置时只做展示
                            if (TextUtils.equals(isFirst, "0")) {
                                doUploadImage(imageUrl);
                            } else if (TextUtils.equals(isFirst, "1")) {
                                dismissLoading();
                                Glide.with(mContext).load(imageUrl).into(iv_touxiang);
                            }
                        } else {
                            // On failure the loading indicator is hidden and imageUrl keeps its
                            // previous value.
                            LogUtils.e(bean.getCardImagView().getTitle() + "==>" + cardImageUrl);
                            dismissLoading();
                            ToastUtil.warning("图片上传失败");
                        }
                    }
                }, op
        );
    }

    /**
     * Saves only the avatar on the server for an existing account. The parameter shadows the
     * imagePath field and carries the uploaded URL, not a local path.
     */
    private void doUploadImage(String imagePath) {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("img_path", imagePath)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Apppersonal/update_userinfo_ajax.html")
                .build().enqueue(new BaseCallBack() {

            @Override
            public void onSuccess(Object resp) {
                dismissLoading();
                StatusBean b = null;
                try {
                    b = GsonUtil.getInstance().buildGson().fromJson(resp.toString(), StatusBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (b == null) {
                    ToastUtil.warning("修改失败");
                    return;
                }
                if (b.getStatus() == 200) {
                    ToastUtil.success("修改成功！");
                    // Writes imageUrl into the stored profile, saves and reloads it, then reruns
                    // initView to redraw the screen, which also requests a new upload token.
                    UserInfoBean userInfoBean = UserUtil.getUser();
                    userInfoBean.getQm_user().setImg_path(imageUrl);
                    SPUtils.saveBean2Sp(mContext, userInfoBean, "FUN_CODE", "userInfo");
                    CommomUtil.cacheBase(MyAccountAty.this);
                    UserUtil.refreshUser();
                    initView();
                } else {
                    ToastUtil.warning(StringUtils.isEmpty(b.getMessage()) ? "修改失败" : b.getMessage());
                }
            }

            @Override
            public void onError(int code) {
                dismissLoading();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.warning("修改失败");
            }
        });
    }

    @Override
    public void onCropFinish(Activity activity, String path) {

    }

    @Subscribe
    public void onEventMainThread(SexEvent event) {
        // Stores the chosen code for doCommit and relabels it: 1 and 2 map to the two labels, and
        // anything else clears the text.
        sex = event.sex;
        if (1 == sex) {
            tv_sex.setText("男");
        } else if (2 == sex) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText("");
        }
    }

    @Subscribe
    public void onEventMainThread(NickEvent event) {
        // Stored for doCommit and shown at once; the stored profile only changes once doCommit
        // succeeds.
        nickName = event.nickName;
        tv_name.setText(nickName);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the views after this point.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
