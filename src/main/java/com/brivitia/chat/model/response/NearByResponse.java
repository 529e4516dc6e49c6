/*
 * One page of nearby users with the total page count; comparing the current page number with pages
 * tells whether more pages remain.
 */
package com.brivitia.chat.model.response;

import java.util.List;

/**
 * 附近的人的一页
 */
public class NearByResponse {
    private int pages; //总页数
    private List<NearByBean> records;

    public int getPages() {
        return pages;
    }

    public List<NearByBean> getRecords() {
        return records;
    }

    /**
     * One nearby user; every field is a string, including the id and the distance, which must be
     * parsed before any numeric use.
     */
    public static class NearByBean {
        private String id;
        private String name;
        private String portrait;
        private String distance; //米

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getDistance() {
            return distance;
        }
    }
}
