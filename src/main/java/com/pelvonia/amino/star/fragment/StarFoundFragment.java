/*
 * Shows a three-column grid with two sections: the user's own stars first, then recommended stars,
 * plus full-width rows for titles, the empty state and some other item types. loadData, a
 * pull-to-refresh, refreshData and setToTop all call requestMyStarData. Its result comes back
 * through the myStarList observer into onGetMyStarList. While the my-star section has more pages,
 * load-more fetches the next one; once it has none, requestPostData runs, and its result flows
 * through pageListData into onGetListData and setPostData. Both sections share one adapter, the
 * cursors, and the isRefresh and isLoadingMyStar flags. Item clicks open star details, audio
 * rooms, or the create and edit web pages.
 */
package com.pelvonia.amino.star.fragment;

import android.Manifest;
import android.os.Bundle;
import android.util.Pair;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.arch.BaseViewModelFragment;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.adapter.StarFoundAdapter;
import com.pelvonia.amino.star.event.UpdateMyStarEvent;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.star.model.StarsHomePageListModel;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.utils.GridLayoutManagerWrapper;
import com.pelvonia.amino.star.viewmodel.MyStarFragmentViewModel;
import com.pelvonia.amino.star.viewmodel.StarFoundViewModel;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.route.RouteUtil;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现
 *
 */
public class StarFoundFragment extends BaseViewModelFragment<StarFoundViewModel> {

    @BindView(R.id.refresh_starhome)
    SmartRefreshLayout refreshStarhome;
    @BindView(R.id.recycle)
    RecyclerView recycle;

    /**
     * One adapter holds both sections in order: the my-star rows first, then the recommended rows
     * appended after them.
     */
    private StarFoundAdapter mAdapter;

    /**
     * Paging cursor for the recommended section; 0 means the first page, later set from the
     * response's paging.before.
     */
    private int mFoundAfter = 0;
    /**
     * Paging cursor for the my-star section, taken from paging.before. While it is still 0 in
     * onGetMyStarList, the response is treated as the first page.
     */
    private int mMyStarAfter = 0;
    /**
     * While true, load-more asks for my-star pages; once a response reports no more, load-more
     * moves on to the recommended section.
     */
    private boolean mMyStarHasMore = true;

    private StarInfoModel mMyStarTitleModel;
    private StarInfoModel mMyStarEmptyModel;
    private StarInfoModel mFoundTitleModel;

    private MyStarFragmentViewModel mMyStarViewModel;

    /**
     * Active time of the last regular recommended item, sent with the next recommended request;
     * reset to 0 on a refresh.
     */
    private int last_time;

    public static final int GRID_SPAN_COUNT = 3;

    /**
     * Set by the refresh paths and cleared by load-more, so a request knows whether to start its
     * section from the beginning.
     */
    private boolean isRefresh;

    /**
     * Picks between the edit page and the create flow when the create button is tapped; set while
     * scanning the first my-star page.
     */
    boolean hasOwnStar = false;

    boolean isLoadingMyStar = false;

    private boolean pendingRefresh;

    public static StarFoundFragment newInstance() {
        Bundle bundle = new Bundle();
        StarFoundFragment starFoundFragment = new StarFoundFragment();
        starFoundFragment.setArguments(bundle);
        return starFoundFragment;
    }

    @Override
    protected Class<StarFoundViewModel> getViewModelClass() {
        return StarFoundViewModel.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        registerEventListener();
        initAdapter();
        TrackerUtility.leaveTrace(mActivity, "DiscoverCoverClick");
        MobclickAgent.onEvent(mActivity, "DiscoverCoverClick");
    }

    private void initAdapter() {
        mAdapter = new StarFoundAdapter();
        // GRID_SPAN_COUNT columns per row; the span lookup below decides which rows take the whole
        // width.
        GridLayoutManagerWrapper manager = new GridLayoutManagerWrapper(mActivity, GRID_SPAN_COUNT);
        recycle.setLayoutManager(manager);
        recycle.setAdapter(mAdapter);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first position always takes a full row, whatever its view type.
                if (position == 0) {
                    return GRID_SPAN_COUNT;
                } else {
                    int type = mAdapter.getItemViewType(position);
                    // full-width item types
                    if (type == 2
                            || type == 3
                            || type == 4
                            || type == 546) {
                        return GRID_SPAN_COUNT;
                    }
                    // Any other type fills one of three columns.
                    return 1;
                }
            }
        });

        // Pre-loads when 15 items remain. Whether to fetch my stars or recommendations depends on
        // mMyStarHasMore, so the my-star section is drained first.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setPreLoadNumber(15);
        mAdapter.setOnLoadMoreListener(() -> {
            isRefresh = false;
            if (mMyStarHasMore) {
                // Skips the call while a my-star page is in flight, so load-more never queues a
                // second page request.
                if (isLoadingMyStar) {
                    return;
                }
                requestMyStarData();
            } else {
                requestPostData();
            }
        }, recycle);


        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            List<StarInfoModel> data = adapter.getData();
            switch (view.getId()) {
                case R.id.layout_item_star_banner:
                    TrackerUtility.leaveTrace(mActivity, "HomeListBanner");
                    MobclickAgent.onEvent(mActivity, "HomeListBanner");
                    // Banner rows route through their own link rather than opening a star page.
                    RouteUtil.parseIntentUrl(mActivity, data.get(position).getLink());
                    break;
                case R.id.rlStarRoot:
                case R.id.layout_item_star_root:
                    // Needs a network connection before opening the star page; without one, a
                    // toast is shown and nothing opens.
                    if (!Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
                        HqToastUtils.showToast(getResources().getString(R.string.network_error));
                        return;
                    }

                    StarInfoModel starInfoModel = mAdapter.getData().get(position);
                    StarActivity.start(mActivity, starInfoModel.getId(), 1003);
                    break;
                case R.id.layout_star_audio:
                    if (!Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
                        HqToastUtils.showToast(getResources().getString(R.string.network_error));
                        return;
                    }
                    starInfoModel = mAdapter.getData().get(position);
                    // The audio room opens only for items that carry a room model.
                    if (starInfoModel.roomModel != null) {
                        AudioRoomActivity.start(getActivity(), starInfoModel.roomModel.live_id, FromEntityConfig.INSTANCE.getStar_star_item_btn(), UserManager.ins().getUid());
                    }
                    break;

                case R.id.ivStarFoundCreate: {
                    if (hasOwnStar) {
                        // 有自己的星球，调跳转到行星设置页
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("CreateStarType", 2);
                        TrackerUtility.leaveTrace(getActivity(), "CreateStarClick", "CreateStarClick", param);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("CreateStarType", 2 + "");
                        MobclickAgent.onEvent(getActivity(), "CreateStarClick", map);
                        startEditMyStar();
                    } else {
                        // The first create tap shows a tip dialog and clears the first-time flag
                        // before the permission check. Later taps skip straight to the permission
                        // check. Each path logs its own CreateStarType (1 first time, 3 later, 2
                        // for edit).
                        if (StarPrefUtil.isFirstCreateStar()) {
                            HashMap<String, Object> param = new HashMap<>();
                            param.put("CreateStarType", 1);
                            TrackerUtility.leaveTrace(getActivity(), "CreateStarClick", "CreateStarClick", param);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("CreateStarType", 1 + "");
                            MobclickAgent.onEvent(getActivity(), "CreateStarClick", map);
                            DialogUtil.showIOSOneAlertDialog(getContext(), "", getResources().getString(R.string.create_star_tips), true,
                                    getActivity().getString(R.string.sure),
                                    dialog -> {
                                        dialog.dismiss();
                                        StarPrefUtil.setFirstCreateStar(false);
                                        checkOutPermission();
                                    });
                        } else {
                            HashMap<String, Object> param = new HashMap<>();
                            param.put("CreateStarType", 3);
                            TrackerUtility.leaveTrace(getActivity(), "CreateStarClick", "CreateStarClick", param);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("CreateStarType", 3 + "");
                            MobclickAgent.onEvent(getActivity(), "CreateStarClick", map);
                            checkOutPermission();
                        }
                    }
                }
                break;
                default:
                    break;
            }
        });

        refreshStarhome.setHeaderTriggerRate(0.6f);
        // The layout only pulls to refresh; paging is driven by the adapter's load-more.
        refreshStarhome.setEnableLoadMore(false);
        refreshStarhome.setEnableAutoLoadMore(false);
        refreshStarhome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
                    // Ends the header animation on the offline path, since no response will arrive
                    // to end it.
                    refreshStarhome.finishRefresh();
                    HqToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }

                TrackerUtility.leaveTrace(mActivity, "DiscoverCoverClick");
                MobclickAgent.onEvent(mActivity, "DiscoverCoverClick");
                isRefresh = true;
                // Both cursors go back to 0 so the my-star response rebuilds the list from the
                // top.
                mMyStarAfter = 0;
                mFoundAfter = 0;
                requestMyStarData();
            }
        });
    }

    public void refreshData() {
        // Called from the event bus and setToTop, which can run when the view or view model is not
        // there; in that case nothing is requested.
        if (refreshStarhome != null && mFragmentViewModel != null) {
            isRefresh = true;
            mMyStarAfter = 0;
            mFoundAfter = 0;
            requestMyStarData();
        }
    }

    private void startEditMyStar() {
        WebKitParam webKitParam = new WebKitParam();
        Pair tokenPair = TokenManager.getInstance().getToken();
        webKitParam.setTitle(getContext().getString(R.string.edit_star));
        // Builds the edit page URL by appending the user id and the first part of the token pair
        // to the manage host.
        String queryParams = String.format("uid=%d&access_token=%s", UserManager.ins().getUid(), tokenPair.first);
        webKitParam.setUrl(HttpHost.H5_STAR_MANAGE + queryParams);
        WebActivity.openLink(getContext(), webKitParam, false, false, false, 0);
    }

    private void checkOutPermission() {
        // The create page opens only if write-storage permission is granted; otherwise a toast
        // asks the user to grant it.
        new RxPermissions(getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        startCreateStarWeb();
                    } else {
                        // 权限未被授予
                        HqToastUtils.showToast(R.string.please_open_write_storage_permission);
                    }
                });
    }

    private void startCreateStarWeb() {
        Pair tokenPair = TokenManager.getInstance().getToken();
        WebKitParam webKitParam = new WebKitParam();
        webKitParam.setTitle(getContext().getString(R.string.create_star));
        String queryParams = String.format("uid=%d&access_token=%s", UserManager.ins().getUid(), tokenPair.first);
        webKitParam.setUrl(HttpHost.H5_CREAT_STAR + queryParams);
        Bundle bundle = new Bundle();
        // Passes an extra "code" value to the web page through its params bundle.
        bundle.putInt("code", 10000);
        webKitParam.setParams(bundle);
        WebActivity.openLink(getContext(), webKitParam, false, false, false, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_found_home;
    }

    public void requestPostData() {
        // A refresh resets both the cursor and last_time, so the first recommended page is
        // requested; 18 items are asked for per page.
        if (isRefresh) {
            mFoundAfter = 0;
            last_time = 0;
        }
        mFragmentViewModel.getHomeRecommend(0, mFoundAfter, 18, last_time);
    }

    public void requestMyStarData() {
        Logger.d("StarFoundFragment", "requestMyStarData:" + mMyStarAfter);
        // Prevents overlapping my-star requests, which would append the same page twice. A
        // refresh that meets a request in flight is kept and sent once that result is in.
        if (isLoadingMyStar) {
            pendingRefresh |= isRefresh;
            return;
        }
        isLoadingMyStar = true;
        // A refresh reloads the my-star list from local storage; load-more asks for the page after
        // mMyStarAfter.
        if (isRefresh) {
            // 刷新自己的星球列表需要先从本地获取
            mMyStarAfter = 0;
            mMyStarViewModel.getLocalMyStars();
        } else {
            mMyStarViewModel.getMyStarList(mMyStarAfter);
        }
    }

    @Override
    protected void setupSubscribes() {
        super.setupSubscribes();
        // Both view models are fetched here before their LiveData is observed; requests rely on
        // mMyStarViewModel being set by this point.
        mMyStarViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(MyStarFragmentViewModel.class);
        mFragmentViewModel.pageListData.observe(this, this::onGetListData);
        mMyStarViewModel.myStarList.observe(this, this::onGetMyStarList);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The loading view is hidden when onGetMyStarList or onGetListData handles a response.
        showLoading(null);
        requestMyStarData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMyStarEvent(UpdateMyStarEvent updateMyStarEvent) {
        if (updateMyStarEvent == null) {
            return;
        }
        refreshData();
    }

    private void onGetMyStarList(StarsListModel model) {
        // This is the only place that clears the in-flight flag. Until a result is delivered here,
        // requestMyStarData sends nothing more; a refresh waits for it.
        isLoadingMyStar = false;
        // A page that was in flight when a refresh came is dropped, and the refresh goes out now.
        if (pendingRefresh) {
            pendingRefresh = false;
            isRefresh = true;
            requestMyStarData();
            return;
        }
        int right_list_count = 0;
        // Ends the loading view and the refresh header for this response.
        hideLoading(null);
        if (refreshStarhome != null) {
            refreshStarhome.finishRefresh();
        }

        if (model != null && model.list != null) {
            right_list_count = model.list.size();
        }

        // Every response builds a fresh title row, but it is only used on the first-page path
        // below.
        List<StarInfoModel> starModelList = new ArrayList<>();


        mMyStarTitleModel = StarInfoModel.createTitleModel();
        mMyStarTitleModel.setName("我的星球");
        starModelList.add(mMyStarTitleModel);

        // The response counts as a first page when the cursor is still 0 or the response's
        // paging.after is 0. Only then are title plus items, or title plus the empty row, passed
        // with true. Later pages pass only their items, with false.
        if (mMyStarAfter == 0 || (model != null && model.paging != null && model.paging.after == 0)) {
            if (model == null || CollectionUtils.isEmpty(model.list)) {
                mMyStarEmptyModel = StarInfoModel.createEmptyModel();
                starModelList.add(mMyStarEmptyModel);
                mAdapter.setData(starModelList, true);
            } else {
                starModelList.addAll(model.list);
                mAdapter.setData(starModelList, true);
            }
        } else if (model != null && !CollectionUtils.isEmpty(model.list)) {
            mAdapter.setData(model.list, false);
        }

        // The owner check runs before the cursor update below, so it sees mMyStarAfter as it was
        // for this request. Example: a first page of 3 stars, one created by the current uid, sets
        // hasOwnStar.
        if (mMyStarAfter == 0 && right_list_count > 0) {
            for (StarInfoModel temp : starModelList) {
                if (temp != null && temp.creatorId == UserManager.ins().getUid()) {
                    hasOwnStar = true;
                    break;
                }
            }
        }

        if (model != null && model.paging != null) {
            mMyStarHasMore = model.paging.hasMore;
            // The next my-star request continues from paging.before.
            mMyStarAfter = model.paging.before;
        }

        if (mMyStarHasMore) {
            mAdapter.loadMoreComplete();
        } else {
            // Once the my-star section is exhausted, the recommended section is requested right
            // away in the same cycle, without waiting for load-more.
            requestPostData();
        }

        Logger.d("StarFoundFragment", "requestMyStarData:" + mMyStarAfter + " hasMore:" + mMyStarHasMore);
    }

    private void onGetListData(StarsHomePageListModel model) {
        Logger.d("StarFoundFragment", "onGetListData:" + mFoundAfter + " size:");
        hideLoading(null);
        if (refreshStarhome != null) {
            // The recommended path can end either a refresh or a load-more, so both are finished.
            refreshStarhome.finishRefresh();
            refreshStarhome.finishLoadMore();
        }

        if (model == null || CollectionUtils.isEmpty(model.getList())) {
            // Nothing came back, so load-more is marked as ended.
            mAdapter.loadMoreEnd(true);
            mAdapter.loadMoreComplete();
        } else {
            // When dm_error is non-zero a toast is shown and the adapter's load-more state is
            // completed, so paging can be tried again.
            if (model.dm_error == 0) {
                // 请求正常返回数据
                setPostData(model);
            } else {
                HqToastUtils.showToast(model.error_msg);
                mAdapter.loadMoreComplete();
            }
        }

    }

    private void setPostData(StarsHomePageListModel model) {
        List<StarInfoModel> list = model.getList();
        // The count is taken before the title row is inserted, so it reflects only the items the
        // server returned.
        int right_list_count = list == null ? 0 : list.size();

        // The recommended title goes in front of the first page only; it is inserted at index 0 of
        // the response list itself.
        if (mFoundAfter == 0 && !CollectionUtils.isEmpty(list)) {
            mFoundTitleModel = StarInfoModel.createTitleModel();
            mFoundTitleModel.setName("推荐星球");
            list.add(0, mFoundTitleModel);
        }
        mAdapter.setData(list, false);

        StarsHomePageListModel.PagingBean paging = model.getPaging();
        // The next recommended request continues from paging.before.
        mFoundAfter = paging.getBefore();

        if (paging.isHas_more()) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd(true);
        }

        // last_time comes from the last item if it has type 1, otherwise from the one before it.
        // Example: 18 items on a page, the last not of type 1, gives item 17's active time.
        if (right_list_count > 1) {
            StarInfoModel last = list.get(list.size() - 1);
            if (last.getType() == 1) {
                last_time = last.getActiveTime();
            } else {
                last_time = list.get(list.size() - 2).getActiveTime();
            }
        }
        Logger.d("StarFoundFragment", "onGetListData:" + mFoundAfter + " hasMore:" + model.getPaging().isHas_more());
    }

    /**
     * Scrolls to the top and reloads both sections from cursor 0, so the recommended section is
     * rebuilt rather than appended again.
     */
    public void setToTop() {
        if (recycle != null) {
            recycle.smoothScrollToPosition(0);
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the event listener registered in initViews, so no update events reach a
        // destroyed view.
        removeEventListener();
    }
}
