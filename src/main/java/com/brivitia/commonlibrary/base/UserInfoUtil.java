/*
 * Provides a process-wide singleton that implements the user-info interface by forwarding each
 * getter to a delegate set through registerUserInfo.
 */
package com.brivitia.commonlibrary.base;

/**
 * 数据接口传过来的用户信息
 */
public class UserInfoUtil implements IGetUserInfo {
    private static UserInfoUtil mInstance;
    private IGetUserInfo mIGetUserInfo;

    public static UserInfoUtil getInstance() {
        // 多线程中多个线程都可以同时getInstance,所以要加锁，防止实例化多个单例
        synchronized (UserInfoUtil.class) {
            if (mInstance == null) {
                mInstance = new UserInfoUtil();
            }
            return mInstance;
        }
    }

    /**
     * Must run before any getter; until then the delegate is null and each getter throws
     * NullPointerException. A later call replaces the delegate.
     */
    public void registerUserInfo(IGetUserInfo iGetUserInfo) {
        mIGetUserInfo = iGetUserInfo;
    }

    @Override
    public String getUserId() {
        return mIGetUserInfo.getUserId();
    }

    @Override
    public String getUserName() {
        return mIGetUserInfo.getUserName();
    }

    @Override
    public String getHeadPhotoUrl() {
        return mIGetUserInfo.getHeadPhotoUrl();
    }


}
