/*
 * Holds an int code and one InfoBean describing a shop record: contact lines, address and area,
 * two coordinates, discount and check settings, bank and identity data, a list of PayRuleBean
 * entries and many image paths. Every field is private with only a getter, so the record is
 * read-only to callers. Each value stays at its Java default (null, 0 or 0.0) unless something
 * writes the field directly.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class OldShopItemBean implements Serializable {

    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {

        private String name;
        private String tel;
        private String phone;
        private String contact;
        private String email;
        private String address;
        /**
         * api_address is a second address string kept beside address; nothing in this class
         * relates the two.
         */
        private String api_address;
        /**
         * area is a list of strings while area_id is a single int; both are stored independently,
         * so a change to one does not update the other.
         */
        private List<String> area;
        private int area_id;
        /**
         * xpoint and ypoint are primitive doubles, so a missing value reads as 0.0 rather than
         * null, and callers cannot tell an unset coordinate from a real 0.0 one.
         */
        private double xpoint;
        private double ypoint;
        /**
         * all_discount is text while discount_type is an int; callers must parse the text before
         * using it as a number.
         */
        private String all_discount;
        private int discount_type;
        /**
         * check_open, is_enterprise and is_only_check are ints, not booleans, and default to 0
         * when unset.
         */
        private int check_open;
        private int is_enterprise;
        private int is_only_check;
        private String content_time;
        private String supplier_service;
        private String business_licence_text;
        private String bank;
        private int bank_id;
        private String bank_address;
        private String card_id;
        private String rel_name;
        /**
         * role reuses PayRuleBean, whose only constructor takes an id and a role, so each entry
         * carries both values.
         */
        private List<PayRuleBean> role;
        /**
         * preview through other_img are single image path strings, while indoor and sala below
         * hold lists of paths.
         */
        private String preview;
        private String business;
        private String hygienic;
        private String kitchen;
        private String cashier;
        private String bank_img;
        private String card_on;
        private String card_back;
        private String open_account;
        private String proxy;
        private String certificate;
        private String other_img;
        private List<String> indoor;
        private List<String> sala;

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getPhone() {
            return phone;
        }

        public String getContact() {
            return contact;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getApi_address() {
            return api_address;
        }

        public List<String> getArea() {
            return area;
        }

        public int getArea_id() {
            return area_id;
        }

        public double getXpoint() {
            return xpoint;
        }

        public double getYpoint() {
            return ypoint;
        }

        public String getAll_discount() {
            return all_discount;
        }

        public int getDiscount_type() {
            return discount_type;
        }

        public int getCheck_open() {
            return check_open;
        }

        public int getIs_enterprise() {
            return is_enterprise;
        }

        public int getIs_only_check() {
            return is_only_check;
        }

        public String getContent_time() {
            return content_time;
        }

        public String getSupplier_service() {
            return supplier_service;
        }

        public String getBusiness_licence_text() {
            return business_licence_text;
        }

        public String getBank() {
            return bank;
        }

        public int getBank_id() {
            return bank_id;
        }

        public String getBank_address() {
            return bank_address;
        }

        public String getCard_id() {
            return card_id;
        }

        public String getRel_name() {
            return rel_name;
        }

        public List<PayRuleBean> getRole() {
            return role;
        }

        public String getPreview() {
            return preview;
        }

        public String getBusiness() {
            return business;
        }

        public String getHygienic() {
            return hygienic;
        }

        public String getKitchen() {
            return kitchen;
        }

        public String getCashier() {
            return cashier;
        }

        public String getBank_img() {
            return bank_img;
        }

        public String getCard_on() {
            return card_on;
        }

        public String getCard_back() {
            return card_back;
        }

        public String getOpen_account() {
            return open_account;
        }

        public String getProxy() {
            return proxy;
        }

        public String getCertificate() {
            return certificate;
        }

        public String getOther_img() {
            return other_img;
        }

        public List<String> getIndoor() {
            return indoor;
        }

        public List<String> getSala() {
            return sala;
        }
    }
}
