/*
 * Feeds a ListView of the user's groups. Each row shows the group avatar and name and reports taps
 * on its row layout to a listener. getView inflates a row only when no recycled view is offered,
 * and caches its child views in a holder stored as the view's tag, so reused rows skip the
 * lookups. Data is read by position through getItem.
 */
package com.brivitia.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitia.chat.R;
import com.brivitia.chat.model.response.GetGroupListResponse;
import com.brivitia.commonlibrary.util.CollectionUtils;

import java.util.List;

public class MyGroupListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GetGroupListResponse> mGroups;
    private OnMyGroupListItemClickListener mOnMyGroupListItemClickListener;

    public MyGroupListAdapter(Context context, List<GetGroupListResponse> groups, OnMyGroupListItemClickListener listener) {
        mContext = context;
        mGroups = groups;
        mOnMyGroupListItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(mGroups);
    }

    @Override
    public GetGroupListResponse getItem(int i) {
        // Returns null for an empty list so that bindData can skip the row. A non-empty list is
        // indexed directly, so i must stay below getCount.
        return CollectionUtils.isEmpty(mGroups) ? null : mGroups.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with a group when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyGroupsViewHolder myGroupsViewHolder;
        // A null convertView means there is no recycled row: inflate one and cache its children in
        // a new holder. Otherwise reuse the holder stored in the tag.
        if (view == null) {
            myGroupsViewHolder = new MyGroupsViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_group_layout, viewGroup, false);
            myGroupsViewHolder.mRlGroup = view.findViewById(R.id.rl_group);
            myGroupsViewHolder.mRivHeaderPhoto = view.findViewById(R.id.riv_head_photo);
            myGroupsViewHolder.mTvName = view.findViewById(R.id.tv_name);
            view.setTag(myGroupsViewHolder);
        } else {
            myGroupsViewHolder = (MyGroupsViewHolder) view.getTag();
        }

        myGroupsViewHolder.bindData(i);
        return view;
    }

    final class MyGroupsViewHolder {
        private RelativeLayout mRlGroup;
        private RoundedImageView mRivHeaderPhoto;
        private TextView mTvName;

        void bindData(int i) {
            final GetGroupListResponse group = getItem(i);
            // With no item, a recycled row keeps whatever it last showed.
            if (group == null) {
                return;
            }
            String imagePath = group.getGroupAvatar();
            // Groups without an avatar path get the bundled quma_icon drawable in place of an
            // avatar.
            if (TextUtils.isEmpty(imagePath)) {
                Glide.with(mContext).load(R.drawable.quma_icon).into(mRivHeaderPhoto);
            } else {
                Glide.with(mContext).load(imagePath).into(mRivHeaderPhoto);
            }
            mTvName.setText(group.getGroupName());
            // The listener goes on the inner row layout rather than the list item. It captures the
            // group bound now, so a recycled row reports the group it currently shows.
            mRlGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMyGroupListItemClickListener == null) {
                        return;
                    }
                    mOnMyGroupListItemClickListener.onItemClick(group);
                }
            });
        }
    }

    public interface OnMyGroupListItemClickListener {
        void onItemClick(GetGroupListResponse groupResponseInfo);
    }
}
