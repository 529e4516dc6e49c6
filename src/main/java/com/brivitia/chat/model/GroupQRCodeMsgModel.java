/*
 * Describes a group as carried by a group QR code: its id, name, avatar and member count. Gson
 * maps the fields to JSON through the SerializedName keys, and the model can also be passed as a
 * Parcel. The fields are set only in a constructor and are only read afterwards.
 */
package com.brivitia.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 群二维码
 */

public class GroupQRCodeMsgModel implements Parcelable {

    /**
     * This public constant is the Gson key of mGroupId, so other code can use the same group id
     * key.
     */
    public static final String GROUP_QR_CODE_TAG = "groupId";

    @SerializedName(GROUP_QR_CODE_TAG)
    private String mGroupId;

    @SerializedName("groupAvatar")
    private String mGroupAvatar;

    @SerializedName("groupName")
    private String mGroupName;

    @SerializedName("count")
    private int mCount;

    public GroupQRCodeMsgModel(String groupId, String groupName, String groupAvatar, int count) {
        this.mGroupId = groupId;
        this.mGroupName = groupName;
        this.mGroupAvatar = groupAvatar;
        this.mCount = count;
    }

    /**
     * Reads in write order: id, name, avatar, then count. This differs from the field declaration
     * order, where avatar comes before name, so both methods must change together.
     */
    protected GroupQRCodeMsgModel(Parcel in) {
        mGroupId = in.readString();
        mGroupName = in.readString();
        mGroupAvatar = in.readString();
        mCount = in.readInt();
    }

    public static final Creator<GroupQRCodeMsgModel> CREATOR = new Creator<GroupQRCodeMsgModel>() {
        @Override
        public GroupQRCodeMsgModel createFromParcel(Parcel in) {
            return new GroupQRCodeMsgModel(in);
        }

        @Override
        public GroupQRCodeMsgModel[] newArray(int size) {
            return new GroupQRCodeMsgModel[size];
        }
    };

    public String getGroupAvatar() {
        return mGroupAvatar;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    /**
     * Returns the value stored under the JSON key "count".
     */
    public int getGroupUserCount() {
        return mCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGroupId);
        dest.writeString(mGroupName);
        dest.writeString(mGroupAvatar);
        dest.writeInt(mCount);
    }
}
