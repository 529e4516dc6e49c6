/*
 * Serializable holder for agency statistics: effective and invalid counts, a status and a nested
 * AgencyStatisticsModel. All counts and the status are stored as strings, so callers must parse
 * them before doing arithmetic.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class AgencyStatisticsBean implements Serializable {
    private String   effect_count;
    private AgencyStatisticsModel cd_info;
    private String  inval_count;
    private String  status;

    public String getEffect_count() {
        return effect_count;
    }

    public void setEffect_count(String effect_count) {
        this.effect_count = effect_count;
    }

    public AgencyStatisticsModel getCd_info() {
        return cd_info;
    }

    public void setCd_info(AgencyStatisticsModel cd_info) {
        this.cd_info = cd_info;
    }

    public String getInval_count() {
        return inval_count;
    }

    public void setInval_count(String inval_count) {
        this.inval_count = inval_count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
