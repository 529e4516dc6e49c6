/*
 * Reuses GetFriendListPresenter unchanged; its only member is a constructor that passes the view
 * up.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IGetFriendListView;

/**
 * Describe 朋友列表Presenter
 */
public class MyFriendListMainPresenter extends GetFriendListPresenter {


    public MyFriendListMainPresenter(IGetFriendListView iGetFriendListView) {
        super(iGetFriendListView);
    }
}
