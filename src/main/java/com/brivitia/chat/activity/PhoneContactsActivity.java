/*
 * Lists the user's phone contacts that the server reports as registered, grouped under sticky
 * letter headers, with a live search box, pull-to-refresh and a per-row add-friend action.
 * Contacts load only once the contacts permission is held, either at once in initEvent or later in
 * onRequestPermissionsResult. The presenter answers through onGetPhoneContactsSuc, which keeps the
 * full list in mUnSearchFriends, sorts it by first-letter index and hands it to the adapter.
 * Search swaps the adapter's data for a filtered copy built from mUnSearchFriends, and an empty
 * key swaps the full list back in. A successful friend request marks the matching row as waiting.
 */
package com.brivitia.chat.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.adapter.PhoneContactsAdapter;
import com.brivitia.chat.base.ChatConstant;
import com.brivitia.chat.iview.IPhoneContactsView;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.chat.model.response.AddFriendResponse;
import com.brivitia.chat.model.response.GetRegisteredPhoneContactsResponse;
import com.brivitia.chat.presenter.PhoneContactsPresenter;
import com.brivitia.chat.util.PinYinUtil;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.util.CheckPermissionUtils;
import com.brivitia.commonlibrary.util.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机联系人
 */
public class PhoneContactsActivity extends BaseMvpActivity<PhoneContactsPresenter>
        implements IPhoneContactsView,
        View.OnClickListener,
        PhoneContactsAdapter.OnPhoneContactsClickListener,
        TextWatcher,
        OnRefreshListener {

    /**
     * Header letter given to contacts whose name yields no first letter.
     */
    private static final String LETTER_UN_KNOW = "#";
    private static final int REQUEST_PERMISSION_ADD_CONTACT_FRIEND = 2001;

    private EditText mEtSearch;
    private ImageView mIvDelete;
    private SmartRefreshLayout mSrlList;
    private RecyclerView mRcyList;
    private TextView mTvEmpty;
    private PhoneContactsAdapter mPhoneContactsAdapter;
    /**
     * Full sorted list from the last load, kept so a search can be undone. Search results hold the
     * same element objects, so a change made to a row in a filtered list also shows here.
     */
    private List<GetRegisteredPhoneContactsResponse> mUnSearchFriends;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PhoneContactsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected PhoneContactsPresenter createPresenter() {
        return new PhoneContactsPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_contacts_layout;
    }

    @Override
    public void initView() {
        mEtSearch = $(R.id.et_search);
        mIvDelete = $(R.id.iv_delete);
        mSrlList = $(R.id.srl_list);
        mRcyList = $(R.id.rcy_list);
        mTvEmpty = $(R.id.tv_empty);

        mEtSearch.addTextChangedListener(this);
        mIvDelete.setVisibility(View.GONE);
        mIvDelete.setOnClickListener(this);

        mSrlList.setOnRefreshListener(this);
        $(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        getPhoneContacts();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        // Contacts load here only when this call reports the permission as already usable.
        // Otherwise loading waits for onRequestPermissionsResult with the same request code.
        if (CheckPermissionUtils.requestPermissions(
                this,
                new String[]{Manifest.permission.READ_CONTACTS},
                REQUEST_PERMISSION_ADD_CONTACT_FRIEND)) {
            getPhoneContacts();
        }
    }

    private void getPhoneContacts() {
        // A pull-to-refresh already shows its own indicator, so the full-screen loading view is
        // added only for other loads. finishLoading makes the matching choice when hiding it.
        if (mSrlList.getState() != RefreshState.Refreshing) {
            showDefaultLoading();
        }

        mPresenter.getPhoneContacts(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.iv_delete:
                clickDelete();
                break;

            default:
                break;
        }
    }

    private void clickDelete() {
        Editable edit = mEtSearch.getEditableText();
        if (edit == null) return;

        edit.clear();
    }

    /**
     * Clears whichever loading indicator was shown, then stores, sorts and shows the contacts. The
     * sort works in place on the same list object that mUnSearchFriends points to, so the stored
     * full list comes out sorted as well.
     */
    @Override
    public void onGetPhoneContactsSuc(List<GetRegisteredPhoneContactsResponse> getRegisteredPhoneContactsResponseList) {
        finishLoading();

        mUnSearchFriends = getRegisteredPhoneContactsResponseList;
        sortFriendList(getRegisteredPhoneContactsResponseList);
        showGroupListAdapter(getRegisteredPhoneContactsResponseList);
        showEmptyOrAdapter(getRegisteredPhoneContactsResponseList);
        // A key typed before the contacts arrived filters them now.
        afterTextChanged(mEtSearch.getText());
    }

    /**
     * First gives each contact a header letter and a sort index, then sorts the list in place by
     * ascending index.
     */
    private void sortFriendList(List<GetRegisteredPhoneContactsResponse> groupFriendListResponses) {
        int size = CollectionUtils.size(groupFriendListResponses);
        int pinYinArraySize = PinYinUtil.LETTERS.length;

        for (int i = 0; i < size; i++) {
            GetRegisteredPhoneContactsResponse infoResponse = groupFriendListResponses.get(i);
            String firstLetter = PinYinUtil.getFirstLetter(infoResponse.getName());
            // An empty first letter puts the contact under "#" with index 100, unless the loop
            // below matches it to an entry in LETTERS.
            if (TextUtils.isEmpty(firstLetter)) {
                infoResponse.setFirstLetter(LETTER_UN_KNOW);
                infoResponse.setFirstLetterIndex(100);

            } else {
                infoResponse.setFirstLetter(firstLetter);
            }

            // A letter found in PinYinUtil.LETTERS takes its position in that array as the sort
            // index.
            for (int j = 0; j < pinYinArraySize; j++) {
                if (TextUtils.equals(firstLetter, PinYinUtil.LETTERS[j])) {
                    infoResponse.setFirstLetterIndex(j);
                    break;
                }

            }
        }

        // Exchange sort: for each position i, every later element with a smaller index is swapped
        // into i. For example, indices [3,1,2] become [1,3,2] at i=0 and then [1,2,3] at i=1.
        // Equal indices are never swapped.
        for (int i = 0; i < size; i++) {
            GetRegisteredPhoneContactsResponse firstInfoResponse = groupFriendListResponses.get(i);

            int j = i + 1;
            for (; j < size; j++) {
                GetRegisteredPhoneContactsResponse secondInfoResponse = groupFriendListResponses.get(j);
                if (firstInfoResponse.getFirstLetterIndex() > secondInfoResponse.getFirstLetterIndex()) {
                    // The element moved to position j is a clone, and firstInfoResponse follows
                    // the new, smaller element at i so the next comparison uses it.
                    GetRegisteredPhoneContactsResponse clone = firstInfoResponse.clone();
                    groupFriendListResponses.set(i, secondInfoResponse);
                    groupFriendListResponses.set(j, clone);

                    firstInfoResponse = secondInfoResponse;
                }

            }
        }

    }

    private void showGroupListAdapter(List<GetRegisteredPhoneContactsResponse> groupFriendListResponses) {
        // The adapter and its sticky-header decoration are created only on the first load. Later
        // loads only replace the data, so decorations are never stacked.
        if (mPhoneContactsAdapter == null) {
            mPhoneContactsAdapter = new PhoneContactsAdapter(this, groupFriendListResponses, this);
            mRcyList.setAdapter(mPhoneContactsAdapter);
            StickyRecyclerHeadersDecoration headDecor = new StickyRecyclerHeadersDecoration(mPhoneContactsAdapter);
            mRcyList.addItemDecoration(headDecor);
        } else {
            mPhoneContactsAdapter.setPhoneContacts(groupFriendListResponses);
            mPhoneContactsAdapter.notifyDataSetChanged();
        }
    }

    private void showEmptyOrAdapter(List<GetRegisteredPhoneContactsResponse> groupFriendListResponses) {
        if (CollectionUtils.isEmpty(groupFriendListResponses)) {
            mTvEmpty.setVisibility(View.VISIBLE);
            mRcyList.setVisibility(View.GONE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
            mRcyList.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onGetPhoneContactsFai(ApiException e) {
        finishLoading();
        showToastFai(e.getMsg());
        finish();
    }

    private void finishLoading() {
        if (mSrlList.getState() == RefreshState.Refreshing) {
            mSrlList.finishRefresh();
        } else {
            hideDefaultLoading();
        }
    }

    @Override
    public void onSendAddFriendSuc(AddFriendResponse addFriendResponse) {
        List<GetRegisteredPhoneContactsResponse> groupFriendListResponses = mPhoneContactsAdapter.getPhoneContacts();
        int size = CollectionUtils.size(groupFriendListResponses);
        if (size == 0) return;

        long uid = addFriendResponse.getId();
        for (int i = 0; i < size; i++) {
            GetRegisteredPhoneContactsResponse r = groupFriendListResponses.get(i);
            if (uid == Long.parseLong(r.getId())) {
                r.setFriendRelation(ChatConstant.FRIEND_RELATION.WAITING);
                mPhoneContactsAdapter.notifyItemChanged(i);
                break;
            }

        }

    }

    @Override
    public void onSendAddFriendFai(ApiException e) {
        showToastFai(e.getMsg());
    }

    @Override
    public void onItemClick(GetRegisteredPhoneContactsResponse response) {
        PersonalCenterActivity.startActivity(
                this,
                new QRCodeMsgModel(response.getId()),
                1);
    }

    @Override
    public void onAddPhoneContact(GetRegisteredPhoneContactsResponse response) {
        //加号恒定为加好友。submessage不需要
        mPresenter.sendAddFriend(
                Long.parseLong(response.getId()),
                "",
                "",
                ChatConstant.FRIEND_SOURCE.MAIL_LIST
        );
    }

    /**
     * Loading goes ahead only if grantResults is non-empty and no entry in it is denied. Any
     * denial shows a message and closes the screen, because the list cannot be built without
     * contacts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != REQUEST_PERMISSION_ADD_CONTACT_FRIEND) return;

        boolean granted = grantResults.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }

        }

        if (granted) {
            getPhoneContacts();

        } else {
            showToastFai(R.string.phone_contact_permission);
            finish();
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The delete icon shows while there is text. Clearing the field also restores the full
        // list here, and afterTextChanged restores it again.
        if (!TextUtils.isEmpty(s)) {
            mIvDelete.setVisibility(View.VISIBLE);

        } else {
            mIvDelete.setVisibility(View.INVISIBLE);
            if (mPhoneContactsAdapter == null) return;
            mPhoneContactsAdapter.setPhoneContacts(mUnSearchFriends);
            mPhoneContactsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every space is removed before matching, so "13 8" searches for "138". A key with only
        // spaces counts as empty and restores the full list.
        String key = mEtSearch.getText().toString().replaceAll(" ","");

        if (TextUtils.isEmpty(key)) {
            if (mPhoneContactsAdapter == null) return;
            mPhoneContactsAdapter.setPhoneContacts(mUnSearchFriends);
            mPhoneContactsAdapter.notifyDataSetChanged();
        } else {
            searchByKey(key);
        }


    }


    /**
     * Keeps the contacts whose name, phone number or phone name contains the key. Matching is
     * case-sensitive. With no loaded contacts it returns without touching the adapter.
     */
    private void searchByKey(String key) {
        List<GetRegisteredPhoneContactsResponse> list = new ArrayList<>();
        // search the full, unfiltered list so shortening the key widens the results again
        List<GetRegisteredPhoneContactsResponse> groupFriendListResponses = mUnSearchFriends;
        int size = CollectionUtils.size(groupFriendListResponses);
        if (size == 0) return;

        for (int i = 0; i < size; i++) {
            GetRegisteredPhoneContactsResponse response = groupFriendListResponses.get(i);
            if (response.getName().contains(key)
                    || response.getPhone().contains(key)
                    || response.getPhoneName().contains(key)) {
                list.add(response);
            }
        }

        mPhoneContactsAdapter.setPhoneContacts(list);
        mPhoneContactsAdapter.notifyDataSetChanged();

    }
}
