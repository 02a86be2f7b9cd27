/*
 * Shows star search results in a paged list and offers a button that creates a star through a web
 * page. requestSearchStarData resets paging on refresh and calls the SearchViewModel. Its LiveData
 * observer passes each response to setPostData, which replaces or appends items and decides
 * whether load-more stays open. Paging uses a cursor: the next request's after value comes from
 * the response's paging data, not from the list size. The create button first requires a login,
 * then shows a one-time confirmation kept in preferences, and only then opens the creation page.
 */
package com.pelvonia.amino.star.fragment.searchFragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.BaseFragment;
import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.dialog.AminoDialogOneButton;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.adapter.search.SearchStarAdapter;
import com.pelvonia.amino.star.model.SearchStarModel;
import com.pelvonia.amino.star.viewmodel.SearchViewModel;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

public class SearchStarFragment extends BaseFragment {
    @BindView(R.id.recycle_search)
    RecyclerView recycleSearch;
    @BindView(R.id.btn_common)
    Button btnCommon;
    @BindView(R.id.rl_search_empty)
    LinearLayout rlSearchEmpty;
    @BindView(R.id.iv_search_unsearch)
    ImageView ivSearchUnsearch;
    private SearchViewModel searchViewModel;
    /**
     * Cursor sent with the next request: 0 on refresh, otherwise the before value from the last
     * response's paging block.
     */
    private int after = 0;
    private String currentText;
    /**
     * Mode of the latest request; the observer uses it to choose between replacing and appending.
     */
    private boolean isRefresh = true;
    private SearchStarAdapter mAdapter;

    @Override
    protected void initView() {
        super.initView();
        // Sets the label of the btn_common button, whose click starts star creation.
        btnCommon.setText("创建我的Star");
        // setSubscribes observes this view model's LiveData, so it runs right after the view model
        // is created.
        searchViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance((AppCompatActivity) mActivity)).get(SearchViewModel.class);
        setSubscribes();
        showView(1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recycleSearch.setLayoutManager(layoutManager);
        mAdapter = new SearchStarAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped star's page with the fixed code 1004; a null item is ignored.
                SearchStarModel.ListBean star = (SearchStarModel.ListBean) mAdapter.getItem(position);
                if (star == null) {
                    return;
                }
                StarActivity.start(mActivity, star.getId(), 1004);
            }
        });
        recycleSearch.setAdapter(mAdapter);
        // Reaching the end of the list asks for the next page of the same query in append mode.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                requestSearchStarData(isRefresh, currentText);
            }
        }, recycleSearch);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_search_star;
    }

    public static SearchStarFragment newInstance() {
        SearchStarFragment searchStarFragment = new SearchStarFragment();
        return searchStarFragment;
    }

    /**
     * Returns true when the list cannot scroll further down, and false when the view is not bound.
     */
    public boolean isBottom() {
        return recycleSearch == null ? false : !recycleSearch.canScrollVertically(1);
    }

    /**
     * 请求明星数据
     *
     * @param isRefresh
     * @param text
     */
    public void requestSearchStarData(boolean isRefresh, String text) {
        // On a refresh the cursor returns to 0 and load-more is turned off, so it cannot fire
        // while the first page loads. Pages of 20 are requested, and the refresh flag is passed on
        // to the view model.
        this.isRefresh = isRefresh;
        if (isRefresh) {
            after = 0;
            if (mAdapter != null) {
                mAdapter.setEnableLoadMore(false);
            }
        }
        currentText = text;
        // Until the view model exists, only the text is stored.
        if (searchViewModel != null) {
            searchViewModel.searchStar(currentText, after, 20, isRefresh);
        }
    }

    @OnClick(R.id.btn_common)
    public void onClick(View view) {
        // Hands the click to VdsAgent before handling it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_common:
                // A logged-out user is sent to login instead of to creation.
                if (!UserManager.ins().isUserLoggedIn()) {
                    LoginActivity.startWithDialog(mActivity);
                    return;
                }
                // The first-time flag is cleared only in the confirm callback, so the warning
                // keeps appearing until the user confirms it; after that, creation opens directly.
                if (StarPrefUtil.isFirstCreateStar()) {
                    DialogUtil.showIOSOneAlertDialog(mActivity, "", "每个账号只能创建1个星球喔~请谨慎创建 (..•˘_˘•..)", true, "确定", new AminoDialogOneButton.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            StarPrefUtil.setFirstCreateStar(false);
                            startCreateStarWeb();
                        }
                    });
                } else {
                    startCreateStarWeb();
                }

                break;
        }
    }

    /**
     * 数据监听
     */
    private void setSubscribes() {
        searchViewModel.mSearchStar.observe(this, new Observer<SearchStarModel>() {
            @Override
            public void onChanged(SearchStarModel starResult) {
                // A null result ends paging; on a refresh it also clears the list.
                if (starResult == null) {
                    if (isRefresh) {
                        mAdapter.setNewData(null);
                    }
                    mAdapter.loadMoreEnd(true);
                    mAdapter.loadMoreComplete();
                    return;
                }
                if (starResult.dm_error == 0) {
                    setPostData(isRefresh, starResult);
                } else {
                    // On a server error the current list stays as it is. The message is shown
                    // and the load-more footer offers a retry.
                    HqToastUtils.showToast(starResult.error_msg);
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void startCreateStarWeb() {
        WebKitParam webKitParam = new WebKitParam();
        // The creation URL is the H5 base followed by the user's uid and, as access_token, the
        // first element of the token pair.
        Pair<String, String> token = TokenManager.getInstance().getToken();
        webKitParam.setTitle("创建Star");
        webKitParam.setUrl(HttpHost.H5_CREAT_STAR + String.format("uid=%d&access_token=%s", UserManager.ins().getUid(), token.first));
        WebActivity.openLink(getActivity(), webKitParam, false, false, false, 0);

    }

    /**
     * 设置数据
     *
     * @param isFresh
     * @param starResult
     */
    private void setPostData(boolean isFresh, SearchStarModel starResult) {
        // A null list counts as 0 items.
        List<SearchStarModel.ListBean> listBean = starResult.getList();
        int count = listBean == null ? 0 : listBean.size();

        // On a refresh with no items, empty text shows the no-query state and other text shows the
        // no-results state; with items, the list is shown, and the query is given to the adapter
        // before its data is replaced.
        if (isFresh) {
            if (0 == count) {
                if (TextUtils.isEmpty(currentText)) {
                    showView(1);
                } else {
                    showView(2);
                }
            } else {
                showView(3);
                mAdapter.sendString(currentText);
                mAdapter.setNewData(listBean);
            }
        } else {
            if (count > 0) {
                mAdapter.addData(listBean);
            }
        }
        // Unlike the room search, both the next cursor and whether more pages exist come from the
        // server's paging block; the page size plays no part. The block is read even when the page
        // was empty.
        SearchStarModel.PagingBean paging = starResult.getPaging();
        after = paging.getBefore();
        if (paging.isHas_more()) {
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
                ivSearchUnsearch.setVisibility(View.VISIBLE);
                rlSearchEmpty.setVisibility(View.GONE);
                recycleSearch.setVisibility(View.GONE);
                break;
            case 2:
                ivSearchUnsearch.setVisibility(View.GONE);
                rlSearchEmpty.setVisibility(View.VISIBLE);
                recycleSearch.setVisibility(View.GONE);
                break;
            case 3:
                ivSearchUnsearch.setVisibility(View.GONE);
                rlSearchEmpty.setVisibility(View.GONE);
                recycleSearch.setVisibility(View.VISIBLE);
                break;
        }
    }

}
