/*
 * Shows user search results in a vertical RecyclerView with a status view and paging. onInit reads
 * the starting keyword, source and room from the view's extras. It then binds SearchUserPresenter,
 * LoadMoreHelper and the adapter to the same resultList, so results the presenter puts there reach
 * the adapter. A keyword from updateKeyword starts a search only when it differs from the last one
 * searched, and room chooses which presenter calls start and continue the search. Player-style
 * callbacks drive the load-more helper and the status view.
 */
package com.quavatro.cyvozo.business.user.search.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.search.ui.adapter.SearchResultAdapter;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.tabsdk.BaseTabView;

import app.base.AppContext;
import app.core.common.base.ui.list.listener.OnLoadMoreListener;
import app.load.more.ListItem;
import app.load.more.LoadMoreHelper;
import search.ui.SearchUserPresenter;
import app.search.track.SearchTracker;
import app.player.listener.PlayerListener;
import app.ui.common.LoadingView;
import app.ui.swipeback.RefreshListener;

import java.util.ArrayList;
import java.util.Objects;


/**
 * 用户搜索页面视图
 */

public class SearchUserView extends BaseTabView implements PlayerListener, OnLoadMoreListener, SearchResultAdapter.UserSelectListener {

    public LoadingView statusView;
    public RecyclerView recyclerView;
    public SearchResultAdapter adapter;
    public LoadMoreHelper loadMoreHelper;

    /**
     * Created in onInit and handed to the presenter, the load-more helper and the adapter; all
     * three must work on this one instance.
     */
    public ArrayList<ListItem> resultList = null;
    public SearchUserPresenter searchPresenter = new SearchUserPresenter();

    @Override
    public LoadingView createLoadingView(ViewGroup _container) {
        statusView = new LoadingView(_container.getContext(), _container, new RefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
        return statusView;
    }

    public SearchUserView(Context _context) {
        super(_context);
    }

    public SearchUserView(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
    }

    public String keyword = "";
    public String lastKeyword = "";
    public String from = "用户";
    /**
     * Compared with the same string resource in searchIfKeywordChanged and onLoadMore to choose
     * between two pairs of presenter calls.
     */
    public String room = AppContext.getString(R.string.a3_);

    public void searchIfKeywordChanged() {
        // Example: keyword "cat" after "cat" returns at once; both start as "", so nothing runs
        // until a different keyword arrives.
        if (keyword.equals(lastKeyword))
            return;
        if (room.equalsIgnoreCase(AppContext.getString(R.string.a3_))) {
            searchPresenter.refresh(keyword);
        } else {
            searchPresenter.loadFirstPage(keyword);
        }
        // Recorded only after the presenter call, so the same keyword is skipped next time.
        lastKeyword = keyword;
    }

    public void updateKeyword(String from, String keyword) {
        this.from = from;
        this.keyword = keyword;
        searchIfKeywordChanged();
    }

    @Override
    public void onInit() {
        super.onInit();
        setContentView(R.layout.gz);
        Bundle _extras = getViewParam().extras;
        // When extras exist, all three fields are replaced; Bundle.getString yields null for a key
        // that is absent.
        if (_extras != null) {
            from = _extras.getString("from");
            keyword = _extras.getString("keyword");
            room = _extras.getString("room");
        }

        createLoadingView((ViewGroup) findViewById(R.id.container));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SearchResultAdapter(getContext(), from);
        adapter.setOnItemClickListener(this);

        resultList = new ArrayList<>();

        searchPresenter.bindView(this, resultList, from);

        loadMoreHelper = LoadMoreHelper.create(AppContext.getContext(), recyclerView, this, resultList, adapter);
        loadMoreHelper.setHasMore(true);
    }


    @Override
    public void onPause() {
        statusView.hideContainer();
    }

    @Override
    public void onResume() {
        // Reuses onStart to attach or refresh the adapter before the empty state is shown.
        onStart();
        statusView.showEmptyState();
    }

    @Override
    public void onStart() {
        // The adapter is attached once with resultList; later calls only redraw the data already
        // in the list.
        if (recyclerView.getAdapter() == null) {
            adapter.setData(resultList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        SearchTracker.trackSearchResults(resultList);
        loadMoreHelper.addScrollListener();
    }

    @Override
    public void onStop() {
        statusView.showNoContent(R.drawable.a20, AppContext.getString(R.string.a3b));
        if (adapter != null) {
            adapter.clearData();
        }
    }

    @Override
    public void onBuffering(boolean _isBuffering) {
        // Throws NullPointerException with this message if called before onInit created the
        // helper.
        Objects.requireNonNull(loadMoreHelper, "LoadMore 未初始化");
        if (_isBuffering) {
            loadMoreHelper.finishLoadingAndNext();
        } else {
            loadMoreHelper.finishLoading();
        }
    }

    @Override
    public void onError() {
        statusView.hideContainer();
    }

    @Override
    public void onComplete() {
        statusView.showLoading();
    }


    @Override
    public void onLoadMore(int currentPage, int allCount) {
        if (room.equalsIgnoreCase(AppContext.getString(R.string.a3_))) {
            searchPresenter.search(keyword);
        } else {
            searchPresenter.loadMore(keyword);
        }
    }

    public void onUserSelected(UserModel mUser) {

    }

}
