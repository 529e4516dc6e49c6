/*
 * Wraps a list of friend chat records and lets more records be appended to it, with isEmpty and
 * size delegating to CollectionUtils. The list is kept by reference, so the caller's list and this
 * model see the same changes.
 */
package com.brivitia.chat.model;

import com.brivitia.chat.model.response.GetFriendRecordResponse;
import com.brivitia.commonlibrary.util.CollectionUtils;

import java.util.List;

public class BeforeThreeDayRecordModel {
    List<GetFriendRecordResponse.RecordsBean> mRecords;
    public BeforeThreeDayRecordModel(List<GetFriendRecordResponse.RecordsBean> records) {
        this.mRecords = records;
    }
    public boolean isEmpty(){ return CollectionUtils.isEmpty(mRecords);}
    public int size(){return CollectionUtils.size(mRecords);}
    public void addRecords(List<GetFriendRecordResponse.RecordsBean>  data){
        // If the model was built with a null list, appended records are dropped instead of
        // starting a new list.
        if (CollectionUtils.isEmpty(data) || mRecords == null){
            return;
        }
        mRecords.addAll(data);
    }

    public List<GetFriendRecordResponse.RecordsBean> getRecords() {
        return mRecords;
    }
}
