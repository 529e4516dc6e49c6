/*
 * RecyclerView adapter for refund applications, where each item from item_refunds shows the ask
 * time formatted by TimeUtil, an icon and text chosen by refund type, and a status label. The
 * detail button opens RefundDetailActivity with the id and a flag derived from the type. The
 * cancel button shows only for status 0. It asks for confirmation in an AlertDialog, then passes
 * the item to the OnRepeal callback supplied by the owner. The list is kept by reference from the
 * constructor, so the owner edits it and notifies the adapter itself.
 */
package com.renritor.renrenhudong.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.RefundDetailActivity;
import com.renritor.renrenhudong.bean.RefundListsBean;
import com.renritor.renrenhudong.util.TimeUtil;

import java.util.ArrayList;

/**
 * 退款
 */
public class RefundAdapter extends RecyclerView.Adapter<RefundAdapter.MyViewHolder> {

    /**
     * An Activity is held because the confirmation AlertDialog is built on it and the detail
     * screen is started from it.
     */
    private Activity context;
    /**
     * Can be null; the positive button checks it before calling, so a confirm with no listener
     * just closes the dialog.
     */
    private OnRepeal onRepeal;
    private ArrayList<RefundListsBean.RefundBean> list;

    public RefundAdapter(Activity context, ArrayList<RefundListsBean.RefundBean> list,
                         OnRepeal onRepeal) {
        this.context = context;
        this.list = list;
        this.onRepeal = onRepeal;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_refunds,parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final RefundListsBean.RefundBean bean = list.get(position);
        holder.tvTime.setText(TimeUtil.longToStr(bean.getAsk_time(),"yyyy/MM/dd HH:mm:ss"));
        // Types 1 to 5 each set both the icon and the text. Any other type matches no case and
        // keeps whatever this recycled holder showed before.
        switch (bean.getType()){
            case 1://礼包
                holder.ivType.setImageResource(R.mipmap.icon_refund_libao);
                holder.tvContent.setText("发起礼包退款申请");
                break;
            case 2://黑金会员
                holder.ivType.setImageResource(R.mipmap.icon_refund_vip);
                holder.tvContent.setText("发起黑金会员退款申请");
                break;
            case 3://会员券
                holder.ivType.setImageResource(R.mipmap.icon_refund_member);
                holder.tvContent.setText("发起会员券退款申请");
                break;
            case 4://余额充值
                holder.ivType.setImageResource(R.mipmap.icon_refund_banlence);
                holder.tvContent.setText("发起余额充值退款申请");
                break;
            case 5://激活码
                // Type 5 reuses the 礼包 icon with its own text.
                holder.ivType.setImageResource(R.mipmap.icon_refund_libao);
                holder.tvContent.setText("发起激活码退款申请");
                break;

        }

        // Only status 0 makes the cancel button visible. Statuses 1, 2 and 9 all read 受理中, and
        // statuses 3, 5 and 8 all read 受理完成. Each case sets visibility explicitly because holders
        // are recycled. An unlisted status keeps the label and button state from the previous
        // bind.
        switch (bean.getStatus()){
            case 0:
                holder.tvState.setText("待受理");
                holder.btnepeal.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.tvState.setText("受理中");
                holder.btnepeal.setVisibility(View.GONE);
                break;
            case 2:
                holder.tvState.setText("受理中");
                holder.btnepeal.setVisibility(View.GONE);
                break;
            case 3:
                holder.tvState.setText("受理完成");
                holder.btnepeal.setVisibility(View.GONE);
                break;
            case 4:
                holder.tvState.setText("已撤销");
                holder.btnepeal.setVisibility(View.GONE);
                break;
            case 5:
                holder.tvState.setText("受理完成");
                holder.btnepeal.setVisibility(View.GONE);
                break;
            case 6:
                holder.tvState.setText("已驳回");
                holder.btnepeal.setVisibility(View.GONE);
                break;
            case 7:
                holder.tvState.setText("打款失败");
                holder.btnepeal.setVisibility(View.GONE);
                break;
            case 8:
                holder.tvState.setText("受理完成");
                holder.btnepeal.setVisibility(View.GONE);
                break;
            case 9:
                holder.tvState.setText("受理中");
                holder.btnepeal.setVisibility(View.GONE);
                break;
        }

        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,RefundDetailActivity.class);
                intent.putExtra("id",bean.getId());
                // Type 5 sends flag "2", and every other type sends "1"; for example, type 3 gives
                // "1".
                if (bean.getType() != 5) {
                    intent.putExtra("flag", "1");
                }else {
                    intent.putExtra("flag", "2");
                }
                context.startActivity(intent);
            }
        });


        holder.btnepeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The negative button has an empty handler, so tapping it only dismisses the
                // dialog and nothing is cancelled.
                builder.setTitle("确认撤销")
                        .setMessage("确认撤销该条申请？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The bean captured at bind time goes to the callback only after the user
                        // confirms.
                        if (onRepeal!=null){
                            onRepeal.onRepeal(bean);
                        }
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // No null check here, so the constructor must be given a non-null list.
        return list.size();
    }

    /**
     * Looks up its child views once in the constructor, so onBindViewHolder only sets content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView ivType;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvState;
        private TextView btnepeal;
        private TextView btnDetail;

        MyViewHolder(View view){
            super(view);
            ivType = view.findViewById(R.id.ivType);
            tvTime = view.findViewById(R.id.tvTime);
            tvContent = view.findViewById(R.id.tvContent);
            tvState = view.findViewById(R.id.tvState);
            // The field named btnepeal holds the view with id btnRepeal.
            btnepeal = view.findViewById(R.id.btnRepeal);
            btnDetail = view.findViewById(R.id.btnDetail);
        }
    }

    /**
     * Implemented by the adapter's owner. It is called once per confirmed cancel with the tapped
     * item, and it does the cancellation and any list refresh.
     */
    public interface OnRepeal {
        void onRepeal(RefundListsBean.RefundBean bean);
    }
}
