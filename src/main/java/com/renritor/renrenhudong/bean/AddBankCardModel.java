/*
 * Read-only bank entry with a string id, name and images; BankBean.ListBean has the same three
 * fields.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class AddBankCardModel implements Serializable {

    private String id;
    private String name;
    private String images;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImages() {
        return images;
    }
}
