/*
 * Gson serializes this as a userInfos array, and each UserInfosBean adds one object with an id and
 * a name.
 */
package com.brivitia.chat.model.request;

import java.util.List;

/**
 * 创建群聊：选中的好友，整个对象作为json body发送
 */
public class CreateGroupRequest {
    private List<UserInfosBean> userInfos;

    public CreateGroupRequest(List<UserInfosBean> userInfos) {
        this.userInfos = userInfos;
    }

    /**
     * One selected friend in the body, built with both fields at once and read only through
     * getters.
     */
    public static class UserInfosBean {
        private String id;
        private String name;

        public UserInfosBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
