package com.brivitia.chat.model.response;

/**
 * 清除位置的返回
 */
public class ClearLocationResponse {
}
