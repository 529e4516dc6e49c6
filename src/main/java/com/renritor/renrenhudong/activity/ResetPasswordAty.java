/*
 * Lets a signed-in user change their password. Save runs three checks in order: the old password
 * is present, both new entries match, and the new password differs from the old one. Only then
 * does save post the user id with the old and new passwords. A status of 200 empties the local
 * ACache and asks AtyMgr to finish its tracked activities. It then opens LoginPwdAty so the user
 * signs in again with the new password. Other outcomes leave the screen open with a warning.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.StatusBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.AtyMgr;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

import okhttp3.Call;

/**
 * 重置密码页面
 */

public class ResetPasswordAty extends BaseAty implements View.OnClickListener {
    LinearLayout head_left;
    TextView head_title;
    private EditText etOldPwd;
    private EditText etPwd1;
    private EditText etPwd2;
    private TextView btnSave;
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_reset_password);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();


    }

    @Override
    protected void findViewById() {
        head_left = V.f(this,R.id.head_left);
        head_title = V.f(this,R.id.head_title);
        // These three inputs and the button use plain findViewById rather than V.f; both return
        // the view by id.
        this.etOldPwd = findViewById(R.id.etOldPwd);
        this.etPwd1 = findViewById(R.id.etPwd1);
        this.etPwd2 = findViewById(R.id.etPwd2);
        this.btnSave = findViewById(R.id.btnSave);

    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        this.btnSave.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
        head_title.setVisibility(View.VISIBLE);
        head_title.setText("修改密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.btnSave:
                // Each failed check shows its own warning and returns before save.
                if (StringUtils.isEmpty(this.etOldPwd.getText())) {
                    ToastUtil.warning("请输入正确的登录密码");
                    return;
                }
                // For example, "abc" and "abd" fail here, while "abc" twice passes on to the next
                // check.
                if (StringUtils.isEmpty(this.etPwd1.getText())
                        || StringUtils.isEmpty(this.etPwd2.getText())
                        || !this.etPwd1.getText().toString().equals(etPwd2.getText().toString())) {
                    ToastUtil.warning("两次输入的密码不一致");
                    return;
                }
                // With old "abc" and new "abc"/"abc", this check stops the save.
                if (StringUtils.isEmpty(this.etOldPwd.getText())
                        || StringUtils.isEmpty(this.etPwd2.getText())
                        || this.etOldPwd.getText().toString().equals(etPwd2.getText().toString())) {
                    ToastUtil.warning("新密码不能和旧密码相同");
                    return;
                }
                save();
                break;
        }
    }

    private void save(){
        // Every callback below dismisses this loading view.
        showLoading();
        String httpUrl=UrlConfig.POST_URL + "index.php/login/app_changepwd_ajax.html";
        // new_password is read from etPwd1; after validation it equals etPwd2.
        BaseOkHttpClient.newBuilder().tag(this).addParam("user_id", UserUtil.getUserId()).addParam("old_password", this.etOldPwd.getText().toString()).addParam("new_password", this.etPwd1.getText().toString()).post().url(httpUrl).build().enqueue(new BaseCallBack() {
            public void onSuccess(Object mResult) {
                dismissLoading();
                StatusBean statusBean = null;
                try {
                    // A parse exception leaves the bean null, which leads to the generic failure
                    // toast.
                    statusBean = GsonUtil.getInstance().buildGson().fromJson(mResult.toString(), StatusBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String msg = "密码重置失败,请重试!";
                if (statusBean == null) {
                    ToastUtil.warning(msg);
                } else {
                    // Status is an int here, compared with 200.
                    if (statusBean.getStatus() == 200) {
                        ToastUtil.success("密码重置成功，请登录");
                        ACache aCache=ACache.get(ResetPasswordAty.this);
                        // The token is blanked first, then clear() removes every cached entry, so
                        // no old login data remains.
                        aCache.put("token","");
                        aCache.clear();
                        // Tracked screens are closed first and the login screen is started last,
                        // so it becomes the only place to go.
                        AtyMgr.getAppManager().finishAllActivity();
                        Intent intent = new Intent(ResetPasswordAty.this, LoginPwdAty.class);
                        startActivity(intent);
                    } else {
                        // The server message is shown when present; otherwise the generic retry
                        // text is shown.
                        ToastUtil.warning(StringUtils.isEmpty(statusBean.getMessage()) ? msg : statusBean.getMessage());
                    }
                }
            }

            // A server error only dismisses the loading view, with no message; a network failure
            // also shows the generic retry warning.
            public void onError(int errorCode) {
                dismissLoading();

            }

            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.warning("密码重置失败,请重试!");

            }
        });
    }

}
