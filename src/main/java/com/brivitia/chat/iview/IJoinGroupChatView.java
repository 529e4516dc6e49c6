/*
 * Callbacks for joining a group chat by id; success receives an untyped Object, and failure
 * receives an ApiException.
 */
package com.brivitia.chat.iview;

import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

/**
 * 通过id加入群聊的view
 */

public interface IJoinGroupChatView extends IBaseView {

    void onJoinGroupChatSuc(Object o);

    void onJoinGroupChatFai(ApiException exception);
}
