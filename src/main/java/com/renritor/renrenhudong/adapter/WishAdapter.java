/*
 * Fills a wish wall list, where each row shows an avatar, a user name, a like count, a like star,
 * a time, bracketed supplier name plus content rendered from HTML, an address with distance, and
 * up to six thumbnails. Tapping the star posts a like or unlike to the laud endpoint. Only
 * onSuccess changes the model's laud_status, records the new count in laudNums and, if the row
 * still shows the same model, updates the star and count. The list and laudNums are shared by all
 * rows and outlive any single bind. The star's tag is how callbacks tell whether a recycled row
 * has moved on to another item.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.text.Html;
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
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.bean.WishModel;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.DisplayUtils;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.UserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 许愿墙
 */

public class WishAdapter extends BaseAdapter{

    /**
     * Append mode adds to whatever list is held, and replace mode swaps in the caller's list
     * object.
     */
    private List<WishModel> list = new ArrayList<>();
    private Context context;
    private UserInfoBean userInfoBean;
    // Count after a like or unlike, per item, so a rebound row shows it instead of laud_num.
    private Map<WishModel, String> laudNums = new HashMap<>();
    public WishAdapter(Context context) {
        this.context = context;
        // Reads a stored user object from shared preferences under these keys and casts it to
        // UserInfoBean.
        userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(context, "FUN_CODE", "userInfo");
    }
    /**
     *
     * @param list 数据
     * @param b 是否添加list，true添加，false不添加
     */
    public void addList(List<WishModel> list, boolean b) {
        // laudNums is not cleared on replace, so counts already recorded for WishModel keys stay
        // in effect.
        if (b) this.list.addAll(list);
        else this.list = list;
    }
    @Override
    public int getCount() {
        return list==null? 0 :list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_wish, parent, false);
        }


        // Both arrays are rebuilt on every bind, and only this position's slot is filled. The
        // click callbacks below capture them, so the count after a like or unlike is kept here
        // and in laudNums, not in the model.
        final String[] meidianzan =new String[list.size()];
        final String[] yidianzan =new String[list.size()];
        for (int i=0;i<list.size();i++){
            meidianzan[i]="";
            yidianzan[i] = "";
        }
        ImageView riv_head = ViewHolder.get(view, R.id.riv_head);
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        final TextView tv_dianzanNum = ViewHolder.get(view, R.id.tv_dianzanNum);
        final ImageView iv_star = ViewHolder.get(view, R.id.iv_star);
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);
        TextView tv_content = ViewHolder.get(view, R.id.tv_content);
        TextView tv_weizhi = ViewHolder.get(view, R.id.tv_weizhi);

        LinearLayout ll_part = ViewHolder.get(view, R.id.ll_part);
        LinearLayout ll_all= ViewHolder.get(view, R.id.ll_all);

        final WishModel wishModel = list.get(position);
        Glide.with(context).load(wishModel.getImg_path())
                .into(riv_head);
        tv_name.setText(wishModel.getUser_name());
        // If a like or unlike has succeeded for this model, its recorded count wins over the
        // server's laud_num.
        String laudNum = laudNums.containsKey(wishModel) ? laudNums.get(wishModel) : wishModel.getLaud_num();
        tv_dianzanNum.setText(laudNum);
        // Marks which model this row shows now. The callbacks compare it by reference, so a
        // response that arrives after the row was recycled for another item updates only the model
        // and laudNums, not the views.
        iv_star.setTag(wishModel);

        // Both start at the current count. For example, with laud_num "5", a like shows 6 and
        // stores 6 in yidianzan, and a later unlike reads that 6 and shows 5.
        meidianzan[position]=laudNum;
        yidianzan[position]=laudNum;

        // laud_status "0" shows the empty star and "1" the filled one. Any other value leaves
        // whatever background a recycled row already had.
        if (wishModel.getLaud_status().equals("0")){
            iv_star.setBackgroundDrawable(context.getResources().getDrawable(
                    R.mipmap.meidianzan));
        }else if (wishModel.getLaud_status().equals("1")){
            iv_star.setBackgroundDrawable(context.getResources().getDrawable(
                    R.mipmap.yidianzan));
        }

        tv_time.setText(wishModel.getCreate_time());
        String startHtml = "<font color='#3370CC' size='14'>" +
                "[" + wishModel.getSupplier_name() + "]" +
                "</font>";
        String endHtml = "<font color='#333333' size='14'>" +
                wishModel.getContent() +
                "</font>";
        String html = startHtml + endHtml;
        // Html.fromHtml parses both parts, so the colored spans come from the font tags.
        tv_content.setText(Html.fromHtml(html));
        // A non-numeric juli makes Float.valueOf throw. The value is divided by 1000 and rounded
        // to one decimal. For example, "1234" gives 12.34, which rounds to 12 and then shows as
        // 1.2.
        Float juli = Float.valueOf(wishModel.getJuli());
        String address = wishModel.getAddress();
        double v = juli / 100.0;
        long round = Math.round(v);
        double km = round / 10.0;

        tv_weizhi.setText(address + "| 距您" + km + "km");

        // A null or empty image list hides both containers.
        if (wishModel.getImg_arr() != null && wishModel.getImg_arr().size() > 0) {
            ll_part.setVisibility(View.VISIBLE);
            ll_all.setVisibility(View.VISIBLE);
            // With more than six images, only the first six become thumbnails, followed by an
            // ellipsis icon.
            if (wishModel.getImg_arr().size() > 6) {
                // The row may be recycled, so old thumbnails are removed first, or they would pile
                // up on every bind.
                ll_part.removeAllViews();
                for (int i = 0; i < 6; i++) {
                    ImageView iv = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DisplayUtils.dip2px(context, 40), DisplayUtils.dip2px(context, 40));

                    iv.setLayoutParams(params);
                    Glide.with(context).load(wishModel.getImg_arr().get(i)).into(iv);
                    // A 10dp spacer follows each 40dp thumbnail.
                    View v1_ll = new View(context);
                    LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(
                            DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 10));
                    v1_ll.setLayoutParams(params_ll);
                    ll_part.addView(iv);
                    ll_part.addView(v1_ll);

                }
                ImageView iv = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(context, 20), DisplayUtils.dip2px(context, 10));

                iv.setLayoutParams(params);
                Glide.with(context).load(R.mipmap.shenglue).into(iv);
                // These padding values are raw pixels, not dp.
                iv.setPadding(10, 0, 10, 0);
                iv.setScaleType(ImageView.ScaleType.CENTER);
                // This gravity is set only in this branch and is never reset, so a recycled row
                // keeps it when it later shows six or fewer images.
                ll_part.setGravity(0x13);
                ll_part.addView(iv);


            } else {
                // Cleared for the same reason as the branch above, since the row may still hold
                // thumbnails from an earlier item.
                ll_part.removeAllViews();

                for (int i = 0; i < wishModel.getImg_arr().size(); i++) {
                    ImageView iv = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DisplayUtils.dip2px(context, 40), DisplayUtils.dip2px(context, 40));

                    iv.setLayoutParams(params);
                    Glide.with(context).load(wishModel.getImg_arr().get(i)).into(iv);
                    View v1_ll = new View(context);
                    LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(
                            DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 10));
                    v1_ll.setLayoutParams(params_ll);
                    ll_part.addView(iv);
                    ll_part.addView(v1_ll);

                }


            }
        } else {
            ll_part.setVisibility(View.GONE);
            ll_all.setVisibility(View.GONE);

        }

        // The listener is replaced on each bind. It checks laud_status at click time, so the
        // request type follows the last successful change.
        iv_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status changes only in onSuccess, so a second tap before the response arrives
                // sends the same request again.
                if (wishModel.getLaud_status().equals("0")){//未点赞
                    BaseOkHttpClient.newBuilder()
                            .tag(this)
                            .addParam("user_id", UserUtil.getUserId())
                            .addParam("Id", wishModel.getId())
                            .addParam("status", "1")
                            .post().url(UrlConfig.POST_URL+"index.php/appindex/laud.html")
                            .build().enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object response) {
                            wishModel.setLaud_status("1");
                            // Integer.valueOf throws if the stored count is not an integer string.
                            int i = Integer.valueOf(meidianzan[position]);
                            i++;
                            yidianzan[position]=String.valueOf(i);
                            laudNums.put(wishModel, yidianzan[position]);
                            // The views are only touched if the star still belongs to this model.
                            if (iv_star.getTag() == wishModel) {
                                iv_star.setBackgroundDrawable(context.getResources().getDrawable(
                                        R.mipmap.yidianzan));
                                tv_dianzanNum.setText(""+i);
                            }
                        }

                        // On failure or error nothing changes, so the star and count stay as they
                        // were.
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onError(int code) {

                        }
                    });

                }else if (wishModel.getLaud_status().equals("1")){//已点赞

                    // Sends status "0" to remove the like. It is the mirror of the branch above.
                    BaseOkHttpClient.newBuilder()
                            .tag(this)
                            .addParam("user_id", UserUtil.getUserId())
                            .addParam("Id", wishModel.getId())
                            .addParam("status", "0")
                            .post().url(UrlConfig.POST_URL+"index.php/appindex/laud.html")
                            .build().enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object response) {
                            wishModel.setLaud_status("0");
                            // Starts from the count the last like stored in yidianzan, or from the
                            // bind-time count if no like happened since the bind.
                            int i = Integer.valueOf(yidianzan[position]);
                            i--;
                            meidianzan[position]=String.valueOf(i);
                            laudNums.put(wishModel, meidianzan[position]);
                            if (iv_star.getTag() == wishModel) {
                                iv_star.setBackgroundDrawable(context.getResources().getDrawable(
                                        R.mipmap.meidianzan));
                                tv_dianzanNum.setText(""+i);
                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onError(int code) {

                        }
                    });
                }
            }
        });

        return view;
    }
    /**
     * Caches child views in a SparseArray kept in the row's tag. Each id uses findViewById once
     * per row. The star uses its own tag, not the row's, so the two do not clash.
     */
    private static class ViewHolder {

        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) { childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
