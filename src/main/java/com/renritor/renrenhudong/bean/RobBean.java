/*
 * Holds a response with int status and code values and a list member that is one nested ListBean
 * record. ListBean carries one coupon record's ids, name, batch, amounts, counts, times and
 * probability as plain fields with getters and setters. No method reads one field to compute
 * another, so each value is exactly what was last set. Unset fields stay at Java defaults: 0 for
 * the ints, and null for the Strings and for list itself.
 */
package com.renritor.renrenhudong.bean;

public class RobBean {
    private int status;
    /**
     * Despite its name this is a single ListBean object, not a collection; getList returns the
     * stored reference, so changes made through it also show up in this RobBean.
     */
    private ListBean list;
    private int code;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static class ListBean {
        private int id;
        private int activit_coupon_id;
        private String activit_coupon_name;
        private String batch;
        private int max_price;
        private int deduction_amount;
        /**
         * number and remnant_number are Strings while the amount fields are ints, so comparing or
         * subtracting them needs parsing by the caller; nothing here keeps remnant_number tied to
         * number.
         */
        private String number;
        private String remnant_number;
        /**
         * The three time fields are plain ints with no conversion or ordering check, so
         * send_start_time may be set later than send_end_time without any error.
         */
        private int send_start_time;
        private int send_end_time;
        private int create_time;
        /**
         * Stored as given with no range check, so any int value, negative included, is accepted.
         */
        private int probability;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getActivit_coupon_id() {
            return activit_coupon_id;
        }

        public void setActivit_coupon_id(int activit_coupon_id) {
            this.activit_coupon_id = activit_coupon_id;
        }

        public String getActivit_coupon_name() {
            return activit_coupon_name;
        }

        public void setActivit_coupon_name(String activit_coupon_name) {
            this.activit_coupon_name = activit_coupon_name;
        }

        public String getBatch() {
            return batch;
        }

        public void setBatch(String batch) {
            this.batch = batch;
        }

        public int getMax_price() {
            return max_price;
        }

        public void setMax_price(int max_price) {
            this.max_price = max_price;
        }

        public int getDeduction_amount() {
            return deduction_amount;
        }

        public void setDeduction_amount(int deduction_amount) {
            this.deduction_amount = deduction_amount;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getRemnant_number() {
            return remnant_number;
        }

        public void setRemnant_number(String remnant_number) {
            this.remnant_number = remnant_number;
        }

        public int getSend_start_time() {
            return send_start_time;
        }

        public void setSend_start_time(int send_start_time) {
            this.send_start_time = send_start_time;
        }

        public int getSend_end_time() {
            return send_end_time;
        }

        public void setSend_end_time(int send_end_time) {
            this.send_end_time = send_end_time;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public int getProbability() {
            return probability;
        }

        public void setProbability(int probability) {
            this.probability = probability;
        }
    }
}
