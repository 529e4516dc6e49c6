/*
 * Single callback that receives the server response after the location is sent; no failure hook is
 * declared.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.SendLocationToServerResponse;
import com.brivitia.commonlibrary.base.iview.IBaseView;

/**
 * 把位置发送到服务器 View
 */

public interface ISendLocationToServerView extends IBaseView {

    void onSendLocationToServerSuc(SendLocationToServerResponse mSendLocationToServerResponse);

}
