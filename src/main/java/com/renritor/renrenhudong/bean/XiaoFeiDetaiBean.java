/*
 * A reply with an int code and one ListBean record holding a total price, a time, a name and an
 * int cate; list is one object, not a collection.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class XiaoFeiDetaiBean implements Serializable {

    private int code;
    private ListBean list;

    public int getCode() {
        return code;
    }

    public ListBean getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String total_price;
        private String create_time;
        private String name;
        /**
         * cate is the only int in the record; total_price stays a String and must be parsed for
         * arithmetic.
         */
        private int cate;

        public String getTotal_price() {
            return total_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getName() {
            return name;
        }

        public int getCate() {
            return cate;
        }
    }
}
