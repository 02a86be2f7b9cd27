/*
 * Shows the notes list for a single tag: a pull-to-refresh RecyclerView in one column whose
 * adapter and footer are driven by a HomeNotesPresenter through the ItemListView callbacks. The
 * presenter pushes whole lists through showItems, single new items through addItem, and clears the
 * list through refresh; the footer shows a finish tip at exactly 100 items. Scroll state is
 * tracked in scrolling, and when scrolling stops the view asks the presenter either for the next
 * batch or for a refresh, depending on isEmpty. A SuperAdminPresenter reports permission, which
 * can make the adapter enterable, and the parent pager calls onPageShow, onPause and onDestroy.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView;
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeNoteAdapter;
import com.quavatro.cyvozo.business.main.recommend.manager.RecyclerViewScrollManager;
import com.quavatro.cyvozo.logger.IKLog;

import app.util2.DensityUtils;
import app.load.more.ListItem;
import modules.base.common.kit.app.utils.ListUtils;
import app.home.presenter.HomeNotesPresenter;
import app.home.recommend.view.ItemListView;
import app.superadmin.SuperAdminPresenter;
import app.superadmin.view.SuperAdminView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class HomeSecondNotesItemView extends FrameLayout implements ItemListView, SuperAdminView {

    public FlingSpeedRecycleView recyclerView;
    public InkePullToRefresh refreshLayout;
    public HomeNoteAdapter adapter;
    public SafeGridLayoutManager layoutManager;
    public HomeContentLoadMoreView loadMoreView;
    public HomeNotesPresenter presenter;
    public SuperAdminPresenter statHelper;
    /**
     * Set when a scroll starts and recomputed on each state change. isEmpty reports false while it
     * is true.
     */
    public boolean scrolling = false;
    public HomeNotesTagResultModel.HomeNotesTagModel tagModel;

    /**
     * Never loads more or refreshes by itself. It is used only for its idle state, its first
     * visible position and the scroll callbacks below.
     */
    public RecyclerViewScrollManager scrollManager = new RecyclerViewScrollManager() {
        @Override
        public boolean canLoadMore() {
            return false;
        }

        @Override
        public boolean canRefresh() {
            return false;
        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onScrollStart() {
            scrolling = true;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Every non-idle state counts as scrolling, and isEmpty checks this flag.
            scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            // On reaching idle, the presenter loads the next batch when isEmpty holds and
            // refreshes otherwise.
            if (!scrolling) {
                if (isEmpty()) {
                    IKLog.e("BroadCastView", "isRecycleViewIdleTop", new Object[0]);
                    presenter.loadNext();
                } else {
                    presenter.refresh();
                }
            }
        }
    };


    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.clearData();
        }
        refreshLayout.finishRefresh();
        showEmptyView();
    }

    @Override
    public void showItems(ArrayList<ListItem> items) {
        refreshLayout.finishRefresh();
        setListData(items);
    }

    @Override
    public void addItem(ListItem item) {
        if (adapter == null) {
            return;
        }
        // The list is read again after ensureAdapterList, because a null list is replaced with a
        // new one.
        ArrayList<ListItem> data = (ArrayList<ListItem>) adapter.getData();
        ensureAdapterList(data);
        data = (ArrayList<ListItem>) adapter.getData();
        // Inserted just after any header rows, so the newest item sits at the top of the data.
        adapter.insertData(item, adapter.getHeaderItemCount());
        updateFooter(adapter.getData().size());
        recyclerView.scrollToPosition(0);
        // drop the last item once the list grows past 100
        if (data.size() > 100) {
            adapter.removeData(data.size() - 1);
        }
    }

    @Override
    public boolean isEmpty() {
        // Before initRecycler has run, the list is never reported as empty.
        if (recyclerView == null) {
            return false;
        }
        // True only when the scroll manager is idle, no scroll is active, and the list is
        // empty, cannot scroll up any further, or shows a banner first.
        return scrollManager.isIdle() && !scrolling && (adapter.getDataCount() == 0 || !recyclerView.canScrollVertically(-1) || isFirstItemBanner());
    }

    @Override
    public void onSuperAdminChanged(boolean b) {
        // Only a true value changes the adapter; false leaves enterable as it was.
        if (adapter != null && b) {
            adapter.setEnterable(true);
            adapter.notifyDataSetChanged();
        }
    }

    public HomeSecondNotesItemView(Context context, HomeNotesTagResultModel.HomeNotesTagModel model, boolean enterable) {
        super(context);
        // A null tag falls back to tag id 0 named "全部".
        if (model == null) {
            model = new HomeNotesTagResultModel.HomeNotesTagModel(0, "全部");
        }
        // tagModel must be set before initView, because initRecycler passes it to the adapter.
        this.tagModel = model;
        initView(context, model, enterable);
    }

    public final void setListData(ArrayList<ListItem> data) {
        if (ListUtils.isEmpty(data)) {
            adapter.clearData();
            showEmptyView();
        } else {
            adapter.clearData();
            ensureAdapterList(data);
            adapter.addData(data);
            updateFooter(data.size());
            adapter.notifyDataSetChanged();
        }
        recyclerView.scrollToPosition(0);
    }

    public final void ensureAdapterList(ArrayList<ListItem> data) {
        if (data == null) {
            ArrayList<ListItem> items = new ArrayList<>();
            adapter.setData(items);
        }
    }

    public final boolean isFirstItemBanner() {
        ArrayList<ListItem> list = (ArrayList<ListItem>) adapter.getData();
        int position = scrollManager.firstVisiblePosition;
        // Only first visible position 0 is checked, and it counts only when the first data item
        // has type 5.
        if (position == 0 && !ListUtils.isEmpty(list) && position < list.size()) {
            ListItem item = list.get(position);
            if (item != null) {
                int type = item.getType();
                return type == 5;
            }
        }
        return false;
    }

    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
    }

    public void initView(Context context, HomeNotesTagResultModel.HomeNotesTagModel model, boolean enterable) {
        setBackgroundColor(getResources().getColor(R.color.white));
        setFitsSystemWindows(true);
        inflate(context, R.layout.og, this);
        // The recycler, adapter and footer are built before the presenter is created, so the views
        // it drives already exist.
        initRecycler();
        this.presenter = new HomeNotesPresenter(this, model, enterable);
        statHelper = new SuperAdminPresenter();
        statHelper.attachView(this);
        statHelper.loadSuperAdminPermission();
    }

    public void onRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (presenter != null) {
                presenter.setRefreshEnabled(true);
            }
        }
    }

    public final void initRecycler() {
        refreshLayout = (InkePullToRefresh) findViewById(R.id.pull_refresh);
        refreshLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull to refresh scrolls to the top and re-enables refresh on the presenter.
                // onPageShow reaches this path too, through startRefresh.
                onRefresh();
            }
        });

        recyclerView = (FlingSpeedRecycleView) findViewById(R.id.recyclerView);
        recyclerView.setFlingSpeedY(0.7d);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new BroadcastViewDecoration(DensityUtils.dpToPx(getContext(), 10.0f)));

        layoutManager = new SafeGridLayoutManager(this.getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HomeNoteAdapter((Activity) this.getContext(), tagModel);
        recyclerView.setAdapter(adapter);

        loadMoreView = new HomeContentLoadMoreView(getContext());
        loadMoreView.setFinishTextColor(-16777216);
        adapter.addFooterView(loadMoreView);
        recyclerView.addOnScrollListener(scrollManager);
    }

    public void showEmptyView() {
        loadMoreView.showLoadFailed(this.getContext().getString(R.string.ul));
    }

    /**
     * Examples: 0 shows the empty message, 42 hides the footer, and 100 shows the finish tip with
     * 100 filled in. Above 100 the footer is left unchanged.
     */
    public final void updateFooter(int size) {
        if (size == 0) {
            showEmptyView();
        } else if (size < 100) {
            loadMoreView.hideAll();
        } else if (size == 100) {
            loadMoreView.showFinishTip(this.getContext().getString(2131755170, new Object[]{100}));
        }
    }

    public void onPause() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    public void onPageShow() {
        // enterClicked is used only once: the list jumps to the top and a pull refresh starts
        // instead of the next batch loading. If either view is null, control falls through to
        // loadNext.
        if (adapter != null && adapter.enterClicked) {
            adapter.enterClicked = false;
            if (recyclerView != null && refreshLayout != null) {
                recyclerView.scrollToPosition(0);
                refreshLayout.startRefresh();
                return;
            }
        }
        if (presenter != null) {
            presenter.loadNext();
        }
    }
}
