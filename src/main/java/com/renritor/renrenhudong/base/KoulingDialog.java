/*
 * Shows a centered dialog for a shared deal. It inflates dialog_kouling and wraps it in a
 * DiaLogBuilder. It then posts the deal id and user id to share_deal_info and fills the sharer and
 * deal views from the parsed KoulingDialogBean. The submit button opens BaseWebUrlAty with the url
 * passed to showDialog. Both submit and close dismiss the dialog and broadcast the
 * "hideCoinDialog" action. The dialog field is only assigned by showDialog, so dismiss must not be
 * called before it.
 */
package com.renritor.renrenhudong.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.screenshoot.DiaLogBuilder;
import com.renritor.renrenhudong.bean.KoulingDialogBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.web.BaseWebUrlAty;
import com.renritor.renrenhudong.widget.RoundImageView;

import java.io.IOException;

import okhttp3.Call;

/**
* 分享口令
*/
public class KoulingDialog {
	private DiaLogBuilder dialog;

	/**
	 * The request is enqueued before the dialog is shown, so the views may be filled in after the
	 * dialog is already visible. The id and userId go only into the request; the url is used only
	 * by the submit button.
	 */
	public void showDialog(final Context mContext,int id,String url,int userId) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_kouling, null);
		dialog = new DiaLogBuilder(mContext)
				.setContentView(view)
				.setAniMo(R.anim.popup_in)
				.setFullScreen()
				.setCanceledOnTouchOutside(false)
				.setGrvier(Gravity.CENTER);
		ImageView closeView = view.findViewById(R.id.disMiss);
		TextView submitView = view.findViewById(R.id.tv_submit);
		ImageView iv_kouling_bg = view.findViewById(R.id.iv_kouling_bg);
		RoundImageView iv_share_img = view.findViewById(R.id.iv_share_img);
		TextView tv_share_name = view.findViewById(R.id.tv_share_name);
		TextView tv_share_show = view.findViewById(R.id.tv_share_show);
		TextView tv_jiazhi = view.findViewById(R.id.tv_jiazhi);
		TextView tv_shops_name = view.findViewById(R.id.tv_shops_name);
		TextView tv_shop_money = view.findViewById(R.id.tv_shop_money);
		TextView tv_nowPrice = view.findViewById(R.id.tv_nowPrice);
		TextView tvHeijin = view.findViewById(R.id.tvHeijin);
		TextView tv_savemoney = view.findViewById(R.id.tv_savemoney);
		BaseOkHttpClient.newBuilder()
				.tag(this)
				.addParam("id",id)
				.addParam("user_id",userId)
				.post()
				.url(UrlConfig.POST_URL+"index.php/Appmall/share_deal_info")
				.build()
				.enqueue(new BaseCallBack() {
					@Override
					public void onSuccess(Object result){
						// The bean starts as null so that a parse exception falls through to the
						// single "数据错误" toast below.
						KoulingDialogBean bean = null;
						try {
							bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), KoulingDialogBean.class);
						}catch (Exception e){
							e.printStackTrace();
						}
						if (bean == null){
							ToastUtil.error("数据错误");
							return;
						}
						// Any code other than 200 leaves the dialog showing its layout defaults,
						// with no message.
						if (bean.getCode() == 200) {
							// The sharer and deal sections are filled independently, so a response
							// with only one of them still updates that half.
							if (bean.getData().getShare() != null){
								Glide.with(mContext)
										.load(bean.getData().getShare().getImg_path())
										.into(iv_share_img);
								tv_share_name.setText(""+bean.getData().getShare().getUser_name());
								tv_share_show.setText("给你分享了");
							}
							if (bean.getData().getDeal() != null){
								Glide.with(mContext)
										.load(bean.getData().getDeal().getImg())
										.into(iv_kouling_bg);
								// The original price is wrapped for display; for example, an
								// origin price of 99 shows as "【价值99元】", while the price label
								// below shows "99元".
								tv_jiazhi.setText("【价值"+ bean.getData().getDeal().getOrigin_price()+"元】");
								tv_shops_name.setText(bean.getData().getDeal().getName());
								tv_shop_money.setText(bean.getData().getDeal().getOrigin_price()+"元");
								tv_nowPrice.setText(""+bean.getData().getDeal().getVip_price());
								tvHeijin.setText("黑金");
								// The saving is shown as "省" plus the value plus "元"; a saving of
								// 20 reads "省20元".
								tv_savemoney.setText("省"+ bean.getData().getDeal().getSave()+"元");
							}
						}
					}

					@Override
					public void onError(int code) {
						ToastUtil.error("网络错误");
					}

					@Override
					public void onFailure(Call call, IOException e) {
						Log.e("", "");
					}
				});

		// The url is captured from the showDialog argument, not from the response.
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, BaseWebUrlAty.class);
				intent.putExtra("url", url);
				mContext.startActivity(intent);
				// The web page is started before the dialog is dismissed, and the broadcast goes
				// out last, the same order the close button uses.
				dismiss();
				mContext.sendBroadcast(new Intent("hideCoinDialog"));
			}
		});
		closeView.setOnClickListener(new View.OnClickListener() {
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
}
