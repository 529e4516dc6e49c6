/*
 * An int status and type, plus one DetailBean with create_time and supplier_name as text.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class FunnyBeansDetailsBean implements Serializable {

    private int status;
    private int type;
    /**
     * Null until set, so check it before calling getCreate_time or getSupplier_name.
     */
    private DetailBean detail;

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean implements Serializable {

        private String create_time;
        private String supplier_name;

        public String getCreate_time() {
            return create_time;
        }

        public String getSupplier_name() {
            return supplier_name;
        }
    }
}
