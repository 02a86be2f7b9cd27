package com.quavatro.cyvozo.business.main.recommend.manager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a list's scroll events into callbacks: onScrollStart once when scrolling leaves idle,
 * onRefresh when it returns to idle (if canRefresh), and onLoadMore on a non-upward scroll (if
 * canLoadMore). Keeps the visible range; the list must use a LinearLayoutManager (or a grid).
 */
public abstract class RecyclerViewScrollManager extends RecyclerView.OnScrollListener {

    public int firstVisiblePosition;
    public int lastVisiblePosition;

    private boolean idle = true;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (canRefresh()) {
                onRefresh();
            }
            idle = true;
        } else if (idle) {
            onScrollStart();
            idle = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (recyclerView.getChildCount() > 0 && dy >= 0 && canLoadMore()) {
            onLoadMore();
        }
    }

    public boolean isIdle() {
        return idle;
    }

    public abstract boolean canLoadMore();

    public abstract boolean canRefresh();

    public abstract void onLoadMore();

    public abstract void onRefresh();

    public abstract void onScrollStart();
}
