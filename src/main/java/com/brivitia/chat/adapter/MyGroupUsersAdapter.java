/*
 * Lists a group's members as photo-and-name tiles, followed by one trailing tile for adding
 * members. setUserInfos replaces the list, and addUserInfos appends further members to it in
 * place, so the list given to setUserInfos must accept addAll. Both methods leave notifying the
 * adapter to the caller. The last position is the add tile, tested the same way at bind time and
 * at click time.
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
import com.brivitia.chat.model.response.GetGroupUserResponse;
import com.brivitia.commonlibrary.util.CollectionUtils;

import java.util.List;

public class MyGroupUsersAdapter extends RecyclerView.Adapter<MyGroupUsersAdapter.GroupUserInfoViewHolder> {

    private Context mContext;
    private OnGroupUserClickListener mOnGroupUserClickListener;
    /**
     * Held as passed in; addUserInfos mutates this same list.
     */
    private List<GetGroupUserResponse> mUserInfos;

    public MyGroupUsersAdapter(Context context, OnGroupUserClickListener onGroupUserClickListener) {
        mContext = context;
        mOnGroupUserClickListener = onGroupUserClickListener;
    }

    public void setUserInfos(List<GetGroupUserResponse> userInfos) {
        mUserInfos = userInfos;
    }

    public void addUserInfos(List<GetGroupUserResponse> userInfos) {
        // setUserInfos must have stored a non-null, modifiable list first, or this call throws.
        mUserInfos.addAll(userInfos);
    }

    public List<GetGroupUserResponse> getUserInfos() {
        return mUserInfos;
    }

    @NonNull
    @Override
    public GroupUserInfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return new GroupUserInfoViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_group_user_photo_and_name_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyGroupUsersAdapter.GroupUserInfoViewHolder groupUserInfoViewHolder, int position) {
        groupUserInfoViewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile: 5 members give 6 items, with positions 0 to 4 for
        // members and 5 for the tile.
        return CollectionUtils.size(mUserInfos) + 1;
    }

    final class GroupUserInfoViewHolder extends RecyclerView.ViewHolder {

        final RoundedImageView mRIvHeaderPhoto;
        final TextView mTvUserName;

        private GroupUserInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            mRIvHeaderPhoto = itemView.findViewById(R.id.iv_header_photo);
            mTvUserName = itemView.findViewById(R.id.tv_user_name);
        }

        private void bindData(final int position) {
            if (position == getItemCount() - 1) {
                // Clearing the Glide target stops an earlier portrait request on this recycled
                // view from drawing over the add icon.
                Glide.with(mContext).clear(mRIvHeaderPhoto);
                mRIvHeaderPhoto.setBackgroundResource(R.drawable.icon_add_group_user);
                mTvUserName.setVisibility(View.INVISIBLE);
            } else {
                GetGroupUserResponse usersBean = mUserInfos.get(position);
                // Drops any add icon background left over from when this view was the add tile.
                mRIvHeaderPhoto.setBackgroundResource(0);
                String imagePath = usersBean.getQuAvatar();
                if (TextUtils.isEmpty(imagePath)) {
                    Glide.with(mContext).load(R.drawable.icon_default_user_photo).into(mRIvHeaderPhoto);
                } else {
                    Glide.with(mContext).load(imagePath).into(mRIvHeaderPhoto);
                }
                mTvUserName.setVisibility(View.VISIBLE);
                // Prefers the user nickname; when it is null or empty, the name falls back to
                // getQuNickName.
                String userNickName = usersBean.getUserNickName();
                if (TextUtils.isEmpty(userNickName)) {
                    mTvUserName.setText(usersBean.getQuNickName());
                } else {
                    mTvUserName.setText(userNickName);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnGroupUserClickListener == null) {
                        return;
                    }
                    // The same last-position test as in binding decides between the add callback
                    // and the member callback.
                    if (position == getItemCount() - 1) {
                        mOnGroupUserClickListener.onAddGroupUserClick();
                    } else {
                        mOnGroupUserClickListener.onGroupUserItemClick(mUserInfos.get(position));
                    }
                }
            });
        }
    }

    public interface OnGroupUserClickListener {
        void onAddGroupUserClick();
        void onGroupUserItemClick(GetGroupUserResponse responseInfo);
    }
}
