// Stand-in for the Kuaiqian fused-pay SDK's IFusedPayApi (see FusedPayApiFactory).
package com.kuaiqian.fusedpay.sdk;

import android.content.Intent;

import com.kuaiqian.fusedpay.entity.FusedPayRequest;

public interface IFusedPayApi {
    /** Takes the handler that is told the outcome of the payments started with this api. */
    void handleIntent(Intent intent, IFusedPayEventHandler handler);

    void pay(FusedPayRequest request);
}
