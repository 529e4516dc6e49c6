/*
 * Holds an integer status and an Alipay parameter string. getParameters and setParameters read and
 * write the alipay_parameters field.
 */
package com.renritor.renrenhudong.bean;

public class AliV2PayBean {
    private int status;
    private String alipay_parameters;

    public String getParameters() {
        return alipay_parameters;
    }

    public void setParameters(String alipay_parameters) {
        this.alipay_parameters = alipay_parameters;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
