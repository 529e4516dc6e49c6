/*
 * Holds a time value, three status values, a user, two nested config records, a count and a code,
 * each with a plain getter and setter and no logic between them. Each setter stores the given
 * reference as is, so a null, or an object the caller changes later, shows through the matching
 * getter.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class ChaKanFeiLvBean implements Serializable{

    /**
     * The only long field; it reads 0 until setTime runs.
     */
    private long time;
    private String status;
    private UserInfoEntry user;
    private String address_status;
    private ChaKanFeiLvConf conf;
    private ChaKanFeiLvMinConf minconf;
    private String cash_count;
    private String code;
    /**
     * A primitive int, so it reads 0 when never set, while the String and object fields read null.
     */
    private int mac_status;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserInfoEntry getUser() {
        return user;
    }

    public void setUser(UserInfoEntry user) {
        this.user = user;
    }

    public String getAddress_status() {
        return address_status;
    }

    public void setAddress_status(String address_status) {
        this.address_status = address_status;
    }

    public ChaKanFeiLvConf getConf() {
        return conf;
    }

    public void setConf(ChaKanFeiLvConf conf) {
        this.conf = conf;
    }

    public ChaKanFeiLvMinConf getMinconf() {
        return minconf;
    }

    public void setMinconf(ChaKanFeiLvMinConf minconf) {
        this.minconf = minconf;
    }

    public String getCash_count() {
        return cash_count;
    }

    public void setCash_count(String cash_count) {
        this.cash_count = cash_count;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getMac_status() {
        return mac_status;
    }

    public void setMac_status(int mac_status) {
        this.mac_status = mac_status;
    }

}
