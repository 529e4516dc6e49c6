/*
 * Shows the user's shipping address list from the server and lets each row be made the default,
 * deleted, or opened for editing. The list is fetched again on every onResume with type "2" and
 * the id from the launching intent, so returning from EditAddressAty triggers a new fetch. The
 * inner adapter holds the list from the server. Its default and delete requests change that list
 * in place only after accepted() sees code 200, and a delete also posts RefreshAddressEvent on
 * EventBus. Network errors from those two requests leave the rows unchanged and show nothing.
 */
package com.renritor.renrenhudong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.ManageAddListBean;
import com.renritor.renrenhudong.bean.ManageAddListModel;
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
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class AddManagementAty extends BaseAty {
    private LinearLayout head_left;
    private ListView listView;
    private UserInfoBean userInfoBean;
    /**
     * Id from the launching intent. It is sent with every list request and passed on to
     * EditAddressAty as "type_id"; it is null if the extra is absent.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext=this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_addmanagement);
        ImmersionBar.with(this).statusBarColor(R.color.base_red).statusBarDarkFont(false).init();
    }

    @Override
    protected void findViewById() {
        head_left= V.f(this, R.id.head_left);
        listView= V.f(this, R.id.listView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        if(getIntent()!=null){
            id=getIntent().getStringExtra("id");
        }
        userInfoBean = UserUtil.getUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading spinner is dismissed in each of the three callbacks, so every outcome of the
        // request closes it.
        showLoading();
        //收货地址列表
        manageAddList(UserUtil.getUserId(),"2",id);
    }
    //收货地址列表
    private void manageAddList(String user_id,String type,String id){
        // Asks for the addresses with type "2". This answer's code is compared as the string
        // "200", unlike the numeric check in accepted().
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", user_id)
                .addParam("type", type)
                .addParam("id", id)
                .post().url(UrlConfig.POST_URL + "index.php/Appmall/buy_address_manage")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        ManageAddListBean model=null;
                        try {
                            model = GsonUtil.getInstance().buildGson()
                                    .fromJson(obj.toString(), ManageAddListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        // An unparsable answer leaves the displayed list as it was.
                        if (model == null) return;
                        if(model.getCode().equals("200")){
                            listView.removeAllViewsInLayout();
                            // A new adapter is built and set only when the answer holds at least
                            // one address.
                            if(model.getConsignee()!=null && model.getConsignee().size()>0){
                                ManageAddListAdapter adapter=new ManageAddListAdapter(mContext,model.getConsignee());
                                listView.setAdapter(adapter);
                            }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_left:
                finish();
                break;
        }
    }

    /**
     * Adapter for the address rows. It keeps the list it was given and changes it in place after
     * accepted default and delete answers, redrawing through notifyDataSetChanged.
     */
    private class ManageAddListAdapter extends BaseAdapter {
        private List<ManageAddListModel> list;
        private Context context;

        public ManageAddListAdapter(Context context, List<ManageAddListModel> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of failing.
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
            final ViewHolder viewHolder;
            // Child views are looked up once per inflated row and kept in a ViewHolder tag;
            // recycled rows reuse them.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_manageaddlist,parent, false);
                viewHolder.name = convertView.findViewById(R.id.name);
                viewHolder.phone = convertView.findViewById(R.id.phone);
                viewHolder.address = convertView.findViewById(R.id.address);
                viewHolder.delete = convertView.findViewById(R.id.delete);
                viewHolder.bianji = convertView.findViewById(R.id.bianji);
                viewHolder.ll_default =convertView.findViewById(R.id.ll_default);
                viewHolder.iv = convertView.findViewById(R.id.iv);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The listeners below are set again on every call, so a recycled row always acts on
            // the model at its current position.
            final ManageAddListModel model = list.get(position);

            viewHolder.name.setText(model.getConsignee());
            viewHolder.phone.setText(model.getMobile());
            viewHolder.address.setText(model.getArea()+model.getAddress());
            // Status "1" marks the default address and gets the gouxuankuang image; any other
            // value gets morenkuang.
            if(model.getStatus().equals("1")){
                viewHolder.iv.setBackground(getResources().getDrawable(R.mipmap.gouxuankuang));
            }else {
                viewHolder.iv.setBackground(getResources().getDrawable(R.mipmap.morenkuang));
            }
            //默认收货地址
            viewHolder.ll_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultAddress(UserUtil.getUserId(),model.getId(),position);
                }
            });
            //删除收货地址
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAddress(UserUtil.getUserId(),model.getId(),position);
                }
            });
            //编辑收货地址
            viewHolder.bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this address's id and the page's own id as "type_id". The edited list
                    // appears through the fetch that onResume runs on return.
                    Intent intent=new Intent(mContext,EditAddressAty.class);
                    intent.putExtra("id",model.getId());
                    intent.putExtra("type_id",id);
                    startActivity(intent);
                }
            });

            return convertView;
        }
        private class ViewHolder {
            private TextView name;
            private TextView phone;
            private TextView address;
            private TextView delete;
            private TextView bianji;
            private ImageView iv;
            private LinearLayout ll_default;
        }
        /** True for a {code, msg} answer of code 200; a refusal or an unreadable answer is told to the user. */
        private boolean accepted(Object obj) {
            BaseBean bean = null;
            try {
                bean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), BaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean == null || bean.getCode() != 200) {
                // A null bean gets a fixed text; a refusal gets the server's msg turned into a
                // string by concatenation.
                ToastUtil.warning(bean == null ? "数据错误" : "" + bean.getMsg());
                return false;
            }
            return true;
        }
        //设置默认收货地址
        private void defaultAddress(String user_id,String id,int postion){
            // The row tapped, kept for the answer: rows deleted meanwhile shift the positions.
            final ManageAddListModel item = list.get(postion);
            // Nothing changes locally until the server accepts the request; the empty onError and
            // onFailure leave the rows as they were.
            BaseOkHttpClient.newBuilder().tag(this)
                    .addParam("user_id", user_id)
                    .addParam("id", id)
                    .post().url(UrlConfig.POST_URL + "index.php/Appmall/defaultAddress")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            if (!accepted(obj)) {
                                return;
                            }
                            ToastUtil.success("设置成功");
                            // Every row is reset to "0" and only the tapped item is set to "1", so
                            // at most one default shows on screen. For example, statuses 1,0,0
                            // with a tap on the third row become 0,0,1.
                            for(int i=0;i<list.size();i++){
                                list.get(i).setStatus("0");
                            }
                            item.setStatus("1");
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int statusCode) {
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {

                        }
                    });
        }
        //删除收货地址
        private void deleteAddress(String user_id,String id,int postion){
            // The row tapped, kept for the answer: rows deleted meanwhile shift the positions.
            final ManageAddListModel item = list.get(postion);
            // As with the default request, the row changes only after an accepted answer.
            BaseOkHttpClient.newBuilder().tag(this)
                    .addParam("user_id", user_id)
                    .addParam("id", id)
                    .post().url(UrlConfig.POST_URL + "index.php/Appmall/delAddress")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            if (!accepted(obj)) {
                                return;
                            }
                            ToastUtil.success("删除成功");
                            // list.remove(Object) removes the first entry equal to the kept item;
                            // if none remains, the list is left as it is.
                            list.remove(item);
                            notifyDataSetChanged();
                            // Notifies EventBus subscribers of RefreshAddressEvent that an address
                            // was deleted.
                            EventBus.getDefault().post(new RefreshAddressEvent());
                        }

                        @Override
                        public void onError(int statusCode) {
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {

                        }
                    });
        }
    }

}
