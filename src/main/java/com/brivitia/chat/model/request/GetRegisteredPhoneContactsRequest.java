package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

/**
 * 已注册的手机联系列表的请求参数
 */
public class GetRegisteredPhoneContactsRequest extends BaseRequest {}
