/*
 * Shows the user's friends as a letter-grouped, searchable list and turns the chosen friends into
 * either a one-to-one chat or a new group. initEvent asks the presenter for the friend list.
 * onGetFriendListSuc sorts that list in place by first-letter index, builds the side letter index
 * and binds the adapter. The adapter reports each selection change through onSelectItem, and
 * confirm then hands the selection to the presenter. Searching swaps the adapter's list for a
 * filtered subset of mUnSearchFriends, so the same friend objects, and their selected flags, are
 * shared across searches.
 */
package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.adapter.StartGroupChatMainAdapter;
import com.brivitia.chat.iview.IStartGroupChatMainView;
import com.brivitia.chat.model.request.CreateGroupRequest;
import com.brivitia.chat.model.response.CreateGroupResponse;
import com.brivitia.chat.model.response.GetFriendListResponse;
import com.brivitia.chat.presenter.StartGroupChatMainPresenter;
import com.brivitia.chat.util.PinYinUtil;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.util.CollectionUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;

public class StartGroupChatMainActivity extends BaseMvpActivity<StartGroupChatMainPresenter> implements IStartGroupChatMainView
        , View.OnClickListener, StartGroupChatMainAdapter.OnStartGroupChatMainListItemClickListener, TextWatcher {
    /**
     * Header letter for friends whose name gives no first letter; it is also appended to the side
     * index so that group can be jumped to.
     */
    private static final String LETTER_UN_KNOW="#";
    private RecyclerView mRcyList;
    private ListView mLvLetter;
    private TextView mTvCommit;
    /**
     * Row of the letter index that was tapped last, kept so its highlight can be cleared on the
     * next tap.
     */
    private View mCurrentLetterView;
    private StartGroupChatMainAdapter mFriendListAdapter;
    public static void startActivity(Context context){
        Intent intent=new Intent(context,StartGroupChatMainActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected StartGroupChatMainPresenter createPresenter() {
        return new StartGroupChatMainPresenter(this);
    }
    /**
     * Full, sorted friend list as loaded. Every search result is built from it and it is restored
     * when the search box is cleared.
     */
    private List<GetFriendListResponse> mUnSearchFriends;
    @Override
    protected int layoutId() {
        return R.layout.activity_start_group_chat_main_layout;
    }
    private EditText mEtSearch;
    @Override
    public void initView() {
        mRcyList=$(R.id.rcy_list);
        mLvLetter=$(R.id.lv_letter);
        mTvCommit=$(R.id.tv_confirm);
        mEtSearch=$(R.id.tv_search);
        mTvCommit.setEnabled(false);
        mTvCommit.setOnClickListener(this);
        mEtSearch.addTextChangedListener(this);
        $(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        // The loading indicator is hidden again by onGetFriendListSuc or onGetFriendListFai.
        showDefaultLoading();
        mPresenter.getFriendList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.ll_back){
            onBackPressed();
        }else if(id==R.id.tv_confirm){
            clickConfirm();
        }
    }

    /**
     * Reads the selection from the full friend list, including rows a search hides. Confirm is
     * enabled only while onSelectItem reports at least one id.
     */
    private void clickConfirm() {
        List<GetFriendListResponse> friendListResponses = mUnSearchFriends;
        if(CollectionUtils.isEmpty(friendListResponses))return;
        List<CreateGroupRequest.UserInfosBean> ids=new ArrayList<>();
        for(GetFriendListResponse friend:friendListResponses){
            if(friend.isSelected()){
                ids.add(new CreateGroupRequest.UserInfosBean(String.valueOf(friend.getId()),friend.getName()));
            }
        }
        int selectedCount = CollectionUtils.size(ids);
        // A single selected friend opens a one-to-one chat with that friend instead of creating a
        // group, and this screen closes.
        if(selectedCount==1){
            CreateGroupRequest.UserInfosBean infosBean = ids.get(0);
            SingleChatActivity.startSingleActivity(this,infosBean.getName(),infosBean.getId());
            finish();
            return;
        }
        // Two or more selected friends, for example ids 5 and 9, go to the presenter as two
        // UserInfosBean entries of id string and name.
        mPresenter.createGroup(ids);
    }

    @Override
    public void onGetFriendListSuc(List<GetFriendListResponse> list) {
        // The reference is stored before sortFriendList reorders the same list in place, so
        // mUnSearchFriends and the adapter both see the sorted order.
        mUnSearchFriends=list;
        List<String> letters=sortFriendList(list);
        initLetterList(letters);
        showFriendListAdapter(list);
        hideDefaultLoading();
    }

    /**
     * Gives each friend a first letter and a sort index, sorts the list in place by that index,
     * and returns the distinct letters in sorted order for the side index.
     */
    private List<String> sortFriendList(List<GetFriendListResponse> list) {
        List<String> letters=new ArrayList<>();
        int size = CollectionUtils.size(list);
        String []pinYinLetters=PinYinUtil.LETTERS;
        int letterLength = pinYinLetters.length;
        boolean needAddGrouping=false;
        for(int i=0;i<size;i++){
            GetFriendListResponse friendListResponse = list.get(i);
            String firstLetter = PinYinUtil.getFirstLetter(friendListResponse.getName());
            if(TextUtils.isEmpty(firstLetter)){
                friendListResponse.setFirstLetter(LETTER_UN_KNOW);
                // Index 100 sorts the "#" group after every letter whose index is below 100.
                friendListResponse.setFirstLetterIndex(100);
                needAddGrouping=true;
            }else{
                friendListResponse.setFirstLetter(firstLetter);
            }
            // A first letter found in PinYinUtil.LETTERS takes its position there as the sort
            // index.
            for(int j=0;j<letterLength;j++){
                if(TextUtils.equals(firstLetter,pinYinLetters[j])){
                    friendListResponse.setFirstLetterIndex(j);
                    break;
                }
            }
        }
        // Exchange sort: after the inner loop, slot i holds the lowest index among slots i to
        // size-1. For indices [2,0,1], i=0 swaps to [0,2,1], and i=1 swaps to [0,1,2].
        for (int i = 0; i <size; i++) {
            GetFriendListResponse left = list.get(i);
            for(int j=i+1;j<size;j++){
                GetFriendListResponse right = list.get(j);
                if(left.getFirstLetterIndex()>right.getFirstLetterIndex()){
                    // Slot j receives a clone of left rather than the object itself, and left then
                    // follows the smaller element that was moved into slot i.
                    GetFriendListResponse leftCopy=left.clone();
                    list.set(i,right);
                    list.set(j,leftCopy);
                    left=right;
                }
            }
             // Slot i is final at this point, so letters are collected in sorted order, each only
             // once.
             String firstLetter = left.getFirstLetter();
             if(!letters.contains(firstLetter)){
                 letters.add(firstLetter);
             }
        }
        // Makes sure "#" is in the index whenever any name gave no first letter.
        if(needAddGrouping&&!letters.contains(LETTER_UN_KNOW)){
            letters.add(LETTER_UN_KNOW);
        }
        return letters;
    }

    private void initLetterList(List<String> letters) {
        mLvLetter.setAdapter(new ArrayAdapter<String>(this,R.layout.item_letter_layout,letters));
        mLvLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one index row stays highlighted: the previous one is cleared before the
                // tapped one is marked.
                if(mCurrentLetterView!=null)
                    mCurrentLetterView.setSelected(false);
                view.setSelected(true);
                mCurrentLetterView=view;
                Object itemObj = parent.getItemAtPosition(position);
                String letter=String.valueOf(itemObj);
                locationRcyPositionByLetter(letter);
            }
        });
    }

    /**
     * Scrolls to the first row of the adapter's current list whose first letter matches. During a
     * search that list is the filtered one, and nothing scrolls when no row has the letter.
     */
    private void locationRcyPositionByLetter(String letter) {
        List<GetFriendListResponse> friendListResponses = mFriendListAdapter.getFriendListResponses();
        int size = CollectionUtils.size(friendListResponses);
        int currentPosition=-1;
        for(int i=0;i<size;i++){
            GetFriendListResponse friendListResponse = friendListResponses.get(i);
            if(TextUtils.equals(letter,friendListResponse.getFirstLetter())){
                currentPosition=i;
                break;
            }
        }
        if(currentPosition>-1){
            mRcyList.scrollToPosition(currentPosition);
        }
    }

    private void showFriendListAdapter(List<GetFriendListResponse> list) {
        // The first call creates the adapter and its sticky-header decoration. Later calls only
        // refresh the rows so a second decoration is not added.
        if(mFriendListAdapter==null){
            mFriendListAdapter = new StartGroupChatMainAdapter(this, list, StartGroupChatMainActivity.this);
            mRcyList.setAdapter(mFriendListAdapter);
            StickyRecyclerHeadersDecoration recyclerHeadersDecoration = new StickyRecyclerHeadersDecoration(mFriendListAdapter);
            mRcyList.addItemDecoration(recyclerHeadersDecoration);
        }else{
            mFriendListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onGetFriendListFai(ApiException e) {
        hideDefaultLoading();
        showToastFai(e.getMsg());
        // The screen cannot work without the friend list, so it closes after showing the error.
        finish();
    }

    @Override
    public void onSelectItem(List<Long> ids) {
        // Keeps confirm disabled with no selection and otherwise shows the count, for example 3
        // selected gives label_confirm_count formatted with 3.
        int size = CollectionUtils.size(ids);
        if(size==0){
            mTvCommit.setText(R.string.label_confirm);
            mTvCommit.setEnabled(false);
        }else{
            mTvCommit.setText(getString(R.string.label_confirm_count,size));
            mTvCommit.setEnabled(true);
        }
    }

    @Override
    public void onCreateGroupStart() {
        showDefaultLoading();
    }

    @Override
    public void onCreateGroupSuc(CreateGroupResponse createGroupResponse) {
        hideDefaultLoading();
        showToastSuc(R.string.create_group_suc);
        String groupId = createGroupResponse.getGroupId();
        String groupName = createGroupResponse.getGroupName();
        // Caches the new group's id, name and avatar in RongIM so the group chat that opens next
        // can show them.
        RongIM.getInstance().refreshGroupInfoCache(new Group(groupId,groupName, Uri.parse(createGroupResponse.getGroupAvatar())));
        SingleChatActivity.startGroupActivity(this,groupName,groupId);
        finish();
    }

    @Override
    public void onCreateGroupFai(ApiException e) {
        hideDefaultLoading();
        // The screen stays open with the selection intact so the user can try again.
        showToastFai(e.getMsg());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only space characters are removed, so " ab " searches for "ab".
        String trim = s.toString().replaceAll(" ", "");
        if(TextUtils.isEmpty(trim)){
            // An empty key shows the full list again.
            mFriendListAdapter.setFriends(mUnSearchFriends);
            mFriendListAdapter.notifyDataSetChanged();
        }else{
            searchByKey(trim);
        }
    }
    /**
     * Keeps friends whose name contains the key, case-sensitively, in their sorted order.
     */
    private void searchByKey(String key) {
        List<GetFriendListResponse> friends=new ArrayList<>();
        for(GetFriendListResponse friend:mUnSearchFriends){
            String name = friend.getName();
            if(name.contains(key)){
                friends.add(friend);
            }
        }
        mFriendListAdapter.setFriends(friends);
        mFriendListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClickFaceToFaceGroupChat() {

    }
}
