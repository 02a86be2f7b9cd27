/*
 * Shows live room search results in a paged list with three display states: no query yet, no
 * results, and results. A query enters through requestSearchRoomData, which resets paging on
 * refresh and asks the SearchViewModel for a page. The view model's LiveData observer passes each
 * response to setPostData, which replaces or appends the data, updates the offset in after and
 * tells the load-more footer whether more pages exist. isRefresh and currentText are shared by the
 * request, the load-more callback and the observer, so each response is handled in the mode of the
 * most recent request. An optional listener receives the server's total count.
 */
package com.pelvonia.amino.star.fragment.searchFragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvonia.amino.base.BaseFragment;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.star.adapter.search.SearchRoomAdapter;
import com.pelvonia.amino.star.model.searchModel.SearchRoomModel;
import com.pelvonia.amino.star.model.searchModel.SearchRoomResultModel;
import com.pelvonia.amino.star.viewmodel.SearchViewModel;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;

import java.util.List;

public class SearchRoomFragment extends BaseFragment {


    /**
     * Takes no arguments; the query arrives later through requestSearchRoomData.
     */
    public static SearchRoomFragment newInstance() {
        SearchRoomFragment searchRoomFragment = new SearchRoomFragment();
        return searchRoomFragment;
    }

    /**
     * Page size for each request; a page shorter than this ends the list.
     */
    private static int PAGE_COUNT = 10;
    @BindView(R.id.recycle_search)
    RecyclerView recycleSearch;
    @BindView(R.id.rl_search_empty)
    LinearLayout rlSearchEmpty;
    @BindView(R.id.iv_search_unsearch)
    ImageView ivSearchUnSearch;
    private SearchViewModel searchViewModel;
    /**
     * Offset sent with the next request: 0 on refresh, otherwise the number of items already in
     * the adapter.
     */
    private int after = 0;
    private String currentText;
    /**
     * Mode of the latest request; the observer reads it to decide between replacing and appending.
     */
    private boolean isRefresh = true;
    private SearchRoomAdapter mAdapter;
    private OnCountChangedListener mListener;

    @Override
    protected void initView() {
        super.initView();
        // setSubscribes dereferences searchViewModel, so it has to run after this assignment.
        searchViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance((AppCompatActivity) mActivity)).get(SearchViewModel.class);
        setSubscribes();
        // Starts in the no-query state until the first response arrives.
        showView(1);
        recycleSearch.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new SearchRoomAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tapped item opens its audio room with the search entry source and the current user
            // id; a null item is ignored.
            SearchRoomModel searchRoomModel = mAdapter.getItem(position);
            if (searchRoomModel == null){
                return;
            }
            AudioRoomActivity.start(mActivity, searchRoomModel.id, FromEntityConfig.INSTANCE.getSearch(),
                            UserManager.ins().getUid());
        });
        recycleSearch.setAdapter(mAdapter);
        // Scrolling to the end requests the next page for the same query in append mode.
        mAdapter.setOnLoadMoreListener(() -> {
            isRefresh = false;
            requestSearchRoomData(isRefresh, currentText);
        }, recycleSearch);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_search_room;
    }

    /**
     * Returns true when the list cannot scroll further down, and false when the view is not bound.
     */
    public boolean isBottom() {
        return recycleSearch == null ? false : !recycleSearch.canScrollVertically(1);
    }

    /**
     * 请求房间数据
     *
     * @param isRefresh
     * @param text
     */
    public void requestSearchRoomData(boolean isRefresh, String text) {
        // A refresh resets the offset and turns load-more off, so a load-more cannot start while
        // the first page is loading.
        this.isRefresh = isRefresh;
        if (isRefresh) {
            after = 0;
            if (mAdapter != null) {
                mAdapter.setEnableLoadMore(false);
            }
        }
        currentText = text;
        // Before initView has created the view model, the text is stored but no request is sent.
        if (searchViewModel != null) {
            searchViewModel.searchLiveRoom(currentText, after, PAGE_COUNT);
        }
    }

    /**
     * 数据监听
     */
    private void setSubscribes() {
        searchViewModel.mSearchLiveRoom.observe(this, new Observer<SearchRoomResultModel>() {
            @Override
            public void onChanged(SearchRoomResultModel searchRoomResultModel) {
                // A null result ends paging; on a refresh it also clears the list.
                if (searchRoomResultModel == null) {
                    if (isRefresh) {
                        mAdapter.setNewData(null);
                    }
                    mAdapter.loadMoreEnd(true);
                    mAdapter.loadMoreComplete();
                    return;
                }
                if (searchRoomResultModel.dm_error == 0) {
                    setPostData(isRefresh, searchRoomResultModel);
                }  else {
                    // On a server error the current list stays as it is. The message is shown
                    // and the load-more footer offers a retry.
                    HqToastUtils.showToast(searchRoomResultModel.error_msg);
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 设置数据
     *
     * @param isFresh
     * @param searchRoomResultModel
     */
    private void setPostData(boolean isFresh, SearchRoomResultModel searchRoomResultModel) {
        List<SearchRoomModel> listBean = searchRoomResultModel.data;
        // A null data list counts as 0 items.
        int count = listBean == null ? 0 : listBean.size();

        // On a refresh with no items, empty text shows the no-query state and other text shows the
        // no-results state; with items, the list is shown and its data replaced. Appends skip
        // empty pages.
        if (isFresh) {
            if (0 == count) {
                if (TextUtils.isEmpty(currentText)) {
                    showView(1);
                } else {
                    showView(2);
                }
            } else {
                showView(3);
                mAdapter.setNewData(listBean);
            }
        } else {
            if (count > 0) {
                mAdapter.addData(listBean);
            }
        }
        // The listener gets the server's total, not the size of this page.
        if (mListener != null) {
            mListener.onChanged(searchRoomResultModel.total);
        }
        // The next offset is the adapter's full size; for example, after two pages of 10 the next
        // request starts at 20.
        after = mAdapter.getData().size();
        // A page of 10 or more keeps load-more open; for example, 7 items end paging, while 10
        // items allow another request, which may come back empty.
        if (count >= PAGE_COUNT) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd(true);
        }
    }

    /**
     * 页面处理
     *
     * @param type
     */
    public void showView(int type) {
        // 1 shows the no-query image, 2 the empty-results layout and 3 the list; any other value
        // leaves visibility unchanged.
        switch (type) {
            case 1:
                ivSearchUnSearch.setVisibility(View.VISIBLE);
                rlSearchEmpty.setVisibility(View.GONE);
                recycleSearch.setVisibility(View.GONE);
                break;
            case 2:
                ivSearchUnSearch.setVisibility(View.GONE);
                rlSearchEmpty.setVisibility(View.VISIBLE);
                recycleSearch.setVisibility(View.GONE);
                break;
            case 3:
                ivSearchUnSearch.setVisibility(View.GONE);
                rlSearchEmpty.setVisibility(View.GONE);
                recycleSearch.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback for the result total reported with each successful response.
     */
    public interface OnCountChangedListener {
        void onChanged(int count);
    }
}
