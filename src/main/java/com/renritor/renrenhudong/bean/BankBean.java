/*
 * Reply with an int code and a list of banks, each with an id, name and images, all Strings.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BankBean implements Serializable {

    private int code;
    /**
     * Typed as ArrayList rather than List, so it can be passed wherever the concrete class is
     * required.
     */
    private ArrayList<ListBean> list;

    public int getCode() {
        return code;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String id;
        private String name;
        private String images;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImages() {
            return images;
        }
    }
}
