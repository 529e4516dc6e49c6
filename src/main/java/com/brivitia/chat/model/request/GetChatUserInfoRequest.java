package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

/**
 * 获取用户聊天信息需要的参数
 */
public class GetChatUserInfoRequest extends BaseRequest {

}
