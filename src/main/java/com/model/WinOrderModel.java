/*
 * One page of hotel orders as read from the server, with each order's fields exposed through
 * getters only.
 */
package com.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's hotel orders.
 */
public class WinOrderModel implements Serializable {
    /**
     * Null, not empty, when the reply has no records key.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One hotel order. status runs 1 to 9 (4 awaits payment); cancel 1 allows a refund.
     */
    public static class RecordsBean implements Serializable {
        private String orderNo;
        private String hotelName;
        private String image;
        private String bedTypeName;
        /**
         * The dates are kept as strings. dayCount is sent separately and is not worked out from
         * them here.
         */
        private String startTime;
        private String endTime;
        private int dayCount;
        /**
         * roomCount, dayCount and price are stored as sent; nothing here multiplies them into a
         * total.
         */
        private int roomCount;
        private double price;
        private int status;
        private int cancel;

        public String getOrderNo() {
            return orderNo;
        }

        public String getHotelName() {
            return hotelName;
        }

        public String getImage() {
            return image;
        }

        public String getBedTypeName() {
            return bedTypeName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getDayCount() {
            return dayCount;
        }

        public int getRoomCount() {
            return roomCount;
        }

        public double getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public int getCancel() {
            return cancel;
        }
    }
}
