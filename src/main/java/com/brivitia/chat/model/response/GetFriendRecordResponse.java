/*
 * One page of friend requests received. Each record carries the requester's name and avatar, the
 * message, a status code and the request time. setStatus lets a record's status change in place on
 * the device, and showLine is a local flag for drawing a separator.
 */
package com.brivitia.chat.model.response;

import java.util.List;

/**
 * 好友请求记录的一页
 */
public class GetFriendRecordResponse {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * 一条请求记录。status：1 等待验证，2 已拒绝，3 已添加，4 已过期，5 已忽略
     */
    public static class RecordsBean {
        private long recordId;
        private String name; //请求人昵称
        private String portrait; //请求人头像
        private String remark; //验证信息
        /**
         * One of the five codes listed above; getStatus returns the server's value until setStatus
         * overwrites it.
         */
        private int status;
        /**
         * The format is fixed-width with the largest unit first, so these strings compare
         * lexically in the same order as the times they hold.
         */
        private String requestTime; //yyyy-MM-dd HH:mm:ss
        /**
         * 本地：是否显示分隔线
         */
        private boolean showLine;

        public long getRecordId() {
            return recordId;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRequestTime() {
            return requestTime;
        }

        public boolean isShowLine() {
            return showLine;
        }

        public void setShowLine(boolean showLine) {
            this.showLine = showLine;
        }
    }
}
