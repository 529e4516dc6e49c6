// Stand-in for DialogUI (com.dou361.dialogui): one entry of a sheet, a title and an id.
package com.dou361.dialogui.bean;

public class TieBean {

    private final String title;
    private int id;

    public TieBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
