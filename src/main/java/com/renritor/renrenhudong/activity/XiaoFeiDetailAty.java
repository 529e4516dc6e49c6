/*
 * Shows the detail of one balance record. onCreate reads the record id and a numeric type from the
 * launching intent, shows the loading indicator and posts the id to the platform detail endpoint.
 * When the JSON answer parses and carries code 200, the callback fills in the amount and time. It
 * then picks the header, caption and row labels from the type, and for type 6 also from the
 * record's category. The back button in the header only closes the screen, and initView does no
 * work.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.XiaoFeiDetaiBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

import okhttp3.Call;

public class XiaoFeiDetailAty extends BaseAty {

    private LinearLayout head_left;
    private String id;
    /**
     * These label views change text with the record type; any view a branch does not set keeps the
     * text from the layout.
     */
    private TextView tv_type, xiaofeimendian, fukuanjine, tv_money, tv_name, tv_xiaofei, tv_time, tv_price;
    /**
     * type selects the labelling branch in the callback, and a missing extra gives 0, which lands
     * in the final else branch. flag is read from the intent as well.
     */
    private int type, flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the context is already set while the base class's
        // onCreate runs.
        mContext = this;
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.aty_xiaofeidetail);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();

        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            type = getIntent().getIntExtra("type", 0);
            flag = getIntent().getIntExtra("flag", 0);
        }

        // Every answer and failure of the request dismisses the loading indicator.
        showLoading();
        xiaoFeiDetail(id);
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        tv_type = V.f(this, R.id.tv_type);
        xiaofeimendian = V.f(this, R.id.xiaofeimendian);
        fukuanjine = V.f(this, R.id.fukuanjine);
        tv_money = V.f(this, R.id.tv_money);
        tv_name = V.f(this, R.id.tv_name);
        tv_xiaofei = V.f(this, R.id.tv_xiaofei);
        tv_time = V.f(this, R.id.tv_time);
        tv_price = V.f(this, R.id.tv_price);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }

    /**
     * Posts the record id under the key "Id" in a request tagged with this activity, and the
     * callbacks write straight into the views found in findViewById.
     */
    private void xiaoFeiDetail(String id) {
        BaseOkHttpClient.
                newBuilder()
                .tag(this).
                addParam("Id", id).
                post().
                url(UrlConfig.POST_URL + "index.php/apprecharge/plat_detail.html").
                build().
                enqueue(new BaseCallBack() {

                    @Override
                    public void onSuccess(Object data) {
                        // A JSON parse error is caught and leaves bean null, so the callback
                        // dismisses the loader and returns without touching any view.
                        XiaoFeiDetaiBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(data.
                                    toString(), XiaoFeiDetaiBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dismissLoading();
                        if (bean == null) {
                            return;
                        }
                        // Any other code leaves every view as laid out; only the loader is
                        // dismissed.
                        if (bean.getCode() == 200) {
                            // The same total price appears twice: bare in tv_money and with a yuan
                            // sign in tv_price.
                            tv_money.setText("" + bean.getList().getTotal_price());
                            tv_time.setText(bean.getList().getCreate_time());
                            tv_price.setText("¥" + bean.getList().getTotal_price());
                            // Types 7 and 45 differ only in the row caption (goods versus store),
                            // and both show the record name.
                            if (type == 7) {
                                tv_type.setText("消费余额");
                                xiaofeimendian.setText("消费商品");
                                tv_name.setText("" + bean.getList().getName());
                                tv_xiaofei.setText("消费");
                                fukuanjine.setText("付款金额");
                            } else if (type == 20) {
                                tv_type.setText("余额奖励");
                                xiaofeimendian.setText("趣豆签到奖励");
                                tv_xiaofei.setText("类型");
                            } else if (type == 45) {
                                tv_type.setText("消费余额");
                                xiaofeimendian.setText("消费门店");
                                tv_name.setText("" + bean.getList().getName());
                                tv_xiaofei.setText("消费");
                                fukuanjine.setText("付款金额");
                            } else if (type == 6) {
                                tv_price.setVisibility(View.GONE);
                                if (bean.getList().getCate() == 0) {
                                    tv_type.setText("余额充值");
                                    xiaofeimendian.setText("余额充值");
                                    tv_xiaofei.setText("充值");
                                    fukuanjine.setText("充值金额");
                                } else if (bean.getList().getCate() == 1) {
                                    tv_type.setText("趣豆奖励");
                                    xiaofeimendian.setText("趣豆抽奖");
                                    tv_xiaofei.setText("奖励");
                                } else if (bean.getList().getCate() == 2) {
                                    tv_type.setText("万众瞩目奖励");
                                    xiaofeimendian.setText("万众瞩目抽奖");
                                    tv_xiaofei.setText("奖励");
                                } else if (bean.getList().getCate() == 3) {
                                    tv_type.setText("勇者会师奖励");
                                    xiaofeimendian.setText("勇者会师抽奖");
                                    tv_xiaofei.setText("奖励");
                                } else if (bean.getList().getCate() == 4) {
                                    tv_type.setText("商城抽奖奖励");
                                    xiaofeimendian.setText("商城抽奖");
                                    tv_xiaofei.setText("奖励");
                                }
                            } else if (type == 49) {
                                if (Double.parseDouble(bean.getList().getTotal_price()) >= 0.00) {
                                    tv_type.setText("系统奖励");
                                    xiaofeimendian.setText("系统奖励");
                                    tv_xiaofei.setText("奖励");
                                } else {
                                    tv_type.setText("系统奖励");
                                    xiaofeimendian.setText("系统奖励");
                                    tv_xiaofei.setText("扣除");
                                }
                            } else if (type == 53) {
                                tv_type.setText("商城退款");
                                xiaofeimendian.setText("商城退款");
                                tv_xiaofei.setText("退款");
                                fukuanjine.setText("退款金额");
                            } else {
                                tv_type.setText("消费余额");
                                xiaofeimendian.setText("消费门店");
                                tv_xiaofei.setText("消费");
                                fukuanjine.setText("付款金额");
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // The error code is only logged, and the screen stays as laid out with no
                        // message to the user.
                        Log.e("code", "" + code);
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        // Only a transport failure shows a toast to the user.
                        ToastUtil.warning("网络连接失败");
                    }
                });
    }
}
