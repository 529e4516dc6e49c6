/*
 * One page of the user's collections as read from the server: two counts plus CollectsBean rows,
 * each with nested facility tags. The server fields have getters only. Only show and selected can
 * be written, so the screen toggles manage mode and selection on the same row objects it renders.
 */
package com.brivitia.winshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's collections, with the count of all and of invalid ones.
 */
public class MyCollectModel implements Serializable {
    private int total;
    /**
     * loseTotal is stored as sent, not counted from collects, so it need not match the invalid
     * rows in this page.
     */
    private int loseTotal;
    /**
     * Null, not empty, when the reply has no collects key.
     */
    private List<CollectsBean> collects;

    public int getTotal() {
        return total;
    }

    public int getLoseTotal() {
        return loseTotal;
    }

    public List<CollectsBean> getCollects() {
        return collects;
    }

    /**
     * A collected hotel; effective 0 means the hotel is no longer valid. show and selected belong to
     * the manage mode of the screen.
     */
    public static class CollectsBean implements Serializable {
        /**
         * Two separate ids: collectId names the collection entry, hotelId names the hotel it
         * points to.
         */
        private String collectId;
        private String hotelId;
        private String name;
        private String appHotelImg;
        private int chain;
        private int membership;
        private double price;
        private float distance;
        private int effective;
        private List<BasicFacilitysBean> basicFacilitys;
        /**
         * Both flags start false on a new object, so a freshly loaded page has no row shown in
         * manage mode and none selected.
         */
        private boolean show;
        private boolean selected;

        public String getCollectId() {
            return collectId;
        }

        public String getHotelId() {
            return hotelId;
        }

        public String getName() {
            return name;
        }

        public String getAppHotelImg() {
            return appHotelImg;
        }

        public int getChain() {
            return chain;
        }

        public int getMembership() {
            return membership;
        }

        public double getPrice() {
            return price;
        }

        public float getDistance() {
            return distance;
        }

        public int getEffective() {
            return effective;
        }

        public List<BasicFacilitysBean> getBasicFacilitys() {
            return basicFacilitys;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Selection lives on each row object, so the chosen rows are found by walking collects and
         * testing isSelected.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * A facility tag of a collected hotel.
         */
        public static class BasicFacilitysBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
