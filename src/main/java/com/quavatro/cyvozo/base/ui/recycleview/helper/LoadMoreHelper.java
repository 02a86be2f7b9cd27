/*
 * Adds a footer row to a RecyclerView's shared row list and asks the page for the next page of
 * data. newSensor replaces the view's scroll listeners with one LoadMoreScrollListener. Its
 * callbacks append the footer, widen it across all grid spans and pass the current page and
 * position to the LoadMoreListener. The page then calls removeLoadMoreItemForSucceed or
 * removeLoadMoreItemForFailed. After 100 ms either one clears the loading flag, removes the footer
 * and restores the span lookup, and only success moves to the next page.
 */
package com.quavatro.cyvozo.base.ui.recycleview.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.other.LoadMoreAbility;
import com.quavatro.cyvozo.base.ui.recycleview.other.LoadMoreListener;
import com.quavatro.cyvozo.base.ui.recycleview.other.LoadMoreScrollListener;

import java.util.List;

/**
 * 列表自己定义的加载更多帮助类
 */
public class LoadMoreHelper {

    private LoadMoreListener mLoadMoreImpl;

    private LoadMoreAbility mLoadMoreAbility;

    private Context mContext;

    private RecyclerView mRecyclerView;

    /**
     * Lookup saved just before the footer lookup replaces it, so removeLoadMoreItem can put it
     * back.
     */
    private GridLayoutManager.SpanSizeLookup mDefaultSpanSizeLookup;

    /**
     * Read by the scroll listener's isLoading and cleared on the view's thread by the delayed
     * runnables.
     */
    private volatile boolean mIsLoading;

    private boolean mIsEnable = true;

    /**
     * The constructor has already copied this into mCurrentPage, so a new value from
     * setInitPageIndex only applies from the next newSensor call.
     */
    private int mInitPageIndex = 1;

    private int mCurrentPage;

    /**
     * Index given to onLoadMoreChild; removeLoadMoreItem deletes the row at this index, so it must
     * be the footer's index.
     */
    private int mLoadMorePosition;

    List<InKeHolderModel> mData;
    InkeBaseRecyclerAdapter mAdapter;

    // 是否可用的设置

    public void setLoadMoreAbilityListener(LoadMoreAbility l) {
        mLoadMoreAbility = l;
    }

    private LoadMoreHelper(Context context, RecyclerView target, LoadMoreListener loadMoreListener, List<InKeHolderModel> data, InkeBaseRecyclerAdapter adapter) {
        mContext = context;
        mRecyclerView = target;
        mLoadMoreImpl = loadMoreListener;
        mData = data;
        mAdapter = adapter;
        mCurrentPage = mInitPageIndex;
    }

    public static LoadMoreHelper creator(Context context, RecyclerView target, LoadMoreListener loadMoreListener, List<InKeHolderModel> data,
            InkeBaseRecyclerAdapter adapter) {
        // A null target is rejected with IllegalAccessError before construction.
        if (target == null) { throw new IllegalAccessError("can't create a loadMoreHelper by null target!"); }
        return new LoadMoreHelper(context, target, loadMoreListener, data, adapter);
    }

    public void setInitPageIndex(int page) {
        mInitPageIndex = page;
    }

    /**
     * 最新感测器
     */
    public void newSensor() {
        // This removes every scroll listener on the view, including ones added elsewhere. Repeated
        // calls therefore never stack listeners, and a disabled helper leaves the view with none.
        mRecyclerView.clearOnScrollListeners();
        if (!isEnable()) { return; }

        mCurrentPage = mInitPageIndex;
        // With a 3-column grid, finalSpanSize is 3 and the footer fills the whole row; linear
        // layouts keep 1.
        int spanSize = 1;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanSize = ((GridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanSize = ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount();
        }
        final int finalSpanSize = spanSize;
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(finalSpanSize) {

            @Override
            public boolean isNeedLoadMore() {
                // With no LoadMoreAbility set, the base listener's own rule decides.
                if (mLoadMoreAbility == null) {
                    return super.isNeedLoadMore();
                }
                return mLoadMoreAbility.isNeedLoadMore();
            }

            @Override
            public boolean isLoading() {
                return mIsLoading;
            }

            @Override
            public void addChildLoadMoreHolder() {
                if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    GridLayoutManager type = (GridLayoutManager) mRecyclerView.getLayoutManager();
                    mDefaultSpanSizeLookup = type.getSpanSizeLookup();
                    type.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                        public int getSpanSize(int position) {
                            // The row at totalItemCount gets every span and all other rows get 1,
                            // so any custom lookup is ignored while the footer is shown. For
                            // example, with 10 items and 3 spans, position 10 gets 3.
                            return position == totalItemCount ? finalSpanSize : 1;
                        }
                    });
                }
                // Without a listener or data list, no footer is added and mIsLoading stays false.
                if (mLoadMoreImpl != null && mData != null) {
                    mIsLoading = true;
                    String loadingMsg = "正在加载，请稍候…";
                    // The footer row is still added when offline; only its text changes.
                    if (!isNetWorkAvailable(mContext)) {
                        loadingMsg = "当前网络异常,请检查网络";
                    }
                    mData.add(new InKeHolderModel(InKeHolderModel.LOADMORE, loadingMsg));
                }
            }

            @Override
            public void onLoadMoreChild(int position) {
                mLoadMorePosition = position;
                // The page must answer with one of the removeLoadMoreItemFor methods, or
                // mIsLoading stays true.
                if (mLoadMoreImpl != null) {
                    // 回调给页面数据
                    mLoadMoreImpl.onLoadMore(mCurrentPage, position);
                }
            }
        });
    }

    /**
     * 加载成功后移除移除加载更多的布局
     */
    public void removeLoadMoreItemForSucceed() {
        // The runnable runs 100 ms later on the view's message queue. Until then mIsLoading is
        // still true.
        mRecyclerView.postDelayed(new Runnable() {

            public void run() {
                mIsLoading = false;
                removeLoadMoreItem();
                // Only success advances the page. After page 1 succeeds the next request is for
                // page 2, while a failure requests page 1 again.
                mCurrentPage++; // 成功后加载下一页数据
            }
        }, 100);
    }

    /**
     * 加载失败后移除移除加载更多的布局
     */
    public void removeLoadMoreItemForFailed() {
        mRecyclerView.postDelayed(new Runnable() {

            public void run() {
                mIsLoading = false;
                removeLoadMoreItem();
            }
        }, 100);
    }

    private void removeLoadMoreItem() {
        if (mLoadMoreImpl != null) {
            // Position 0 or an index past the list end skips removal, and the span lookup is then
            // not restored either.
            if (mAdapter == null || mData == null || mLoadMorePosition >= mData.size() || mLoadMorePosition == 0) { return; }
            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanSizeLookup(mDefaultSpanSizeLookup);
            }
            mData.remove(mLoadMorePosition);
            // Tells the adapter about exactly the one removed index, so the other rows are not
            // rebound.
            mAdapter.notifyItemRemoved(mLoadMorePosition);
        }
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    /**
     * The new value is checked only in newSensor, so it has no effect on a listener that is
     * already attached.
     */
    public void setEnable(boolean isEnable) {
        mIsEnable = isEnable;
    }

    /**
     * 判断是否有网络
     */
    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo networkInfo = getSystemNetworkInfo(context);
        // A null NetworkInfo means there is no active network, so the result is false.
        return networkInfo != null && networkInfo.isAvailable();
    }

    public static NetworkInfo getSystemNetworkInfo(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo();
    }

}
