/*
 * Address-edit reply: a code kept as text, one ConsigneeBean with name, mobile, email, area and
 * address, and a list of area strings. All fields are read-only and stay null until
 * deserialization fills them.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class EditAddressBean implements Serializable {

    /**
     * code is a String here, not an int as in some other beans, so compare it with equals rather
     * than ==.
     */
    private String code;
    private ConsigneeBean consignee;
    private List<String> areas;

    public String getCode() {
        return code;
    }

    public ConsigneeBean getConsignee() {
        return consignee;
    }

    public List<String> getAreas() {
        return areas;
    }

    public static class ConsigneeBean implements Serializable {

        private String consignee;
        private String mobile;
        private String email;
        private String area;
        private String address;

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }
    }
}
