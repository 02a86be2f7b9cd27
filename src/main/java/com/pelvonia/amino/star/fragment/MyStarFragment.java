package com.pelvonia.amino.star.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFragment;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.adapter.MyStarAdapter;
import com.pelvonia.amino.star.event.GuideLoginSuccessEvent;
import com.pelvonia.amino.star.event.ReadMyStarNotificationEvent;
import com.pelvonia.amino.star.event.ReadNotificationEvent;
import com.pelvonia.amino.star.event.UpdateMyStarEvent;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.view.MyStarFooterView;
import com.pelvonia.amino.star.view.MyStarGuideLineView;
import com.pelvonia.amino.star.viewmodel.MyStarFragmentViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Grid of the user's stars. The displayed list always ends with one placeholder item whose id is
 * 0; tapping it calls switchFound on the parent StarFragment instead of opening a star.
 */
public class MyStarFragment extends BaseViewModelFragment<MyStarFragmentViewModel> {
    @BindView(R.id.recycle) RecyclerView recycle;
    @BindView(R.id.refresh_starhome) SmartRefreshLayout refreshStarhome;
    private final int REQUESTCODE = 2;
    /**
     * Paging cursor passed to getMyStarList. 0 means the first page, and a response that arrives
     * while it is 0 replaces the accumulated list instead of appending to it.
     */
    private int after = 0;
    private boolean mHasMore;
    private MyStarAdapter mAdapter;
    private MyStarFooterView myStarFooterView;
    private MyStarGuideLineView myStarGuideLineView;
    private List<StarInfoModel> starInfoList;
    private StarInfoModel emptyStarItem;
    private int mClickPosition;

    @Override
    protected Class<MyStarFragmentViewModel> getViewModelClass() {
        return MyStarFragmentViewModel.class;
    }

    public static Fragment newInstance() {
        MyStarFragment fragment = new MyStarFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        registerEventListener();

        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        recycle.setLayoutManager(layoutManager);
        mAdapter = new MyStarAdapter();
        recycle.setAdapter(mAdapter);
        recycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.left = 0;
                outRect.bottom = 0;
                // Two thirds of 15dp. For example, at 3x density 15dp is 45px, so pz is 30px.
                int pz = DisplayUtil.dip2px(mActivity, 15) * 2 / 3;

                int headerViewsCount = mAdapter.getHeaderLayoutCount();
                int pos = parent.getChildLayoutPosition(view);
                // The last adapter position, the footer view, gets no offset.
                if (pos == state.getItemCount() - 1) {
                    return;
                }
                // With one header, position 0 gets no offset. pos % 3 == 0 gets a right gap and
                // pos % 3 == 1 a left gap.
                if (headerViewsCount == 1) {
                    int whichLine = pos % 3;
                    if (whichLine == 0 && pos != 0) {
                        outRect.right = pz;
                    } else if (whichLine == headerViewsCount) {
                        outRect.left = pz;
                    }
                } else if (headerViewsCount == 0) {
                    int whichLine = pos % 3;
                    if (whichLine == 2) {
                        outRect.right = pz;
                    } else if (whichLine == headerViewsCount) {
                        outRect.left = pz;
                    }
                }
            }
        });
        // The footer view outlives view recreation. A view can have only one parent, so it is
        // detached from the old one before the adapter adds it again.
        if (myStarFooterView == null) {
            myStarFooterView = new MyStarFooterView(getContext());
        }
        else {
            ViewParent parent = myStarFooterView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(myStarFooterView);
            }
        }

        // After the footer is attached, change animations are turned off with zero duration, so
        // single-item refreshes such as clearing an unread badge redraw in place.
        mAdapter.setFooterView(myStarFooterView);
        ((SimpleItemAnimator)recycle.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator)recycle.getItemAnimator()).setChangeDuration(0);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            final StarInfoModel starInfoModel = mAdapter.getItem(position);
            if (starInfoModel == null) {
                return;
            }
            // Kept so readNotificationEvent can clear the unread count of the star opened from
            // here.
            mClickPosition = position;
            // id 0 marks the placeholder from createEmptyModel.
            if (starInfoModel.id == 0) {
                StarFragment parentFragment = (StarFragment) getParentFragment();
                if (parentFragment != null) {
                    parentFragment.switchFound();
                }
            } else {
                boolean isConnected = Network.isNetWorkAvailable(GlobalContext.getAppContext());
                if (!isConnected) {
                    HqToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                TrackerUtility.leaveTrace(mActivity, "MyStarCoverClick", "MyStarCoverClick");

                MobclickAgent.onEvent(mActivity, "MyStarCoverClick");
                StarActivity.start(mActivity, starInfoModel.id, 1007);
            }
        });

        // Pull-to-refresh belongs to the refresh layout, while paging is the adapter's load-more.
        // Load-more requests only while the last response reported hasMore.
        if (refreshStarhome != null) {
            refreshStarhome.setEnableLoadMore(false);
            refreshStarhome.setEnableAutoLoadMore(false);
            mAdapter.setEnableLoadMore(true);
            refreshStarhome.setHeaderTriggerRate(0.6f);
            refreshStarhome.setOnRefreshListener(refreshLayout -> {
                // Resetting the cursor makes the response replace the list.
                after = 0;
                requestData(false);
            });

            mAdapter.setOnLoadMoreListener(() -> {
                if (mHasMore) {
                    requestData(false);
                }
            }, recycle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GuideLoginSuccessEvent(GuideLoginSuccessEvent event) {
        requestData(false);
    }

    @Override
    protected void setupSubscribes() {
        super.setupSubscribes();
        mFragmentViewModel.myStarList.observe(this, this::onGetMyStarList);
        mFragmentViewModel.mStarRecommend.observe(this, starRecommendModel -> {
            if (starRecommendModel != null) {
                if (myStarFooterView != null) {
                    myStarFooterView.setData(starRecommendModel.getList());
                }
            }
        });
    }

    /**
     * Each time the page becomes visible it requests again with the current cursor. This is
     * skipped until the view model exists.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            if (mFragmentViewModel == null) {
                return;
            }
            requestData(false);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readNotificationEvent(ReadNotificationEvent event) {
        if (event == null) {
            return;
        }
        if (mAdapter != null) {
            StarInfoModel starInfoModel = mAdapter.getData().get(mClickPosition);
            if (starInfoModel != null) {
                if (starInfoModel.unreadNum > 0) {
                    starInfoModel.unreadNum = 0;
                    mAdapter.refreshNotifyItemChanged(mClickPosition);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMyStarNotificationEvent(ReadMyStarNotificationEvent event) {
        if (event == null) {
            return;
        }
        if (mAdapter != null) {
            List<StarInfoModel> dataList = mAdapter.getData();
            if (CollectionUtils.isEmpty(dataList)) {
                return;
            }
            for  (StarInfoModel tmp:dataList) {
                if (tmp != null) {
                    if (tmp.unreadNum > 0) {
                        tmp.unreadNum = 0;
                    }
                }
            }
            // Counts are cleared on the adapter's own items, so one full refresh redraws every
            // badge.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMyStarEvent(UpdateMyStarEvent event) {
        if (event == null) {
            return;
        }
        // A change to the user's stars restarts from the first page.
        after = 0;
        requestData(false);
    }

    @Override
    protected void tracePageExpose() {
        super.tracePageExpose();
        TrackerUtility.leaveTrace(mActivity, "StarMyStar", "StarMyStar");
        MobclickAgent.onEvent(mActivity, "StarMyStar");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        removeEventListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE:
                if (data == null) { return; }
                if (data.getIntExtra("id", 0) == 1) {
                    ((MainPageActivity)mActivity).switchHome();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mystar;
    }

    /**
     * Resets the cursor so the next response replaces the list. loadData then runs on the main
     * thread 100 ms later.
     */
    public void refreshData() {
        if (mFragmentViewModel == null) {
            return;
        }
        after = 0;
        ThreadPoolManager.getMainHandler().postDelayed(this::loadData, 100);
    }

    /**
     * needLocal true reads cached stars; false fetches the page at after. Nothing runs before the
     * view is initialized. Only a user with a uid other than 0 gets the list, but exposure
     * tracking and, on the first page, the footer recommendation run either way.
     */
    private void requestData(boolean needLocal) {
        if (!isInit) {
            return;
        }
        if (UserManager.ins().getUid() != 0) {
            if (needLocal) {
                mFragmentViewModel.getLocalMyStars();
            } else {
                mFragmentViewModel.getMyStarList(after);
                TrackerUtility.leaveTrace(mActivity, "MyStarHistory", "MyStarHistory");
                MobclickAgent.onEvent(mActivity, "MyStarHistory");
            }
        }
        tracePageExpose();
        if (after == 0) {
            mFragmentViewModel.getStarRecommend();
        }
    }

    /**
     * Handles first and later pages alike. The shown list is the accumulated stars plus one
     * trailing placeholder, so a null or empty response still shows the placeholder.
     */
    private void onGetMyStarList(StarsListModel model) {
        hideLoading(null);
        if (refreshStarhome != null) {
            refreshStarhome.finishRefresh();
        }

        if (emptyStarItem == null) {
            emptyStarItem = StarInfoModel.createEmptyModel();
        }
        int count = 0;
        if (model != null && model.list != null) {
            count = model.list.size();
        }

        if (after == 0 && starInfoList != null) {
            starInfoList.clear();
        }
        if (count > 0) {
            mergeList(model.list);
        }
        int localCount = CollectionUtils.isEmpty(starInfoList) ? 0 : starInfoList.size();
        // Room for the stars plus the placeholder.
        List<StarInfoModel> realList = new ArrayList<>(localCount + 1);
        if (localCount > 0) {
            realList.addAll(starInfoList);
        }

        final int EMPTY_STAR_COUNT = 1;
        for (int i = 0; i < EMPTY_STAR_COUNT; i++) {
            realList.add(emptyStarItem);
        }
        mAdapter.setNewData(realList);

        // True when any loaded star was created by the current user. Together with the response
        // count it decides, on the first page only, whether the footer offers a create button.
        boolean haveMyStar = false;
        if (localCount > 0) {
            for (StarInfoModel starInfoModel : starInfoList) {
                if (starInfoModel != null) {
                    if (starInfoModel.creatorId != UserManager.ins().getUid()) {
                        continue;
                    }
                    haveMyStar = true;
                    break;
                }
            }
        }
        if (after == 0) {
            myStarFooterView.showCreateBtnIfRequired(count, haveMyStar);
        }
        // The cursor and mHasMore change only when paging is present; otherwise they keep their
        // previous values.
        if (model != null && model.paging != null) {
            mHasMore = model.paging.hasMore;
            after = model.paging.before;
        }
        if (mHasMore) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd(true);
        }
    }

    private void showGuideline() {
        if (myStarGuideLineView == null) {
            myStarGuideLineView = new MyStarGuideLineView(getActivity());
        }
        myStarGuideLineView.showIfRequired();
    }

    /**
     * Appends another to starInfoList, dropping ids already present or repeated earlier in
     * another. The duplicates are removed from another itself. For example, existing [1,2] and
     * another [2,3,3] leave another as [3] and the list as [1,2,3]. The map uses only its keys.
     */
    private void mergeList(List<StarInfoModel> another) {
        if (CollectionUtils.isEmpty(another)) { return;}
        if (starInfoList == null) {
            starInfoList = new ArrayList<>();
        }
        SparseIntArray map = new SparseIntArray();

        for (StarInfoModel starInfoModel : starInfoList) {
            map.put(starInfoModel.id, starInfoModel.id);
        }
        Iterator<StarInfoModel> iterator = another.iterator();
        while (iterator.hasNext()) {
            StarInfoModel starInfoModel = iterator.next();
            if (map.indexOfKey(starInfoModel.id) >= 0) {
                iterator.remove();
            } else {
                map.put(starInfoModel.id, starInfoModel.id);
            }
        }
        map.clear();
        starInfoList.addAll(another);

    }

    /**
     * Scrolls to the top, then reloads from the first page.
     */
    public void setToTop() {
        if (recycle != null) {
            recycle.smoothScrollToPosition(0);
            refreshData();
        }
    }
}
