/*
 * Shows the user's records from the ajax_buy_done endpoint as a paged list, 10 per page, and hands
 * each answer to ToBeEvaluatedAdapter.addList with the current isLoad flag. Four things call
 * toBeEvaluated: a refresh, a load-more, onResume when ConstantsUtil.orderFinish is 1, and a
 * VIPVerifySuccessEvent. All of them set page first, and the callback toggles load-more and the
 * empty view. The fragment registers on the EventBus when it creates its view and unregisters when
 * that view is destroyed, so each view registers once.
 */
package com.renritor.renrenhudong.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.ToBeEvaluatedAdapter;
import com.renritor.renrenhudong.base.BaseFragment;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.bean.VerifyOrderBean;
import com.renritor.renrenhudong.bean.VipVerifyRecordBean;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.EmptyView;
import com.brivitia.commonlibrary.event.VIPVerifySuccessEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 待评价
 */

public class ToBeEvaluatedFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
	private View mToBeEvaluatedView;
	private SmartRefreshLayout refreshLayout;
	private ListView listView;
	private EmptyView emptyView;
	private ToBeEvaluatedAdapter adapter;
	/**
	 * Holds the instance most recently made by getInstance. Each call replaces it.
	 */
	public static ToBeEvaluatedFragment toBeEvaluatedFragment;
	private UserInfoBean userInfoBean;
	private FloatingActionButton btn_totop;
	private boolean isLoad = false;//判断是否加载更多
	private int page = 1;//显示页数
	private int rows = 10;//每页显示的数量
	private List<VipVerifyRecordBean> resultList;

	public static ToBeEvaluatedFragment getInstance() {
		toBeEvaluatedFragment = new ToBeEvaluatedFragment();
		return toBeEvaluatedFragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContext = getActivity();
		mToBeEvaluatedView = inflater.inflate(R.layout.frag_tobeevaluated, container, false);
		findViewById();
		initListeners();
		initView();
		// No isRegistered check is made, so this relies on onDestroyView unregistering before the
		// next onCreateView.
		EventBus.getDefault().register(this);
		return mToBeEvaluatedView;
	}

	/**
	 * 根据id找到控件
	 */
	private void findViewById() {
		refreshLayout = V.f(mToBeEvaluatedView, R.id.refreshLayout);
		listView = V.f(mToBeEvaluatedView, R.id.listView);
		emptyView = V.f(mToBeEvaluatedView, R.id.emptyView);
		btn_totop = V.f(mToBeEvaluatedView, R.id.btn_totop);
	}

	private void initListeners() {
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		emptyView.setOnBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new SwitchEvent(1));
			}
		});
		btn_totop.setOnClickListener(this);
	}

	private void initView() {
		userInfoBean = UserUtil.getUser();
		// Sent before the adapter is built on the next line. The callback uses adapter, so it
		// relies on the answer arriving after initView returns.
		toBeEvaluated(UserUtil.getUserId(), "" + page, "" + rows, "");//获取待评价列表
		adapter = new ToBeEvaluatedAdapter(mContext);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// orderFinish works as a one-shot flag. It is cleared here so the reload, with a new
		// adapter, runs once each time it is set to 1.
		if (ConstantsUtil.orderFinish == 1) {
			ConstantsUtil.orderFinish = 0;
			showLoading(mContext);
			isLoad = false;
			page = 1;
			toBeEvaluated(UserUtil.getUserId(), "" + page, "" + rows, "");
			adapter = new ToBeEvaluatedAdapter(mContext);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 待评价
	 */
	private void toBeEvaluated(String user_id, String page, String pagesize, String coun) {
		// The page and pagesize travel as strings. The coun argument is not added to the request.
		BaseOkHttpClient.newBuilder().tag(this).addParam("user_id", user_id).addParam("page", page)
				.addParam("pagesize", pagesize)
				.post()
				.url(UrlConfig.POST_URL + "index.php/appindex/ajax_buy_done.html")
				.build()
				.enqueue(new BaseCallBack() {
					@Override
					public void onSuccess(Object response) {
						dismissLoading();
						VerifyOrderBean verifyOrderBean = null;
						try {
							verifyOrderBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), VerifyOrderBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (verifyOrderBean == null) {
							return;
						}
						// The code is compared as the string "200". Any other code leaves the
						// list, load-more and the empty view unchanged.
						if ("200".equals(verifyOrderBean.getCode())) {
							resultList = verifyOrderBean.getList();
							if (resultList != null && resultList.size() > 0) {
								// A short page turns load-more off. For example, 6 records turn it
								// off and 10 keep it on.
								if (resultList.size() < 10) {
									refreshLayout.setEnableLoadMore(false);
								} else {
									refreshLayout.setEnableLoadMore(true);
								}
								adapter.addList(resultList, isLoad);
								adapter.notifyDataSetChanged();
								emptyView.setVisibility(View.GONE);
							} else {
								// On an empty or null answer during a load-more, the list is only
								// marked as having no more data and the adapter is not called.
								// During a refresh, the adapter gets the null or empty list.
								refreshLayout.setEnableLoadMore(false);
								if (isLoad) {
									refreshLayout.finishLoadMoreWithNoMoreData();
								} else {
									adapter.addList(resultList, isLoad);
									adapter.notifyDataSetChanged();
								}
								// Uses the field, because the method's String parameter named page
								// shadows it.
								if (ToBeEvaluatedFragment.this.page == 1) {
									emptyView.setVisibility(View.VISIBLE);
								}
							}
						}
					}

					@Override
					public void onError(int code) {
						dismissLoading();
						// An error hands the adapter an empty list with the current isLoad flag.
						// page is not changed.
						resultList = new ArrayList<>();
						resultList.clear();
						adapter.addList(resultList, isLoad);
						adapter.notifyDataSetChanged();
						Log.e("code", "" + code);
					}

					@Override
					public void onFailure(Call call, IOException e) {
						dismissLoading();
						// Only a failed load-more lowers page, and page never drops below 1.
						if (isLoad && ToBeEvaluatedFragment.this.page > 1) {
							ToBeEvaluatedFragment.this.page -= 1;
						}
						ToastUtil.warning("加载失败");
					}
				});
	}

	@Subscribe
	public void onEventMainThread(VIPVerifySuccessEvent event){
		// Reloads from page 1 and replaces the list, as a refresh does.
		isLoad = false;
		page = 1;
		toBeEvaluated(UserUtil.getUserId(), "" + page, "" + rows, "");
	}


	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_totop) {
			listView.smoothScrollToPosition(0);
		}
	}

	@Override
	public void onRefresh(@NonNull RefreshLayout refreshlayout) {
		// Closes the indicator after 2000 ms, no matter how the request ends.
		refreshlayout.finishRefresh(2000);
		isLoad = false;
		page = 1;
		toBeEvaluated(UserUtil.getUserId(), "" + page, "" + rows, "");
	}

	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
		// Closes the load-more indicator after 2000 ms. page is raised before the request.
		refreshlayout.finishLoadMore(2000);
		isLoad = true;
		page = page + 1;
		toBeEvaluated(UserUtil.getUserId(), "" + page, "" + rows, "");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView.
		EventBus.getDefault().unregister(this);
	}
}
