/*
 * A user's profile card together with my relation to them. The name, friend relation and follow
 * state can be changed on the device after the reply is loaded.
 */
package com.brivitia.chat.model.response;

/**
 * 个人中心：用户资料和我与他的关系
 */
public class GetPersonCenterResponse {
    private long id;
    private String name;
    private String portrait;
    private int groupId; //会员类型，见AppConstant.VIP_TYPE
    private String quCode;
    private int friendRelation; //1 好友，2 黑名单，3 非好友，4 等待验证
    private int attention; //1 已关注，0 未关注

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getQuCode() {
        return quCode;
    }

    public int getFriendRelation() {
        return friendRelation;
    }

    public void setFriendRelation(int friendRelation) {
        this.friendRelation = friendRelation;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    /**
     * Only the value 1 counts as followed; 0 or any other value reads as not followed.
     */
    public boolean isFollowed() {
        return attention == 1;
    }

    /**
     * setFollowed and setUnFollow write 1 and 0, the two values isFollowed tells apart, while
     * setAttention stores any raw value.
     */
    public void setFollowed() {
        attention = 1;
    }

    public void setUnFollow() {
        attention = 0;
    }
}
