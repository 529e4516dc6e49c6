/*
 * Carries a chat user's profile (id, nickname, quCode, portrait, sex, area and signature) as
 * mutable fields with getters and setters. Instances can be passed between Android components as a
 * Parcel or stored through Java serialization. The parcel constructor and writeToParcel must keep
 * the same field order and types, and CREATOR uses the parcel constructor to rebuild instances.
 */
package com.brivitia.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

import java.io.Serializable;

public class ChatUserModel extends BaseRequest implements Parcelable, Serializable {


    private int id;
    private String nickName;
    private String quCode;
    private String portrait;
    private int sex ;
    private long areaId;
    private String areaName;
    private String personSignature;

    /**
     * Full constructor. It takes the id first, then the other seven fields in the same order as
     * the shorter constructor.
     */
    public ChatUserModel(int id, String nickName, String quCode, String portrait, int sex, long areaId, String areaName, String personSignature) {
        this.id = id;
        this.nickName = nickName;
        this.quCode = quCode;
        this.portrait = portrait;
        this.sex = sex;
        this.areaId = areaId;
        this.areaName = areaName;
        this.personSignature = personSignature;

    }

    /**
     * Leaves id at its default of 0, so code that needs the id must call setId afterwards.
     */
    public ChatUserModel(String nickName, String quCode, String portrait, int sex, long areaId, String areaName, String personSignature) {
        this.nickName = nickName;
        this.quCode = quCode;
        this.portrait = portrait;
        this.sex = sex;
        this.areaId = areaId;
        this.areaName = areaName;
        this.personSignature = personSignature;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getQuCode() {
        return quCode;
    }

    public void setQuCode(String quCode) {
        this.quCode = quCode;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPersonSignature() {
        return personSignature;
    }

    public void setPersonSignature(String personSignature) {
        this.personSignature = personSignature;
    }

    /**
     * Reads the fields in exactly the order and with the types that writeToParcel uses. If the
     * order or a type changes in only one of the two methods, every later field is misread.
     */
    protected ChatUserModel(Parcel in) {
        id = in.readInt();
        nickName = in.readString();
        quCode = in.readString();
        portrait = in.readString();
        sex = in.readInt();
        areaId = in.readLong();
        areaName = in.readString();
        personSignature = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nickName);
        dest.writeString(quCode);
        dest.writeString(portrait);
        dest.writeInt(sex);
        dest.writeLong(areaId);
        dest.writeString(areaName);
        dest.writeString(personSignature);
    }

    /**
     * Android uses this to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Creator<ChatUserModel> CREATOR = new Creator<ChatUserModel>() {
        @Override
        public ChatUserModel createFromParcel(Parcel in) {
            return new ChatUserModel(in);
        }

        @Override
        public ChatUserModel[] newArray(int size) {
            return new ChatUserModel[size];
        }
    };
}
