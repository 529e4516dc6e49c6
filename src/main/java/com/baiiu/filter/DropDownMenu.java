/*
 * Arranges a tab strip, the wrapped content and a dimmed panel container inside a RelativeLayout.
 * setMenuAdapter builds one equal-width tab and one hidden panel per menu entry in the same order,
 * so tab i and container child i belong together. The field current holds the open panel index or
 * -1; after construction only switchMenu and close change it, each in step with panel visibility.
 * Tab titles and highlight colours are changed from outside through setPositionIndicatorText,
 * setPos and resetPos.
 */
package com.baiiu.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.util.UIUtil;
import com.brivitia.winshop.R;

import java.util.Map;

/**
 * A strip of tabs above the content it wraps (its one child in the layout). Tapping a tab drops
 * that tab's panel over the content; tapping it again, or the dimmed area, closes it.
 */
public class DropDownMenu extends RelativeLayout {
    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    private MenuAdapter menuAdapter;
    /**
     * -1 means no panel is open; any other value is the index of the panel showing.
     */
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setId(View.generateViewId());
        tabMenuView.setBackgroundColor(getResources().getColor(R.color.white));
        containerView = new FrameLayout(context);
        // Translucent black dims the content behind the open panel; taps landing on this dimmed
        // area reach the listener below and close the menu.
        containerView.setBackgroundColor(0x88000000);
        containerView.setVisibility(GONE);
        containerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the strip and container are added, while the inflated content is still child
        // 0.
        View content = getChildAt(0);
        // Fixed 44 dp high; e.g. on a screen with density 3 UIUtil.dp gives 132 px.
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dp(getContext(), 44)));
        LayoutParams below = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The id set in the constructor with generateViewId is what lets BELOW refer to the strip.
        below.addRule(BELOW, tabMenuView.getId());
        if (content != null) {
            content.setLayoutParams(below);
        }
        LayoutParams panels = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        panels.addRule(BELOW, tabMenuView.getId());
        // Added last so it draws above the content when visible.
        addView(containerView, panels);
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        menuAdapter = adapter;
        // Closing first resets current to -1, so no stale index refers to a panel about to be
        // removed.
        close();
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getMenuTitle(i));
            tab.setTextColor(getResources().getColor(R.color.black_text));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly; e.g. four tabs each take a quarter.
            tabMenuView.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

            View panel = adapter.getView(i, containerView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The margin leaves a band of the dimmed container visible below the panel, where a
            // tap closes the menu.
            params.bottomMargin = adapter.getBottomMargin(i);
            // A clickable panel consumes taps, so touching inside it does not fall through to the
            // container's close listener.
            panel.setClickable(true);
            panel.setVisibility(GONE);
            containerView.addView(panel, params);
        }
    }

    /**
     * Tapping the open tab closes it; any other tab shows only its panel. E.g. with current 1,
     * tapping tab 1 calls close and sets current to -1, while tapping tab 2 hides child 1, shows
     * child 2 and sets current to 2.
     */
    private void switchMenu(int position) {
        if (current == position) {
            close();
            return;
        }
        for (int i = 0; i < containerView.getChildCount(); i++) {
            containerView.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        containerView.setVisibility(VISIBLE);
        current = position;
    }

    public void close() {
        for (int i = 0; i < containerView.getChildCount(); i++) {
            containerView.getChildAt(i).setVisibility(GONE);
        }
        containerView.setVisibility(GONE);
        current = -1;
    }

    /**
     * Shows text on the tab at position; an empty text puts back the tab's own title.
     */
    public void setPositionIndicatorText(int position, String text, Map<Integer, Object> params) {
        TextView tab = tab(position);
        if (tab != null) {
            // Null and "" both restore getMenuTitle(position), which needs setMenuAdapter to have
            // run.
            tab.setText(text == null || "".equals(text) ? menuAdapter.getMenuTitle(position) : text);
        }
    }

    /**
     * Marks the tab at pos as holding a choice.
     */
    public void setPos(int pos) {
        TextView tab = tab(pos);
        if (tab != null) {
            tab.setTextColor(getResources().getColor(R.color.text_red));
        }
    }

    public void resetPos(int pos) {
        TextView tab = tab(pos);
        if (tab != null) {
            tab.setTextColor(getResources().getColor(R.color.black_text));
        }
    }

    private TextView tab(int position) {
        // getChildAt gives null for an index outside the strip, which is why the callers check for
        // null.
        return (TextView) tabMenuView.getChildAt(position);
    }
}
