/*
 * Holds an int code and msg, a list of MsgBean entries each carrying one int ids value, which
 * reads 0 when unset.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class PayChannelBean implements Serializable {

    private int code;
    private List<MsgBean> msg;

    public int getCode() {
        return code;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {

        private int ids;

        public int getIds() {
            return ids;
        }
    }
}
