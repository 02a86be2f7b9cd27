/*
 * Shows the thread list for one tab of a star, reusing StarAllThreadListViewModel and the
 * all-threads layout. newInstance stores the star id, page, tab type and tag id in the arguments.
 * initViews reads them back into fields, and loadData passes them to the view model's
 * getStarThreads. When a load completes, the adapter's loading state ends, and the host
 * StarActivity's refresh indicator is stopped when after is 0.
 */
package com.pelvonia.amino.star.fragment.starInsideFragment;

import android.os.Bundle;

import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.fragment.StarThreadListBaseFragment;
import com.pelvonia.amino.star.model.starMainPartModel.StarNewThreadsModel;
import com.pelvonia.amino.star.viewmodel.StarAllThreadListViewModel;
import com.ixvivo.starstar.R;

/**
 * The threads of one tag tab of a star (highlights, a channel, recommended): the all-threads list
 * without its header, filtered by the tab's type and tag id.
 */
public class StarTabTagThreadListFragment extends StarThreadListBaseFragment<StarAllThreadListViewModel> {

    private int starId;
    private int tabTagId;
    private String tabType;

    public static StarTabTagThreadListFragment newInstance(int starId, int page, String tabType, int tabTagId) {
        Bundle extras = new Bundle();
        // The keys are StarAllThreadListFragment's constants, the same ones initViews reads back.
        extras.putInt(StarAllThreadListFragment.STAR_ID, starId);
        extras.putInt("page", page);
        extras.putString(StarAllThreadListFragment.STAR_TAB_TYPE, tabType);
        extras.putInt(StarAllThreadListFragment.STAR_TAB_TYPE_ID, tabTagId);
        StarTabTagThreadListFragment fragment = new StarTabTagThreadListFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    protected Class<StarAllThreadListViewModel> getViewModelClass() {
        return StarAllThreadListViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_star_all_thread_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getArguments() != null) {
            // A missing id falls back to 0, and a missing tab type falls back to null.
            starId = getArguments().getInt(StarAllThreadListFragment.STAR_ID, 0);
            tabTagId = getArguments().getInt(StarAllThreadListFragment.STAR_TAB_TYPE_ID, 0);
            tabType = getArguments().getString(StarAllThreadListFragment.STAR_TAB_TYPE);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        mFragmentViewModel.getStarThreads(starId, tabTagId, tabType);
    }

    @Override
    protected void setupSubscribes() {
        super.setupSubscribes();
        mFragmentViewModel.page = page;
    }

    @Override
    protected void onLoadThreadsComplete(StarNewThreadsModel model) {
        super.onLoadThreadsComplete(model);
        mAdapter.loadMoreComplete();
        // A null model ends load-more, so reaching the bottom of the list asks for no further
        // page.
        if (model == null) {
            mAdapter.loadMoreEnd();
        }
        // The cast requires the hosting activity to be a StarActivity, and any other host throws
        // ClassCastException here.
        if (mFragmentViewModel.after == 0) {
            ((StarActivity) mActivity).stopRefresh();
        }
    }

    public void setToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void refresh(boolean isPullToRefresh, int page) {
        // A refresh requested before the view model exists is dropped.
        if (mFragmentViewModel == null) {
            return;
        }
        this.page = page;
        if (isPullToRefresh) {
            pullToRefresh();
        } else {
            // A refresh that is not a pull sets after to 0 and reloads directly, without going
            // through pullToRefresh.
            mFragmentViewModel.after = 0;
            loadData();
        }
    }
}
