package com.brivitia.winshop.model;

import java.io.Serializable;

/**
 * One advert of the hotel home and the collections banner: its image and the page it opens.
 */
public class AdvertisementModel implements Serializable {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
