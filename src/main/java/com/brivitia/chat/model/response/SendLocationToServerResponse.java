package com.brivitia.chat.model.response;

/**
 * 上报当前位置的返回
 */
public class SendLocationToServerResponse {
}
