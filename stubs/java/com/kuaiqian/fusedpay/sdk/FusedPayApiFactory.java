// Stand-in for the Kuaiqian (99bill) fused-pay SDK (a billing service; not served by any
// registry). No payment is ever made: every payment ends unpaid, as when the user cancels in the
// payment app, and the handler given to handleIntent (if any) is told so on the main thread.
package com.kuaiqian.fusedpay.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kuaiqian.fusedpay.entity.FusedPayRequest;
import com.kuaiqian.fusedpay.entity.FusedPayResult;

public class FusedPayApiFactory {

    public static IFusedPayApi createPayApi(Context context) {
        return new IFusedPayApi() {
            private IFusedPayEventHandler handler;

            @Override
            public void handleIntent(Intent intent, IFusedPayEventHandler handler) {
                this.handler = handler;
            }

            @Override
            public void pay(final FusedPayRequest request) {
                final IFusedPayEventHandler handler = this.handler;
                if (handler == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResponse(new FusedPayResult("cancel", request.getIdBiz(), "用户取消支付"));
                    }
                });
            }
        };
    }
}
