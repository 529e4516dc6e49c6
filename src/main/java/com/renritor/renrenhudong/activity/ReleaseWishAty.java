/*
 * Posts a short "wish" about a store: the user types a store name and some text, then picks the
 * store's location on MapAty. MapAty is started with request code 300, and a result of 600 fills
 * the shown address plus the city, address, longitude and latitude fields. The header's right
 * button checks that three inputs are non-empty, then posts all values with the current user id.
 * On success it shows a toast and closes the screen one second later through a Timer, so the toast
 * is seen first.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 发布想法
 */
public class ReleaseWishAty extends BaseAty {
    LinearLayout head_left;
    RelativeLayout head_right;
    private UserInfoBean userInfoBean;
    EditText et_mendian, et_xiangfa;
    RelativeLayout rl_map;
    TextView tv_map;
    /**
     * Set only in onActivityResult; they stay null until a location is picked.
     */
    String lat, lng, city, address;//纬度、经度、城市、详细地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is set before super.onCreate, so it is ready for any code the base class runs
        // during creation.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_releasewish);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_right = V.f(this, R.id.head_right);
        et_mendian = V.f(this, R.id.et_mendian);
        rl_map = V.f(this, R.id.rl_map);
        tv_map = V.f(this, R.id.tv_map);
        et_xiangfa = V.f(this, R.id.et_xiangfa);

    }

    @Override
    protected void initListener() {

        head_left.setOnClickListener(this);
        head_right.setOnClickListener(this);
        rl_map.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();//获取本地用户信息文件

    }

    @Override
    public void onClick(View v) {
        // Built on every click but used only by the rl_map case.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                // Exact empty-string checks, so whitespace-only input passes. Fields are checked
                // in order: store name, text, then the picked address.
                if (et_mendian.getText().toString().equals("")) {
                    ToastUtil.warning("请输入门店全称");
                } else if (et_xiangfa.getText().toString().equals("")) {
                    ToastUtil.warning("请输入这一刻的想法");
                } else if (tv_map.getText().toString().equals("")) {
                    ToastUtil.warning("请选择门店地址");
                } else {
                    showLoading();
                    String httpUrl = UrlConfig.POST_URL + "index.php/appindex/wish_insert.html";
                    BaseOkHttpClient.newBuilder()
                            .tag(this)
                            .addParam("user_id", UserUtil.getUserId())
                            .addParam("city_name", city)
                            .addParam("supplier_name", et_mendian.getText().toString())
                            .addParam("address", address)
                            .addParam("xpoint", lng)
                            .addParam("ypoint", lat)
                            .addParam("content", et_xiangfa.getText().toString())
                            .post()
                            .url(httpUrl)
                            .build()
                            .enqueue(new BaseCallBack() {
                                @Override
                                public void onSuccess(Object mResult) {
                                    dismissLoading();
                                    ToastUtil.success("发表成功");
                                    // The Timer runs its task on its own background thread after
                                    // 1000 ms, so the success toast shows before the screen
                                    // closes.
                                    final java.util.Timer timer = new java.util.Timer();
                                    TimerTask task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            finish();
                                            // Cancelling after finish ends the timer's thread once
                                            // the single task has run.
                                            timer.cancel();
                                        }
                                    };
                                    timer.schedule(task, 1000);
                                }

                                @Override
                                public void onError(int errorCode) {
                                    // onError and onFailure both dismiss the loading view and show
                                    // the same failure toast.
                                    dismissLoading();
                                    ToastUtil.warning("发表失败");
                                }

                                @Override
                                public void onFailure(Call call, IOException e) {
                                    dismissLoading();
                                    ToastUtil.warning("发表失败");
                                }
                            });
                }
                break;
            case R.id.rl_map:
                intent.setClass(mContext, MapAty.class);
                // The 300 request code must match the check in onActivityResult.
                startActivityForResult(intent, 300);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only for request 300, result 600 and non-null data; anything else,
        // such as backing out of the map, leaves earlier values unchanged.
        if (requestCode == 300 & resultCode == 600 && data != null) {
            tv_map.setText(data.getStringExtra("weizhi"));
            // Every "市" character is removed from the city name, e.g. "上海市" becomes "上海".
            city = data.getStringExtra("chengshi").replace("市", "");
            address = data.getStringExtra("dizhi");
            // Doubles become strings by concatenation, e.g. 121.47 gives "121.47"; a missing extra
            // gives "0.0".
            lng = data.getDoubleExtra("jingdu", 0) + "";
            lat = data.getDoubleExtra("weidu", 0) + "";

        }
    }
}
