/*
 * One read-only post: the author's name and image, laud_num and laud_status, creation time,
 * supplier name, content, juli, address and a list of images.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class AssistanceModel implements Serializable {

    private String user_name;
    private String img_path;
    /**
     * Counts and status arrive as Strings; parse them before adding or comparing, for example with
     * Integer.parseInt on laud_num.
     */
    private String laud_num;
    private String laud_status;
    private String create_time;
    private String supplier_name;
    private String content;
    private String juli;
    private String address;
    /**
     * Null until filled, so guard it before taking its size.
     */
    private List<String> img_arr;

    public String getUser_name() {
        return user_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getLaud_num() {
        return laud_num;
    }

    public String getLaud_status() {
        return laud_status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public String getContent() {
        return content;
    }

    public String getJuli() {
        return juli;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getImg_arr() {
        return img_arr;
    }
}
