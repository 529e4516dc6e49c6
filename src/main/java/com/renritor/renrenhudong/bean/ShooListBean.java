/*
 * Holds a list response: an int code, a count kept as a String, and a list of ShopBean records.
 * Each ShopBean is a flat record of one shop's ids, name, protocol link, discount, account
 * details, deal counters, int flags and two long times. These are exposed through getters and
 * setters with no logic. Nothing derives count from the list, so the two can disagree. Unset
 * numbers read as 0, and unset Strings and the list read as null.
 */
package com.renritor.renrenhudong.bean;

import java.util.List;

public class ShooListBean {

    private int code;
    /**
     * count is a String while list is a List, so a caller can get a size either by parsing count
     * or by calling list.size(), and the two are not kept in step here.
     */
    private String count;
    private List<ShopBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<ShopBean> getList() {
        return list;
    }

    public void setList(List<ShopBean> list) {
        this.list = list;
    }

    /**
     * Accessor order differs from field order, which has no effect on behaviour; every field
     * declared below has its own getter and setter pair.
     */
    public static class ShopBean {
        private int id;
        private int sid;
        private String name;
        private String protocol_url;
        /**
         * discount and account_money are doubles, the only fractional fields here, and both are
         * stored as set with no rounding or range check.
         */
        private double discount;
        private double account_money;
        private int is_only_check;
        /**
         * reject_deal, pass_deal and auditing_deal are separate counters; nothing here sums them
         * or checks them against deals.
         */
        private int reject_deal;
        private String account_name;
        /**
         * effect and is_effect are two distinct int fields with their own accessors, so setting
         * one leaves the other unchanged.
         */
        private int effect;
        private int check_open;
        private int ag;
        /**
         * check_id is a String, unlike the int id and sid, so it can hold non-numeric text.
         */
        private String check_id;
        private int deals;
        private int is_app;
        /**
         * add_time and auditing_time are long, the only 64-bit values in this record, so they can
         * hold numbers beyond the int range that limits the other whole-number fields.
         */
        private long add_time;
        private long auditing_time;
        private int store_status;
        private int template_status;
        private int pass_deal;
        private int auditing_deal;
        private String preview;
        private String reject_cause;
        /**
         * The is_ flags are ints, not booleans, so any integer is accepted and callers decide
         * which values mean on; a flag that was never set reads 0.
         */
        private int is_check;
        private int is_effect;

        public int getEffect() {
            return effect;
        }

        public void setEffect(int effect) {
            this.effect = effect;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_app() {
            return is_app;
        }

        public void setIs_app(int is_app) {
            this.is_app = is_app;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public int getDeals() {
            return deals;
        }

        public void setDeals(int deals) {
            this.deals = deals;
        }

        public long getAuditing_time() {
            return auditing_time;
        }

        public void setAuditing_time(long auditing_time) {
            this.auditing_time = auditing_time;
        }

        public int getStore_status() {
            return store_status;
        }

        public void setStore_status(int store_status) {
            this.store_status = store_status;
        }

        public int getTemplate_status() {
            return template_status;
        }

        public void setTemplate_status(int template_status) {
            this.template_status = template_status;
        }

        public int getReject_deal() {
            return reject_deal;
        }

        public void setReject_deal(int reject_deal) {
            this.reject_deal = reject_deal;
        }

        public int getPass_deal() {
            return pass_deal;
        }

        public void setPass_deal(int pass_deal) {
            this.pass_deal = pass_deal;
        }

        public int getAuditing_deal() {
            return auditing_deal;
        }

        public void setAuditing_deal(int auditing_deal) {
            this.auditing_deal = auditing_deal;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public String getReject_cause() {
            return reject_cause;
        }

        public void setReject_cause(String reject_cause) {
            this.reject_cause = reject_cause;
        }

        public int getIs_check() {
            return is_check;
        }

        public void setIs_check(int is_check) {
            this.is_check = is_check;
        }

        public int getIs_effect() {
            return is_effect;
        }

        public void setIs_effect(int is_effect) {
            this.is_effect = is_effect;
        }

        public double getAccount_money() {
            return account_money;
        }

        public void setAccount_money(double account_money) {
            this.account_money = account_money;
        }

        public int getIs_only_check() {
            return is_only_check;
        }

        public void setIs_only_check(int is_only_check) {
            this.is_only_check = is_only_check;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public String getProtocol_url() {
            return protocol_url;
        }

        public void setProtocol_url(String protocol_url) {
            this.protocol_url = protocol_url;
        }

        public int getAg() {
            return ag;
        }

        public void setAg(int ag) {
            this.ag = ag;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getCheck_id() {
            return check_id;
        }

        public void setCheck_id(String check_id) {
            this.check_id = check_id;
        }

        public int getCheck_open() {
            return check_open;
        }

        public void setCheck_open(int check_open) {
            this.check_open = check_open;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }
    }
}
