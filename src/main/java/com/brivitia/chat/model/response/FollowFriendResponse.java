/*
 * Holds the follow state returned by the server as a single int, read and written through one
 * getter and setter pair.
 */
package com.brivitia.chat.model.response;

public class FollowFriendResponse {


    /**
     * attention 1 微聊码已关注，0 未关注
     */

        private int attention;

        public int getAttention() {
            return attention;
        }

        public void setAttention(int attention) {
            this.attention = attention;
        }
}
