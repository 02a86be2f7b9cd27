/*
 * Shows a single-column feed of note items with an optional banner header, fed from two sources.
 * The view model loads a live-list model whose banners become the adapter header. The presenter
 * pushes note items back through the IHomeNotesContract.View methods (refreshViewData,
 * dealPreviousData, setNoDataView). Becoming visible or pulling to refresh re-requests the model.
 * Lifecycle callbacks and scroll state pause or resume the presenter's emitter and fetcher. The
 * empty view is shown only when the list is empty and no header is set.
 */
package com.pelvonia.amino.star.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvonia.amino.base.arch.BaseViewModelFragment;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.view.BaseEmptyView;
import com.pelvonia.amino.star.model.LiveListModel;
import com.pelvonia.amino.star.notes.HomeNotesContentModel.HomeNotesItemData;
import com.pelvonia.amino.star.notes.HomeSecondNotesPresenter;
import com.pelvonia.amino.star.notes.IHomeNotesContract;
import com.pelvonia.amino.star.notes.NotesListAdapter;
import com.pelvonia.amino.star.notes.RecyclerViewScrollManager;
import com.pelvonia.amino.star.view.LiveListBannerView;
import com.pelvonia.amino.star.viewmodel.RecommendViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.luck.picture.lib.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseViewModelFragment<RecommendViewModel> implements IHomeNotesContract.View {
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyView) BaseEmptyView emptyView;

    /**
     * Created in initViews, so it is null before then; the lifecycle callbacks check for that.
     */
    private HomeSecondNotesPresenter mContentPresenter;

    /**
     * Set by startScroll and cleared when the scroll state returns to idle; isRecycleViewIdleTop
     * requires it to be false.
     */
    private boolean isScrolling = false;
    /**
     * When a scroll comes to rest, it resumes the presenter if the list sits at its top and pauses
     * it anywhere else.
     */
    private RecyclerViewScrollManager mRecyclerViewScrollManager = new RecyclerViewScrollManager() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Updated before the check because isRecycleViewIdleTop reads this flag.
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            if (!isScrolling) {
                if (isRecycleViewIdleTop()) {
                    Log.d(TAG, "isRecycleViewIdleTop");
                    mContentPresenter.resumeEmitterAndFetcher();
                } else {
                    mContentPresenter.pauseEmitterAndFetcher();
                }
            }
        }

        // Paging and partial refresh are turned off, so the two loading hooks below are left
        // empty.
        @Override
        public boolean canLoadMore() {
            return false;
        }

        @Override
        public boolean canRefreshPartData() {
            return false;
        }

        @Override
        public void startScroll() {
            isScrolling = true;
        }

        @Override
        public void loadMoreData() {
        }

        @Override
        public void refreshPartData() {
        }
    };
    private NotesListAdapter mAdapter;
    private LiveListBannerView mLiveListBannerView;

    @Override
    protected Class<RecommendViewModel> getViewModelClass() {
        return RecommendViewModel.class;
    }

    public static RecommendFragment newInstance() {
        Bundle bundle = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // A span count of 1 gives a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
        // 10 dp of left and right padding, converted to pixels for the current screen density.
        recyclerView.setPadding(DisplayUtil.dip2px(mActivity, 10), 0, DisplayUtil.dip2px(mActivity, 10), 0);

        mAdapter = new NotesListAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(mRecyclerViewScrollManager);

        refreshLayout.setHeaderTriggerRate(0.6f);
        // Only pull-down refresh is offered, and it routes to pullToRefresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pullToRefresh();
        });

        mContentPresenter = new HomeSecondNotesPresenter(this, true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);

        if (visible) {
            TrackerUtility.leaveTrace(mActivity, "LiveListPage");
            MobclickAgent.onEvent(mActivity, "LiveListPage");
        }
        if (visible) {
            requestData();
        }
        if (!visible) {
            if (mLiveListBannerView != null) {
                mLiveListBannerView.stopLoop2();
            }
        } else if (visible) {
            if (mLiveListBannerView != null) {
                mLiveListBannerView.startLoop2();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContentPresenter != null) {
            mContentPresenter.resumeEmitterAndFetcher();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mContentPresenter != null) {
            mContentPresenter.pauseEmitterAndFetcher();
        }
    }

    @Override
    protected void pullToRefresh() {
        super.pullToRefresh();
        requestData();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (mContentPresenter != null) {
                mContentPresenter.requestPageData(true);
            }
        }
    }

    private void requestData() {
        // Always passes 0; the result comes back through the liveListModel observer.
        mFragmentViewModel.getRecommendList(0);
    }

    @Override
    protected void setupSubscribes() {
        super.setupSubscribes();
        // Bound to this fragment's lifecycle, so updates arrive only while it is active.
        mFragmentViewModel.liveListModel.observe(this, this::onGetLiveListModel);
    }

    @Override
    protected int getLayoutId() {
        return com.ixvivo.starstar.R.layout.fragment_recommend_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentPresenter != null) {
            mContentPresenter.destroy();
        }
    }

    /**
     * autoRefresh plays the refresh header and fires the listener set in initViews, which reaches
     * pullToRefresh.
     */
    public void backToContentTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }


    /**
     * Upper bound on feed length, enforced in dealPreviousData.
     */
    public static final int LIMIT_COUNT = 100;
    public static final String TAG = "RecommendFragment";

    /**
     * Stops the refresh animation, then installs any banner header. It only hides the empty view
     * here and never shows it.
     */
    private void onGetLiveListModel(LiveListModel liveListModel) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        addBanner(liveListModel);
        if (mAdapter.getHeaderLayoutCount() > 0 || !CollectionUtils.isEmpty(mAdapter.getData())) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves things unchanged when there are no banners or the fragment is detached. Otherwise it
     * builds a new banner view on each call, and the field keeps the latest one for start and stop
     * of the loop.
     */
    private void addBanner(LiveListModel liveListModel) {
        List<LiveListModel.Banner> banner = liveListModel.banner;
        if (CollectionUtils.isEmpty(banner)) return;

        if (getActivity() == null) return;
        mLiveListBannerView = new LiveListBannerView(getActivity());
        mLiveListBannerView.setData(banner);
        mAdapter.setHeaderView(mLiveListBannerView);
    }

    @Override
    public void refreshViewData(ArrayList<HomeNotesItemData> itemDataLists) {
        if (CollectionUtils.isEmpty(itemDataLists)) {
            mAdapter.setNewData(null);
            if (mAdapter.getHeaderLayoutCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            mAdapter.setNewData(itemDataLists);
            emptyView.setVisibility(View.GONE);
        }
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void setNoDataView() {
        if (mAdapter != null) {
            mAdapter.setNewData(null);
            if (mAdapter.getHeaderLayoutCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isRecycleViewIdleTop() {
        return (recyclerView != null
                && mRecyclerViewScrollManager.isIdleState()
                && !isScrolling
                && (mAdapter.getItemCount() == 0
                || !recyclerView.canScrollVertically(-1)
                || isFirstFeedHeadView()));
    }

    @Override
    public void dealPreviousData(HomeNotesItemData homeNotesItemData) {
        if (mAdapter == null) return;
        ArrayList<HomeNotesItemData> existNotesLists =
                (ArrayList<HomeNotesItemData>) mAdapter.getData();
        mAdapter.addData(0, homeNotesItemData);
        emptyView.setVisibility(View.GONE);
        recyclerView.scrollToPosition(0);
        if (existNotesLists.size() > LIMIT_COUNT) {
            mAdapter.remove(existNotesLists.size() - 1);
        }
    }

    private boolean isFirstFeedHeadView() {
        // True only if the first visible position is 0 and the data list holds a non-null entry at
        // that index.
        ArrayList<HomeNotesItemData> existNotesLists =
                (ArrayList<HomeNotesItemData>) mAdapter.getData();
        int firstPosition = mRecyclerViewScrollManager.firstVisibleItemPosition;

        return firstPosition == 0
                && !CollectionUtils.isEmpty(existNotesLists)
                && (firstPosition < existNotesLists.size()
                && existNotesLists.get(firstPosition) != null);
    }
}
