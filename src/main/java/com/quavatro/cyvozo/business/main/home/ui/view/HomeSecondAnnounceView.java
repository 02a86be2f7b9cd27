/*
 * Shows a single-column list of announcement items from HomeBroadcastPresenter, with
 * pull-to-refresh and a publish button. The presenter delivers rows through showItems, which
 * replaces the whole list and scrolls to the top, or calls refresh to clear the list and show the
 * empty hint. Both a pull-down and the publish dialog's callback, the latter after a 500 ms delay,
 * go through refreshData, which scrolls to the top and asks the presenter to load.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView;
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeContentAdapter;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.util2.DensityUtils;
import app.load.more.ListItem;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.home.presenter.HomeBroadcastPresenter;
import app.home.recommend.view.RecommendListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 广播View
 */

public class HomeSecondAnnounceView extends FrameLayout implements RecommendListView {
    public HomeContentAdapter adapter;
    public SafeGridLayoutManager layoutManager;
    public InkePullToRefresh refreshLayout;
    public FlingSpeedRecycleView recyclerView;
    public ImageView publishButton;
    public HomeBroadcastPresenter presenter;

    public HomeSecondAnnounceView(Context context) {
        super(context);
        // The layout is inflated before initViews looks up its views, and the presenter is built
        // last, once those views exist.
        inflate(context, R.layout.of, this);
        initViews();
        presenter = new HomeBroadcastPresenter(this);
    }

    public HomeContentLoadMoreView loadMoreView;

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.clearData();
        }

        refreshLayout.finishRefresh();
        showEmptyHint();
    }

    public void showEmptyHint() {
        // The footer's load-failed state carries the empty-list hint text.
        loadMoreView.showLoadFailed(getContext().getString(R.string.bh));
    }

    @Override
    public void showItems(ArrayList<ListItem> arrayList) {
        refreshLayout.finishRefresh();
        updateList(arrayList);
    }


    public final void initViews() {
        publishButton = findViewById(R.id.announce_edit);
        publishButton.setOnClickListener(v -> onPublishClick(v));
        refreshLayout = findViewById(R.id.pull_refresh);
        refreshLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refreshData();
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
    }

    public final void updateList(ArrayList<ListItem> arrayList) {
        if (ListUtils.isEmpty(arrayList)) {
            adapter.clearData();
            showEmptyHint();
        } else {
            adapter.clearData();
            adapter.addData(arrayList);
            updateFooter(arrayList.size());
            adapter.notifyDataSetChanged();
        }
        recyclerView.scrollToPosition(0);
    }

    public final void updateFooter(final int count) {
        if (count == 0) {
            // Under 200 rows the footer shows an empty finish tip, exactly 200 shows the tip
            // formatted with 200, and above 200 it is left as it was; e.g. 150 rows give the empty
            // tip.
            showEmptyHint();
        } else if (count < 200) {
            loadMoreView.showFinishTip("");
        } else if (count == 200) {
            loadMoreView.showFinishTip(getContext().getString(R.string.bi, 200));
        }
    }

    private void onPublishClick(View v) {
        // isValidClick filters the tap before the dialog opens; the dialog's callback then
        // schedules a refresh.
        if (ClickUtils.isValidClick(v)) {
            DMGT.showSendConfessDialog(getContext(), "uc", () -> {
                scheduleRefresh();
            });
        }
    }

    private void scheduleRefresh() {
        // The refresh runs 500 ms later through the view's message queue.
        postDelayed(this::refreshData, 500);
    }

    public void refreshData() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (presenter != null) {
                presenter.load();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (presenter != null) {
            // Presenter work is unsubscribed when the view leaves the window.
            presenter.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setPublishEnable(boolean enable) {
        if (enable) {
            publishButton.setVisibility(VISIBLE);
        } else {
            publishButton.setVisibility(GONE);
        }
    }
}
