package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of train orders and the page count.
 */
public class TrainOrderListModel implements Serializable {
    private List<TrainOrderBean> orders;
    private int totalPage;

    public List<TrainOrderBean> getOrders() {
        return orders;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
