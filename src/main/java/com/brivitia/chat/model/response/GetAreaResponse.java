/*
 * One province in a province and city tree as the server sends it, with its cities in children;
 * selected and hiddenLine are set afterwards on the device. Cities implement Parcelable:
 * writeToParcel writes id, title, value and the selected flag in that order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.brivitia.chat.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 省市树中的一个省，children是它的市；value是市的编码(数字)
 */
public class GetAreaResponse {
    private String title;
    private List<ChildrenBean> children;
    /**
     * 本地：是否是当前所在省、是否隐藏分隔线
     */
    private boolean selected;
    private boolean hiddenLine;

    public String getTitle() {
        return title;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHiddenLine() {
        return hiddenLine;
    }

    public void setHiddenLine(boolean hiddenLine) {
        this.hiddenLine = hiddenLine;
    }

    /**
     * 市
     */
    public static class ChildrenBean implements Parcelable {
        private String id;
        private String title;
        private String value;
        private boolean selected;

        /**
         * Fields must be read in exactly the order writeToParcel writes them; changing one side
         * without the other shifts every later value into the wrong field.
         */
        protected ChildrenBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            value = in.readString();
            // The flag travels as one byte, 1 or 0, and any non-zero byte reads back as true.
            selected = in.readByte() != 0;
        }

        /**
         * Parcel uses this to rebuild cities; newArray supplies a typed array when a list of
         * cities is unparcelled.
         */
        public static final Creator<ChildrenBean> CREATOR = new Creator<ChildrenBean>() {
            @Override
            public ChildrenBean createFromParcel(Parcel in) {
                return new ChildrenBean(in);
            }

            @Override
            public ChildrenBean[] newArray(int size) {
                return new ChildrenBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            // 0 means no file descriptors are flattened into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(value);
            dest.writeByte((byte) (selected ? 1 : 0));
        }
    }
}
