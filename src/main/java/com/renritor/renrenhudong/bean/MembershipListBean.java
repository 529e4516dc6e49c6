/*
 * A status as text and all_level_info, a list of MembershipListModel rows with user_name,
 * img_path, rec_name and create_time as text.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class MembershipListBean implements Serializable {

    private String status;
    private List<MembershipListModel> all_level_info;

    public String getStatus() {
        return status;
    }

    public List<MembershipListModel> getAll_level_info() {
        return all_level_info;
    }

    /**
     * Also Serializable, because Java serialization of the outer bean writes each element of
     * all_level_info and fails on any element that is not serializable.
     */
    public static class MembershipListModel implements Serializable {

        private String user_name;
        private String img_path;
        private String rec_name;
        private String create_time;

        public String getUser_name() {
            return user_name;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getRec_name() {
            return rec_name;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
