/*
 * Holds a user's QR code card (group type, user id, nickname, portrait, QR random code and quCode)
 * and implements Parcelable so it can be passed between Android components. writeToParcel flattens
 * it, and the Parcel constructor, reached through CREATOR, rebuilds it.
 */
package com.brivitia.chat.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class GetFriendQRCodeResponse implements Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them: an int, a long, then four
     * strings. Any new field must go in the same position in both methods, or every later value
     * shifts into the wrong field.
     */
    protected GetFriendQRCodeResponse(Parcel in) {
        groupId = in.readInt();
        id = in.readLong();
        nickName = in.readString();
        portrait = in.readString();
        qrRandomCode = in.readString();
        quCode = in.readString();
    }

    public static final Creator<GetFriendQRCodeResponse> CREATOR = new Creator<GetFriendQRCodeResponse>() {
        @Override
        public GetFriendQRCodeResponse createFromParcel(Parcel in) {
            return new GetFriendQRCodeResponse(in);
        }

        @Override
        public GetFriendQRCodeResponse[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract requires
            // for typed arrays.
            return new GetFriendQRCodeResponse[size];
        }
    };

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    private int groupId;//1真实2虚拟
    private long id; //用户id
    private String nickName; //用户昵称
    private String portrait; //用户头像
    private String qrRandomCode; //二维码信息
    private String quCode; //区码

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getQrRandomCode() {
        return qrRandomCode;
    }

    public void setQrRandomCode(String qrRandomCode) {
        this.qrRandomCode = qrRandomCode;
    }

    public String getQuCode() {
        return quCode;
    }

    public void setQuCode(String quCode) {
        this.quCode = quCode;
    }

    @Override
    public int describeContents() {
        // Zero because only primitives and strings are written, with no file descriptors in the
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeLong(id);
        dest.writeString(nickName);
        dest.writeString(portrait);
        dest.writeString(qrRandomCode);
        dest.writeString(quCode);
    }
}
