/*
 * Shows a three-column grid of stars for one home tab, nested in a StarHomeFragment that
 * getParentFragment() is cast to for refresh control. loadData builds the presenter and requests
 * the first 18 items. showStarList screens out empty and error replies and passes real pages to
 * appendStarList, which stores the next cursor. When scrolling stops at the bottom, the next page
 * is fetched, with isLoading as the only guard. Tapping a star asks the presenter for its details,
 * and onStarDetail opens StarDetailActivity with them.
 */
package com.pelvonia.amino.star.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.pelvonia.amino.base.BaseFragment;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.mine.CustomLoadMoreView;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.star.StarDetailDialog;
import com.pelvonia.amino.star.activty.StarDetailActivity;
import com.pelvonia.amino.star.adapter.StarHomeAdapter;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.model.StarsHomePageListModel;
import com.pelvonia.amino.star.model.StarsHomeTabCategoriesModel;
import com.pelvonia.amino.star.model.StarsListCategoriesModel;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.model.starMainPartModel.CreatStarModel;
import com.pelvonia.amino.star.mvp.StarOutsideMvp.StarOutsidePresenter;
import com.pelvonia.amino.star.mvp.StarOutsideMvp.StarOutsideView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;

import java.util.Collection;
import java.util.List;

public class StarOutsideFragment extends BaseFragment implements StarOutsideView{
    private StarOutsidePresenter presenter;

    @BindView(R.id.recycle)
    RecyclerView recycle;

    @BindView(R.id.ll_content)
    LinearLayout llContent;


    private StarDetailDialog detailDialog;
    private StarHomeAdapter adapter;
    /**
     * Paging cursor. It starts at 0 and takes paging.getBefore() from each page bound, so the next
     * load-more continues after that page.
     */
    private int beforeCursor = 0;
    private int tabId = 0;
    /**
     * Set when a page is requested and cleared in showStarList, so no second scroll-triggered
     * request starts before the reply arrives.
     */
    private boolean isLoading = false;
    private GridLayoutManager layoutManager;
    private StarDetailModel.DataBean starDetail;
    private StarHomeFragment parentFragment;

    public static StarOutsideFragment newInstance(int tabId) {
        Bundle args = new Bundle();
        args.putInt("tab_id", tabId);
        StarOutsideFragment fragment = new StarOutsideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initViews() {
        super.initViews();
        parentFragment = (StarHomeFragment) getParentFragment();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, tabId stays 0.
            tabId = bundle.getInt("tab_id");
        }
        // Three columns; the page size of 18 used below fills six full rows.
        layoutManager = new GridLayoutManager(context, 3);
        recycle.setLayoutManager(layoutManager);

        adapter = new StarHomeAdapter(context);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no network, shows the network_error string and sends no request.
                if (!Network.isNetworkAvailable(GlobalContext.getAppContext())) {
                    HqToastUtils.show(getResources().getString(R.string.network_error));
                    return;
                }
                List<StarsHomePageListModel.DataBean.ListBean> starsModel = (List<StarsHomePageListModel.DataBean.ListBean>) adapter.getData();
                // Requests details for the tapped star's id. The detail screen opens only if
                // onStarDetail later receives a reply with data.
                StarOutsideFragment.this.presenter.loadStarDetail(starsModel.get(position).getId());
            }
        });
        // 列表滑到顶部时才允许下拉刷新
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast in initViews means this fragment must live inside a StarHomeFragment.
                if (!recycle.canScrollVertically(-1)){
                    parentFragment.setRefreshEnabled(true);
                }else {
                    parentFragment.setRefreshEnabled(false);
                }
            }

        });
        // Paging is driven from here. When scrolling stops at the bottom and no page is pending,
        // the next 18 items are requested from the current cursor.
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only after scrolling settles. Nothing here reads has_more, so after the
                // end footer is shown, a later stop at the bottom still sends the stored cursor.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtBottom() && !isLoading) {
                    loadStars(false);
                }
            }
        });
        // The footer's state is set by loadMoreComplete and loadMoreEnd in showStarList and
        // appendStarList. The load-more callback is empty because requests come from the scroll
        // listener above.
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // 上拉加载更多监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, recycle);

    }

    public boolean isAtBottom() {
        return !recycle.canScrollVertically(1);
    }

    @Override
    protected void loadData() {
        super.loadData();
        presenter = new StarOutsidePresenter();
        presenter.setView(this);
        loadStars(true);
    }

    /**
     * A refresh does not reset beforeCursor here. The first load works because the cursor starts
     * at 0, and refreshStars passes 0 directly.
     */
    private void loadStars(boolean refresh) {
        isLoading = true;
        // For example, cursor 0 with size 18; if the reply's paging has before 36, the next
        // request sends 36.
        presenter.loadStarsHomePageList(tabId, beforeCursor,18,refresh);
    }

    @Override
    public void showStarList(StarsHomePageListModel starsHomePageListModel, boolean refresh) {
        parentFragment.stopRefresh();
        isLoading = false;
        // A null reply, or a success with no data or no items, shows the end footer and stops. An
        // error reply falls through to the error_msg toast even when it is empty.
        if (starsHomePageListModel == null || (starsHomePageListModel.dm_error == 0
                && (starsHomePageListModel.getData() == null || CollectionUtils.isEmpty(starsHomePageListModel.getData().getList())))) {
            adapter.loadMoreEnd(true);
            adapter.loadMoreComplete();
            return;
        }
        if (starsHomePageListModel.dm_error == 0){
            appendStarList(refresh, starsHomePageListModel.getData());
        }else {
            HqToastUtils.show(starsHomePageListModel.error_msg);
        }
    }

    private void appendStarList(boolean refresh, StarsHomePageListModel.DataBean dataBean) {
        final List<StarsHomePageListModel.DataBean.ListBean> dataList  = dataBean.getList();
        final int dataSize = dataList == null ? 0 : dataList.size();
        // On a refresh, the page replaces every row; otherwise, only non-empty pages are appended.
        if (refresh) {
             adapter.setNewData(dataList);
        } else if (dataSize > 0) {
            adapter.addData((Collection)dataList);
        }
        StarsHomePageListModel.DataBean.PagingBean paging = dataBean.getPaging();
        beforeCursor = paging.getBefore();
        if (paging.isHas_more()) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    /**
     * Requests page one directly, bypassing loadStars, so isLoading is not set and beforeCursor
     * changes only when the reply is bound.
     */
    public void refreshStars() {
        presenter.loadStarsHomePageList(tabId, 0, 18, true);
    }

    @Override
    public void onStarCreated(CreatStarModel createStarModel) {

    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onStarDetail(StarDetailModel starDetailModel) {
        // Only a reply with data opens the screen. The data is also kept in starDetail.
        if(starDetailModel != null && starDetailModel.getData() != null) {
            starDetail= starDetailModel.getData();
            Intent intent = new Intent(context, StarDetailActivity.class);
            intent.putExtra("starDetail", starDetail);
            intent.putExtra("inStar", false);
            startActivity(intent);
        }
    }

    @Override
    public void onActionSuccess(BaseModel o) {

    }

    @Override
    public void onTabCategories(StarsHomeTabCategoriesModel tabCategoriesModel) {

    }

    @Override
    public void onListCategories(StarsListCategoriesModel model) {
    }

    @Override
    public void onStarsList(StarsListModel model,boolean isRefresh) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes loadData has run, since presenter is created there. Detaching ends the pairing
        // made by setView.
        presenter.detachView();
    }
}
