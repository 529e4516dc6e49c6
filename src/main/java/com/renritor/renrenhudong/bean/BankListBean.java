/*
 * Reply with an int code and msg as a list of cards. Each card has an id, bankname, classify, pan,
 * icon and background URLs, and a selected flag.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class BankListBean implements Serializable {

    private int code;
    /**
     * Here msg is a list, not an object or String as in the other replies.
     */
    private List<MsgBean> msg;

    public int getCode() {
        return code;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {

        private int id;
        private String bankname;
        private int classify;
        private String pan;
        private String icon_url;
        private String background_url;
        /**
         * The only mutable field: false on arrival, then set by the app for the chosen card.
         * Setting it does not clear the other cards.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getBankname() {
            return bankname;
        }

        public int getClassify() {
            return classify;
        }

        public String getPan() {
            return pan;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getBackground_url() {
            return background_url;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
