/*
 * Caches the logged-in user's record, read from shared preferences under the "FUN_CODE" file and
 * "userInfo" key, and exposes its inner user, id and name. Each getter loads the cache on first
 * use. refreshUser always rereads it and re-registers the push alias, so call it after the stored
 * user changes.
 */
package com.renritor.renrenhudong.util;

import cn.jpush.android.api.JPushInterface;

import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.bean.UserInfoEntry;

public class UserUtil {
    /**
     * Process-wide cache that stays null until a getter or refreshUser reads the stored bean;
     * afterwards only refreshUser replaces it.
     */
    private static UserInfoBean userInfoBean;

    public static UserInfoBean getUser() {
        if (userInfoBean == null) {
            userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(QM.context, "FUN_CODE", "userInfo");
        }
        return userInfoBean;
    }

    /**
     * Rereads the stored bean even when one is cached, then sets the JPush alias to "Q" plus the
     * id, e.g. id 42 gives alias Q42.
     */
    public static void refreshUser() {
        userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(QM.context, "FUN_CODE", "userInfo");
        JPushInterface.setAlias(QM.context, "Q" + getUserId(), null);
    }

    public static UserInfoEntry getQMUser() {
        if (userInfoBean == null) {
            userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(QM.context, "FUN_CODE", "userInfo");
        }
        return userInfoBean.getQm_user();
    }

    public static String getUserId() {
        if (userInfoBean == null) {
            userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(QM.context, "FUN_CODE", "userInfo");
        }

        // Returns an empty string when the bean, its inner user or the id is missing or empty, so
        // URLs built from it carry user_id= with no value.
        if (userInfoBean != null && userInfoBean.getQm_user() != null && StringUtils.isNotEmpty(userInfoBean.getQm_user().getId())) {
            return userInfoBean.getQm_user().getId();
        } else {
            return "";
        }
    }

    public static String getUserName() {
        if (userInfoBean == null) {
            userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(QM.context, "FUN_CODE", "userInfo");
        }

        // Uses the same fallback as getUserId: an empty string when the bean, inner user or name
        // is absent.
        if (userInfoBean != null && userInfoBean.getQm_user() != null && StringUtils.isNotEmpty(userInfoBean.getQm_user().getUser_name())) {
            return userInfoBean.getQm_user().getUser_name();
        } else {
            return "";
        }
    }

}
