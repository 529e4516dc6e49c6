/*
 * Describes one refund order: its id, order number, status, a deal count, a total price, a
 * creation time and a list of DealListBean items, each holding a name and an icon.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class RefundListModel implements Serializable {

    private String refund_order_id;
    private String order_sn;
    private String refund_order_status;
    /**
     * deal_count is text stored apart from deal_list, so it need not match deal_list.size(); the
     * list size is the number of items actually held.
     */
    private String deal_count;
    private String total_price;
    private String create_time;
    private List<DealListBean> deal_list;

    public String getRefund_order_id() {
        return refund_order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getRefund_order_status() {
        return refund_order_status;
    }

    public String getDeal_count() {
        return deal_count;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<DealListBean> getDeal_list() {
        return deal_list;
    }

    public static class DealListBean implements Serializable {

        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
