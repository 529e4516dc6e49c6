package com.renritor.renrenhudong.util;

import android.os.Handler;

import com.kuaiqian.fusedpay.entity.FusedPayResult;
import com.kuaiqian.fusedpay.sdk.IFusedPayEventHandler;

/**
 * Receives the Kuaiqian fused payment's result when the payment app returns; the screens learn
 * the outcome from the server, so the result is only logged.
 */
public class FPHandler extends Handler implements IFusedPayEventHandler {

    @Override
    public void onResponse(FusedPayResult fusedPayResult) {
        LogUtils.e(fusedPayResult.toString());
    }
}
