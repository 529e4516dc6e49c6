/*
 * Holds a flat set of string fields named for merchant, settlement, terminal, transaction, timing
 * and result data, plus one double amount and two nested groups. Every field is private, and each
 * getter and setter reads or writes it directly, with no validation, defaults or derived values.
 * DataMapBean carries a single sub_appid value and MpayInfoBean carries authRef, payUrl and
 * actionType. The outer bean reaches them only through dataMap and mpayInfo, which it neither
 * creates nor fills itself. The outer class implements Serializable.
 */
package com.brivitia.goonmodules.utils;

import java.io.Serializable;

public class BaseAlipayBean implements Serializable {

    /**
     * Each String field starts as null and stays null until its setter runs.
     */
    private String txnType;
    private String merchantName;
    private String idBiz;
    /**
     * Stored exactly as given; nothing in this bean computes or checks the signature.
     */
    private String sign;
    /**
     * Null until setDataMap is called, so a caller chaining getDataMap().getSub_appid() has to
     * check it first.
     */
    private DataMapBean dataMap;
    private String idBizCtrl;
    private String resultCode;
    private String merchantId;
    private String settleMerchantName;
    private String stlDate;
    private String settleMerchantId;
    private String externalTraceNo;
    private String txnFlg;
    private String terminalId;
    private String payType;
    /**
     * Primitive double, so an unset amount reads as 0.0 and, unlike the String fields, cannot
     * signal absence with null.
     */
    private double amt;
    /**
     * Like dataMap, this stays null unless a caller supplies an instance.
     */
    private MpayInfoBean mpayInfo;
    private String requestTime;
    private String txnTime;
    private String responseMessage;
    private String resultMessage;

    public String getSettleMerchantName() {
        return settleMerchantName;
    }

    public void setSettleMerchantName(String settleMerchantName) {
        this.settleMerchantName = settleMerchantName;
    }

    public String getSettleMerchantId() {
        return settleMerchantId;
    }

    public void setSettleMerchantId(String settleMerchantId) {
        this.settleMerchantId = settleMerchantId;
    }

    public String getIdBizCtrl() {
        return idBizCtrl;
    }

    public void setIdBizCtrl(String idBizCtrl) {
        this.idBizCtrl = idBizCtrl;
    }

    public MpayInfoBean getMpayInfo() {
        return mpayInfo;
    }

    public void setMpayInfo(MpayInfoBean mpayInfo) {
        this.mpayInfo = mpayInfo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStlDate() {
        return stlDate;
    }

    public void setStlDate(String stlDate) {
        this.stlDate = stlDate;
    }

    public double getAmt() {
        return amt;
    }

    /**
     * No rounding or range check is applied, so negative or fractional amounts pass through
     * unchanged.
     */
    public void setAmt(double amt) {
        this.amt = amt;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getIdBiz() {
        return idBiz;
    }

    public void setIdBiz(String idBiz) {
        this.idBiz = idBiz;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getExternalTraceNo() {
        return externalTraceNo;
    }

    public void setExternalTraceNo(String externalTraceNo) {
        this.externalTraceNo = externalTraceNo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public DataMapBean getDataMap() {
        return dataMap;
    }

    public void setDataMap(DataMapBean dataMap) {
        this.dataMap = dataMap;
    }

    public String getTxnFlg() {
        return txnFlg;
    }

    public void setTxnFlg(String txnFlg) {
        this.txnFlg = txnFlg;
    }

    public String getTxnTime() {
        return txnTime;
    }

    public void setTxnTime(String txnTime) {
        this.txnTime = txnTime;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    /**
     * Static nested class, so an instance is created on its own without an outer BaseAlipayBean;
     * sub_appid keeps its underscore form in the field and both accessors.
     */
    public static class DataMapBean {

        private String sub_appid;

        public String getSub_appid() {
            return sub_appid;
        }

        public void setSub_appid(String sub_appid) {
            this.sub_appid = sub_appid;
        }
    }

    /**
     * Groups three independent string values; none depends on another, and the getters simply
     * return whatever was last set.
     */
    public static class MpayInfoBean {

        private String authRef;
        private String payUrl;
        private String actionType;

        public String getAuthRef() {
            return authRef;
        }

        public void setAuthRef(String authRef) {
            this.authRef = authRef;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }
    }
}
