package com.brivitia.chat.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 我所在的群的详情
 */
public class GetMyGroupDetailInfoResponse {
    private String groupName;
    private String groupPortrait;
    private String myNickName; //我在群里的昵称
    private List<GroupUsersBean> groupUsers;
    private QrCodeInfoBean qrCodeInfo;

    public String getGroupName() {
        return groupName;
    }

    public String getGroupPortrait() {
        return groupPortrait;
    }

    public String getMyNickName() {
        return myNickName;
    }

    public List<GroupUsersBean> getGroupUsers() {
        return groupUsers;
    }

    public QrCodeInfoBean getQrCodeInfo() {
        return qrCodeInfo;
    }

    /**
     * 群成员
     */
    public static class GroupUsersBean {
        private long groupId;
        private long id;
        private String name;
        private String portrait;

        /**
         * Lets members be created on the device, not only by deserialising the server reply.
         */
        public GroupUsersBean(long groupId, long id, String name, String portrait) {
            this.groupId = groupId;
            this.id = id;
            this.name = name;
            this.portrait = portrait;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Only the name can change after construction; id and portrait stay fixed.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getPortrait() {
            return portrait;
        }
    }

    /**
     * 群二维码信息；成员数在本地填入
     */
    public static class QrCodeInfoBean implements Parcelable {
        private String groupId;
        private String groupName;
        private String groupAvatar;
        /**
         * Filled by setGroupUserCount; with no getter, it is read back only through the parcel.
         */
        private int groupUserCount;

        /**
         * Must read groupId, groupName, groupAvatar and then the int count, the exact order
         * writeToParcel uses; a mismatch shifts the values into the wrong fields.
         */
        protected QrCodeInfoBean(Parcel in) {
            groupId = in.readString();
            groupName = in.readString();
            groupAvatar = in.readString();
            groupUserCount = in.readInt();
        }

        /**
         * Parcel uses this to rebuild the QR info, for example after it has passed through an
         * Intent.
         */
        public static final Creator<QrCodeInfoBean> CREATOR = new Creator<QrCodeInfoBean>() {
            @Override
            public QrCodeInfoBean createFromParcel(Parcel in) {
                return new QrCodeInfoBean(in);
            }

            @Override
            public QrCodeInfoBean[] newArray(int size) {
                return new QrCodeInfoBean[size];
            }
        };

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        /**
         * Overwrites the name that later parcels will carry.
         */
        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public void setGroupUserCount(int groupUserCount) {
            this.groupUserCount = groupUserCount;
        }

        @Override
        public int describeContents() {
            // 0 means no file descriptors are inside the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(groupId);
            dest.writeString(groupName);
            dest.writeString(groupAvatar);
            dest.writeInt(groupUserCount);
        }
    }
}
