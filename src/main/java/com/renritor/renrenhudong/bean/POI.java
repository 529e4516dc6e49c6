/*
 * Describes one place: a title and address, a LocationBean with lat and lng, and an AdInfoBean
 * with province, city, district and adcode. The two nested types are separate objects, so
 * getLocation() or getAd_info() may each be null while the other is set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class POI implements Serializable {

    private String title;
    private String address;
    private LocationBean location;
    private AdInfoBean ad_info;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public LocationBean getLocation() {
        return location;
    }

    public AdInfoBean getAd_info() {
        return ad_info;
    }

    public static class LocationBean implements Serializable {

        /**
         * lat and lng are primitive doubles, so an absent value reads 0.0, and a point at 0.0, 0.0
         * cannot be told apart from an unset one.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    public static class AdInfoBean implements Serializable {

        private String province;
        private String city;
        private String district;
        private String adcode;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAdcode() {
            return adcode;
        }
    }
}
