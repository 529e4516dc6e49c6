/*
 * Holds a coupon's id, title and a DetailsBean with a reduce_price string, plus a select flag that
 * starts false and is the only value callers can change.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class RushToBuyCoupBean implements Serializable {

    private String id;
    private String title;
    private DetailsBean details;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public DetailsBean getDetails() {
        return details;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class DetailsBean implements Serializable {

        /**
         * reduce_price is text and must be parsed before arithmetic.
         */
        private String reduce_price;

        public String getReduce_price() {
            return reduce_price;
        }
    }
}
