package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * The insurances offered with a train ticket.
 */
public class TrainSafeModel implements Serializable {
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }
}
