/*
 * Edits either the user's sex or nickname, chosen by the "type" intent extra: "0" shows the sex
 * selector and "1" shows the nickname box. Tapping done is routed by the "isFirst" extra. A value
 * of "1" hands the choice back through an EventBus event without contacting the server. Otherwise
 * the value is POSTed to the profile update endpoint. On success that path also writes the value
 * into the cached user, saves it, refreshes the user and opens MyAccountAty. Both paths validate
 * first: a sex must be chosen and a nickname must be non-blank after trimming.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.StatusBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.NickEvent;
import com.renritor.renrenhudong.event.SexEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.CommomUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改昵称、性别
 */

public class ModifyActivity extends BaseAty implements View.OnClickListener {

    private TextView title;
    private TextView cancleText;
    private LinearLayout head_left;
    private TextView head_title;
    private EditText nickName;
    private CheckBox boxMale;
    private CheckBox boxFemale;
    private ImageView delImage;
    private Button btnDone;

    /**
     * "0" means sex and "1" means nickname. It stays "" when the extra is missing, and then
     * neither section is shown and done does nothing.
     */
    private String type = "";
    private LinearLayout modify_ll_sex, modify_ll_nick;
    private LinearLayout ll_male, ll_female;
    /**
     * "1" makes done post an event instead of calling the server. It stays null when the extra is
     * empty or absent.
     */
    private String isFirst;
    /**
     * 0 means no choice, 1 male, 2 female. The number is sent to the server as is and saved as its
     * string form.
     */
    private int sex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_modify);

        // Status bar uses the default colour with dark icons.
        ImmersionBar.with(this)
                .statusBarColor(R.color.default_color)
                .statusBarDarkFont(true).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);

        cancleText = V.f(this, R.id.modify_tv_cancle);
        title = V.f(this, R.id.modify_tv_title);
        nickName = V.f(this, R.id.modify_et_nick_name);
        boxMale = V.f(this, R.id.cb_male);
        boxFemale = V.f(this, R.id.cb_female);
        delImage = V.f(this, R.id.iv_delete);
        btnDone = V.f(this, R.id.modify_btn_done);
        modify_ll_sex = V.f(this, R.id.modify_ll_sex);
        modify_ll_nick = V.f(this, R.id.modify_ll_nick);
        ll_male = V.f(this, R.id.ll_male);
        ll_female = V.f(this, R.id.ll_female);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        cancleText.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        delImage.setOnClickListener(this);
        // The checkboxes and their surrounding rows share one handler, so tapping either selects
        // the same sex.
        boxFemale.setOnClickListener(this);
        boxMale.setOnClickListener(this);
        ll_male.setOnClickListener(this);
        ll_female.setOnClickListener(this);
    }

    @Override
    protected void initView() {

        // Extras are copied only when non-empty, so missing values keep the field defaults.
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("isFirst"))) {
            isFirst = getIntent().getStringExtra("isFirst");
        }
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("type"))) {
            type = getIntent().getStringExtra("type");
        }
        // Picks which section is visible and sets the header title to match.
        if (type.equals("0")) {
            modify_ll_sex.setVisibility(View.VISIBLE);
            modify_ll_nick.setVisibility(View.GONE);
            head_title.setText("设置性别");
        } else if (type.equals("1")) {
            modify_ll_sex.setVisibility(View.GONE);
            modify_ll_nick.setVisibility(View.VISIBLE);
            head_title.setText("设置昵称");
        }
        // This local string hides the sex field, which is why the branches below write this.sex.
        String sex = UserUtil.getUser().getQm_user().getSex();
        // The nickname box is prefilled in both modes, even when only the sex section is visible.
        nickName.setText(UserUtil.getUser().getQm_user().getUser_name());
        if ("1".equals(sex)) {
            boxMale.setChecked(true);
            boxFemale.setChecked(false);
            this.sex = 1;
        } else if ("2".equals(sex)) {
            boxFemale.setChecked(true);
            boxMale.setChecked(false);
            this.sex = 2;
        } else {
            // Any stored value other than "1" or "2" leaves both boxes unchecked and sex at 0, so
            // done will ask for a choice.
            boxMale.setChecked(false);
            boxFemale.setChecked(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
            case R.id.modify_tv_cancle:
                finish();
                break;

            case R.id.modify_btn_done:
                // TextUtils.equals handles a null isFirst, which falls through to the server
                // update.
                if (TextUtils.equals(isFirst, "1")) {
                    doFinish(type);
                } else {
                    doModify(type);
                }
                break;
            case R.id.iv_delete:
                nickName.getText().clear();
                break;
            case R.id.cb_male:
                // Exclusive choice is forced by hand: the tapped box is set checked after the
                // CheckBox's own toggle, so tapping a checked box keeps it checked.
                boxMale.setChecked(true);
                boxFemale.setChecked(false);
                sex = 1;
                break;
            case R.id.cb_female:
                boxFemale.setChecked(true);
                boxMale.setChecked(false);
                sex = 2;
                break;
            // A row tap has the same effect as tapping its checkbox.
            case R.id.ll_female:
                boxFemale.setChecked(true);
                boxMale.setChecked(false);
                sex = 2;
                break;
            case R.id.ll_male:
                boxMale.setChecked(true);
                boxFemale.setChecked(false);
                sex = 1;
                break;
            default:
        }
    }

    /**
     * Finishes without any network call: the chosen value is posted on the default EventBus, then
     * the screen closes.
     */
    private void doFinish(String type) {
        if (TextUtils.equals(type, "0")) {
            if (sex == 0) {
                ToastUtil.normal("请设置性别");
                return;
            }
            EventBus.getDefault().post(new SexEvent(sex));
            finish();
        } else if (TextUtils.equals(type, "1")) {
            // A blank or whitespace-only name such as "   " is rejected; only the trimmed text is
            // posted.
            if (StringUtils.isEmpty(nickName.getText().toString().trim())) {
                ToastUtil.normal("请输入昵称");
                return;
            }
            EventBus.getDefault().post(new NickEvent(nickName.getText().toString().trim()));

            finish();
        }
    }

    /**
     * Sends one field to the profile update endpoint, chosen by type, after the same checks as
     * doFinish.
     */
    private void doModify(String type) {
        if (TextUtils.equals(type, "0")) {
            if (sex == 0) {
                ToastUtil.normal("请设置性别");
                return;
            }
            showLoading();
            // sex is added as its int value (1 or 2) together with the user id.
            BaseOkHttpClient.newBuilder()
                    .tag(this)
                    .addParam("user_id", UserUtil.getUserId())
                    .addParam("sex", sex)
                    .post().url(UrlConfig.POST_URL + "index.php/Apppersonal/update_userinfo_ajax.html")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object success) {
                            dismissLoading();
                            StatusBean bean;
                            try {
                                Gson gson = GsonUtil.getInstance().buildGson();
                                bean = gson.fromJson(success.toString(), StatusBean.class);
                            } catch (Exception e) {
                                bean = null;
                                e.printStackTrace();
                            }
                            // An unparseable body is reported as a failed change.
                            if (bean == null) {
                                ToastUtil.warning("修改失败");
                                return;
                            }
                            // Only status 200 counts as success. Otherwise the server's message is
                            // shown, or "修改失败" when that message is blank.
                            if (bean.getStatus() != 200) {
                                String errorMsg = StringUtils.isEmpty(bean.getMessage()) ? "修改失败" : bean.getMessage();
                                ToastUtil.warning(errorMsg);
                            } else {
                                ToastUtil.success("修改成功！");
                                // The cached user object is edited and saved to preferences under
                                // "FUN_CODE"/"userInfo" before cacheBase and UserUtil.refreshUser
                                // run. Then MyAccountAty is opened and this screen closes.
                                UserInfoBean userInfoBean = UserUtil.getUser();
                                userInfoBean.getQm_user().setSex(String.valueOf(sex));
                                SPUtils.saveBean2Sp(mContext, userInfoBean, "FUN_CODE", "userInfo");
                                CommomUtil.cacheBase(ModifyActivity.this);
                                UserUtil.refreshUser();
                                startActivity(new Intent(mContext, MyAccountAty.class));
                                finish();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            dismissLoading();
                            // Error codes and network failures both show the same failure toast
                            // and leave the screen open.
                            ToastUtil.warning("修改失败");
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            dismissLoading();
                            ToastUtil.warning("修改失败");
                        }
                    });

        } else if (TextUtils.equals(type, "1")) {
            if (StringUtils.isEmpty(nickName.getText().toString().trim())) {
                ToastUtil.normal("请输入昵称");
                return;
            }
            showLoading();
            // The trimmed nickname is sent as "user_name".
            BaseOkHttpClient.newBuilder()
                    .tag(this)
                    .addParam("user_id", UserUtil.getUserId())
                    .addParam("user_name", nickName.getText().toString().trim())
                    .post().url(UrlConfig.POST_URL + "index.php/Apppersonal/update_userinfo_ajax.html")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object success) {
                            dismissLoading();
                            StatusBean bean;
                            try {
                                Gson gson = GsonUtil.getInstance().buildGson();
                                bean = gson.fromJson(success.toString(), StatusBean.class);
                            } catch (Exception e) {
                                bean = null;
                                e.printStackTrace();
                            }
                            if (bean == null) {
                                ToastUtil.warning("修改失败");
                                return;
                            }
                            if (bean.getStatus() != 200) {
                                String errorMsg = StringUtils.isEmpty(bean.getMessage()) ? "修改失败" : bean.getMessage();
                                ToastUtil.warning(errorMsg);
                            } else {
                                ToastUtil.success("修改成功！");
                                UserInfoBean userInfoBean = UserUtil.getUser();
                                // The stored name is read again from the text box and trimmed the
                                // same way as the value that was sent.
                                userInfoBean.getQm_user().setUser_name(nickName.getText().toString().trim());
                                SPUtils.saveBean2Sp(mContext, userInfoBean, "FUN_CODE", "userInfo");
                                CommomUtil.cacheBase(ModifyActivity.this);
                                UserUtil.refreshUser();
                                startActivity(new Intent(mContext, MyAccountAty.class));
                                finish();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            dismissLoading();
                            // Same failure handling as the sex update.
                            ToastUtil.warning("修改失败");
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            dismissLoading();
                            ToastUtil.warning("修改失败");
                        }
                    });
        }
    }
}
