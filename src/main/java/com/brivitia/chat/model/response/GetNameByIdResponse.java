/*
 * Reply to a lookup by id with just a display name and a portrait, read-only.
 */
package com.brivitia.chat.model.response;

/**
 * 通过id查到的群名或用户昵称，以及群头像或用户头像
 */
public class GetNameByIdResponse {
    private String name;
    private String portrait;

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }
}
