/*
 * Shows the signed-in user's favorite rooms as a paged list that grows as the user nears its end
 * and reloads from the first page on pull or empty-view tap. requestFavorites fetches 20 rooms at
 * a time through FavoriteModelImpl, and its callback hands them to setLiveList, which keeps
 * liveList, the adapter items and hasMore in step. The shared loading, hasMore and page fields
 * gate each request, so only one fetch runs at a time. refreshContent then sets the end footer and
 * empty view from hasMore and the item count, and is put off while the list scrolls. A long press
 * on a row asks to unfavorite that room, and success removes it from liveList.
 */
package com.quavatro.cyvozo.business.audio.favorite.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView;
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.audio.favorite.FavoriteModelImpl;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteMyList;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeHeadAndFootBaseAdapter;
import com.quavatro.cyvozo.business.main.recommend.manager.RecyclerViewScrollManager;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.logger.IKLog;
import com.pelvonia.amino.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.ui.common.LoadingView;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.load.more.ListItem;
import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.shared.core.base.widget.refresh.PtrRefreshHandler;
import app.ui.dialog.DialogHelper;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.login.UserSessionManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MyFavoriteListView extends CyvoZoBaseView {

    public FavoriteListAdapter adapter;

    /**
     * Holds the page requests and the delayed refresh-finish tasks so onViewDestroy can cancel
     * them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public GlobalTitleBar titleBar;
    public View emptyView;
    public View networkErrorView;

    /**
     * loading stays true from the start of a request until its callback runs; hasMore turns false
     * once a page returns fewer than 20 rooms; page is the last page asked for, starting at 1.
     */
    public boolean loading = false;
    public boolean hasMore = true;
    public int page = 1;

    /**
     * Drives paging from the scroll position; pull-to-refresh goes through the PtrRefreshHandler
     * instead, so canRefresh returns false.
     */
    public RecyclerViewScrollManager scrollManager = new RecyclerViewScrollManager() {
        @Override
        public boolean canRefresh() {
            return false;
        }

        @Override
        public boolean canLoadMore() {
            // No paging while a request runs or before the first page has any rows.
            if (loading) {
                return false;
            }

            if (adapter.getDataCount() <= 0) {
                return false;
            }

            // Loads more once the last visible row is within four of the end: with 20 rooms
            // loaded, position 16 qualifies and 15 does not. Position 0 never qualifies, so a
            // one-row list does not page.
            if (lastVisiblePosition > 0 && lastVisiblePosition >= adapter.getDataCount() - 4) {
                if (!hasMore) {
                    return false;
                }
                return true;
            }

            return false;
        }

        @Override
        public void onLoadMore() {
            // page is bumped before the request. canLoadMore has already checked loading and
            // hasMore, so requestFavorites will not skip it.
            requestFavorites(++page, 20);
        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onScrollStart() {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops at the top or bottom edge, this runs the refreshContent that
            // setLiveList skips while the list is not idle.
            if (isIdle() && adapter.getDataCount() > 0) {
                if (!recyclerView.canScrollVertically(-1) || !recyclerView.canScrollVertically(1)) {
                    refreshContent();
                }
            }
        }
    };

    /**
     * Every room loaded so far across pages, in the order received; the adapter items are rebuilt
     * from this list after each change.
     */
    public List<LiveModel> liveList = new ArrayList<>();

    public MyFavoriteListView(Context context) {
        super(context);
    }

    public MyFavoriteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the footer once and keeps it, so later add and remove calls on the adapter deal
     * with the same view.
     */
    private View getFooter() {
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.nq, this, false);
        }

        return footerView;
    }

    public final void showFooter() {
        // Detaches the footer before re-adding it, since refreshContent calls this after every
        // update that ends the list.
        hideFooter();
        adapter.addFooterView(getFooter());
    }

    public View footerView;

    public final void hideFooter() {
        adapter.removeFooterView(getFooter());
    }

    @Override
    public void onResumed() {
        super.onResumed();
        updateNetworkState();
        // Fetches on resume only when the error view is hidden and the adapter holds nothing, so
        // returning to a filled list keeps its rows and page.
        if (!networkErrorView.isShown()) {
            if (adapter.getItemCount() <= 0) {
                reloadFirstPage();
            }
        }
    }

    @Override
    public void onViewDestroy() {
        // Clearing unsubscribes the tracked page requests and pending finishRefresh tasks before
        // the view is torn down.
        if (subscriptions.hasSubscriptions()) {
            subscriptions.clear();
        }
        super.onViewDestroy();
    }

    @Override
    public void initView() {
        setContentView(R.layout.vf);

        emptyView = findViewById(R.id.list_empty_view);
        emptyView.setVisibility(GONE);
        emptyView.setOnClickListener(this::onEmptyClick);

        networkErrorView = findViewById(R.id.network_error);

        createRefreshHelper((ViewGroup) findViewById(R.id.view_content));

        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(AppContext.getResString(R.string.ns));
        titleBar.hideRbtn();

        FlingSpeedRecycleView recyclerView = (FlingSpeedRecycleView) findViewById(R.id.recyclerView);
        recyclerView.setFlingSpeedY(0.7);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single vertical column.
        recyclerView.setLayoutManager(new SafeGridLayoutManager(getContext(), 1));

        recyclerView.addOnScrollListener(scrollManager);
        adapter = new FavoriteListAdapter(getContext());
        // Lets a confirmed unfavorite go through removeFavorite, keeping liveList and the rows in
        // step.
        adapter.owner = this;
        recyclerView.setAdapter(adapter);

        InkePullToRefresh pullRefresh = (InkePullToRefresh) findViewById(R.id.pullRefresh);
        pullRefresh.setPtrHandler(new PtrRefreshHandler(getContext(), pullRefresh) {
            @Override
            public void onPullRefresh(PtrFrameLayout frame) {
                // While a request is in flight the pull is not acted on and the spinner stops at
                // once; otherwise the list restarts from page 1.
                if (loading) {
                    pullRefresh.finishRefresh();
                } else {
                    reloadFirstPage();
                    // finish the refresh animation shortly after starting the reload
                    Subscription subscribe = rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(pullRefresh::finishRefresh, 500L, TimeUnit.MILLISECONDS);
                    // Tracked so onViewDestroy cancels the pending finish if the view goes away
                    // within the 500 ms.
                    subscriptions.add(subscribe);
                }
            }
        });

    }

    /**
     * 空布局点击后，重新加载数据列表
     */
    private void onEmptyClick(View v) {
        reloadFirstPage();
    }

    public final void updateNetworkState() {
        // Any other network mode leaves the error view as it was.
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            networkErrorView.setVisibility(VISIBLE);
        } else if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            networkErrorView.setVisibility(GONE);
        }
    }

    public final void reloadFirstPage() {
        // hasMore is reset first, or requestFavorites would refuse to run after the last page had
        // been reached. If a request is still loading, the call returns early, but page and
        // hasMore are already reset.
        page = 1;
        hasMore = true;
        requestFavorites(1, 20);
    }

    public final void requestFavorites(final int page, final int pageSize) {

        // Requests stop once a short page has set hasMore to false, and a second call while one is
        // loading does nothing.
        if (!hasMore) {
            return;
        }

        if (loading) {
            return;
        }

        loading = true;
        // The full loading view shows only while the list is empty; later pages load behind the
        // existing rows.
        if (adapter.getDataCount() <= 0) {
            refreshHelper.showLoading();
        }

        HttpCallback<ApiResult<FavoriteMyList>> callback = new HttpCallback<ApiResult<FavoriteMyList>>() {
            @Override
            public void onSuccess(ApiResult<FavoriteMyList> result) {
                IKLog.d("FavoriteMyList.onSuccess():" + result);
                loading = false;
                getLoadingView(MyFavoriteListView.this).hideContainer();
                // A null result or null data keeps the list as it was and steps the page back.
                if (result != null && result.getData() != null) {
                    FavoriteMyList data = result.getData();
                    if (data.isSuccess()) {
                        // page here is the requested page captured by the callback, not the field;
                        // page 1 clears liveList first so a reload replaces the rows, while later
                        // pages append.
                        setLiveList(data.live, page <= 1);
                    } else {
                        // On a server-side error the list is kept, the page steps back and the message is shown.
                        rollbackPage(page);
                        ToastUtils.showText(data.error_msg);
                    }
                } else {
                    rollbackPage(page);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("FavoriteMyList.onFail():" + msg);
                loading = false;
                getStateView(MyFavoriteListView.this).hideContainer();
                // A failed first page empties the list and brings up the empty view. A failed
                // later page keeps the rows, but the empty list is shorter than 20, so hasMore
                // turns false and paging stops.
                setLiveList(Collections.emptyList(), page <= 1);
            }
        };

        Subscription subscribe = FavoriteModelImpl.getMyFavoriteList(UserSessionManager.getInstance().getUid(), page, pageSize, callback)
                .subscribe(new DefaultSubscriber<>("FavoriteMyList error."));

        // Added to subscriptions so onViewDestroy can cancel the request.
        subscriptions.add(subscribe);
    }

    private void rollbackPage(int failedPage) {
        // Steps back only while the field still points at the failed page: if page 3 fails while
        // page is 3, page becomes 2, so the next load-more asks for 3 again. Page 1 is never
        // stepped back.
        if (failedPage > 1 && page == failedPage) {
            page = failedPage - 1;
        }
    }

    private void removeFavorite(String liveId) {
        // Walks backwards so remove(i) cannot shift entries not yet checked; every entry with a
        // matching id is removed.
        for (int i = liveList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(liveList.get(i).id, liveId)) {
                liveList.remove(i);
            }
        }
        adapter.setItems(toAdapterItems(liveList));
        // Refreshes at once, unlike setLiveList, so the row goes away even mid-scroll.
        refreshContent();
    }

    private static LoadingView getStateView(MyFavoriteListView view) {
        return view.refreshHelper;
    }

    private static LoadingView getLoadingView(MyFavoriteListView view) {
        return view.refreshHelper;
    }

    /**
     * Wraps each room as view type 1, the only type createContentViewHolder builds a holder for;
     * null or empty input gives a new empty list.
     */
    public static List<ListItem> toAdapterItems(List<LiveModel> list) {
        List<ListItem> items = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return items;
        } else {
            for (LiveModel liveModel : list) {
                items.add(new ListItem(1, liveModel));
            }
            return items;
        }
    }

    public final void hideEmptyView() {
        findViewById(R.id.list_empty_view).setVisibility(GONE);
    }

    public final void showEmptyView() {
        findViewById(R.id.list_empty_view).setVisibility(VISIBLE);
    }

    public final void setLiveList(List<LiveModel> list, boolean clear) {
        // A full page of 20 means more may follow: 20 rooms keep hasMore true, while 13 rooms or a
        // null list set it false.
        hasMore = list != null && list.size() >= 20;

        if (clear) {
            liveList.clear();
        }

        if (list != null) {
            liveList.addAll(list);
        }

        // The adapter items are rebuilt from the whole of liveList, not just the new page.
        adapter.setItems(toAdapterItems(liveList));
        // While the list is moving, refreshContent is left to onScrollStateChanged once scrolling
        // stops at an edge.
        if (scrollManager.isIdle()) {
            refreshContent();
        }
    }

    public final void refreshContent() {
        IKLog.d("Bubble.dealIdleState()");

        adapter.notifyDataSetChanged();

        // The end footer shows only when the last page is in and rows exist; with no rows the
        // empty view shows instead.
        if (!hasMore && adapter.getDataCount() > 0) {
            showFooter();
        } else {
            hideFooter();
        }

        if (adapter.getDataCount() <= 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    /**
     * Builds a FavoriteViewHolder for each room row and runs the confirm-then-unfavorite flow for
     * long presses.
     */
    public static class FavoriteListAdapter extends HomeHeadAndFootBaseAdapter {
        public FavoriteListAdapter(Context context) {
            // The context must be an Activity, or this cast throws ClassCastException.
            super((Activity) context);
        }

        /**
         * Set in MyFavoriteListView.initView; while null, a removal falls back to the adapter's
         * own removeItem.
         */
        private MyFavoriteListView owner;

        public OnFavoriteLongClickListener longClickListener = (int uid, String liveId, int position) -> {
            // When the room's creator id equals the signed-in uid, a notice is shown and no dialog
            // opens.
            if (uid == UserSessionManager.getInstance().getUid()) {
                ToastUtils.showRes(R.string.f9);
                return;
            }
            DialogHelper.createTwoButtonDialog(getHostContext(),
                    getHostContext().getString(R.string.f3),
                    ContextCompat.getColor(getHostContext(), R.color.d4),
                    new InkeDialogTwoButton.TwoButtonListener() {
                        @Override
                        public void onCancel(InkeDialogTwoButton inkeDialog) {
                            inkeDialog.dismiss();
                        }

                        @Override
                        public void onConfirm(InkeDialogTwoButton inkeDialog) {
                            inkeDialog.dismiss();

                            // No HttpCallback is passed, so the outcome is read in the first
                            // lambda; errors are only logged.
                            FavoriteModelImpl.setFavoriteState(UserSessionManager.getInstance().getUid(),
                                    liveId, 0, null).subscribe(
                                    (result) -> onFavoriteSetResult(position, result),
                                    (error) -> IKLog.d("FavoriteSetState error.", error.toString())
                            );
                        }

                        private void onFavoriteSetResult(int position, ApiResult result) {
                            if (result.success) {
                                // The row is removed by its live id from the loaded list, which
                                // then rebinds every row.
                                if (owner != null) {
                                    owner.removeFavorite(liveId);
                                } else {
                                    // Without an owner the row is dropped by the position captured
                                    // when it was bound.
                                    removeItem(position);
                                }
                                ToastUtils.showRes(R.string.f4);
                            } else {
                                ToastUtils.showText(result.getErrorMsg());
                            }
                        }
                    });
        };

        @Override
        public BaseRecycleViewHolder createContentViewHolder(ViewGroup parent, int type) {
            BaseRecycleViewHolder holder = null;
            // Only type 1 gets a holder; any other type returns null.
            switch (type) {
                case 1:
                    holder = FavoriteViewHolder.create(inflater, parent);
                    if (holder instanceof FavoriteViewHolder) {
                        ((FavoriteViewHolder) holder).setLongClickListener(longClickListener);
                    }
                    break;
            }
            return holder;
        }
    }

    /**
     * Shows one favorited room: host avatar, cover, name, show id and online count, with a tap to
     * enter the room and a long press to unfavorite.
     */
    public static class FavoriteViewHolder extends BaseRecycleViewHolder {
        public SimpleDraweeView avatarView;
        public SimpleDraweeView liveCoverView;
        public TextView nameView;
        public TextView idView;
        public TextView valueView;

        /**
         * Set by the adapter right after the holder is created; bindData's long-press handler
         * reads it.
         */
        public OnFavoriteLongClickListener longClickListener;

        public void setLongClickListener(OnFavoriteLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.favorite_avatar);
            liveCoverView = (SimpleDraweeView) itemView.findViewById(R.id.favorite_live);
            nameView = (TextView) itemView.findViewById(R.id.favorite_name);
            idView = (TextView) itemView.findViewById(R.id.favorite_id);
            valueView = (TextView) itemView.findViewById(R.id.favorite_value);
        }

        public static BaseRecycleViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.nr, parent, false);
            return new FavoriteViewHolder(view);
        }

        @Override
        public boolean isItemClickEnabled() {
            return super.isItemClickEnabled();
        }

        /**
         * Turns the creator's portrait into a loadable URL through ImageUrlUtils; bindData calls
         * it only for a non-empty portrait.
         */
        public final String resolveAvatarUrl(String portrait) {
            return ImageUrlUtils.buildImageUrl(portrait);
        }

        private void onItemClick(LiveModel live, View view) {
            // Opens the room by its live id, passing the favorite entry config from
            // FromEntityConfig.
            DMGT.gotoRoomById(getHolderContext(), live.id, FromEntityConfig.Companion.getFavorite());
        }

        @Override
        public void bindData(Object t, final int position) {
            // Items that are not a LiveModel leave the row's views and listeners as they were.
            if (!(t instanceof LiveModel)) {
                return;
            }

            final LiveModel liveModel = (LiveModel) t;

            // Default avatar URL, used when the creator or the portrait is missing.
            String avatarUrl = "res://com.quavatro.cyvozo/2131231253";
            if (liveModel.creator != null && !TextUtils.isEmpty(liveModel.creator.portrait)) {
                avatarUrl = resolveAvatarUrl(liveModel.creator.portrait);
            }

            FrescoLoader.loadWithDefaultPlaceholder(avatarView,
                    avatarUrl, ImageRequest.CacheChoice.SMALL, R.drawable.a18);

            // The cover is a fixed drawable; the last argument is true only when online_users is
            // above zero.
            FrescoLoader.loadResourceId(liveCoverView, R.drawable.uj, (liveModel.online_users > 0));

            nameView.setText(liveModel.name);
            // Both texts use the default locale; the online count keeps a trailing space.
            idView.setText(String.format(Locale.getDefault(), "ID:%s", liveModel.show_id));
            valueView.setText(String.format(Locale.getDefault(), "%d ", liveModel.online_users));
            // Listeners are set again on every bind so they capture this row's room and position.
            itemView.setOnClickListener((v) -> onItemClick(liveModel, v));

            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Rooms without a creator ignore the long press, and true is returned either
                    // way, which consumes the press so no tap follows it.
                    if (longClickListener != null && liveModel.creator != null) {
                        longClickListener.onFavoriteLongClick(liveModel.creator.id, liveModel.id, position);
                    }
                    return true;
                }
            });
        }
    }

    public interface OnFavoriteLongClickListener {
        /**
         * hostId is the room creator's id, which the adapter compares with the signed-in uid.
         */
        void onFavoriteLongClick(int hostId, String liveId, int position);
    }
}
