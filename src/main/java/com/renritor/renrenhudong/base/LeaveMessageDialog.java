/*
 * Shows a dialog that lists messages for one item id, page by page, and lets the user post a new
 * one. The fields are shared state. toBeReceived reads id, page and isLoad at the moment it is
 * called, so each caller sets them first. Pull-to-refresh resets to page 1 with isLoad false, and
 * load-more advances page and sets isLoad true. A successful post clears the input, reloads page
 * 1, broadcasts "hideCoinDialog" and sends message what 11 to the Handler passed to showDialog.
 */
package com.renritor.renrenhudong.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.LeaveMessageListAdapter;
import com.renritor.renrenhudong.base.screenshoot.DiaLogBuilder;
import com.renritor.renrenhudong.bean.InitiateSccessfulBean;
import com.renritor.renrenhudong.bean.LeaveMessageListBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastAboutRiceUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
* 查看留言
* 
*/
public class LeaveMessageDialog implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
	private DiaLogBuilder dialog;
	private SmartRefreshLayout refreshLayout;
	private ListView listView;
	private LeaveMessageListAdapter adapter;
	/**
	 * The item id used by both the list request and the post request. showDialog assigns it before
	 * the first list load.
	 */
	private String id = "";
	private TextView emptyView;
	/**
	 * Passed to adapter.addList as its second argument. It is true only after a load-more and
	 * false for page 1 loads.
	 */
	private boolean isLoad = false;
	private int page = 1;
	/**
	 * The page size sent to the server. The end-of-list check in toBeReceived compares against a
	 * literal 10, so the two must change together.
	 */
	private int limit = 10;
	private List<LeaveMessageListBean.DataBean> resultList;
	/**
	 * The caller's Handler. It must be non-null, because a successful post sends it a message.
	 */
	private Handler myhandler;
	public void showDialog(final Context mContext, final String title, final String id, Handler myhandler) {
		this.id = id;
		this.myhandler = myhandler;
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_leavemessage, null);
		dialog = new DiaLogBuilder(mContext)
				.setContentView(view)
				.setAniMo(R.anim.popup_in)
				.setFullScreen()
				.setCanceledOnTouchOutside(false)
				.setGrvier(Gravity.CENTER);
		final LinearLayout closeLayout = view.findViewById(R.id.ll_close);
		refreshLayout = view.findViewById(R.id.refreshLayout);
		emptyView = view.findViewById(R.id.emptyView);
		final TextView tv_message = view.findViewById(R.id.tv_message);
		final TextView sendView = view.findViewById(R.id.tv_sendmessage);
		ListView messageList = view.findViewById(R.id.listView);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		adapter = new LeaveMessageListAdapter(mContext);
		messageList.setAdapter(adapter);
		//加载留言列表
		toBeReceived();
		sendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseOkHttpClient.newBuilder()
						.tag(this)
						.addParam("user_id", UserUtil.getUserId())
						.addParam("id", id)
						.addParam("content", tv_message.getText().toString())
						.post()
						.url(UrlConfig.POST_URL+"index.php/dinner/message")
						.build()
						.enqueue(new BaseCallBack() {
							@Override
							public void onSuccess(Object result){
								InitiateSccessfulBean bean = null;
								try {
									bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), InitiateSccessfulBean.class);
								}catch (Exception e){
									e.printStackTrace();
								}
								if (bean == null)return;
								// On success the input is cleared and the list reloaded from
								// page 1 as a fresh first page.
								if (OkHttpManage.requestsuccessful==bean.getCode()){
									tv_message.setText("");
									mContext.sendBroadcast(new Intent("hideCoinDialog"));
									isLoad = false;
									page = 1;
									toBeReceived();
									// The message has what 11 and an empty Bundle. Only the
									// caller's handler decides what it means.
									Message message = Message.obtain();
									message.what = 11;
									Bundle bundle = new Bundle();
									message.setData(bundle);
									LeaveMessageDialog.this.myhandler.sendMessage(message);

								}else if (OkHttpManage.requesterror==bean.getCode()){
									// An error code shows the server's msg in a centered toast.
									// Other codes are ignored.
									new ToastAboutRiceUtil(mContext,R.layout.toast_center,""+bean.getMsg()).show();
								}
							}

							@Override
							public void onError(int code) {
								Log.e("", "");
							}

							@Override
							public void onFailure(Call call, IOException e) {
								Log.e("", "");
							}
						});

			}
		});
		dialog.show();
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				mContext.sendBroadcast(new Intent("hideCoinDialog"));
			}
		});
		dialog.show();
	}

	public void dismiss() {
		dialog.setDismiss();
	}

	@Override
	public void onClick(View view) {

	}
	/**
	 *  下拉刷新
	 *
	 * @param refreshLayout
	 */
	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		// The refresh indicator is told to finish after 2000 ms, whatever the request outcome.
		refreshLayout.finishRefresh(2000);
		isLoad = false;
		page = 1;
		toBeReceived();
	}

	/**
	 * 加载更多
	 *
	 * @param refreshLayout
	 */
	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
		refreshLayout.finishLoadMore(2000);
		isLoad = true;
		// The page is advanced before the request, so the list query asks for the next page.
		page++;
		toBeReceived();
	}
	/**
	 * 获取留言列表
	 */
	public void toBeReceived() {
		BaseOkHttpClient.newBuilder()
				.tag(this)
				.addParam("user_id", UserUtil.getUserId())
				.addParam("id", id)
				.addParam("page", page)
				.addParam("limit", limit)
				.get()
				.url(UrlConfig.POST_URL+"index.php/dinner/message_list")
				.build()
				.enqueue(new BaseCallBack() {
					@Override
					public void onSuccess(Object result){
						LeaveMessageListBean bean = null;
						try {
							bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), LeaveMessageListBean.class);
						}catch (Exception e){
							e.printStackTrace();
						}
						if (bean == null)return;
						// Only a success code changes the list or the load-more state.
						if (OkHttpManage.requestsuccessful==bean.getCode()){
							resultList = bean.getData();
							// Worked cases: 10 items keeps load-more enabled. 7 items disables it,
							// since a short page is taken as the last one. An empty or null page
							// disables load-more in every case.
							if (resultList != null && resultList.size() > 0) {
								if (resultList.size() < 10){
									refreshLayout.setEnableLoadMore(false);
								}else {
									refreshLayout.setEnableLoadMore(true);
								}
								adapter.addList(resultList,isLoad);
								adapter.notifyDataSetChanged();
								emptyView.setVisibility(View.GONE);
							} else {
								refreshLayout.setEnableLoadMore(false);
								// An empty result on load-more marks the layout as having no more
								// data and leaves the existing list alone. On a first-page load
								// the adapter still receives the empty or null list.
								if (isLoad){
									refreshLayout.finishLoadMoreWithNoMoreData();
								}else {
									adapter.addList(resultList,isLoad);
									adapter.notifyDataSetChanged();
								}
								// The empty placeholder is shown only when page 1 itself came back
								// empty.
								if (page == 1) {
									emptyView.setVisibility(View.VISIBLE);
								}
							}
						}
					}

					@Override
					public void onError(int code) {
						Log.e("", "");
					}

					@Override
					public void onFailure(Call call, IOException e) {
						Log.e("", "");
					}
				});
	}
}
