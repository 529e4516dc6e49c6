/*
 * Shows a bottom-anchored grid of two entries and, when the first one is picked, asks the server
 * for payment parameters and hands them to the fused-pay SDK. The constructor fills the entry
 * list, and onCreate sizes the window and binds a ShareAdapter to it. The adapter's item callback
 * calls pay with the tapped position. pay posts a request, parses the reply into
 * WechatFusedPayBean, builds a FusedPayRequest from it and starts payment through IFusedPayApi,
 * and FPHandler logs the result.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.adapter.ShareAdapter;
import com.renritor.renrenhudong.bean.WechatFusedPayBean;
import com.renritor.renrenhudong.listener.OnItemClick;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.LogUtils;
import com.kuaiqian.fusedpay.entity.FusedPayRequest;
import com.kuaiqian.fusedpay.entity.FusedPayResult;
import com.kuaiqian.fusedpay.sdk.FusedPayApiFactory;
import com.kuaiqian.fusedpay.sdk.IFusedPayApi;
import com.kuaiqian.fusedpay.sdk.IFusedPayEventHandler;
import com.kuaiqian.fusedpay.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class PayDialog extends Dialog {

    /**
     * Kept as an Activity because pay passes its Intent to the SDK's handleIntent and onCreate
     * reads its resources for sizing.
     */
    private Activity context;
    /**
     * Keys for the grid items. Their order sets the positions the item callback receives, so 0 is
     * the first entry and 1 the second.
     */
    private ArrayList<String> list = null;

    public PayDialog(@NonNull Activity context) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        list = new ArrayList<>();
        list.add("wechat");
        list.add("friends");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        //设置参数
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 95 percent of the screen width, truncated to int. On a screen 1080 pixels
        // wide that gives 1026 pixels.
        double widthScreen = context.getResources().getDisplayMetrics().widthPixels;
        lp.width = (int) (widthScreen * 0.95);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

        final TextView tvTitle = findViewById(R.id.tvTitle);
        final Button btnCancel = findViewById(R.id.btnCancel);
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // Four columns, so the two entries sit in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        //标题
        tvTitle.setText("分享至");

        //取消按钮点击
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayDialog.this.dismiss();
            }
        });

        //列表
        recyclerView.setAdapter(new ShareAdapter(context, list, new OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // pay acts on a payWay of 0 only, so of the two entries only the first starts a
                // request.
                PayDialog.this.dismiss();
                if (position == 0) {
                    pay(0);
                    PayDialog.this.dismiss();
                } else if (position == 1) {
                    pay(1);
                    PayDialog.this.dismiss();
                }
            }
        }));

        //设置dialog弹出时候的监听
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }


    /**
     * Posts a request tagged with this dialog and, on success, turns the reply into a fused-pay
     * request. Only a payWay of 0 enters the branch; any other value returns without a network
     * call.
     */
    private void pay(int payWay) {
        if (payWay== 0){
            BaseOkHttpClient.newBuilder().tag(this)
                    .post()
                    .url("http://test.example/jd/wxapp")
                    .build().enqueue(new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    WechatFusedPayBean wechatFusedPayBean = null;
                    // A parse error is printed and leaves the bean null, so the next check ends
                    // the callback without paying. onError and onFailure below do nothing either.
                    try {
                        wechatFusedPayBean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), WechatFusedPayBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (wechatFusedPayBean == null) {
                        return;
                    }
                    // Turns on the SDK's debug logging before the payment starts.
                    LogUtil.isDebug = true;
                    FusedPayRequest request = new FusedPayRequest();//实例化微信请求类
                    request.setPlatform("3");
                    // The nested mpay info object is serialized back to a JSON string, because the
                    // request takes it as text.
                    request.setMpayInfo(GsonUtil.getInstance().buildGson().toJson(wechatFusedPayBean.getMpayInfo()));
                    request.setMerchantId(wechatFusedPayBean.getMerchantId());
                    request.setIdBiz(wechatFusedPayBean.getIdBiz());
                    request.setCallbackSchemeId("com.kuaiqian.fusedpay.sdk.FusedPayEntryActivity");
                    IFusedPayApi iFusedPayApi = FusedPayApiFactory.createPayApi(context);
                    // handleIntent is given the Activity's current Intent and a new FPHandler
                    // before pay is called. FPHandler's onResponse is where the result ends up
                    // logged.
                    iFusedPayApi.handleIntent(context.getIntent(), new FPHandler());
                    iFusedPayApi.pay(request);
                }

                @Override
                public void onError(int errorCode) {

                }

                @Override
                public void onFailure(Call call, IOException e) {

                }
            });
        }
    }

    /**
     * Receives the SDK's payment result and only logs its string form. It extends Handler but
     * overrides none of Handler's methods.
     */
    class FPHandler extends Handler implements IFusedPayEventHandler {

        @Override
        public void onResponse(FusedPayResult fusedPayResult) {
            LogUtils.e(fusedPayResult.toString());
        }
    }
}
