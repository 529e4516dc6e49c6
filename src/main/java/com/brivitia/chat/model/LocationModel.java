/*
 * Holds a province name, city name, city code and city id as mutable strings, and can be passed as
 * a Parcel or stored through Java serialization.
 */
package com.brivitia.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LocationModel implements Parcelable, Serializable {
    private String mProvinceName;
    private String mCityName;
    private String mCityCode;
    private String mCityId;

    public LocationModel() {
    }

    /**
     * Leaves mCityId null, since it can only be set through setCityId.
     */
    public LocationModel(String provinceName, String cityName, String cityCode) {
        this.mProvinceName = provinceName;
        this.mCityName = cityName;
        this.mCityCode = cityCode;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public void setCityCode(String cityCode) {
        this.mCityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.mCityName = cityName;
    }

    public void setProvinceName(String provinceName) {
        this.mProvinceName = provinceName;
    }

    public void setCityId(String cityId) {
        this.mCityId = cityId;
    }

    public String getCityId() {
        return mCityId;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them: province, city name, city
     * code, then city id. All four are strings, so a swap in one method would not fail but would
     * put values into the wrong fields.
     */
    protected LocationModel(Parcel in) {
        mProvinceName = in.readString();
        mCityName = in.readString();
        mCityCode = in.readString();
        mCityId = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel in) {
            return new LocationModel(in);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProvinceName);
        dest.writeString(mCityName);
        dest.writeString(mCityCode);
        dest.writeString(mCityId);
    }
}
