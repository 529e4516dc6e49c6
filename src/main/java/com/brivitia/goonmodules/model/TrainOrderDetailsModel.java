/*
 * Wraps the full details of one train order in a nested bean reached through getOrderDetails.
 * Every field is read-only from outside. Most fields are strings, including prices and times; only
 * orderstatus is an int.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * A train order in full: ordertype 2 is a change; orderstatus 0 holding a seat, 1 unpaid (to be
 * paid within 20 minutes of occupyseattime), 3 issued.
 */
public class TrainOrderDetailsModel implements Serializable {
    private OrderDetailsBean orderDetails;

    public OrderDetailsBean getOrderDetails() {
        return orderDetails;
    }

    /**
     * Static, so it can be built and serialized without an outer instance. It implements
     * Serializable itself because serializing the outer model also needs this field's type to be
     * serializable.
     */
    public static class OrderDetailsBean implements Serializable {
        private String id;
        private String ordernumber;
        /**
         * ordertype is a string while orderstatus is an int, so a check for a change order
         * compares against "2" as text, not as a number.
         */
        private String ordertype;
        private int orderstatus;
        private String createtime;
        private String trainno;
        private String fromstation;
        private String tostation;
        private String departtime;
        private String arrivetime;
        private String departshorttime;
        private String arriveshorttime;
        private String costtimeinfo;
        /**
         * orderprice, orderfee and payprice are separate strings; any sum or comparison of them
         * has to parse each one first.
         */
        private String orderprice;
        private String orderfee;
        private String payprice;
        /**
         * isnoseat is kept as a string, not a boolean, so a test of it compares text.
         */
        private String isnoseat;
        /**
         * occupyseattime is text. A payment deadline worked out from it needs the string parsed
         * into a time first.
         */
        private String occupyseattime;
        private String ticketno;
        private String contactmobile;
        /**
         * getPassengers returns the stored list itself, not a copy; each entry carries that
         * passenger's seat and status.
         */
        private List<TrainPassenge> passengers;

        public String getId() {
            return id;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public int getOrderstatus() {
            return orderstatus;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getTrainno() {
            return trainno;
        }

        public String getFromstation() {
            return fromstation;
        }

        public String getTostation() {
            return tostation;
        }

        public String getDeparttime() {
            return departtime;
        }

        public String getArrivetime() {
            return arrivetime;
        }

        public String getDepartshorttime() {
            return departshorttime;
        }

        public String getArriveshorttime() {
            return arriveshorttime;
        }

        public String getCosttimeinfo() {
            return costtimeinfo;
        }

        public String getOrderprice() {
            return orderprice;
        }

        public String getOrderfee() {
            return orderfee;
        }

        public String getPayprice() {
            return payprice;
        }

        public String getIsnoseat() {
            return isnoseat;
        }

        public String getOccupyseattime() {
            return occupyseattime;
        }

        public String getTicketno() {
            return ticketno;
        }

        public String getContactmobile() {
            return contactmobile;
        }

        public List<TrainPassenge> getPassengers() {
            return passengers;
        }
    }
}
