/*
 * Shows one star's thread feed as a list with a header of pinned threads, and works with the
 * hosting StarActivity for pull-to-refresh and scroll-to-top. initViews reads the arguments,
 * attaches the header and wires the scroll and load-more listeners. loadData asks the view model
 * for threads, and setupSubscribes fills the header from stickThreadList. onLoadThreadsComplete
 * ends the load-more state; when the view model's after is 0, it also stops the activity's refresh
 * and scrolls to the top. refresh(false, …) resets after to 0 before it reloads. The host must be
 * a StarActivity, because mActivity is cast to it in several places.
 */
package com.pelvonia.amino.star.fragment.starInsideFragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.fragment.StarThreadListBaseFragment;
import com.pelvonia.amino.star.model.starMainPartModel.StarNewThreadsModel;
import com.pelvonia.amino.star.view.StarAllTopHeadView;
import com.pelvonia.amino.star.view.StarAllTopSystemHeadView;
import com.pelvonia.amino.star.viewmodel.StarAllThreadListViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 星球全部
 */
public class StarAllThreadListFragment extends StarThreadListBaseFragment<StarAllThreadListViewModel> {

    /**
     * Bundle keys written by newInstance and read back in initViews. The "page" and "main_color"
     * entries use literal keys and are not read in this class.
     */
    public static final String STAR_ID = "star_id";
    public static final String STAR_TAB_TYPE = "star_tab_type";
    public static final String STAR_TAB_TYPE_ID = "star_tab_type_id";

    private int starId;
    private StarAllTopHeadView starAllTopHeadView;
    /**
     * Set from outside through setSystemShowText. They reach the header only when the next
     * stick-thread list arrives, so they must be set before that.
     */
    private String systemMsg;
    private String systemMsgUrl;
    /**
     * Set by setToTop and cleared when scrolling settles with the first item at position 0. Each
     * setToTop call therefore triggers activityToTop at most once.
     */
    private boolean mIsToTop;
    @BindView(R.id.head_view_system)
    StarAllTopSystemHeadView starAllTopSystemHeadView;
    // 标签数字
    private int tabTagId;
    // 标签名字
    private String tabType;

    public static StarAllThreadListFragment newInstance(int starId, int page, int starMainColor, String tabType, int tabTagId) {
        Bundle extras = new Bundle();
        extras.putInt(STAR_ID, starId);
        extras.putInt("page", page);
        extras.putInt("main_color", starMainColor);
        extras.putString(STAR_TAB_TYPE, tabType);
        extras.putInt(STAR_TAB_TYPE_ID, tabTagId);
        StarAllThreadListFragment fragment = new StarAllThreadListFragment();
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
        // With no arguments, starId and tabTagId stay 0 and tabType stays null, and that is what
        // loadData sends.
        if (getArguments() != null) {
            starId = getArguments().getInt(STAR_ID, 0);
            tabTagId = getArguments().getInt(STAR_TAB_TYPE_ID, 0);
            tabType = getArguments().getString(STAR_TAB_TYPE);
        }

        // The header view outlives view recreation. On a second initViews it is detached from its
        // old parent first, because Android refuses to add a view that already has a parent.
        if (starAllTopHeadView == null) {
            starAllTopHeadView = new StarAllTopHeadView(getContext(), this);
        } else {
            ViewParent parent = starAllTopHeadView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(starAllTopHeadView);
            }
        }
        mAdapter.setHeaderView(starAllTopHeadView);
        starAllTopHeadView.setMainColor(starMainColor);
        // The header takes its current position from the activity, so this cast fails unless the
        // host is a StarActivity.
        starAllTopHeadView.setCurrentPosition(((StarActivity) mActivity).starCurPosition());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem, visibleCount;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;
                // canScrollVertically(-1) is false only when the list is at its top.
                // Swipe-to-refresh is enabled there and turned off as soon as the list scrolls
                // down.
                if (!recyclerView.canScrollVertically(-1)) {
                    ((StarActivity) mActivity).isSwipeRefresh(true);
                } else {
                    ((StarActivity) mActivity).isSwipeRefresh(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The scroll-to-top is completed only when scrolling stops with item 0 first
                // visible and a setToTop is pending. A user fling that ends at the top without
                // setToTop does not call activityToTop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (mIsToTop && pos == 0) {
                        mIsToTop = false;
                        ((StarActivity) mActivity).activityToTop();
                    }
                }
            }
        });

        // Reaching the end of the list triggers pullToLoadMore, and onLoadThreadsComplete later
        // clears the loading state.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pullToLoadMore();
            }
        }, recyclerView);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A load without arguments sends starId 0, tabTagId 0 and a null tabType.
        mFragmentViewModel.getStarThreads(starId, tabTagId, tabType);
    }

    @Override
    protected void setupSubscribes() {
        super.setupSubscribes();
        // Copies the fragment's page into the view model before the observers are registered.
        mFragmentViewModel.page = page;
        mFragmentViewModel.stickThreadList.observe(this, list -> {
            // When after is not 0, the header is left alone, so loading more pages does not
            // replace the pinned threads.
            if (mFragmentViewModel.after != 0) return;
            starAllTopHeadView.setAdapter(list);
            starAllTopHeadView.setSystemShowText(systemMsg, systemMsgUrl);
        });
    }

    @Override
    protected void onLoadThreadsComplete(StarNewThreadsModel model) {
        super.onLoadThreadsComplete(model);
        // loadMoreComplete always ends the spinner. A null model also marks the list as finished,
        // so no further load-more is requested.
        mAdapter.loadMoreComplete();
        if (model == null) {
            mAdapter.loadMoreEnd();
        }
        // For any load with after not 0, the method returns here, and only a load with after 0
        // stops the activity's refresh and scrolls to the top.
        if (mFragmentViewModel.after != 0) {
            return;
        }
        ((StarActivity) mActivity).stopRefresh();
        setToTop();
    }

    @Override
    protected void tracePageExpose() {
        super.tracePageExpose();
        TrackerUtility.leaveTrace(mActivity, "StarDetail", "StarDetail");
    }

    public void setSystemShowText(String systemMsg, String systemMsgUrl) {
        this.systemMsg = systemMsg;
        this.systemMsgUrl = systemMsgUrl;
    }

    /**
     * If the view is not created yet, mIsToTop is still set. The next scroll that settles at
     * position 0 then calls activityToTop.
     */
    public void setToTop() {
        mIsToTop = true;
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Does nothing until the view model exists. A pull refresh logs the star and gender to both
     * trackers and defers to pullToRefresh. Any other refresh resets after to 0 so that loadData
     * fetches from the start.
     */
    public void refresh(boolean isPullToRefresh, int page) {
        if (mFragmentViewModel == null) {
            return;
        }
        this.page = page;
        if (isPullToRefresh) {
            // There are two maps because TrackerUtility takes Object values while MobclickAgent
            // takes String values. For example, starId 12 goes in as an Integer in the first map
            // and as "12" in the second.
            HashMap<String, Object> param = new HashMap<>();
            param.put("starId", starId);
            param.put("gender", String.valueOf(UserManager.ins().getGender()));
            HashMap<String, String> param2 = new HashMap<>();
            param2.put("starId", String.valueOf(starId));
            param2.put("gender", String.valueOf(UserManager.ins().getGender()));
            TrackerUtility.leaveTrace(mActivity, "StarDetail", "StarDetail", param);
            MobclickAgent.onEvent(mActivity, "StarDetail", param2);
            pullToRefresh();
        } else {
            mFragmentViewModel.after = 0;
            loadData();
        }
    }

}
