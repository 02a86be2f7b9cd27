/*
 * Shows a paged list of one star's members and opens a member's profile when a row is tapped.
 * initData reads the star id and toolbar colour from the intent and requests the first page. It
 * also wires pull-to-refresh and load-more on the refresh layout, and both go through refreshDate
 * to the view model. Each result reaches the mStarMemberModel observer, which ends the indicators
 * and passes non-empty pages to setMemberData. The isRefresh flag and the after cursor are shared
 * by the listeners and that observer; together they decide whether a page replaces or extends the
 * list.
 */
package com.pelvonia.amino.star.activty;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.adapter.StarMemberActivityAdapter;
import com.pelvonia.amino.star.model.StarMemberModel;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.star.viewmodel.StarMemberViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class StarMemberActivity extends BaseViewModelActivity<StarMemberViewModel> {

    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.iv_page_right)
    ImageView ivPageRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refrsh_layout)
    SmartRefreshLayout refrshLayout;

    private StarMemberActivityAdapter adapter;

    /**
     * True when the pending request came from pull-to-refresh. The observer then replaces the list
     * instead of appending, and hides the list on an empty result.
     */
    private boolean isRefresh;
    /**
     * Paging cursor sent with each request. The value 0 asks for the first page, and each response
     * overwrites it with its paging.before value.
     */
    private int after;
    private int star_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_member;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mImmersionBar.titleBar(R.id.toolbar).init();

        btnPageBack.setImageResource(R.drawable.btn_back_w);
        tvPageTitle.setText("成员列表");
        tvPageTitle.setTextColor(getResources().getColor(R.color.white));

        adapter = new StarMemberActivityAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        star_id = getIntent().getIntExtra("star_id", 0);
        int main_color = getIntent().getIntExtra("main_color", 0);
        // A missing colour extra reads as 0, so 0 falls back to the green resource.
        if (main_color != 0) {
            toolbar.setBackgroundColor(main_color);
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.green));
        }

        refreshDate();

        // A refresh starts once the header is pulled to 0.8 of its height.
        refrshLayout.setHeaderTriggerRate(0.8f);
        refrshLayout.setEnableLoadMore(true);
        refrshLayout.setEnableAutoLoadMore(true);
        refrshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            // Resetting the cursor makes a refresh fetch the first page again.
            after = 0;
            refreshDate();
        });
        refrshLayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            refreshDate();
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StarMemberModel.ListBean listBean = (StarMemberModel.ListBean) adapter.getData().get(position);
                Intent intent = new Intent(StarMemberActivity.this, PersonalInfoActivity.class);
                intent.putExtra("target_uid", listBean.uid);
                // The shared record player is released before this screen is left for the profile
                // page.
                RecordPlayManager.instance().releaseVideoPlayer();
                startActivity(intent);
            }
        });
    }

    @Override
    protected Class<StarMemberViewModel> getViewModelClass() {
        return StarMemberViewModel.class;
    }

    private void refreshDate() {
        if (activityViewModel != null) {
            // Requests 10 members after the current cursor. Nothing is sent while the view model
            // is absent.
            activityViewModel.getStarMember(star_id, after, 10);
        }
    }

    @OnClick(R.id.btn_page_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        activityViewModel.mStarMemberModel.observe(this, model -> {
            // Both indicators are finished, whichever one started the request. The null check
            // covers the view being cleared by unbind.
            if (refrshLayout != null) {
                refrshLayout.finishRefresh();
                refrshLayout.finishLoadMore();
            }
            if (model != null && !CollectionUtils.isEmpty(model.list)) {
                recyclerView.setVisibility(View.VISIBLE);
                setMemberData(model);
            } else {
                // An empty page during load-more closes the loading footer and keeps the list
                // visible; only a refresh hides it.
                adapter.loadMoreComplete();
                if (isRefresh) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 设置星球成员数据
     */
    private void setMemberData(StarMemberModel model) {
        List<StarMemberModel.ListBean> list = model.list;
        int size = list == null ? 0 : list.size();
        if (isRefresh) {
            adapter.setNewData(list);
        } else if (size > 0) {
            adapter.addData(list);
        }

        StarMemberModel.PagingBean paging = model.paging;
        // Example: a response with before = 40 makes the next load-more send after = 40.
        after = paging.before;
        if (paging.has_more) {
            adapter.loadMoreComplete();
        } else {
            // When has_more is false, the true argument hides the load-more footer instead of
            // showing an end-of-list footer.
            adapter.loadMoreEnd(true);
        }
    }
}
