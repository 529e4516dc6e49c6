/*
 * Shows a centered rules dialog. Its submit and close buttons both dismiss it and broadcast
 * "hideCoinDialog".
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

/**
* 规则 
* 
*/
public class RulesDialog {
	private DiaLogBuilder dialog;
	public void showDialog(final Context mContext) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_rules, null);
		dialog = new DiaLogBuilder(mContext)
				.setContentView(view)
				.setAniMo(R.anim.popup_in)
				.setFullScreen()
				.setCanceledOnTouchOutside(false)
				.setGrvier(Gravity.CENTER);
		ImageView closeView = view.findViewById(R.id.disMiss);
		TextView submitView = view.findViewById(R.id.tv_submit);
		// Submit and close do the same thing here: dismiss, then broadcast, in the same order as
		// the other dialogs.
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
	/**
	 * This relies on the dialog assigned by showDialog, so it must come after showDialog.
	 */
	public void dismiss() {
		dialog.setDismiss();
	}
}
