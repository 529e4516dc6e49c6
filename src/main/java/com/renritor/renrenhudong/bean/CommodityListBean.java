/*
 * Reply with an int code, a count kept as text, an int type and a list of ListBean entries. No
 * setters or constructor exist, so fields are set only by reflection or deserialization.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class CommodityListBean implements Serializable {

    private int code;
    /**
     * Unlike code and type, count is text, so parse it before any arithmetic.
     */
    private String count;
    private int type;
    /**
     * Stays null until set; getList returns this same list object, so changes made through it show
     * here too.
     */
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public String getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private int id;
        private int deal_type;
        private String name;
        private String sub_name;
        private String time;
        private int publish_wait;
        private int auditing_time;
        private String reject_cause;

        public int getId() {
            return id;
        }

        public int getDeal_type() {
            return deal_type;
        }

        public String getName() {
            return name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public String getTime() {
            return time;
        }

        public int getPublish_wait() {
            return publish_wait;
        }

        public int getAuditing_time() {
            return auditing_time;
        }

        public String getReject_cause() {
            return reject_cause;
        }
    }
}
