/*
 * Feeds a ListView with assistance posts built from AssistanceModel. addList either appends a page
 * or replaces the whole list, and does not call notifyDataSetChanged itself. getView reuses or
 * inflates the row and looks up child views through a per-row SparseArray cache. It then fills
 * avatar, name, like count and icon, a coloured two-part content string, and address with
 * distance. Last comes a strip of up to six thumbnails plus an ellipsis icon.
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
import com.renritor.renrenhudong.bean.AssistanceModel;
import com.renritor.renrenhudong.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class AssistanceAdapter extends BaseAdapter {

    private List<AssistanceModel> list = new ArrayList<>();

    private Context context;

    public AssistanceAdapter(Context context) {
        this.context = context;
    }

    /**
     * With isMore true the page is appended to the current list. Otherwise the adapter adopts
     * tempList itself, so later appends change the caller's list too.
     */
    public void addList(List<AssistanceModel> tempList, boolean isMore) {
        if (isMore) {
            list.addAll(tempList);
        } else {
            list = tempList;
        }
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing convertView is inflated. A recycled row keeps its views and the
        // SparseArray cache stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wish, parent, false);
        }

        ImageView riv_head = ViewHolder.get(convertView, R.id.riv_head);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_dianzanNum = ViewHolder.get(convertView, R.id.tv_dianzanNum);
        ImageView iv_star = ViewHolder.get(convertView, R.id.iv_star);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        TextView tv_weizhi = ViewHolder.get(convertView, R.id.tv_weizhi);
        LinearLayout ll_part = ViewHolder.get(convertView, R.id.ll_part);
        LinearLayout ll_all = ViewHolder.get(convertView, R.id.ll_all);

        AssistanceModel model = list.get(position);
        Glide.with(context).load(model.getImg_path()).into(riv_head);
        tv_name.setText(model.getUser_name());
        tv_dianzanNum.setText(model.getLaud_num());

        // Status "0" shows the not-liked icon and "1" the liked icon. Any other value leaves
        // whatever background the recycled row already had.
        if (model.getLaud_status().equals("0")) {//未点赞
            iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.meidianzan));
        } else if (model.getLaud_status().equals("1")) {
            iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.yidianzan));
        }
        tv_time.setText(model.getCreate_time());
        // Html.fromHtml renders the supplier name in brackets in one colour, followed by the
        // content in another.
        tv_content.setText(Html.fromHtml("<font color='#3370CC' size='14'>" + "[" + model.getSupplier_name() + "]</font>" + "<font color='#333333' size='14'>" + model.getContent() + "</font>"));

        Float juli = Float.valueOf(model.getJuli());
        String weizhi = model.getAddress();

        // Rounds to tenths of the displayed km unit. For example, juli 1234 gives 12.34, which
        // rounds to 12, and 12 / 10 gives "1.2km". juli 50 gives 0.5, which rounds to 1, so the
        // label reads "0.1km".
        double re1 = Math.round(juli.doubleValue() / 100.0);
        tv_weizhi.setText(weizhi + "| 距您" + ((re1 / 10) + "km"));

        // A null or empty image list hides both the strip and its container, so no stale
        // thumbnails from a reused row stay visible.
        if (model.getImg_arr() != null && model.getImg_arr().size() > 0) {
            ll_part.setVisibility(View.VISIBLE);
            ll_all.setVisibility(View.VISIBLE);
            // With more than six images, only the first six are drawn. For example, eight images
            // give six thumbnails, six spacers and one ellipsis icon, 13 children in total.
            if (model.getImg_arr().size() > 6) {
                //大于6个
                ll_part.removeAllViews();
                for (int i = 0; i < 6; i++) {
                    ImageView imageView = new ImageView(context);
                    // Each thumbnail is 40dp square, followed by a 10dp spacer.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 40), DisplayUtils.dip2px(context, 40)));
                    Glide.with(context).load(model.getImg_arr().get(i)).into(imageView);
                    View tempView = new View(context);
                    tempView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 10)));
                    ll_part.addView(imageView);
                    ll_part.addView(tempView);
                }
                ImageView imageView = new ImageView(context);
                // The ellipsis icon is 20dp wide and 10dp high, with its image centred and
                // left/right padding of 10 pixels.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 20), DisplayUtils.dip2px(context, 10)));
                Glide.with(context).load(R.mipmap.shenglue).into(imageView);
                imageView.setPadding(10, 0, 10, 0);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                ll_part.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                ll_part.addView(imageView);
            } else {
                ll_part.removeAllViews();
                // Six or fewer images are all drawn, each followed by a spacer, with no ellipsis
                // icon.
                for (int i = 0; i < model.getImg_arr().size(); i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 40), DisplayUtils.dip2px(context, 40)));
                    Glide.with(context).load(model.getImg_arr().get(i)).into(imageView);
                    View tempView = new View(context);
                    tempView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 10)));
                    ll_part.addView(imageView);
                    ll_part.addView(tempView);
                }
            }
        } else {
            ll_part.setVisibility(View.GONE);
            ll_all.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class ViewHolder {
        /**
         * Caches child views by id in a SparseArray kept in the row's tag. The first lookup of an
         * id calls findViewById and later ones return the cached view. This relies on nothing else
         * using the row's tag.
         */
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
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
