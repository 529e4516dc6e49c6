/*
 * Starts WeChat authorization when tv_finish is tapped. It sets the shared static
 * ConstantsUtil.loginOrShare to 4, sends a SendAuth request with scope snsapi_userinfo through
 * QM.api, and closes itself at once.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class BindWXActivity extends BaseAty {

    private TextView finishText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bind_wx);

        //初始化状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

    }

    @Override
    protected void findViewById() {
        finishText = V.f(this, R.id.tv_finish);
    }

    @Override
    protected void initListener() {

        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared flag is set before the request goes out, so its value is already in
                // place when sendReq is called.
                ConstantsUtil.loginOrShare = 4;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // WeChat returns the state string unchanged in its auth response.
                req.state = "wechat_sdk_funcode";
                QM.api.sendReq(req);
                // The screen closes right after sending and does not wait for the authorization
                // result.
                finish();

            }
        });

    }

    @Override
    protected void initView() {

    }
}
