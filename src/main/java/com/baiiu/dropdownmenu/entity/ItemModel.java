package com.baiiu.dropdownmenu.entity;

/**
 * One grid option: the text shown, the code sent and whether it is checked.
 */
public class ItemModel {
    private String title;
    private String code;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
