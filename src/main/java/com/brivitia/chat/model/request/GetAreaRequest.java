package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

/**
 * 获取全局地区请求
 */
public class GetAreaRequest extends BaseRequest {

}
