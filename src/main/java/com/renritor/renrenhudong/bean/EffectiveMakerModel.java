package com.renritor.renrenhudong.bean;

import java.io.Serializable;

/**
 * A gift-pack purchase that counts for the agent: the buyer, when, the pack's price and the agent's commission.
 */
public class EffectiveMakerModel implements Serializable {
    private String user_name;
    private String img_path;
    private String create_time;
    private String money;
    private String commission;

    public String getUser_name() {
        return user_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMoney() {
        return money;
    }

    public String getCommission() {
        return commission;
    }
}
