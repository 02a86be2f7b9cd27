/*
 * Turns RecyclerView scroll events into subclass callbacks. startScroll fires once when scrolling
 * leaves the idle state. refreshPartData runs when scrolling stops, if canRefreshPartData allows
 * it. loadMoreData runs on each non-upward scroll event while canLoadMore is true. The listener
 * also records the first and last visible positions from a LinearLayoutManager.
 */
package com.pelvonia.amino.star.notes;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewScrollManager extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    public int firstVisibleItemPosition;
    public int lastVisiblePosition;

    /**
     * Starts true so the first drag or fling triggers startScroll; it goes back to true whenever
     * scrolling becomes idle.
     */
    private boolean isIdleState = true;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (canRefreshPartData()) {
                    refreshPartData();
                }

                isIdleState = true;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
            // Dragging and settling share this branch, and the isIdleState check makes startScroll
            // fire once per gesture, not again when a drag turns into a fling.
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (isIdleState) {
                    startScroll();

                    isIdleState = false;
                }
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The first onScrolled only caches the layout manager, so the visible positions update
        // from the second call onward. The cast fails with ClassCastException unless the manager
        // is a LinearLayoutManager.
        if (layoutManager == null) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        } else {
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }

        // A dy of zero or more excludes upward scrolls. loadMoreData can be called on many
        // consecutive events, so canLoadMore must block repeat loads.
        if (recyclerView.getChildCount() > 0 &&
                dy >= 0 &&
                canLoadMore()) {
            loadMoreData();
        }
    }

    public abstract boolean canLoadMore();

    public abstract boolean canRefreshPartData();

    public abstract void startScroll();

    public abstract void loadMoreData();

    public abstract void refreshPartData();

    public boolean isIdleState() {
        return isIdleState;
    }
}
