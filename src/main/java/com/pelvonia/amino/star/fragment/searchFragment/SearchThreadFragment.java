/*
 * Shows thread search results in a list inherited from the thread-list base fragment, backed by
 * the search thread view model. A caller pushes the query through requestSearchThreadData, which
 * stores it and starts the base pull-to-refresh. The base's loadData path then asks the view model
 * for threads that match the stored text. The first-visible hook loads only once a non-empty query
 * is stored, and the empty view stops playback and clears the list.
 */
package com.pelvonia.amino.star.fragment.searchFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelvonia.amino.base.utils.DoubleClickBackToContentTopListener;
import com.pelvonia.amino.star.fragment.StarThreadListBaseFragment;
import com.pelvonia.amino.star.viewmodel.StarSearchThreadViewModel;
import com.pelvonia.amino.video.PlayerViewManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;

public class SearchThreadFragment extends StarThreadListBaseFragment<StarSearchThreadViewModel> implements BaseQuickAdapter.OnItemChildClickListener, DoubleClickBackToContentTopListener.IBackToContentTopView{
    private StarSearchThreadViewModel starSearchThreadViewModel;
    /**
     * Starts empty, so an empty query never passes the change check in requestSearchThreadData.
     */
    private String currentText = "";

    public static SearchThreadFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("page",6);
        SearchThreadFragment fragment = new SearchThreadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<StarSearchThreadViewModel> getViewModelClass() {
        return StarSearchThreadViewModel.class;
    }

    @Override
    protected void tracePageExpose() {
        super.tracePageExpose();
    }

    public void requestSearchThreadData(boolean isRefresh, String currentText) {
        // A query equal to the stored one returns early, so searching "cat" right after "cat"
        // reloads nothing.
        if (this.currentText.equals(currentText)) {
            return;
        }
        this.currentText = currentText;
        if (starSearchThreadViewModel == null) {
            starSearchThreadViewModel = (StarSearchThreadViewModel) mFragmentViewModel;
        }
        pullToRefresh();
    }

    @Override
    protected void showEmptyView() {
        // Stops any player before the rows that may hold it are cleared.
        PlayerViewManager.getInstance().releasePlayer(mActivity);
        mAdapter.setNewData(null);
        if (rlEmpty != null) {
            rlEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFirstVisible() {
        // Before any query is stored, the first show loads nothing, which avoids a search for
        // blank text.
        if (!TextUtils.isEmpty(currentText)) {
            super.onFirstVisible();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        starSearchThreadViewModel = (StarSearchThreadViewModel) mFragmentViewModel;
        starSearchThreadViewModel.getStarSearchTreadData(currentText);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_thread;
    }
}
