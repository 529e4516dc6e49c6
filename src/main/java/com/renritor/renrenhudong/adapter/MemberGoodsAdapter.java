/*
 * Binds a list of SearchGoodsModel goods into ranked ListView rows. addList either replaces or
 * extends the backing list, and getView inflates or reuses an item_membergoods row, fills its
 * image and texts, and marks the first three positions as TOP1 to TOP3. Child views come from the
 * tag-cached ViewHolder, so a recycled row skips findViewById. Tapping a row opens MallDetailsAty
 * for that goods id.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.SearchGoodsModel;
import com.renritor.renrenhudong.web.MallDetailsAty;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */

public class MemberGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before the first addList; a non-load-more call swaps in
     * the caller's own list object.
     */
    private List<SearchGoodsModel> list = new ArrayList<>();

    public MemberGoodsAdapter(Context context) {
        this.context = context;
    }

    /*
        数据列表
     */
    public void addList(List<SearchGoodsModel> list, boolean isLoadMore) {
        // Load-more appends after the current rows; otherwise the caller's list becomes the
        // backing list. No notifyDataSetChanged call is made here, so a redraw depends on the
        // caller.
        if (isLoadMore) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_membergoods, viewGroup, false);
        }
        LinearLayout ll_all = ViewHolder.get(view, R.id.ll_all);
        ImageView iv_pic = ViewHolder.get(view, R.id.iv);    //图片
        TextView tv_name = ViewHolder.get(view, R.id.name); //商品名
        TextView tv_red = ViewHolder.get(view, R.id.red);  //价值
        TextView tv_content = ViewHolder.get(view, R.id.content); //描述
        TextView tv_price = ViewHolder.get(view, R.id.price);   //会员价
        TextView tv_yiqi = ViewHolder.get(view, R.id.yiqi);     //趣豆价
        TextView tv_yishou = ViewHolder.get(view, R.id.yishou);  //已售
        LinearLayout ll_top = ViewHolder.get(view, R.id.ll_top);
        TextView tv_top = ViewHolder.get(view, R.id.tv_top);
        TextView tv_num = ViewHolder.get(view, R.id.tv_num);

        final SearchGoodsModel searchGoodsModel = list.get(position);

        // Every branch sets both ll_top and tv_top because a recycled row may come from another
        // rank; e.g. a row first shown at position 0 and reused at position 5 must hide ll_top
        // again.
        if (position == 0 ){
            tv_top.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            tv_num.setText("TOP1");
        } else if (position == 1){
            tv_top.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            tv_num.setText("TOP2");
        }else if (position == 2 ){
            tv_top.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            tv_num.setText("TOP3");
        }else {
            tv_top.setVisibility(View.VISIBLE);
            ll_top.setVisibility(View.GONE);
        }

        Glide.with(context).load(searchGoodsModel.getAdvert_pic()).into(iv_pic);
        tv_name.setText(searchGoodsModel.getName());
        tv_red.setText("[价值"+searchGoodsModel.getOrigin_price()+"元]");
        tv_content.setText(searchGoodsModel.getBrief());
        tv_price.setText(searchGoodsModel.getVip_price());
        // Builds the combined price; e.g. current price 9.9 and bean price 100 give "¥9.9+100趣豆".
        tv_yiqi.setText("¥"+searchGoodsModel.getKb_current_price()+"+"+searchGoodsModel.getKb_price()+"趣豆");
        tv_yishou.setText("已售"+searchGoodsModel.getTotal_sales()+"件");

        // The listener is replaced on each bind and captures this position's model, so a recycled
        // row opens the goods it now shows; "isAd" is always sent as "no" from this list.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MallDetailsAty.class);
                intent.putExtra("id",searchGoodsModel.getId());
                intent.putExtra("isAd","no");
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * ViewHolder
     */
    private static class ViewHolder {
        /**
         * Keeps a SparseArray of child views keyed by id in the row's tag; the first lookup of an
         * id calls findViewById and stores the result, and later binds of the same recycled row
         * read it from the array.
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
