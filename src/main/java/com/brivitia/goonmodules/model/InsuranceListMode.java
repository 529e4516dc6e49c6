package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * The insurances offered with a domestic flight.
 */
public class InsuranceListMode implements Serializable {
    private List<InsurancesBean> insurances;

    public List<InsurancesBean> getInsurances() {
        return insurances;
    }
}
