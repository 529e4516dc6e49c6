/*
 * Pairs a path with either a CardImagView or an int tag, plus an optional key, through four
 * constructors.
 */
package com.renritor.renrenhudong.bean;

import com.renritor.renrenhudong.widget.CardImagView;

public class UpLoadimgBean {
    /**
     * The bean keeps a reference to this CardImagView, so that object stays reachable for as long
     * as the bean does.
     */
    private CardImagView cardImagView;
    private String path;
    private int tag;
    private String key;

    /**
     * key stays null here and in the other two-argument constructor; only the three-argument forms
     * set it.
     */
    public UpLoadimgBean(CardImagView cardImagView, String path) {
        this.cardImagView = cardImagView;
        this.path = path;
    }

    /**
     * Built this way the view stays null, and built with a view the tag stays 0, so a tag of 0
     * alone cannot show which constructor was used.
     */
    public UpLoadimgBean(int tag, String path) {
        this.tag = tag;
        this.path = path;
    }

    public UpLoadimgBean(CardImagView cardImagView, String path, String key) {
        this.cardImagView = cardImagView;
        this.path = path;
        this.key = key;
    }

    public UpLoadimgBean(int tag, String path, String key) {
        this.tag = tag;
        this.path = path;
        this.key = key;
    }

    public CardImagView getCardImagView() {
        return cardImagView;
    }

    public void setCardImagView(CardImagView cardImagView) {
        this.cardImagView = cardImagView;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
