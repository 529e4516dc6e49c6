/*
 * Lists the current user's refund requests in a RecyclerView with pull-to-refresh. The list is
 * reloaded from the refund_list endpoint on start, on every pull, on return from
 * ApplyRefundActivity and after a successful cancellation. getList refills the one ArrayList
 * shared with RefundAdapter in place and switches between the list and an EmptyView message. A
 * cancel tap in the adapter arrives through onRepeal, which posts the refund id to the cancel
 * endpoint and reloads on success. The rules text opens a RulesDialog.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.RefundAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.base.RulesDialog;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.RefundListsBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.EmptyView;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class RefundListActivity extends BaseAty implements SwipeRefreshLayout.OnRefreshListener, RefundAdapter.OnRepeal {
    private LinearLayout head_left;
    private TextView head_title;
    private Button btnRefund;
    private RecyclerView rvList;
    private EmptyView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RefundAdapter adapter;
    /**
     * Backing list handed to RefundAdapter in initView. It is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    private ArrayList<RefundListsBean.RefundBean> list;
    private TextView tv_rules;
    /**
     * A new dialog is created on each tap of the rules text.
     */
    public RulesDialog rulesDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_resfund_list);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left=V.f(this,R.id.head_left);
        head_title=V.f(this,R.id.head_title);
        btnRefund = findViewById(R.id.btnRefund);
        rvList = findViewById(R.id.rvList);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.emptyView);
        emptyView.setBtnText("");
        tv_rules=V.f(this,R.id.tv_rules);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        btnRefund.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The refresh spinner is tinted base_red.
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this,R.color.base_red));
        tv_rules.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("退款申请列表");
        list = new ArrayList<>();
        adapter = new RefundAdapter(this,list,this);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The first load starts here, after the adapter is attached, so the success callback can
        // notify it.
        getList();

    }

    private void getList() {
        // The spinner is switched on in code so it also shows for the initial and post-result
        // loads, not only for user pulls; each callback switches it off.
        refreshLayout.setRefreshing(true);
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/refund/refund_list")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        refreshLayout.setRefreshing(false);
                        RefundListsBean refundBean = null;
                        try {
                            refundBean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), RefundListsBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An unparseable reply keeps the current rows and only shows a data-error
                        // toast.
                        if (refundBean == null) {
                            ToastUtil.error("数据错误");
                            return;
                        }
                        // Only code 200 counts as data: the list contents are replaced and shown.
                        // Any other code clears the rows and shows the no-orders message.
                        if (refundBean.getCode() == 200) {
                            list.clear();
                            list.addAll(refundBean.getList());
                            adapter.notifyDataSetChanged();
                            rvList.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            rvList.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("您暂无订单数据");
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int code) {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.error("网络错误");
                        rvList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("网络错误，请重试");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        refreshLayout.setRefreshing(false);
                        rvList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("网络错误，请重试");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.btnRefund:
                // The apply screen is opened for a result so that onActivityResult can reload the
                // list when it closes.
                startActivityForResult(new Intent(this, ApplyRefundActivity.class), 1);
                break;
            case R.id.tv_rules:
                rulesDialog=new RulesDialog();
                rulesDialog.showDialog(mContext);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getList();
    }

    @Override
    public void onRefresh() {
        getList();
    }

    /**
     * Cancels one refund by posting its id, plus the user id under the key "user"; the loader
     * covers the request.
     */
    private void repeal(int id) {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("id", id)
                .addParam("user", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/refund/cancel")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        BaseBean baseBean = null;
                        try {
                            baseBean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (baseBean == null) {
                            ToastUtil.error("数据错误");
                            return;
                        }
                        // On success the list is reloaded so the cancelled entry's new state comes
                        // from the server. Otherwise the server's data text is shown, or a fixed
                        // fallback when that text is empty.
                        if (baseBean.getCode() == 200) {
                            ToastUtil.success("撤销成功");
                            getList();
                        } else {
                            ToastUtil.warning(StringUtils.isEmpty(baseBean.getData()) ? "撤销失败" : baseBean.getData());
                        }
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                        ToastUtil.error("网络错误");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.error("网络错误");
                    }
                });
    }

    @Override
    public void onRepeal(RefundListsBean.RefundBean refundBean) {
        repeal(refundBean.getId());
    }
}
