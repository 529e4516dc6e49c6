/*
 * Hosts the app's five bottom tabs (home, chat, find, order, mine) and the start-up work that runs
 * when the screen opens. onCreate connects the chat client from a cached or freshly requested
 * token, refreshes the stored user record, checks for an update, clears downloaded APK files and
 * may show a new-user red packet dialog; each server result is parsed on its callback and then
 * applied. All tab changes, whether from button clicks or EventBus events, go through INDEX and
 * switchTo, which hide four fragments and show one. Registration with EventBus in onCreate is
 * paired with unregistering in onDestroy.
 */
package com.renritor.renrenhudong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.activity.LoginPwdAty;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.base.LuckydrawDialog;
import com.renritor.renrenhudong.bean.HongBaoBean;
import com.renritor.renrenhudong.bean.LuckydrawBean;
import com.renritor.renrenhudong.bean.UpdateBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.ColdLaunchEvent;
import com.renritor.renrenhudong.event.QuanPayEvent;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.event.UpdateUserEvent;
import com.renritor.renrenhudong.fragment.ChatListFragment;
import com.renritor.renrenhudong.fragment.FindFragment;
import com.renritor.renrenhudong.fragment.HomePageFragment;
import com.renritor.renrenhudong.fragment.MineFragment;
import com.renritor.renrenhudong.fragment.OrderFragment;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.AppUtils;
import com.renritor.renrenhudong.util.AtyMgr;
import com.renritor.renrenhudong.util.CommomUtil;
import com.renritor.renrenhudong.util.FileUtils;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.SDCardUtils;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UpdateVersionUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.web.HomeBannerXiangQingAty;
import com.renritor.renrenhudong.widget.CustomRadioButtonWithMsgCount;
import com.renritor.renrenhudong.widget.dialog.ConfirmDialog;
import com.renritor.renrenhudong.widget.dialog.HongbaoDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.brivitia.chat.event.ChatUnReadCountEvent;
import com.brivitia.chat.event.RongConnectSucEvent;
import com.brivitia.chat.iview.IGetChatTokenView;
import com.brivitia.chat.iview.IGetChatUserInfoView;
import com.brivitia.chat.model.ChatLoginModel;
import com.brivitia.chat.model.ChatUserModel;
import com.brivitia.chat.model.response.GetChatTokenResponse;
import com.brivitia.chat.presenter.GetChatTokenPresenter;
import com.brivitia.chat.presenter.GetChatUserInfoPresenter;
import com.brivitia.chat.util.ChatSPUtils;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.event.VIPVerifySuccessEvent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers this screen under the ARouter path "/quma/MainActivity", so other modules can open it
 * by path instead of by class.
 */
@Route(path = "/quma/MainActivity")
public class MainActivity extends BaseAty implements IGetChatTokenView, IGetChatUserInfoView {

    /**
     * Holds the lucky-draw dialog created in luckydraw when the server reports state 404.
     */
    private LuckydrawDialog luckydrawDialog;
    /**
     * Bottom tab buttons, bound in findViewById; switchTo marks exactly one as selected, and
     * rbChat also shows the unread chat count.
     */
    public CustomRadioButtonWithMsgCount rbMainPage, rbFind, rbMine,rbChat,rbOrder;
    /**
     * Floating entry that opens the lucky-draw web page; switchButton hides it on any tab click
     * and nothing in this class shows it again.
     */
    private ImageView img_suspension_img;//悬浮的幸运大转盘
    /**
     * Static, so the last chosen tab is shared by every instance in the process and outlives one
     * activity; it always holds one of the five index constants below.
     */
    private static int INDEX = 0;
    private static final int MAIN_FRAGMENT_INDEX = 0;
    private static final int CHAT_FRAGMENT_INDEX = 1;
    private static final int SHOP_FRAGMENT_INDEX = 2;
    private static final int ORDER_FRAGMENT_INDEX = 3;
    private static final int MINE_FRAGMENT_INDEX = 4;

    /**
     * Fragment tags let switchTo find fragments the FragmentManager already holds, including those
     * it restores after recreation, so no tab is added twice.
     */
    private static final String MAIN_FRAGMENT_TAG = "home";
    private static final String CHAT_FRAGMENT_TAG = "chat";
    private static final String SHOP_FRAGMENT_TAG = "find";
    private static final String ORDER_FRAGMENT_TAG = "order";
    private static final String MINE_FRAGMENT_TAG = "mine";

    /**
     * Guards against a second token request while one is in flight; both token callbacks reset it.
     */
    private boolean isGetTokenRequest;
    /**
     * Cached chat login data (token, error message, chat user) for the current user id; it is
     * written back through ChatSPUtils after every change.
     */
    private ChatLoginModel mChatLoginModel;
    /**
     * Fetched lazily on the first switchTo call and reused after that.
     */
    FragmentManager fm;
    private int fragFlag = 0;
    /**
     * Plain explicit-intent launcher; it adds no flags or extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    private UserInfoBean userInfoBean;

    /**
     * Static reference to the latest created instance, set in onCreate.
     */
    public static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ARouter is initialised before super.onCreate, and mContext is assigned before it as
        // well, so both are ready when the base class's onCreate runs.
        ARouter.init(getApplication());
        mContext = this;
        super.onCreate(savedInstanceState);
        // Registered before any request starts, so events that the chat code or other screens post
        // later reach the subscribers below.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.aty_mainpage);
        mainActivity = this;
        ImmersionBar.with(this).init();
        // Without a stored user id the password login opens (at the end); with one the chat
        // connects. The rest (user refresh, update check, new-user red packet) runs in both cases.
        if (!TextUtils.isEmpty(UserUtil.getUserId())) {
            getLocalChatToken();
        }
            updateUser();
            // The update check runs only for the "PE" channel, or for "TE" when POST_URL points at
            // a host containing "test1"; any other channel skips it.
            if ("PE".equals(AppUtils.getChannel(this)) || ("TE".equals(AppUtils.getChannel(this)) && UrlConfig.POST_URL.contains("test1"))) {
                checkVersion();
            }
            checkHongbao();
            // Leftover APK downloads under the SD card's /quma/apk/ folder are cleared on each
            // start, but only if the folder exists.
            File file = new File(SDCardUtils.getSDCardPath() + "/quma/apk/");
            if (FileUtils.isFolderExist(file.getAbsolutePath())) {
                FileUtils.deleteAllFiles(file, false);
            }
            // With no user id, the login screen opens and updateUser is called again; updateUser
            // still sends nothing unless a stored user with qm_user exists.
            if (UserUtil.getUserId() == null || UserUtil.getUserId().equals("")) {
                startActivity(new Intent(mContext, LoginPwdAty.class));
                updateUser();
            }
    }

    /**
     * Resolves a chat token in this order: the model in memory, then the model saved for this user
     * id, then the server. Once a token is found it connects and loads the chat user profile.
     */
    private void getLocalChatToken() {
        if (mChatLoginModel == null) {
            mChatLoginModel = ChatSPUtils.getChatLoginInfo(MainActivity.this, UserUtil.getUserId());
        }
        // An empty or missing token falls back to the network; onGetChatTokenSuc then calls back
        // into this method, which finds the saved token and connects.
        if (mChatLoginModel != null && !TextUtils.isEmpty(mChatLoginModel.getToken())) {
            connectRongCloud(mChatLoginModel.getToken());
            getChatUserInfo();
        } else {
            getNetworkChatToken();
        }
    }

    /**
     * Creates an empty login model if none was cached, so the success and failure callbacks always
     * have a model to write into.
     */
    private void getNetworkChatToken() {
        if (isGetTokenRequest) {
            return;
        }
        isGetTokenRequest = true;
        if (mChatLoginModel == null) {
            mChatLoginModel = new ChatLoginModel();
        }
        // The loading indicator shown here is dismissed in both the success and failure callbacks.
        showLoading();
        new GetChatTokenPresenter(this).getChatToken();
    }

    @Override
    public void onGetChatTokenSuc(GetChatTokenResponse response) {
        // Cleared first, so a later onTokenIncorrect can start a new request.
        isGetTokenRequest = false;
        String token = response.getToken();
        mChatLoginModel.setToken(token);
        // Persisted before the reconnect, so the next call to getLocalChatToken finds the token in
        // the saved model.
        ChatSPUtils.saveChatLoginInfo(QM.context, UserUtil.getUserId(), mChatLoginModel);
        getLocalChatToken();
        dismissLoading();
    }

    @Override
    public void onGetChatTokenFai(ApiException apiException) {
        isGetTokenRequest = false;
        // Only code 10002 is recorded on the model; any other failure leaves the saved model
        // unchanged and simply ends the request.
        if (apiException.getCode() == 10002) {
            //10002表示token无效,需要重新获取token；
            mChatLoginModel.setTokenErrorMsg(apiException.getMsg());
            ChatSPUtils.saveChatLoginInfo(QM.context, UserUtil.getUserId(), mChatLoginModel);
        }
        dismissLoading();
    }

    /**
     * Asks the server for the chat profile; the result arrives in onGetChatUserInfoSuc.
     */
    private void getChatUserInfo() {
        new GetChatUserInfoPresenter(this).getChatUserInfo();
    }

    @Override
    public void onGetChatUserInfoSuc(ChatUserModel chatUserModel) {
        // Pushes the nickname and portrait into the chat SDK's user cache, keyed by the app user
        // id, so chat views show the current profile, then saves the model.
        mChatLoginModel.setChatUserModel(chatUserModel);
        UserInfo userInfo = new UserInfo(UserUtil.getUserId(),
                chatUserModel.getNickName(),
                Uri.parse(chatUserModel.getPortrait()));
        RongIM.getInstance().refreshUserInfoCache(userInfo);
        ChatSPUtils.saveChatLoginInfo(QM.context, UserUtil.getUserId(), mChatLoginModel);
    }

    /**
     * Connects the chat client with the given token; the three callbacks handle a rejected token,
     * success and other errors.
     */
    private void connectRongCloud(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // A rejected token triggers a fresh token request; success then calls
                // getLocalChatToken, which connects again with the new token.
                getNetworkChatToken();
            }

            @Override
            public void onSuccess(String s) {
                mChatLoginModel.setTokenErrorMsg(null);
                // Clears any earlier token error and saves the model under the id this callback
                // returns (other saves use UserUtil.getUserId()), then tells listeners that chat
                // is connected.
                ChatSPUtils.saveChatLoginInfo(QM.context, s, mChatLoginModel);
                EventBus.getDefault().post(new RongConnectSucEvent());
            }

            // Connection errors other than a rejected token are ignored: no retry and no message.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 获得最新的数据信息
     */
    public void updateUser() {
        // The locally stored user is the object that gets updated; without it, or without its
        // qm_user part, no request is sent.
        UserInfoBean userInfoBeanli = UserUtil.getUser();
        if (userInfoBeanli != null && userInfoBeanli.getQm_user() != null) {
            // Posts the user id; the request is tagged with this activity.
            BaseOkHttpClient.newBuilder().tag(this)
                    .addParam("user_id", UserUtil.getUserId()).post()
                    .url(UrlConfig.POST_URL + "index.php/login/up_user.html")
                    .build().enqueue(new BaseCallBack() {
                @Override
                public void onSuccess(Object jsonstr) {
                    UserInfoBean userInfoBeans = null;
                    try {
                        // A parse failure is only printed and leaves the bean null, and the null
                        // check below then ends the callback quietly.
                        userInfoBeans = GsonUtil.getInstance().buildGson().fromJson(jsonstr.toString(), UserInfoBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (userInfoBeans == null) {
                        return;
                    }
                    // The code is compared as a string here, while the other endpoints in this
                    // class compare an int.
                    if (userInfoBeans.getCode().equals("200")) {
                        userInfoBeanli.getQm_user().setMoney(userInfoBeans.getUser_info().getMoney());
                        //到账金额
                        userInfoBeanli.getQm_user().setU_cash_money(userInfoBeans.getUser_info().getU_cash_money());
                        userInfoBeanli.getQm_user().setU_money(userInfoBeans.getUser_info().getU_money());
                        //商家等级
                        userInfoBeanli.getQm_user().setGroup_name(userInfoBeans.getUser_info().getGroup_name());
                        userInfoBeanli.getQm_user().setGroup_id(userInfoBeans.getUser_info().getGroup_id());
                        //会员是否过期
                        userInfoBeanli.getQm_user().setEnd_time(userInfoBeans.getUser_info().getEnd_time());
                        userInfoBeanli.getQm_user().setIs_debt(userInfoBeans.getUser_info().getIs_debt());
                        userInfoBeanli.getQm_user().setCoupon_count(userInfoBeans.getUser_info().getCoupon_count());
                        userInfoBeanli.getQm_user().setSave_money(userInfoBeans.getUser_info().getSave_money());
                        userInfoBeanli.getQm_user().setMobile(userInfoBeans.getUser_info().getMobile());
                        // Only the fields copied above are changed; the merged bean is saved back
                        // to preferences under "FUN_CODE"/"userInfo", and then the shared caches
                        // are refreshed from it.
                        SPUtils.saveBean2Sp(mContext, userInfoBeanli, "FUN_CODE", "userInfo");
                        CommomUtil.cacheBase(MainActivity.this);
                        UserUtil.refreshUser();
                    }
                }

                // HTTP errors and network failures are ignored, and the stored user keeps its old
                // values.
                @Override
                public void onError(int code) {

                }

                @Override
                public void onFailure(Call call, IOException e) {

                }
            });
        }
    }

    /**
     * Asks the server whether this is the user's first entry; with no stored user, no qm_user or
     * an empty user id, it returns at once without a request.
     */
    private void checkHongbao() {
        UserInfoBean userInfoBeanLi = UserUtil.getUser();
        if (userInfoBeanLi == null || userInfoBeanLi.getQm_user() == null || StringUtils.isEmpty(UserUtil.getUserId())) {
            return;
        } else {
            BaseOkHttpClient.newBuilder().tag(this)
                    .addParam("user_id", UserUtil.getUserId()).post()
                    .url(UrlConfig.POST_URL + "index.php/Appindex/is_first_into")
                    .build().enqueue(new BaseCallBack() {
                @Override
                public void onSuccess(Object jsonstr) {
                    HongBaoBean hongBaoBean = null;
                    try {
                        hongBaoBean = GsonUtil.getInstance().buildGson().fromJson(jsonstr.toString(), HongBaoBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (hongBaoBean == null) {
                        return;
                    }
                    // Only code 200 shows the red packet dialog with the amount the server
                    // returned; rbMine is passed along to it.
                    if (hongBaoBean.getCode() == 200) {
                        new HongbaoDialog(MainActivity.this, rbMine, hongBaoBean.getMoney()).show();
                    }
                }

                @Override
                public void onError(int code) {
                }

                @Override
                public void onFailure(Call call, IOException e) {
                }
            });
        }

    }

    /**
     * Sends the installed version code and type 1 to the update endpoint.
     */
    private void checkVersion() {
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("edition", AppUtils.getVerCode(this))
                .addParam("type", 1)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appcart/toUpdate")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object jsonstr) {
                UpdateBean updateBean = null;
                try {
                    updateBean = GsonUtil.getInstance().buildGson().fromJson(jsonstr.toString(), UpdateBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (updateBean == null) {
                    return;
                }
                // On code 200 it dismisses any loading indicator; any status other than 1 opens
                // the update dialog with the server's data.
                if (updateBean.getCode() == 200) {
                    dismissLoading();
                    if (updateBean.getStatus() != 1) {
                        new UpdateVersionUtil().showDialog(MainActivity.this, updateBean);
                    }
                }
            }

            @Override
            public void onError(int code) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Time of the previous back press, used by onKeyDown; it starts at 0.
     */
    private long lastClickTime = 0;


    /**
     * 查询用户的幸运大转盘
     */
    private void luckydraw() {
        // Refreshes the cached user bean, then asks the server for the lucky-draw state of the
        // current user id.
        userInfoBean = UserUtil.getUser();
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", UserUtil.getUserId()).post()
                .url(UrlConfig.POST_URL + "index.php/Appindex/userState")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object jsonstr) {
                LuckydrawBean luckydrawBean = null;
                try {
                    luckydrawBean = GsonUtil.getInstance().buildGson().fromJson(jsonstr.toString(), LuckydrawBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (luckydrawBean == null) {
                    ToastUtil.error("数据错误");
                    return;
                }
                // State 200 only logs; 404 opens the lucky-draw dialog; any other state does
                // nothing.
                if (luckydrawBean.getState() == 200) {
                    Log.e("", "已经接受了邀请");
                } else if (luckydrawBean.getState() == 404) {//用户没有玩过大转盘
                    luckydrawDialog = new LuckydrawDialog();
                    luckydrawDialog.showDialog(mContext, UserUtil.getUserId());
                }
            }

            // HTTP errors show a toast, but IO failures in onFailure only write an empty log line.
            @Override
            public void onError(int code) {
                ToastUtil.error("网络错误");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "");
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void findViewById() {
        // The five tab buttons use this activity as their click listener, so taps arrive in
        // onClick below.
        rbMainPage = V.f(this, R.id.rbMainPage);
        rbChat = V.f(this, R.id.rbChat);
        rbFind = V.f(this, R.id.rbFind);
        rbOrder = V.f(this, R.id.rbOrder);
        rbMine = V.f(this, R.id.rbMine);
        rbMainPage.setOnClickListener(this);
        rbChat.setOnClickListener(this);
        rbFind.setOnClickListener(this);
        rbOrder.setOnClickListener(this);
        rbMine.setOnClickListener(this);
        img_suspension_img = V.f(this, R.id.img_suspension_img);
        // The floating image opens the lucky-draw page on the mobile host in
        // HomeBannerXiangQingAty, passing its address as the "url" extra.
        img_suspension_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HomeBannerXiangQingAty.class);
                intent.putExtra("url", UrlConfig.POST_URL_M + "/luck/index.html");

                startActivity(intent);
            }
        });

    }

    @Override
    protected void initView() {
        // Each new view setup starts on the home tab, whatever INDEX held before.
        INDEX = MAIN_FRAGMENT_INDEX;
        switchTo(INDEX);
    }

    /**
     * The loading and toast callbacks below are left as no-ops in this screen.
     */
    @Override
    public void showDefaultLoading() {

    }

    @Override
    public void showDefaultLoading(String showMsg) {

    }

    @Override
    public void showDefaultLoading(int showMsgId) {

    }

    @Override
    public void hideDefaultLoading() {

    }

    @Override
    public void showToastSuc(String msg) {

    }

    @Override
    public void showToastSuc(int msgId) {

    }

    @Override
    public void showToastFai(String msg) {

    }

    @Override
    public void showToastFai(int msgId) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The base class's handler runs first, then the tapped button's id is mapped to a tab
        // index.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rbMainPage:
                INDEX = MAIN_FRAGMENT_INDEX;
                switchButton();
                break;
            case R.id.rbChat:
                INDEX = CHAT_FRAGMENT_INDEX;
                switchButton();
                break;
            case R.id.rbFind:
                INDEX = SHOP_FRAGMENT_INDEX;
                switchButton();
                break;
            case R.id.rbOrder:
                INDEX = ORDER_FRAGMENT_INDEX;
                switchButton();
                break;
            case R.id.rbMine://我的
                INDEX = MINE_FRAGMENT_INDEX;
                switchButton();
                break;
            default:
                break;
        }
    }

    /**
     * Reapplies the current tab after the state is saved; switchTo commits with
     * commitAllowingStateLoss, so this late commit does not throw.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        switchTo(INDEX);
    }

    /**
     * Double back press to exit: exit happens only if the gap is above 0 and below 2000 ms.
     * Example: a press at 10000 ms with the last press at 0 gives 10000, so a toast; a press at
     * 11500 gives 1500, so the app exits.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

//            双击退出
            long curClickTime = System.currentTimeMillis();
            long interval = curClickTime - lastClickTime;
            if (0L < interval && interval < 2000L) {
                AtyMgr.getAppManager().AppExit(getApplicationContext());
            } else {
                ToastUtil.warning("再按一次退出");
            }
            lastClickTime = curClickTime;
        }
        // Returns false for every key and never calls super.
        return false;
    }

    /**
     * Hides the floating image, then shows the tab in INDEX.
     */
    private void switchButton() {
        img_suspension_img.setVisibility(View.GONE);
        switchTo(INDEX);
    }

    /**
     * On the first call all five fragments are created and added to ll_mainpage in one
     * transaction; later calls find them by tag. The one for selIndex is shown, the other four are
     * hidden and the bottom buttons are updated to match.
     */
    public void switchTo(int selIndex) {
        if(fm==null) {
            fm = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        HomePageFragment mainPageFragment = (HomePageFragment) fm.findFragmentByTag(MAIN_FRAGMENT_TAG);
        if (mainPageFragment == null) {
            mainPageFragment = HomePageFragment.getInstance();
            transaction.add(R.id.ll_mainpage, mainPageFragment, MAIN_FRAGMENT_TAG);
        }
        ChatListFragment chatFragment = (ChatListFragment) fm.findFragmentByTag(CHAT_FRAGMENT_TAG);
        if (chatFragment == null) {
            chatFragment = ChatListFragment.getInstance();
            transaction.add(R.id.ll_mainpage, chatFragment, CHAT_FRAGMENT_TAG);
        }
        FindFragment shopFragment = (FindFragment) fm.findFragmentByTag(SHOP_FRAGMENT_TAG);
        if (shopFragment == null) {
            shopFragment = FindFragment.getInstance();
            transaction.add(R.id.ll_mainpage, shopFragment, SHOP_FRAGMENT_TAG);
        }
        OrderFragment orderFragment = (OrderFragment) fm.findFragmentByTag(ORDER_FRAGMENT_TAG);
        if (orderFragment == null) {
            orderFragment = OrderFragment.getInstance();
            transaction.add(R.id.ll_mainpage, orderFragment, ORDER_FRAGMENT_TAG);
        }
        MineFragment mineFragment = (MineFragment) fm.findFragmentByTag(MINE_FRAGMENT_TAG);
        if (mineFragment == null) {
            mineFragment = MineFragment.getInstance();

            transaction.add(R.id.ll_mainpage, mineFragment, MINE_FRAGMENT_TAG);
        }
        // Each case hides the other four fragments before showing its own, so only one tab is
        // visible after the commit.
        switch (selIndex) {
            case MAIN_FRAGMENT_INDEX:
                transaction.hide(chatFragment);
                transaction.hide(shopFragment);
                transaction.hide(orderFragment);
                transaction.hide(mineFragment);
                transaction.show(mainPageFragment);
                setBottomButtonStatus(true, false, false,false, false);
                break;
            case CHAT_FRAGMENT_INDEX:
                transaction.hide(mainPageFragment);
                transaction.hide(shopFragment);
                transaction.hide(orderFragment);
                transaction.hide(mineFragment);
                transaction.show(chatFragment);
                setBottomButtonStatus(false, true, false,false, false);
                break;
            case SHOP_FRAGMENT_INDEX:
                transaction.hide(mainPageFragment);
                transaction.hide(chatFragment);
                transaction.hide(orderFragment);
                transaction.hide(mineFragment);
                transaction.show(shopFragment);
                setBottomButtonStatus(false, false, true,false, false);
                break;
            case ORDER_FRAGMENT_INDEX:
                transaction.hide(mainPageFragment);
                transaction.hide(chatFragment);
                transaction.hide(shopFragment);
                transaction.hide(mineFragment);
                transaction.show(orderFragment);
                setBottomButtonStatus(false, false, false,true, false);
                break;
            case MINE_FRAGMENT_INDEX:
                transaction.hide(mainPageFragment);
                transaction.hide(chatFragment);
                transaction.hide(shopFragment);
                transaction.hide(orderFragment);
                transaction.show(mineFragment);
                setBottomButtonStatus(false, false, false,false, true);
                break;
            // An unknown index adds any missing fragments but hides and shows none, and leaves the
            // button states as they were.
            default:
                break;
        }
        // commitAllowingStateLoss lets this commit proceed even after the state has been saved, as
        // in onSaveInstanceState.
        transaction.commitAllowingStateLoss();

    }

    /**
     * The arguments follow the tab order main, chat, find, order, mine, and each sets the selected
     * state of one button.
     */
    private void setBottomButtonStatus(
            boolean mainSelected,
            boolean chatSelected,
            boolean shopSelected,
            boolean orderSelected,
            boolean mineSelected) {
        rbMainPage.setSelected(mainSelected);
        rbChat.setSelected(chatSelected);
        rbFind.setSelected(shopSelected);
        rbOrder.setSelected(orderSelected);
        rbMine.setSelected(mineSelected);
    }

    // Event indices are one-based; tab indices are zero-based
    @Subscribe
    public void onEventMainThread(final SwitchEvent switchEvent) {
        // Without a threadMode, EventBus delivers this on the posting thread. Event index 0 and
        // unknown values leave the tab unchanged; for example, event 3 maps to SHOP_FRAGMENT_INDEX
        // (2).
        switch (switchEvent.getIndex()) {
            case 0:
                break;
            case 1:
                INDEX = MAIN_FRAGMENT_INDEX;
                switchTo(INDEX);
                break;
            case 2:
                INDEX = CHAT_FRAGMENT_INDEX;
                switchTo(INDEX);
                break;
            case 3:
                INDEX = SHOP_FRAGMENT_INDEX;
                switchTo(INDEX);
                break;
            case 4:
                INDEX = ORDER_FRAGMENT_INDEX;
                switchTo(INDEX);
                break;
            case 5:
                INDEX = MINE_FRAGMENT_INDEX;
                switchTo(INDEX);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the posting thread as well.
     */
    @Subscribe
    public void onEventMainThread(UpdateUserEvent userEvent) {
        // A non-empty user id does nothing; only a missing or empty id opens the login screen and
        // refreshes the user.
        if (UserUtil.getUserId() != null && !UserUtil.getUserId().equals("")) {
        } else {
            startActivity(new Intent(mContext, LoginPwdAty.class));
            updateUser();
        }
    }

    /**
     * Delivered on the main thread because it opens a dialog; confirming dismisses it and finishes
     * every activity the AtyMgr tracks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ColdLaunchEvent event) {
        new ConfirmDialog(this, "确认", "检测到有更新，是否重启体验？",
                null, new ConfirmDialog.OnOKClick() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                AtyMgr.getAppManager().finishAllActivity();
            }
        }).show();
    }

    /**
     * Switches to the find tab; delivered on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(VIPVerifySuccessEvent event) {
        //脱密完成之后，跳转到优惠圈
        INDEX = SHOP_FRAGMENT_INDEX;
        switchTo(INDEX);
    }

    @Subscribe
    public void onEventMainThread(QuanPayEvent event) {
        //Status=1 代表优惠券支付成功，然后跳转到优惠圈
        if (event.getStatus() == 1) {
            // SHOP_FRAGMENT_INDEX is the find tab; INDEX records it as the current tab.
            INDEX = SHOP_FRAGMENT_INDEX;
            switchTo(INDEX);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with register in onCreate, so events stop reaching this
        // finished instance.
        EventBus.getDefault().unregister(this);
        // Pauses the image requests on the application-context Glide manager, not on one tied to
        // this activity.
        Glide.with(getApplicationContext()).pauseRequests();
    }

    /**
     * Delivered on the main thread because it updates the chat tab's badge view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recieveChatUnReadCount(ChatUnReadCountEvent event) {
        rbChat.setMsgCount(event.getUnReadCount());
    }
}
