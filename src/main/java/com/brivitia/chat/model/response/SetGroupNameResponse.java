package com.brivitia.chat.model.response;

/**
 * 修改群名称的返回
 */
public class SetGroupNameResponse {
}
