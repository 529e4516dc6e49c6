/*
 * Builds the friend list: a fixed top header with entries for adding friends, group chats and
 * friend notifications, then one row per friend. Sticky letter titles group the friends by first
 * letter. The split between top header and content rows, and the mDatas field, come from
 * RecyclerViewWithHeaderAdapter, while the StickyRecyclerHeadersAdapter methods supply the letter
 * titles. Consecutive friends sharing a first-letter index share one title, so mDatas needs to be
 * ordered by that index to get one title per letter. A flag read from stored notification state at
 * construction controls the new-friend marker on the top header.
 */
package com.brivitia.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitia.chat.R;
import com.brivitia.chat.event.AddFriendNotificationEvent;
import com.brivitia.chat.model.response.GetFriendListResponse;
import com.brivitia.chat.util.ChatSPUtils;
import com.brivitia.commonlibrary.base.UserInfoUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class MyFriendListAdapter extends RecyclerViewWithHeaderAdapter<
        GetFriendListResponse,
        MyFriendListAdapter.TopHeaderViewHolder,
        MyFriendListAdapter.MyContentViewHolder>
        implements StickyRecyclerHeadersAdapter<MyFriendListAdapter.ItemTitleViewHolder> {

    private Context mContext;
    private OnMyFriendListItemClickListener mOnMyFriendListItemClickListener;
    /**
     * Whether the top header shows the new-friend marker; it stays false unless stored state or
     * setShowAddNewFriendPoint sets it.
     */
    private boolean isShowAddNewFriendPoint;

    public MyFriendListAdapter(Context context, List<GetFriendListResponse> datas, OnMyFriendListItemClickListener onMyFriendListItemClickListener) {
        mContext = context;
        mDatas = datas;
        mOnMyFriendListItemClickListener = onMyFriendListItemClickListener;

        // Reads the saved add-friend notification state for the current user. With nothing stored,
        // the marker flag keeps its default of false.
        AddFriendNotificationEvent userExtraInfo = ChatSPUtils.getAddFriendNotification(mContext, UserInfoUtil.getInstance().getUserId());
        if (userExtraInfo != null) {
            isShowAddNewFriendPoint = userExtraInfo.isShowPoint();
        }
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter to redraw.
     */
    public void setFriends(List<GetFriendListResponse> friends) {
        mDatas = friends;
    }

    /**
     * Only changes the flag; the marker updates the next time the top header is bound.
     */
    public void setShowAddNewFriendPoint(boolean showAddNewFriendPoint) {
        isShowAddNewFriendPoint = showAddNewFriendPoint;
    }

    public List<GetFriendListResponse> getFriendListResponses() {
        return mDatas;
    }

    @Override
    protected TopHeaderViewHolder onCreateTopHeaderViewHolder(ViewGroup parent) {
        return new TopHeaderViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_my_friend_list_head_layout, parent, false));
    }

    @Override
    protected MyContentViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new MyContentViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_my_friend_list_content_layout, parent, false));
    }

    @Override
    public ItemTitleViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ItemTitleViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_friend_list_letter_title_layout, parent, false));
    }

    @Override
    protected void onBindTopHeaderViewHolder(TopHeaderViewHolder viewHolder) {
        viewHolder.bindData();
    }

    @Override
    protected void onBindContentViewHolder(MyContentViewHolder viewHolder, int position) {
        viewHolder.bindData(position);
    }

    @Override
    public void onBindHeaderViewHolder(ItemTitleViewHolder holder, int position) {
        // The adapter position counts the top header, so position minus one indexes mDatas. For
        // example, position 5 shows the title of mDatas.get(4).
        holder.bindData(position-1);
    }

    @Override
    public long getHeaderId(int position) {
        // Position 0 is the top header; the negative id keeps it out of every letter group, so no
        // letter title is drawn for it.
        if (position == 0) {
            return -1;
        } else {
            // Example: if positions 1 to 3 hold friends with the same getFirstLetterIndex, they
            // return one id and so sit under one sticky title.
            return mDatas.get(position - 1).getFirstLetterIndex();
        }
    }

    class TopHeaderViewHolder extends RecyclerView.ViewHolder {

        final RelativeLayout rlAddNewFriend;
        final RelativeLayout rlMyGroupChat;
        final RelativeLayout rlNewFriendNotification;
        final ImageView ivNewMsg;

        private TopHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            rlAddNewFriend = itemView.findViewById(R.id.rl_add_new_friend);
            rlMyGroupChat = itemView.findViewById(R.id.rl_my_group);
            rlNewFriendNotification = itemView.findViewById(R.id.rl_new_friend_notification);
            ivNewMsg = itemView.findViewById(R.id.iv_new_msg);
        }

        /**
         * The listeners are set again on every bind, and each one checks for a null listener
         * before calling it.
         */
        void bindData() {
            rlAddNewFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMyFriendListItemClickListener == null) {
                        return;
                    }
                    mOnMyFriendListItemClickListener.onAddNewFriendClick();
                }
            });
            rlMyGroupChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMyFriendListItemClickListener == null) {
                        return;
                    }
                    mOnMyFriendListItemClickListener.onMyGroupChatClick();
                }
            });
            rlNewFriendNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMyFriendListItemClickListener == null) {
                        return;
                    }
                    mOnMyFriendListItemClickListener.onNewFriendNotificationClick();
                }
            });
            // GONE rather than INVISIBLE, so the marker takes no space when hidden.
            ivNewMsg.setVisibility(isShowAddNewFriendPoint ? View.VISIBLE : View.GONE);
        }
    }

    class MyContentViewHolder extends RecyclerView.ViewHolder {

        final RoundedImageView mIvHeadPhoto;
        final TextView mTvName;

        private MyContentViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvHeadPhoto = itemView.findViewById(R.id.iv_header_photo);
            mTvName = itemView.findViewById(R.id.tv_name);
        }

        void bindData(int position) {
            // Indexes mDatas with the position as received, unlike the title binding, which
            // subtracts one for the top header.
            final GetFriendListResponse friendListResponse = mDatas.get(position);
            String imagePath = friendListResponse.getPortrait();
            // A null or empty portrait falls back to the default photo, so recycled rows do not
            // keep an old image.
            if (TextUtils.isEmpty(imagePath)) {
                Glide.with(mContext).load(R.drawable.icon_default_user_photo).into(mIvHeadPhoto);
            } else {
                Glide.with(mContext).load(imagePath).into(mIvHeadPhoto);
            }

            mTvName.setText(friendListResponse.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMyFriendListItemClickListener == null) {
                        return;
                    }
                    mOnMyFriendListItemClickListener.onFriendItemClick(friendListResponse);
                }
            });
        }
    }

    class ItemTitleViewHolder extends RecyclerView.ViewHolder {

        final TextView mTvLetterShow;

        private ItemTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvLetterShow = itemView.findViewById(R.id.tv_letter_title);
        }

        void bindData(int position) {
            // Receives an mDatas index that onBindHeaderViewHolder has already shifted past the
            // top header.
            String title = mDatas.get(position).getFirstLetter();
            mTvLetterShow.setText(title);
        }
    }

    public interface OnMyFriendListItemClickListener {
        void onNewFriendNotificationClick();
        void onAddNewFriendClick();
        void onMyGroupChatClick();
        void onFriendItemClick(GetFriendListResponse user);
    }
}
