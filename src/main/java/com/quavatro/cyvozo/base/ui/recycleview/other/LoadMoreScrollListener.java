/*
 * Watches downward scrolls and asks for the next page once the last visible row comes within
 * threshold rows of the end. It then refreshes the row at the item-count index and passes that
 * index to showFooter.
 */
package com.quavatro.cyvozo.base.ui.recycleview.other;

import androidx.recyclerview.widget.RecyclerView;

import app.base.common.ui.widget.list.scroll.LayoutHelper;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public int itemCount;
    public LayoutHelper layoutHelper;
    public int lastVisibleItem;
    /**
     * Replaced by the constructor's argument, so the initializer never takes effect.
     */
    public int threshold = 1;

    public abstract boolean isLoading();

    public abstract void onLoadMore();

    public abstract void showFooter(int position);

    public LoadMoreScrollListener(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Acts only on a downward or forward scroll (dy > 0) while no load is running, which keeps
        // one load from being requested many times in a row.
        if (isLoadMoreEnabled() && dy > 0 && !isLoading()) {
            this.itemCount = recyclerView.getAdapter().getItemCount();
            this.layoutHelper = LayoutHelper.from(recyclerView);
            this.lastVisibleItem = this.layoutHelper.getLastVisiblePosition();
            // With 20 items and a threshold of 1, this fires once the last visible position
            // reaches 19.
            if (this.lastVisibleItem >= this.itemCount - this.threshold) {
                onLoadMore();
                // Notifies the position one past the adapter's reported count, the same index that
                // showFooter receives.
                recyclerView.getAdapter().notifyItemChanged(this.itemCount);
                showFooter(this.itemCount);
            }
        }
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }
}
