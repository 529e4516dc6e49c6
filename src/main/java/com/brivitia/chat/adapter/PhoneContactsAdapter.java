/*
 * Lists phone contacts that have an account in the app, under sticky letter headers. Each row
 * shows the portrait or a default image, the phone-book name, the app name, and either an add
 * button or a status label chosen from the friend relation. Each item's first-letter index serves
 * as its header id, so neighbouring items with the same index share one header, and the grouping
 * depends on the order of the list. Add and row clicks go to OnPhoneContactsClickListener, and
 * they are ignored when no listener was given. setPhoneContacts swaps the list without refreshing
 * the view.
 */
package com.brivitia.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitia.chat.R;
import com.brivitia.chat.base.ChatConstant;
import com.brivitia.chat.model.response.GetRegisteredPhoneContactsResponse;
import com.brivitia.commonlibrary.util.CollectionUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class PhoneContactsAdapter extends RecyclerView.Adapter<PhoneContactsAdapter.PhoneContactsViewHolder>
        implements StickyRecyclerHeadersAdapter<PhoneContactsAdapter.ItemTitleViewHolder> {

    private Context mContext;
    /**
     * This list is read by the adapter and also by both holder types when they bind by position.
     */
    private List<GetRegisteredPhoneContactsResponse> mPhoneContacts;
    private OnPhoneContactsClickListener mOnPhoneContactsClickListener;

    public PhoneContactsAdapter(Context context, List<GetRegisteredPhoneContactsResponse> phoneContacts,
                                OnPhoneContactsClickListener onPhoneContactsClickListener) {
        this.mContext = context;
        this.mPhoneContacts = phoneContacts;
        this.mOnPhoneContactsClickListener = onPhoneContactsClickListener;
    }

    public List<GetRegisteredPhoneContactsResponse> getPhoneContacts() {
        return mPhoneContacts;
    }

    /**
     * Only the reference is replaced, so the caller must notify the adapter to redraw.
     */
    public void setPhoneContacts(List<GetRegisteredPhoneContactsResponse> phoneContacts) {
        this.mPhoneContacts = phoneContacts;
    }

    @NonNull
    @Override
    public PhoneContactsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhoneContactsViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_phone_contact_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhoneContactsViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public long getHeaderId(int position) {
        // The sticky-header library compares these ids between neighbouring positions, so every
        // item with the same letter index falls under one header.
        return mPhoneContacts.get(position).getFirstLetterIndex();
    }

    @Override
    public ItemTitleViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ItemTitleViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_friend_list_letter_title_layout, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(ItemTitleViewHolder viewholder, int position) {
        // The position is the item the header is drawn for, and its first letter becomes the
        // header text.
        viewholder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(mPhoneContacts);
    }

    final class PhoneContactsViewHolder extends RecyclerView.ViewHolder {

        final RoundedImageView mRIvHeadPhoto;

        final TextView mTvPhoneName;

        final TextView mTvQuName;

        final TextView mTvAdd;

        final TextView mTvFriendStatus;

        private PhoneContactsViewHolder(@NonNull View itemView) {
            super(itemView);
            mRIvHeadPhoto = itemView.findViewById(R.id.iv_header_photo);
            mTvPhoneName = itemView.findViewById(R.id.tv_phone_name);
            mTvQuName = itemView.findViewById(R.id.tv_qu_name);
            mTvAdd = itemView.findViewById(R.id.tv_add);
            mTvFriendStatus = itemView.findViewById(R.id.tv_friend_status);
        }

        void bindData(int position) {
            // The item is captured as a final local, so both click handlers report the contact
            // that was bound to this holder.
            final GetRegisteredPhoneContactsResponse phoneContacts = mPhoneContacts.get(position);
            //设置头像
            if (TextUtils.isEmpty(phoneContacts.getPortrait())) {
                Glide.with(mContext).load(R.drawable.icon_default_user_photo).into(mRIvHeadPhoto);
            } else {
                Glide.with(mContext).load(phoneContacts.getPortrait()).into(mRIvHeadPhoto);
            }
            //设置手机联系人名称
            mTvPhoneName.setText(phoneContacts.getPhoneName());
            //设置曲的悦名称
            mTvQuName.setText(phoneContacts.getName());
            //根据朋友关系设置显示状态
            setFriendRelation(phoneContacts.getFriendRelation());

            //点击加号添加好友
            mTvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the tap does nothing, and the row keeps its add button.
                    if (mOnPhoneContactsClickListener == null) {
                        return;
                    }
                    mOnPhoneContactsClickListener.onAddPhoneContact(phoneContacts);
                }
            });

            //点击单项跳转个人详情页面
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPhoneContactsClickListener == null) {
                        return;
                    }
                    mOnPhoneContactsClickListener.onItemClick(phoneContacts);
                }
            });
        }

        /**
         * Only three relation values change the views. Any other value leaves both views as this
         * recycled holder last had them.
         */
        void setFriendRelation(int relation) {
            // 3 可添加，1 已添加，4 等待验证
            if (relation == ChatConstant.FRIEND_RELATION.UN_FRIEND) {
                mTvAdd.setVisibility(View.VISIBLE);
                mTvFriendStatus.setVisibility(View.GONE);
            } else if (relation == ChatConstant.FRIEND_RELATION.GOOD_FRIEND) {
                mTvAdd.setVisibility(View.GONE);
                mTvFriendStatus.setVisibility(View.VISIBLE);
                mTvFriendStatus.setText(R.string.label_added);
            } else if (relation == ChatConstant.FRIEND_RELATION.WAITING) {
                mTvAdd.setVisibility(View.GONE);
                mTvFriendStatus.setVisibility(View.VISIBLE);
                mTvFriendStatus.setText(R.string.label_wait);
            }
        }
    }

    final class ItemTitleViewHolder extends RecyclerView.ViewHolder {

        final TextView mTvLetterShow;

        private ItemTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvLetterShow = itemView.findViewById(R.id.tv_letter_title);
        }

        void bindData(int position) {
            // Reads the letter from the contact at the given position, which is the same item
            // whose index getHeaderId returned.
            mTvLetterShow.setText(mPhoneContacts.get(position).getFirstLetter());
        }
    }

    /**
     * Callbacks receive the bound response object itself: one for tapping the add button, one for
     * tapping the rest of the row.
     */
    public interface OnPhoneContactsClickListener {

        void onAddPhoneContact(GetRegisteredPhoneContactsResponse phoneContact);

        void onItemClick(GetRegisteredPhoneContactsResponse phoneContact);
    }
}
