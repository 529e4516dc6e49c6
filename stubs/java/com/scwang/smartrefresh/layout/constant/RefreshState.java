// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the states its callers compare.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /** Neither refreshing nor loading (pulling, releasing and finishing count as this). */
    None,
    Refreshing,
    Loading
}
