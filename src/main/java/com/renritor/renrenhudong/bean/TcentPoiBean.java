/*
 * A status and a nested result holding POI entries; result and pois both stay null until filled,
 * so pois is reached through two null checks.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class TcentPoiBean implements Serializable {

    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {

        private List<POI> pois;

        public List<POI> getPois() {
            return pois;
        }
    }
}
