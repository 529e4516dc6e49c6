/*
 * Collects an SMS verification code for a mobile number and, once every code box is filled, posts
 * it with the mobile and cypher values to the login/ver_code endpoint. initView reads mobile and
 * cypher from the launching Intent before any request can be sent. The fill listener triggers
 * doRegister, and its callback decides the outcome. A 200 status opens RegisterSuccessActivity
 * with the same two extras and closes this screen. Any other outcome leaves the user here with the
 * entered code.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.StatusBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.verifycode.VerifyCodeView;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

import okhttp3.Call;

/**
 * 短信验证
 */
public class VerifyActivity extends BaseAty {

    private LinearLayout head_left;
    private TextView head_title, verify_tv_time, verify_tv_content;
    private VerifyCodeView verifyCodeView;
    /**
     * Both default to empty and are replaced in initView only when the launching Intent carries a
     * non-empty extra, so the request sends an empty string rather than a missing value.
     */
    private String mobile = "";
    private String cypher = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentLayout(R.layout.activity_verify);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        verify_tv_time = V.f(this, R.id.verify_tv_time);
        verify_tv_content = V.f(this, R.id.verify_tv_content);

        verifyCodeView = V.f(this, R.id.verifyCodeView);
    }

    @Override
    protected void initListener() {

        // Fires doRegister as soon as the last box is filled; the code passed in is not used, and
        // doRegister reads the text from the view again instead.
        verifyCodeView.setOnAllFilledListener(new VerifyCodeView.OnAllFilledListener() {
            @Override
            public void onAllFilled(String code) {
                doRegister();
            }
        });
        head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 会员注册
     */
    private void doRegister() {
        showLoading();
        Toast.makeText(mContext, "验证中", Toast.LENGTH_SHORT).show();
        // The type parameter is fixed to "3" for this check; the answer arrives asynchronously in
        // the callback below, and the request is tagged with this activity.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("mobile",mobile)
                .addParam("cypher",cypher)
                .addParam("code",verifyCodeView.getVcText())
                .addParam("type","3")
                .post().url(UrlConfig.POST_URL + "index.php/login/ver_code.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        // bean stays null if Gson throws or the body parses to nothing, and that
                        // case falls into the generic failure toast below.
                        StatusBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), StatusBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String msg = "注册失败,请重新注册";
                        if (bean == null) {
                            ToastUtil.warning(msg);
                            return;
                        }
                        // Any status other than 200 shows the server's message, or the generic
                        // failure text when that message is empty.
                        if (bean.getStatus() != 200) {
                            ToastUtil.warning(!StringUtils.isEmpty(bean.getMessage()) ? bean.getMessage() : msg);
                            return;
                        }
                        ToastUtil.success("注册成功！");
                        // The next screen receives the same mobile and cypher, and finish()
                        // removes this screen so Back does not return to code entry.
                        Intent it = new Intent(mContext, RegisterSuccessActivity.class);
                        it.putExtra("mobile", mobile);
                        it.putExtra("cypher", cypher);
                        startActivity(it);
                        finish();
                    }
                    @Override
                    public void onError(int statusCode) {
                        // Only the loading indicator is cleared for an HTTP error status; no toast
                        // is shown.
                        dismissLoading();
                    }
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("注册失败");
                    }
                });
    }

    @Override
    protected void initView() {
        head_title.setText("");
        // The extra is read twice; the first read only decides whether the empty default is
        // replaced.
        if (com.brivitia.commonlibrary.util.StringUtils.isNotEmpty(getIntent().getStringExtra("mobile"))){
            mobile = getIntent().getStringExtra("mobile");
        }
        if (com.brivitia.commonlibrary.util.StringUtils.isNotEmpty(getIntent().getStringExtra("cypher"))){
            cypher = getIntent().getStringExtra("cypher");
        }
    }

}
