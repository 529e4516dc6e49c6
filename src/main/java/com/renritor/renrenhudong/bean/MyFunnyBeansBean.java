/*
 * Holds a status code and one nested ListBean carrying a u_money text value; both levels expose
 * only getters, so they are read-only to callers.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class MyFunnyBeansBean implements Serializable {

    private String code;
    /**
     * Despite its name, list holds a single ListBean, not a collection, and getList returns null
     * until something sets it.
     */
    private ListBean list;

    public String getCode() {
        return code;
    }

    public ListBean getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String u_money;

        public String getU_money() {
            return u_money;
        }
    }
}
