/*
 * A name and a pinyin string, set once through the constructor, with no setters to change them.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class GuoNeiCity implements Serializable {

    private String name;
    private String pinyin;

    public GuoNeiCity(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
