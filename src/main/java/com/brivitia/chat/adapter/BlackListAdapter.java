/*
 * Shows blocked users in a RecyclerView, one row per entry with its portrait and name, and
 * forwards taps to a listener. The list passed to the constructor is held as given and read by
 * position on each bind. Each row and its remove control report the entry bound to that row
 * through the listener's two callbacks. getBlackList returns that same list, so the caller can
 * change it and then notify the adapter.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivitia.chat.R;
import com.brivitia.chat.model.response.BlackListListResponse;
import com.brivitia.commonlibrary.util.CollectionUtils;

import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.BlackListViewHolder> {

    private Context mContext;

    /**
     * Held as passed in, not copied, so changes made through getBlackList appear on the next bind
     * once the adapter is notified.
     */
    private List<BlackListListResponse> mBlackList;
    /**
     * May be null; both click handlers check it and then do nothing.
     */
    private OnBlackListItemClickListener mOnBlackListItemClickListener;

    public BlackListAdapter(List<BlackListListResponse> blackList, Context context, OnBlackListItemClickListener onBlackListItemClickListener) {
        mBlackList = blackList;
        mContext = context;
        mOnBlackListItemClickListener = onBlackListItemClickListener;
    }

    public List<BlackListListResponse> getBlackList() {
        return mBlackList;
    }

    @NonNull
    @Override
    public BlackListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return new BlackListViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_black_list_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BlackListAdapter.BlackListViewHolder blackListViewHolder, int position) {
        blackListViewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(mBlackList);
    }

    class BlackListViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIvPhoto;
        final TextView mTvName;
        final LinearLayout mLlRemove;

        private BlackListViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.riv_head_photo);
            mTvName = itemView.findViewById(R.id.tv_name);
            mLlRemove = itemView.findViewById(R.id.ll_remove);
        }

        private void bindData(int position) {
            // The position is within range because getItemCount reports the size of this same
            // list.
            BlackListListResponse listResponse = mBlackList.get(position);

            String imagePath = listResponse.getPortrait();
            // A null or empty portrait path falls back to the bundled default photo, so a recycled
            // row does not keep the previous user's picture.
            if (TextUtils.isEmpty(imagePath)) {
                Glide.with(mContext).load(R.drawable.icon_default_user_photo).into(mIvPhoto);
            } else {
                Glide.with(mContext).load(imagePath).into(mIvPhoto);
            }

            mTvName.setText(listResponse.getName());

            // The listeners capture this row's entry at bind time. Rebinding a recycled holder
            // replaces them, so a tap reports the entry currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnBlackListItemClickListener == null) {
                        return;
                    }
                    mOnBlackListItemClickListener.onItemClick(listResponse);
                }
            });

            mLlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnBlackListItemClickListener == null) {
                        return;
                    }
                    mOnBlackListItemClickListener.onRemoveUser(listResponse);
                }
            });

        }
    }

    public interface OnBlackListItemClickListener {
        void onItemClick(BlackListListResponse response);
        void onRemoveUser(BlackListListResponse response);
    }
}
