/*
 * Lists the user's receiving addresses so one can be picked and handed back to the caller. On
 * every resume, and on each RefreshAddressEvent, it posts the user id, type "2" and the incoming
 * "id" extra to buy_address, then rebuilds the list adapter from the parsed consignee list.
 * Tapping a row posts that address to defaultAddress. On success the adapter marks only that row
 * as default, and after one second it returns name, phone, area plus address and addressId with
 * RESULT_OK and finishes. EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.renritor.renrenhudong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.SelectAddListBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.RefreshAddressEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择收货地址列表
 */
public class SelectReceiveAddAty extends BaseAty {
    private LinearLayout head_left;
    private TextView head_right;
    private ListView listView;
    private TextView tv_addNew;
    private UserInfoBean userInfoBean;
    /**
     * Read from the launching Intent's "id" extra and stays null if that extra is absent. It is
     * forwarded both to every buy_address request and to AddManagementAty.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so mContext is already set during the base class's
        // setup.
        mContext = this;
        super.onCreate(savedInstanceState);
        // Without this registration, RefreshAddressEvent posts would never reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.aty_selectreceiveadd);
        ImmersionBar.with(this)
                .statusBarColor(R.color.base_red)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_right = V.f(this, R.id.head_right);
        listView = V.f(this, R.id.listView);
        tv_addNew = V.f(this, R.id.tv_addNew);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right.setOnClickListener(this);
        tv_addNew.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }

        userInfoBean = UserUtil.getUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        // Reloading on every resume means addresses added or edited in AddManagementAty or
        // NewAddressAty appear when the user comes back, even if no event is posted.
        selectAddList(UserUtil.getUserId(), "2", id);
    }

    /**
     * 查询收货地址列表
     * user_id 用户ID
     * type 类型
     * id 传入的ID
     */
    private void selectAddList(String user_id, String type, String id) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("type", type)
                .addParam("id", id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appmall/buy_address")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // A parse failure is only printed and leaves result null. The loading
                        // dialog is dismissed before the null check, so it never stays up after a
                        // bad response.
                        SelectAddListBean result = null;
                        try {
                            result = GsonUtil.getInstance().buildGson().fromJson(response.toString(), SelectAddListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        if (result == null) return;
                        // Only code "200" replaces the list. Any other code keeps the previous
                        // rows.
                        if (result.getCode().equals("200")) {
                            // A null or empty consignee list still installs a fresh adapter over
                            // an empty list, so old rows are cleared rather than left on screen.
                            if (result.getConsignee() != null && result.getConsignee().size() > 0) {
                                SelectReceiveAddAdapter adapter = new SelectReceiveAddAdapter(mContext, result.getConsignee());
                                listView.setAdapter(adapter);
                            } else {
                                SelectReceiveAddAdapter adapter = new SelectReceiveAddAdapter(mContext, new ArrayList<>());
                                listView.setAdapter(adapter);
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // A server error only hides the loading dialog. The current rows stay and
                        // no message is shown.
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("网络连接失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // A single Intent is created up front, but only the head_right and tv_addNew branches use
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                intent.setClass(mContext, AddManagementAty.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.tv_addNew:
                intent.setClass(mContext, NewAddressAty.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Holds the model list from the latest response. defaultAddress changes the status of these
     * same model objects in place, so the row text changes without a reload.
     */
    private class SelectReceiveAddAdapter extends BaseAdapter {
        private Context context;
        private List<SelectAddListBean.SelectAddListModel> list;

        public SelectReceiveAddAdapter(Context context, List<SelectAddListBean.SelectAddListModel> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder reuse: views are looked up once per inflated row and fetched from
            // the tag when a row is recycled.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_selectreceiveadd, parent, false);
                holder.rl_all = convertView.findViewById(R.id.rl_all);
                holder.name = convertView.findViewById(R.id.name);
                holder.phone = convertView.findViewById(R.id.phone);
                holder.address = convertView.findViewById(R.id.address);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SelectAddListBean.SelectAddListModel model = list.get(position);

            holder.name.setText(model.getConsignee());
            holder.phone.setText(model.getMobile());
            //status 1 是默认地址
            if (model.getStatus().equals("1")) {
                String str = "<font color='#f02832' size='14'>[默认地址]</font><font color='#333333' size='14'>" + model.getArea() + model.getAddress() + "</font>";
                holder.address.setText(Html.fromHtml(str));
            } else {
                holder.address.setText(model.getArea() + model.getAddress());
            }

            // The listener is reattached on every bind because recycled rows now show a different
            // position. The captured model and position are the ones for this bind.
            holder.rl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultAddress(UserUtil.getUserId(), model.getId(), position);
                }
            });

            return convertView;
        }

        /**
         * 设置默认地址
         */
        private void defaultAddress(String user_id, String id, final int position) {
            // The request tag here is the adapter instance, not the activity.
            BaseOkHttpClient.newBuilder()
                    .tag(this)
                    .addParam("user_id", user_id)
                    .addParam("id", id)
                    .post()
                    .url(UrlConfig.POST_URL + "index.php/Appmall/defaultAddress")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object response) {
                            ToastUtil.success("设置成功");
                            // Every row is reset to "0" before the tapped row is set to "1", so
                            // exactly one row shows the default prefix after redrawing.
                            for (int i = 0; i < list.size(); i++) {
                                SelectAddListBean.SelectAddListModel model = list.get(i);
                                model.setStatus("0");
                            }
                            list.get(position).setStatus("1");
                            notifyDataSetChanged();

                            // The task runs once, 1000 ms after success, so the toast and redrawn
                            // list are visible before the screen closes. timer.cancel inside run
                            // stops the timer after that single run.
                            final Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    Intent intent1 = new Intent();
                                    intent1.putExtra("name", list.get(position).getConsignee());
                                    intent1.putExtra("phone", list.get(position).getMobile());
                                    // The address extra is area plus address, the same text the
                                    // row shows without the prefix.
                                    intent1.putExtra("address", list.get(position).getArea() + list.get(position).getAddress());
                                    intent1.putExtra("addressId",list.get(position).getId());
                                    setResult(RESULT_OK, intent1);
                                    finish();
                                }
                            };
                            timer.schedule(task, 1000);
                        }

                        // Errors and network failures do nothing: no toast, no result is set, and
                        // the screen stays open.
                        @Override
                        public void onError(int code) {

                        }

                        @Override
                        public void onFailure(Call call, IOException e) {

                        }
                    });
        }

        private class ViewHolder {
            private RelativeLayout rl_all;
            private TextView name;
            private TextView phone;
            private TextView address;
        }
    }

    /**
     * Another screen posts RefreshAddressEvent to trigger a reload with the same parameters.
     * Unlike onResume, no loading dialog is shown.
     */
    @Subscribe
    public void onEventMainThread(RefreshAddressEvent event) {
        selectAddList(UserUtil.getUserId(), "2", id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
