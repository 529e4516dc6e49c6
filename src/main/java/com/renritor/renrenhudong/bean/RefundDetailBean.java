/*
 * Read-only record of a refund: status, refunded amount, payment id, creation and update times,
 * and a failure reason.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class RefundDetailBean implements Serializable {

    private String status;
    /**
     * refund_price is text, not a number, so callers must parse it before arithmetic; the times
     * below are also strings.
     */
    private String refund_price;
    private String payment_id;
    private String create_time;
    private String update_time;
    private String fail_reason;

    public String getStatus() {
        return status;
    }

    public String getRefund_price() {
        return refund_price;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getFail_reason() {
        return fail_reason;
    }
}
