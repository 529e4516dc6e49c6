package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A file attached to a refund application.
 */
public class Attachment implements Serializable {
    private String url;
    private String filename;

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }
}
