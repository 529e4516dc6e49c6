/*
 * Serializable holder for a single license picture string, null until setLicensePic is called.
 */
package com.model;

import java.io.Serializable;

public class QualificationModel implements Serializable{
    private String licensePic;

    public QualificationModel(){

    }

    public String getLicensePic() {
        return licensePic;
    }

    public void setLicensePic(String licensePic) {
        this.licensePic = licensePic;
    }
}
