/*
 * Read-only record holding an item's name, brief, price and money text, image text, stock, open
 * time and limit settings, exposed only through getters.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class RushToBuyModel implements Serializable {

    private String name;
    private String brief;
    private String origin_price;
    private String give_money;
    /**
     * img_list is a single string, not a list; any splitting into separate images is left to
     * callers.
     */
    private String img_list;
    private String stock;
    private String open_time;
    /**
     * can_buy_count is an int while limit_count below is text, so comparing them requires parsing
     * limit_count first.
     */
    private int can_buy_count;
    /**
     * is_join_membership_day, is_open_limit and buy_limit_status are ints that default to 0 when
     * unset.
     */
    private int is_join_membership_day;
    private int is_open_limit;
    private int buy_limit_status;
    /**
     * limit_start_time and limit_end_time are text and need parsing before any time comparison.
     */
    private String limit_start_time;
    private String limit_end_time;
    private String limit_count;

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public String getGive_money() {
        return give_money;
    }

    public String getImg_list() {
        return img_list;
    }

    public String getStock() {
        return stock;
    }

    public String getOpen_time() {
        return open_time;
    }

    public int getCan_buy_count() {
        return can_buy_count;
    }

    public int getIs_join_membership_day() {
        return is_join_membership_day;
    }

    public int getIs_open_limit() {
        return is_open_limit;
    }

    public int getBuy_limit_status() {
        return buy_limit_status;
    }

    public String getLimit_start_time() {
        return limit_start_time;
    }

    public String getLimit_end_time() {
        return limit_end_time;
    }

    public String getLimit_count() {
        return limit_count;
    }
}
