/*
 * Shows a live broadcast feed in a single column, fed by HomeBroadcastListPresenter through
 * showItems for whole lists and addItem for single items pushed on top. addItem trims the feed
 * back to 100 items. The scroll listener tracks whether the list is moving: when it stops, a list
 * resting at its top, as isEmpty judges it, makes the presenter reload, and any other resting
 * position calls pauseLoading. Pull-to-refresh and refreshFromTop scroll to the top and call
 * resumeLoading.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView;
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeContentAdapter;
import com.quavatro.cyvozo.business.main.recommend.manager.RecyclerViewScrollManager;
import com.quavatro.cyvozo.logger.IKLog;

import app.util2.DensityUtils;
import app.load.more.ListItem;
import modules.base.common.kit.app.utils.ListUtils;
import app.home.presenter.HomeBroadcastListPresenter;
import app.home.recommend.view.FeedListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播View
 */

public class HomeSecondBroadCastView extends FrameLayout implements FeedListView {


    public InkePullToRefresh refreshLayout;
    public FlingSpeedRecycleView recyclerView;
    public SafeGridLayoutManager layoutManager;
    public HomeContentAdapter adapter;
    public HomeContentLoadMoreView loadMoreView;
    /**
     * True while the list is scrolling: set when scrolling starts and cleared when the scroll
     * state returns to idle.
     */
    public boolean loading = false;
    public HomeBroadcastListPresenter presenter;

    public HomeSecondBroadCastView(Context context) {
        super(context);
        inflate(context, R.layout.of, this);
        initViews();
        presenter = new HomeBroadcastListPresenter(this);

    }

    public RecyclerViewScrollManager scrollManager = new RecyclerViewScrollManager() {
        @Override
        public void onScrollStart() {
            loading = true;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            loading = newState != RecyclerView.SCROLL_STATE_IDLE;

            if (!loading) {
                // 滚动停止
                if (isEmpty()) {
                    IKLog.e("BroadCastView","isRecycleViewIdleTop");
                    // Each stop at the top reloads; a stop anywhere else calls pauseLoading.
                    presenter.reload();
                }else{
                    presenter.pauseLoading();
                }
            }

        }

        @Override
        public boolean canLoadMore() {
            return false;
        }

        @Override
        public boolean canRefresh() {
            return false;
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onRefresh() {

        }
    };

    @Override
    public boolean isEmpty() {
        // Returns true when the list is idle at its top: the view exists, is not scrolling, and
        // either has no data, cannot scroll further up, or shows a type-5 item first.
        return null != recyclerView
                && scrollManager.isIdle()
                && !loading
                && (adapter.getDataCount() == 0 || !recyclerView.canScrollVertically(-1) || isFirstItemAnnounce());
    }

    public final boolean isFirstItemAnnounce() {
        List<ListItem> items = adapter.getData();
        // Only checks when position 0 is the first visible one; the size bound keeps get() in
        // range.
        if (scrollManager.firstVisiblePosition == 0
                && !ListUtils.isEmpty(items)
                && scrollManager.firstVisiblePosition < items.size()) {
            ListItem li = items.get(scrollManager.firstVisiblePosition);
            return null != li && 5 == li.getType();
        }

        return false;
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.clearData();
        }

        refreshLayout.finishRefresh();
        showEmptyHint();
    }

    public void showEmptyHint() {
        loadMoreView.showLoadFailed(getContext().getString(R.string.dn));
    }

    @Override
    public void showItems(ArrayList<ListItem> arrayList) {
        refreshLayout.finishRefresh();
        updateList(arrayList);
    }

    @Override
    public void addItem(ListItem listItem) {
        if (adapter == null) {
            return;
        }

        List<ListItem> arrayList = adapter.getData();
        ensureList((ArrayList<ListItem>) arrayList);
        // Inserting at the header count puts the new item first among the data rows, just below
        // any headers.
        adapter.insertData(listItem, adapter.getHeaderItemCount());
        updateFooter(adapter.getData().size());
        recyclerView.scrollToPosition(0);

        // size is read after the insert; above 100 the last entry is removed, e.g. 101 becomes
        // 100, so the newest 100 remain.
        int size = arrayList.size();
        if (size > 100) {
            adapter.removeData(size - 1);
        }
    }

    public final void initViews() {
        refreshLayout = findViewById(R.id.pull_refresh);
        refreshLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                scrollToTopAndRefresh();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFlingSpeedY(0.7);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new BroadcastViewDecoration(DensityUtils.dp2px(getContext(), 13.0F)));
        layoutManager = new SafeGridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeContentAdapter((Activity) getContext());
        recyclerView.setAdapter(adapter);
        loadMoreView = new HomeContentLoadMoreView(getContext());
        loadMoreView.setFinishTextColor(Color.WHITE);
        adapter.addFooterView(loadMoreView);
        recyclerView.addOnScrollListener(scrollManager);
    }

    public void onPausePresenter() {
        // Pausing the view releases the presenter.
        if (presenter != null) {
            presenter.release();
        }
    }

    public void onResumePresenter() {
        if (presenter != null) {
            // Resuming calls pauseLoading, not resumeLoading; resumeLoading is called from
            // scrollToTopAndRefresh.
            presenter.pauseLoading();
        }
    }

    public void refreshFromTop() {
        scrollToTopAndRefresh();
    }

    public final void updateList(ArrayList<ListItem> arrayList) {
        if (ListUtils.isEmpty(arrayList)) {
            adapter.clearData();
            showEmptyHint();
        } else {
            adapter.clearData();
            ensureList(arrayList);
            adapter.addData(arrayList);
            updateFooter(arrayList.size());
            adapter.notifyDataSetChanged();
        }
        recyclerView.scrollToPosition(0);
    }

    public final void ensureList(ArrayList<ListItem> list) {
        // Only acts when the adapter has no list: a fresh one is created and set on the adapter.
        if (list == null) {
            list = new ArrayList<>();
            adapter.setData(list);
        }
    }

    public final void updateFooter(final int count) {
        // Under 100 items the footer is hidden, exactly 100 shows a finish tip formatted with 100,
        // and above 100 it is left as it was; e.g. 40 items hide it.
        if (count == 0) {
            showEmptyHint();
        } else if (count < 100) {
            loadMoreView.hideAll();
        } else if (count == 100) {
            loadMoreView.showFinishTip(getContext().getString(2131755170, 100));
        }
    }

    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            // Scrolls to the top first, so the list sits at its top when loading resumes.
            recyclerView.scrollToPosition(0);
            if (presenter != null) {
                presenter.resumeLoading();
            }
        }
    }
}
