/*
 * Reply holding the chat service token, read-only.
 */
package com.brivitia.chat.model.response;

/**
 * 获取融云token的返回
 */
public class GetChatTokenResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
