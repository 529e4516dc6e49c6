/*
 * Collects the fields for a member verification request: a store id, a qcode and several amounts.
 * Every amount, including the discount, is a String, so callers choose the number format, for
 * example "12.50", and nothing here parses or checks it. useMemberCardDiscount alone is an int, 0
 * until set.
 */
package com.brivitia.catering.params;

public class VipVerifyParams {
    private String storeId;

    private String qcode;

    private String totalAmount;

    /**
     * nonDiscAmount sits beside totalAmount as given. This class does not derive one from the
     * other, and it does not compute realAmount.
     */
    private String nonDiscAmount;

    private String ticketId;

    private String ticketAmount;

    private String realAmount;

    private String discount;

    /**
     * This is an int rather than a boolean, so the request carries a number. The meaning of 0 and
     * of other values is not fixed here.
     */
    private int useMemberCardDiscount;

    public int getUseMemberCardDiscount() {
        return useMemberCardDiscount;
    }

    public void setUseMemberCardDiscount(int useMemberCardDiscount) {
        this.useMemberCardDiscount = useMemberCardDiscount;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getQcode() {
        return qcode;
    }

    public void setQcode(String qcode) {
        this.qcode = qcode;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getNonDiscAmount() {
        return nonDiscAmount;
    }

    public void setNonDiscAmount(String nonDiscAmount) {
        this.nonDiscAmount = nonDiscAmount;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketAmount() {
        return ticketAmount;
    }

    public void setTicketAmount(String ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
