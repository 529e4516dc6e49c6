/*
 * Shows a user's shopping cart as two lists: items that can still be bought, and items the server
 * marks as no longer in effect. It also keeps a running member-price total and original-price
 * total for the selected buyable items. Loading posts the user id, splits the returned items by
 * their effect flag, selects every buyable item and rebuilds both totals from zero. After that,
 * row taps, select-all and the plus and minus buttons change the selection flags, the shared
 * totals and the per-row quantity array in place, without reloading. Deleting always goes through
 * deleteCart, which reloads the whole cart on success. Checkout posts the selected ids and opens
 * the settlement screen with the parsed reply, and a PayEvent with status 1 closes this screen.
 */
package com.renritor.renrenhudong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.CommoditySettlementBean;
import com.renritor.renrenhudong.bean.ShoppingCartBean;
import com.renritor.renrenhudong.bean.ShoppingCartModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.web.MallDetailsAty;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * onClick in this class is the click listener for the header buttons, select-all, clear and
 * settlement views, because initListener registers this activity on each of them; the inner
 * adapter reads and writes the fields below directly.
 */
public class ShoppingCartAty extends BaseAty {
    private LinearLayout head_left;
    private TextView head_right;
    private ListView listView;
    private ListView lostView;
    private CheckBox ck_all;
    private TextView tv_price1;
    private TextView tv_show_price;
    private TextView tv_settlement;
    private UserInfoBean userInfoBean;
    private ShoppingCartAdapter adapter;
    private ShoppingCartAdapter lostAdapter;
    /**
     * Running sum of vip_price times number over the selected buyable items; for example, selected
     * rows (9.90 × 2) and (5 × 1) give 24.80. It is rebuilt from zero on load and select-all, but
     * row taps and quantity changes adjust it incrementally, so any new path that changes
     * selection or quantity must adjust it as well.
     */
    private float totalVipPrice = 0;//详情总价
    /**
     * Same running sum as totalVipPrice but using unit_price, and updated on exactly the same
     * paths so the two totals stay in step.
     */
    private float totalOriginPrice = 0;//详情总价
    /**
     * Created in onCreate with the pattern 0.00, which always prints two decimals: 12.5 becomes
     * 12.50 and 3 becomes 3.00.
     */
    private DecimalFormat df;
    /**
     * Pending quantity for each buyable row, indexed by adapter position. It is reallocated at the
     * size of cartModelList on each non-empty load, refilled from the model whenever a row is
     * bound, raised or lowered by the plus and minus buttons before their request, and reset from
     * the model's number when a request does not succeed.
     */
    private int[] num;
    /**
     * These lists are replaced with new ones in initView. The adapters keep references to
     * those exact instances, so refresh them with clear and add, not by reassigning.
     */
    private List<ShoppingCartModel> cartModelList;
    /**
     * Items whose is_effect is 0; they are shown read-only in lostView and can only be deleted,
     * either one at a time or all at once through tvClear.
     */
    private List<ShoppingCartModel> lostCartLsit;

    /**
     * Assigned the newest instance in onCreate.
     */
    public static ShoppingCartAty aty;
    private TextView tvClear;
    private RelativeLayout rlLost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // Registration lets onEventMainThread receive PayEvent and is matched by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_shoppingcart);
        // White status bar with dark status-bar icons.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
        aty = this;
        df = new DecimalFormat("0.00");


    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_right = V.f(this, R.id.head_right);
        listView = V.f(this, R.id.listView);
        lostView = V.f(this, R.id.lostView);
        ck_all = V.f(this, R.id.ck_all);
        tv_price1 = V.f(this, R.id.tv_price1);
        tvClear = V.f(this, R.id.tvClear);
        tv_show_price = V.f(this, R.id.tv_show_price);
        tv_settlement = V.f(this, R.id.tv_settlement);
        rlLost = V.f(this, R.id.rlLost);
    }

    @Override
    protected void initListener() {
        // All five views share onClick below, which branches on the view id.
        head_left.setOnClickListener(this);
        head_right.setOnClickListener(this);
        ck_all.setOnClickListener(this);
        tv_settlement.setOnClickListener(this);
        tvClear.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
        cartModelList = new ArrayList<>();
        lostCartLsit = new ArrayList<>();
        // The third argument marks the adapter for the no-longer-in-effect list; that adapter
        // hides the selection and quantity controls and ignores selection taps.
        adapter = new ShoppingCartAdapter(mContext, cartModelList, false);
        lostAdapter = new ShoppingCartAdapter(mContext, lostCartLsit, true);
        listView.setAdapter(adapter);
        lostView.setAdapter(lostAdapter);
        // Every outcome of the request below, including parse failure, a non-200 code, network
        // failure and onError, calls dismissLoading, so the indicator shown here is always closed.
        showLoading();
        shoppingCartList(UserUtil.getUserId());
    }

    /**
     * 请求接口
     */
    private void shoppingCartList(String userId) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", userId)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appmall/shopping_car")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        ShoppingCartBean bean = null;
                        try {
                            // Any parsing exception is swallowed, so bean stays null and the null
                            // branch below handles it.
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), ShoppingCartBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A response that can't be parsed leaves the lists with their previous
                        // contents.
                        if (bean == null) {
                            dismissLoading();
                            ToastUtil.warning("数据错误");
                            return;
                        }
                        //200：信息请求成功

                        if (bean.getCode().equals("200")) {
                            dismissLoading();

                            listView.removeAllViewsInLayout();
                            // Both lists are emptied before refilling so a reload after a delete
                            // does not keep or duplicate earlier items; the empty-cart branch
                            // below relies on this to show nothing.
                            cartModelList.clear();
                            lostCartLsit.clear();
                            if (bean.getDeal_cart() != null && bean.getDeal_cart().size() > 0) {
                                for (ShoppingCartModel model : bean.getDeal_cart()) {
                                    // Any is_effect value other than 0 counts as buyable.
                                    if (model.getIs_effect() == 0) {//0：已失效
                                        lostCartLsit.add(model);
                                    } else {
                                        cartModelList.add(model);
                                    }
                                }


                                if (lostCartLsit.size() > 0) {
                                    lostView.setVisibility(View.VISIBLE);
                                    rlLost.setVisibility(View.VISIBLE);

                                } else {
                                    lostView.setVisibility(View.GONE);
                                    rlLost.setVisibility(View.GONE);
                                }

                                // Every reload selects all buyable items and checks ck_all,
                                // dropping whatever the user had selected before, so the totals
                                // are rebuilt from zero instead of adjusted.
                                ck_all.setChecked(true);
                                totalVipPrice = 0;
                                totalOriginPrice = 0;
                                // num is resized to the new buyable count before
                                // notifyDataSetChanged, because getView writes num[position] for
                                // each buyable row it binds.
                                num = new int[cartModelList.size()];
                                for (int i = 0; i < cartModelList.size(); i++) {
                                    cartModelList.get(i).setSelect(true);
                                    // Prices and quantities arrive as strings and are parsed here;
                                    // for example, vip_price 12.50 with number 3 adds 37.5. A
                                    // non-numeric value throws NumberFormatException, which
                                    // nothing here catches.
                                    totalVipPrice += Float.valueOf(cartModelList.get(i).getVip_price()) * Float.valueOf(cartModelList.get(i).getNumber());
                                    totalOriginPrice += Float.valueOf(cartModelList.get(i).getUnit_price()) * Float.valueOf(cartModelList.get(i).getNumber());
                                }
                                tv_price1.setText("¥ " + df.format(totalVipPrice));
                                tv_show_price.setText("¥ " + df.format(totalOriginPrice));
                                adapter.notifyDataSetChanged();
                                lostAdapter.notifyDataSetChanged();
                                //解决listview显示不全
                                setListViewHeightBasedOnChildren(listView);
                                setListViewHeightBasedOnChildren(lostView);
                            } else {
                                // Reached when the server returns no items; the lists were already
                                // cleared above, so both adapters show nothing and the totals are
                                // reset to 0.00.
                                totalVipPrice = 0;
                                totalOriginPrice = 0;
                                num = new int[0];
                                ck_all.setChecked(false);
                                lostView.setVisibility(View.GONE);
                                rlLost.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                lostAdapter.notifyDataSetChanged();
                                tv_price1.setText("¥ " + "0.00");
                                tv_show_price.setText("¥ " + "0.00");

                            }
                        } else {
                            // A non-200 code leaves both lists and the totals as they were.
                            dismissLoading();
                            ToastUtil.warning("加载失败");
                        }

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("加载失败");
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                        Log.e("code", "" + code);

                    }

                });
    }

    /**
     * cartId is either a single id or several ids joined by commas. On code 200 the cart is
     * reloaded through shoppingCartList, which reselects every remaining item and rebuilds both
     * totals, so no local list or total needs adjusting here.
     */
    private void deleteCart(String userId, String cartId) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", userId)
                .addParam("id", cartId)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appmall/del_cart")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        BaseBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            ToastUtil.warning("数据错误");
                            return;
                        }
                        // A non-200 reply shows the server's message and skips the reload; a
                        // network failure is silent.
                        if (bean.getCode() != 200) {
                            ToastUtil.warning("" + bean.getMsg());
                            return;
                        }

                        ToastUtil.success("删除成功");
                        shoppingCartList(UserUtil.getUserId());

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onError(int code) {
                        Log.e("code", "" + code);

                    }

                });
    }


    /**
     * Sizes a ListView to fit all its rows so that none are cut off when it sits inside a
     * scrolling parent. The height is the sum of each row's measured height plus one divider
     * between each pair of rows; for example, 3 rows of 200 px with 2 px dividers give 600 + 2 × 2
     * = 604 px. Any exception is swallowed, and the height is then left unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        try {
            ListAdapter listAdapter = listView.getAdapter();

            if (listAdapter == null) {
                return;
            }

            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                // Passing a null convertView inflates a fresh row for each item; for the buyable
                // adapter this also writes num for that position.
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
                // natural height.
                listItem.measure(0, 0); // 计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // Shared by the delete and clear cases, which both build a comma-joined id list in it.
        String cartId = "";
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;

            // Deletes every selected buyable item in one request. For example, selected ids 7 and
            // 12 build "7,12," and trimming the last comma gives "7,12". When nothing is selected
            // the string stays empty and no request is sent.
            case R.id.head_right:
                //详情

                if (cartModelList != null) {
                    for (int i = 0; i < cartModelList.size(); i++) {
                        if (cartModelList.get(i).isSelect()) {//被选中为true
                            cartId += cartModelList.get(i).getId() + ",";
                        }
                    }
                    if (!TextUtils.isEmpty(cartId)) {
                        //去掉最后一个,
                        cartId = cartId.substring(0, cartId.length() - 1);
                        Log.e("cartId", cartId);
                        //删除
                        deleteCart(UserUtil.getUserId(), cartId);
                    }
                }
                break;
            // Deletes all no-longer-in-effect items, ignoring selection, since those rows cannot
            // be selected.
            case R.id.tvClear:
                //失效
                for (int i = 0; i < lostCartLsit.size(); i++) {
                    cartId += lostCartLsit.get(i).getId() + ",";
                }
                if (!TextUtils.isEmpty(cartId)) {
                    //去掉最后一个,
                    cartId = cartId.substring(0, cartId.length() - 1);
                    Log.e("cartId", cartId);
                    //删除
                    deleteCart(UserUtil.getUserId(), cartId);
                }

                break;
            // A CheckBox toggles its own checked state before its click listener runs, so
            // isChecked below already holds the new state. With an empty buyable list nothing
            // changes except the checkbox itself.
            case R.id.ck_all://全选

                if (cartModelList != null && cartModelList.size() > 0) {
                    if (ck_all.isChecked()) {
                        // The totals are rebuilt from zero rather than adjusted, so rows that were
                        // already selected are not counted twice.
                        totalVipPrice = 0;
                        totalOriginPrice = 0;
                        for (int i = 0; i < cartModelList.size(); i++) {
                            cartModelList.get(i).setSelect(true);
                            totalVipPrice += Float.valueOf(cartModelList.get(i).getVip_price()) * Float.valueOf(cartModelList.get(i).getNumber());
                            totalOriginPrice += Float.valueOf(cartModelList.get(i).getUnit_price()) * Float.valueOf(cartModelList.get(i).getNumber());
                        }
                        tv_price1.setText("¥ " + df.format(totalVipPrice));
                        tv_show_price.setText("¥ " + df.format(totalOriginPrice));
                        adapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < cartModelList.size(); i++) {
                            cartModelList.get(i).setSelect(false);
                        }
                        // Every row is deselected, so both totals are exactly zero.
                        totalVipPrice = 0;
                        totalOriginPrice = 0;
                        tv_price1.setText("¥ " + df.format(totalVipPrice));
                        tv_show_price.setText("¥ " + df.format(totalOriginPrice));

                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            // Builds the selected ids the same way as the delete case, but the request is sent
            // even when cart_Id is empty.
            case R.id.tv_settlement:

                String cart_Id = "";
                //详情
                for (int i = 0; i < cartModelList.size(); i++) {
                    if (cartModelList.get(i).isSelect()) {//被选中为true
                        cart_Id += cartModelList.get(i).getId() + ",";
                    }
                }

                if (!TextUtils.isEmpty(cart_Id)) {
                    //去掉最后一个,
                    cart_Id = cart_Id.substring(0, cart_Id.length() - 1);
                    Log.e("cart_Id", cart_Id);
                }

                // The anonymous callback can only capture effectively final locals, and cart_Id is
                // reassigned above, so a final copy is needed for the intent extra.
                final String finalCart_Id = cart_Id;
                BaseOkHttpClient.newBuilder()
                        .tag(this)
                        .addParam("user_id", UserUtil.getUserId())
                        .addParam("id", cart_Id)
                        .post()
                        .url(UrlConfig.POST_URL + "index.php/Appmall/buy_submit")
                        .build()
                        .enqueue(new BaseCallBack() {
                            @Override
                            public void onSuccess(Object response) {
                                CommoditySettlementBean bean = null;
                                try {
                                    bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), CommoditySettlementBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A reply that cannot be parsed is ignored without a message.
                                if (bean == null) {
                                    return;
                                }
                                //200：信息请求成功
                                if (bean.getCode().equals("200")) {//信息请求成功
                                    dismissLoading();
                                    Intent intent = new Intent(mContext, CommoditySettlementAty.class);
                                    intent.putExtra("id", finalCart_Id);
                                    // Passing the parsed bean as an extra requires
                                    // CommoditySettlementBean to be Serializable or Parcelable.
                                    intent.putExtra("bean", bean);
                                    startActivity(intent);


                                } else {
                                    ToastUtil.error("" + bean.getMsg());
                                }

                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                dismissLoading();
                            }

                            @Override
                            public void onError(int code) {
                                dismissLoading();
                            }
                        });
                break;
        }
    }


    /**
     * Inner, non-static adapter, so it reads and writes the activity's totals, num, ck_all, df and
     * price views, and calls deleteCart. isLost switches between the buyable-row behaviour and the
     * read-only, delete-only behaviour.
     */
    private class ShoppingCartAdapter extends BaseAdapter {
        private boolean isLost = false;

        private List<ShoppingCartModel> list;

        private Context context;

        public ShoppingCartAdapter(Context context, List<ShoppingCartModel> list, boolean isLost) {
            this.context = context;
            this.list = list;

            this.isLost = isLost;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position; nothing here uses stable ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Rows are recycled, so everything below must set each visibility and listener
            // explicitly; otherwise a reused row would keep the previous row's state.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shoppingcart, parent, false);
                holder.rl_left = convertView.findViewById(R.id.rl_left);
                holder.quanquan = convertView.findViewById(R.id.quanquan);
                holder.iv = convertView.findViewById(R.id.iv);
                holder.name = convertView.findViewById(R.id.name);
                holder.yuanjia = convertView.findViewById(R.id.yuanjia);
                holder.heijinjia = convertView.findViewById(R.id.heijinjia);
                holder.add = convertView.findViewById(R.id.add);
                holder.howmany = convertView.findViewById(R.id.howmany);
                holder.reduce = convertView.findViewById(R.id.reduce);
                holder.tvLostDetelete = convertView.findViewById(R.id.tvLostDetelete);
                holder.tv_stock = convertView.findViewById(R.id.tv_stock);
                holder.llNumControl = convertView.findViewById(R.id.llNumControl);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Lost rows show only the delete button, with the selector and quantity controls
            // hidden.
            if (isLost) {//失效
                holder.tvLostDetelete.setVisibility(View.VISIBLE);
                holder.quanquan.setVisibility(View.GONE);
                holder.llNumControl.setVisibility(View.GONE);


            } else {
                holder.tvLostDetelete.setVisibility(View.GONE);
                holder.quanquan.setVisibility(View.VISIBLE);
                holder.llNumControl.setVisibility(View.VISIBLE);
                // Binding copies the model's number into num, so after any redraw num[position]
                // matches the quantity last stored in the model, which the buttons below change
                // only after a successful request.
                num[position] = Integer.valueOf(list.get(position).getNumber());

            }


            // The icon follows the model's select flag; on lost rows it is hidden anyway.
            if (list.get(position).isSelect()) {
                holder.quanquan.setBackground(getResources().getDrawable(R.mipmap.quanzhong));
            } else {
                holder.quanquan.setBackground(getResources().getDrawable(R.mipmap.meiquanzhong));
            }
            Glide.with(context).load(list.get(position).getAdvert_pic()).into(holder.iv);
            holder.name.setText(list.get(position).getName());
            holder.yuanjia.setText("¥ " + list.get(position).getUnit_price());
            holder.heijinjia.setText("¥ " + list.get(position).getVip_price());
            holder.howmany.setText(list.get(position).getNumber());
            holder.tv_stock.setVisibility(View.VISIBLE);

            holder.tv_stock.setText("库存" + list.get(position).getStock() + "件");


            // Listeners are reassigned on every bind so they capture the current position and
            // holder rather than those of the row this view showed before.
            holder.tvLostDetelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //删除失效的商品
                    deleteCart(UserUtil.getUserId(), list.get(position).getId());
                }
            });

            // Tapping the row opens the product page using deal_id, not the cart item id used for
            // deletes and quantity updates.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //商品详情
                    Intent intent = new Intent(context, MallDetailsAty.class);
                    intent.putExtra("id", list.get(position).getDeal_id());
                    intent.putExtra("isAd", "no");
                    context.startActivity(intent);

                }
            });
            // Toggles one buyable row's selection and adjusts the shared totals by that row's full
            // line amount; on lost rows it does nothing.
            holder.rl_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLost) {
                        return;
                    }
                    if (!list.get(position).isSelect()) {//选中
                        list.get(position).setSelect(true);

                        //判断 全部选中
                        boolean allSelect = false;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isSelect()) {
                                allSelect = true;
                            } else {
                                allSelect = false;
                                break;
                            }
                        }
                        if (allSelect) {
                            ck_all.setChecked(true);
                        } else {
                            ck_all.setChecked(false);

                        }
                        // Adds this row's line amount; for example, vip 9.90 × 2 adds 19.80 to the
                        // member total.
                        totalVipPrice += Float.valueOf(list.get(position).getVip_price()) * Float.valueOf(list.get(position).getNumber());
                        totalOriginPrice += Float.valueOf(list.get(position).getUnit_price()) * Float.valueOf(list.get(position).getNumber());
                        tv_price1.setText("¥ " + df.format(totalVipPrice));
                        tv_show_price.setText("¥ " + df.format(totalOriginPrice));

                    } else {//取消
                        list.get(position).setSelect(false);
                        // Deselecting any row means not all rows are selected, so ck_all is always
                        // cleared.
                        ck_all.setChecked(false);

                        totalVipPrice -= Float.valueOf(list.get(position).getVip_price()) * Float.valueOf(list.get(position).getNumber());
                        totalOriginPrice -= Float.valueOf(list.get(position).getUnit_price()) * Float.valueOf(list.get(position).getNumber());
                        // Repeated float additions and subtractions can leave a tiny negative
                        // remainder that df prints as -0.00, so such a total is snapped back to 0
                        // and shows as 0.00.
                        if (df.format(totalVipPrice).equals("-0.00")) {
                            totalVipPrice = 0;
                        }
                        if (df.format(totalOriginPrice).equals("-0.00")) {
                            totalOriginPrice = 0;
                        }

                        tv_price1.setText("¥ " + df.format(totalVipPrice));
                        tv_show_price.setText("¥ " + df.format(totalOriginPrice));
                    }


                    // Redraws the rows so the selection icon matches the new flag.
                    notifyDataSetChanged();

                }
            });
            // Only selected rows react. num is raised before the request and sent as quantity; on
            // code 200 the new number is shown and stored in the model, and one unit price is
            // added to each total, since a selected row is already counted in them. Every other
            // outcome restores num from the model.
            holder.add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (list.get(position).isSelect()) {//选中的增加
                        num[position] += 1;


                        BaseOkHttpClient.newBuilder()
                                .tag(this)
                                .addParam("id", list.get(position).getId())
                                .addParam("quantity", num[position])
                                .post()
                                .url(UrlConfig.POST_URL + "index.php/Appmall/ajax_number")
                                .build()
                                .enqueue(new BaseCallBack() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        BaseBean bean = null;
                                        try {
                                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), BaseBean.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (bean == null) {
                                            num[position] = Integer.valueOf(list.get(position).getNumber());
                                            ToastUtil.warning("数据错误");
                                            return;
                                        }
                                        if (bean.getCode() == 200) {
                                            holder.howmany.setText("" + num[position]);
                                            list.get(position).setNumber("" + num[position]);
                                            totalVipPrice += Float.valueOf(list.get(position).getVip_price());
                                            totalOriginPrice += Float.valueOf(list.get(position).getUnit_price());
                                            tv_price1.setText("¥ " + df.format(totalVipPrice));
                                            tv_show_price.setText("¥ " + df.format(totalOriginPrice));

                                        } else if (bean.getCode() == 250) {
                                            num[position] = Integer.valueOf(list.get(position).getNumber());
                                            if (bean != null) {
                                                ToastUtil.warning("" + bean.getMsg());
                                            } else {
                                                ToastUtil.warning("受不了了，宝贝不能再减少了哦~");
                                            }

                                        } else {
                                            num[position] = Integer.valueOf(list.get(position).getNumber());
                                            ToastUtil.warning("" + bean.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        num[position] = Integer.valueOf(list.get(position).getNumber());
                                    }

                                    @Override
                                    public void onError(int code) {
                                        num[position] = Integer.valueOf(list.get(position).getNumber());
                                        Log.e("code", "" + code);

                                    }

                                });


                    }


                }
            });
            // Only selected rows react. At 1 or below, num is held at 1 and the same quantity is
            // re-sent, so this button never takes a quantity under 1. The reply is not parsed and
            // the totals are not touched in that case.
            holder.reduce.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (list.get(position).isSelect()) {//选中的减少
                        if (num[position] <= 1) {
                            num[position] = 1;
                            BaseOkHttpClient.newBuilder()
                                    .tag(this)
                                    .addParam("id", list.get(position).getId())
                                    .addParam("quantity", num[position])
                                    .post()
                                    .url(UrlConfig.POST_URL + "index.php/Appmall/ajax_number")
                                    .build()
                                    .enqueue(new BaseCallBack() {
                                        @Override
                                        public void onSuccess(Object response) {
                                            holder.howmany.setText("" + num[position]);
                                            list.get(position).setNumber("" + num[position]);
                                        }

                                        @Override
                                        public void onFailure(Call call, IOException e) {

                                        }

                                        @Override
                                        public void onError(int code) {

                                        }

                                    });

                        } else if (num[position] > 1) {
                            // For example, a quantity of 3 at vip price 10 sends 2; on success the
                            // model stores 2 and 10 is subtracted from the member total.
                            num[position] -= 1;

                            BaseOkHttpClient.newBuilder()
                                    .tag(this)
                                    .addParam("id", list.get(position).getId())
                                    .addParam("quantity", num[position])
                                    .post()
                                    .url(UrlConfig.POST_URL + "index.php/Appmall/ajax_number")
                                    .build()
                                    .enqueue(new BaseCallBack() {
                                        @Override
                                        public void onSuccess(Object response) {
                                            BaseBean bean = null;
                                            try {
                                                bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), BaseBean.class);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // A missing bean or any non-200 code restores num from
                                            // the model, leaving the model and totals unchanged.
                                            if (bean == null || bean.getCode() != 200) {
                                                num[position] = Integer.valueOf(list.get(position).getNumber());
                                                ToastUtil.warning(bean == null ? "数据错误" : "" + bean.getMsg());
                                                return;
                                            }
                                            holder.howmany.setText("" + num[position]);
                                            list.get(position).setNumber("" + num[position]);
                                            totalVipPrice -= Float.valueOf(list.get(position).getVip_price());
                                            totalOriginPrice -= Float.valueOf(list.get(position).getUnit_price());
                                            tv_price1.setText("¥ " + df.format(totalVipPrice));
                                            tv_show_price.setText("¥ " + df.format(totalOriginPrice));

                                        }

                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            num[position] = Integer.valueOf(list.get(position).getNumber());
                                        }

                                        @Override
                                        public void onError(int code) {
                                            num[position] = Integer.valueOf(list.get(position).getNumber());
                                        }

                                    });

                        }
                    }


                }
            });


            return convertView;
        }

        /**
         * Cached child views stored in the row's tag, so findViewById runs only when a row is
         * first inflated.
         */
        private class ViewHolder {
            private LinearLayout rl_left;
            private ImageView quanquan;
            private ImageView iv;
            private TextView name;
            private TextView howmany;
            private TextView yuanjia;
            private TextView heijinjia;
            private ImageView add;
            private ImageView reduce;
            private TextView tvLostDetelete;
            private TextView tv_stock;
            private LinearLayout llNumControl;


        }
    }


    /**
     * Without a threadMode, EventBus delivers this on the thread that posts the event. Status 1
     * closes the cart, and any other status is ignored.
     */
    @Subscribe
    public void onEventMainThread(PayEvent event) {
        if (event.getStatus() == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
