package com.pelvonia.amino.base.ui.pullView.callback;

/**
 * Told when a pull has been released far enough to refresh; the page ends the refresh with
 * FlexibleLayout.onRefreshComplete().
 */
public interface OnRefreshListener {
    void onRefreshing();
}
