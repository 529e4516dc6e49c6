/*
 * Declares no fields of its own and adds nothing to BaseRequest.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

public class GetChatTokenRequest extends BaseRequest {
}
