/*
 * Holds an int code and a list of RefundBean entries, each with int id, type and status values and
 * a long ask_time.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class RefundListsBean implements Serializable {

    private int code;
    private List<RefundBean> list;

    public int getCode() {
        return code;
    }

    public List<RefundBean> getList() {
        return list;
    }

    public static class RefundBean implements Serializable {

        private int id;
        private int type;
        private int status;
        /**
         * ask_time is a primitive long, so an unset value reads 0 rather than null.
         */
        private long ask_time;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public long getAsk_time() {
            return ask_time;
        }
    }
}
