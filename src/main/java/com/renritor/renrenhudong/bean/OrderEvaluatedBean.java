/*
 * Holds only a nested SupplierInfoBean with a name and a preview string; unlike sibling wrappers
 * it has no code field, so callers reach the data through getSupplier_info() directly.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class OrderEvaluatedBean implements Serializable {

    private SupplierInfoBean supplier_info;

    public SupplierInfoBean getSupplier_info() {
        return supplier_info;
    }

    public static class SupplierInfoBean implements Serializable {

        private String name;
        private String preview;

        public String getName() {
            return name;
        }

        public String getPreview() {
            return preview;
        }
    }
}
