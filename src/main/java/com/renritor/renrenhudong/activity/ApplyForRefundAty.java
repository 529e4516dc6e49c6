/*
 * Shows the refund form for one order and submits it. initView reads order_id and posts it to the
 * refund endpoint. The parsed reply is stored in bean and supplies the item name, the refundable
 * count and a reason list, which is shown through RefundAdapter. The add and reduce buttons keep
 * the quantity num within range and recompute the displayed total. tv_refund joins the ids of the
 * checked reasons and posts them to refund_ajax with the quantity and free text. On success it
 * sets result 999 and closes, so the click handlers rely on bean having loaded first.
 */
package com.renritor.renrenhudong.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.ApplyForRefundBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.MyListView;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;

/**申请退款
 * */
public class ApplyForRefundAty extends BaseAty {
    private LinearLayout head_left;
    private UserInfoBean userInfoBean;
    /**
     * Comes from the "order_id" intent extra and is sent with both requests. It stays null when
     * the extra is absent.
     */
    private String order_id;
    private TextView tv_num,tv_ketui,tv_content,tv_price,tv_refund;
    private ImageView iv_add,iv_reduce;
    private EditText et_reason;
    private MyListView myListView;
    /**
     * Parsed reply of the first request and null until it arrives. The quantity buttons, the
     * submit handler and the adapter rows all read it, and the reason objects inside it carry the
     * selection state.
     */
    private ApplyForRefundBean bean;
    /**
     * Quantity to refund. It starts at 1, and the iv_add and iv_reduce branches keep it between 1
     * and bean.getItem().getNumber().
     */
    private int num=1;
    /**
     * The pattern "0.00" always prints two fraction digits, for example 28.5 becomes "28.50".
     */
    private DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so mContext already refers to this activity while the
        // superclass method runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_applyforrefund);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true,0.2f).init();
        df =new DecimalFormat("0.00");
    }

    @Override
    protected void findViewById() {
        head_left= V.f(this,R.id.head_left);
        tv_num= V.f(this,R.id.tv_num);
        tv_ketui= V.f(this,R.id.tv_ketui);
        tv_content= V.f(this,R.id.tv_content);
        tv_price= V.f(this,R.id.tv_price);
        iv_add= V.f(this,R.id.iv_add);
        iv_reduce= V.f(this,R.id.iv_reduce);
        myListView= V.f(this,R.id.myListView);
        et_reason= V.f(this,R.id.et_reason);
        tv_refund= V.f(this,R.id.tv_refund);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_reduce.setOnClickListener(this);
        tv_refund.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        if(getIntent()!=null){
            order_id=getIntent().getStringExtra("order_id");
        }
        userInfoBean=UserUtil.getUser();
        // Every callback path of applyForRefund calls dismissLoading, so the indicator is hidden
        // on success, on a null parse, on an error code and on a network failure.
        showLoading();
        applyForRefund(UserUtil.getUserId(),order_id);
    }

    //申请退款
    private void applyForRefund(String user_id,String order_id){
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id",user_id)
                .addParam("order_id",order_id)
                .post()
                .url(UrlConfig.POST_URL+"index.php/Appuserorder/refund")
                .post()
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            // A parse exception is only printed. bean then keeps its earlier
                            // value, which is null on the first load, and the check below handles
                            // that.
                            bean= GsonUtil.getInstance().buildGson().fromJson(response.toString(), ApplyForRefundBean.class);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Without a parsed reply the screen stays unfilled and nothing else is set
                        // up, including the list adapter.
                        if(bean==null){
                            dismissLoading();
                            return;
                        }

                        dismissLoading();
                        // Shows the refundable count and the starting quantity, which is 1 on
                        // first load.
                        tv_ketui.setText("(可退"+bean.getItem().getNumber()+"张)");
                        tv_num.setText(num+"");
                        tv_content.setText(bean.getItem().getName());
                        tv_price.setText(bean.getItem().getOne_price());

                        // With a coupon, refunding every unit charges one unit at the coupon's
                        // total_price instead of one_price. Example: one_price "10.00", number 3,
                        // total_price 8.5, num 3 gives 10*2+8.5 = "28.50". With num 2 it gives
                        // 10*2 = "20.00".
                        if(num==bean.getItem().getNumber()&&bean.getItem_coupon().getHave_coupon()==1){
                            tv_price.setText(df.format(Double.valueOf(bean.getItem().getOne_price())*(num-1)+bean.getItem_coupon().getTotal_price()));
                        }else{
                            tv_price.setText(df.format(Double.valueOf(bean.getItem().getOne_price())*num));
                        }

                        // The adapter gets the same reason objects held in bean, so the selections
                        // made in the list are what the tv_refund branch reads later.
                        RefundAdapter adapter=new RefundAdapter(mContext,bean.getRefund_reason());
                        myListView.setAdapter(adapter);
                    }

                    @Override
                    public void onError(int code) {
                        // An error code only hides the loading indicator. No message is shown and
                        // the form stays empty.
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("网络错误");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_left:
                finish();
                break;
            case R.id.iv_add:
                // Increments only while num is below the refundable count. At or above the count,
                // num is clamped to it, so repeated taps at the maximum leave it unchanged.
                if(num>0&&num<bean.getItem().getNumber()){//判断可退数量
                    num++;
                    tv_num.setText(""+num);
                    tv_price.setText(df.format(Float.valueOf(bean.getItem().getOne_price())*num));
                }else if(num>=bean.getItem().getNumber()){//最大不能超过可退数量
                    num=bean.getItem().getNumber();
                    tv_num.setText(""+num);
                    tv_price.setText(df.format(Float.valueOf(bean.getItem().getOne_price())*num));
                }

                // The total is rewritten after the step above using the same coupon rule as the
                // first load, so this line decides the final price text.
                if (num==bean.getItem().getNumber()&&bean.getItem_coupon().getHave_coupon()==1){
                    tv_price.setText(df.format(Double.valueOf(bean.getItem().getOne_price())*(num-1)+
                            bean.getItem_coupon().getTotal_price()));
                }else{
                    tv_price.setText(df.format(Double.valueOf(bean.getItem().getOne_price())*num));
                }
                break;
            case R.id.iv_reduce:
                // Decrements only while num is above 1. Otherwise it is pinned to 1, so the
                // quantity never drops below one.
                if (num>1&&num<=bean.getItem().getNumber()){
                    num--;
                    tv_num.setText(""+num);
                    tv_price.setText(df.format(Float.valueOf(bean.getItem().getOne_price())*num));
                }else if(num<=1){//最小不能少于1
                    num=1;
                    tv_num.setText(""+num);
                    tv_price.setText(df.format(Float.valueOf(bean.getItem().getOne_price())*num));
                }

                // Re-applies the coupon rule. This matters when the refundable count is 1, because
                // num is then both the minimum and the full count.
                if(num==bean.getItem().getNumber()&&bean.getItem_coupon().getHave_coupon()==1){
                    tv_price.setText(df.format(Double.valueOf(bean.getItem().getOne_price())*(num-1)+
                            bean.getItem_coupon().getTotal_price()));
                }else{
                    tv_price.setText(df.format(Double.valueOf(bean.getItem().getOne_price())*num));
                }
                break;
            case R.id.tv_refund:
                StringBuilder str= new StringBuilder();
                // Collects the id of every checked reason, each followed by a comma. Example:
                // checked ids 2 and 5 give "2,5,".
                for(int i=0;i<bean.getRefund_reason().size();i++){
                    if(bean.getRefund_reason().get(i).isSelect()){
                        str.append(bean.getRefund_reason().get(i).getId()).append(",");
                     }
                }

                String reason_id="";
                // Drops the trailing comma, so "2,5," becomes "2,5". If no reason is checked, a
                // warning is shown and no request is sent.
                if(!TextUtils.isEmpty(str.toString())){
                    reason_id = str.substring(0,str.length()-1);
                }else {
                    ToastUtil.warning("请选择退款原因");
                    return;
                }

                // The quantity is passed as text. Whatever is in et_reason is sent as
                // other_reason, even when it is empty.
                refund(UserUtil.getUserId(),order_id,num+"",reason_id,et_reason.getText().toString());
                break;
        }
    }

    /**申请退款提交*/
    private void refund(String user_id,String order_id,String number,String reason_id,String other_reason){
        // Stops before any request when the reply never loaded or the quantity text is empty.
        if(bean==null||StringUtils.isEmpty(number)){
            ToastUtil.warning("网络错误");
            return;
        }
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id",user_id)
                .addParam("order_id",order_id)
                .addParam("number",number)
                .addParam("reason_id",reason_id)
                .addParam("other_reason",other_reason)
                .addParam("coupon_item_id",bean.getItem().getNumber()==Integer.parseInt(number)&&bean.getItem_coupon().getHave_coupon()==1?
                        bean.getItem_coupon().getId():"")
                .post()
                .url(UrlConfig.POST_URL+"index.php/Appuserorder/refund_ajax")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissLoading();
                        ToastUtil.success("提交成功");
                        // Result code 999 tells the launching screen that a refund was submitted.
                        // Without a successful reply the activity stays open.
                        setResult(999);
                        finish();
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("网络错误");
                    }
                });
    }

    private class RefundAdapter extends BaseAdapter{
        private Context context;
        private List<ApplyForRefundBean.ApplyForRefundReason> list;
        private class ViewHolder{
            private TextView name;
            private ImageView iv;
        }

        public RefundAdapter(Context context, List<ApplyForRefundBean.ApplyForRefundReason> list){
            this.context=context;
            this.list=list;
        }

        @Override
        public int getCount() {
            // A null reason list shows as an empty list instead of throwing.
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
        public View getView(final int position, View converView, ViewGroup parent) {
            View itemView=converView;
            ViewHolder holder=null;
            // A new row is inflated only when there is no recycled view. Recycled rows reuse the
            // ViewHolder stored in the tag, which avoids repeated findViewById calls.
            if(converView==null){
                holder=new ViewHolder();
                itemView= LayoutInflater.from(context).inflate(R.layout.item_refund,parent,false);
                holder.name= itemView.findViewById(R.id.name);
                holder.iv= itemView.findViewById(R.id.iv);
                itemView.setTag(holder);
            }else{
                holder= (ViewHolder) itemView.getTag();
            }

            // The row's data comes from bean's reason list at this position, which is the same
            // list the adapter was built with.
            final ApplyForRefundBean.ApplyForRefundReason reason=bean.getRefund_reason().get(position);
            holder.name.setText(reason.getReason());

            // The icon is set on every bind because a recycled row still carries the icon of the
            // reason it showed before.
            if(reason.isSelect()){
                holder.iv.setBackground(getResources().getDrawable(R.mipmap.gouxuankuang));
            }else{
                holder.iv.setBackground(getResources().getDrawable(R.mipmap.morenkuang));
            }

            // The listener is replaced on each bind, so it always toggles the reason now shown in
            // this row. Several reasons can be checked at once. notifyDataSetChanged re-binds the
            // rows so the icon matches the new flag.
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(reason.isSelect()){
                        reason.setSelect(false);
                    }else{
                        reason.setSelect(true);
                    }
                    notifyDataSetChanged();
                }
            });

            return itemView;
        }
    }
}
