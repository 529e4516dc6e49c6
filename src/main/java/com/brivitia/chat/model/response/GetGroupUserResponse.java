/*
 * Holds one member of a group (id, quAvatar, quCode, quNickName, userNickName, an owner flag and
 * the group name) and implements Parcelable so members can be passed between Android components.
 * The Parcel constructor, reached through CREATOR, must read the seven fields in the order
 * writeToParcel writes them: a long, then six strings.
 */
package com.brivitia.chat.model.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class GetGroupUserResponse implements Parcelable {

    protected GetGroupUserResponse(Parcel in) {
        id = in.readLong();
        quAvatar = in.readString();
        quCode = in.readString();
        quNickName = in.readString();
        userNickName = in.readString();
        groupOwner = in.readString();
        groupName = in.readString();
    }

    public static final Creator<GetGroupUserResponse> CREATOR = new Creator<GetGroupUserResponse>() {
        @Override
        public GetGroupUserResponse createFromParcel(Parcel in) {
            return new GetGroupUserResponse(in);
        }

        @Override
        public GetGroupUserResponse[] newArray(int size) {
            return new GetGroupUserResponse[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQuAvatar() {
        return quAvatar;
    }

    public void setQuAvatar(String quAvatar) {
        this.quAvatar = quAvatar;
    }

    public String getQuCode() {
        return quCode;
    }

    public void setQuCode(String quCode) {
        this.quCode = quCode;
    }

    public String getQuNickName() {
        return quNickName;
    }

    public void setQuNickName(String quNickName) {
        this.quNickName = quNickName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }


    //    groupOwner 是否是群主 1是,0否
    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    /**
     * Only the exact string "1" counts as owner. Null, "0" or any other text gives false, because
     * TextUtils.equals treats null and "1" as different.
     */
    public boolean isGroupOwner() {
        return TextUtils.equals(groupOwner,"1");
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public String getGroupName() {
        return groupName;
    }

    private long id;
    private String quAvatar;
    private String quCode;
    private String quNickName;
    private String userNickName;
    /**
     * Kept as the raw text from the reply; setGroupOwner accepts any string, and no getter returns
     * it unchanged.
     */
    private String groupOwner;
    private String groupName;

    /**
     * Builds a partial member holding only id and quNickName. The other five strings stay null
     * until set, so isGroupOwner reports false for such an instance.
     */
    public GetGroupUserResponse(long id, String quNickName) {
        this.id = id;
        this.quNickName = quNickName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(quAvatar);
        dest.writeString(quCode);
        dest.writeString(quNickName);
        dest.writeString(userNickName);
        dest.writeString(groupOwner);
        dest.writeString(groupName);
    }
}
