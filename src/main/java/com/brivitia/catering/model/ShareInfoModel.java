/*
 * Holds the pic_url value of a share answer, read from the JSON key of the same name.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class ShareInfoModel implements Serializable {
    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }
}
