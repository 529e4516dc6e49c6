/*
 * Builds a popup menu and shows it under an anchor view. The constructor inflates the popup
 * content once and creates a focusable, wrap-content PopupWindow. setHeight and setWidth apply to
 * that window at once. The other setters only store values that showAsDropDown reads when it
 * rebuilds the rows from the stored items, applies animation and dimming, and shows the window.
 * The dismiss listener undoes the dimming.
 */
package com.brivitia.commonlibrary.widget.toprightmenu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivitia.commonlibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 右上角弹出菜单。Setters chain; showAsDropDown builds the rows and shows the menu under the
 * anchor. A click on a row closes the menu and reports its position in addMenuList order.
 */
public class TopRightMenu {
    private static final float DIM_ALPHA = 0.7f;
    private final Activity mContext;
    private final PopupWindow mPopupWindow;
    private final LinearLayout mMenuList;
    /**
     * Items accumulate across addMenuList calls and are never cleared, so a row's reported
     * position is its index here.
     */
    private final List<MenuItem> mMenuItems = new ArrayList<>();
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    private int animationStyle = R.style.TRM_ANIM_STYLE;
    private OnMenuItemClickListener onMenuItemClickListener;

    public TopRightMenu(Activity context) {
        mContext = context;
        View content = LayoutInflater.from(context).inflate(R.layout.trm_popup_menu, null);
        mMenuList = content.findViewById(R.id.trm_menu_list);
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Transparent background, so only the inflated layout is visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        // Any dismissal restores full opacity, undoing the dim applied in showAsDropDown. It also
        // runs when dimming was off, which simply leaves alpha at 1.
        mPopupWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    public TopRightMenu setHeight(int height) {
        mPopupWindow.setHeight(height);
        return this;
    }

    public TopRightMenu setWidth(int width) {
        mPopupWindow.setWidth(width);
        return this;
    }

    public TopRightMenu showIcon(boolean show) {
        showIcon = show;
        return this;
    }

    /**
     * 弹出时让页面变暗
     */
    public TopRightMenu dimBackground(boolean dim) {
        dimBackground = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean need) {
        needAnimationStyle = need;
        return this;
    }

    public TopRightMenu setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> items) {
        mMenuItems.addAll(items);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        // Rows are rebuilt on each show, so setters called since the last show take effect and
        // rows are not duplicated.
        mMenuList.removeAllViews();
        for (int i = 0; i < mMenuItems.size(); i++) {
            final int position = i;
            MenuItem item = mMenuItems.get(i);
            View row = LayoutInflater.from(mContext).inflate(R.layout.trm_item_popup_menu, mMenuList, false);
            ImageView icon = row.findViewById(R.id.trm_menu_item_icon);
            icon.setImageResource(item.getIcon());
            icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
            ((TextView) row.findViewById(R.id.trm_menu_item_text)).setText(item.getText());
            // Dismisses first, then reports the position. The listener is read at click time, so
            // it may be set after showing.
            row.setOnClickListener(v -> {
                mPopupWindow.dismiss();
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(position);
                }
            });
            mMenuList.addView(row);
        }
        // An animation style of 0 shows the menu with no animation.
        mPopupWindow.setAnimationStyle(needAnimationStyle ? animationStyle : 0);
        if (dimBackground) {
            // Lowers the alpha of the whole activity window to 0.7 until the menu is dismissed.
            setBackgroundAlpha(DIM_ALPHA);
        }
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    private void setBackgroundAlpha(float alpha) {
        // Edits the activity window's layout params and writes them back; setAttributes is what
        // applies the new alpha.
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = alpha;
        mContext.getWindow().setAttributes(params);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
