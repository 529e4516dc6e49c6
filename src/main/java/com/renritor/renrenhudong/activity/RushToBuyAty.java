/*
 * Runs a coupon purchase page. On start it asks the server for the coupon's details, then fills in
 * the price, the stock, the contact fields and a default discount coupon. The user can change the
 * quantity, pick a discount coupon and a gender, then go on to PaymentCashierAty. Each quantity
 * change recomputes the subtotal and amount due on the device, then asks the server again for
 * usable coupons through getCoups, which may swap the chosen coupon. The fields reduce, coup_id,
 * subtotal and nowSub are shared by couponBuy, onClick, getCoups and onActivityResult. The page
 * registers with EventBus in onCreate, unregisters in onDestroy, and closes when a PayEvent or
 * QuanPayEvent with status 1 arrives.
 */
package com.renritor.renrenhudong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.RushToBuyBean;
import com.renritor.renrenhudong.bean.RushToBuyCoupBean;
import com.renritor.renrenhudong.bean.RushToBuyCoupBeans;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.event.QuanPayEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.PhoneUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 抢购页面  秒杀券
public class RushToBuyAty extends BaseAty {

    /**
     * Set to the running instance in onCreate. onDestroy clears it only while it still points to
     * this instance, so a newer instance's reference survives when an older one is destroyed.
     */
    public static RushToBuyAty aty;

    private LinearLayout head_left;  //返回键
    private TextView head_title;  //标题

    private ImageView iv;  //图片
    private TextView tv_content;  //优惠券内容
    private TextView tv_time;  //开售时间
    private TextView tv_money;  //个人价格
    private TextView tv_surplus;  //剩余

    private TextView tv_add; //增加购买数量
    private TextView tv_num;  //   购买数量
    private TextView tv_reduce; //减少购买数量

    private TextView tv_subtotal;  //小计
    private TextView tv_coup;  //可用优惠券
    private TextView tv_payment;   //实际付款

    private ImageView iv_gougou1;   //左勾选
    private ImageView iv_gougou2;   //右勾选

    private EditText et_contacts;  //联系人
    private EditText et_phone;    //联系人手机号

    private LinearLayout ll_submission;   //提交
    private TextView tv_submission;  //提交里面的价格

    private String id;   //优惠券ID
    private String share_id;  //分享人ID

    /**
     * Created in initView with the pattern "0.00", so prices show two decimals, e.g. 12.5 becomes
     * "12.50". It must exist before the couponBuy callback formats any price.
     */
    private DecimalFormat df;  //拼接字符串过程中用

    private UserInfoBean userInfoBean;   //用户信息
    /**
     * Discount of the selected coupon in whole units, parsed with Integer.valueOf, so a
     * reduce_price such as "5.5" would throw NumberFormatException. It is 0 when no coupon
     * applies.
     */
    private int reduce;   //优惠券减掉多少钱
    /**
     * Price of one unit, taken from give_money. nowSub holds now_num times this value.
     */
    private float subtotal;  //小计内容 没数量
    private float nowSub;  //小计
    private float payment;  //实付款
    /**
     * Written by the add and reduce handlers and by onActivityResult, while payment is written by
     * couponBuy and getCoups. Each handler shows the value it just computed.
     */
    private float nowPay;  //currentPayment  当前实付款
    /**
     * An empty string means no discount coupon. The value is passed on as coupon_receive_id.
     */
    private String coup_id;   //优惠券整的ID

    /**
     * The add and reduce handlers move now_num and surplus_num by one each in opposite directions,
     * so their sum stays at the stock or can-buy count set on load.
     */
    private int max_num;  //可购买最大数量  从接口获取
    private int now_num;  //当前的购买(增减后)
    private int surplus_num;   //当前剩余数量(增减后)

    /**
     * When the "test" extra is 1, couponBuy appends &test=1 to its URL, and both responses are
     * treated as having no coupons.
     */
    private int test = 0;   //测试
    /**
     * Not read on this page except to pass it unchanged to PaymentCashierAty.
     */
    private int check_type = 0;  //免费或者购买  0为购买  1为免费
    /**
     * Static and shared. couponBuy and getCoups replace the whole list, and the tv_coup handler
     * sets its select flags before the selection page opens.
     */
    public static List<RushToBuyCoupBean> coup_list = new ArrayList<>();

    /**
     * Changed only by the two check images and by the server's user sex "2"; both use the same
     * icon pairs.
     */
    private String sex = "1";   //1女  2男   默认女
    private LinearLayout llXiangou;
    private TextView tvXiangou;
    /**
     * Read from the coupon detail and sent to the server on every getCoups request.
     */
    private int is_join_membership_day = 0;//1表示参与优惠券0则不参与优惠券




    //扩展方法 -------------------------------------------------------------------------------------
    //创建页
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //初始化
        mContext = this;
        // Paired with the unregister in onDestroy; without that pairing the bus would keep
        // delivering events to a destroyed page.
        EventBus.getDefault().register(this);   //EventBus管理
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_rushtobuy);   //设置布局
        //初始化沉浸式
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();

        aty = this;
    }//onCreate

    //初始化各组件
    @Override
    protected void findViewById() {
        //头部
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);

        iv = V.f(this, R.id.iv);
        tv_content = V.f(this, R.id.tv_content);
        tv_time = V.f(this, R.id.tv_time);
        tv_money = V.f(this, R.id.tv_money);
        tv_surplus = V.f(this, R.id.tv_surplus);
        tv_add = V.f(this, R.id.tv_add);
        tv_num = V.f(this, R.id.tv_num);
        tv_reduce = V.f(this, R.id.tv_reduce);
        tv_subtotal = V.f(this, R.id.tv_subtotal);
        tv_coup = V.f(this, R.id.tv_coup);
        tv_payment = V.f(this, R.id.tv_payment);

        iv_gougou1 = V.f(this, R.id.iv_gougou1);
        iv_gougou2 = V.f(this, R.id.iv_gougou2);

        et_contacts = V.f(this, R.id.et_contacts);
        et_phone = V.f(this, R.id.et_phone);

        ll_submission = V.f(this, R.id.ll_submission);
        tv_submission = V.f(this, R.id.tv_submission);

        llXiangou = V.f(this, R.id.llXiangou);
        tvXiangou = V.f(this, R.id.tvXiangou);
    }//findViewById

    //初始化各组件监听事件
    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_reduce.setOnClickListener(this);
        tv_coup.setOnClickListener(this);
        iv_gougou1.setOnClickListener(this);
        iv_gougou2.setOnClickListener(this);
        ll_submission.setOnClickListener(this);
    }//initListener

    //初始化各组件的数据和状态
    @Override
    protected void initView() {
        // getIntExtra falls back to 0 when the extra is missing, which means purchase mode and no
        // test flag.
        test = getIntent().getIntExtra("test", 0);  //我的优惠券进来判断
        check_type = getIntent().getIntExtra("check_type", 0);   //免费或者购买
        userInfoBean = UserUtil.getUser();  //用户信息

        df = new DecimalFormat("0.00");

        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            share_id = getIntent().getStringExtra("share_id");
        }
        // Each of the three couponBuy callbacks calls dismissLoading, so the indicator is closed
        // on failure, error and success alike.
        showLoading();
        couponBuy();//请求优惠券接口
    }//initView
    //---------------------------------------------------------------------------------------------

    //接口
     //请求优惠券接口
    private boolean first = true;//首次打开优惠券列表时默认选中第一张
    /**
     * Loads the coupon detail. user_id goes as a POST parameter, while id, share_id and the flags
     * go in the query string. The success path sets up all pricing state that the click handlers
     * rely on.
     */
    private void couponBuy()
    {
        BaseOkHttpClient.newBuilder().tag(this).post().addParam("user_id", UserUtil.getUserId())
                .url(UrlConfig.POST_URL+"index.php/Appmall/coup_buy.html"+"?id="+id+"&share_id="+share_id+"&is_app=1&dev=android"+(test==1?"&test=1":""))
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onFailure(Call call, IOException e) { dismissLoading(); }

            @Override
            public void onSuccess(Object o) {
                // The loading indicator is dismissed for every response, whatever its code.
                dismissLoading();
                RushToBuyBean rushToBuyBean=null;
                try {
                    rushToBuyBean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), RushToBuyBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A body that fails to parse is otherwise ignored silently.
                if(rushToBuyBean==null)return;
                // Code is compared as a string here. Any code other than "200" or "404" leaves the
                // page unchanged.
                if (rushToBuyBean.getCode().equals("200"))  //成功
                {
                    head_title.setText(rushToBuyBean.getCoup_detail().getName());
                    Glide.with(mContext)
                            .load(rushToBuyBean.getCoup_detail().getImg_list())
                            .into(iv);
                    String htmlpMsg = "<font color='red' size='20'>"+"[价值"+rushToBuyBean.getCoup_detail().getOrigin_price()+"元]"+ "</font>" +
                            "<font color='black' size='20'>"+rushToBuyBean.getCoup_detail().getBrief()+"</font>";
                    tv_content.setText(Html.fromHtml(htmlpMsg));   //内容
                    // An empty open_time shows a fixed default sale-time text instead.
                    if (rushToBuyBean.getCoup_detail().getOpen_time().equals(""))
                    {tv_time.setText("周一至周末9：00 -20：00");}
                    else { tv_time.setText(rushToBuyBean.getCoup_detail().getOpen_time());}   //开售时间
                    tv_money.setText("¥"+rushToBuyBean.getCoup_detail().getGive_money());
                    // Stock arrives as a string. Example: stock "10" gives max_num 10, now_num 1
                    // and surplus_num 9.
                    max_num = Integer.valueOf(rushToBuyBean.getCoup_detail().getStock());
                    now_num = 1;   //开始默认为1
                    surplus_num = Integer.valueOf(rushToBuyBean.getCoup_detail().getStock())-now_num;
                    tv_surplus.setText("剩余"+surplus_num);
                    subtotal = Float.valueOf(rushToBuyBean.getCoup_detail().getGive_money());   //默认小计是赠送的金额
                    tv_subtotal.setText("¥"+df.format(subtotal));
                    is_join_membership_day = rushToBuyBean.getCoup_detail().getIs_join_membership_day();
                    // With a purchase limit on and buy_limit_status 0, the can-buy count replaces
                    // the stock. Example: can_buy_count 3 gives max 3, now 1, surplus 2. A count
                    // of 0 gives 0, 0, 0, so tv_add warns at once and submit is refused by the
                    // now_num check.
                    if(rushToBuyBean.getCoup_detail().getIs_open_limit() == 1 && rushToBuyBean.getCoup_detail().getBuy_limit_status() == 0){
                        llXiangou.setVisibility(View.VISIBLE);
                        tvXiangou.setText("限购活动:" + rushToBuyBean.getCoup_detail().getLimit_start_time() + "至" + rushToBuyBean.getCoup_detail().getLimit_end_time() + " 每位用户限购" + rushToBuyBean.getCoup_detail().getLimit_count() + "张");
                        max_num = rushToBuyBean.getCoup_detail().getCan_buy_count() > 0 ? rushToBuyBean.getCoup_detail().getCan_buy_count() : 0;
                        now_num = rushToBuyBean.getCoup_detail().getCan_buy_count() > 0 ? 1 : 0;  //开始默认为1
                        surplus_num = max_num - now_num;
                        tv_surplus.setText("剩余"+ surplus_num);
                        tv_num.setText(now_num + "");
                    }else {
                        llXiangou.setVisibility(View.GONE);
                    }
                    //初始化联系人电话等数据
                    if (!StringUtils.isEmpty(rushToBuyBean.getUser_info().getReal_name()))
                    {et_contacts.setText(rushToBuyBean.getUser_info().getReal_name()+"");}  //联系人
                    if (!StringUtils.isEmpty(rushToBuyBean.getUser_info().getMobile()))
                    {et_phone.setText(rushToBuyBean.getUser_info().getBuy_coup_mobile());}    //电话
                    // Sex "2" selects the left check image, the same state the iv_gougou1 click
                    // sets.
                    if ("2".equals(rushToBuyBean.getUser_info().getSex())) {
                        sex = "2";
                        iv_gougou1.setBackground(getResources().getDrawable(R.mipmap.yuangougou));
                        iv_gougou2.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                    }
                    // Seeded with the one-unit price so getCoups and onActivityResult have a
                    // subtotal before any quantity change.
                    nowSub = subtotal;    //小计
                    //优惠券  数量非0
                    if (!rushToBuyBean.getCoup_count().equals("0")&&test!=1)
                    {
                        coup_list = rushToBuyBean.getCoup_list();
                        tv_coup.setText(rushToBuyBean.getCoup_list().get(0).getTitle());
                        reduce = Integer.valueOf(rushToBuyBean.getCoup_list().get(0).getDetails().getReduce_price());   //优惠价格
                        coup_id = rushToBuyBean.getCoup_list().get(0).getId();  //优惠券ID
                        // Example: subtotal 50 and reduce_price "20" give 30.00. A reduce_price of
                        // "60" makes payment negative, so ¥0.01 is displayed while payment itself
                        // stays negative.
                        payment = subtotal - Float.valueOf(rushToBuyBean.getCoup_list().get(0).getDetails().getReduce_price());
                        if (payment <= 0) {
                            tv_payment.setText("¥0.01");
                            tv_submission.setText("¥0.01");
                        }else{
                            tv_payment.setText("¥"+ df.format(payment));   //实际付款
                            tv_submission.setText("¥"+ df.format(payment));
                        }
                    }
                    else //无优惠券
                    {
                        tv_coup.setText("暂无可用");
                        reduce = 0;  //无优惠
                        coup_id = "";  //无ID
                        payment = subtotal;   //实付款
                        tv_payment.setText("¥"+ df.format(payment));
                        tv_submission.setText("¥"+ df.format(payment));
                    }
                }
                else if (rushToBuyBean.getCode().equals("404"))
                {
                    ToastUtil.error(rushToBuyBean.getMsg());
                    // A TimerTask runs on the Timer's own background thread, and here it calls
                    // finish 2000 ms after the error toast.
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                        }
                    };  //任务
                    new Timer().schedule(task,2000);   //2秒后执行任务
                }
            }

            @Override
            public void onError(int status) { dismissLoading(); }
        });
    }

    //扩展事件
    @Override
    public void onClick(View v) {
        // Every listener set in initListener leads here.
        switch (v.getId()) {
            //返回键
            case R.id.head_left:
                finish();   //关闭页面
                break;
            //左勾选
            case R.id.iv_gougou1:
                // The left image sets sex "2" and the right one "1", swapping which icon is
                // filled.
                sex = "2";
                iv_gougou1.setBackground(getResources().getDrawable(R.mipmap.yuangougou));
                iv_gougou2.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                break;
            //右勾选
            case R.id.iv_gougou2:
                sex = "1";
                iv_gougou1.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gougou2.setBackground(getResources().getDrawable(R.mipmap.yuangougou));
                break;
            //提交
            case R.id.ll_submission:
                // Checks run in order: contact name, phone format, then quantity. The first
                // failure shows a warning and stops, so no intent is sent.
                if (et_contacts.getText().toString().equals("")) {
                    ToastUtil.warning("请输入联系人");
                    return;
                }
                if (!PhoneUtils.isMobileNum(et_phone.getText().toString())) {
                    ToastUtil.warning("请输入正确手机号");
                    return;
                }
                if (now_num == 0) {
                    ToastUtil.warning("当前购买数量为0");
                    return;
                }
                    Intent intent = new Intent(mContext, PaymentCashierAty.class);   //确认支付页
                    // Quantity is sent as a string while check_type stays an int. coup_id may be
                    // an empty string when no coupon applies.
                    intent.putExtra("num", now_num+"");   //数量
                    intent.putExtra("sex", sex);//性别
                    intent.putExtra("real_name",et_contacts.getText().toString());//联系人
                    intent.putExtra("mobile",et_phone.getText().toString());//手机号
                    intent.putExtra("share_id",share_id);//分享人id
                    intent.putExtra("coupon_receive_id",coup_id);  //优惠券id
                    intent.putExtra("id",id);  //id，本页为优惠券id，内购为商品id
                    intent.putExtra("check_type",check_type);  //0购买 1免费
                    startActivity(intent);   //开启
                break;
            //增加购买数量
            case R.id.tv_add:
                // Example: unit price 25, reduce 10, going from 2 to 3 gives nowSub 75 and nowPay
                // 65. That shown amount lasts only until getCoups answers and may replace the
                // coupon.
                if (now_num >= max_num) {
                    ToastUtil.warning("已达最大数量");
                    return;
                }else{
                    now_num = now_num + 1;
                    surplus_num = surplus_num - 1;
                    tv_surplus.setText("剩余"+surplus_num);
                    tv_num.setText(now_num+"");
                    nowSub = now_num*subtotal;//实时小计
                    nowPay = nowSub - reduce;//实时实付
                    tv_subtotal.setText("¥"+df.format(nowSub));
                    if (nowPay <= 0) {
                        tv_payment.setText("¥0.01");
                        tv_submission.setText("¥0.01");
                    }else{
                        tv_payment.setText("¥"+ df.format(nowPay));   //实际付款
                        tv_submission.setText("¥"+ df.format(nowPay));
                    }
                    getCoups();
                }
                break;
            //减少购买数量
            case R.id.tv_reduce:
                // The quantity cannot drop below 1 here, though the limit branch in couponBuy can
                // leave it at 0.
                if (now_num <=1) {
                    ToastUtil.warning("再减就没有了");
                    return;
                }else{
                    now_num = now_num - 1;
                    surplus_num = surplus_num + 1;
                    tv_surplus.setText("剩余"+surplus_num);
                    tv_num.setText(now_num+"");
                    nowSub = now_num*subtotal;//实时小计
                    nowPay = nowSub - reduce;//实时实付
                    tv_subtotal.setText("¥"+df.format(nowSub));
                    if (nowPay <= 0) {
                        tv_payment.setText("¥0.01");
                        tv_submission.setText("¥0.01");
                    }else{
                        tv_payment.setText("¥"+ df.format(nowPay));   //实际付款
                        tv_submission.setText("¥"+ df.format(nowPay));
                    }
                    getCoups();
                }
                break;
            //优惠券
            case R.id.tv_coup:
                // Does nothing when there are no coupons. On the first open only, it clears every
                // select flag and marks the first coupon. The result comes back to
                // onActivityResult under request code 300.
                if (coup_list != null && coup_list.size() > 0) {
                    if (first) {
                        for (int i = 0; i < coup_list.size(); i++) {
                            coup_list.get(i).setSelect(false);
                        }
                        coup_list.get(0).setSelect(true);//默认第一个优惠券
                        first = false;
                    }
                    Intent intent_skip = new Intent(mContext, RushToBuyCoupAty.class);
                    intent_skip.putExtra("title", head_title.getText().toString());
                    intent_skip.putExtra("num", coup_list.size()+"");
                    startActivityForResult(intent_skip, 300);
                }
                break;

        }
    }
    /**
     * Sends the current nowSub as give_money so the server can return the coupons usable for that
     * subtotal. Failures and errors are ignored, which leaves the earlier coupon and prices
     * displayed.
     */
    private void getCoups(){
        BaseOkHttpClient.newBuilder().tag(this).post()
                .addParam("user_id", UserUtil.getUserId())
                .addParam("id",id)
                .addParam("is_join_membership_day",is_join_membership_day)
                .addParam("give_money", nowSub)
                .url(UrlConfig.POST_URL+"index.php/Appmall/have_coup")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {}

            @Override
            public void onSuccess(Object o) {
                RushToBuyCoupBeans rushToBuyCoupBeans=null;
                try {
                    rushToBuyCoupBeans = GsonUtil.getInstance().buildGson().fromJson(o.toString(), RushToBuyCoupBeans.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(rushToBuyCoupBeans==null)return;
                // Code is compared as an int here, unlike the string comparison in couponBuy.
                if(rushToBuyCoupBeans.getCode()==200){
                    if(rushToBuyCoupBeans.getList()!=null&&rushToBuyCoupBeans.getList().size()!=0&&test!=1){
                        //优惠券  数量非0
                            coup_list = rushToBuyCoupBeans.getList();
                        // Keeps the coupon the user already chose if it is still in the new list.
                        // When nothing was chosen, or the chosen coupon is no longer listed, the
                        // first coupon in the list is taken, as on first load.
                        boolean kept = false;
                        if(!StringUtils.isEmpty(coup_id)){
                            for (RushToBuyCoupBean rushToBuyCoupBean:coup_list) {
                                if(coup_id.equals(rushToBuyCoupBean.getId())){
                                    // Only the kept coupon gets its select flag set here; the
                                    // other entries keep the flags they were parsed with.
                                    rushToBuyCoupBean.setSelect(true);
                                    tv_coup.setText(rushToBuyCoupBean.getTitle());
                                    reduce = Integer.valueOf(rushToBuyCoupBean.getDetails().getReduce_price());   //优惠价格
                                    coup_id = rushToBuyCoupBean.getId();  //优惠券ID
                                    payment = nowSub - Float.valueOf(rushToBuyCoupBean.getDetails().getReduce_price());
                                    kept = true;
                                    break;
                                }
                            }
                        }
                        if(!kept){
                            tv_coup.setText(coup_list.get(0).getTitle());
                            reduce = Integer.valueOf(coup_list.get(0).getDetails().getReduce_price());   //优惠价格
                            coup_id = coup_list.get(0).getId();  //优惠券ID
                            payment = nowSub - Float.valueOf(coup_list.get(0).getDetails().getReduce_price());
                        }

                        // Same display floor as couponBuy: an amount of zero or less shows ¥0.01.
                        if (payment <= 0) {
                            tv_payment.setText("¥0.01");
                            tv_submission.setText("¥0.01");
                        }else{
                            tv_payment.setText("¥"+ df.format(payment));   //实际付款
                            tv_submission.setText("¥"+ df.format(payment));
                        }
                    }
                    else //无优惠券
                    {
                        tv_coup.setText("暂无可用");
                        reduce = 0;  //无优惠
                        coup_id = "";  //无ID
                        // With no coupon the full subtotal is due, e.g. 3 units at 25 gives
                        // ¥75.00.
                        payment = nowSub;   //实付款
                        tv_payment.setText("¥"+ df.format(payment));
                        tv_submission.setText("¥"+ df.format(payment));
                    }

                }
            }

            @Override
            public void onError(int status) { }
        });
    }

    //优惠券选择页的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK reply to the request 300 sent by the tv_coup handler, with data,
        // changes the selection.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK && data != null) {

            tv_coup.setText(data.getStringExtra("ttii"));   //可用优惠券名字
            // The extras "ttii", "reduce" and "coup_id" carry the chosen coupon. The pay amount is
            // recomputed against the current nowSub, e.g. 75 - 20 = 55.00.
            reduce = Integer.valueOf(data.getStringExtra("reduce"));   //优惠每张券此接口的价格
            coup_id = data.getStringExtra("coup_id");   //此优惠券的ID
            nowPay = nowSub - reduce;//实时实付
            if (nowPay <= 0) {
                tv_payment.setText("¥0.01");
                tv_submission.setText("¥0.01");
            } else {
                tv_payment.setText("¥" + df.format(nowPay));   //实际付款
                tv_submission.setText("¥" + df.format(nowPay));
            }
        }
    }

    //收到支付结果通知(状态为1)后finish此界面
    @Subscribe
    public void onEventMainThread(PayEvent mEvents) {
        // With no threadMode given, EventBus delivers on the posting thread. Any status other than
        // 1 is ignored.
        if (mEvents.getStatus() == 1)
            finish();
    }

    /**
     * Handled the same way as PayEvent: status 1 closes the page.
     */
    @Subscribe
    public void onEventMainThread(QuanPayEvent mEvents) {
        if (mEvents.getStatus() == 1)
            finish();
    }

    //销毁页
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the page once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (aty == this) aty = null;
        super.onDestroy();
    }
}
