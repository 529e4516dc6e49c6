/*
 * Read-only header of a hotel's detail, with two nested row types. Only the nested beans can be
 * written. AppRoomTypesBean carries a checked flag for the screen, and BasicFacilitysBean has
 * setters so the screen can build an entry of its own with an id and a name. WinShopDetail reuses
 * BasicFacilitysBean, so both screens share one facility type.
 */
package com.brivitia.winshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * Header of the hotel detail screen. distance is in metres from the user; collect is 1 (not
 * collected) or 2 (collected); chain 2 means not a chain.
 */
public class ShopDetail implements Serializable {
    private String name;
    private String address;
    /**
     * A float in metres; showing it in kilometres divides by 1000, so 1530 becomes 1.53.
     */
    private float distance;
    /**
     * Uses the same values as CollectModel.collect, so the result of a collect request can stand
     * in for this field directly.
     */
    private int collect;
    private int star;
    private String decorationTime;
    private int chain;
    private int membership;
    /**
     * inTime and outTime are strings exactly as sent; nothing here parses them.
     */
    private String inTime;
    private String outTime;
    private int allowPet;
    /**
     * Each list is null, not empty, when its key is missing from the reply.
     */
    private List<String> appHotelImgs;
    private List<String> appHotelPhones;
    private List<String> appHotelServices;
    private List<AppRoomTypesBean> appRoomTypes;
    private List<BasicFacilitysBean> basicFacilitys;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public float getDistance() {
        return distance;
    }

    public int getCollect() {
        return collect;
    }

    public int getStar() {
        return star;
    }

    public String getDecorationTime() {
        return decorationTime;
    }

    public int getChain() {
        return chain;
    }

    public int getMembership() {
        return membership;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public int getAllowPet() {
        return allowPet;
    }

    public List<String> getAppHotelImgs() {
        return appHotelImgs;
    }

    public List<String> getAppHotelPhones() {
        return appHotelPhones;
    }

    public List<String> getAppHotelServices() {
        return appHotelServices;
    }

    public List<AppRoomTypesBean> getAppRoomTypes() {
        return appRoomTypes;
    }

    public List<BasicFacilitysBean> getBasicFacilitys() {
        return basicFacilitys;
    }

    /**
     * A room type chip; checked is kept on the screen only.
     */
    public static class AppRoomTypesBean implements Serializable {
        private String id;
        private String name;
        /**
         * Not part of the reply, so it starts false and every chip comes up unchecked.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Setting one chip does not clear the others; a single choice holds only if the caller
         * unchecks the rest.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * A facility with its icon; id "-1" marks the "更多设施" entry.
     */
    public static class BasicFacilitysBean implements Serializable {
        private String id;
        private String name;
        /**
         * icon has no setter, so an entry built with setId and setName keeps a null icon.
         */
        private String icon;

        public String getId() {
            return id;
        }

        /**
         * The id is a String, so the "-1" marker is matched as text, not as a number.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
