/*
 * Copies the logged-in user's details, loaded by SPUtils.getBeanFromSp from ConstantsUtil.fileName
 * under "userInfo", into ACache. The keys are user_id, isVip, user_name, user_mobile and user_img,
 * and "" is written for missing text. When no bean or no qm_user is stored, nothing is written or
 * cleared here.
 */
package com.renritor.renrenhudong.util;

import android.content.Context;

import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.bean.UserInfoEntry;

/**
 * 通用工具类
 */
public class CommomUtil {

    /**
     * 使用ACache保存用户部分信息(缓存)
     */
    public static void cacheBase(Context context) {
        //先从preferences中取出本地缓存
        UserInfoBean userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(context, ConstantsUtil.fileName, "userInfo");
        ACache aCache = ACache.get(context);
        if (userInfoBean != null && userInfoBean.getQm_user() != null) {
            // user_id comes from UserUtil.getUserId(), not from the bean.
            if (StringUtils.isNotEmpty(UserUtil.getUserId())) {
                aCache.put("user_id", UserUtil.getUserId());
            } else {
                aCache.put("user_id", "");
            }

            if (userInfoBean.getQm_user() != null) {
                UserInfoEntry userInfoEntry=userInfoBean.getQm_user();
                // isVip is "1" only when group_id and is_pay are both non-empty and either
                // group_id is "2" or is_pay is "1". group_id "2" with an empty is_pay still gives
                // "0".
                if((userInfoEntry.getGroup_id()!=null&&!"".equals(userInfoEntry.getGroup_id()))
                        &&(userInfoEntry.getIs_pay()!=null&&!"".equals(userInfoEntry.getIs_pay()))){
                    if("2".equals(userInfoEntry.getGroup_id())){
                        aCache.put("isVip","1");
                    }else if("1".equals(userInfoEntry.getIs_pay())){
                        aCache.put("isVip","1");
                    }else{
                        aCache.put("isVip","0");
                    }
                }else{
                    aCache.put("isVip","0");
                }
            }

            if (StringUtils.isNotEmpty(userInfoBean.getQm_user().getUser_name())) {
                aCache.put("user_name", userInfoBean.getQm_user().getUser_name());
            } else {
                aCache.put("user_name", "");
            }

            if (StringUtils.isNotEmpty(userInfoBean.getQm_user().getMobile())) {
                aCache.put("user_mobile", userInfoBean.getQm_user().getMobile());
            } else {
                aCache.put("user_mobile", "");
            }

            if (StringUtils.isNotEmpty(userInfoBean.getQm_user().getImg_path())) {
                aCache.put("user_img", userInfoBean.getQm_user().getImg_path());
            } else {
                aCache.put("user_img", "");
            }
        }
    }
}
