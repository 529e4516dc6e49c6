package com.baiiu.dropdownmenu.entity;

/**
 * The drop-down menu's last confirmed tab: its position and the title the tab then shows. One
 * instance for the process, cleared when the result screen closes.
 */
public class FilterUrl {
    private static FilterUrl filterUrl;

    public int position;
    public String positionTitle;
    public String doubleGridTop;
    public String doubleGridBottom;

    private FilterUrl() {
    }

    public static FilterUrl instance() {
        if (filterUrl == null) {
            filterUrl = new FilterUrl();
        }
        return filterUrl;
    }

    public void clear() {
        position = 0;
        positionTitle = null;
        doubleGridTop = null;
        doubleGridBottom = null;
    }
}
