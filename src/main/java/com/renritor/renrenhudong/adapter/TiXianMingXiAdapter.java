/*
 * Backs a ListView of record rows. Each row shows a bank image loaded with Glide, a name, the
 * amount prefixed with a minus sign, a balance line and a time. A frozen tag and a rejection block
 * are shown or hidden by the record's flags. Rows come in through addList, and nothing here calls
 * notifyDataSetChanged, so the caller must refresh the list itself. getView reuses recycled rows
 * and finds children through the nested ViewHolder cache kept in each row's tag. Tapping a row
 * opens TiXianDetailsAty with the record's Id, and the edit label on a rejected record opens
 * AcountInfoAty.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.TiXianDetailsAty;
import com.renritor.renrenhudong.bean.TiXianMingXiModel;
import com.renritor.renrenhudong.web.AcountInfoAty;

import java.util.ArrayList;
import java.util.List;

public class TiXianMingXiAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before any data arrives. addList may later replace it with
     * the caller's own list, or with null.
     */
    private List<TiXianMingXiModel> list = new ArrayList<>();
    private Context context;

    public TiXianMingXiAdapter(Context context) {
        this.context = context;
    }

    /**
     * With isAppend true the new items are added to the end of the current list. Otherwise the
     * caller's list object becomes the backing list, so later appends also change that caller's
     * list. Null with isAppend false leaves getCount at 0, while null with isAppend true throws
     * from addAll.
     */
    public void addList(List<TiXianMingXiModel> list, boolean isAppend) {
        if (isAppend) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        // A null itemView means no recycled row is available, so a new row is inflated without
        // being attached to the parent. Otherwise the old row and its cached children are reused.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_xixianmingxi, viewGroup, false);
        }

        RelativeLayout rl_all = ViewHolder.get(itemView, R.id.rl_all);
        ImageView iv_bank = ViewHolder.get(itemView, R.id.iv_bank);
        TextView tv_content = ViewHolder.get(itemView, R.id.tv_content);
        TextView tv_money = ViewHolder.get(itemView, R.id.tv_money);
        TextView tv_yue = ViewHolder.get(itemView, R.id.tv_yue);
        TextView tv_time = ViewHolder.get(itemView, R.id.tv_time);
        TextView tv_dongjie = ViewHolder.get(itemView, R.id.tv_dongjie);
        TextView tv_bohui = ViewHolder.get(itemView, R.id.tv_bohui);
        TextView tv_edit = ViewHolder.get(itemView, R.id.tv_edit);

        final TiXianMingXiModel model = list.get(i);
        Glide.with(context).load(model.getBank_images()).into(iv_bank);
        tv_content.setText(model.getPayment_name());
        tv_money.setText("-" + model.getMoney());
        tv_yue.setText("余额：" + model.getAccount_money());
        tv_time.setText(model.getCreate_time());

        // The listener is set on every bind, so a recycled row opens the record it now shows
        // rather than the one from its earlier bind.
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TiXianDetailsAty.class);
                intent.putExtra("Id",model.getId());
                context.startActivity(intent);
            }
        });

        // Both branches set visibility because a recycled row keeps whatever the previous record
        // left. Only the exact string "1" shows the tag, and null falls to GONE.
        if ("1".equals(model.getIs_frozen())) {
            tv_dongjie.setVisibility(View.VISIBLE);
        } else {
            tv_dongjie.setVisibility(View.GONE);
        }

        // Status "3" shows the reason text and the edit label together. Any other status,
        // including null, hides both, so a recycled row does not keep a stale reason.
        if ("3".equals(model.getStatus())) {
            tv_bohui.setVisibility(View.VISIBLE);
            tv_bohui.setText("已驳回 理由：" + model.getFail_str());
            tv_edit.setVisibility(View.VISIBLE);
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AcountInfoAty.class);
                    context.startActivity(intent);
                }
            });
        } else {
            tv_bohui.setVisibility(View.GONE);
            tv_edit.setVisibility(View.GONE);
        }

        return itemView;
    }

    private static class ViewHolder {
        /**
         * The first lookup of an id on a row calls findViewById and stores the result in a
         * SparseArray kept as the row's tag. Later calls for that id return the cached view. The
         * tag is cast to SparseArray, so the row's tag must not be used for anything else.
         */
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

}
