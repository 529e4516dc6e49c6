package com.brivitia.commonlibrary.event;

/**
 * 描述 : VIP凭证验证成功
 */
public class VIPVerifySuccessEvent {
}
