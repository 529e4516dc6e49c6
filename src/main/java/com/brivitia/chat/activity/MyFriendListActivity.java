/*
 * Lists the user's friends grouped by initial letter, with a side letter index, a name search box
 * and pull-to-refresh. initEvent asks MyFriendListMainPresenter for the list. onGetFriendListSuc
 * keeps the full list for searching, gives each friend a first letter and a sort index, sorts the
 * list in place, builds the letter index from the sorted order and passes the list to
 * MyFriendListAdapter. Searching filters the kept list by name, and tapping a letter scrolls to
 * the first friend filed under it. EventBus events reload the list, update the new-friend dot or
 * close the screen; registration happens in initData and is undone in onDestroy.
 */
package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.brivitia.chat.R;
import com.brivitia.chat.adapter.MyFriendListAdapter;
import com.brivitia.chat.event.AddDeleteFriendRefreshEvent;
import com.brivitia.chat.event.AddFriendNotificationEvent;
import com.brivitia.chat.event.FinishMyFriendListEvent;
import com.brivitia.chat.iview.IGetFriendListView;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.chat.model.response.GetFriendListResponse;
import com.brivitia.chat.presenter.MyFriendListMainPresenter;
import com.brivitia.chat.util.PinYinUtil;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.util.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFriendListActivity extends BaseMvpActivity<MyFriendListMainPresenter> implements View.OnClickListener, IGetFriendListView, MyFriendListAdapter.OnMyFriendListItemClickListener, TextWatcher {

    /**
     * Letter for names PinYinUtil gives no first letter for. Its index 100 sorts those friends
     * after every lower index.
     */
    private static final String LETTER_UN_KNOW = "#";

    private ListView mLvLetter;
    private RecyclerView mRcyList;
    private SmartRefreshLayout mSrlList;

    /** 选中的letter对应的控件 */
    private View mCurrentLetterView;
    private EditText                        mEtSearch;
    private MyFriendListAdapter             mMyFriendListAdapter;
    /**
     * Full list from the last load. Search filters it and an empty search restores it. It is the
     * same object that sortFriendList sorts in place, so it holds the sorted order.
     */
    private List<GetFriendListResponse> mUnSearchFriends;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyFriendListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected MyFriendListMainPresenter createPresenter() {
        return new MyFriendListMainPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_my_friend_list_layout;
    }

    @Override
    public void initData() {
        registerEventBus();
    }

    @Override
    public void initView() {
        mSrlList = (SmartRefreshLayout) $(R.id.srl_list);
        mRcyList = (RecyclerView) $(R.id.rcy_list);
        mLvLetter = (ListView) $(R.id.lv_letter);
        mEtSearch = (EditText) $(R.id.et_search);

        mEtSearch.addTextChangedListener(this);

        // A pull re-runs initEvent. The layout is then in the Refreshing state, so no extra
        // loading dialog appears.
        mSrlList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initEvent();
            }
        });

        $(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // Skipping the dialog while refreshing avoids two loading indicators; finishLoading ends
        // whichever one was started.
        if (mSrlList.getState() != RefreshState.Refreshing) {
            showDefaultLoading();
        }
        mPresenter.getFriendList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // All spaces are removed before matching, so typing "An na" searches for "Anna".
        String searchKey = editable.toString().replaceAll(" ", "");
        //为空时显示全部
        if (TextUtils.isEmpty(searchKey)) {
            //刷新adapter
            mMyFriendListAdapter.setFriends(mUnSearchFriends);
            mMyFriendListAdapter.notifyDataSetChanged();
        } else {
            //搜索
            searchByKey(searchKey);
        }

    }

    private void searchByKey(String searchKey) {
        List<GetFriendListResponse> friends = new ArrayList<>();
        for (GetFriendListResponse friendInfoResponse : mUnSearchFriends) {
            // Matching is a case-sensitive substring test on the name: "an" matches "Dan" but not
            // "ANDY".
            if (friendInfoResponse.getName().contains(searchKey)) {
                friends.add(friendInfoResponse);
            }
        }

        //刷新数据
        mMyFriendListAdapter.setFriends(friends);
        mMyFriendListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetFriendListSuc(List<GetFriendListResponse> friendInfoResponses) {
        // Kept before sorting, but it is the same list object, so the in-place sort below also
        // reorders it.
        mUnSearchFriends = friendInfoResponses;

        finishLoading();

        //获取首字母
        List<String> letters = sortFriendList(friendInfoResponses);
        //初始化letter
        initLetterList(letters);
        //显示list
        showFriendListAdapter(friendInfoResponses);

    }

    /**
     * 排序
     */
    private List<String> sortFriendList(List<GetFriendListResponse> friendInfoResponses) {
        List<String> letters = new ArrayList<>();
        boolean hasLetterUndefined = false;

        int size = CollectionUtils.size(friendInfoResponses);
        int letterLength = PinYinUtil.LETTERS.length;

        //获取呢称首字母
        for (int i = 0; i < size; i++) {
            GetFriendListResponse friendListResponse = friendInfoResponses.get(i);
            String firstLetter = PinYinUtil.getFirstLetter(friendListResponse.getName());
            //首字母是空的时候
            if (TextUtils.isEmpty(firstLetter)) {
                // Example: a name with no first letter gets "#" and index 100, so it sorts after
                // every entry whose index comes from LETTERS.
                friendListResponse.setFirstLetter(LETTER_UN_KNOW);
                friendListResponse.setFirstLetterIndex(100);

                hasLetterUndefined = true;
            } else {
                friendListResponse.setFirstLetter(firstLetter);
            }

            // A found letter's position in PinYinUtil.LETTERS becomes its sort index, so the list
            // follows the order of that array.
            for (int j = 0; j < letterLength; j++) {
                if (TextUtils.equals(firstLetter, PinYinUtil.LETTERS[j])) {
                    friendListResponse.setFirstLetterIndex(j);
                    break;
                }
            }
        }

        //根据index排序
        for (int i = 0; i < size; i++) {
            GetFriendListResponse friendListResponse1 = friendInfoResponses.get(i);
            for (int j = i + 1; j < size; j++) {
                GetFriendListResponse friendListResponse2 = friendInfoResponses.get(j);

                int firstLetterIndex1 = friendListResponse1.getFirstLetterIndex();
                int firstLetterIndex2 = friendListResponse2.getFirstLetterIndex();

                //根据index排序
                if (firstLetterIndex1 > firstLetterIndex2) {
                    // Slot j receives a clone of the displaced entry, not the object itself, and
                    // slot i takes the smaller entry.
                    GetFriendListResponse friendListResponse1Clone = friendListResponse1.clone();

                    friendInfoResponses.set(i, friendListResponse2);
                    friendInfoResponses.set(j, friendListResponse1Clone);

                    friendListResponse1 = friendListResponse2;
                }
            }

            //添加字母到字母集合中
            String firstLetter = friendListResponse1.getFirstLetter();
            // Letters are collected in sorted order without duplicates, so the index matches the
            // list's grouping. Example: sorted A, A, C, # gives [A, C, #].
            if (!letters.contains(firstLetter)) {
                letters.add(firstLetter);
            }
        }

        // Ensures "#" appears in the index whenever any name lacked a first letter.
        if (hasLetterUndefined && !letters.contains(LETTER_UN_KNOW)) {
            letters.add(LETTER_UN_KNOW);
        }

        return letters;
    }

    private void initLetterList(List<String> letters) {
        // A new adapter and click listener are installed on every successful load, replacing the
        // previous ones.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_letter_layout, letters);
        mLvLetter.setAdapter(adapter);

        mLvLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCurrentLetterView != null) {
                    mCurrentLetterView.setSelected(false);
                }

                view.setSelected(true);
                mCurrentLetterView = view;

                //定位在friend的哪一个位置
                Object itemAtPosition = parent.getItemAtPosition(position);
                // Each item is the letter string, so String.valueOf yields the letter itself.
                locationRcyPositionByLetter(String.valueOf(itemAtPosition));
            }
        });
    }

    /**
     * 定位在friend的哪一个位置
     */
    private void locationRcyPositionByLetter(String letter) {
        //找到首字母对应的index
        List<GetFriendListResponse> friendListResponses = mMyFriendListAdapter.getFriendListResponses();
        // Searches the adapter's current list, which during a search is the filtered result. A
        // letter with no match there leaves the list where it is.
        int size = CollectionUtils.size(friendListResponses);
        int index = -1;
        for (int i = 0; i < size; i++) {
            GetFriendListResponse getFriendListResponse = friendListResponses.get(i);
            if (TextUtils.equals(letter, getFriendListResponse.getFirstLetter())) {
                index = i;
                break;
            }
        }

        //定位
        if (index > -1) {
            //列表第一项是头部
            mRcyList.scrollToPosition(index + 1);
        }
    }

    private void showFriendListAdapter(List<GetFriendListResponse> getFriendListResponses) {
        // The sticky-header decoration is added only when the adapter is first created; later
        // loads just swap data, so the decoration is never added twice.
        if (mMyFriendListAdapter == null) {
            mMyFriendListAdapter = new MyFriendListAdapter(this, getFriendListResponses, this);
            mRcyList.setAdapter(mMyFriendListAdapter);
            mRcyList.addItemDecoration(new StickyRecyclerHeadersDecoration(mMyFriendListAdapter));
        } else {
            mMyFriendListAdapter.setFriends(getFriendListResponses);
            mMyFriendListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetFriendListFai(ApiException apiException) {
        finishLoading();

        // On failure the error is shown and the screen closes.
        showToastFai(apiException.getMsg());

        finish();
    }

    private void finishLoading() {
        // Ends whichever indicator initEvent started: the pull refresh or the default loading
        // dialog.
        if (mSrlList.getState() == RefreshState.Refreshing) {
            mSrlList.finishRefresh();
        } else {
            hideDefaultLoading();
        }
    }

    @Override
    public void onAddNewFriendClick() {
        //添加好友
        AddFriendActivity.startActivity(this);
    }

    @Override
    public void onMyGroupChatClick() {
        //我的群聊
        MyGroupListActivity.startActivity(this);
    }

    @Override
    public void onNewFriendNotificationClick() {
        //新的好友通知
        FriendRecordActivity.startActivity(this);
    }

    @Override
    public void onFriendItemClick(GetFriendListResponse friendInfoResponse) {
        // The friend's numeric id is passed as a string inside a QRCodeMsgModel.
        PersonalCenterActivity.startActivity(this, new QRCodeMsgModel(String.valueOf(friendInfoResponse.getId())), 1);
    }

    /**
     * 完成此页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishThis(FinishMyFriendListEvent event) {
        finish();
    }

    /**
     * 接收添加好友信息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recieveAddFriendNotification2(AddFriendNotificationEvent event) {
        // The event can arrive before the first load creates the adapter; it is then ignored.
        if (mMyFriendListAdapter == null) {
            return;
        }

        mMyFriendListAdapter.setShowAddNewFriendPoint(event.isShowPoint());
        // Only adapter position 0, the header row, is redrawn to show or hide the dot.
        mMyFriendListAdapter.notifyItemChanged(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshThisActivity(AddDeleteFriendRefreshEvent refreshEvent){
        // Adding or deleting a friend reloads the whole list through the same path as a pull
        // refresh.
        initEvent();
    }
}
