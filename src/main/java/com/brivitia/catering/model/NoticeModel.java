/*
 * One notice's text, read from the JSON key content.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class NoticeModel implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
