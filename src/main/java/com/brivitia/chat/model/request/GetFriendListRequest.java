/*
 * Adds no fields to BaseRequest, so this request holds only what the base type holds.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

public class GetFriendListRequest extends BaseRequest {
}
