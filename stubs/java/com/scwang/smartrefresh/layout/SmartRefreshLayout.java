// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout). The served 2.x kernel
// (io.github.scwang90:refresh-layout-kernel, on android.support) does the pulling, the states, the timing and the
// listener calls; this frame keeps the 1.x package and types, holds the kernel and hands its work on to it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Extends FrameLayout and holds the 2.x kernel as its only direct child, unlike the library's 1.x
 * layout, which is a ViewGroup that measures and places its header, content and footer itself;
 * because addView passes children on to the kernel, getChildCount and getChildAt on this view see
 * only the kernel, not the content.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Kernel kernel;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        kernel = new Kernel(context);
        kernel.setRefreshHeader(new Header(context));
        kernel.setRefreshFooter(new Footer(context));
        super.addView(kernel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The children (the content) go into the kernel, which scrolls them. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        kernel.addView(child, index, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        kernel.takeContent();
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        kernel.setEnableRefresh(enabled);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        kernel.setEnableLoadMore(enabled);
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        kernel.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        kernel.setOnRefreshListener(listener == null ? null : new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(final OnLoadMoreListener listener) {
        kernel.setOnLoadMoreListener(listener == null ? null : new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        kernel.finishRefresh();
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        kernel.finishRefresh(delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        kernel.finishRefresh(success);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        kernel.finishLoadMore();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        kernel.finishLoadMore(delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        kernel.finishLoadMore(success);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        kernel.finishLoadMoreWithNoMoreData();
        return this;
    }

    /**
     * Gives only Refreshing, Loading or None, so every pulling, releasing and finishing state
     * reads as None here, unlike the library, whose getState reports each state of its full
     * RefreshState enum.
     */
    public RefreshState getState() {
        if (kernel.isRefreshing()) {
            return RefreshState.Refreshing;
        }
        return kernel.isLoading() ? RefreshState.Loading : RefreshState.None;
    }

    @Override
    public boolean autoRefresh() {
        return kernel.autoRefresh();
    }

    @Override
    public boolean autoLoadMore() {
        return kernel.autoLoadMore();
    }

    /** The served kernel, with its inflation step reachable once the content is in. */
    private static class Kernel extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
        Kernel(Context context) {
            super(context);
        }

        void takeContent() {
            onFinishInflate();
        }
    }

    /**
     * A line of text that tells the state of the pull, above or below the content, in a strip 60dp
     * high: the kernel sizes its header and footer by them, and keeps them out of sight until pulled.
     */
    private static class Indicator extends SimpleComponent {
        final TextView text;

        Indicator(Context context, String first) {
            super(context, null, 0);
            text = new TextView(context);
            text.setText(first);
            text.setGravity(Gravity.CENTER);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * context.getResources().getDisplayMetrics().density)));
        }
    }

    private static class Header extends Indicator implements RefreshHeader {
        Header(Context context) {
            super(context, "下拉刷新");
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   com.scwang.smart.refresh.layout.constant.RefreshState old,
                                   com.scwang.smart.refresh.layout.constant.RefreshState state) {
            switch (state) {
                case ReleaseToRefresh: text.setText("释放立即刷新"); break;
                case Refreshing: case RefreshReleased: text.setText("正在刷新..."); break;
                case RefreshFinish: text.setText("刷新完成"); break;
                default: text.setText("下拉刷新"); break;
            }
        }
    }

    private static class Footer extends Indicator implements RefreshFooter {
        private boolean noMoreData;

        Footer(Context context) {
            super(context, "上拉加载更多");
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            this.noMoreData = noMoreData;
            text.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
            return true;
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   com.scwang.smart.refresh.layout.constant.RefreshState old,
                                   com.scwang.smart.refresh.layout.constant.RefreshState state) {
            if (noMoreData) {
                return;
            }
            switch (state) {
                case ReleaseToLoad: text.setText("释放立即加载"); break;
                case Loading: case LoadReleased: text.setText("正在加载..."); break;
                case LoadFinish: text.setText("加载完成"); break;
                default: text.setText("上拉加载更多"); break;
            }
        }
    }
}
