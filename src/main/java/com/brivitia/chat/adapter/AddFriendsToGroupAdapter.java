/*
 * Binds friend rows (avatar, name and select toggle) to a RecyclerView with sticky letter headers.
 * A header is shared by neighbouring rows with the same first-letter index. Tapping a row's toggle
 * flips that friend's selected flag, updates a running list of selected ids kept by the adapter
 * and reports that list to the listener. Friends marked not enabled are drawn dimmed and greyed,
 * and their toggle is disabled.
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

public class AddFriendsToGroupAdapter extends RecyclerView.Adapter<AddFriendsToGroupAdapter.MyContentViewHolder>
implements StickyRecyclerHeadersAdapter<AddFriendsToGroupAdapter.ItemTitleViewHolder> {
    private Context mContext;
    private List<GetFriendListResponse> mDatas;
    private OnAddFriendsToGroupListItemClickListener mOnStartGroupChatMainListItemClickListener;
    /**
     * Selected ids in tap order. It is created on the first selection and lives in the adapter, so
     * it survives setFriends swaps. It stays null until then.
     */
    private List<Long> mSelectIds;
    public AddFriendsToGroupAdapter(Context context, List<GetFriendListResponse> datas, OnAddFriendsToGroupListItemClickListener listListener){
        mContext=context;
        mDatas=datas;
        mOnStartGroupChatMainListItemClickListener=listListener;
    }

    /**
     * Only replaces the list. The caller has to refresh the view, as the activity does with
     * notifyDataSetChanged.
     */
    public void setFriends(List<GetFriendListResponse> friends) {
        this.mDatas=friends;
    }

    public interface OnAddFriendsToGroupListItemClickListener{
        void onSelectItem(List<Long> ids);
    }

    @Override
    public ItemTitleViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ItemTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_friend_list_letter_title_layout, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(ItemTitleViewHolder holder, int position) {
        holder.bindData(position);
    }

    class ItemTitleViewHolder extends RecyclerView.ViewHolder{
       final TextView mTvLetterShow;
        private ItemTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvLetterShow=itemView.findViewById(R.id.tv_letter_title);
        }
        void bindData(int position){
            // Shows the first letter of the row that starts this header's group.
            GetFriendListResponse friendListResponse=mDatas.get(position);
            mTvLetterShow.setText(friendListResponse.getFirstLetter());
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal first-letter index get one header, so the list must already be sorted by
        // that index for each letter to show once.
        return mDatas.get(position).getFirstLetterIndex();
    }

    @NonNull
    @Override
    public MyContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_start_group_chat_friend_list_select_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyContentViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(mDatas);
    }

    class MyContentViewHolder extends RecyclerView.ViewHolder{
       final RoundedImageView mIvHeadPhoto;
       final ImageView mIvSelect;
       final TextView mTvName;
        private MyContentViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvHeadPhoto=itemView.findViewById(R.id.iv_header_photo);
            mTvName=itemView.findViewById(R.id.tv_name);
            mIvSelect=itemView.findViewById(R.id.iv_select);
        }
        void bindData(int position){
            GetFriendListResponse friendInfo=mDatas.get(position);
            boolean enable = friendInfo.isEnable();
            // Disabled friends get an avatar at 0.8 alpha and hint-coloured text.
            mIvHeadPhoto.setAlpha(enable?1f:0.8f);
            if(TextUtils.isEmpty(friendInfo.getPortrait())){
                Glide.with(mContext).load(R.drawable.icon_default_user_photo).into(mIvHeadPhoto);
            }else{
                Glide.with(mContext).load(friendInfo.getPortrait()).into(mIvHeadPhoto);
            }
            mIvHeadPhoto.setEnabled(enable);
            mTvName.setText(friendInfo.getName());
            mTvName.setEnabled(enable);
            mTvName.setTextColor(enable?mContext.getResources().getColor(R.color.text_black):mContext.getResources().getColor(R.color.text_hint));
            mIvSelect.setSelected(friendInfo.isSelected());
            // A disabled view does not deliver clicks, so disabled friends cannot be toggled.
            mIvSelect.setEnabled(enable);
            mIvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Long id = friendInfo.getId();
                    boolean select=friendInfo.isSelected();
                    // Deselect removes the id by position. Select appends it, creating the list on
                    // first use.
                    if(select){
                        if(!CollectionUtils.isEmpty(mSelectIds)){
                            if(mSelectIds.contains(id)){
                                int indexOfId = mSelectIds.indexOf(id);
                                mSelectIds.remove(indexOfId);
                            }
                        }
                    }else{
                        if(mSelectIds==null){
                            mSelectIds=new ArrayList<>();
                        }
                        mSelectIds.add(id);
                    }
                    mIvSelect.setSelected(!select);
                    friendInfo.setSelected(!select);
                    if(mOnStartGroupChatMainListItemClickListener==null)return;
                    // The listener receives the adapter's own list, which later taps keep
                    // changing. It can be null if the first tap deselects a friend who was
                    // selected beforehand.
                    mOnStartGroupChatMainListItemClickListener.onSelectItem(mSelectIds);
                }
            });

        }
    }

    public List<GetFriendListResponse> getFriendListResponses() {
        return mDatas;
    }
}
