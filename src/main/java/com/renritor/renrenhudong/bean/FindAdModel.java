/*
 * One ad entry: an id, an image and a url, all as text and null until filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class FindAdModel implements Serializable {

    private String id;
    private String img;
    private String url;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
