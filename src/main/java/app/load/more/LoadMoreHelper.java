/*
 * Drives paged loading for a RecyclerView. addScrollListener installs a LoadMoreScrollListener
 * subclass: onLoadMore appends a footer ListItem with a loading or no-network text, and showFooter
 * asks the OnLoadMoreListener for the current page. The caller then calls finishLoading or
 * finishLoadingAndNext, which after 100 ms clear the loading flag and drop the footer, the latter
 * also advancing the page. The loading flag, the footer index and the saved grid span lookup are
 * shared between the listener and these calls; in a grid, the footer's span lookup is set on load
 * and the saved one restored on removal.
 */
package app.load.more;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.load.callback.LoadMoreCondition;
import app.core.common.base.ui.list.listener.OnLoadMoreListener;

import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.other.LoadMoreScrollListener;

import java.util.List;

public class LoadMoreHelper {
    private Context context;
    /**
     * Footer position recorded in showFooter; removeItem skips removal when it is 0 or not below
     * the list size.
     */
    private int removeIndex;
    /**
     * Page handed to onLoadMore; reset to startPage whenever the listener is installed and raised
     * only by finishLoadingAndNext.
     */
    private int currentPage;
    private boolean hasMore = true;
    /**
     * Reported to the parent listener through isLoading; set in onLoadMore and cleared by the
     * posted runnables.
     */
    private volatile boolean loading;
    private RecyclerView recyclerView;
    private OnLoadMoreListener clickListener;
    private List<ListItem> items;
    private InkeBaseRecyclerAdapter adapter;
    /**
     * Lookup that was in place before the footer lookup was installed; removeItem puts it back.
     */
    private GridLayoutManager.SpanSizeLookup spanLookup;
    private int startPage = 1;
    /**
     * When set, decides whether loading may start instead of the parent listener's default.
     */
    private LoadMoreCondition loadCallback;

    private LoadMoreHelper(Context context, RecyclerView recyclerView, OnLoadMoreListener clickListener, List<ListItem> items, InkeBaseRecyclerAdapter adapter) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.clickListener = clickListener;
        this.items = items;
        this.adapter = adapter;
        currentPage = 1;
    }

    public static LoadMoreHelper create(Context context, RecyclerView target, OnLoadMoreListener clickListener, List<ListItem> items, InkeBaseRecyclerAdapter adapter) {
        if (target == null) {
            // A null target raises IllegalAccessError, an Error rather than an Exception.
            throw new IllegalAccessError("can't create a loadMoreHelper by null target!");
        }
        LoadMoreHelper helper = new LoadMoreHelper(context, target, clickListener, items, adapter);
        return helper;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        // getActiveNetworkInfo returns null with no active network, which isNetworkAvailable
        // treats as unavailable.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return mNetworkInfo;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetwork(context);
        return networkInfo != null && networkInfo.isAvailable();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void addScrollListener() {
        // Removes every scroll listener on the view, including ones added elsewhere, so repeated
        // calls never stack listeners.
        recyclerView.clearOnScrollListeners();
        // With hasMore false no listener is added, so paging stays off until setHasMore(true) and
        // another call.
        if (isHasMore()) {
            currentPage = startPage;
            int itemCount = 1;

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                itemCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                itemCount = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            }

            // Both arguments get the same count: 1 for a linear layout, the span count for grids,
            // e.g. 3 for three columns.
            recyclerView.addOnScrollListener(new ScrollListener(itemCount, itemCount));
        }
    }

    private class ScrollListener extends LoadMoreScrollListener {

        private final int spanCount;

        public ScrollListener(int loadMorePageSize, int spanCount) {
            super(loadMorePageSize);
            this.spanCount = spanCount;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean isLoadMoreEnabled() {
            if (loadCallback == null) {
                return super.isLoadMoreEnabled();
            }
            return loadCallback.canLoadMore();
        }

        @Override
        public void onLoadMore() {
            //网格布局下让footer占满一行
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Saved so removeItem can restore the grid's own lookup after the footer goes.
                spanLookup = manager.getSpanSizeLookup();
                manager.setSpanSizeLookup(new SpanLookup());
            }
            if (clickListener != null && items != null) {
                loading = true;
                String tip = LoadMoreHelper.isNetworkAvailable(context) ? "正在加载，请稍候…" : "当前网络异常,请检查网络";
                // Footer type Integer.MAX_VALUE; the text reads loading-please-wait with a network
                // and check-the-network without one.
                items.add(new ListItem(Integer.MAX_VALUE, tip));
            }
        }

        @Override
        public void showFooter(int position) {
            // Kept for removeItem, then the page number and footer position go to the listener.
            removeIndex = position;
            if (clickListener != null) {
                clickListener.onLoadMore(currentPage, position);
            }
        }

        private class SpanLookup extends GridLayoutManager.SpanSizeLookup {
            @Override
            public int getSpanSize(int position) {
                // The row at position itemCount spans all spanCount columns, e.g. all 3; every
                // other row takes one column.
                return position == itemCount ? spanCount : 1;
            }
        }
    }

    private void removeItem() {
        // Returns without change when a collaborator is null or the index is 0 or past the end, so
        // the first row is never removed.
        if (clickListener == null || adapter == null || items == null || removeIndex >= items.size() || removeIndex == 0) {
            return;
        }
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(spanLookup);
        }
        // The backing list loses the row first, then the adapter is notified of that same index so
        // the view matches the data.
        items.remove(removeIndex);
        adapter.notifyItemRemoved(removeIndex);
    }

    public void finishLoading() {
        // Posted 100 ms later on the view's thread, so loading stays true and the footer stays for
        // that long.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                removeItem();
            }
        }, 100);
    }

    public void finishLoadingAndNext() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                removeItem();
                // Only this path advances the page; finishLoading keeps it so the same page is
                // requested next time.
                currentPage++;
            }
        }, 100);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
