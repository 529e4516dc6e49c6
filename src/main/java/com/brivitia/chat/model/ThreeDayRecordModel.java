/*
 * Keeps the chat records of the last three days with a friend and appends more records to them,
 * with isEmpty and size delegating to CollectionUtils. The list is shared with the caller, not
 * copied.
 */
package com.brivitia.chat.model;

import com.brivitia.chat.model.response.GetFriendRecordResponse;
import com.brivitia.commonlibrary.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近三天的聊天记录
 */

public class ThreeDayRecordModel {
    List<GetFriendRecordResponse.RecordsBean> mRecords;
    public ThreeDayRecordModel(List<GetFriendRecordResponse.RecordsBean> records) {
        this.mRecords = records;
    }
    public boolean isEmpty(){ return CollectionUtils.isEmpty(mRecords);}
    public int size(){return CollectionUtils.size(mRecords);}
    public void addRecords(List<GetFriendRecordResponse.RecordsBean>  data){
        if (CollectionUtils.isEmpty(data)){
            return;
        }
        // A model built with a null list gets a new ArrayList on the first non-empty append, so
        // appended records are kept even when no list was given.
        if (mRecords == null){
            mRecords = new ArrayList<>();
        }
        mRecords.addAll(data);
    }

    public List<GetFriendRecordResponse.RecordsBean> getRecords() {
        return mRecords;
    }
}
