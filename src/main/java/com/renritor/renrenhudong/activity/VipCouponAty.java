/*
 * Shows the VIP coupons tied to one order. initView reads order_id from the Intent and posts it
 * with the current user id to the coupon endpoint; the response fills the supplier name and a list
 * of coupon codes with images. Only entries flagged if_exist "1" are copied into the list handed
 * to VipCouponListAdapter, and when is_exist is not "1" an empty-state text replaces the list. The
 * parsed response stays in the bean field so a title tap can open XiangQingAty with the order's
 * deal_ids. The activity registers with EventBus in onCreate and finishes itself when a PayEvent
 * with status 1 arrives.
 */
package com.renritor.renrenhudong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.bean.VipCouponBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.web.XiangQingAty;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @描述 Vip优惠券VipCouponAty
 */
public class VipCouponAty extends BaseAty {

    private LinearLayout head_left;
    private TextView tv_name;
    private ListView listView;
    private RelativeLayout rl_title;
    private TextView tv_empty;
    private UserInfoBean userInfoBean;
    /**
     * Last parsed response; it is null until a request parses, and onClick uses that null to
     * ignore title taps made before data arrives.
     */
    private VipCouponBean bean;
    private String order_id;//订单id
    /**
     * Holds the most recently created instance until it is destroyed. It is assigned at the end of onCreate.
     */
    public static VipCouponAty aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // Registered before super.onCreate and released in onDestroy; each register must be
        // matched by that unregister or the bus keeps delivering to a dead screen.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_vipcoupon);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
        aty = this;
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        rl_title = V.f(this, R.id.rl_title);
        tv_name = V.f(this, R.id.tv_name);
        listView = V.f(this, R.id.listView);
        tv_empty = V.f(this, R.id.tv_empty);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        rl_title.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            order_id = getIntent().getStringExtra("order_id");
        }
        // order_id stays null when the launching Intent has no such extra.
        Log.e("order_id", "order_id>>" + order_id);
        userInfoBean = UserUtil.getUser();
        // showLoading is paired with dismissLoading in each of the three callback paths of
        // vipCouponList.
        showLoading();
        vipCouponList(UserUtil.getUserId(), order_id);
    }

    /**
     * VIP优惠券list
     *
     * @param user_id
     * @param order_id
     */
    private void vipCouponList(String user_id, String order_id) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("order_id", order_id)
                .post().url(UrlConfig.POST_URL + "index.php/Appuserorder/coup_info")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        Log.e("vipCouponList", result.toString());
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), VipCouponBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        if (bean == null) {
                            return;
                        }
                        // The supplier name is set before the is_exist check, so it shows whether
                        // or not coupons exist.
                        tv_name.setText(bean.deal_order_info.supplier_name);
                        if (bean.is_exist.equals("1")) {
                            listView.setVisibility(View.VISIBLE);
                            tv_empty.setVisibility(View.GONE);
                            //自定义一个新的list
                            List<VipCouponBean.VipCouponList> couponList = new ArrayList<>();
                            // Copies only verify_code and img_path from entries whose if_exist is
                            // "1". For example, three entries flagged "1", "0" and "1" give a
                            // two-row list in their original order.
                            for (int i = 0; i < bean.verify_code.size(); i++) {
                                if (bean.verify_code.get(i).if_exist.equals("1")) {
                                    VipCouponBean.VipCouponList vipCouponList = new VipCouponBean.VipCouponList();
                                    vipCouponList.verify_code = bean.verify_code.get(i).verify_code;
                                    vipCouponList.img_path = bean.verify_code.get(i).img_path;
                                    couponList.add(vipCouponList);
                                }
                            }
                            // A new adapter is built for each response instead of updating an
                            // existing one.
                            VipCouponListAdapter adapter = new VipCouponListAdapter(mContext, couponList);
                            listView.setAdapter(adapter);
                        } else {
                            listView.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int statusCode) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Adapts the filtered coupon list to item_vipcoupon rows, each showing the code text and its
     * image loaded through Glide.
     */
    private class VipCouponListAdapter extends BaseAdapter {
        private Context context;
        private List<VipCouponBean.VipCouponList> list;

        public VipCouponListAdapter(Context context, List<VipCouponBean.VipCouponList> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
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
            ViewHolder viewHolder = null;
            // Inflates a row only when no recycled view is offered, and stores the looked-up
            // children in a ViewHolder tag so recycled rows skip the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_vipcoupon, parent, false);
                viewHolder.ll_all = convertView.findViewById(R.id.ll_all);
                viewHolder.number = convertView.findViewById(R.id.number);
                viewHolder.iv = convertView.findViewById(R.id.iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            VipCouponBean.VipCouponList bean = list.get(position);
            viewHolder.number.setText(bean.verify_code);
            // Loading into the recycled ImageView replaces any image from the row's previous
            // position.
            Glide.with(context).load(bean.img_path).into(viewHolder.iv);
            return convertView;
        }

        private class ViewHolder {
            private LinearLayout ll_all;
            private TextView number;
            private ImageView iv;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.rl_title:
                if (bean == null) {
                    break;
                }
                Intent intent = new Intent(mContext, XiangQingAty.class);
                // deal_ids comes from the same response that filled the title.
                intent.putExtra("id", bean.deal_order_info.deal_ids);
                startActivity(intent);
                break;
        }
    }

    /**
     * 接收event
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(PayEvent event) {
        // Only status 1 closes this screen; other statuses are ignored.
        switch (event.getStatus()) {
            case 1:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears the static reference only if it still points to this instance, so a newer
        // instance already stored in aty is kept.
        if (aty == this) {
            aty = null;
        }
        super.onDestroy();
    }
}
