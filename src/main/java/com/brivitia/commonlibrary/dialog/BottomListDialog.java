/*
 * Bottom-anchored list dialog configured through its nested Builder, which collects a title, item
 * strings, one highlighted item text, cancel text and colour, a click listener or a whole custom
 * view. builder(context) wraps those settings in a dialog that reads them only when onCreate runs.
 * onCreate either shows the custom view as-is or inflates the stock layout and adds one row per
 * item in insertion order. show() stretches the window to full width at the bottom, removes decor
 * padding and applies the dialog's window animation style. Item and cancel clicks hide the dialog;
 * an item click then reports its index.
 */
package com.brivitia.commonlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitia.commonlibrary.R;
import com.brivitia.commonlibrary.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description ：自定义，BottomSheet
 */

public class BottomListDialog extends Dialog {
    private Builder mBuilder;
    private Context mContext;
    private LinearLayout mLlItemContainer;
    private TextView mTvCancel;

    /**
     * Private, so instances come only from Builder.builder(context).
     */
    private BottomListDialog(Context context, Builder builder) {
        super(context, R.style.BottomListDialog);
        this.mContext = context;
        this.mBuilder = builder;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom view replaces the stock layout entirely: initView is skipped, so the title,
        // items, cancel text and item listener set on the Builder have no effect.
        if (mBuilder.mView != null) {
            setContentView(mBuilder.mView);
        } else {
            setContentView(R.layout.layout_bottom_list_dialog);
            initView();
        }
        // Neither back nor outside touches close it; only the cancel row, an item click, or a
        // custom view's own handlers do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        mLlItemContainer = findViewById(R.id.ll_container);
        mTvCancel = findViewById(R.id.tv_cancel);
        String cancelText = mBuilder.mCancelText;
        // Empty or null text keeps the layout's default cancel label.
        if (!TextUtils.isEmpty(cancelText)) {
            mTvCancel.setText(cancelText);
        }
        Integer cancelTextColor = mBuilder.mCancelTextColor;
        if (cancelTextColor != null) {
            // The Integer holds a colour resource id, resolved through the resources here.
            mTvCancel.setTextColor(mContext.getResources().getColor(cancelTextColor));
        }
        // hide() rather than dismiss(), so the window and its inflated rows are kept and a later
        // show() reuses them without rerunning onCreate.
        mTvCancel.setOnClickListener(v -> hide());
        List<String> items = mBuilder.mItemTexts;
        RelativeLayout rlTitle = findViewById(R.id.rl_title);
        // No title hides the whole title bar, not just the text.
        if (TextUtils.isEmpty(mBuilder.mTitle)){
            rlTitle.setVisibility(View.GONE);
        }else {
            rlTitle.setVisibility(View.VISIBLE);
            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText(mBuilder.mTitle);
        }


        int size = CollectionUtils.size(items);
        // With no items the container stays empty and only the title bar and cancel row appear.
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            View view = View.inflate(getContext(), R.layout.item_bottom_list_dialog_layout, null);
            // The tag carries the row index, read back in the click handler so each row reports
            // its own position.
            view.setTag(i);
            mLlItemContainer.addView(view);
            TextView tvText = view.findViewById(R.id.tv_text);
            String text = items.get(i);
            tvText.setText(text);
            String itemSelectText = mBuilder.mItemSelectText;
            // Highlighting matches by text equality, so every row equal to the selected text is
            // coloured; without a selected colour, matching rows keep the default.
            if (!TextUtils.isEmpty(itemSelectText) && TextUtils.equals(text, itemSelectText)) {
                Integer itemSelectTextColor = mBuilder.mItemSelectTextColor;
                if (itemSelectTextColor != null) {
                    tvText.setTextColor(mContext.getResources().getColor(itemSelectTextColor));
                }
            }
            View viewLine = view.findViewById(R.id.view_line);
            // The divider is hidden under the last row only, e.g. with 3 items rows 0 and 1 show
            // it and row 2 does not.
            viewLine.setVisibility(i == (size - 1) ? View.GONE : View.VISIBLE);
            view.setOnClickListener(v -> {
                // The sheet is already hidden when the listener runs; with no listener the click
                // only closes it.
                hide();
                if (mBuilder.mItemListener == null) {
                    return;
                }
                mBuilder.mItemListener.onItemClick((int) v.getTag());
            });
        }
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show() and on every call, not only the first.
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // 获取 Window 的 LayoutParams
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Anchored to the bottom edge, as wide as the window, with height following the content.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //去除dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        // 设置显示动画
        window.setWindowAnimations(R.style.BottomListDialogAnimation);
    }


    /**
     * @description ：BottomListDialog BottomListDialogItemListener
     */
    public interface BottomListDialogItemListener {
        /**
         * Receives the zero-based index of the clicked row, in the order items were added.
         */
        void onItemClick(int position);
    }


    /**
     * @description ：BottomListDialog Builder
     */
    public static class Builder {
        private String mTitle;
        private String mCancelText;                            // 取消按钮 的文字
        private List<String> mItemTexts;                        // item文字 集合
        private String mItemSelectText;                        // item选中的文字（会高亮显示）
        private BottomListDialogItemListener mItemListener;              // item的点击事件
        /**
         * Boxed so that null means keeping the layout's colour; both hold colour resource ids, not
         * colour values.
         */
        @ColorRes
        private Integer mCancelTextColor, mItemSelectTextColor;// textColor
        /**
         * When set, used as the entire dialog content instead of the stock layout.
         */
        private View mView;                // view

        public Builder setCancelText(String cancelText) {
            this.mCancelText = cancelText;
            return this;
        }

        public Builder setCancelTextAndColor(String cancelText, @ColorRes int color) {
            this.mCancelText = cancelText;
            this.mCancelTextColor = color;
            return this;
        }

        /**
         * Stores a single view; a later call replaces an earlier one.
         */
        public Builder addView(View view) {
            mView = view;
            return this;
        }

        /**
         * Creates the list on first use; duplicate texts become separate rows.
         */
        public Builder addItem(String text) {
            if (mItemTexts == null) {
                mItemTexts = new ArrayList<>();
            }
            mItemTexts.add(text);
            return this;
        }

        public Builder setItemSelectText(String selectText) {
            this.mItemSelectText = selectText;
            return this;
        }

        public Builder setItemSelectTextColor(@ColorRes int color) {
            mItemSelectTextColor = color;
            return this;
        }

        public Builder addItemClickListener(BottomListDialogItemListener listener) {
            mItemListener = listener;
            return this;
        }


        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * The dialog keeps a reference to this Builder and reads it in onCreate, so changes made
         * before the first show still apply.
         */
        public BottomListDialog builder(Context context) {
            return new BottomListDialog(context, this);
        }


    }
}
