/*
 * Confirmation dialog with a title, a message, an optional cancel button and an optional
 * toggleable tip, configured through the nested Builder. initView copies each non-empty Builder
 * text over the layout's defaults and wires the buttons. Tapping the tip flips a flag that is
 * mirrored in the tip view's selected state and handed to the confirm listener. Both buttons hide
 * the dialog; confirm notifies the listener first.
 */
package com.brivitia.commonlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivitia.commonlibrary.R;

public class CommonConfirmDialog extends Dialog {
	private Builder mBuilder;

	/**
	 * Not reset on hide, so a dialog shown again keeps the last choice.
	 */
	private boolean isSelectedTip;//提示是否被选择

	public CommonConfirmDialog(@NonNull Context context, Builder builder) {
		super(context, R.style.loadingProgressDialog);
		this.mBuilder = builder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_confirm_dialog);
		initView();
		// Neither back nor outside touches close it; only the two buttons do.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	private void initView() {
		// Empty title or content leaves the layout's own text in place.
		if (!TextUtils.isEmpty(mBuilder.mTitle)) {
			TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText(mBuilder.mTitle);
        }

		if (!TextUtils.isEmpty(mBuilder.mContent)) {
			TextView tvContent = findViewById(R.id.tv_content);
            tvContent.setText(mBuilder.mContent);
        }
		TextView tvCancel = findViewById(R.id.tv_cancel);
        // Cancel is visible by default because isShowCancel starts true.
        tvCancel.setVisibility(mBuilder.isShowCancel ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(mBuilder.mCancelText)) {
            tvCancel.setText(mBuilder.mCancelText);
        }
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        if (!TextUtils.isEmpty(mBuilder.mConfirmText)) {
            tvConfirm.setText(mBuilder.mConfirmText);
        }
        TextView tvTipSelect = findViewById(R.id.tv_tip_select);
        // The tip stays hidden unless setTipText or setShowTip(true) was called.
        tvTipSelect.setVisibility(mBuilder.isShowTip ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(mBuilder.mTipText)) {
            tvTipSelect.setText(mBuilder.mTipText);
        }

        tvTipSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts the flag, e.g. two taps bring it back to false.
                isSelectedTip = !isSelectedTip;
                v.setSelected(isSelectedTip);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hide();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the tip's state at the moment of the click.
                if (mBuilder.mOnConfirmClickListener != null){
                    mBuilder.mOnConfirmClickListener.onClickConfirm(isSelectedTip);
                }

                // Runs whether or not a listener is set, so confirm always closes the dialog.
                hide();
            }
        });

	}

	public interface CommonConfirmDialogClickConfirmListener {
		void onClickConfirm(boolean selectTip);
	}

	public static class Builder {
		private String mContent;
		private String mTitle;
		private String mCancelText;
		private String mConfirmText;
		private String mTipText;
		private boolean isShowTip;
		/**
		 * Defaults to true so a plain Builder shows both buttons.
		 */
		private boolean isShowCancel = true;

		private CommonConfirmDialogClickConfirmListener mOnConfirmClickListener;

		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		public Builder setContent(String content) {
			this.mContent = content;
			return this;
		}

		public Builder setCancelText(String cancelText) {
			this.mCancelText = cancelText;
			return this;
		}

		public Builder setConfirmText(String confirmText) {
			this.mConfirmText = confirmText;
			return this;
		}

		/**
		 * Setting tip text also turns the tip on; a later setShowTip(false) hides it again.
		 */
		public Builder setTipText(String tipText) {
			this.mTipText = tipText;
			this.isShowTip = true;
			return this;
		}

		public Builder setShowCancel(boolean showCancel) {
			this.isShowCancel = showCancel;
			return this;
		}

		public Builder setShowTip(boolean showTip) {
			this.isShowTip = showTip;
			return this;
		}

		public Builder setConfirmClickListener(CommonConfirmDialogClickConfirmListener onConfirmClickListener) {
			this.mOnConfirmClickListener = onConfirmClickListener;
			return this;
		}

		public Builder setConfirmTextAndClickListener(String confirmText, CommonConfirmDialogClickConfirmListener onConfirmClickListener) {
			this.mConfirmText = confirmText;
			this.mOnConfirmClickListener = onConfirmClickListener;
			return this;
		}

		/**
		 * Each call creates a new dialog that reads this Builder when it is first shown.
		 */
		public CommonConfirmDialog builder(Context context) {
			return new CommonConfirmDialog(context, this);
		}

	}

}
