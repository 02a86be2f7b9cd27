/*
 * Shows a paged list of recharge orders with pull-to-refresh and load-more on scroll. Both
 * gestures call requestRechargeOrderListData, which asks RechargeOrderViewModel for the page after
 * the cursor held in after. The reply comes back through the mGetRechargeOrder observer. That
 * observer reads the shared isRefresh flag to decide whether the page replaces or extends the
 * adapter rows. setPostData then moves the cursor from the view model's mPageBean and tells the
 * adapter whether more pages follow.
 */
package com.pelvonia.amino.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.mine.adapter.RechargeOrderAdapter;
import com.pelvonia.amino.mine.model.RechargeOrderListModel;
import com.pelvonia.amino.mine.view.RechargeOrderHeadView;
import com.pelvonia.amino.mine.viewmodel.RechargeOrderViewModel;
import com.pelvonia.amino.star.model.PageBean;
import com.pelvonia.amino.star.utils.ThreadListItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;

import java.util.List;

public class RechargeOrderActivity extends BaseViewModelActivity<RechargeOrderViewModel> {

    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.btn_page_right)
    Button btnPageRight;
    @BindView(R.id.recycle_recharge)
    RecyclerView recycleRecharge;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    /**
     * Each gesture sets this just before its request, and the observer reads it when the reply
     * arrives, so it picks replace or append for the latest request.
     */
    private boolean isRefresh = true;
    /**
     * Paging cursor passed to the view model. It is 0 for the first page, and after each page it
     * takes the value of mPageBean.before.
     */
    private int after = 0;
    private RechargeOrderAdapter mAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeOrderActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected Class getViewModelClass() {
        return RechargeOrderViewModel.class;
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        // A null list ends paging. On a refresh the rows are cleared too, and in either case the
        // spinner stops and the load-more footer is marked finished.
        activityViewModel.mGetRechargeOrder.observe(this, new Observer<List<RechargeOrderListModel.ListBean>>() {
            @Override
            public void onChanged(List<RechargeOrderListModel.ListBean> listBeans) {
                if (listBeans != null) {
                    RechargeOrderActivity.this.setPostData(isRefresh, listBeans);
                } else {
                    if (isRefresh) {
                        mAdapter.setNewData(null);
                    }
                    swipe.setRefreshing(false);
                    mAdapter.loadMoreEnd(true);
                    mAdapter.loadMoreComplete();
                }
            }
        });

    }

    /**
     * On refresh, a non-empty page replaces all rows and an empty page leaves the old rows in
     * place. On load more, only a non-empty page is appended. For example, 20 rows shown plus a
     * 10-row page on load more gives 30 rows.
     */
    private void setPostData(boolean isRefresh, List<RechargeOrderListModel.ListBean> posts) {
        swipe.setRefreshing(false);
        int size = 0;
        if (posts != null) {
            size = posts.size();
        }
        if (isRefresh) {
            if (posts.size() != 0) {
                mAdapter.setNewData(posts);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(posts);
            }
        }
        // Reads the paging state the view model stored with this page. hasMore chooses between
        // re-arming load more and showing the end of the list.
        PageBean pageBean = activityViewModel.mPageBean;
        after = pageBean.before;

        if (pageBean.hasMore) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd(true);
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        mImmersionBar.titleBar(R.id.toolbar).init();
        btnPageBack.setImageResource(R.drawable.ic_bar_back);
        tvPageTitle.setText("账单记录");
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        recycleRecharge.setLayoutManager(layoutManger);
        recycleRecharge.addItemDecoration(new ThreadListItemDecoration(this, 1, 0));
        mAdapter = new RechargeOrderAdapter();
        recycleRecharge.setAdapter(mAdapter);
        RechargeOrderHeadView view = new RechargeOrderHeadView(this);
        // The header sits above the order rows, so it is added once here rather than per page.
        mAdapter.addHeaderView(view);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                requestRechargeOrderListData(isRefresh);
            }
        });
        // The listener is tied to recycleRecharge so the adapter can fire it when the list reaches
        // its end. It clears isRefresh so the reply is appended.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                requestRechargeOrderListData(isRefresh);
            }
        }, recycleRecharge);
    }


    /**
     * A refresh resets the cursor to 0 and turns off load more, so a scroll cannot start an append
     * while the first page loads. The null checks let this run before the adapter or view model
     * exists.
     */
    public void requestRechargeOrderListData(boolean isRefresh) {
        if (isRefresh) {
            after = 0;
            if (mAdapter != null) {
                mAdapter.setEnableLoadMore(false);
            }
        }

        if (activityViewModel != null) {
            activityViewModel.getRechargeOrder(after);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load is a refresh, so the list starts from cursor 0 with load more off.
        requestRechargeOrderListData(true);
    }

    @OnClick(R.id.btn_page_back)
    public void onClickPageBack() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_order;
    }
}
