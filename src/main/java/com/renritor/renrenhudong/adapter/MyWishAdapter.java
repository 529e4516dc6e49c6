/*
 * Renders wish posts from MyWishModel in a ListView: avatar, name, like count and like icon, time,
 * a supplier-tagged HTML content line, address with distance in km, and a strip of image
 * thumbnails. Each bind rebuilds the thumbnail strip inside ll_part. It shows at most six images,
 * followed by an ellipsis icon when more exist, and hides the strip when there are none. Row
 * children are found through the tag-cached ViewHolder.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.MyWishModel;
import com.renritor.renrenhudong.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的心愿
 */
public class MyWishAdapter extends BaseAdapter {
    private Context context;
    private List<MyWishModel> list = new ArrayList<>();

    public MyWishAdapter(Context context) {
        this.context = context;
    }

    /*
        添加数据
 */
    public void addList(List<MyWishModel> data, boolean isLoadMore) {
        // Load-more appends; otherwise the passed list object is kept as is. getCount reports 0
        // for a null list.
        if (isLoadMore){
            this.list.addAll(data);
        }else {
            this.list = data;
        }
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_wish, viewGroup, false);
        }

        ImageView riv_head = ViewHolder.get(view, R.id.riv_head);           //用户头像
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);             //用户名
        TextView tv_dianzanNum = ViewHolder.get(view, R.id.tv_dianzanNum); //点赞数量
        ImageView iv_star = ViewHolder.get(view, R.id.iv_star);           //点赞状态
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);           //时间
        TextView tv_content = ViewHolder.get(view, R.id.tv_content);    //内容
        TextView tv_weizhi = ViewHolder.get(view, R.id.tv_weizhi);     //位置
        LinearLayout ll_part = ViewHolder.get(view, R.id.ll_part);  //图片部分
        LinearLayout ll_all = ViewHolder.get(view, R.id.ll_all);

        MyWishModel myWishModel = list.get(position);

        Glide.with(context).load(myWishModel.getImg_path()).into(riv_head);

        tv_name.setText(myWishModel.getUser_name());
        tv_dianzanNum.setText(myWishModel.getLaud_num());
        // Only "0" and "1" change the icon; any other status leaves the background from the row's
        // previous use.
        if (myWishModel.getLaud_status().equals("0")){
            iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.meidianzan));
        }else if (myWishModel.getLaud_status().equals("1")){
            iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.yidianzan));
        }

        tv_time.setText(myWishModel.getCreate_time());

        String htmlName = "[" +myWishModel.getSupplier_name() +"]";
        // The supplier name in square brackets is drawn in blue, then the content in dark grey;
        // e.g. supplier A and content B render as "[A]B".
        tv_content.setText(Html.fromHtml("<font color='#3370CC' size='14'>"+htmlName+"</font>"+"<font color='#333333' size='14'>"+
                myWishModel.getContent()+"</font>"));

        Float juli = Float.valueOf(myWishModel.getJuli());

        String address = myWishModel.getAddress();
        // juli is treated as metres and rounded to one decimal km: 1234 gives 1234/100.0 = 12.34,
        // which rounds to 12, and 12/10.0 = 1.2, shown as "…| 距您1.2km".
        tv_weizhi.setText(address+ "| 距您" + Math.round(juli/100.0)/10.0+"km");


        // A null or empty image list hides both containers; otherwise both are shown again, since
        // a reused row may have had them hidden.
        if (myWishModel.getImg_arr()!=null && myWishModel.getImg_arr().size()>0) {
            ll_part.setVisibility(View.VISIBLE);
            ll_all.setVisibility(View.VISIBLE);
            // Above six images only the first six are drawn, each a 40dp square followed by a 10dp
            // spacer, then an ellipsis icon; e.g. eight images give 6 thumbnails, 6 spacers and 1
            // icon, 13 children in all.
            if (myWishModel.getImg_arr().size() > 6) {
                // Cleared first because the row may be recycled with the previous item's
                // thumbnails still attached.
                ll_part.removeAllViews();
                for (int i = 0; i < 6; i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            (DisplayUtils.dip2px(context,40),DisplayUtils.dip2px(context,40));
                    imageView.setLayoutParams(params);
                    Glide.with(context).load(myWishModel.getImg_arr().get(i)).into(imageView);

                    View viewer = new View(context);
                    viewer.setLayoutParams(new LinearLayout.LayoutParams
                            (DisplayUtils.dip2px(context,10),DisplayUtils.dip2px(context,10)));
                    ll_part.addView(imageView );
                    ll_part.addView(viewer );

                }

                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams
                        (DisplayUtils.dip2px(context,20),DisplayUtils.dip2px(context,10));
                imageView.setLayoutParams(params);

                Glide.with(context).load(R.mipmap.shenglue).into(imageView);


                // The padding is in raw pixels, while the icon's 20dp by 10dp size goes through
                // dip2px.
                imageView.setPadding(10,0,10,0);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                ll_part.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);

                ll_part.addView(imageView);
            } else {
                // With six or fewer images, every image gets a 40dp thumbnail and a 10dp spacer,
                // so the strip always ends with a spacer.
                ll_part.removeAllViews();
                for (int i = 0; i < myWishModel.getImg_arr().size(); i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            (DisplayUtils.dip2px(context,40),DisplayUtils.dip2px(context,40));
                    imageView.setLayoutParams(params);

                    Glide.with(context).load(myWishModel.getImg_arr().get(i)).into(imageView);

                    View viewer = new View(context);
                    viewer.setLayoutParams(new LinearLayout.LayoutParams
                            (DisplayUtils.dip2px(context,10),DisplayUtils.dip2px(context,10)));
                    ll_part.addView(imageView );
                    ll_part.addView(viewer );
                }
            }
        } else {
            ll_part.setVisibility(View.GONE);
            ll_all.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 等效ListView ViewHolder
     */
    private static class ViewHolder {
        /**
         * Stores a SparseArray of child views in the row's tag so each id is looked up with
         * findViewById only once per inflated row.
         */
        @SuppressWarnings("unchecked")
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
