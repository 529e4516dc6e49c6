package com.brivitia.chat.model.response;

/**
 * 上传手机列表的返回
 */
public class UploadPhonesResponse {
}
