/*
 * Shows the user's orders of one category, chosen by the "type" intent extra, that are available
 * for refund, and shows a category-specific empty message when there are none. The only fetch path
 * is pull-to-refresh: initView triggers it with autoRefresh, and onRefresh runs getType. getType
 * posts the type and user id and either refills the list the adapter was built with or swaps the
 * list for the empty view. The request and the adapter both depend on type being read in initView.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.RefundOrderAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.RefundOrderListBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.EmptyView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class RefundOrderActivity extends BaseAty implements OnRefreshListener {


    private TextView head_title;
    private LinearLayout head_left;
    /**
     * Category code read from the intent and sent both to the server and to the adapter; codes 1
     * to 4 have their own empty-state messages.
     */
    private int type;
    private RecyclerView rvList;
    private SmartRefreshLayout refreshLayout;
    private EmptyView emptyView;
    /**
     * Given to the adapter at construction, and the success callback changes it in place with
     * clear and addAll before notifying; assigning a new list would leave the adapter holding the
     * old one.
     */
    private ArrayList<RefundOrderListBean.RefunOrder> list;
    private RefundOrderAdapter adapter;
    private UserInfoBean userInfoBean;

    //----------------------------------------------------Activity方法开始------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_resfund_oder);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    //----------------------------------------------------Aty方法开始------------------------------------------------------------

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        rvList = findViewById(R.id.rvList);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.emptyView);
        // Clears the empty view's button text.
        emptyView.setBtnText("");
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initView() {

        // Falls back to 1 when the caller supplies no extra.
        type = getIntent().getIntExtra("type",1);

        userInfoBean = UserUtil.getUser();

        head_title.setText("选择订单");

        list = new ArrayList<>();
        adapter = new RefundOrderAdapter(this,list,type);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Starts the first load by invoking onRefresh, so it depends on the refresh listener
        // registered in initListener.
        refreshLayout.autoRefresh();
    }

    /**
     * Fetches the refundable orders for type and the current user and switches between the list
     * and the empty view. Each call fully replaces what is shown.
     */
    private void getType() {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("type",type)
                .addParam("id",UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL+ "index.php/refund/orders")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {

                        // Finishes the refresh before parsing, so the header closes even when the
                        // body cannot be parsed.
                        refreshLayout.finishRefresh(true);
                        RefundOrderListBean entity = null;
                        try {
                            entity = GsonUtil.getInstance().buildGson().fromJson(object.toString(), RefundOrderListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // An unparsable body only shows an error toast; the list contents and
                        // which view is visible stay as before.
                        if (entity == null) {
                            ToastUtil.error("数据错误");
                            return;
                        }

                        // Only code 200 shows the list. Any other code is treated as "no orders":
                        // it empties the list and shows the empty view.
                        if (entity.getCode() == 200) {
                            rvList.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            list.clear();
                            list.addAll(entity.getList());
                            adapter.notifyDataSetChanged();
                        }else{
                            rvList.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            list.clear();
                            adapter.notifyDataSetChanged();
                            // A type outside 1 to 4 matches no case, so the empty view keeps
                            // whatever text it already had.
                            switch (type){
                                case 1:
                                    emptyView.setText("您暂无可退款的礼包订单");
                                    break;
                                case 2:
                                    emptyView.setText("您暂无可退款的黑金会员订单");
                                    break;
                                case 3:
                                    emptyView.setText("您暂无可退款的会员券订单");
                                    break;
                                case 4:
                                    emptyView.setText("您暂无可退款的余额充值订单");
                                    break;

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The refresh is marked as failed, and the list is hidden but its contents
                        // are kept, so a later successful refresh replaces them.
                        refreshLayout.finishRefresh(false);
                        rvList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("网络错误，请重试");
                    }

                    @Override
                    public void onError(int code) {
                        // Same as onFailure except that it also shows an error toast.
                        refreshLayout.finishRefresh(false);
                        ToastUtil.error("网络错误");
                        rvList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("网络错误，请重试");
                    }
                });
    }



    //----------------------------------------------------监听-覆写方法-Aty------------------------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.head_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        getType();

    }
}
