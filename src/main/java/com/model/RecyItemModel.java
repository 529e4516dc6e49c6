package com.model;

/**
 * A titled text row: the room dialog's sections and the hotel facts.
 */
public class RecyItemModel {
    private String textDesc;
    private String textContent;

    public String getTextDesc() {
        return textDesc;
    }

    public void setTextDesc(String textDesc) {
        this.textDesc = textDesc;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }
}
