/*
 * Holds the result of a chat login: either a user model or a token error message, plus the token
 * itself. The model can be passed as a Parcel or stored through Java serialization. The two
 * setters keep the user and the error from both being set, so the last real value given to either
 * one wins.
 */
package com.brivitia.chat.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class ChatLoginModel implements Parcelable, Serializable {


    private String mTokenErrorMsg;
    private String mToken;

    /**
     * 用户登录信息
     */
    private ChatUserModel mChatUserModel;

    public ChatLoginModel() {
    }

    public void setTokenErrorMsg(String tokenErrorMsg) {
        this.mTokenErrorMsg = tokenErrorMsg;
        // A non-empty error means the login failed, so any user left from an earlier success is
        // dropped. An empty or null message leaves the user in place.
        if (!TextUtils.isEmpty(mTokenErrorMsg)) {
            this.mChatUserModel = null;
        }
    }

    public void setChatUserModel(ChatUserModel chatUserModel) {
        this.mChatUserModel = chatUserModel;
        // Passing null only clears the user and keeps the current error message.
        if (mChatUserModel != null) {
            this.mTokenErrorMsg = null;
        }
    }

    public void setToken(String token) {
        mToken = token;
    }

    public ChatUserModel getChatUserModel() {
        return mChatUserModel;
    }

    public String getToken() {
        return mToken;
    }

    public String getTokenErrorMsg() {
        return mTokenErrorMsg;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them: error, token, then user.
     */
    protected ChatLoginModel(Parcel in) {
        mTokenErrorMsg = in.readString();
        mToken = in.readString();
        mChatUserModel = in.readParcelable(ChatUserModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTokenErrorMsg);
        dest.writeString(mToken);
        dest.writeParcelable(this.mChatUserModel, flags);
    }


    public static final Creator<ChatLoginModel> CREATOR = new Creator<ChatLoginModel>() {
        @Override
        public ChatLoginModel createFromParcel(Parcel in) {
            return new ChatLoginModel(in);
        }

        @Override
        public ChatLoginModel[] newArray(int size) {
            return new ChatLoginModel[size];
        }
    };
}
