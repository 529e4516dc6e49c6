/*
 * A status as text and a list of IncomeDataModel rows, each with user_name, img_path, reward_money
 * and create_time as text.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeDataBean implements Serializable {

    private String status;
    private List<IncomeDataModel> list;

    public String getStatus() {
        return status;
    }

    public List<IncomeDataModel> getList() {
        return list;
    }

    public static class IncomeDataModel implements Serializable {

        private String user_name;
        private String img_path;
        /**
         * reward_money is text, so a total needs each value parsed first; for example "1.5" and
         * "2" sum to 3.5.
         */
        private String reward_money;
        private String create_time;

        public String getUser_name() {
            return user_name;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getReward_money() {
            return reward_money;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
