/*
 * Shows a paged list of bubble game rewards with a loading spinner, an empty view and a back
 * button. getFirstPage and the scroll listener ask the presenter for rows in pages of 20 starting
 * at an offset. The results come back through setRewards, which appends typed rows to items and
 * refreshes the adapter. loadingMore blocks a second request while one is pending and is cleared
 * in setRewards; hasMorePages is set only when a full page arrives. afterInflate must run first,
 * because the paging methods use the views it looks up.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import torviNor.widget.SafeLinearLayoutManager;
import com.quavatro.cyvozo.business.game.bubble.adapter.BubbleRewardAdapter;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleReward;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.InkeLoadingView;

import app.load.more.ListItem;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.game.bubble.presenter.GameBubbleView;
import modules.base.common.kit.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BubbleRewardView extends CustomBaseViewLinear implements View.OnClickListener {
    public RecyclerView rewardList;
    public InkeLoadingView loadingView;
    public View.OnClickListener clickListener;
    public GameBubbleView presenter;
    public BubbleRewardAdapter adapter;
    /**
     * Row list shared with the adapter: created on the first setRewards, attached once by
     * refreshAdapter, then changed in place.
     */
    public ArrayList<ListItem> items = null;
    public View emptyView;
    public boolean loadingMore;
    public boolean hasMorePages;
    /**
     * Sum of page sizes received since the last refresh, used as the offset of the next request.
     */
    private int fetchedRows;

    public BubbleRewardView(Context context) {
        super(context);
    }

    public BubbleRewardView(Context context, AttributeSet set) {
        super(context, set);
    }

    public BubbleRewardView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    /**
     * The next offset is the number of rows fetched so far, null ones included. For example, after
     * one full page of 20 the request is (20, 20).
     */
    private void getMorePage() {
        loadingMore = true;
        if (null != presenter) {
            presenter.setPosition(fetchedRows, 20);
        }
    }

    /**
     * Restarts from offset 0 and shows the spinner. Tapping the empty view also runs this as its
     * retry action.
     */
    public void getFirstPage() {
        loadingMore = true;
        loadingView.show();
        emptyView.setVisibility(GONE);
        if (null != presenter) {
            presenter.setPosition(0, 20);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ny;
    }

    @Override
    public void afterInflate() {
        findViewById(R.id.bubble_reward_back).setOnClickListener(this);

        loadingView = findViewById(R.id.inke_loading);
        emptyView = findViewById(R.id.list_emptyview);
        emptyView.setOnClickListener(this);
        rewardList = findViewById(R.id.list);

        rewardList.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        rewardList.setLayoutManager(layoutManager);
        rewardList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean isLastItem = false;
                // The end counts as reached only once scrolling settles and the last adapter
                // position is on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && recyclerView.getAdapter() != null
                        && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    //滑动到底部
                    isLastItem = true;
                }
                // A page is requested only when the last page was full, no request is pending and
                // the adapter already holds data, so an empty list never pages on its own.
                if (isLastItem && hasMorePages && !loadingMore && adapter != null && !ListUtils.isEmpty(adapter.getData())) {
                    loadingMore = true;
                    getMorePage();

                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before dispatching by view id.
        if (ClickUtils.isFastClick(v)) return;
        switch (v.getId()) {
            case R.id.list_emptyview:
                getFirstPage();
                break;
            case R.id.bubble_reward_back:
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
                break;
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPresenter(GameBubbleView presenter) {
        this.presenter = presenter;
    }

    /**
     * Creates the adapter lazily with the presenter. The first call attaches it along with items;
     * later calls only call notifyDataSetChanged and do not pass items again.
     */
    public final void refreshAdapter() {
        if (null == adapter) {
            adapter = new BubbleRewardAdapter(getContext(), presenter);
        }

        if (null == rewardList.getAdapter()) {
            adapter.setData(items);
            rewardList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called with each page result; isRefresh marks a page that was fetched from offset 0.
     */
    public void setRewards(List<GameBubbleReward.Reward> rewards, boolean isRefresh) {
        if(loadingView!=null) {
            loadingView.hide();
        }
        // Both flags are reset on every result, so paging stops unless this page turns out to be
        // full.
        loadingMore = false;
        hasMorePages = false;
        // An empty first page shows the empty view and returns before items is cleared or the
        // adapter is touched.
        if (isRefresh && ListUtils.isEmpty(rewards)) {
            emptyView.setVisibility(VISIBLE);
            return;
        } else if (isRefresh) {
            emptyView.setVisibility(GONE);
        }

        if (null == items) {
            items = new ArrayList<>();
        }

        if (isRefresh) {
            items.clear();
            fetchedRows = 0;
        }

        // type 1: reward row
        for (int j = 0, size = rewards.size(); j < size; j++) {
            GameBubbleReward.Reward reward = rewards.get(j);
            if (null != reward) {
                items.add(new ListItem(1, reward));
            }
        }

        // Null rewards are skipped as rows but still counted here, so the offset follows the
        // number of rows the presenter returned.
        fetchedRows += rewards.size();

        // a short page is the last one; type 2 marks the footer
        if (rewards.size() >= 20) {
            hasMorePages = true;
        } else {
            items.add(new ListItem(2, 1));
        }

        refreshAdapter();
    }


}
