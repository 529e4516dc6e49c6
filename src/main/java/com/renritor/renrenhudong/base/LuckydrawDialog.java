/*
 * Shows a centered lucky-draw dialog. Submit posts the user id with receive=1 to
 * Appindex/userState. When the parsed LuckydrawBean reports state 200, it opens
 * HomeBannerXiangQingAty on the luck page, dismisses the dialog and broadcasts "hideCoinDialog".
 * Close only dismisses and broadcasts.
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

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.screenshoot.DiaLogBuilder;
import com.renritor.renrenhudong.bean.LuckydrawBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.web.HomeBannerXiangQingAty;

import java.io.IOException;

import okhttp3.Call;

/**
* 抽奖
* 
*/
public class LuckydrawDialog  {
	private DiaLogBuilder dialog;
	/**
	 * user_id is captured by the submit listener and sent unchanged with each tap.
	 */
	public void showDialog(final Context mContext,String user_id) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_luckydraw, null);
		dialog = new DiaLogBuilder(mContext)
				.setContentView(view)
				.setAniMo(R.anim.popup_in)
				.setFullScreen()
				.setCanceledOnTouchOutside(false)
				.setGrvier(Gravity.CENTER);
		ImageView closeView = view.findViewById(R.id.disMiss);
		TextView submitView = view.findViewById(R.id.tv_submit);
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseOkHttpClient.newBuilder()
						.tag(this)
						.addParam("user_id", user_id)
						.addParam("receive", 1)
						.post()
						.url(UrlConfig.POST_URL+"index.php/Appindex/userState")
						.build()
						.enqueue(new BaseCallBack() {
							@Override
							public void onSuccess(Object result){
								LuckydrawBean bean = null;
								try {
									bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), LuckydrawBean.class);
								}catch (Exception e){
									e.printStackTrace();
								}
								// A parse failure leaves bean null and shows the "数据错误" toast.
								if (bean == null){
									ToastUtil.error("数据错误");
									return;
								}
								// The result is read from getState, not a code field. Any other
								// state keeps the dialog open and shows nothing.
								if (bean.getState() == 200) {
									Intent intent = new Intent(mContext,HomeBannerXiangQingAty.class);
									// The page URL is POST_URL_M followed by "/luck/index.html".
									intent.putExtra("url",UrlConfig.POST_URL_M+"/luck/index.html");
									mContext.startActivity(intent);
									dismiss();
									mContext.sendBroadcast(new Intent("hideCoinDialog"));
								}
							}

							@Override
							public void onError(int code) {
								// A server error code shows the "网络错误" toast, and the dialog stays
								// open.
								ToastUtil.error("网络错误");
							}

							@Override
							public void onFailure(Call call, IOException e) {
								Log.e("", "");
							}
						});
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
