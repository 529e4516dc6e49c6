/*
 * Holds relative endpoint paths that Retrofit annotations reference, so the same strings serve as
 * compile-time constants.
 */
package com.brivitia.chat.base;

public class NetConfig {
    /**
     * 跟服务器相关的常量
     */
    //摇一摇接口
    public static final String SHAKEITOFF = "quma-chat/v2/app/im/user_relationship/shake";
    //获取附近聊友
    public static final String GETNEARBYFRIEND = "quma-chat/v2/app/im/user/nearby";
    //清除位置信息
    public static final String CLEARLOXATION = "quma-chat/v2/app/im/user/clearLocation";

}
