// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): the load-more footer a subclass describes by layout and view ids.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadEndViewId();

    /** Shows the loading part while a page is asked for, the end part once the list has no more pages. */
    public void convert(BaseViewHolder holder, boolean loading, boolean end) {
        show(holder, getLoadingViewId(), !end);
        show(holder, getLoadEndViewId(), end);
    }

    private static void show(BaseViewHolder holder, int viewId, boolean visible) {
        View view = holder.getView(viewId);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
