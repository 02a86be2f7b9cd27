/*
 * Tab page that lists the bubble game ranking for one catalog in pages of up to 200 rows, with a
 * footer, a loading spinner and a tap-to-retry empty view. onShow requests from offset 0 and
 * loadMore from the current row count. The presenter answers through setRank, which merges rows
 * into rankList, rebuilds the adapter's items from it and updates the footer and empty view. Near
 * the end of the list, scrollManager decides whether loadMore runs, guarded by loadingMore and
 * hasMore. initContentView must run before any of this, since it creates the adapter and the
 * refresh helper.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView;
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleRank;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeHeadAndFootBaseAdapter;
import com.pelvonia.amino.star.notes.RecyclerViewScrollManager;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.tabsdk.BaseTabView;

import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.load.more.ListItem;
import app.game.bubble.presenter.GameBubbleView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RankListView extends BaseTabView implements View.OnClickListener {
    public RankListAdapter adapter;
    public View footer;
    /**
     * Ranking category, passed unchanged to every loadRankList call.
     */
    public int catalog;
    /**
     * All rows received since the last refresh; its size is the offset of the next request.
     */
    public List<GameBubbleRank.Rank> rankList = new ArrayList<>();
    public boolean loadingMore = false;
    public boolean hasMore = true;
    public GameBubbleView presenter;

    public RankListView(Context context) {
        super(context);
    }

    public RankListView(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * The footer is inflated once and reused, so hideFooter passes the same instance that
     * showFooter added. Its text depends on the row count: e9 once 200 or more rows are loaded, e8
     * below that.
     */
    private View getFooter() {
        if (null == footer) {
            footer = LayoutInflater.from(getContext()).inflate(R.layout.nw, this, false);
        }

        TextView tv = footer.findViewById(R.id.bubble_footer);
        if (rankList.size() >= 200) {
            tv.setText(R.string.e9);
        }else {
            tv.setText(R.string.e8);
        }
        return footer;
    }

    public RecyclerViewScrollManager scrollManager = new RecyclerViewScrollManager() {

        @Override
        public boolean canRefreshPartData() {
            return false;
        }

        // For example, with 200 rows loaded a request fires once the last visible position reaches
        // 196, provided no load is pending and hasMore is true. Position 0 alone never triggers a
        // request.
        @Override
        public boolean canLoadMore() {
            if (loadingMore) {
                return false;
            }

            if (adapter.getDataCount() <= 0) {
                return false;
            }

            // start loading when within the last 4 items
            if (lastVisiblePosition > 0 && lastVisiblePosition >= adapter.getDataCount() - 4) {
                return hasMore;
            }

            return false;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (isIdleState()) {
                if (adapter.getDataCount() <= 0) {
                    return;
                }

                if (!recyclerView.canScrollVertically(-1)) {

                }
            }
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

        }
    };

    private void onEmptyViewClick(View view) {
        loadMore();
    }

    /**
     * Wraps each rank, null entries included, as a type 1 row, the only type RankListAdapter
     * builds a holder for. Null or empty input gives an empty list.
     */
    public static List<ListItem> toItems(List<GameBubbleRank.Rank> ranks) {
        List<ListItem> items = new ArrayList<>();
        if (null == ranks || ranks.isEmpty()) {
            return items;
        }

        // type 1: rank row
        for (GameBubbleRank.Rank rank : ranks) {
            items.add(new ListItem(1, rank));
        }


        return items;
    }

    /**
     * The refresh helper's spinner is shown only while no rows are loaded, so existing rows are
     * not covered. The offset is the current row count, so after one page of 200 the request is
     * (catalog, 200, 200).
     */
    public final void loadMore() {
        IKLog.d("Bubble.loadMore()");
        loadingMore = true;
        if (rankList.isEmpty()) {
            refreshHelper.showLoading();
            hideEmptyView();
        }

        if (null != presenter) {
            presenter.loadRankList(catalog,rankList.size(),200);
        }
    }

    /**
     * Works like loadMore but always requests from offset 0, even when rows are already loaded.
     */
    public void onShow() {
        IKLog.d("Bubble.onShow()");
        loadingMore = true;
        if (rankList.isEmpty()) {
            refreshHelper.showLoading();
            hideEmptyView();
        }

        if (null != presenter) {
            presenter.loadRankList(catalog, 0, 200);
        }
    }

    /**
     * Removing first keeps the footer from being added twice when setRank runs repeatedly.
     */
    public final void showFooter() {
        hideFooter();
        adapter.addFooterView(getFooter());
    }

    public final void hideFooter() {
        adapter.removeFooterView(getFooter());
    }

    public final void showEmptyView() {
        findViewById(R.id.list_empty_view).setVisibility(VISIBLE);
        findViewById(R.id.list_empty_view).setOnClickListener(this);
    }

    public final void hideEmptyView() {
        findViewById(R.id.list_empty_view).setVisibility(GONE);
        findViewById(R.id.list_empty_view).setOnClickListener(null);
    }

    /**
     * Shows the empty view only when the adapter has no data rows after the refresh, which also
     * re-arms the empty view's click handler.
     */
    public final void refreshIdleState() {
        IKLog.d("Bubble.dealIdleState()");
        adapter.notifyDataSetChanged();
        refreshHelper.hide();
        if (adapter.getDataCount() <= 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    /**
     * Receives each page from the presenter; with isRefresh earlier rows are cleared first,
     * otherwise the page is appended.
     */
    public void setRank(List<GameBubbleRank.Rank> ranks, boolean isRefresh) {
        IKLog.d("Bubble.setRank():refresh = "+isRefresh);

        loadingMore = false;
        // hasMore is false from here to the end of this call, so the footer below is shown
        // whenever the adapter has rows.
        hasMore = false;

        if (isRefresh) {
            rankList.clear();
        }

        rankList.addAll(ranks);

        // The whole list is converted again on each page, rather than only the new rows being
        // added.
        adapter.setData(toItems(rankList));
        if (!hasMore && adapter.getDataCount() > 0) {
            showFooter();
        }else {
            hideFooter();
        }

        // The adapter is notified and the spinner hidden only when the scroll manager reports an
        // idle state.
        if (scrollManager.isIdleState()) {
            refreshIdleState();
        }

    }

    public void setCatalog(int catalog) {
        this.catalog = catalog;
    }

    public void setPresent(GameBubbleView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setViewParam(ViewParam vp) {
        super.setViewParam(vp);
    }

    @Override
    public void initContentView() {
        super.initContentView();
        this.setContentView(R.layout.nv);

        this.createRefreshHelper((ViewGroup) findViewById(R.id.view_content));

        FlingSpeedRecycleView recyclerView = (FlingSpeedRecycleView) findViewById(R.id.recyclerView);
        recyclerView.setFlingSpeedY(0.7);
        recyclerView.setHasFixedSize(true);
        // A grid with one span, so rows are laid out as a single column.
        GridLayoutManager layoutManager = new SafeGridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollManager);

        // Tapping the empty view calls loadMore unconditionally until showEmptyView replaces this
        // listener with onClick, which loads only while the adapter is empty.
        findViewById(R.id.list_empty_view).setOnClickListener(v -> onEmptyViewClick(v));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_empty_view:
                if (adapter.getDataCount() <= 0) {
                    loadMore();
                }
                break;
        }
    }

    public static class RankListAdapter extends HomeHeadAndFootBaseAdapter {

        /**
         * The cast requires the context to be an Activity; any other context throws
         * ClassCastException.
         */
        public RankListAdapter(Context context) {
            super((Activity) context);
        }

        @Override
        public BaseRecycleViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
            // Only view type 1 gets a holder; any other type returns null.
            switch (viewType) {
                case 1: {
                    return RankViewHolder.create(inflater, parent);
                }
            }

            return null;
        }
    }

    public static class RankViewHolder extends BaseRecycleViewHolder {
        public TextView name;
        public SimpleDraweeView avatar;
        public TextView value;

        public RankViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.rank_avatar);
            name = itemView.findViewById(R.id.rank_name);
            value = itemView.findViewById(R.id.rank_value);
            ImageView imageView = itemView.findViewById(R.id.rank_unit);
        }

        public static BaseRecycleViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.nx, parent, false);
            return new RankViewHolder(view);
        }

        @Override
        public void bindData(Object object, int position) {
            // Objects other than a Rank leave the row as it is.
            if (!(object instanceof GameBubbleRank.Rank)) {
                return;
            }
            GameBubbleRank.Rank newRank = (GameBubbleRank.Rank) object;

            value.setText(formatReward(newRank.reward));
            // Without a user, the avatar and name keep whatever the recycled view showed before.
            if (null != newRank.user) {
                String avatarUrl;
                if (TextUtils.isEmpty(newRank.user.portrait)) {
                    // An empty portrait falls back to a packaged image resource URI instead of a
                    // network thumbnail.
                    avatarUrl = "res://com.quavatro.cyvozo/2131231253";
                } else {
                    avatarUrl = toAvatarUrl(newRank.user.portrait);
                }

                FrescoLoader.loadWithoutResize(avatar, avatarUrl, ImageRequest.CacheChoice.SMALL);
                name.setText(newRank.user.nick);
            }
        }

        public final String toAvatarUrl(String portrait) {
            String url = ImageUrlUtils.buildThumbUrl(portrait);
            return url;
        }

        /**
         * Turns a digit-only count into display text, dividing by 10000 and appending W above one
         * million. For example, "1234567" gives 123.4567, cut down to "123.4W", while "1000000"
         * stays "1000000" and "abc" or "" gives "-".
         */
        public final String formatReward(String reword) {
            String value = "-";
            if (!TextUtils.isEmpty(reword) && TextUtils.isDigitsOnly(reword)) {
                int i;
                try {
                    i = Integer.parseInt(reword);
                } catch (NumberFormatException e) {
                    // digit-only input that does not fit an int is above the cap
                    i = Integer.MAX_VALUE;
                }
                // Values from 99999000 upward, including digit strings too long for an int, are
                // capped to one fixed label.
                if (i >= 99999000) {
                    value = "9999.9W+";
                } else if (i > 1000000) {
                    DecimalFormat decimalFormat = new DecimalFormat("#.0");
                    decimalFormat.setRoundingMode(RoundingMode.DOWN);
                    // Float division comes before formatting, and RoundingMode.DOWN truncates
                    // rather than rounds, so 1299999 gives "129.9W", not "130.0W".
                    float rewri = (float) i / 10000f;
                    value = String.format(Locale.getDefault(), "%sW", decimalFormat.format(rewri));

                } else {
                    value = String.valueOf(i);
                }
            }
            return value;
        }
    }
}
