package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * Whether an order may still be paid.
 */
public class CheckOrderStatus implements Serializable {
    private boolean checkstatus;

    public boolean isCheckstatus() {
        return checkstatus;
    }
}
