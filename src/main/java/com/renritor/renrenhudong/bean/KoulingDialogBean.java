/*
 * An int code and a DataBean pairing one DealBean (name, image and three price texts) with one
 * ShareBean (user_name and img_path). Every level is read-only and may be null until filled, so
 * callers check getData(), getDeal() and getShare() before reading.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class KoulingDialogBean implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private DealBean deal;
        private ShareBean share;

        public DealBean getDeal() {
            return deal;
        }

        public ShareBean getShare() {
            return share;
        }

        public static class DealBean implements Serializable {

            private String name;
            private String img;
            private String origin_price;
            private String vip_price;
            /**
             * save is text next to origin_price and vip_price; it is read as given and is not
             * computed here from the two prices.
             */
            private String save;

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getOrigin_price() {
                return origin_price;
            }

            public String getVip_price() {
                return vip_price;
            }

            public String getSave() {
                return save;
            }
        }

        public static class ShareBean implements Serializable {

            private String user_name;
            private String img_path;

            public String getUser_name() {
                return user_name;
            }

            public String getImg_path() {
                return img_path;
            }
        }
    }
}
