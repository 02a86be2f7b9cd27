/*
 * Shows one tab of star entries in a three-column grid, paged from StarOutsidePresenter with a
 * before cursor, and opens StarDetailActivity once a tapped entry's details load. initView reads
 * the tab id and the parent StarHomeFragment, then wires the adapter, the click listener and the
 * scroll listeners. initData creates the presenter and asks for the first page. Each page answer
 * goes through showHomePage to appendList, which moves the cursor and records hasMore. The scroll
 * listener asks for the next page only while isLoading is false and hasMore is true.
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

public class StarOutsideTwoFragment extends BaseFragment implements StarOutsideView {

    @BindView(a = R.id.recycle)
    RecyclerView recycle;
    @BindView(a = R.id.ll_content)
    LinearLayout llContent;
    private GridLayoutManager layoutManager;
    private StarHomeAdapter adapter;
    private StarOutsidePresenter presenter;
    private StarDetailDialog detailDialog;
    /**
     * Paging cursor for loadData; it is 0 for the first page and is replaced by paging.getBefore()
     * after each successful page.
     */
    private int before = 0;
    private int tabId = 0;
    /**
     * Raised in loadData and cleared only in showHomePage, so scroll events do not send a second
     * page request while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Starts true so that the first scroll to the bottom can load a page; appendList overwrites it
     * with paging.isHas_more(). Once it is false, the scroll listener stops asking, and reload
     * does not change it.
     */
    private boolean hasMore = true;

    private StarDetailModel.DataBean starDetail;
    private StarHomeFragment homeFragment;

    /**
     * The tab id travels in the arguments under "tab_id", and initView reads it back into tabId.
     */
    public static StarOutsideTwoFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("tab_id", id);
        StarOutsideTwoFragment fragment = new StarOutsideTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView() {
        super.initView();
        // The parent must be a StarHomeFragment, because any other type makes this cast throw
        // ClassCastException.
        homeFragment =(StarHomeFragment) getParentFragment();
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabId = arguments.getInt("tab_id");
        }

        // Three columns, so one page of 18 items fills six rows.
        layoutManager = new GridLayoutManager(context, 3);
        recycle.setLayoutManager(layoutManager);

        adapter = new StarHomeAdapter(context);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                // With no network a toast is shown and nothing is requested; otherwise the tapped
                // row's id goes to loadStarDetail. presenter is assigned in initData, so a tap
                // relies on initData having run.
                if (!Network.isNetworkAvailable(GlobalContext.getAppContext())) {
                    HqToastUtils.showToast(getResources().getString(R.string.network_error));
                } else {
                    List<StarsHomePageListModel.DataBean.ListBean> listBean = adapter.q();
                    presenter.loadStarDetail(listBean.get(position).getId());
                }
            }
        });

        // pull-to-refresh in the parent is only enabled while the list is at its top
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recycle.canScrollVertically(-1)) {
                    homeFragment.setRefreshEnabled(true);
                } else {
                    homeFragment.setRefreshEnabled(false);
                }
            }
        });


        // This triggers on every scroll-state change. When the list cannot scroll further down,
        // no request is pending and more pages exist, it requests the next page with the current
        // before cursor.
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No idle-state check is made here, so dragging and settling changes at the bottom
                // also qualify. For example, once the last page has set hasMore to false, reaching
                // the bottom again sends nothing.
                if (isAtBottom() && !isLoading && hasMore) {
                    loadData(false);
                }
            }
        });

        adapter.a(new CustomLoadMoreView());
        adapter.a(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void a() {

            }
        }, recycle);
    }


    /**
     * True when the list cannot move further down, including content shorter than the view.
     */
    public boolean isAtBottom() {
        return !recycle.canScrollVertically(1);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new StarOutsidePresenter();
        presenter.setView(this);
        loadData(true);
    }

    /**
     * isLoading is raised before the request is made; 18 is the page size.
     */
    private void loadData(boolean isFirst) {
        isLoading = true;
        presenter.loadStarsHomePageList(tabId, before, 18, isFirst);
    }

    @Override
    public void showHomePage(StarsHomePageListModel model, boolean isFirst) {
        // Both of these are reset before any checks, so every answer clears them, including empty
        // or failed ones.
        homeFragment.stopRefresh();
        isLoading = false;

        // A null model, or a successful response with no data or an empty list, ends here, so no
        // error toast appears for it.
        if (model == null || (model.dm_error == 0 && (model.getData() == null
                || CollectionUtils.isEmpty(model.getData().getList())))) {
            adapter.d(true);
            adapter.n();
            return;
        }
        // At this point the list has items or dm_error is non-zero. An error shows error_msg even
        // when data is missing, and it leaves the list, the cursor and hasMore unchanged.
        if (model.dm_error == 0) {
            appendList(isFirst, model.getData());
        } else {
           HqToastUtils.showToast(model.error_msg);
        }
    }

    /**
     * On the first page the list is passed to adapter.a(List) even when empty; later pages go
     * through the Collection overload only when they have items. The cursor and hasMore both come
     * from paging, so the next scroll-triggered load continues after this page or stops.
     */
    private void appendList(boolean isFirst, StarsHomePageListModel.DataBean dataBean) {
        List<StarsHomePageListModel.DataBean.ListBean> data = dataBean.getList();
        int size = data == null ? 0 : data.size();
        if (isFirst) {
            adapter.a(data);
        } else if (size > 0) {
            adapter.a((Collection) data);
        }

        StarsHomePageListModel.DataBean.PagingBean paging = dataBean.getPaging();
        before = paging.getBefore();
        hasMore = paging.isHas_more();
        if (paging.isHas_more()) {
            adapter.n();
        } else {
            adapter.d(true);
        }
    }

    @Override
    public void showBaseResult(BaseModel model) {

    }

    @Override
    public void showTabCategories(StarsHomeTabCategoriesModel model) {

    }

    @Override
    public void showListCategories(StarsListCategoriesModel model) {

    }

    @Override
    public void showList(StarsListModel model, boolean isFirst) {

    }

    @Override
    public void showCreateStar(CreatStarModel model) {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * Asks for the first page again with cursor 0 and isFirst true; before and hasMore change only
     * when the answer reaches appendList.
     */
    public void reload() {
        presenter.loadStarsHomePageList(tabId, 0, 18, true);
    }

    @Override
    public void showStarDetail(StarDetailModel model) {
        // Only a response with data opens StarDetailActivity, with the data under "starDetail" and
        // "inStar" set to false.
        if (null != model && model.getData() != null) {
            starDetail = model.getData();
            Intent intent = new Intent(context, StarDetailActivity.class);
            intent.putExtra("starDetail",starDetail);
            intent.putExtra("inStar", false);
            startActivity(intent);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the setView(this) call made on the presenter in initData.
        presenter.detach();
    }
}
