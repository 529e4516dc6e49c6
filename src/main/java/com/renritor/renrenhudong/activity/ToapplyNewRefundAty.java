/*
 * Shows the refundable items of one order and submits a refund or return request for the rows the
 * user keeps selected. initView reads the intent extras, binds two ShoppingCartAdapter instances
 * to the static lists and posts the order id; the response fills cartModelList, selects every row
 * and sets the price labels. Row taps and the select-all box then change the shared float totals
 * and tv_price1 step by step. A reason is taken from the radio buttons or free text, and btnSave
 * turns the selected rows into JSON for submitRefund. refund() reads the order id from
 * toapplyRefundBean, so it depends on the list response having arrived.
 */
package com.renritor.renrenhudong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.OrderListModel;
import com.renritor.renrenhudong.bean.RefundsBean;
import com.renritor.renrenhudong.bean.ShopNewCustomBean;
import com.renritor.renrenhudong.bean.ToapplyRefundSuccessBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.TimeUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ToapplyNewRefundAty extends BaseAty implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Current instance, set in onCreate; onDestroy clears it only while it still points to this
	 * instance, so a newer instance keeps its reference.
	 */
	public static ToapplyNewRefundAty aty;
	private LinearLayout head_left;
	private TextView head_right,tv_show_price;
	private ListView listView, lostView;
	private CheckBox ck_all;
	private TextView tv_price1, tv_price2, tvClear, tv_settlement;
	private RelativeLayout rlLost;
	/**
	 * Static, and shared by the adapters, the click handlers and refund(); initView replaces both
	 * lists with new empty ones each time an instance starts.
	 */
	private static List<RefundsBean.MsgBean.DealListBean> cartModelList;
	private static List<RefundsBean.MsgBean.DealListBean> lostCartLsit;
	private ShoppingCartAdapter adapter, lostAdapter;
	private UserInfoBean userInfoBean;
	private DecimalFormat df;
	/**
	 * Both totals add one_price × refund_number over the selected rows; ck_all recomputes them
	 * from scratch, while row taps add or subtract a single row.
	 */
	private float totalVipPrice;
	private float totalOriginPrice;
	private float totalallPrice;
	/**
	 * String form of the current total, rewritten wherever the labels change.
	 */
	private String alltotalprice="";
	private TextView head_title;
	/**
	 * After initView this holds "0" for a refund or "6" for a return, and submitRefund sends it as
	 * status.
	 */
	private String flag="";
	private String id="";
	/**
	 * Refund count per row, sized when the list arrives and filled by getView at the same
	 * positions.
	 */
	private int []num;
	private int oldnumber=1;
	private RadioButton rb1, rb2, rb3, rb4;
	private EditText etReason, etReasontwo;
	private Button btnSave;
	private OrderListModel orderListModelnew=new OrderListModel();
	private String cause = "";
	private int vouchersflag=0;
	private TextView tv_order_number,tv_order_time;
	/**
	 * Counts row taps. getView writes the amount texts and the count text only while this is zero,
	 * so after the first tap those texts are no longer rewritten.
	 */
	private int clicknumber=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		// Registered before super.onCreate and unregistered in onDestroy, so the instance receives
		// PayEvent for its whole life.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.aty_toapplynewrefund);
		ImmersionBar.with(this)
				.statusBarColor(R.color.white)
				.statusBarDarkFont(true, 0.2f)
				.init();
		aty=this;
		// Formats with exactly two decimals; for example 12.5 becomes "12.50".
		df = new DecimalFormat("0.00");// 保留两位小数
	}

	@Override
	protected void findViewById() {
		head_left = V.f(this, R.id.head_left);
		head_right = V.f(this, R.id.head_right);
		listView = V.f(this, R.id.listView);
		lostView = V.f(this, R.id.lostView);
		ck_all = V.f(this, R.id.ck_all);
		tv_price1 = V.f(this, R.id.tv_price1);
		tv_price2 = V.f(this, R.id.tv_price2);
		tvClear = V.f(this, R.id.tvClear);
		tv_show_price= V.f(this, R.id.tv_show_price);//显示显现价
		tv_settlement = V.f(this, R.id.tv_settlement);
		rlLost = V.f(this, R.id.rlLost);
		head_title=findViewById(R.id.head_title);
		rb1=findViewById(R.id.rb1);
		rb2=findViewById(R.id.rb2);
		rb3=findViewById(R.id.rb3);
		rb4=findViewById(R.id.rb4);
		etReasontwo=findViewById(R.id.etReasontwo);
		etReason = findViewById(R.id.etReason);
		btnSave = findViewById(R.id.btnSave);
		tv_order_number= V.f(this, R.id.tv_order_number);//订单编号
		tv_order_time= V.f(this, R.id.tv_order_time);//下单时间
	}

	@Override
	protected void initListener() {
		head_left.setOnClickListener(this);
		head_right.setOnClickListener(this);
		ck_all.setOnClickListener(this);
		tv_settlement.setOnClickListener(this);
		tvClear.setOnClickListener(this);
		rb1.setOnCheckedChangeListener(this);
		rb2.setOnCheckedChangeListener(this);
		rb3.setOnCheckedChangeListener(this);
		rb4.setOnCheckedChangeListener(this);
		btnSave.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// An extra of "1" means a refund; any other non-null value means a return. If the extra is
		// absent, flag stays "" and the title is not set.
		if(getIntent().getStringExtra("flag")!=null) {
			flag = getIntent().getStringExtra("flag");
			if(flag.equals("1")) {//flag=1申请退款
				head_title.setText("申请退款");
				flag = "0";
			}else{
				head_title.setText("申请退货");
				flag = "6";
			}
		}
		if(getIntent().getStringExtra("id")!=null) {
			id = getIntent().getStringExtra("id");
		}
		// Kept as the default empty instance unless the caller passed one.
		if(getIntent().getSerializableExtra("orderListModel")!=null) {
			orderListModelnew=(OrderListModel)getIntent().getSerializableExtra("orderListModel");
		}
		userInfoBean = UserUtil.getUser();
		// The lists and adapters are created before the request, so both ListViews have adapters
		// while the data is loading; the second adapter passes isLost=true, which hides the
		// quantity controls on its rows.
		cartModelList = new ArrayList<>();
		lostCartLsit = new ArrayList<>();
		adapter = new ShoppingCartAdapter(mContext, cartModelList, false);
		lostAdapter = new ShoppingCartAdapter(mContext, lostCartLsit, true);
		listView.setAdapter(adapter);
		lostView.setAdapter(lostAdapter);
		// Every callback of shoppingCartList calls dismissLoading, so the spinner is hidden on
		// success, server error and network failure.
		showLoading();
		shoppingCartList(UserUtil.getUserId());
	}
	/**
	 * Last parsed list response, which ck_all and refund() read later.
	 */
	RefundsBean toapplyRefundBean = null;
	//申请退款商品列表数量
	private void shoppingCartList(String userId) {
		// Posts the user id and the order id from the intent, and parses the reply into
		// RefundsBean.
		BaseOkHttpClient.newBuilder().tag(this)
				.addParam("user_id", userId)
				.addParam("order_id", id)
				.post()
				.url(UrlConfig.POST_URL + "Appgoodsrefund/apply_for")
				.build().enqueue(new BaseCallBack() {
			@Override
			public void onSuccess(Object response) {
				// Reset before parsing, so a parse exception leaves it null and the "data error"
				// toast is shown instead of stale data.
				toapplyRefundBean = null;
				try {
					toapplyRefundBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), RefundsBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissLoading();
				if (toapplyRefundBean == null) {
					ToastUtil.error("数据错误");
					return;
				}
				// Only code 200 changes the screen; any other code leaves it as it was, with no
				// message.
				if (toapplyRefundBean.getCode() == 200) {
					// The lists are cleared before they are refilled, so a reload after deleteCart
					// does not duplicate rows.
					listView.removeAllViewsInLayout();
					cartModelList.clear();
					lostCartLsit.clear();
					tv_order_number.setText("订单编号："+toapplyRefundBean.getMsg().getOrder_sn());
					tv_order_time.setText("下单时间："+TimeUtil.longToStr(toapplyRefundBean.getMsg().getCreate_time(),"yyyy/MM/dd HH:mm:ss"));
					if (toapplyRefundBean.getMsg().getDeal_list() != null && toapplyRefundBean.getMsg().getDeal_list().size() > 0) {
						for (RefundsBean.MsgBean.DealListBean dealListBean : toapplyRefundBean.getMsg().getDeal_list()) {
							cartModelList.add(dealListBean);
						}
						if (lostCartLsit.size() > 0) {
							lostView.setVisibility(View.VISIBLE);
							rlLost.setVisibility(View.VISIBLE);
						} else {
							lostView.setVisibility(View.GONE);
							rlLost.setVisibility(View.GONE);
						}
						// Every row starts selected, and the totals are rebuilt; for example rows
						// of 10×2 and 5×1 give totalVipPrice 25.
						ck_all.setChecked(true);
						totalVipPrice = 0;
						totalOriginPrice = 0;
						// num must be sized here, before the height measurement below calls
						// getView, because getView writes num[position].
						num=new int[cartModelList.size()];
						for (int i=0;i < cartModelList.size(); i++) {
							cartModelList.get(i).setSelect(true);
							cartModelList.get(i).setNotcouponsisSelect(true);
							cartModelList.get(i).setSelect(true);
							totalVipPrice += Float.valueOf(cartModelList.get(i).getOne_price()) * Float.valueOf(cartModelList.get(i).getRefund_number());
							totalOriginPrice += Float.valueOf(cartModelList.get(i).getOne_price()) * Float.valueOf(cartModelList.get(i).getRefund_number());
						}
						adapter.notifyDataSetChanged();
						lostAdapter.notifyDataSetChanged();
						// Measuring calls getView on every row with clicknumber still 0. That
						// marks each row that has a coupon through setCouponsisSelect, so the
						// flags are set before the loop below reads them.
						setListViewHeightBasedOnChildren(listView);
						setListViewHeightBasedOnChildren(lostView);
						// Sums the coupon reductions of the selected coupon rows and the amount of
						// all rows. For example, 10×2 with a reduction of 3 plus 5×1 gives 25 and
						// 3, and the label shows 22 yuan plus 3 yuan of member coupon.
						float coupomespressprice1 = 0;
						float shuliang=0;
						float xianshi_price = 0;
						for(int i=0;i<cartModelList.size();i++){
							if(cartModelList.get(i).getCoupon()!=null   && cartModelList.get(i).getCoupon() !=null &&cartModelList.get(i).isCouponsisSelect() && cartModelList.get(i).isSelect()){
								coupomespressprice1 +=cartModelList.get(i).getCoupon().getCoupon_reduce_price();
								shuliang++;
							}
							xianshi_price +=cartModelList.get(i).getOne_price() *cartModelList.get(i).getRefund_number();
						}
						if(shuliang ==0){
							tv_price1.setText("¥ "+(xianshi_price-coupomespressprice1)+"元");
						}else{
							tv_price1.setText("¥ "+(xianshi_price-coupomespressprice1)+"元+"+coupomespressprice1+"元会员券");
						}

						// The shown total comes from the server's total_price, not from the local
						// sum.
						alltotalprice=""+toapplyRefundBean.getMsg().getTotal_price();
						tv_show_price.setText(df.format(toapplyRefundBean.getMsg().getTotal_price()));
					}else{
						tv_price1.setText("¥ 0.00");
						tv_show_price.setText(df.format(0));
						alltotalprice="0";
					}
				}
			}

			@Override
			public void onError(int errorCode) {
				// A server error only hides the spinner and logs the code; the screen keeps its
				// previous contents.
				dismissLoading();
				Log.e("code", errorCode+"");
			}

			@Override
			public void onFailure(Call call, IOException e) {
				dismissLoading();
			}
		});
	}

	/**
	 * 删除购物车
	 *
	 * @param userId
	 * @param dealId
	 */
	private void deleteCart(String userId, String dealId) {
		// Posts the comma-joined ids. Every success callback shows the success toast and reloads
		// the list, whatever the body says.
		BaseOkHttpClient.newBuilder().tag(this)
				.addParam("user_id", userId)
				.addParam("id", dealId)
				.post()
				.url(UrlConfig.POST_URL + "index.php/Appmall/del_cart")
				.build().enqueue(new BaseCallBack() {
			@Override
			public void onSuccess(Object response) {
				ToastUtil.success("删除成功");
				shoppingCartList(UserUtil.getUserId());
			}

			@Override
			public void onError(int errorCode) {
				Log.e("code", errorCode+"");
			}

			@Override
			public void onFailure(Call call, IOException e) {

			}
		});
	}

	/**
	 * 动态设置ListView的高度
	 *
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Sums the measured height of every row, plus one divider between each pair. For example,
		// 3 rows of 100 px with a 2 px divider give 304. Any exception leaves the height
		// unchanged.
		try {
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				return;
			}
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
				// Passing null as convertView inflates a fresh row each time, so getView and its
				// side effects run for every position.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.head_left:
				finish();
				break;
			// Joins the deal ids of the selected rows with commas and cuts the trailing comma, for
			// example "12,15,"→"12,15"; nothing is sent when no row is selected.
			case R.id.head_right:
				String cartIds = "";
				if (cartModelList != null) {
					for (int i = 0; i < cartModelList.size(); i++) {
						if (cartModelList.get(i).isSelect()) {
							cartIds = cartIds + cartModelList.get(i).getDeal_id() + ",";
						}
					}
					if (!TextUtils.isEmpty(cartIds)) {
						cartIds = cartIds.substring(0, cartIds.length() - 1);
						Log.e("cartId", cartIds);
						deleteCart(UserUtil.getUserId(), cartIds);
					}
				}
				break;
			// The click listener runs after the box has toggled, so isChecked() already holds the
			// new state.
			case R.id.ck_all:
				if (cartModelList != null && cartModelList.size() > 0) {
					if (ck_all.isChecked()) {
						totalVipPrice = 0;
						totalOriginPrice = 0;
						for (int i=0;i < cartModelList.size(); i++) {
							cartModelList.get(i).setSelect(true);
							totalVipPrice += Float.valueOf(cartModelList.get(i).getOne_price()) * Float.valueOf(cartModelList.get(i).getRefund_number());
							totalOriginPrice += Float.valueOf(cartModelList.get(i).getOne_price()) * Float.valueOf(cartModelList.get(i).getRefund_number());
						}
						// When the order has a coupon reduction, the label adds it as a member
						// coupon part; otherwise it shows only the formatted total.
						if(toapplyRefundBean!=null && toapplyRefundBean.getMsg().getCoupon_reduce_price()!=0) {
							tv_price1.setText("¥ " + df.format(totalVipPrice) + "元+"+toapplyRefundBean.getMsg().getCoupon_reduce_price()+"元会员券");
							alltotalprice = df.format(totalVipPrice)+toapplyRefundBean.getMsg().getCoupon_reduce_price();
							tv_show_price.setText(df.format(totalVipPrice));
						}else{
							tv_price1.setText("¥ " + df.format(totalVipPrice));
							alltotalprice=""+df.format(totalVipPrice);
							tv_show_price.setText(df.format(totalVipPrice));
						}
						adapter.notifyDataSetChanged();
					} else {
						// Clearing deselects every row and sets both totals and all labels to
						// zero.
						for (int i=0;i < cartModelList.size(); i++) {
							cartModelList.get(i).setSelect(false);
						}
						totalVipPrice = 0;
						totalOriginPrice = 0;
						tv_price1.setText("¥ " + df.format(totalVipPrice));
						alltotalprice=""+df.format(totalVipPrice);
						tv_show_price.setText(df.format(totalVipPrice));
						adapter.notifyDataSetChanged();
					}
				}
				break;
			// Sends the comma-joined ids of the selected rows to CommoditySettlementAty as the
			// "id" extra; nothing happens when no row is selected.
			case R.id.tv_settlement:
				String cart_Id = "";
				for (int i = 0; i < cartModelList.size(); i++) {
					if (cartModelList.get(i).isSelect()) {
						cart_Id += cartModelList.get(i).getDeal_id() + ",";
					}
				}
				if (!TextUtils.isEmpty(cart_Id)) {
					cart_Id = cart_Id.substring(0, cart_Id.length() - 1);
					Log.e("cart_Id", cart_Id);
					intent = new Intent(mContext, CommoditySettlementAty.class);
					intent.putExtra("id", cart_Id);
					startActivity(intent);
				}
				break;
			// Collects the ids of every row in the second list, selected or not.
			case R.id.tvClear:
				String cartId = "";
				for (int i = 0; i < lostCartLsit.size(); i++) {
					cartId = cartId + lostCartLsit.get(i).getDeal_id() + ",";
				}
				if (!TextUtils.isEmpty(cartId)) {
					cartId = cartId.substring(0, cartId.length() - 1);
					Log.e("cartId", cartId);
					deleteCart(UserUtil.getUserId(), cartId);
				}
				break;
			case R.id.btnSave:
				refund();
				break;
		}
	}

	/**
	 * 支付结果回调
	 *
	 * @param payEvent
	 */
	@Subscribe
	public void onEventMainThread(PayEvent payEvent) {
		// Status 1 closes this screen; other statuses are ignored.
		if (payEvent.getStatus() == 1) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (aty == this) {
			aty = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts. rb1–rb3 take their own label as the cause and hide
		// the free-text field; rb4 only shows the field, and refund() reads its text at submit
		// time.
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.rb1:
					etReasontwo.setVisibility(View.GONE);
					cause = buttonView.getText().toString();
					break;
				case R.id.rb2:
					etReasontwo.setVisibility(View.GONE);
					cause = buttonView.getText().toString();
					break;
				case R.id.rb3:
					etReasontwo.setVisibility(View.GONE);
					cause = buttonView.getText().toString();
					break;
				case R.id.rb4:
					etReasontwo.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	private void refund() {
		// With rb4 checked, the typed text replaces any cause picked earlier, so an empty field
		// triggers the prompt even if rb1–rb3 had been chosen before.
		if (rb4.isChecked()) {
			cause = etReasontwo.getText().toString();
		}

		if (StringUtils.isEmpty(cause)) {
			ToastUtil.info("请勾选原因");
			return;
		}

		// 申请退款
		showLoading();
		// Builds one entry per selected row with its shop id and refund count. A row without a
		// coupon gets coupon id "" and refund_type "1"; a row with a coupon gets its coupon id and
		// refund_type "2".
		List<ShopNewCustomBean> list=new ArrayList<>();
		for(int i=0;i<cartModelList.size();i++){
			if(cartModelList.get(i).isSelect()){
				ShopNewCustomBean shopNewCustomBean=new ShopNewCustomBean();
				shopNewCustomBean.setShop_id(cartModelList.get(i).getShop_id());
				shopNewCustomBean.setNumber(cartModelList.get(i).getRefund_number());
				if(cartModelList.get(i).getCoupon()!=null){
					shopNewCustomBean.setCoupon_id(cartModelList.get(i).getCoupon().getCoupon_id());
				}else{
					shopNewCustomBean.setCoupon_id("");
				}
				if(cartModelList.get(i).getCoupon()!=null ){
					shopNewCustomBean.setRefund_type("2");
				}else{
					shopNewCustomBean.setRefund_type("1");
				}
				list.add(shopNewCustomBean);
			}
		}
		Gson gson=new Gson();
		// The spinner shown above is hidden here when nothing is selected; otherwise the
		// submitRefund callbacks hide it.
		if(list.size()>0){
			String data=gson.toJson(list);
			// The order id sent is the msg id from the list response, not the id extra from the
			// intent.
			submitRefund(data,cause,etReason.getText().toString(),""+toapplyRefundBean.getMsg().getId());//退款
		}else{
			ToastUtil.warning("请至少勾选一件商品");
			dismissLoading();
			return;
		}
	}

	private void submitRefund(String data,String order_why,String remarks,String order_id) {
		// Posts the JSON rows, the reason, the remark, the order id and the refund-or-return
		// status.
		BaseOkHttpClient.newBuilder().tag(this)
				.addParam("data", data)
				.addParam("order_why", order_why)
				.addParam("remarks", remarks)
				.addParam("order_id", order_id)
				.addParam("status", flag)
				.post()
				.url(UrlConfig.POST_URL + "index.php/Appgoodsrefund/refund")
				.build()
				.enqueue(new BaseCallBack() {
					@Override 
					public void onSuccess(Object response) {
						dismissLoading();
						ToapplyRefundSuccessBean toapplyRefundSuccessBean = null;
						try {
							toapplyRefundSuccessBean = GsonUtil.getInstance().buildGson()
									.fromJson(response.toString(), ToapplyRefundSuccessBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// An unparseable reply hides the spinner and shows no message.
						if (toapplyRefundSuccessBean == null) {
							return;
						}

						if (toapplyRefundSuccessBean.getCode() == 200) {
							ToastUtil.success("提交成功");
							// RESULT_OK tells a caller that used startActivityForResult that the
							// request was accepted, before the screen closes.
							setResult(RESULT_OK);
							finish();
						} else {
							if(toapplyRefundSuccessBean!=null){
								ToastUtil.error(""+toapplyRefundSuccessBean.getMsg());
							}else {
								ToastUtil.error("退款或者退货失败");
							}
					}
				}

					@Override
					public void onError(int errorCode) {
						dismissLoading();
					}

					@Override
					public void onFailure(Call call, IOException e) {
						dismissLoading();
					}
				});
	}

	/**
	 * Adapter for one list of deal rows. isLost switches a row between the delete button and the
	 * selector and quantity controls, and its tap handler changes the activity's totals and labels
	 * directly.
	 */
	private class ShoppingCartAdapter extends BaseAdapter {
		private Context context;
		private List<RefundsBean.MsgBean.DealListBean> list;
		private boolean isLost = false;
		private boolean selected = true;

		public ShoppingCartAdapter(Context context, List<RefundsBean.MsgBean.DealListBean> list, boolean isLost) {
			this.context = context;
			this.list = list;
			this.isLost = isLost;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so an adapter without data shows no rows.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_toapplynewrefund, parent, false);
				holder.rl_left = convertView.findViewById(R.id.rl_left);
				holder.quanquan = convertView.findViewById(R.id.quanquan);
				holder.iv = convertView.findViewById(R.id.iv);
				holder.name = convertView.findViewById(R.id.name);
				holder.yuanjia = convertView.findViewById(R.id.yuanjia);
				holder.heijinjia = convertView.findViewById(R.id.heijinjia);
				holder.add = convertView.findViewById(R.id.add);
				holder.howmany = convertView.findViewById(R.id.howmany);
				holder.reduce = convertView.findViewById(R.id.reduce);
				holder.tvLostDetelete = convertView.findViewById(R.id.tvLostDetelete);
				holder.llNumControl = convertView.findViewById(R.id.llNumControl);
				holder.rb1_heijinjia=convertView.findViewById(R.id.rb1_heijinjia);
				holder.rb2_heijinjia=convertView.findViewById(R.id.rb2_heijinjia);
				holder.rb1_checkheijin=convertView.findViewById(R.id.rb1_checkheijin);
				holder.rb2_checkheijin=convertView.findViewById(R.id.rb2_checkheijin);
				holder.checkone_img=convertView.findViewById(R.id.checkone_img);
				holder.checktwo_img=convertView.findViewById(R.id.checktwo_img);
				holder.tv_checkone=convertView.findViewById(R.id.tv_checkone);
				holder.tv_checktwo=convertView.findViewById(R.id.tv_checktwo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// oldnumber ends up holding the refund count of whichever row was bound last.
			oldnumber=list.get(position).getRefund_number();
			if (isLost) {
				holder.tvLostDetelete.setVisibility(View.VISIBLE);
				holder.quanquan.setVisibility(View.GONE);
				holder.llNumControl.setVisibility(View.GONE);
			} else {
				holder.tvLostDetelete.setVisibility(View.GONE);
				holder.quanquan.setVisibility(View.VISIBLE);
				holder.llNumControl.setVisibility(View.VISIBLE);
			}
			// The two dot images show which refund option a row has marked: without coupon or with
			// coupon.
			if(list.get(position).isNotcouponsisSelect()){
				holder.checkone_img.setBackground(getResources().getDrawable(R.mipmap.reddot_img));
			}else{
				holder.checkone_img.setBackground(getResources().getDrawable(R.mipmap.icon_green_nomorl));
			}
			if(list.get(position).isCouponsisSelect()){
				holder.checktwo_img.setBackground(getResources().getDrawable(R.mipmap.reddot_img));
			}else{
				holder.checktwo_img.setBackground(getResources().getDrawable(R.mipmap.icon_green_nomorl));
			}

			if (list.get(position).isSelect()) {
				holder.quanquan.setBackground(getResources().getDrawable(R.mipmap.quanzhong));
			} else {
				holder.quanquan.setBackground(getResources().getDrawable(R.mipmap.meiquanzhong));
			}
			Glide.with(context).load(list.get(position).getAdvert_pic()).into(holder.iv);
			// First binding only. A row with a nonzero coupon reduction shows its amount minus the
			// reduction (10×2 minus 3 gives "17.00"), hides the first option and is marked as a
			// coupon row. Any other row shows the full amount, hides the second option and is
			// marked as having no coupon.
			if(clicknumber==0){
				if (list.get(position).getCoupon()!=null&&
					       list.get(position).getCoupon().getCoupon_reduce_price()!=0) {// 有会员价
					holder.tv_checkone.setText("退款金额:"+String.format("%.2f",list.get(position).getOne_price()* list.get(position).getRefund_number() -list.get(position).getCoupon().getCoupon_reduce_price())+"元");
					holder.tv_checktwo.setText("退款金额:"+String.format("%.2f",list.get(position).getOne_price()* list.get(position).getRefund_number() -list.get(position).getCoupon().getCoupon_reduce_price())+"元+"+list.get(position).getCoupon().getCoupon_reduce_price()+".0元会员券");
					holder.rb1_checkheijin.setVisibility(View.GONE);
					cartModelList.get(position).setCouponsisSelect(true);
				} else {//无会员价
					holder.tv_checkone.setText("退款金额:"+String.format("%.2f",list.get(position).getOne_price()* list.get(position).getRefund_number())+"元");
					holder.rb2_checkheijin.setVisibility(View.GONE);
					cartModelList.get(position).setNotcouponsisSelect(true);
				}
				num[position]=list.get(position).getRefund_number();
				holder.howmany.setText(""+list.get(position).getRefund_number());
			}
			//删除商品
			holder.tvLostDetelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes this one row by its deal id, and deleteCart then reloads the whole
					// list.
					deleteCart(UserUtil.getUserId(), "" + list.get(position).getDeal_id());
				}
			});

			// Gives the whole row a click listener that does nothing; only rl_left reacts to taps.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// A copy is needed because holder is assigned in two branches, so the anonymous
			// listener below cannot capture it.
			ViewHolder finalHolder = holder;

			holder.rl_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Counted before anything else, so the redraw at the end of this handler no
					// longer rewrites the amount texts.
					clicknumber ++;
					if (isLost) {
					} else {
						// Selecting a row adds one_price × the count shown in howmany to both
						// totals. Then it sets ck_all from whether every row is now selected, and
						// sums the reductions of the selected coupon rows.
						if (!list.get(position).isSelect()) {
							selected = true;
							list.get(position).setSelect(true);
							boolean selected1 = true;
							for (int i = 0; i < list.size(); i++) {
								if (!list.get(i).isSelect()) {
									selected1 = false;
									break;
								}
							}
							if (selected1) {
								ck_all.setChecked(true);
							} else {
								ck_all.setChecked(false);
							}
							totalVipPrice = totalVipPrice + Float.valueOf(list.get(position).getOne_price()) * Float.valueOf(Integer.parseInt(finalHolder.howmany.getText().toString()));
							totalOriginPrice = totalOriginPrice + Float.valueOf(list.get(position).getOne_price()) * Float.valueOf(Integer.parseInt(finalHolder.howmany.getText().toString()));
							float couponcountprice=0;
							float coupomespressprice=0;
							for(int i=0;i<cartModelList.size();i++){
								if(cartModelList.get(i).getCoupon()!=null&&cartModelList.get(i).getCoupon()!=null &&cartModelList.get(i).isCouponsisSelect()&& cartModelList.get(i).isSelect()){
									coupomespressprice +=cartModelList.get(i).getCoupon().getCoupon_reduce_price();
									couponcountprice++;
								}
							}
							if(list.get(position).getCoupon()!=null&&list.get(position).isCouponsisSelect()&&list.get(position).isSelect()){ //有会员券 默认选中
								tv_price1.setText("¥ " + String.format("%.2f",(totalVipPrice-coupomespressprice) )+ "元+"+coupomespressprice+"元会员券");
							}else  if(list.get(position).isCouponsisSelect()&&list.get(position).isSelect()==false){ //有会员券  选中被取消
								tv_price1.setText("¥ " + String.format("%.2f",(totalVipPrice -coupomespressprice))+ "元+"+coupomespressprice+"元会员券");
							} else if(list.get(position).isNotcouponsisSelect()&&list.get(position).isSelect()){ //没会员券 默认选中
								if(coupomespressprice ==0){
									tv_price1.setText("¥ " + String.format("%.2f",totalVipPrice)+ "元");
								}else{
									if(list.get(position).isSelect()&&list.get(position).getCoupon()!=null){
										tv_price1.setText("¥ "+String.format("%.2f",(totalVipPrice -coupomespressprice))+ "元+"+coupomespressprice+"元会员券");
									}else{
										tv_price1.setText("¥ " + String.format("%.2f",totalVipPrice)+ "元");
									}
								}
							} else{
								tv_price1.setText("¥ " + String.format("%.2f",totalVipPrice)+ "元");
							}
							tv_show_price.setText(df.format(totalOriginPrice));
							// This write comes last, so it sets the final label. For example, A
							// (10×2, coupon 3) already selected and B (5×1) just selected give a
							// total of 25, shown as 22.00 yuan plus 3 yuan of member coupon.
							if(couponcountprice ==0){
								tv_price1.setText("¥ " + String.format("%.2f",totalVipPrice)+ "元");
							}else{
								tv_price1.setText("¥ " + String.format("%.2f",(totalVipPrice -coupomespressprice))+ "元+"+coupomespressprice+"元会员券");
							}
						} else {
							// Deselecting subtracts the row's amount from both totals and unchecks
							// ck_all.
							selected = false;
							list.get(position).setSelect(false);
							ck_all.setChecked(false);
							totalVipPrice = totalVipPrice - Float.valueOf(list.get(position).getOne_price()) * Float.valueOf(Integer.parseInt(finalHolder.howmany.getText().toString()));
							totalOriginPrice = totalOriginPrice - Float.valueOf(list.get(position).getOne_price()) * Float.valueOf(Integer.parseInt(finalHolder.howmany.getText().toString()));
							// Float subtraction can leave a tiny negative value that df prints as
							// "-0.00", so such a value is set back to exactly 0.
							if (df.format(totalVipPrice).equals("-0.00")) {
								totalVipPrice = 0;
							}
							if (df.format(totalOriginPrice).equals("-0.00")) {
								totalOriginPrice = 0;
							}
							float couponCount=0;
							float sum_temp1=0;
							// With a single row, its coupon reduction is summed even though that
							// row is now deselected. With several rows, couponCount counts the
							// marked coupon rows and the sum covers only the selected ones.
							if(list.size() ==1){
								for(int i=0;i<cartModelList.size();i++){//当前选中所有商品的会员
									if(list.get(position).isSelect()==false&&cartModelList.get(i).isCouponsisSelect()&&cartModelList.get(i).getCoupon()!=null){
										sum_temp1 +=cartModelList.get(i).getCoupon().getCoupon_reduce_price();
									}
								}
							}else{
								for(int i=0;i<cartModelList.size();i++){//当前选中所有商品的会员
									if(cartModelList.get(i).getCoupon()!=null&&cartModelList.get(i).isCouponsisSelect()){
										couponCount++;
									}
									if(cartModelList.get(i).isSelect()&&cartModelList.get(i).isCouponsisSelect()&&cartModelList.get(i).getCoupon()!=null){
										sum_temp1 +=cartModelList.get(i).getCoupon().getCoupon_reduce_price();
									}
								}
								// If the only marked coupon row is the one just deselected, no
								// coupon amount remains.
								if(couponCount ==1&&list.get(position).isSelect()==false&&list.get(position).isCouponsisSelect()){
									sum_temp1 =0;
								}else if(couponCount !=1){
									// With more than one row and a coupon count other than one,
									// the coupon sum stays the total over the selected rows.
								}
							}
							// A remainder at or below zero shows "¥ 0.00元". For example,
							// deselecting B (5×1) while A (10×2, coupon 3) stays selected gives 20
							// and 3, which falls through to the last branch: 17.00 yuan plus 3
							// yuan of member coupon.
							if((couponCount ==0&&sum_temp1==0)||totalVipPrice - sum_temp1 <=0){
								if(totalVipPrice - sum_temp1 <=0){//减去会员券之后余额小于0
									tv_price1.setText("¥ 0.00"+"元" );
								}else{
									tv_price1.setText("¥ " + String.format("%.2f",(totalVipPrice - sum_temp1 )) + "元" );
								}
							}else if(couponCount ==1&& (totalVipPrice - sum_temp1 >0) &&list.get(position).getCoupon()!=null){
								tv_price1.setText("¥ " + String.format("%.2f",(totalVipPrice - sum_temp1))+"元" );
							}else if(sum_temp1==0||(totalVipPrice - sum_temp1 <=0)) {
								tv_price1.setText("¥ 0.00"+"元" );
							}else    {
								tv_price1.setText("¥ " + String.format("%.2f",(totalVipPrice - sum_temp1)) + "元" +"+"+sum_temp1+"元会员券");
							}
							// The total string and tv_show_price show the total before any coupon
							// reduction.
							alltotalprice=""+df.format(totalVipPrice);
							tv_show_price.setText(df.format(totalVipPrice));
						}
						// Redrawing refreshes the selection and option images of every row from
						// the updated flags.
						ShoppingCartAdapter.this.notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}

		/**
		 * Caches a row's child views in the row's tag, so a recycled row skips findViewById.
		 */
		private class ViewHolder {
			LinearLayout rl_left;
			ImageView quanquan;
			ImageView iv;
			TextView name;
			TextView yuanjia;
			TextView heijinjia;
			ImageView add;
			ImageView reduce;
			TextView howmany;
			TextView tvLostDetelete;
			LinearLayout llNumControl;
			RadioButton rb1_heijinjia, rb2_heijinjia;
			LinearLayout rb1_checkheijin,rb2_checkheijin;
			ImageView checkone_img,checktwo_img;
			TextView tv_checkone,tv_checktwo;
		}
	}
}
