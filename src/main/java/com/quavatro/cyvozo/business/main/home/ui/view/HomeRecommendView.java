/*
 * Shows a tag's live rooms in a two-column grid fed by HomeHeadRecommendPresenter, which answers
 * requestRecommend calls through showLiveList with a refresh flag. A page-one result rebuilds
 * itemList and then re-appends cachedList, the rows gathered by earlier load-more pages, while
 * later pages append to both lists. Requests start when the view resumes. While the first rows are
 * on screen and the list is still, another request follows ten seconds after each refresh result,
 * and scrolling past the data rows loads the next page. itemList is handed to the adapter, and
 * each change to it ends with notifyDataSetChanged.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecLogModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeRecommendViewAdapter;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeRecommendViewItemHolder;
import com.pelvonia.amino.star.notes.RecyclerViewScrollManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHomeRecommendShow;
import com.quavatro.cyvozo.tracker.Trackers;

import app.load.more.ListItem;
import modules.base.common.kit.app.utils.ListUtils;
import app.home.recommend.model.LayoutConfig;
import app.home.recommend.model.PlaceholderInfo;
import app.home.recommend.model.PlaceholderModel;
import app.home.presenter.HomeHeadRecommendPresenter;
import json.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 直播列表View
 */
public class HomeRecommendView extends CyvoZoBaseView implements app.home.recommend.view.HomeRecommendView {

    public RecyclerView recyclerView = null;
    public HomeRecommendViewAdapter adapter = null;
    public SafeGridLayoutManager layoutManager;
    public HomeHeadRecommendPresenter presenter;

    public HomeContentLoadMoreView loadMoreView;
    public View loadingView;

    /**
     * Rows shown by the grid; rebuilt from scratch on each page-one result.
     */
    public ArrayList<ListItem> itemList = new ArrayList<>();
    /**
     * Rows from load-more pages only; appended behind fresh page-one rows on each refresh and
     * cleared by a PlaceholderInfo event.
     */
    public ArrayList<ListItem> cachedList = new ArrayList<>();

    public int tagIndex = 0;
    public String tagTitle = "";

    /**
     * Set by markRefreshed and cleared once the refresh result is applied; while set, canLoadMore
     * refuses paging, and a result with no presenter cache pads the grid instead of appending
     * cachedList.
     */
    public boolean pendingRefresh = false;
    public boolean loadingMore = false;
    public boolean scrolling = false;
    /**
     * Next page for requestData; loadMore increments it first, and markRefreshed resets it to 1.
     */
    public int page = 1;
    /**
     * Only updated by load-more results, from presenter.hasCache.
     */
    public boolean hasMore = false;

    public HomeRecommendView(Context context) {
        super(context);
    }

    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();

        // The layout is set first because initViews looks its views up in it; createPresenter runs
        // last so a later markRefreshed finds a presenter.
        this.setContentView(R.layout.ob);

        ViewParam viewParam = getViewParam();
        if (viewParam != null) {
            tagIndex = viewParam.index;
            tagTitle = viewParam.title;
        }

        initViews();
        createPresenter();
    }

    @Override
    public void onResumed() {
        super.onResumed();
        markRefreshed();
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();

        // Before onViewHidden has created the presenter, nothing is requested.
        if (presenter == null) {
            return;
        }

        pendingRefresh = true;
        page = 1;
        requestPage(1);
        // Static flag shared by all item holders; onPaused turns it off again.
        HomeRecommendViewItemHolder.animEnabled = true;
    }

    @Override
    public void showTagList(ArrayList<HomeRecommendTagModel> arrayList) {
    }

    @Override
    public void showLiveList(ArrayList<LiveModel> arrayList, boolean refresh) {
        if (refresh) {
            handleRefreshData(arrayList);
        } else {
            handleLoadMoreData(arrayList);
            // hasMore is only taken after load-more pages; a refresh leaves the previous value for
            // updateLoadMoreState.
            hasMore = presenter.hasCache();
        }
        updateLoadMoreState();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void onPaused() {
        super.onPaused();
        cancelAutoRefresh();
        resetHolderState();
    }

    public void scheduleAutoRefresh() {
        cancelAutoRefresh();
        // Any earlier timer is cancelled first, so only one subscription lives. The first tick
        // calls requestPage, which cancels this subscription again, so it acts once: each refresh
        // result schedules the next request ten seconds later, provided the top rows are visible.
        subscription = Observable.interval(10L, TimeUnit.SECONDS)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        requestPage(1);
                    }
                });
    }

    public void cancelAutoRefresh() {
        cancelDelayedRefresh();
    }

    public void resetHolderState() {
        HomeRecommendViewItemHolder.animEnabled = false;
        // Rebinds every row so items are drawn again with animations off.
        adapter.notifyDataSetChanged();
    }

    public final void handleRefreshData(ArrayList<LiveModel> models) {
        loadingView.setVisibility(View.GONE);

        EventBus.getDefault().post(new LayoutConfig(0, true));
        loadMoreView.hideAll();

        if (adapter == null) {
            return;
        }

        itemList.clear();

        // An empty page one still shows two placeholder cells, one row of the two-column grid.
        if (ListUtils.isEmpty(models)) {
            addEmptyPlaceholders();
        } else {
            ArrayList<ListItem> items = toItemList(models);
            if (!ListUtils.isEmpty(items)) {
                itemList.addAll(items);
            }
        }

        if (pendingRefresh) {
            //无缓存，加占位方块，否则补尾部缓存
            if (!presenter.hasCache()) {
                addPlaceholder();
            } else if (!ListUtils.isEmpty(models)) {
                itemList.addAll(cachedList);
            }
        } else if (!ListUtils.isEmpty(models)) {
            itemList.addAll(cachedList);
        }

        adapter.notifyDataSetChanged();

        // Cleared only after the result is applied, which lets canLoadMore allow paging again.
        pendingRefresh = false;

        EventBus.getDefault().post(new PlaceholderModel());

        // Re-arms the ten-second refresh only when the list is idle near the top.
        if (isFirstItemsVisible()) {
            scheduleAutoRefresh();
        }

        // Only the raw page-one models are tracked, not the cached rows.
        trackShow(models);
    }

    public final void handleLoadMoreData(ArrayList<LiveModel> models) {
        // Cleared first so the scroll listener may ask for another page.
        loadingMore = false;
        if (ListUtils.isEmpty(models)) {
            // An empty page adds no rows; only odd-count padding is applied.
            addPlaceholder();
        } else {
            ArrayList<ListItem> items = toItemList(models);
            if (!ListUtils.isEmpty(items)) {
                // New rows also go to cachedList so they survive the next page-one refresh.
                cachedList.addAll(items);
                itemList.addAll(items);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final void loadMore() {
        loadingMore = true;
        // requestData reads page, so the increment must come first; e.g. page 1 becomes 2 and page
        // 2 is requested.
        page++;
        requestData();
    }

    public final boolean isFirstItemsVisible() {
        if (scrolling) {
            return false;
        }

        if (layoutManager == null) {
            return false;
        }

        // Near the top means the first visible adapter position is 5 or less; with no rows
        // GridLayoutManager returns NO_POSITION (-1), which also counts.
        int pos = layoutManager.findFirstVisibleItemPosition();
        return pos <= 5;
    }

    // pads an odd-sized list so the two-column grid ends evenly
    public final void addPlaceholder() {
        if (ListUtils.isEmpty(itemList)) {
            return;
        }

        // Lists of one or two rows are left as they are; e.g. 7 rows get a null-model eighth cell,
        // while 8 rows stay 8.
        if (itemList.size() < 3) {
            return;
        }

        if (itemList.size() % 2 == 1) {
            itemList.add(new ListItem(null));
        }
    }

    public final void addEmptyPlaceholders() {
        // Two cells fill both columns of one row.
        itemList.add(new ListItem(new LiveModel(true)));
        itemList.add(new ListItem(new LiveModel(true)));
    }

    public final void createPresenter() {
        presenter = new HomeHeadRecommendPresenter(this);
    }

    public final void initViews() {
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        layoutManager = new SafeGridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter's content view type is used directly as the span size, so any value
                // it returns must lie between 1 and the span count of 2; without an adapter each
                // cell takes one span.
                return getSpanSize4(position);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeRecommendViewAdapter(getContext());
        adapter.setData(itemList);
        recyclerView.setAdapter(adapter);

        loadMoreView = new HomeContentLoadMoreView(getContext());
        // Footers follow the data rows: the load-more indicator first, then a blank spacer whose
        // height is the np dimension.
        adapter.addFooterView(loadMoreView);

        View v = new View(getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.np)));
        adapter.addFooterView(v);

        recyclerView.addOnScrollListener(mRecyclerViewScrollManager);
    }

    public final int getSpanSize4(int pos) {
        if (adapter == null) {
            return 1;
        }
        return adapter.getContentViewType(pos);
    }


    public final void requestData() {
        if (presenter == null) {
            return;
        }

        // Passes 30, the current tag index, 0 and the page field.
        presenter.requestRecommend(30, tagIndex, 0, page);
    }

    public final void requestPage(int n) {
        if (presenter == null) {
            return;
        }

        // Any page request stops the pending timer; the next refresh result re-arms it.
        cancelAutoRefresh();

        presenter.requestRecommend(30, tagIndex, 0, n);
    }

    public Subscription subscription;

    public final void cancelDelayedRefresh() {
        // Only a live subscription is released and the field nulled, so repeated calls do nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public final void updateLoadMoreState() {
        // The loading footer shows only when the presenter still has cache and either nothing was
        // paged yet or the last page set hasMore; e.g. cached rows present with hasMore false
        // always give the no-more-data footer.
        if (ListUtils.isEmpty(cachedList) || hasMore) {
            if (presenter.hasCache()) {
                loadMoreView.showLoading();
            } else {
                loadMoreView.showNoMoreData();
            }
        } else {
            loadMoreView.showNoMoreData();
        }

    }

    public final ArrayList<ListItem> toItemList(List<LiveModel> models) {
        if (ListUtils.isEmpty(models)) {
            return null;
        }

        ArrayList<ListItem> items = new ArrayList<>();

        for (LiveModel model : models) {
            items.add(new ListItem(model));
        }

        return items;
    }

    public RecyclerViewScrollManager mRecyclerViewScrollManager = new RecyclerViewScrollManager() {

        @Override
        public boolean canLoadMore() {
            // Each guard blocks paging while a page or refresh is in flight, when there are no
            // rows, or when the finish footer is showing.
            if (loadingMore) {
                return false;
            }
            if (pendingRefresh) {
                return false;
            }
            if (adapter.getDataCount() <= 0) {
                return false;
            }

            if (loadMoreView.isFinishShowing()) {
                return false;
            }

            IKLog.i("HomeRecommendView-mRecyclerViewScrollManager.lastVisiablePosition  " + mRecyclerViewScrollManager.lastVisiblePosition + "   " + (adapter.getDataCount() - 2));

            // A last visible position at or past the data count means a row beyond the data rows
            // is on screen; e.g. with 30 rows, position 30 triggers paging if the presenter still
            // has cache.
            if (mRecyclerViewScrollManager.lastVisiblePosition > 0 && mRecyclerViewScrollManager.lastVisiblePosition >= adapter.getDataCount()) {
                return presenter.hasCache();
            }

            return false;
        }

        @Override
        public boolean canRefreshPartData() {
            return false;
        }

        @Override
        public void loadMoreData() {
            loadMore();
        }

        @Override
        public void refreshPartData() {
        }

        @Override
        public void startScroll() {
            scrolling = true;
            // Any pending timed refresh is dropped as soon as scrolling starts.
            cancelAutoRefresh();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Once the list comes to rest near the top, the timed refresh is armed again.
            scrolling = (newState != RecyclerView.SCROLL_STATE_IDLE);
            if (isFirstItemsVisible()) {
                scheduleAutoRefresh();
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Guards against a double registration when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the timer so no request fires while detached.
        cancelAutoRefresh();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        super.onViewDestroy();
    }

    public void onEventMainThread(PlaceholderInfo placeholderInfo) {
        // A PlaceholderInfo event drops the cached load-more rows and calls presenter.onDestroy;
        // greenrobot EventBus delivers onEventMainThread handlers on the main thread.
        cachedList.clear();
        presenter.onDestroy();
    }

    public final void trackShow(ArrayList<LiveModel> models) {
        if (ListUtils.isEmpty(models)) {
            return;
        }

        // Only the first six models are reported; the slice is copied into a new list, leaving the
        // caller's list as it was.
        if (models.size() > 6) {
            models = new ArrayList<>(models.subList(0, 6));
        }

        int showcount = models.size();

        TrackHomeRecommendShow trackHomeRecommendShow = new TrackHomeRecommendShow();
        List<TrackHomeRecommendShow.Info> infos = new ArrayList<TrackHomeRecommendShow.Info>();

        List<HomeRecLogModel> recLogModels = new ArrayList();

        for (int i = 0; i < showcount; ++i) {
            LiveModel liveModel = models.get(i);
            // A null model, or one without a creator, is skipped but still counts for position, so
            // [a, null, c] reports positions 1 and 3.
            if (liveModel != null && liveModel.creator != null) {
                TrackHomeRecommendShow.Info info = new TrackHomeRecommendShow.Info();
                info.live_id = liveModel.id;
                info.live_uid = liveModel.creator.id + "";
                info.pos = (i + 1) + "";
                info.start = liveModel.start;
                info.end = liveModel.end;
                info.stime = liveModel.stime;
                info.etime = liveModel.etime;
                info.room_title = liveModel.room_title;
                info.tagid = String.valueOf(tagIndex);
                info.tag_name = tagTitle;
                infos.add(info);

                HomeRecLogModel recLogModel = new HomeRecLogModel();
                recLogModel.id = liveModel.show_id + "";
                // Falls back to name when desc is empty.
                recLogModel.desc = TextUtils.isEmpty(liveModel.desc) ? liveModel.name : liveModel.desc;
                recLogModel.position = (i + 1) + "";
                recLogModel.num = liveModel.online_users + "";
                recLogModel.tagName = tagTitle;
                recLogModel.label = liveModel.room_title;
                recLogModels.add(recLogModel);
            } else {
                IKLog.d("HomeHeadRecommendView uploadShowTrack null == model  || null == model.creator");
            }
        }

        trackHomeRecommendShow.infos = infos;
        Trackers.getInstance().sendTrackData(trackHomeRecommendShow);
        // The HomeRecLogModel list is only written to the debug log, not sent with the track data.
        IKLog.d(JsonUtils.toJson(recLogModels));

    }

}
