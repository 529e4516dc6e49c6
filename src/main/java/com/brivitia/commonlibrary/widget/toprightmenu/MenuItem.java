/*
 * Immutable pair of a drawable resource id and a label for one row of the top-right menu.
 */
package com.brivitia.commonlibrary.widget.toprightmenu;

/**
 * 右上角菜单的一项：图标和文字
 */
public class MenuItem {
    private final int icon;
    private final String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
