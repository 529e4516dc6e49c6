// Stand-in for the Kuaiqian fused-pay SDK's FusedPayResult: the outcome of a payment. The stand-in
// only ever gives the unpaid outcome (see FusedPayApiFactory).
package com.kuaiqian.fusedpay.entity;

public class FusedPayResult {
    private final String payStatus;
    private final String idBiz;
    private final String message;

    public FusedPayResult(String payStatus, String idBiz, String message) {
        this.payStatus = payStatus;
        this.idBiz = idBiz;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FusedPayResult{payStatus=" + payStatus + ", idBiz=" + idBiz + ", message=" + message + "}";
    }
}
