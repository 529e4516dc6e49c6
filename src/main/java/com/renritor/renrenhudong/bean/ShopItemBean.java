package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class ShopItemBean implements Serializable {

    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Same as OldShopItemBean with the week days of opening ("content") as a list, the shop's
     * face photo and the chain-shop flag; an old reply, whose content is no list, fails to parse
     * here.
     */
    public static class InfoBean extends OldShopItemBean.InfoBean {

        private List<Integer> content;
        private String face;
        private int multiple_shop;

        public List<Integer> getContent() {
            return content;
        }

        public String getFace() {
            return face;
        }

        public int getMultiple_shop() {
            return multiple_shop;
        }
    }
}
