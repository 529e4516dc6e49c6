/*
 * Loads one dinner by the "ectId" extra and the current user id, fills the header, guest grid and
 * action buttons from the reply, and reloads after each change. detail is the single load path:
 * initView calls it once behind a loading indicator, join calls it after a successful join, and
 * the handler calls it when a dialog reports back. show picks which of the cancel and join buttons
 * appear from the reply's status, master and joined values. The membership needed to join is
 * checked on tap, before any request.
 */
package com.renritor.renrenhudong.activity.aboutrice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.MealDetailUsersGrideViewAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.base.CancelAboutRiceDialog;
import com.renritor.renrenhudong.base.LeaveMessageDialog;
import com.renritor.renrenhudong.bean.InitiateSccessfulBean;
import com.renritor.renrenhudong.bean.MealDetailsBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.GridViewForScrollView;
import com.renritor.renrenhudong.widget.RoundImageView;

import java.io.IOException;

import okhttp3.Call;

/**
 * A group dinner (饭局, extra "ectId"): who started it, the message, time, party size and how the
 * bill is paid, and the guests. A black-gold member (extra "ismembers" "1") who has not joined an
 * open dinner can join; its host can cancel it; anyone can read and leave messages.
 */
public class MealDetailsAty extends BaseAty {
    private LinearLayout head_left;
    private TextView head_title, tv_name, tv_status, tv_title, tv_time, tv_pay, tv_number, tv_message, tv_cancel, tv_join;
    private RoundImageView riv_head;
    private GridViewForScrollView gv_users;
    private String ectId;
    private String ismembers;
    /** The dialogs report a cancelled dinner (10) and a message left (11). */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10 || msg.what == 11) {
                detail();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_mealdetails);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        riv_head = V.f(this, R.id.riv_head);
        tv_name = V.f(this, R.id.tv_name);
        tv_status = V.f(this, R.id.tv_status);
        tv_title = V.f(this, R.id.tv_title);
        tv_time = V.f(this, R.id.tv_time);
        tv_pay = V.f(this, R.id.tv_pay);
        tv_number = V.f(this, R.id.tv_number);
        gv_users = V.f(this, R.id.gv_users);
        tv_message = V.f(this, R.id.tv_message);
        tv_cancel = V.f(this, R.id.tv_cancel);
        tv_join = V.f(this, R.id.tv_join);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv_message.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_join.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("饭局详情");
        ectId = getIntent().getStringExtra("ectId");
        ismembers = getIntent().getStringExtra("ismembers");
        // Only this first load shows the loading indicator; reloads from the dialogs and after a
        // join run without it.
        showLoading();
        detail();
    }

    private void detail() {
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("id", ectId)
                .get().url(UrlConfig.POST_URL + "index.php/dinner/detail")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                MealDetailsBean bean = null;
                try {
                    bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), MealDetailsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unparseable reply is logged and dropped without a message.
                if (bean == null) {
                    return;
                }
                // Any other code shows the server's msg and leaves the screen as it was; a success
                // without data also changes nothing.
                if (bean.getCode() != OkHttpManage.requestsuccessful) {
                    ToastUtil.warning(bean.getMsg());
                    return;
                }
                if (bean.getData() == null) {
                    return;
                }
                show(bean.getData());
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

    private void show(MealDetailsBean.DataBean dinner) {
        Glide.with(this).load(dinner.getImg_path()).error(R.mipmap.default_headimg).into(riv_head);
        tv_name.setText(dinner.getUser_name());
        // Status 3 reads as cancelled and 2 as full; every other value, 1 included, reads as open
        // for sign-up.
        tv_status.setText(dinner.getStatus() == 3 ? "已取消" : dinner.getStatus() == 2 ? "已满员" : "报名中");
        tv_title.setText(dinner.getTitle());
        tv_time.setText(getString(R.string.meal_time, dinner.getTime()));
        // buy_type 2 picks the treat wording and any other value the AA wording, both filled with
        // money.
        tv_pay.setText(getString(dinner.getBuy_type() == 2 ? R.string.meal_pay_treat : R.string.meal_pay_aa, dinner.getMoney()));
        // Shows the joined count against the total, for example over_number 3 and number 6 in the
        // meal_number format.
        tv_number.setText(getString(R.string.meal_number, dinner.getOver_number(), dinner.getNumber()));
        if (dinner.getUser() != null) {
            // A new adapter is set on each load; a null user list leaves the previous grid in
            // place.
            gv_users.setAdapter(new MealDetailUsersGrideViewAdapter(dinner.getUser(), this));
        }
        // Only status 1 allows actions, so a dinner whose status is neither 1, 2 nor 3 reads as
        // open yet gets neither button.
        boolean open = dinner.getStatus() == 1;
        // Example: status 1 with master 1 shows cancel and hides join; status 1, master 0, joined
        // 0 shows join; status 2 hides both.
        tv_cancel.setVisibility(open && dinner.getMaster() == 1 ? View.VISIBLE : View.GONE);
        tv_join.setVisibility(open && dinner.getMaster() != 1 && dinner.getJoined() != 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.tv_message:
                // The dialog gets the title as shown, the dinner id and the handler.
                new LeaveMessageDialog().showDialog(this, tv_title.getText().toString(), ectId, handler);
                break;
            case R.id.tv_cancel:
                new CancelAboutRiceDialog().showDialog(this, "确定取消这个饭局吗？", ectId, handler);
                break;
            case R.id.tv_join:
                // A missing extra also counts as not a member, and then no request is sent.
                if (!"1".equals(ismembers)) {
                    ToastUtil.warning("黑金会员才能参加饭局");
                    return;
                }
                join();
                break;
            default:
                break;
        }
    }

    private void join() {
        // Dismissed when the reply arrives, so the reload that follows a success runs without it.
        showLoading();
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("id", ectId)
                .post().url(UrlConfig.POST_URL + "index.php/dinner/join")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                InitiateSccessfulBean bean = null;
                try {
                    bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), InitiateSccessfulBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    return;
                }
                // A success refreshes through detail so the guest list, count and buttons show the
                // join; a failure only shows the server's msg.
                if (bean.getCode() == OkHttpManage.requestsuccessful) {
                    ToastUtil.success(bean.getMsg());
                    detail();
                } else {
                    ToastUtil.warning(bean.getMsg());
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
