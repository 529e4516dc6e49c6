/*
 * One stored passenger, with the name in whole and split forms, type, ID document, birthday,
 * phone, sex and country. A selected flag supports picking passengers in lists.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A frequent passenger; persontype 1 adult, 2 child, 3 infant.
 */
public class PersonsBean implements Serializable {
    private int id;
    /**
     * Full name, first name and last name are separate fields, and none is derived from the
     * others.
     */
    private String name;
    private String firstname;
    private String lastname;
    private int persontype;
    /**
     * ID document type is an int code, while its number and end date are strings.
     */
    private int idtype;
    private String idnumber;
    private String idenddate;
    private String birthday;
    private String mobile;
    private String sex;
    private String country;
    /**
     * The one field with a setter; every other field is read-only once the object is built.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public int getPersontype() {
        return persontype;
    }

    public int getIdtype() {
        return idtype;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public String getIdenddate() {
        return idenddate;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getCountry() {
        return country;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
