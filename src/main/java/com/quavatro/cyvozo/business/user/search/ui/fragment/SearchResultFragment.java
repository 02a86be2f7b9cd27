/*
 * Shows user search results for a keyword in a vertical list that loads more pages as it scrolls.
 * onCreate reads from and keyword from the arguments and binds the presenter to resultListener and
 * the cards list; onViewCreated then asks for the first results, and onLoadMore asks for more with
 * the same keyword. The presenter answers through resultListener, whose callbacks map onto methods
 * here: onStart shows results, onResume shows results and then the empty state, onStop shows the
 * no-content view, and onBuffering settles the load-more helper. initViews has to run before any
 * callback arrives, because those methods use recyclerView, adapter, loadMoreHelper and
 * refreshLayout.
 */
package com.quavatro.cyvozo.business.user.search.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.search.ui.adapter.SearchResultAdapter;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;

import app.base.AppContext;
import app.core.common.base.ui.list.listener.OnLoadMoreListener;
import app.load.more.ListItem;
import app.load.more.LoadMoreHelper;
import search.ui.SearchUserPresenter;
import app.search.track.SearchTracker;
import app.player.listener.PlayerListener;
import app.ui.swipeback.RefreshListener;
import app.ui.common.LoadingView;

import java.util.ArrayList;
import java.util.Objects;

public class SearchResultFragment extends CyvoZoBaseFragment implements OnLoadMoreListener, SearchResultAdapter.UserSelectListener{

    private View rootView;
    private String from;
    private String keyword;
    private LoadingView refreshLayout;
    private RecyclerView recyclerView;
    private LoadMoreHelper loadMoreHelper;

    private SearchResultAdapter adapter;

    /**
     * Shared by reference with the presenter, the adapter and loadMoreHelper. It is null if
     * onCreate found no arguments.
     */
    private ArrayList<ListItem> cards = null;

    private SearchUserPresenter presenter = new SearchUserPresenter();

    /**
     * The presenter's callbacks. They are named like Fragment's lifecycle methods, so they reach
     * this fragment through this listener instead of being implemented by it.
     */
    private final PlayerListener resultListener = new PlayerListener() {
        @Override
        public void onError() {
            SearchResultFragment.this.onError();
        }

        @Override
        public void onStart() {
            onResultsLoaded();
        }

        @Override
        public void onPause() {
            onHideState();
        }

        @Override
        public void onResume() {
            onResultsRefreshed();
        }

        @Override
        public void onStop() {
            onResultsEmpty();
        }

        @Override
        public void onBuffering(boolean hasMore) {
            SearchResultFragment.this.onBuffering(hasMore);
        }

        @Override
        public void onComplete() {
            SearchResultFragment.this.onComplete();
        }
    };

    /**
     * The first delivery attaches the adapter with cards, and later ones only notify it. Every
     * delivery reports the current cards to SearchTracker and calls finishLoadingAndNext, the same
     * call onBuffering makes when more pages remain.
     */
    public void onResultsLoaded() {
        if (this.recyclerView.getAdapter() == null) {
            adapter.setData(cards);
            this.recyclerView.setAdapter(adapter);
        } else
            this.adapter.notifyDataSetChanged();

        SearchTracker.trackSearchResults(cards);
        loadMoreHelper.finishLoadingAndNext();
    }

    public void onResultsEmpty() {
        this.refreshLayout.showNoContent(R.drawable.a20, AppContext.getString(R.string.a3b));
    }

    public void onHideState() {
        this.refreshLayout.hide();
    }

    @Override
    public void onLoadMore(int currentPage, int itemSize) {
        // Both parameters are ignored; the page to fetch is left to the presenter.
        presenter.search(keyword);
    }

    public void onResultsRefreshed() {
        // Shows results like onStart does, then switches the loading view to its empty state.
        onResultsLoaded();
        refreshLayout.showEmptyState();
    }

    public void onError() {
        refreshLayout.hide();
    }

    /**
     * When has_more is true the helper stays open for further pages through finishLoadingAndNext;
     * when it is false it calls finishLoading. requireNonNull throws a NullPointerException with
     * its message if this arrives before initViews created the helper.
     */
    public void onBuffering(boolean has_more) {
        LoadMoreHelper helper = loadMoreHelper;
        Objects.requireNonNull(helper, "LoadMore 未初始化");
        if (has_more) {
            helper.finishLoadingAndNext();
        } else {
            helper.finishLoading();
        }
    }

    public void onComplete() {
        refreshLayout.showLoading();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments it returns before cards is created and the presenter is bound.
        if (bundle == null) return;
        this.from = bundle.getString("from");
        this.cards = new ArrayList<>();
        this.presenter.bindView(resultListener, this.cards, from);
        this.keyword = bundle.getString("keyword");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gz, container, false);
        initViews();
        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first search runs here, once for each view that is created, rather than on every
        // resume.
        this.presenter.refresh(this.keyword);
    }

    private void initViews() {
        this.initRefreshLayout((ViewGroup) rootView.findViewById(R.id.container));
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(lm);
        this.adapter = new SearchResultAdapter(getActivity(),from);
        this.adapter.setOnItemClickListener(this);
        // The helper gets the same cards list and adapter that the presenter fills and displays,
        // and it starts out assuming more pages exist.
        this.loadMoreHelper = LoadMoreHelper.create(AppContext.getContext(), this.recyclerView, this, cards, this.adapter);
        this.loadMoreHelper.setHasMore(true);
    }

    public void initRefreshLayout(ViewGroup container) {
        // Its refresh callback does nothing, so this view is used only to show the loading, empty
        // and no-content states.
        this.refreshLayout = new LoadingView(container.getContext(), container, new RefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }

    @Override
    public void onUserSelected(UserModel model) {
    }
}
