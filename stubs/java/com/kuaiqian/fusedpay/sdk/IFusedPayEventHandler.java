// Stand-in for the Kuaiqian fused-pay SDK's IFusedPayEventHandler: told the payment's outcome.
package com.kuaiqian.fusedpay.sdk;

import com.kuaiqian.fusedpay.entity.FusedPayResult;

public interface IFusedPayEventHandler {
    void onResponse(FusedPayResult result);
}
