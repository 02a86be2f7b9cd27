/*
 * Shows one star's thread feed in a vertical list, hosted by a StarActivity that getActivity() is
 * cast to for pull-to-refresh control. loadData creates the presenter and requests the first page.
 * The presenter answers through the StarMainPartView callbacks, and showStarThreads passes real
 * pages to bindThreadPage, which stores the next cursor and whether more pages exist. Reaching the
 * bottom of the list calls loadThreads(false), which is guarded by isLoadingThreads and
 * hasMoreThreads. Like, delete and detail-screen results are written to the row saved in
 * clickedPosition at tap time, so that field must be set before any of those requests go out.
 */
package com.pelvonia.amino.star.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvonia.amino.base.BaseFragment;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.mine.CustomLoadMoreView;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.activty.ThreadDetailActivity;
import com.pelvonia.amino.star.adapter.StarContentAdapter;
import com.pelvonia.amino.star.model.StarMemberModel;
import com.pelvonia.amino.star.model.ThreadCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsModel;
import com.pelvonia.amino.star.mvp.StarMainPartMvp.StarMainPartPresenter;
import com.pelvonia.amino.star.mvp.StarMainPartMvp.StarMainPartView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.ItemsParams;

import java.util.Collection;
import java.util.List;

public class StarInsideFragment extends BaseFragment implements StarMainPartView {
    private StarMainPartPresenter presenter;

    @BindView(R.id.rv_content)
    RecyclerView recycle;

    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    @BindView(R.id.rl_empty_star)
    RelativeLayout rlEmptyStar;

    @BindView(R.id.tv_post_status)
    TextView tvPostStatus;

    private StarContentAdapter adapter;
    /**
     * Paging cursor sent with each request. It is 0 for the first page and is then replaced by
     * paging.getBefore() of the last page bound.
     */
    private int beforeCursor = 0;
    private int starId;
    /**
     * Uid of the star's creator. The creator and the thread's own author are offered delete;
     * everyone else is offered report.
     */
    private int creatorId;
    private LinearLayoutManager layoutManager;
    /**
     * Matched in onActivityResult, where a resultCode of 2 under this request code reloads the
     * feed from the first page.
     */
    private int refreshRequestCode = 101;
    /**
     * Used when opening ThreadDetailActivity. Its RESULT_OK reply carries the like state that is
     * copied back into the tapped row.
     */
    private int detailRequestCode = 102;
    /**
     * Adapter position of the last tapped row. Every asynchronous result below writes to this
     * position.
     */
    private int clickedPosition;
    /**
     * Like count of the tapped row, captured before a like or unlike request and moved by one when
     * a success arrives.
     */
    private int likeCount;
    /**
     * True between a paging request and its showStarThreads reply, so duplicate bottom-of-list
     * requests are dropped.
     */
    private boolean isLoadingThreads;
    /**
     * Cleared when a page comes back empty or paging reports no more. A refresh ignores it;
     * bindThreadPage sets it again from the reply's paging.
     */
    private boolean hasMoreThreads = true;

    /**
     * initViews reads both arguments back under the same keys, so the fragment must be built
     * through this method.
     */
    public static StarInsideFragment newInstance(int starId, int creatorId) {
        Bundle args = new Bundle();
        args.putInt("star_id", starId);
        args.putInt("star_creatorid", creatorId);
        StarInsideFragment fragment = new StarInsideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newest;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getArguments() is assumed non-null, which holds only when newInstance created the
        // fragment.
        starId = getArguments().getInt("star_id");
        creatorId = getArguments().getInt("star_creatorid");
        layoutManager = new LinearLayoutManager(context);
        recycle.setLayoutManager(layoutManager);
        adapter = new StarContentAdapter();
        recycle.setAdapter(adapter);
        ((SimpleItemAnimator)recycle.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Drops the tap when BtnClickUtils.isFastClick(100) reports it as too soon after
                // the previous one.
                if (BtnClickUtils.isFastClick(100)) {
                    return;
                }
                // Ignores taps whose row data is missing. The cast below assumes every adapter
                // item is a ListBean.
                if (CollectionUtils.isEmpty(adapter.getData()) || adapter.getData().get(position) == null) return;
                final StarThreadsModel.DataBean.ListBean item = (StarThreadsModel.DataBean.ListBean) adapter.getData().get(position);
                // Saved before dispatch so the like, delete and detail callbacks know which row to
                // update.
                clickedPosition = position;
                switch (view.getId()){
                    case R.id.ll_good:
                        if (UserManager.getInstance().isLogin()) {
                            likeCount = item.getLike_count();
                            // The row's has_like flag picks the request: a liked row is unliked,
                            // any other row is liked.
                            if (item.isHas_like()) {
                                presenter.unlikeThread(UserManager.getInstance().getUid(), item.getThread_id(), 1);
                            } else {
                                presenter.likeThread(UserManager.getInstance().getUid(), item.getThread_id(), 1);
                            }
                        } else {
                            UserManager.startLogin(context);
                        }
                        break;
                    // The content body and the message icon both open the thread detail screen. It
                    // is started for a result so the returned like state can be written back.
                    case R.id.ll_content:
                    case R.id.ll_message:
                        Intent intent = new Intent(getActivity(), ThreadDetailActivity.class);
                        intent.putExtra("title", item.getNickname());
                        intent.putExtra("thread_id", item.getThread_id());
                        startActivityForResult(intent, detailRequestCode);
                        break;
                    // The user block and the top area both open that user's profile by uid.
                    case R.id.rl_staruser_part:
                    case R.id.rl_top:
                        Intent in = new Intent(getActivity(), PersonalInfoActivity.class);
                        in.putExtra("target_uid", item.getUid());
                        startActivity(in);
                        break;
                    case R.id.iv_user_more:
                        final int uid = item.getUid();
                        // Delete is offered when the current user is the star's creator or the
                        // thread's author; everyone else gets the report option.
                        if (UserManager.getInstance().getUid() == creatorId || uid == UserManager.getInstance().getUid()) {
                            String[] items = new String[]{"删除"};
                            new CircleDialog.Builder().setItems(items, new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // No row is removed here. onFollowResult is the callback that
                                    // removes the clickedPosition row on a successful reply.
                                    presenter.deleteThread(item.getThread_id());
                                }
                            }).configItems(new ConfigItems() {
                                @Override
                                public void onConfig(ItemsParams params) {
                                    params.f = getResources().getColor(R.color.text_color);
                                }
                            }).b("取消", null).b(new ConfigButton() {
                                @Override
                                public void onConfig(ButtonParams params) {
                                    params.b = getResources().getColor(R.color.text_color);
                                    params.c = 50;
                                }
                            }).show(getFragmentManager());
                        } else {
                            String[] items = new String[]{"举报"};
                            new CircleDialog.Builder().setItems(items, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Reporting makes no presenter call. A logged-in user only
                                    // sees a success toast, and others are sent to login.
                                    if (UserManager.getInstance().isLogin()) {
                                        HqToastUtils.show("举报成功");
                                    } else {
                                        UserManager.startLogin(context);
                                    }
                                }
                            }).configItems(new ConfigItems() {
                                @Override
                                public void onConfig(ItemsParams params) {
                                    params.f = getResources().getColor(R.color.text_color);
                                }
                            }).b("取消", null).b(new ConfigButton() {
                                @Override
                                public void onConfig(ButtonParams params) {
                                    params.b = getResources().getColor(R.color.text_color);
                                    params.c = 50;
                                }
                            }).show(getFragmentManager());
                        }
                        break;
                }
            }
        });
        // 列表滑到顶部时才允许下拉刷新
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only at the very top. The cast requires that
                // the host activity be StarActivity.
                if (!recycle.canScrollVertically(-1)){
                    ((StarActivity)getActivity()).setRefreshEnabled(true);
                }else {
                    ((StarActivity)getActivity()).setRefreshEnabled(false);
                }
            }
        });
        // Paging is driven from here. A scroll-state change while at the bottom requests the
        // next page using the current cursor, unless a page is loading or none remain.
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on every scroll-state change, not only on idle. loadThreads(false) itself
                // discards the call while a page is loading or after the last page.
                if (isAtBottom()) {
                    loadThreads(false);
                }
            }
        });
        // The footer's state is set by loadMoreComplete and loadMoreEnd in showStarThreads and
        // bindThreadPage. The load-more callback below is empty because page requests come from
        // the scroll listener; registering it with recycle turns on the adapter's load-more footer
        // handling.
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // 上拉加载更多监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, recycle);
    }

    /**
     * Bottom means the list cannot scroll further down. A null view, as before binding, counts as
     * not at the bottom.
     */
    public boolean isAtBottom() {
        if (recycle == null) return false;
        return !recycle.canScrollVertically(1);
    }

    @Override
    protected void loadData() {
        super.loadData();
        presenter = new StarMainPartPresenter();
        presenter.setView(this);
        loadThreads(true);
    }

    private void loadThreads(boolean refresh) {
        // A refresh always goes through. A load-more is dropped while a request is in flight or
        // once no more pages exist.
        if (!refresh && (isLoadingThreads || !hasMoreThreads)) return;
        if (refresh) {
            // Paging restarts from the first page, and the load-more footer is turned off while
            // the list is replaced.
            beforeCursor = 0;
            adapter.setEnableLoadMore(false);
        }
        isLoadingThreads = true;
        // The page size is 20. For example, a refresh sends cursor 0; if the reply's paging has
        // before 57 and has_more true, the next bottom scroll sends cursor 57.
        presenter.getStarThreads(starId, beforeCursor, 20, refresh);
    }
    @Override
    public void showStarThreads(StarThreadsModel starThreadsModel, boolean refresh) {
        ((StarActivity)getActivity()).stopRefresh();
        isLoadingThreads = false;
        // An empty page ends paging, and on a refresh it also clears the list. This check runs
        // before dm_error is read, so a reply with no items shows no error_msg.
        if (starThreadsModel == null || CollectionUtils.isEmpty(starThreadsModel.getData().getList())) {
            hasMoreThreads = false;
            if (refresh){
                adapter.setNewData((List) null);
            }
            adapter.loadMoreEnd(true);
            adapter.loadMoreComplete();
            return;
        }
        if (starThreadsModel.dm_error == 0){
            bindThreadPage(refresh, starThreadsModel.getData());
        }else {
            HqToastUtils.show(starThreadsModel.error_msg);
        }
    }

    private void bindThreadPage(boolean refresh, StarThreadsModel.DataBean dataBean) {
        final List<StarThreadsModel.DataBean.ListBean> listBean  = dataBean.getList();
        // dataSize keeps addData from receiving a null list. On a refresh, the returned list
        // replaces every row even when it is null.
        final int dataSize = listBean == null ? 0 : listBean.size();
        if (refresh) {
            adapter.setNewData(listBean);
        } else if (dataSize > 0) {
            adapter.addData((Collection)listBean);
        }
        // The next cursor and the has-more flag come from the reply's paging block. The flag also
        // chooses between the normal and the end footer state.
        StarThreadsModel.DataBean.PagingBean paging = dataBean.getPaging();
        beforeCursor = paging.getBefore();
        hasMoreThreads = paging.isHas_more();
        if (paging.isHas_more()) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    /**
     * Requests page one (cursor 0, size 20) directly, so it skips the guards in loadThreads. It
     * does not set isLoadingThreads, and beforeCursor stays unchanged until bindThreadPage
     * replaces it.
     */
    public void refreshThreads() {
        presenter.getStarThreads(starId, 0,20, true);
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void showStarMember(StarMemberModel starMemberModel) {

    }

    @Override
    public void showThreadCommentList(ThreadCommentListModel threadCommentListModel) {

    }

    @Override
    public void onFollowResult(BaseModel o) {
        // On success, removes the row at clickedPosition, which was set by the last tap, and shows
        // a deletion toast. On failure, shows the server's error_msg.
        if (o == null) return;
        if (o.dm_error == 0) {
            adapter.remove(clickedPosition);
            HqToastUtils.show("删除成功");
        } else {
            HqToastUtils.show(o.error_msg);
        }
    }

    @Override
    public void onUnfollowResult(BaseModel o) {
        // On success, marks the tapped row liked and sets its count to the saved likeCount plus
        // one (4 becomes 5). notifyItemChanged then redraws only that row.
        if (o != null && o.dm_error == 0) {
            likeCount++;
            if (!CollectionUtils.isEmpty(adapter.getData()) && adapter.getData().get(clickedPosition) != null) {
                adapter.getData().get(clickedPosition).setHas_like(true);
                adapter.getData().get(clickedPosition).setLike_count(likeCount);
                adapter.notifyItemChanged(clickedPosition);
            }
        }
    }

    @Override
    public void onLikeResult(BaseModel o) {

    }

    @Override
    public void onReportResult(BaseModel o) {

    }

    @Override
    public void onLeaveResult(BaseModel o) {

    }

    @Override
    public void onJoinResult(BaseModel o) {
        if (o != null && o.dm_error == 0) {
            // On success, marks the tapped row not liked and lowers the saved count by one without
            // going below zero: 3 becomes 2, and 0 stays 0.
            if (likeCount == 0) {
                likeCount = 0;
            } else {
                likeCount--;
            }
            if (!CollectionUtils.isEmpty(adapter.getData()) && adapter.getData().get(clickedPosition) != null) {
                adapter.getData().get(clickedPosition).setHas_like(false);
                adapter.getData().get(clickedPosition).setLike_count(likeCount);
                adapter.notifyItemChanged(clickedPosition);
            }
        }
    }

    @Override
    public void onShareResult(BaseModel o) {

    }

    @Override
    public void onDeleteResult(BaseModel o) {

    }

    @Override
    public void showStarThreadsDetail(StarThreadsDetailModel model) {

    }

    @Override
    public void showStarThreadsCommentList(StarThreadsCommentListModel model, boolean refresh) {

    }

    public void showPostStatus(int status) {
        // Only status 1 makes the label visible. Statuses 2 and 3 change the text of an already
        // visible label and hide it after 2000 ms; status 2 reloads the feed first.
        if (status == 1) {
            tvPostStatus.setVisibility(View.VISIBLE);
            tvPostStatus.setText("星帖发布中，请稍后...");
        }else if(status == 2) {
            tvPostStatus.setText("发布成功");
            // Handler() binds to the calling thread's looper, so this method must be called on the
            // UI thread for the delayed view changes to run there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadThreads();
                    tvPostStatus.setVisibility(View.GONE);
                }
            }, 2000);
        }else if (status == 3) {
            tvPostStatus.setText("发布失败");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvPostStatus.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    /**
     * Makes the same direct first-page request as refreshThreads, bypassing the loadThreads
     * guards.
     */
    public void reloadThreads() {
        presenter.getStarThreads(starId, 0, 20, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 2 under refreshRequestCode reloads from the first page through
        // loadThreads.
        if (resultCode == 2){
            if (requestCode == refreshRequestCode){
                loadThreads(true);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == detailRequestCode) {
            // Copies the detail screen's like state into the tapped row. The local likeCount
            // shadows the field, so the field keeps its earlier value.
            boolean likeFlag = data.getBooleanExtra("likeFlag", false);
            int likeCount = data.getIntExtra("likeCount",0);
            if (!CollectionUtils.isEmpty(adapter.getData()) && adapter.getData().get(clickedPosition) != null) {
                adapter.getData().get(clickedPosition).setHas_like(likeFlag);
                adapter.getData().get(clickedPosition).setLike_count(likeCount);
                adapter.notifyItemChanged(clickedPosition);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes loadData has run, since presenter is created there. Detaching ends the pairing
        // made by setView.
        presenter.detachView();
    }
}
