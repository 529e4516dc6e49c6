/*
 * Holds the data of a personal QR code: a user id, a random code and a quCode. Gson maps the
 * fields to JSON through the SerializedName keys, and the model can also be passed as a Parcel.
 */
package com.brivitia.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 二维码
 */

public class QRCodeMsgModel implements Parcelable {

    /**
     * This public constant is the JSON key of the random code and also the Gson name of
     * mQrRandomCode.
     */
    public static final String FRIEND_QR_CODE_TAG = "qrRandomCode";


    @SerializedName("id")
    private String mUserId;

    @SerializedName(FRIEND_QR_CODE_TAG)
    private String mQrRandomCode;

    @SerializedName("quCode")
    private String mQuCode;


    /**
     * Sets only the user id. The random code and quCode stay null and are written as null to a
     * parcel.
     */
    public QRCodeMsgModel(String userId) {
        this.mUserId = userId;
    }

    public QRCodeMsgModel(String userId, String qrRandomCode, String quCode) {
        this.mUserId = userId;
        this.mQrRandomCode = qrRandomCode;
        this.mQuCode = quCode;
    }


    /**
     * Reads in write order: user id, random code, then quCode.
     */
    protected QRCodeMsgModel(Parcel in) {
        mUserId = in.readString();
        mQrRandomCode = in.readString();
        mQuCode = in.readString();
    }

    public static final Creator<QRCodeMsgModel> CREATOR = new Creator<QRCodeMsgModel>() {
        @Override
        public QRCodeMsgModel createFromParcel(Parcel in) {
            return new QRCodeMsgModel(in);
        }

        @Override
        public QRCodeMsgModel[] newArray(int size) {
            return new QRCodeMsgModel[size];
        }
    };

    public String getQrRandomCode() {
        return mQrRandomCode;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getQuCode() {
        return mQuCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserId);
        dest.writeString(mQrRandomCode);
        dest.writeString(mQuCode);
    }
}
