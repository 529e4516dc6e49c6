package com.model;

import org.litepal.crud.LitePalSupport;

/**
 * A hotel keyword searched before, kept with LitePal.
 */
public class SearHoistoryModel extends LitePalSupport {
    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
