/*
 * Holds an int code, a notice string and a DataBean with a refund's type, status, order number,
 * amount, times and reason; this DataBean is the parent of RefundsDetailBean.DataBean, so fields
 * added here appear in both.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class RefundsDetailOthersBean implements Serializable {

    private int code;
    private String notice;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getNotice() {
        return notice;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int type;
        private int status;
        private String order_sn;
        private String money;
        /**
         * create_time is a long while update_time and finish_time are strings, so the three times
         * need different parsing; create_time reads 0 when unset.
         */
        private long create_time;
        private String update_time;
        private String finish_time;
        private String reason;

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getMoney() {
            return money;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public String getReason() {
            return reason;
        }
    }
}
