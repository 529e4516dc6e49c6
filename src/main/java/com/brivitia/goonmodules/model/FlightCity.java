/*
 * Mutable record for one city: an int id, name, code, the citypinyin and cityjianpin strings, a
 * country name, a sort position, an int airport flag and a nearby string, each behind a plain
 * getter and setter.
 */
package com.brivitia.goonmodules.model;

public class FlightCity {

    private int id;
    private String name;
    private String code;
    private String citypinyin;
    private String cityjianpin;
    private String countrycnname;
    /**
     * Only stored; no sorting happens in this class, and it reads 0 until set.
     */
    private int sortid;
    /**
     * An int rather than a boolean, so any value is accepted and callers decide which values count
     * as having an airport.
     */
    private int hasairport;
    /**
     * A single String; any structure inside it is not parsed here.
     */
    private String nearby;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCitypinyin() {
        return citypinyin;
    }

    public void setCitypinyin(String citypinyin) {
        this.citypinyin = citypinyin;
    }

    public String getCityjianpin() {
        return cityjianpin;
    }

    public void setCityjianpin(String cityjianpin) {
        this.cityjianpin = cityjianpin;
    }

    public String getCountrycnname() {
        return countrycnname;
    }

    public void setCountrycnname(String countrycnname) {
        this.countrycnname = countrycnname;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getHasairport() {
        return hasairport;
    }

    public void setHasairport(int hasairport) {
        this.hasairport = hasairport;
    }

    public String getNearby() {
        return nearby;
    }

    public void setNearby(String nearby) {
        this.nearby = nearby;
    }
}
