/*
 * Declares the three user-info lookups each app supplies; UserInfoUtil forwards every call to
 * whichever implementation was registered with it.
 */
package com.brivitia.commonlibrary.base;

/**
 * 各个不同的app具体获取用户信息的方法不同，所以顶层只定义的一个获取用户信息的接口，
 * 每个app在app初始化的地方进行本app用户信息的获取方式逻辑实现
 *
 * @see UserInfoUtil 具体实现见这个类
 *
 */
public interface IGetUserInfo {
    String getUserId();

    String getUserName();

    String getHeadPhotoUrl();
}
