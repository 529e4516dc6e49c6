/*
 * Lists saved bank cards for payment in a RecyclerView, followed by one footer row. Card rows show
 * bank name with card type, masked number, icon and a checkbox that mirrors each bean's selected
 * flag. Tapping a card makes it the only selected bean and rebinds every row. Tapping the footer
 * goes to OnListener.onFooterClick.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.BankListBean;

import java.util.ArrayList;

public class BankCardPayAdapter extends RecyclerView.Adapter<BankCardPayAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<BankListBean.MsgBean> list;
    private OnListener onListener;

    public BankCardPayAdapter(Context context, ArrayList<BankListBean.MsgBean> list, OnListener onListener) {
        this.context = context;
        this.list = list;
        this.onListener = onListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // View type 0 is a card row and any other type gets the footer layout. getItemViewType
        // returns 1 only for the footer.
        if (i == 0) {

            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_fast_back_pay, viewGroup, false));
        } else {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_fast_back_pay_footer, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        // The footer row has no bean behind it, so it only gets a click listener.
        if (getItemViewType(i) == 1) {
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onListener != null) {
                        onListener.onFooterClick();
                    }
                }
            });
        } else {
            final BankListBean.MsgBean temp = list.get(i);
            myViewHolder.cb.setChecked(temp.isSelected());
            // A classify value of 1 appends "信用卡"; any other value appends "储蓄卡".
            myViewHolder.tvBankName.setText(temp.getBankname() + (temp.getClassify() == 1 ? "信用卡" : "储蓄卡"));
            myViewHolder.tvBankNum.setText("（" + temp.getPan() + "）");
            RequestOptions options = new RequestOptions();
            // The default bank icon shows while the image loads and again if loading fails.
            options.placeholder(R.mipmap.icon_bank_default);
            options.error(R.mipmap.icon_bank_default);

            Glide.with(context).load(temp.getIcon_url()).apply(options).into(myViewHolder.iv);
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Single selection is kept in the beans themselves: every bean is cleared,
                    // then the tapped one is set. notifyDataSetChanged redraws all the checkboxes
                    // from those flags.
                    for (BankListBean.MsgBean msgBean : list) {
                        msgBean.setSelected(false);
                    }
                    temp.setSelected(true);
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnListener {
        void onFooterClick();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits just past the last card. With two cards, positions 0 and 1 are cards and
        // position 2 is the footer.
        if (position == list.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows the footer alone.
        return list.size() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tvBankName;
        private TextView tvBankNum;
        private TextView tvType;
        private CheckBox cb;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvBankName = itemView.findViewById(R.id.tvBankName);
            tvBankNum = itemView.findViewById(R.id.tvBankNum);
            tvType = itemView.findViewById(R.id.tvType);
            cb = itemView.findViewById(R.id.cb);
        }
    }

}
