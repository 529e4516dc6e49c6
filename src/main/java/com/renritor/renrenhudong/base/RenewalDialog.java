/*
 * Shows a centered renewal dialog with the current user name in brackets. The renew button opens
 * RenewalAty and dismisses the dialog. Unlike the close button, it sends no "hideCoinDialog"
 * broadcast.
 */
package com.renritor.renrenhudong.base;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.screenshoot.DiaLogBuilder;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.web.RenewalAty;

/**
* 续费升级
* 
*/
public class RenewalDialog {
	private DiaLogBuilder dialog;
	public void showDialog(final Context mContext, final String title) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_renewal, null);
		dialog = new DiaLogBuilder(mContext)
				.setContentView(view)
				.setAniMo(R.anim.popup_in)
				.setFullScreen()
				.setCanceledOnTouchOutside(false)
				.setGrvier(Gravity.CENTER);
		ImageView closeView = view.findViewById(R.id.disMiss);
		TextView tv_renewalname = view.findViewById(R.id.tv_renewalname);
		TextView renewalView = view.findViewById(R.id.tv_renewal);
		// A user name of "abc" displays as "【abc】". A null name leaves the layout's default text.
		if (UserUtil.getUserName() != null)tv_renewalname.setText("【"+UserUtil.getUserName()+"】");
		renewalView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mContext,RenewalAty.class);
				mContext.startActivity(intent);
				// The activity is started before the dialog is dismissed.
				dismiss();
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
