/*
 * Screen shown after an activation request has been submitted, with a back button and a
 * customer-service call button. The call button asks for the CALL_PHONE permission through
 * XXPermissions. Once the permission is granted, it opens the dialer with the service number
 * filled in; if it is denied, only a warning toast appears.
 */
package com.renritor.renrenhudong.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 *   激活申请提交结果页
 */

public class ActivationResultAty extends BaseAty {

    private LinearLayout head_left;
    private TextView tv_kefu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_activationresult);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        tv_kefu = V.f(this, R.id.tv_kefu);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_left:
                finish();
                break;
            case R.id.tv_kefu:
                // Dashes are removed so the tel: URI holds digits only, e.g. 010-123 would become
                // 010123.
                final String number = "01000000000".replace("-", "");
                XXPermissions.with(this)
                        .permission(Manifest.permission.CALL_PHONE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                // all is true only when every requested permission was granted,
                                // and with this single permission that means CALL_PHONE.
                                if (all) {
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // leaves placing the call to the user.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean never) {
                                // never separates a permanent denial, which the user can only undo
                                // in system settings, from a one-time refusal.
                                if (never) {
                                    ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                } else {
                                    ToastUtil.warning("获取权限失败");
                                }
                            }
                        });
                break;
        }
    }
}
