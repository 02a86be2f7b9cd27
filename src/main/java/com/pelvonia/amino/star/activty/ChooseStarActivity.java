/*
 * Lets the user pick one star from a paged list and returns it to the caller as an activity
 * result. initViews sets up the list, pull-to-refresh and the adapter's load-more, and initData
 * triggers the first load. Every load passes ChooseStarViewModel.after as the paging cursor. The
 * myStarList observer replaces the rows when after is 0 and appends them otherwise, then stores
 * the page's paging.before as the next cursor. Tapping a row's tvStarName finishes with RESULT_OK
 * and puts the chosen StarInfoModel in the "STAR_INFO" extra.
 */
package com.pelvonia.amino.star.activty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.view.BaseEmptyView;
import com.pelvonia.amino.star.adapter.ChooseStarAdapter;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.viewmodel.ChooseStarViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChooseStarActivity extends BaseViewModelActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.ixvivo.starstar.R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.ixvivo.starstar.R.id.view_base_empty)
    BaseEmptyView viewBaseEmpty;
    @BindView(com.ixvivo.starstar.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private ChooseStarAdapter mAdapter;
    private StarInfoModel mCurrentChooseStarInfo;
    @BindView(com.ixvivo.starstar.R.id.tv_page_title)
    TextView tvPageTitle;

    /**
     * Launches for a result, so the caller receives the selection in onActivityResult under this
     * requestCode, with the "STAR_INFO" extra when the result is RESULT_OK.
     */
    public static void start(Activity fromActivity, int requestCode) {
        fromActivity.startActivityForResult(new Intent(fromActivity, ChooseStarActivity.class), requestCode);
    }


    @Override
    protected int getLayoutId() {
        return com.ixvivo.starstar.R.layout.activity_choose_star;
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected Class getViewModelClass() {
        return ChooseStarViewModel.class;
    }

    @Override
    protected void initViews() {
        mImmersionBar.titleBar(R.id.toolbar).init();
        // 12dp is converted to pixels and used as padding on all four sides, which enlarges the
        // back button's touch area without changing its icon.
        int space = DisplayUtil.dip2px(this, 12f);
        btnPageBack.setPadding(space, space, space, space);
        btnPageBack.setImageResource(com.ixvivo.starstar.R.drawable.ic_bar_back);
        toolbar.setBackgroundColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
        tvPageTitle.setText("添加星球");
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ChooseStarAdapter();
        recyclerView.setAdapter(mAdapter);
        //修改刷新动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Only taps on the tvStarName child select a star; taps on other child views that the
        // adapter reports are ignored.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == com.ixvivo.starstar.R.id.tvStarName) {
                    // The position indexes the adapter's current data, so this reads the
                    // StarInfoModel shown in that row. putExtra accepts it only because
                    // StarInfoModel is Serializable or Parcelable.
                    mCurrentChooseStarInfo = (StarInfoModel) mAdapter.getData().get(position);
                    Intent intent = new Intent();
                    intent.putExtra("STAR_INFO", mCurrentChooseStarInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The SmartRefreshLayout header handles only refresh. Its own load-more is switched off,
        // so paging comes only from the adapter's load-more set up below.
        if (refreshLayout != null) {
            refreshLayout.setHeaderTriggerRate(0.6f);
            refreshLayout.setOnRefreshListener(refreshLayout -> pullToRefresh());
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableAutoLoadMore(false);
        }
        mAdapter.setEnableLoadMore(true);
        // The adapter asks for the next page while 5 items are still left below the visible area,
        // rather than waiting for the very end.
        mAdapter.setPreLoadNumber(5);
        mAdapter.setOnLoadMoreListener(() -> pullToLoadMore(), recyclerView);

    }


    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        ((ChooseStarViewModel) activityViewModel).myStarList.observe(this, new Observer<StarsListModel>() {
            @Override
            public void onChanged(StarsListModel starsListModel) {
                // Both spinners are stopped on every result, because the observer cannot tell
                // whether the request came from a refresh or a load-more.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // A null or empty page clears the list when it is the first page and ends
                // load-more.
                if (starsListModel == null || starsListModel.list == null || starsListModel.list.isEmpty()) {
                    if (((ChooseStarViewModel) activityViewModel).after == 0) {
                        mAdapter.setNewData(new ArrayList<>());
                    }
                    mAdapter.loadMoreEnd(true);
                    return;
                }
                // after == 0 marks the first page, either the initial load or a refresh reset, so
                // the list is replaced; any other cursor appends the rows.
                if (((ChooseStarViewModel) activityViewModel).after == 0) {
                    mAdapter.setNewData(starsListModel.list);
                } else {
                    mAdapter.addData(starsListModel.list);
                }
                // When a page has no paging block, hasMore stays true and after keeps its previous
                // value.
                boolean hasMore = true;
                if (starsListModel.paging != null) {
                    // The next cursor is the page's paging.before. For example, a page with
                    // before=120 makes the next load-more request after=120.
                    hasMore = starsListModel.paging.hasMore;
                    ((ChooseStarViewModel) activityViewModel).after = starsListModel.paging.before;
                }
                // loadMoreComplete lets the adapter request another page. loadMoreEnd(true) stops
                // further requests and hides the load-more footer.
                if (hasMore) {
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd(true);
                }

            }
        });


    }

    @Override
    protected void initData() {
        super.initData();
        // The first fetch; its result is handled by the myStarList observer registered in
        // setupSubscribers.
        loadData();
    }

    @OnClick({com.ixvivo.starstar.R.id.btn_page_back})
    public void onClick(View view) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, view);
        if (view.getId() == com.ixvivo.starstar.R.id.btn_page_back) {
            finish();
        }
    }

    /**
     * Setting after to 0 makes the observer replace the list instead of appending to it.
     */
    private void pullToRefresh() {
        if (activityViewModel == null) {
            return;
        }
        ((ChooseStarViewModel) activityViewModel).after = 0;
        loadData();
    }

    /**
     * Reuses the cursor stored from the last result, so the next page follows the last one loaded.
     */
    private void pullToLoadMore() {
        loadData();
    }

    /**
     * The single request path for the initial load, refresh and load-more; results come back
     * through the myStarList observer.
     */
    private void loadData() {
        ((ChooseStarViewModel) activityViewModel).getMyStarList(((ChooseStarViewModel) activityViewModel).after);
    }
}
