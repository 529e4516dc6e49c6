/*
 * Gathers an int code, an InfoBean with one advert picture, a discount string, two image lists and
 * a role list that reuses the nested RuleBean type of RulesBean. Each list can be null when unset,
 * so callers must check before iterating.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class PaysBean implements Serializable {

    private int code;
    private InfoBean info;
    private String discount;
    private List<ImgsBean> imgs;
    /**
     * ImgsEnvBean has the same single img field as ImgsBean but is its own type, so the two lists
     * cannot be assigned to each other.
     */
    private List<ImgsEnvBean> imgs_env;
    private List<RulesBean.RuleBean> role;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public String getDiscount() {
        return discount;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public List<ImgsEnvBean> getImgs_env() {
        return imgs_env;
    }

    public List<RulesBean.RuleBean> getRole() {
        return role;
    }

    public static class InfoBean implements Serializable {

        private String advert_pic;

        public String getAdvert_pic() {
            return advert_pic;
        }
    }

    public static class ImgsBean implements Serializable {

        private String img;

        public String getImg() {
            return img;
        }
    }

    public static class ImgsEnvBean implements Serializable {

        private String img;

        public String getImg() {
            return img;
        }
    }
}
