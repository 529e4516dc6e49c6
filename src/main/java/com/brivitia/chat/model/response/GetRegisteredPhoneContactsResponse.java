/*
 * One phone contact who has an account: the server's id, name, avatar, phone and friend relation,
 * plus the local contact name and first-letter data filled in on the device. It implements
 * Cloneable, so a copy's relation or letters can change apart from the original.
 */
package com.brivitia.chat.model.response;

/**
 * 通讯录中已注册的联系人；phoneName是本地通讯录里的名称，首字母只在本地使用
 */
public class GetRegisteredPhoneContactsResponse implements Cloneable {
    private String id;
    private String name;
    private String portrait;
    private String phone;
    /**
     * Starts as the empty string, so it is non-null unless setPhoneName is given null.
     */
    private String phoneName = "";
    private int friendRelation; //1 已添加，3 可添加，4 等待验证
    private String firstLetter;
    private int firstLetterIndex;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public int getFriendRelation() {
        return friendRelation;
    }

    public void setFriendRelation(int friendRelation) {
        this.friendRelation = friendRelation;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getFirstLetterIndex() {
        return firstLetterIndex;
    }

    public void setFirstLetterIndex(int firstLetterIndex) {
        this.firstLetterIndex = firstLetterIndex;
    }

    @Override
    public GetRegisteredPhoneContactsResponse clone() {
        try {
            return (GetRegisteredPhoneContactsResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
