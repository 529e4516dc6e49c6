/*
 * Shows the friend-pay screen: a header titled "好友代付" with a back button, over a RecyclerView
 * inside a NestedScrollView. The list comes from a local ArrayList of two empty strings handed to
 * FriendPayAdapter in initView. The only click handled is head_left, which closes the activity.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.FriendPayAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.RefundListsBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * 好友代付
 */

public class FriendPayActivity extends BaseAty {

    private LinearLayout head_left;
    private TextView head_title;

    private ImageView ivHead;
    private NestedScrollView scrollView;
    private TextView tvName;
    private TextView tvPrice;
    private RecyclerView rvList;
    private Button btnPay;

    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so mContext already refers to this activity while
        // BaseAty.onCreate runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_friend_pay);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // initView is called directly here, once the content layout has been set.
        initView();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);

        ivHead = findViewById(R.id.ivHead);
        scrollView = findViewById(R.id.scrollView);
        tvName = findViewById(R.id.tvName);
        tvPrice = findViewById(R.id.tvPrice);
        rvList = findViewById(R.id.rvList);
        btnPay = findViewById(R.id.btnPay);
    }

    @Override
    protected void initListener() {
        // Only the back button is wired to onClick; btnPay gets no listener in this class.
        head_left.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
        head_title.setText("好友代付");


        // The adapter receives two entries, both empty strings, so the list shows two rows.
        ArrayList<String> list = new ArrayList<>();
        list.add("");
        list.add("");

        FriendPayAdapter adapter = new FriendPayAdapter(this, list);
        rvList.setAdapter(adapter);
        // Turning off nested scrolling makes the RecyclerView scroll with the enclosing
        // NestedScrollView as a single page. With focus disabled, the list does not take focus and
        // pull the parent's scroll position toward it.
        rvList.setNestedScrollingEnabled(false);
        rvList.setFocusable(false);
        // A vertical, non-reversed layout lists the rows from top to bottom.
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void getList() {

        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/refund/refund_list")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        RefundListsBean baseData = null;
                        try {
                            baseData = GsonUtil.getInstance()
                                    .buildGson()
                                    .fromJson(response.toString(), RefundListsBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (baseData == null) {
                            ToastUtil.error("数据错误");
                            return;
                        }
                        baseData.getCode();
                    }

                    @Override
                    public void onError(int code) {
                        ToastUtil.error("网络错误");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only head_left is handled; any other view id does nothing.
        switch (view.getId()) {
            case R.id.head_left:
                this.finish();
                break;
        }
    }
}
