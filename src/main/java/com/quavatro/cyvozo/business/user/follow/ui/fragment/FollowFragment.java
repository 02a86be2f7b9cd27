/*
 * Shows a vertical, paged list of follow entries whose data comes from a FollowListPresenter. The
 * presenter gets this fragment as its view plus the dataList it fills, and the same list object
 * goes to FollowAdapter and LoadMoreHelper, so the presenter's changes appear when showContent
 * runs. LoadMoreHelper calls onLoadMore, which asks the presenter for more, and the presenter
 * answers through setHasMore and the loading, empty, error and content calls routed to
 * LoadingView. onCreateView must read the arguments before initViews, and initViews must run
 * before setHasMore or showContent, which dereference loadMoreHelper and adapter.
 */
package com.quavatro.cyvozo.business.user.follow.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import torviNor.widget.SafeLinearLayoutManager;
import com.quavatro.cyvozo.business.user.follow.ui.adapter.FollowAdapter;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;

import app.follow.list.FollowListPresenter;
import app.follow.view.FollowListView;
import app.base.AppContext;
import app.load.more.ListItem;
import app.load.more.LoadMoreHelper;
import app.core.common.base.ui.list.listener.OnLoadMoreListener;
import app.ui.common.LoadingView;
import app.ui.swipeback.RefreshListener;

import java.util.ArrayList;
import java.util.Objects;

public class FollowFragment extends CyvoZoBaseFragment implements FollowListView, OnLoadMoreListener {

    /**
     * Created only by the presenter constructor and shared by reference with the presenter, the
     * adapter and LoadMoreHelper.
     */
    public ArrayList<ListItem> dataList = null;
    public FollowAdapter adapter;
    public FollowListPresenter presenter;
    public LoadMoreHelper loadMoreHelper;
    public LoadingView stateView;

    /**
     * Read from the "type" argument in onCreateView and passed to FollowAdapter, so it has to be
     * set before initViews builds the adapter.
     */
    public int type;
    public boolean saveSearchHistory;

    public View rootView;
    public RecyclerView recyclerView;

    public FollowFragment() {
    }

    public FollowFragment(FollowListPresenter followListPresenter) {
        this();
        if (followListPresenter != null) {
            this.presenter = followListPresenter;
            this.dataList = new ArrayList();
            // Attaching here, before any view exists, lets the presenter hold the list that
            // initViews later hands to the adapter and the helper.
            this.presenter.attach(this, this.dataList);
        }
    }

    @Override
    public void showContent() {
        // The first content update attaches the adapter and gives it the list; later ones only
        // notify, because the adapter already holds that same list object.
        if (this.recyclerView.getAdapter() == null) {
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.setData(this.dataList);
        } else {
            this.adapter.notifyDataSetChanged();
        }
        this.loadMoreHelper.addScrollListener();
    }

    @Override
    public void showEmpty() {
        this.stateView.showNoContent(R.drawable.a20, AppContext.getString(R.string.acw));
    }

    @Override
    public void hideLoading() {
        this.stateView.hideContainer();
    }

    @Override
    public void onLoadMore(int page, int count) {
        // page and count are not used; the presenter keeps its own paging position.
        this.presenter.loadMore();
    }

    @Override
    public void showError() {
        stateView.showEmptyState();
    }

    @Override
    public void showLoading() {
        stateView.showLoading();
    }

    public final void initViews() {
        this.initStateView((ViewGroup) rootView.findViewById(R.id.container));
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        final SafeLinearLayoutManager livehorizontal = new SafeLinearLayoutManager(getActivity());
        livehorizontal.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(livehorizontal);
        this.adapter = new FollowAdapter(getActivity(), type, saveSearchHistory);
        this.loadMoreHelper = LoadMoreHelper.create(AppContext.getContext(), this.recyclerView, this, this.dataList, this.adapter);
        // Paging starts enabled before any page has been loaded.
        this.loadMoreHelper.setHasMore(true);
    }

    public final void initStateView(ViewGroup viewGroup) {
        // The refresh callback is empty, so a refresh from the state view reloads nothing.
        this.stateView = new LoadingView(viewGroup.getContext(), viewGroup, new RefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }

    @Override
    public void setHasMore(boolean hasMore) {
        LoadMoreHelper loadMoreHelper = this.loadMoreHelper;
        // Throws NullPointerException with the given message if initViews has not created the
        // helper yet.
        Objects.requireNonNull(loadMoreHelper, "LoadMore \u672a\u521d\u59cb\u5316");
        // The presenter decides which of the helper's two finishing calls is used, depending on
        // whether more pages remain.
        if (hasMore) {
            loadMoreHelper.finishLoadingAndNext();
        } else {
            loadMoreHelper.finishLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.gz, container, false);
        Bundle bundle = getArguments();
        // Without arguments, type stays 0 and saveSearchHistory stays false.
        if (bundle != null) {
            type = bundle.getInt("type");
            saveSearchHistory = bundle.getBoolean("save_search_history");
        }
        initViews();
        return rootView;
    }
}
