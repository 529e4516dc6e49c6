/*
 * Builds a customer-service screen on the KF5 help-center SDK. On start it shows a loading state,
 * registers a device token and logs the user in by mobile number. When login returns a nonzero
 * error code it creates an account instead, and that creation then retries the login. The first
 * fetch of the post list and the category grid happens only after a successful login, once the
 * returned user and token are saved to two preference stores. Network callbacks parse JSON with
 * Gson and post view updates through runOnUiThread, while clicks and pull-to-refresh open other
 * screens or reload the posts.
 */
package com.renritor.renrenhudong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.adapter.HelpTypeAdapter;
import com.renritor.renrenhudong.adapter.HelperAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.HelperForumsBean;
import com.renritor.renrenhudong.bean.HelperListBean;
import com.renritor.renrenhudong.bean.KfUserBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.listener.OnItemClick;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.LogUtils;
import com.renritor.renrenhudong.util.MacUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.widget.dialog.HelperDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.kf5.sdk.helpcenter.api.HelpCenterHttpAPI;
import com.kf5.sdk.helpcenter.ui.HelpCenterTypeActivity;
import com.kf5.sdk.helpcenter.ui.HelpCenterTypeChildActivity;
import com.kf5.sdk.helpcenter.ui.HelpCenterTypeDetailsActivity;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.kf5.sdk.system.init.UserInfoAPI;
import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.ticket.ui.FeedBackActivity;
import com.kf5.sdk.ticket.ui.LookFeedBackActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服中心
 */
@Route(path = "/quma/CustomeServiceAty")
public class CustomeServiceAty extends BaseAty implements OnItemClick, OnRefreshListener {
    /**
     * Header views: headLeft closes the screen, and headRight opens the help dialog; initView
     * fills in and shows the image and text inside headRight.
     */
    private LinearLayout headLeft;
    private LinearLayout headRight;
    private TextView headTitle;
    private ImageView headRightImg;
    private TextView headRightText;


    /**
     * Grid of forum categories, filled through helpTypeAdapter from the forums list.
     */
    private RecyclerView rvTag;

    private LinearLayout llSearch;
    /**
     * A TextView, not an editable field; tapping the surrounding llSearch opens the SDK
     * child-category screen rather than searching in place.
     */
    private TextView etKey;
    private SmartRefreshLayout srf;
    private RecyclerView rvHelp;

    /**
     * helperAdapter is built over the helperBeans instance; getHelpList clears and refills that
     * same list, so the list must keep its identity for the adapter to see updates.
     */
    private HelperAdapter helperAdapter;
    private ArrayList<HelperListBean.HelperBeans.HelperBean> helperBeans;

    private LinearLayout llMore;
    private LinearLayout llRefund;
    private Button btnCommit;
    private Button btnToList;

    /**
     * Holds the last parsed login or create response; it is reset to null before each parse, so a
     * failed parse shows up as null rather than as a stale earlier value.
     */
    private KfUserBean kfUserBean;
    private UserInfoBean userInfoBean;
    /**
     * Sent by getHelpList as the page parameter; nothing in this class changes it, so every
     * request asks for page 1.
     */
    private int page = 1;

    /**
     * Starts as the list handed to helpTypeAdapter; getHelpTypeList later points it at the parsed
     * list and passes that list through setList, so the adapter is told of the new instance.
     */
    private List<HelperForumsBean.DataBean.ForumsBean> forums;
    private HelpTypeAdapter helpTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before super.onCreate, so it is already set while the base class
        // runs; the preference saves in the login callbacks pass it.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_customer_service);
        // White status bar with dark icons, so the status text stays readable on the white
        // background.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }


    @Override
    protected void findViewById() {
        // A no-argument base-class hook; calls with an id inside it resolve to the platform view
        // lookup.
        headLeft = findViewById(R.id.head_left);
        headRight = findViewById(R.id.head_right);
        headTitle = findViewById(R.id.head_title);
        headRightImg = findViewById(R.id.head_right_img);
        headRightText = findViewById(R.id.head_right_text);
        rvTag = findViewById(R.id.rvTag);
        llSearch = findViewById(R.id.llSearch);
        etKey = findViewById(R.id.etKey);
        srf = findViewById(R.id.srf);
        rvHelp = findViewById(R.id.rvHelp);
        llMore = findViewById(R.id.llMore);
        llRefund = findViewById(R.id.llRefund);
        btnCommit = findViewById(R.id.btnCommit);
        btnToList = findViewById(R.id.btnToList);
    }

    @Override
    protected void initListener() {
        // All seven views route to this activity's onClick; rows in rvHelp call back onItemClick
        // through the adapter instead.
        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llRefund.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        btnToList.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Must be loaded before initKf, because loginUser and createUser read the mobile number
        // from it.
        userInfoBean = UserUtil.getUser();
        initKf();

        headTitle.setText("客服中心");
        headRightText.setText("人工服务");
        headRightImg.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_kefu));
        headRightImg.setVisibility(View.VISIBLE);
        headRightText.setVisibility(View.VISIBLE);

        helperBeans = new ArrayList<>();
        helperAdapter = new HelperAdapter(this, helperBeans, this);
        rvHelp.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvHelp.setAdapter(helperAdapter);

        srf.setOnRefreshListener(this);

        forums = new ArrayList<>();
        helpTypeAdapter = new HelpTypeAdapter(this, forums);
        // Four columns; with per_page 8 in getHelpTypeList, a full response fills exactly two
        // rows.
        rvTag.setLayoutManager(new GridLayoutManager(this, 4));
        rvTag.setAdapter(helpTypeAdapter);

    }

    /**
     * The loading indicator is hidden only by the login or create callbacks; saveDevice and
     * loginUser start independently, and the device-token result is only logged and does not gate
     * login.
     */
    private void initKf() {
        showLoading();
        saveDevice();
        loginUser();
    }

    private void saveDevice() {
        Map<String, String> map = new HashMap<>();
        // The device token sent is whatever MacUtil.getMac returns for this context.
        map.put("deviceToken", MacUtil.getMac(this));
        UserInfoAPI.getInstance().saveDeviceToken(map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
            }

            @Override
            public void onFailure(String result) {
                LogUtils.e(result);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_right:
                // The dialog offers two actions: onChatClick opens the SDK feedback-list screen,
                // and onCallClick opens the dialer.
                final HelperDialog helperDialog = new HelperDialog(this, new HelperDialog.OnClicks() {
                    @Override
                    public void onChatClick() {
                        Intent intent = new Intent(CustomeServiceAty.this, LookFeedBackActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCallClick() {
                        //用intent启动拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // A fixed number; ACTION_DIAL only fills in the dialer and does not place
                        // the call, so no call permission is needed.
                        String phone = "01012345678";
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                });
                helperDialog.show();
                break;
            case R.id.head_left:
                finish();
                break;
            case R.id.llSearch:
                // Opened without extras, unlike the llMore case below.
                Intent intent1 = new Intent(this, HelpCenterTypeChildActivity.class);
                startActivity(intent1);
                break;
            case R.id.llMore:
                Intent intent2 = new Intent(this, HelpCenterTypeActivity.class);
                // Sends the same fixed category id that getHelpTypeList sends as category_id, so
                // the more screen shows the category whose forums fill the grid.
                intent2.putExtra("id", "1029490");
                startActivity(intent2);
                break;
            case R.id.llRefund:
                Intent intent3 = new Intent(this, RefundListActivity.class);
                startActivity(intent3);
                break;
            case R.id.btnCommit:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.btnToList:
                Intent intent = new Intent(this, KF5ChatActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Registers the mobile number with KF5. On success it stores the returned user and token, then
     * logs in again. An error code ends the flow with an init failure message.
     */
    private void createUser() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", userInfoBean.getQm_user().getMobile());
        UserInfoAPI.getInstance().createUser(map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final String result) {
                dismissLoading();
                // Parse exceptions are caught and printed, so a malformed body leaves kfUserBean
                // null and takes the init-failure branch.
                kfUserBean = null;
                try {
                    kfUserBean = GsonUtil.getInstance().buildGson().fromJson(result, KfUserBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (kfUserBean == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.warning("初始化失败");
                        }
                    });
                    return;
                }

                if (kfUserBean.getError() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    });
                    // The user is saved under key kf_user in the FUN_CODE preferences, and the
                    // token is saved through the SDK's own SPUtils, a different class from the
                    // app's SPUtils imported above.
                    SPUtils.saveBean2Sp(mContext, kfUserBean, "FUN_CODE", "kf_user");
                    com.kf5.sdk.system.utils.SPUtils.saveUserToken(kfUserBean.getData().getUser().getUserToken());
                    // If this second login also returns a nonzero error, loginUser calls
                    // createUser again.
                    loginUser();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            ToastUtil.warning("初始化失败");
                        }
                    });
                }
            }

            @Override
            public void onFailure(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        LogUtils.e(result);
                    }
                });
            }
        });
    }

    /**
     * Logs in by mobile number. Error 0 saves the user and token, then loads both lists. Any
     * nonzero error is answered by createUser, while a transport failure only hides the loading
     * state and logs the message.
     */
    private void loginUser() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", userInfoBean.getQm_user().getMobile());
        UserInfoAPI.getInstance().loginUser(map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final String result) {
                kfUserBean = null;
                try {
                    kfUserBean = GsonUtil.getInstance().buildGson().fromJson(result, KfUserBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null bean here means the body could not be parsed; the flow stops with a
                // warning and does not fall through to createUser.
                if (kfUserBean == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            ToastUtil.warning("初始化失败");
                        }
                    });
                    return;
                }
                if (kfUserBean.getError() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    });
                    // Both saves happen before getHelpList and getHelpTypeList are called, so the
                    // token is stored before the first list requests go out.
                    SPUtils.saveBean2Sp(mContext, kfUserBean, "FUN_CODE", "kf_user");
                    com.kf5.sdk.system.utils.SPUtils.saveUserToken(kfUserBean.getData().getUser().getUserToken());
                    getHelpList();
                    getHelpTypeList();
                } else {
                    createUser();
                }
            }

            @Override
            public void onFailure(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        LogUtils.e(result);
                    }
                });
            }
        });
    }

    /**
     * Requests page 1 of forums under a fixed category, at most 8 of them. An error or empty
     * response leaves the grid as it was.
     */
    private void getHelpTypeList() {
        //获取子栏目
        Map<String, String> map = new HashMap<>();
        map.put("category_id", "1029490");
        map.put("page", "1");
        map.put("per_page", "8");
        HelpCenterHttpAPI.getInstance().getForumsList(map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                HelperForumsBean helperForumsBean = null;
                try {
                    helperForumsBean = GsonUtil.getInstance().buildGson().fromJson(result, HelperForumsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final HelperForumsBean finalBean = helperForumsBean;
                CustomeServiceAty.this.runOnUiThread(new Runnable() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void run() {
                        // Returns early if the parse failed, the error is nonzero, any level is
                        // null or the list is empty, so a bad response never blanks the grid.
                        if (finalBean == null || finalBean.getError() != 0 || finalBean.getData() == null ||
                                finalBean.getData().getForums() == null || finalBean.getData().getForums().size() == 0) {
                            return;
                        }
                        // The old list is cleared and then the field is pointed at the parsed
                        // list; setList hands that new instance to the adapter before the redraw.
                        forums.clear();
                        forums = finalBean.getData().getForums();
                        helpTypeAdapter.setList(forums);
                        helpTypeAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(String result) {
                CustomeServiceAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure only ends the refresh animation as unsuccessful; the
                        // grid keeps its items.
                        srf.finishRefresh(false);
                    }
                });
            }
        });
    }

    /**
     * Requests 5 posts for the current page and replaces the whole list rather than appending, so
     * the screen shows just that one page.
     */
    private void getHelpList() {
        //获取帖子列表
        Map<String, String> data = new HashMap<>();
        data.put("page", String.valueOf(page));
        data.put("per_page", "5");
        HelpCenterHttpAPI.getInstance().getPostList(data, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                HelperListBean listBean = null;
                try {
                    listBean = GsonUtil.getInstance().buildGson().fromJson(result, HelperListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final HelperListBean finalBean = listBean;
                CustomeServiceAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh is finished as successful before the body is checked, so a
                        // parsed response without posts still ends the animation without changing
                        // the list.
                        srf.finishRefresh(true);
                        if (finalBean == null || finalBean.getData() == null || finalBean.getData().getPosts() == null) {
                            return;
                        }
                        CustomeServiceAty.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clears and refills the shared list instead of replacing it,
                                // keeping the instance helperAdapter holds; for example, 5 old
                                // posts are replaced by the up to 5 new ones.
                                helperBeans.clear();
                                helperBeans.addAll(finalBean.getData().getPosts());
                                helperAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String result) {
                // A transport failure marks the refresh unsuccessful and leaves the current posts
                // shown.
                CustomeServiceAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        srf.finishRefresh(false);
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes helperBeans, the same list the adapter displays; the post's id and
        // title go to the details screen as extras.
        HelperListBean.HelperBeans.HelperBean bean = helperBeans.get(position);
        Intent intent = new Intent(this, HelpCenterTypeDetailsActivity.class);
        intent.putExtra("id", bean.getId());
        intent.putExtra("title", bean.getTitle());
        startActivity(intent);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Starts the layout's refresh animation and reloads the posts; the animation is ended by
        // finishRefresh in getHelpList's callbacks.
        srf.autoRefresh();
        getHelpList();
    }
}
