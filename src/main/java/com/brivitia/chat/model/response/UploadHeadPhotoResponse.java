/*
 * Reply to an avatar upload carrying only the image address.
 */
package com.brivitia.chat.model.response;

/**
 * 上传头像的返回：图片地址
 */
public class UploadHeadPhotoResponse {
    private String link;

    public String getLink() {
        return link;
    }
}
