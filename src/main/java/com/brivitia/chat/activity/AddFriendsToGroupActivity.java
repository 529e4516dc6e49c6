/*
 * Lets the user pick friends for a group and returns their ids to the caller as a result. It loads
 * the friend list through the presenter and gives each friend a first letter, then sorts by that
 * letter, builds a side letter index for jumping, marks friends the caller already chose as not
 * enabled, and shows them in a list with sticky headers. mUnSearchFriends holds the full loaded
 * list. Typing builds a separate filtered list for the adapter and leaves the full list unchanged,
 * and confirm reads the selection flags from the full list. The confirm button follows the
 * selection count the adapter reports.
 */
package com.brivitia.chat.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.brivitia.chat.adapter.AddFriendsToGroupAdapter;
import com.brivitia.chat.iview.IGetFriendListView;
import com.brivitia.chat.model.response.GetFriendListResponse;
import com.brivitia.chat.presenter.GetFriendListPresenter;
import com.brivitia.chat.util.PinYinUtil;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.util.CollectionUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddFriendsToGroupActivity extends BaseMvpActivity<GetFriendListPresenter> implements View.OnClickListener,IGetFriendListView,AddFriendsToGroupAdapter.OnAddFriendsToGroupListItemClickListener,TextWatcher {

    /**
     * Result key under which the chosen ids are returned, as strings.
     */
    public static final String EXTRA_FRIENDS="friends";
    /**
     * Input key for ids the caller already has; the matching friends get enable set to false.
     */
    private static final String EXTRA_SELECTED_FRIENDS="selected_friends";
    /**
     * Letter given to friends whose name yields no first letter; sortFriendList pairs it with sort
     * index 100.
     */
    private static final String LETTER_UN_KNOW="#";
    private RecyclerView mRcyList;
    private ListView mLvLetter;
    private AddFriendsToGroupAdapter mFriendListAdapter;
    private View mCurrentLetterView;
    private TextView mTvCommit;
    private List<GetFriendListResponse> mUnSearchFriends;
    private EditText mEtSearch;
    /**
     * This is null when the caller passed no ids, because startActivityForResult adds the extra
     * only for a non-empty list.
     */
    private List<String> mSelectedFriends;

    public static void startActivityForResult(Activity activity,int req,List<String> selectedFriends){
        Intent intent=new Intent(activity,AddFriendsToGroupActivity.class);
        if(!CollectionUtils.isEmpty(selectedFriends)){
            // The ids are copied into an ArrayList because putStringArrayListExtra takes that
            // type.
            ArrayList<String> list=new ArrayList<String>(selectedFriends);
            intent.putStringArrayListExtra(EXTRA_SELECTED_FRIENDS,list);
        }
        activity.startActivityForResult(intent,req);
    }

    @Override
    protected GetFriendListPresenter createPresenter() {
        return new GetFriendListPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_add_friends_to_group_layout;
    }

    @Override
    public void initData() {
        Intent intent=getIntent();
        mSelectedFriends=intent.getStringArrayListExtra(EXTRA_SELECTED_FRIENDS);
    }

    @Override
    public void initView() {
        mRcyList =$(R.id.rcy_list);
        mLvLetter =$(R.id.lv_letter);
        mTvCommit =$(R.id.tv_confirm);
        mEtSearch =$(R.id.tv_search);
        // The button starts disabled until onSelectItem reports at least one pick.
        mTvCommit.setEnabled(false);
        mTvCommit.setOnClickListener(this);
        mEtSearch.addTextChangedListener(this);
        $(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // Loading stays shown until onGetFriendListSuc or onGetFriendListFai hides it.
        showDefaultLoading();
        mPresenter.getFriendList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_confirm) {
            clickConfirm();
        }
    }

    private void clickConfirm(){
        // Reads the full list, not the adapter's filtered one, so picks hidden by the current
        // search are still returned.
        List<GetFriendListResponse> list =mUnSearchFriends;
        Intent intent=new Intent();
        if(!CollectionUtils.isEmpty(list)){
            ArrayList<String> friendIds=new ArrayList<>();
            for(GetFriendListResponse response : list){
                if(response.isSelected()){
                    friendIds.add(String.valueOf(response.getId()));
                }
            }
            // With an empty friend list the result has no EXTRA_FRIENDS extra, though RESULT_OK
            // is still set.
            intent.putStringArrayListExtra(EXTRA_FRIENDS,friendIds);
        }
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onGetFriendListSuc(List<GetFriendListResponse> list) {
        // Order matters here. Sorting sets each friend's letter and reorders the list in place
        // before the letter index and the adapter use it. The adapter then shows that same sorted
        // list object.
        mUnSearchFriends =list;
        List<String> letters= sortFriendList(mUnSearchFriends);
        initLetterList(letters);
        setSelectedFriends(list);
        showFriendListAdapter(list);
        hideDefaultLoading();
    }

    /**
     * Returns the distinct first letters in sorted order. As side effects it sets each friend's
     * letter and index and sorts the list in place.
     */
    private List<String> sortFriendList(List<GetFriendListResponse> list) {
        List<String> letters=new ArrayList<>();
        int size=CollectionUtils.size(list);
        int len=PinYinUtil.LETTERS.length;
        boolean hasLetterUn=false;
        for(int i=0;i<size;i++){
            GetFriendListResponse response=list.get(i);
            String letter=PinYinUtil.getFirstLetter(response.getName());
            if(TextUtils.isEmpty(letter)){
                response.setFirstLetter(LETTER_UN_KNOW);
                // Index 100 puts unknown names after every name whose letter matched a LETTERS
                // entry, provided LETTERS has fewer than 100 entries. A non-empty letter that is
                // not in LETTERS keeps whatever index the model already held.
                response.setFirstLetterIndex(100);
                hasLetterUn=true;
            }else{
                response.setFirstLetter(letter);
            }
            // The letter's position in LETTERS becomes its sort index.
            for(int k=0;k<len;k++){
                if(TextUtils.equals(letter,PinYinUtil.LETTERS[k])){
                    response.setFirstLetterIndex(k);
                    break;
                }
            }
        }

        // Selection-style sort by letter index: for slot i, any later friend with a smaller index
        // is swapped in, and response tracks the smallest so far. Example: indices [2,0,1] become
        // [0,2,1] at i=0, then [0,1,2] at i=1. Equal indices are never swapped.
        for(int i=0;i<size;i++){
            GetFriendListResponse response=list.get(i);
            for(int k=i+1;k<size;k++){
                GetFriendListResponse next=list.get(k);
                if(response.getFirstLetterIndex()>next.getFirstLetterIndex()){
                    // The displaced friend is put back as the result of clone(), not as the same
                    // object.
                    GetFriendListResponse clone = response.clone();
                    list.set(i, next);
                    list.set(k, clone);
                    response = next;
                }
            }
            // Letters are gathered as the sorted prefix grows, so they come out in sort order with
            // no duplicates.
            String firstLetter=response.getFirstLetter();
            if(!letters.contains(firstLetter)){
                letters.add(firstLetter);
            }
        }
        if(hasLetterUn&&!letters.contains(LETTER_UN_KNOW)){
            letters.add(LETTER_UN_KNOW);
        }
        return letters;
    }

    private void initLetterList(List<String> letters) {
        // No text view id is given, so ArrayAdapter needs the root of item_letter_layout to be a
        // TextView.
        mLvLetter.setAdapter(new ArrayAdapter<String>(AddFriendsToGroupActivity.this, R.layout.item_letter_layout, letters));
        mLvLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one letter row stays selected, because the previous row is cleared before
                // the tapped one is marked.
                if (mCurrentLetterView != null) {
                    mCurrentLetterView.setSelected(false);
                }
                view.setSelected(true);
                mCurrentLetterView = view;
                String letter = String.valueOf(parent.getItemAtPosition(position));
                locationRcyPositionByLetter(letter);
            }
        });
    }

    private void locationRcyPositionByLetter(String letter) {
        // Scrolls to the first friend with that letter in the adapter's current list, which may be
        // filtered. Since the list is sorted, that friend starts the letter's group. If nothing
        // matches, the list stays where it is.
        int position=-1;
        List<GetFriendListResponse> list=mFriendListAdapter.getFriendListResponses();
        int size=CollectionUtils.size(list);
        for(int i=0;i<size;i++){
            GetFriendListResponse response=list.get(i);
            if(TextUtils.equals(letter,response.getFirstLetter())){
                position=i;
                break;
            }
        }
        if(position>-1){
            mRcyList.scrollToPosition(position);
        }
    }

    private void setSelectedFriends(List<GetFriendListResponse> list) {
        // Matches ids as strings, so id 42 is compared with "42". When nothing was chosen, every
        // friend keeps its default enable state.
        if(CollectionUtils.isEmpty(mSelectedFriends)||CollectionUtils.isEmpty(list)){
            return;
        }
        for(GetFriendListResponse response:list){
            response.setEnable(!mSelectedFriends.contains(String.valueOf(response.getId())));
        }
    }

    private void showFriendListAdapter(List<GetFriendListResponse> friends) {
        // The adapter and the sticky-header decoration are created once, so a later call does not
        // add a second decoration.
        if(null==mFriendListAdapter){
            mFriendListAdapter=new AddFriendsToGroupAdapter(AddFriendsToGroupActivity.this,friends,AddFriendsToGroupActivity.this);
            mRcyList.setAdapter(mFriendListAdapter);
            mRcyList.addItemDecoration(new StickyRecyclerHeadersDecoration(mFriendListAdapter));
        }else{
            mFriendListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetFriendListFai(ApiException e) {
        hideDefaultLoading();
        showToastFai(e.getMsg());
        // The screen closes without calling setResult, so the caller receives RESULT_CANCELED.
        finish();
    }


    @Override
    public void onSelectItem(List<Long> list) {
        // A count of 0 shows the plain confirm label and disables the button. Otherwise the count
        // is shown, so 3 picks fill label_confirm_count with 3.
        int size=CollectionUtils.size(list);
        if(size==0){
            mTvCommit.setText(R.string.label_confirm);
            mTvCommit.setEnabled(false);
        }else{
            mTvCommit.setText(getString(R.string.label_confirm_count,size));
            mTvCommit.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Spaces are removed before matching, and an empty key puts the full list back instead of
        // filtering.
        String key=s.toString().replaceAll(" ","");
        if(TextUtils.isEmpty(key)){
            mFriendListAdapter.setFriends(mUnSearchFriends);
            mFriendListAdapter.notifyDataSetChanged();
            return;
        }
        searchByKey(key);
    }

    private void searchByKey(String key) {
        List<GetFriendListResponse> list=new ArrayList<>();
        for(GetFriendListResponse response : mUnSearchFriends){
            // A case-sensitive substring match on the name. The sorted order is kept, so the
            // letter groups stay valid.
            if(response.getName().contains(key)){
                list.add(response);
            }
        }
        mFriendListAdapter.setFriends(list);
        mFriendListAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
