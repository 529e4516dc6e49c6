/*
 * Backs the mall search result list. addList appends a page or replaces the backing list, and
 * getView reuses rows, fetching their children through the tag-cached ViewHolder map. Each row
 * marks the first three positions with a ranking badge and shows a voucher tag when the item has
 * coupon ids. It fills in the image, name, prices and sales count, and opens MallDetailsAty with
 * the item id on tap.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.SearchGoodsModel;
import com.renritor.renrenhudong.web.MallDetailsAty;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城搜索
 *
 */
public class SearchGoodsAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts empty so getCount works before data arrives; getCount reads its size without a null
     * check, so the list must stay non-null.
     */
    private List<SearchGoodsModel> list = new ArrayList<SearchGoodsModel>();

    public SearchGoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * With isAdd true the page is appended; otherwise the passed list becomes the backing list.
     * The ListView updates only after the caller calls notifyDataSetChanged.
     */
    public void addList(List<SearchGoodsModel> list, boolean isAdd) {
        if (isAdd)this.list.addAll(list);
        else this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_searchgoods, viewGroup, false);
        }

        LinearLayout ll_all = ViewHolder.get(view, R.id.ll_all);
        ImageView iv = ViewHolder.get(view, R.id.iv);
        TextView tv_name = ViewHolder.get(view, R.id.name);
        TextView tv_red = ViewHolder.get(view, R.id.red);
        TextView tv_content = ViewHolder.get(view, R.id.content);
        TextView tv_price = ViewHolder.get(view, R.id.price);
        TextView tv_yiqi = ViewHolder.get(view, R.id.yiqi);
        TextView tv_yishou = ViewHolder.get(view, R.id.yishou);
        LinearLayout ll_top = ViewHolder.get(view, R.id.ll_top);
        TextView tv_top = ViewHolder.get(view, R.id.tv_top);
        TextView tv_num = ViewHolder.get(view, R.id.tv_num);
        RelativeLayout rl_quan = ViewHolder.get(view, R.id.rl_quan);

        final SearchGoodsModel searchGoodsModel = list.get(position);

        // Positions 0, 1 and 2 hide tv_top and show the ll_top badge with TOP1 to TOP3; any later
        // position shows tv_top and hides the badge. Both branches set both views, so a recycled
        // row never keeps the badge of its former position.
        if (position == 0) {
            tv_top.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            tv_num.setText("TOP1");
        } else if (position == 1) {
            tv_top.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            tv_num.setText("TOP2");
        } else if (position == 2) {
            tv_top.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            tv_num.setText("TOP3");
        } else {
            tv_top.setVisibility(View.VISIBLE);
            ll_top.setVisibility(View.GONE);
        }

        // The voucher marker shows only when coupon_ids is non-null and not empty.
        if(searchGoodsModel.getCoupon_ids() != null && !searchGoodsModel.getCoupon_ids().equals("")){
            rl_quan.setVisibility(View.VISIBLE);
        }else{
            rl_quan.setVisibility(View.GONE);
        }

        Glide.with(context).load(searchGoodsModel.getAdvert_pic()).into(iv);
        tv_name.setText(searchGoodsModel.getName());
        // For example, an origin price of 99 reads "[价值99元]", worth 99 yuan.
        tv_red.setText("[价值" + searchGoodsModel.getOrigin_price() + "元]");
        tv_content.setText(searchGoodsModel.getBrief());
        tv_price.setText(searchGoodsModel.getVip_price());
        // Combines the cash part and the 趣豆 part; values 10 and 200 read "¥10+200趣豆".
        tv_yiqi.setText("¥" + searchGoodsModel.getKb_current_price() +
                "+" +
                searchGoodsModel.getKb_price() + "趣豆");
        tv_yishou.setText("已售" + searchGoodsModel.getTotal_sales() + "件");

        // A tap opens the item detail screen with the item id and isAd set to "no".
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MallDetailsAty.class);
                intent.putExtra("id", searchGoodsModel.getId());
                intent.putExtra("isAd","no");
                context.startActivity(intent);
            }
        });


        return view;

    }

    /**
     * Same SparseArray cache as in the other list adapters: child views are kept in the row's tag,
     * keyed by id.
     */
    private static class ViewHolder {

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
