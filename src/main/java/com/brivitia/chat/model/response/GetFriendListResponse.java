/*
 * One friend in the friend list: id, name and avatar from the server, plus the first letter,
 * letter index, selected and enabled flags that list screens set on the device. It implements
 * Cloneable, so an entry can be copied and the copy's flags changed without touching the original.
 */
package com.brivitia.chat.model.response;

/**
 * 好友列表中的一个好友；首字母、选中和可选状态只在本地使用
 */
public class GetFriendListResponse implements Cloneable {
    private long id;
    private String name;
    private String portrait;
    private String firstLetter;
    private int firstLetterIndex;
    private boolean selected;
    /**
     * Entries start enabled; only setEnable turns that off.
     */
    private boolean enable = true;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public GetFriendListResponse clone() {
        try {
            return (GetFriendListResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
