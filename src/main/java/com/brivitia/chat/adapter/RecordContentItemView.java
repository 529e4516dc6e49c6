/*
 * Binds one friend-request record row in a multi-type list: the portrait or a default image, the
 * name, the remark, and either the ignore and confirm buttons or a coloured status label. A status
 * of 1 shows the buttons. Statuses 2 to 5 hide the button group and show a label. Tapping ignore
 * or confirm writes the new status into the bean, updates the views at once, and then reports the
 * record id with 5 or 3 to the listener. Because the bean holds the new status, rebinding the row
 * later shows the label instead of the buttons.
 */
package com.brivitia.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitia.chat.R;
import com.brivitia.chat.model.response.GetFriendRecordResponse;
import com.wenld.multitypeadapter.base.MultiItemView;
import com.wenld.multitypeadapter.base.ViewHolder;

/**
 * 朋友申请记录内容item
 */

public class RecordContentItemView extends MultiItemView<GetFriendRecordResponse.RecordsBean> {

    /**
     * Public because this value also goes to the listener when a request is confirmed, while the
     * other codes stay private.
     */
    public final static int TYPE_ADDED = 3;

    /**
     * These codes are compared with the status field of each record.
     */
    private final static int TYPE_WAITING = 1;
    private final static int TYPE_REFUSE = 2;
    private final static int TYPE_TIME_END = 4;
    private final static int TYPE_IGNORE = 5;

    private Context mContext;
    private OnRecordContentClickListener mOnRecordContentClickListener;

    public RecordContentItemView(Context context, OnRecordContentClickListener onRecordContentClickListener) {
        this.mContext = context;
        mOnRecordContentClickListener = onRecordContentClickListener;
    }

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.item_record_content_layout;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final GetFriendRecordResponse.RecordsBean item,
                                 int position) {

        RoundedImageView roundedImageView = holder.getView(R.id.iv_header_photo);
        if (TextUtils.isEmpty(item.getPortrait())) {
            Glide.with(mContext).load(R.drawable.icon_default_user_photo).into(roundedImageView);
        } else {
            Glide.with(mContext).load(item.getPortrait()).into(roundedImageView);
        }
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_describe, item.getRemark());

        final LinearLayout llStatus = holder.getView(R.id.ll_status);
        final TextView tvFriendStatus = holder.getView(R.id.tv_friend_status);

        // Both buttons are made visible again for a waiting record, because a recycled view may
        // have had them hidden by an earlier tap.
        int status = item.getStatus();
        if (status == TYPE_WAITING) {
            llStatus.setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_ignore).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_add_or_confirm).setVisibility(View.VISIBLE);
            tvFriendStatus.setVisibility(View.GONE);
        } else {
            llStatus.setVisibility(View.GONE);
            tvFriendStatus.setVisibility(View.VISIBLE);
            // Refused records show their label in their own colour, and added, expired and ignored
            // records share the light grey text colour.
            if (status == TYPE_REFUSE) {
                tvFriendStatus.setText(R.string.label_refuse);
                tvFriendStatus.setTextColor(mContext.getResources().getColor(R.color.refuse_text_color));
            } else if (status == TYPE_ADDED) {
                tvFriendStatus.setText(R.string.label_added);
                tvFriendStatus.setTextColor(mContext.getResources().getColor(R.color.gray_text_light));
            } else if (status == TYPE_TIME_END) {
                tvFriendStatus.setText(R.string.label_time_end);
                tvFriendStatus.setTextColor(mContext.getResources().getColor(R.color.gray_text_light));
            } else if (status == TYPE_IGNORE) {
                tvFriendStatus.setText(R.string.label_ignored);
                tvFriendStatus.setTextColor(mContext.getResources().getColor(R.color.gray_text_light));
            }
        }

        final TextView finalIgnore = holder.getView(R.id.tv_ignore);
        final TextView finalAddOrConfirm = holder.getView(R.id.tv_add_or_confirm);


        // The status is set on the bean before the views change, so a later rebind matches what
        // the user now sees. The listener receives 5.
        finalIgnore.setOnClickListener(v -> {
            //回显
            item.setStatus(TYPE_IGNORE);
            finalIgnore.setVisibility(View.GONE);
            finalAddOrConfirm.setVisibility(View.GONE);
            tvFriendStatus.setVisibility(View.VISIBLE);
            tvFriendStatus.setText(R.string.label_ignored);
            tvFriendStatus.setTextColor(mContext.getResources().getColor(R.color.gray_text_light));

            if (mOnRecordContentClickListener == null) {
                return;
            }

            mOnRecordContentClickListener.clickOperateFriend(item.getRecordId(), TYPE_IGNORE);
        });

        // Confirming marks the bean as added (3) and shows the same label an added record gets,
        // then reports 3 to the listener.
        finalAddOrConfirm.setOnClickListener(v -> {
            //回显
            item.setStatus(TYPE_ADDED);
            finalIgnore.setVisibility(View.GONE);
            finalAddOrConfirm.setVisibility(View.GONE);
            tvFriendStatus.setVisibility(View.VISIBLE);
            tvFriendStatus.setText(R.string.label_added);
            tvFriendStatus.setTextColor(mContext.getResources().getColor(R.color.gray_text_light));

            if (mOnRecordContentClickListener == null) {
                return;
            }

            mOnRecordContentClickListener.clickOperateFriend(item.getRecordId(), TYPE_ADDED);
        });
        // Each record decides with its own flag whether the divider under it is drawn.
        holder.getView(R.id.view_line).setVisibility(item.isShowLine() ? View.VISIBLE : View.GONE);
    }

    /**
     * confirm carries the status the user chose: 3 for confirm or 5 for ignore.
     */
    public interface OnRecordContentClickListener {

        void clickOperateFriend(long recordId, int confirm);
    }
}
