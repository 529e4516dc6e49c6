/*
 * Read-only record of a group_id, real_name and mobile, all Strings, so group_id is compared as
 * text rather than as a number.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class AgencyStatisticsModel implements Serializable {

    private String group_id;
    private String real_name;
    private String mobile;

    public String getGroup_id() {
        return group_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getMobile() {
        return mobile;
    }
}
