// Stand-in for the Kuaiqian (99bill) fused-pay SDK's FusedPayRequest: what the app asks to pay.
package com.kuaiqian.fusedpay.entity;

public class FusedPayRequest {
    private String platform;
    private String mpayInfo;
    private String merchantId;
    private String idBiz;
    private String callbackSchemeId;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setMpayInfo(String mpayInfo) {
        this.mpayInfo = mpayInfo;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setIdBiz(String idBiz) {
        this.idBiz = idBiz;
    }

    public void setCallbackSchemeId(String callbackSchemeId) {
        this.callbackSchemeId = callbackSchemeId;
    }

    public String getIdBiz() {
        return idBiz;
    }
}
