/*
 * Holds a supplier record as four string fields with plain getters and setters, and is
 * Serializable so instances can be passed or stored in serialized form.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class PaymentCashierSupplier implements Serializable {
    private String name;
    /**
     * Stored as a raw string with no validation; it is null until set, so callers comparing it
     * must handle null.
     */
    private String is_menber;
    private String is_qt;
    private String supplier_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_menber() {
        return is_menber;
    }

    public void setIs_menber(String is_menber) {
        this.is_menber = is_menber;
    }

    public String getIs_qt() {
        return is_qt;
    }

    public void setIs_qt(String is_qt) {
        this.is_qt = is_qt;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

}
