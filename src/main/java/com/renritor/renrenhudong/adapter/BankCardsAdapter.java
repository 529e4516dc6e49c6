/*
 * Renders saved bank cards in a CardStackView through the library's StackAdapter. onCreateView
 * builds an ItemViewHolder holding the OnDelete callback, and bindView hands each bean to that
 * holder's onBind. onBind fills name, type, masked number, logo and background, and wires the
 * delete icon to return the bean. Animation state changes can collapse the card's content area.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.BankListBean;
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;

public class BankCardsAdapter extends StackAdapter<BankListBean.MsgBean> {
    private OnDelete onDelete;

    /**
     * The cast holds because onCreateView is the only factory here and always returns an
     * ItemViewHolder.
     */
    @Override
    public void bindView(BankListBean.MsgBean data, int position, CardStackView.ViewHolder holder) {
        ((ItemViewHolder) holder).onBind(data, position);
    }

    public BankCardsAdapter(Context context, OnDelete onDelete) {
        super(context);
        this.onDelete = onDelete;
    }

    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_bank_card, parent, false);
        // Every holder receives the same OnDelete, so deletes from any card reach one listener.
        return new ItemViewHolder(view, onDelete);
    }

    static class ItemViewHolder extends CardStackView.ViewHolder {

        private View mLayout;
        private View mContainerContent;
        private TextView mTextTitle;
        private ImageView ivDelete;
        private ImageView iv;
        private TextView tvBankName;
        private TextView tvBankType;
        private TextView tvBankNum;
        private ImageView ivBG;
        private OnDelete onDelete;

        public ItemViewHolder(View view, OnDelete onDelete) {
            super(view);
            this.onDelete = onDelete;
            mLayout = view.findViewById(R.id.frame_list_card_item);
            mContainerContent = view.findViewById(R.id.container_list_content);

            ivDelete = view.findViewById(R.id.ivDelete);
            iv = view.findViewById(R.id.iv);
            tvBankName = view.findViewById(R.id.tvBankName);
            tvBankType = view.findViewById(R.id.tvBankType);
            tvBankNum = view.findViewById(R.id.tvBankNum);
            ivBG = view.findViewById(R.id.ivBG);
        }

        /**
         * Shows the content container when expanded and hides it otherwise.
         */
        @Override
        public void onItemExpand(boolean b) {
            mContainerContent.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        public void onBind(final BankListBean.MsgBean data, int position) {
            tvBankName.setText(data.getBankname());
            // Only the value from getPan is shown, after three fixed groups of asterisks.
            tvBankNum.setText("**** **** **** " + data.getPan());
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.icon_bank_default);
            options.error(R.mipmap.icon_bank_default);

            // Icon and background use separate options, so each falls back to its own default
            // image while loading or on failure.
            RequestOptions backgroundOptions = new RequestOptions();
            backgroundOptions.placeholder(R.mipmap.bg_bank_default);
            backgroundOptions.error(R.mipmap.bg_bank_default);

            Glide.with(getContext()).load(data.getIcon_url()).apply(options).into(iv);
            Glide.with(getContext()).load(data.getBackground_url()).apply(backgroundOptions).into(ivBG);
            // Type is credit card for classify 1 and savings card for every other value.
            if (data.getClassify() == 1) {
                tvBankType.setText("信用卡");
            } else {
                tvBankType.setText("储蓄卡");
            }
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDelete != null) {
                        // The whole bean is passed back, so the listener decides what to remove;
                        // nothing is removed here.
                        onDelete.onDelete(data);
                    }
                }
            });
        }

        @Override
        protected void onAnimationStateChange(int state, boolean maxAnimation) {
            super.onAnimationStateChange(state, maxAnimation);
            // Content is collapsed when state is 0 with maxAnimation, or when state is 1 without
            // it. Other combinations leave it unchanged after the library's own handling in super.
            if (state == 0 && maxAnimation) {
                onItemExpand(false);
            }
            if (state == 1 && !maxAnimation) {
                onItemExpand(false);
            }
        }
    }

    public interface OnDelete {
        void onDelete(BankListBean.MsgBean msg);
    }
}
