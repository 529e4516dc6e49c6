/*
 * A status as text and a zhi_info list of EffectiveMakerModel entries, both null until filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class EffectiveMakerBean implements Serializable {

    private String status;
    private List<EffectiveMakerModel> zhi_info;

    public String getStatus() {
        return status;
    }

    public List<EffectiveMakerModel> getZhi_info() {
        return zhi_info;
    }
}
