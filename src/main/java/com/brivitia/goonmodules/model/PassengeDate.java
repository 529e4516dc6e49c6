/*
 * Wraps the PersonsBean list of a passenger reply; the getter returns the list itself.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of frequent passengers.
 */
public class PassengeDate implements Serializable {
    private List<PersonsBean> persons;

    public List<PersonsBean> getPersons() {
        return persons;
    }
}
