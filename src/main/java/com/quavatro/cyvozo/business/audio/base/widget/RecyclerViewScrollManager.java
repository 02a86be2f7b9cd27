/*
 * Scroll listener base that records the first and last visible positions of a linear list and
 * turns scroll events into callbacks. startScroll runs once when scrolling starts from rest,
 * refreshPartData runs when scrolling settles if canRefreshPartData allows it, and loadMoreData
 * runs on scroll updates that are not upward when canLoadMore allows it. Subclasses supply all
 * five decisions and actions.
 */
package com.quavatro.cyvozo.business.audio.base.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewScrollManager extends RecyclerView.OnScrollListener {
    public int firstVisibleItemPosition;
    public int lastVisiablePosition;

    /**
     * Starts true so that the first non-idle state change triggers startScroll.
     */
    private boolean isIdleState = true;
    private LinearLayoutManager layoutManager;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (canRefreshPartData()) {
                refreshPartData();//可见区域刷新
            }
            isIdleState = true;
        } else {
            // Dragging and settling are both non-idle, so this flag keeps startScroll to once per
            // run of movement.
            if (isIdleState) {
                startScroll();
                isIdleState = false;
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (layoutManager == null) {
            // The layout manager must be a LinearLayoutManager or a subclass; it is cached on
            // first use, so a manager swapped in later is not seen.
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiablePosition = layoutManager.findLastVisibleItemPosition();
        // dy of 0 also counts, as with scroll updates that do not move the list; an empty list
        // never asks for more.
        if (recyclerView.getChildCount() > 0 && dy >= 0) {
            if (canLoadMore()) {
                loadMoreData();
            }
        }
    }

    public boolean isIdleState() {
        return isIdleState;
    }

    public abstract boolean canLoadMore();

    public abstract void loadMoreData();

    public abstract void refreshPartData();

    public abstract boolean canRefreshPartData();

    public abstract void startScroll();
}
