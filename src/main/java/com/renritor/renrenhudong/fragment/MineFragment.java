/*
 * Shows the signed-in user's account page and sends each entry on it to another screen.
 * onCreateView inflates the layout, looks up the widgets, makes this fragment their click handler,
 * starts a user-info refresh and checks the unread-notice count. onResume reloads the stored user
 * and, when it has a qm_user, refreshes user info again and asks for the qmCk status, which may
 * change the agent entry's image and label. One switch in onClick routes taps, while the qutiao
 * entry first runs local and server checks. EventBus registration, from onCreate to onDestroy,
 * lets pay and read-notice events re-run updateUser and getNotice.
 */
package com.renritor.renrenhudong.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.activity.ActivationRejectAty;
import com.renritor.renrenhudong.activity.ActivationResultAty;
import com.renritor.renrenhudong.activity.CustomeServiceAty;
import com.renritor.renrenhudong.activity.MyAccountAty;
import com.renritor.renrenhudong.activity.MyFunCouponAty;
import com.renritor.renrenhudong.activity.MyIncomeAty;
import com.renritor.renrenhudong.activity.NoticeCenterActivity;
import com.renritor.renrenhudong.activity.PlatformBalanceAty;
import com.renritor.renrenhudong.activity.RedEnvelopesAty;
import com.renritor.renrenhudong.activity.TiXianYuEAty;
import com.renritor.renrenhudong.activity.WishAty;
import com.renritor.renrenhudong.activity.YuEChongZhiAty;
import com.renritor.renrenhudong.base.BaseFragment;
import com.renritor.renrenhudong.base.RenewalDialog;
import com.renritor.renrenhudong.bean.AgentBean;
import com.renritor.renrenhudong.bean.NoticeListBean;
import com.renritor.renrenhudong.bean.RZStatusBean;
import com.renritor.renrenhudong.bean.UpdateUsersInfoBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.event.ReadNoticeEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.NumberUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.web.BeanluckAty;
import com.renritor.renrenhudong.web.GiftPackageAty;
import com.renritor.renrenhudong.web.QuTiaoUseAty;
import com.renritor.renrenhudong.web.QuquanWAty;
import com.renritor.renrenhudong.web.RenewalAty;
import com.renritor.renrenhudong.web.SaveMoneyWAty;
import com.renritor.renrenhudong.web.WebAgentAty;
import com.renritor.renrenhudong.web.WebInterestBarAty;
import com.renritor.renrenhudong.widget.RoundImageView;
import com.renritor.renrenhudong.widget.dialog.QuBossSelecteDialog;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements View.OnClickListener so every registered widget shares onClick; updateUser later
 * gives rl_update its own listener in place of this one.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the instance made by the latest getInstance call; each call overwrites it.
     */
    public static MineFragment mineFragment;
    private View mMineView;
    private Context mContext;
    private RoundImageView riv_head;
    private TextView tv_name;
    private TextView tv_income;
    private TextView tv_vip_type,tv_what;
    private TextView tv_balance;
    private TextView tv_funnybeans;
    private TextView tv_funcard;
    private TextView tv_coupon;
    private TextView tv_save_money;
    private TextView tv_agent;
    private LinearLayout rl_shouru;
    private RelativeLayout rl_update;
    private RelativeLayout rl_qutiao;
    private RelativeLayout rl_chongzhi;
    private RelativeLayout rl_tixian;
    private RelativeLayout rl_fenxiang;
    private RelativeLayout rl_hongbao;
    private RelativeLayout rl_chuangke;
    private RelativeLayout rl_xinyuan;
    private RelativeLayout rl_fapiao;
    private RelativeLayout rl_zhanghu;
    private ImageView wodechuangke;
    private LinearLayout rl_balance;
    private LinearLayout rl_funnybeans;
    private LinearLayout rl_funcard;
    private LinearLayout rl_coupon;
    private LinearLayout ll_yisheng;
    /**
     * Stays 0 until an updateUser response succeeds, so a tap on the agent entry before then sends
     * group_id 0 to WebAgentAty.
     */
    private int group_id =0;
    private RenewalDialog renewalDialog;
    /**
     * Counts responses that reported an expired membership; the renewal dialog opens only while
     * this is 0, so at most once per fragment instance, because nothing resets it.
     */
    private int renewalDialognumber = 0;
    /**
     * Created in onCreateView with pattern "0.00", so 12.5 is shown as "12.50"; updateUser's
     * callback formats both money fields with it.
     */
    private DecimalFormat df ;
    private View noticeNum;
    private ImageView iv_wenhao;
    private ImageView ivToPushKf;
    /**
     * Snapshot taken from UserUtil in onResume; it is null before the first resume, which is why
     * the coupon branch, intoQutiao and the PayEvent handler check it.
     */
    private UserInfoBean userInfoBean;
    /**
     * Field rather than local, holding the last parsed qmCk_status response.
     */
    AgentBean bean = null;
    /**
     * Empty until the qmCk_status request succeeds; it is forwarded as an extra to WebAgentAty.
     */
    String qmCk_status = "";

    private static final int RESULT_FOR_PHOTO = 9001;
    private static final int RESULT_FOR_ALBUM = 9002;
    private static final int RESULT_FOR_CROP = 9003;

    /**
     * Creates a new fragment on every call and records it in the static field.
     */
    public static MineFragment getInstance() {
        mineFragment = new MineFragment();
        return mineFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps both onEventMainThread subscribers
        // live for the fragment's whole life, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity serves as context for the intents, Glide and the renewal dialog; it
        // must be set before initListeners triggers updateUser.
        mContext =getActivity();
        mMineView = inflater.inflate(R.layout.frag_mine, container, false);
        // Has to exist before initListeners starts updateUser, whose success callback formats
        // money with it.
        df = new DecimalFormat("0.00");

        // Order matters: widgets must be found before listeners are attached, and both must finish
        // before the network callbacks started in initListeners and initView write into them.
        findViewById();
        initListeners();
        initView();

        return mMineView;
    }

    /**
     * Every lookup reads mMineView, so this only works after inflation.
     */
    private void findViewById() {
        riv_head = V.f(mMineView, R.id.riv_head);
        tv_name = V.f(mMineView, R.id.tv_name);
        rl_shouru = V.f(mMineView, R.id.rl_shouru);
        tv_income = V.f(mMineView, R.id.tv_income);
        noticeNum = V.f(mMineView, R.id.noticeNum);
        rl_update = V.f(mMineView, R.id.rl_update);
        tv_vip_type = V.f(mMineView, R.id.tv_vip_type);
        tv_what = V.f(mMineView, R.id.tv_what);
        iv_wenhao = V.f(mMineView, R.id.iv_wenhao);
        rl_balance = V.f(mMineView, R.id.rl_balance);
        rl_funnybeans = V.f(mMineView, R.id.rl_funnybeans);
        rl_funcard = V.f(mMineView, R.id.rl_funcard);
        rl_coupon = V.f(mMineView, R.id.rl_coupon);
        tv_balance = V.f(mMineView, R.id.tv_balance);
        tv_funnybeans = V.f(mMineView, R.id.tv_funnybeans);
        tv_coupon = V.f(mMineView, R.id.tv_coupon);
        rl_qutiao = V.f(mMineView, R.id.rl_qutiao);
        rl_chongzhi = V.f(mMineView, R.id.rl_chongzhi);
        rl_tixian = V.f(mMineView, R.id.rl_tixian);

        ll_yisheng = V.f(mMineView, R.id.ll_yisheng);
        tv_save_money = V.f(mMineView, R.id.tv_save_money);
        rl_fenxiang = V.f(mMineView, R.id.rl_fenxiang);
        rl_hongbao = V.f(mMineView, R.id.rl_hongbao);
        rl_chuangke = V.f(mMineView, R.id.rl_chuangke);
        wodechuangke = V.f(mMineView, R.id.wodechuangke);
        tv_agent = V.f(mMineView, R.id.tv_agent);
        rl_xinyuan = V.f(mMineView, R.id.rl_xinyuan);
        rl_fapiao = V.f(mMineView, R.id.rl_fapiao);
        rl_zhanghu = V.f(mMineView, R.id.rl_zhanghu);
        ivToPushKf = V.f(mMineView, R.id.ivToPushKf);
    }

    /**
     * Attaches this fragment as click handler to the tappable widgets, then starts updateUser with
     * no check on the stored user, unlike onResume.
     */
    private void initListeners() {
        riv_head.setOnClickListener(this);
        rl_shouru.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        iv_wenhao.setOnClickListener(this);
        rl_balance.setOnClickListener(this);
        rl_funnybeans.setOnClickListener(this);
        rl_funcard.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        rl_qutiao.setOnClickListener(this);
        rl_chongzhi.setOnClickListener(this);
        rl_tixian.setOnClickListener(this);

        ll_yisheng.setOnClickListener(this);
        rl_fenxiang.setOnClickListener(this);
        rl_hongbao.setOnClickListener(this);
        rl_chuangke.setOnClickListener(this);
        rl_xinyuan.setOnClickListener(this);
        rl_fapiao.setOnClickListener(this);
        rl_zhanghu.setOnClickListener(this);
        ivToPushKf.setOnClickListener(this);

        // On the first display this and onResume both call updateUser, so two requests run; the
        // renewal counter keeps the dialog from opening twice.
        updateUser();
    }

    /**
     * Only starts the unread-notice check; the user fields are filled by updateUser.
     */
    private void initView() {
        getNotice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so changes made on other screens appear when the user returns.
        userInfoBean = UserUtil.getUser();
        // Without a stored user that has a qm_user, neither the refresh nor the qmCk status
        // request is sent.
        if (userInfoBean != null && userInfoBean.getQm_user() != null) {

            updateUser();

            // POST with no parameters, tagged with this fragment like the other requests here.
            BaseOkHttpClient.newBuilder()
                    .tag(MineFragment.this)
                    .post()
                    .url(UrlConfig.POST_URL + "index.php/login/qmCk_status.html")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            dismissLoading();
                            try {
                                bean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), AgentBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Stops only if no response has ever been parsed; a failed parse
                            // leaves the previous field value in place.
                            if (bean == null) {
                                return;
                            }
                            if (bean.getCode() == 200) {
                                qmCk_status = bean.getQmCk_status();
                                // Only status "0" swaps the agent entry to the agent image and the
                                // "推店" label; any other value leaves the layout unchanged.
                                if (qmCk_status.equals("0")) {
                                    wodechuangke.setBackground(getResources().getDrawable(R.mipmap.agent_img));
                                    tv_agent.setText("推店");
                                }
                            }
                        }

                        @Override
                        public void onError(int code) {
                            dismissLoading();
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            dismissLoading();
                        }
                    });
        }


    }

    /**
     * Asks for page 1 with 10 messages but uses only the unread count: the badge shows when it is
     * nonzero and hides on a parse failure, a non-200 code, missing data, a server error or a
     * network failure.
     */
    private void getNotice(){
        UserInfoBean userInfoBean = UserUtil.getUser();
        if(userInfoBean != null && userInfoBean.getQm_user() != null){
            BaseOkHttpClient.newBuilder()
                    .tag(this)
                    .addParam("user_id", UserUtil.getUserId())
                    .addParam("page", 1)
                    .addParam("number", 10)
                    .post()
                    .url(UrlConfig.POST_URL+ "index.php/Paychannel/msg_list")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            NoticeListBean mNoticeLists = null;
                            try {
                                mNoticeLists = GsonUtil.getInstance().buildGson().fromJson(data.toString(),
                                        NoticeListBean.class);
                            } catch (Exception e) {
                                // mNoticeLists stays null after a parse failure, so the else
                                // branch below hides the badge again.
                                noticeNum.setVisibility(View.GONE);

                            }

                            if (mNoticeLists != null) {
                                if (mNoticeLists.getCode() == 200) {
                                    // A response with code 200 but no data counts the same as zero
                                    // unread messages.
                                    if(mNoticeLists.getData() != null && mNoticeLists.getData().getWeidu() != 0){
                                        noticeNum.setVisibility(View.VISIBLE);
                                    }else{
                                        noticeNum.setVisibility(View.GONE);
                                    }
                                }else{
                                    noticeNum.setVisibility(View.GONE);
                                }
                            } else {
                                noticeNum.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(int code) {
                            noticeNum.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            noticeNum.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Builds a blank Intent first, and most branches just set its target class. rl_update has no
     * case here, so until updateUser replaces its listener a tap on it reaches default and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // The question-mark icon only shows a toast; the expiry date itself is in tv_what.
            case R.id.iv_wenhao:
                ToastUtil.info("黑金到期时间");
                break;
            case R.id.ivToPushKf:
                Intent intent1 = new Intent(getActivity(), CustomeServiceAty.class);
                startActivity(intent1);
                break;
            case R.id.riv_head:
                intent.setClass(mContext, MyAccountAty.class);
                startActivity(intent);
                break;
            case R.id.rl_shouru:
                intent.setClass(mContext, MyIncomeAty.class);
                startActivity(intent);
                break;
            case R.id.rl_fenxiang:
                intent.setClass(mContext, NoticeCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_balance:
                intent.setClass(mContext, PlatformBalanceAty.class);
                startActivity(intent);
                break;
            case R.id.rl_funnybeans:
                intent.setClass(mContext, BeanluckAty.class);
                startActivity(intent);
                break;
            case R.id.rl_funcard:
                intent.setClass(mContext, MyFunCouponAty.class);
                startActivity(intent);
                break;
            case R.id.rl_coupon:
                intent.setClass(mContext, QuquanWAty.class);
                // Without a snapshot there is no token to pass, so the tap does nothing.
                if (userInfoBean == null) {
                    break;
                }
                intent.putExtra("token", userInfoBean.getToken());
                startActivity(intent);
                break;
            case R.id.rl_qutiao:
                intoQutiao();
                break;
            case R.id.rl_chongzhi:
                intent.setClass(mContext, YuEChongZhiAty.class);
                startActivity(intent);
                break;
            case R.id.rl_tixian:
                intent.setClass(mContext, TiXianYuEAty.class);
                startActivity(intent);
                break;
            case R.id.ll_yisheng:
                intent.setClass(mContext, SaveMoneyWAty.class);
                startActivity(intent);
                break;
            case R.id.rl_hongbao:
                intent.setClass(mContext, RedEnvelopesAty.class);
                startActivity(intent);
                break;
            // Passes the current qmCk_status and group_id, which are still "" and 0 if their
            // requests have not succeeded.
            case R.id.rl_chuangke:
                intent.setClass(mContext, WebAgentAty.class);
                intent.putExtra("qmCk_status", qmCk_status);
                intent.putExtra("group_id", group_id);
                startActivity(intent);
                break;
            case R.id.rl_xinyuan:
                intent.setClass(mContext, WishAty.class);
                // The city is read from HomePageFragment's static field at tap time.
                intent.putExtra("city", HomePageFragment.city);
                startActivity(intent);
                break;
            case R.id.rl_fapiao:
                new QuBossSelecteDialog(getActivity()).show();
                break;
            case R.id.rl_zhanghu:
                intent.setClass(mContext, MyAccountAty.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }
    /**
     * Checks run in order: debt flag, group threshold, then the server audit status. For example,
     * is_debt "1" opens QuTiaoUseAty at once; is_debt "0" with group_id "3" only shows a warning;
     * group_id "4" sends the request. Non-numeric strings in either field throw
     * NumberFormatException from Integer.parseInt.
     */
    private void intoQutiao(){
        // Final so the asynchronous callback below can set the target class on this same Intent.
        final Intent intent = new Intent();
        if (userInfoBean == null || userInfoBean.getQm_user() == null) {
            return;
        }
        if (Integer.parseInt(userInfoBean.getQm_user().getIs_debt()) == 1) {
            intent.setClass(mContext, QuTiaoUseAty.class);
            startActivity(intent);
            return;
        }


        // Reads group_id from the stored snapshot, not the group_id field that updateUser
        // refreshes.
        if (Integer.parseInt(userInfoBean.getQm_user().getGroup_id()) <= 3) {
            ToastUtil.warning("尚未达到要求");
            return;
        }
        BaseOkHttpClient.newBuilder()
                .tag(MineFragment.this)
                .addParam("user_id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appqutiao/win")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        RZStatusBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), RZStatusBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bean == null) {
                            return;
                        }
                        // Status mapping: empty means not certified and opens WebInterestBarAty,
                        // "2" opens QuTiaoUseAty, "1" opens ActivationResultAty, "3" opens
                        // ActivationRejectAty, and anything else shows a data-error toast.
                        if (StringUtils.isEmpty(bean.audit_status)) {//未认证
                            intent.setClass(mContext, WebInterestBarAty.class);
                            startActivity(intent);
                        } else if ("2".equals(bean.audit_status)) {
                            intent.setClass(mContext, QuTiaoUseAty.class);
                            startActivity(intent);
                        } else if ("1".equals(bean.audit_status)) {
                            intent.setClass(mContext, ActivationResultAty.class);
                            startActivity(intent);
                        } else if ("3".equals(bean.audit_status)) {
                            intent.setClass(mContext, ActivationRejectAty.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.warning("数据错误");
                        }

                    }

                    // Server errors and network failures give no feedback, so in those cases the
                    // tap seems to do nothing.
                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }

    /**
     * Only status 1 triggers a refresh, and only when onResume has stored a user with a qm_user.
     */
    @Subscribe
    public void onEventMainThread(PayEvent event) {
        if (event.getStatus() == 1) {
            if (userInfoBean != null && userInfoBean.getQm_user() != null) {
                updateUser();
            }
        }
    }

    /**
     * Fetches the unread count again, so the badge hides once it drops to zero.
     */
    @Subscribe
    public void onEventMainThread(ReadNoticeEvent event) {
        getNotice();
    }

    /**
     * Shows the loading indicator and posts the user id. When the code equals
     * OkHttpManage.requestsuccessful, it stores group_id, may open the renewal dialog, fills the
     * header, balance and coupon widgets, and finally gives rl_update a listener bound to this
     * response.
     */
    public void updateUser() {
        showLoading(getActivity());
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/up_user.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        UpdateUsersInfoBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), UpdateUsersInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            return;
                        }
                        if (OkHttpManage.requestsuccessful == bean.getCode()) {
                            group_id = bean.getUser_info().getGroup_id();
                            // Exprie_status 1 opens the dialog only on the first such response;
                            // the counter still grows on every later one.
                            if (bean.getUser_info().getExprie_status() == 1) {

                                if (renewalDialognumber == 0) {
                                    renewalDialog = new RenewalDialog();
                                    renewalDialog.showDialog(mContext, UserUtil.getUserName());
                                }
                                renewalDialognumber++;
                            }

                            // Any exception while filling widgets, such as Double.valueOf on a
                            // null or non-numeric amount, silently skips the remaining updates,
                            // while rl_update is still rebound below.
                            try {

                                Glide.with(mContext)
                                        .load(bean.getUser_info().getImg_path())
                                        .placeholder(R.mipmap.icon_default_head)
                                        .into(riv_head);

                                if (StringUtils.isNotEmpty(bean.getUser_info().getUser_name())) {
                                    tv_name.setText(bean.getUser_info().getUser_name());
                                } else {
                                    tv_name.setText(bean.getUser_info().getMobile());
                                }
                                // The cash amount comes as a string and is parsed, then formatted
                                // with df: "12.5" is shown as "￥12.50".
                                tv_income.setText("￥" + df.format(Double.valueOf(
                                        bean.getUser_info().getU_cash_money())));
                                // The saved-money amount is shown exactly as received, without df
                                // formatting.
                                tv_save_money.setText("￥" + bean.getUser_info().getSave_money());
                                // Any is_vip value other than 1 counts as the basic tier and hides
                                // both the expiry text and the question-mark icon.
                                if(bean.getUser_info().getIs_vip() != 1){
                                    tv_vip_type.setText("青铜会员");
                                    tv_what.setText("去升级");
                                    tv_what.setVisibility(View.GONE);
                                    iv_wenhao.setVisibility(View.GONE);
                                } else if(bean.getUser_info().getIs_vip() == 1){
                                    tv_vip_type.setText("黑金会员");
                                    tv_what.setVisibility(View.VISIBLE);
                                    iv_wenhao.setVisibility(View.VISIBLE);
                                    // An end time of "0" is shown as the fixed date string; any
                                    // other value is shown as received.
                                    if(bean.getUser_info().getEnd_time().equals("0")){
                                        tv_what.setText("1970-01-01");
                                    }else {
                                        tv_what.setText(bean.getUser_info().getEnd_time());
                                    }
                                }
                                tv_balance.setText("￥" + df.format(Double.valueOf(bean.getUser_info().getMoney())));
                                // Formatted by NumberUtil.toPrice instead of df, unlike the two
                                // money fields above.
                                tv_funnybeans.setText(NumberUtil.toPrice(bean.getUser_info().getU_money()) + "");
                                tv_coupon.setText(bean.getUser_info().getCoupon_count() + "");
                            } catch (Exception e) {

                            }
                            // Captured so the listener reads the response that created it; each
                            // successful refresh installs a new listener bound to the newest
                            // response.
                            final UpdateUsersInfoBean finalBean = bean;
                            rl_update.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    // renew_status 1 opens renewal and 0 opens the gift package
                                    // page. Any other value does nothing.
                                    if (finalBean.getUser_info().getRenew_status() ==1) {
                                        intent.setClass(mContext, RenewalAty.class);

                                    } else if (finalBean.getUser_info().getRenew_status() ==0) {
                                        intent.setClass(mContext, GiftPackageAty.class);
                                    } else {
                                        return;
                                    }
                                    startActivity(intent);
                                }
                            });

                        }
                    }

                    @Override
                    public void onError(int code) {

                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it EventBus would keep this fragment
        // registered after destruction.
        EventBus.getDefault().unregister(this);
    }
}
