/*
 * An image and a url as text, with no id, unlike FindAdModel.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class FindMallAdModel implements Serializable {

    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
