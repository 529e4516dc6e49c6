/*
 * Lists friends to choose as group chat members, under sticky letter headers, each row with a
 * selection toggle. A tap flips the friend's selected flag and the icon, adds or removes that
 * friend's id in mSelectIds, and passes the list to the listener. The selection is kept in two
 * places: the flags on the friend objects and mSelectIds. The id list is null until the first
 * selection, and setFriends replaces the friends without resetting it or refreshing the view.
 * TopHeaderViewHolder sends its clicks to onClickFaceToFaceGroupChat.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitia.chat.R;
import com.brivitia.chat.model.response.GetFriendListResponse;
import com.brivitia.commonlibrary.util.CollectionUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择好友开始群聊页面的适配器
 */

public class StartGroupChatMainAdapter extends RecyclerView.Adapter<StartGroupChatMainAdapter.MyContentViewHolder>
        implements StickyRecyclerHeadersAdapter<StartGroupChatMainAdapter.ItemTitleViewHolder> {

    /**
     * Package-private so the inner holders can read rows by position.
     */
    List<GetFriendListResponse> mDatas;

    private Context mContext;
    private OnStartGroupChatMainListItemClickListener mOnStartGroupChatMainListItemClickListener;

    /**
     * Stays null until a friend is first selected. If the first tap clears a flag that was already
     * set, the listener receives null.
     */
    private List<Long> mSelectIds;

    public StartGroupChatMainAdapter(Context context, List<GetFriendListResponse> friends,
                                     OnStartGroupChatMainListItemClickListener onStartGroupChatMainListItemClickListener) {
        this.mContext = context;
        this.mDatas = friends;
        this.mOnStartGroupChatMainListItemClickListener = onStartGroupChatMainListItemClickListener;
    }

    /**
     * Only the reference is replaced, so the caller must notify the adapter, and mSelectIds keeps
     * any earlier ids.
     */
    public void setFriends(List<GetFriendListResponse> friends) {
        this.mDatas = friends;
    }

    public List<GetFriendListResponse> getFriendListResponses() {
        return mDatas;
    }

    @Override
    public ItemTitleViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ItemTitleViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_friend_list_letter_title_layout, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(ItemTitleViewHolder viewholder, int position) {
        viewholder.bindData(position);
    }

    @Override
    public long getHeaderId(int position) {
        // Neighbouring friends with the same index are grouped under one sticky header.
        return mDatas.get(position).getFirstLetterIndex();
    }


    @NonNull
    @Override
    public MyContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyContentViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_start_group_chat_friend_list_select_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyContentViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(mDatas);
    }

    class MyContentViewHolder extends RecyclerView.ViewHolder {

        final RoundedImageView mIvHeadPhoto;

        final TextView mTvName;

        final ImageView mIvSelect;

        private MyContentViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvHeadPhoto = itemView.findViewById(R.id.iv_header_photo);
            mTvName = itemView.findViewById(R.id.tv_name);
            mIvSelect = itemView.findViewById(R.id.iv_select);
        }

        void bindData(int position) {
            final GetFriendListResponse friendInfo = mDatas.get(position);
            //设置头像
            if (TextUtils.isEmpty(friendInfo.getPortrait())) {
                Glide.with(mContext).load(R.drawable.icon_default_user_photo).into(mIvHeadPhoto);
            } else {
                Glide.with(mContext).load(friendInfo.getPortrait()).into(mIvHeadPhoto);
            }
            //设置名称
            mTvName.setText(friendInfo.getName());

            // The icon state comes from the bean each time, because a recycled holder may still
            // show the previous friend's selection.
            mIvSelect.setSelected(friendInfo.isSelected());

            mIvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Long id = friendInfo.getId();

                    boolean selected = friendInfo.isSelected();

                    if (selected) {
                        if (!CollectionUtils.isEmpty(mSelectIds)) {
                            // indexOf compares Long values with equals, and removal then goes by
                            // that index. For example, with [7, 12], deselecting 12 finds index 1
                            // and leaves [7].
                            if (mSelectIds.contains(id)) {
                                int index = mSelectIds.indexOf(id);
                                mSelectIds.remove(index);
                            }
                        }
                    } else {
                        if (mSelectIds == null) {
                            mSelectIds = new ArrayList<>();
                        }
                        mSelectIds.add(id);
                    }

                    // The icon and the bean are flipped only after the id list is updated, so all
                    // three agree when the listener is called.
                    mIvSelect.setSelected(!selected);
                    friendInfo.setSelected(!selected);

                    if (mOnStartGroupChatMainListItemClickListener == null) {
                        return;
                    }

                    // The listener gets the adapter's own list, not a copy, so later taps change
                    // what it holds.
                    mOnStartGroupChatMainListItemClickListener.onSelectItem(mSelectIds);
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
            // Shows the first letter of the item the header is drawn for.
            mTvLetterShow.setText(mDatas.get(position).getFirstLetter());
        }
    }

    class TopHeaderViewHolder extends RecyclerView.ViewHolder {

        private TopHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The whole header view calls onClickFaceToFaceGroupChat when tapped, and does nothing
         * when no listener is set.
         */
        void bindData() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnStartGroupChatMainListItemClickListener == null) {
                        return;
                    }
                    mOnStartGroupChatMainListItemClickListener.onClickFaceToFaceGroupChat();
                }
            });
        }
    }

    /**
     * onSelectItem is called after every toggle with the current list of selected friend ids.
     */
    public interface OnStartGroupChatMainListItemClickListener {

        void onClickFaceToFaceGroupChat();

        void onSelectItem(List<Long> selectIds);
    }
}
