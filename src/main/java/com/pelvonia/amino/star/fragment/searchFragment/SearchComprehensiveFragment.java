/*
 * Shows the combined search results: a header view with matched users and stars sits above a
 * thread list that the base list fragment loads through its search view model. A caller passes the
 * query to requestSearchComprehensizeData, which stores it and triggers a pull-to-refresh, and
 * loadData then sends the stored text to the view model. Thread results arrive in
 * onLoadThreadsComplete, which records in hasThread whether any came back.
 * setComprehensizeHeadData receives the user and star results and records their combined count.
 * The empty view depends on both values: it is hidden when threads arrive and is shown only from
 * setComprehensizeHeadData, when both counts are zero.
 */
package com.pelvonia.amino.star.fragment.searchFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;

import com.pelvonia.amino.base.utils.DoubleClickBackToContentTopListener;
import com.pelvonia.amino.base.view.BaseEmptyView;
import com.pelvonia.amino.star.fragment.StarThreadListBaseFragment;
import com.pelvonia.amino.star.model.SearchStarModel;
import com.pelvonia.amino.star.model.SearchUserModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarNewThreadsModel;
import com.pelvonia.amino.star.view.ComprepensiveHeadView;
import com.pelvonia.amino.star.viewmodel.StarSearchThreadViewModel;
import com.pelvonia.amino.star.viewmodel.StarThreadListViewModel;
import com.pelvonia.amino.video.PlayerViewManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;

public class SearchComprehensiveFragment extends StarThreadListBaseFragment<StarSearchThreadViewModel> implements
        BaseQuickAdapter.OnItemChildClickListener, DoubleClickBackToContentTopListener.IBackToContentTopView {

    /**
     * Builds the fragment with an argument bundle whose only entry is an int under the key "page",
     * set to 7 for every instance.
     */
    public static SearchComprehensiveFragment newInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt("page", 7); // 设置当前fragment的页面
        SearchComprehensiveFragment fragment = new SearchComprehensiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Typed alias of the base class's mFragmentViewModel, assigned in loadData; it is null until
     * the first load, and until then a new query only updates currentText.
     */
    private StarSearchThreadViewModel starSearchThreadViewModel;

    @BindView(R.id.view_base_empty_com)
    BaseEmptyView viewBaseEmptyCom;
    /**
     * The header view is kept across view recreation so that initViews can reuse it and it keeps
     * the content already set on it.
     */
    private ComprepensiveHeadView mComprehensiveView;
    /**
     * The last query applied; it starts empty, so a first empty query is ignored, and loadData
     * sends nothing while it is empty.
     */
    private String currentText = "";
    /**
     * Number of user results plus star results from the last head data update.
     */
    private int userAndStarNum;
    /**
     * Set to 1 after a thread load returns a model and to 0 after one returns null; it is added to
     * userAndStarNum to decide whether the empty view shows.
     */
    private int hasThread;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_comprehensive;
    }

    @Override
    protected Class<StarSearchThreadViewModel> getViewModelClass() {
        return StarSearchThreadViewModel.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // On the first build the header is created. On a rebuild the kept header may still sit in
        // its old parent, and Android refuses to add a view that already has a parent, so it is
        // detached before it is set as the adapter header again.
        if (mComprehensiveView == null){
            mComprehensiveView = new ComprepensiveHeadView(getContext());
        } else {
            ViewParent viewParent = mComprehensiveView.getParent();
            if (viewParent != null){
                ((ViewGroup)viewParent).removeView(mComprehensiveView);
            }
        }
        mAdapter.setHeaderView(mComprehensiveView);
    }

    @Override
    protected void tracePageExpose() {
        super.tracePageExpose();
    }

    /**
     * 请求搜索Fragment页面数据
     */
    public void requestSearchComprehensizeData(String text){
        // Repeating the current query does nothing: calling twice with "abc" refreshes only once.
        if (currentText.equals(text)){
            return;
        }
        currentText = text;
        // Refreshes only after loadData has set the view model; earlier calls just store the text
        // for the first load.
        if (starSearchThreadViewModel != null){
            pullToRefresh();
        }
    }

    @Override
    protected void onLoadThreadsComplete(StarNewThreadsModel model) {
        super.onLoadThreadsComplete(model);

        // A null model means there are no threads. Any player for this activity is released before
        // the list is cleared, and the thread label and the more button are hidden.
        if (model == null){
            hasThread = 0;
            mComprehensiveView.setThreadTextVisibile(false);
            PlayerViewManager.getInstance().releasePlayer(getActivity());
            mAdapter.setNewData(null);
            mComprehensiveView.threadMoreBtnShow(false);
        } else {
            mComprehensiveView.threadMoreBtnShow(true);
            hasThread = 1;
            mComprehensiveView.setThreadTextVisibile(true);
            // Threads were found, so the empty view is hidden whatever the user and star count is.
            if (viewBaseEmptyCom != null){
                viewBaseEmptyCom.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void loadData() {
        super.loadData();
        // Caches the cast view model so that requestSearchComprehensizeData can tell whether
        // loading has started.
        starSearchThreadViewModel = (StarSearchThreadViewModel) mFragmentViewModel;

        // With no query yet, no search request is sent.
        if (!TextUtils.isEmpty(currentText)){
            starSearchThreadViewModel.getStarSearchTreadData(currentText);
        }
    }

    /**
     * Sets the base view model's after field to 0 before the base first-visible handling runs, so
     * that handling starts with after at 0.
     */
    @Override
    protected void onFirstVisible() {
        ((StarThreadListViewModel) mFragmentViewModel).after = 0;
        super.onFirstVisible();
    }

    /**
     * 设置综合搜索页面数据
     * @param searchUserModel
     * @param searchStarModel
     */
    public void setComprehensizeHeadData(SearchUserModel searchUserModel, SearchStarModel searchStarModel){
        // Each list's size counts toward the total, and a null model counts as 0; for example, 3
        // users and 2 stars give userAndStarNum 5.
        int userNum = 0;
        int starNum = 0;
        if (searchUserModel != null){
            userNum = searchUserModel.getList().size();
        }
        if (searchStarModel != null){
            starNum = searchStarModel.getList().size();
        }
        userAndStarNum = userNum + starNum;

        // If this runs before initViews has created the header, the data is not applied to it.
        if (mComprehensiveView != null){
            mComprehensiveView.setComprehensiveData(searchUserModel, searchStarModel);
        }
        if (viewBaseEmptyCom != null){
            // hasThread holds whatever the last thread load set. onLoadThreadsComplete only hides
            // the empty view when threads arrive, so it is shown only here.
            viewBaseEmptyCom.setVisibility((userAndStarNum + hasThread) > 0 ? View.GONE : View.VISIBLE);
        }
    }

}
