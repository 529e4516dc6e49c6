/*
 * Shows a capped preview of a group's members, followed by one extra tile for adding members.
 * setAllUserInfos stores the full member list and derives the shown list from it. getItemCount
 * adds one slot for the add tile, and both binding and clicks treat the last position as that
 * tile. getAllUserIds works on the full list, so the ids include members past the cap.
 * setAllUserInfos must run before getAllUserIds, and the caller notifies the adapter after
 * changing data.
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
import com.brivitia.chat.model.response.GetMyGroupDetailInfoResponse;
import com.brivitia.commonlibrary.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupUserInfoAdapter extends RecyclerView.Adapter<GroupUserInfoAdapter.GroupUserInfoViewHolder> {
    private Context mContext;
    private OnGroupUserClickListener mOnGroupUserClickListener;
    private List<GetMyGroupDetailInfoResponse.GroupUsersBean> mUserInfos;
    /**
     * The full member list; mUserInfos is either this same list or a leading subList view of it.
     */
    private List<GetMyGroupDetailInfoResponse.GroupUsersBean> mAllUserInfos;

    public GroupUserInfoAdapter(Context context, OnGroupUserClickListener onGroupUserClickListener) {
        mContext = context;
        mOnGroupUserClickListener = onGroupUserClickListener;
    }

    public List<GetMyGroupDetailInfoResponse.GroupUsersBean> getAllUserInfos() {
        return mAllUserInfos;
    }

    public List<String> getAllUserIds() {
        List<String> userIds = new ArrayList<>();
        // Iterates the full list, so setAllUserInfos must have stored a list first or the loop
        // dereferences null.
        for (GetMyGroupDetailInfoResponse.GroupUsersBean usersBean : mAllUserInfos) {
            userIds.add(String.valueOf(usersBean.getId()));
        }
        return userIds;
    }

    public void setAllUserInfos(List<GetMyGroupDetailInfoResponse.GroupUsersBean> allUserInfos, int length) {
        mAllUserInfos = allUserInfos;
        // Example: 12 members with length 10 keeps positions 0 to 9, so getItemCount is 11 and
        // position 10 is the add tile. With 7 members the whole list is shown and the tile sits at
        // position 7. subList returns a view backed by the full list, not a copy.
        if (CollectionUtils.size(mAllUserInfos) > length) {
            mUserInfos = mAllUserInfos.subList(0, length);
        } else {
            mUserInfos = mAllUserInfos;
        }
    }

    @NonNull
    @Override
    public GroupUserInfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return new GroupUserInfoViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_group_user_photo_and_name_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupUserInfoAdapter.GroupUserInfoViewHolder groupUserInfoViewHolder, int position) {
        groupUserInfoViewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // The extra one is the add tile, so an empty member list still yields one row.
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
            // The last position is the add tile. The Glide request is cleared so an earlier
            // portrait load on this recycled view does not land over the add icon, and the name is
            // hidden but keeps its space.
            if (position == getItemCount() - 1) {
                Glide.with(mContext).clear(mRIvHeaderPhoto);
                mRIvHeaderPhoto.setBackgroundResource(R.drawable.icon_add_group_user);
                mTvUserName.setVisibility(View.INVISIBLE);
            } else {
                GetMyGroupDetailInfoResponse.GroupUsersBean usersBean = mUserInfos.get(position);
                String imagePath = usersBean.getPortrait();
                // Removes the add icon background that a recycled add tile may have left behind,
                // before the portrait loads.
                mRIvHeaderPhoto.setBackgroundResource(0);
                if (TextUtils.isEmpty(imagePath)) {
                    Glide.with(mContext).load(R.drawable.icon_default_user_photo).into(mRIvHeaderPhoto);
                } else {
                    Glide.with(mContext).load(imagePath).into(mRIvHeaderPhoto);
                }
                mTvUserName.setVisibility(View.VISIBLE);
                mTvUserName.setText(usersBean.getName());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnGroupUserClickListener == null) {
                        return;
                    }
                    // The position captured at bind time is compared with the item count at click
                    // time; the same test as in binding picks between the add callback and the
                    // member callback.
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
        void onGroupUserItemClick(GetMyGroupDetailInfoResponse.GroupUsersBean responseInfo);
    }
}
