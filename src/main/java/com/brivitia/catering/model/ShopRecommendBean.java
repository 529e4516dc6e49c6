/*
 * Gson reads the records array into RecordsBean items. Each item holds a name, an image, a deal
 * type, two prices as strings, a discount, and its spec groups as an unparsed JSON string.
 */
package com.brivitia.catering.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the shop's recommended dishes and vouchers.
 */
public class ShopRecommendBean implements Serializable {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean implements Serializable {
        private String name;
        private String img;
        /**
         * "1" dish, "2" voucher
         */
        private String dealType;
        /**
         * price and viPprice are strings, so any arithmetic needs a parse first. viPprice keeps
         * this spelling because Gson matches it to its JSON key.
         */
        private String price;
        private String viPprice;
        private double discount;
        /**
         * JSON list of spec groups, see ParameterBeanX
         */
        private String parameters;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getDealType() {
            return dealType;
        }

        public String getPrice() {
            return price;
        }

        public String getViPprice() {
            return viPprice;
        }

        public double getDiscount() {
            return discount;
        }

        public String getParameters() {
            return parameters;
        }
    }
}
