/*
 * Carries the phone number strings to upload, exposes them only through a getter, and does not
 * extend BaseRequest.
 */
package com.brivitia.chat.model.request;

import java.util.List;

/**
 * 上传手机列表的请求参数
 */
public class UploadPhonesRequest {

    private List<String> phones;

    public UploadPhonesRequest(List<String> phones) {
        this.phones = phones;
    }

    public List<String> getPhones() {
        return phones;
    }
}
