package com.pelvonia.amino.star.fragment.userRelationshipFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.pelvonia.amino.base.BaseFragment;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.mine.CustomLoadMoreView;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.activty.RelationSearchActivity;
import com.pelvonia.amino.star.activty.UserRelationshipActivity;
import com.pelvonia.amino.star.adapter.RelationAdapter;
import com.pelvonia.amino.star.model.RelationModel;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.star.viewmodel.RelationViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;


/**
 * 关系——关注: the users one user follows, with a follow or unfollow toggle per row, paged 20 at a
 * time. Opened from the relation page (FROM_MINE) and from the chat tab's list (FROM_CHAT).
 */
public class RelationAttentionFragment extends BaseFragment {


    /**
     * 我的关注用户进入
     */
    public static final int FROM_MINE = 0;

    /**
     * 聊天好友列表进入
     */
    public static final int FROM_CHAT = 1;

    @BindView(2131297990)
    RecyclerView recycle;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.rl_empty_follow)
    RelativeLayout rlEmptyFollow;

    @BindView(R.id.tv_relation_empty)
    TextView tvRelationEmpty;

    /**
     * This binding is optional, so the field is null when the inflated layout lacks this view.
     * Every use checks for null.
     */
    @Nullable
    @BindView(R.id.list_refresh_view)
    SmartRefreshLayout pullToRefreshView;

    private RelationAdapter mAdapter;

    private LinearLayoutManager linearLayoutManager;
    private RelationViewModel relationViewModel;
    private int from;
    //后页
    private int after = 0;
    //粉丝列表、关注列表 是否包含更多
    private boolean pHasMore = true;

    @Override
    protected int setLayoutId() {
        // getArguments() must be non-null here. `from` is set only here, and initView and the
        // observers branch on it later. Any value other than FROM_MINE gets the chat layout.
        from = getArguments().getInt("from");
        if (from == FROM_MINE) {
            return R.layout.fragment_attention;
        } else {
            return R.layout.fragment_chat_attention;
        }
    }

    private int showUid;

    /**
     * This holds the mode of the latest request. The following observer reads it to decide whether a
     * reply replaces the list or appends to it.
     */
    private boolean refreshFlag = true;

    // 普通点击 粉丝、关注记录下点击的位置与当前的关系值
    private int clickPosition;
    private int clickCurrentRelation;
    // 关注/取消关注 请求对应的行
    private RelationModel.ListBean clickBean;

    public RelationAttentionFragment() {
    }

    /**
     * The keys "showUid" and "from" must match the reads in initView and setLayoutId.
     */
    public static RelationAttentionFragment newInstance(int uid, int from) {
        Bundle args = new Bundle();
        args.putInt("showUid", uid);
        args.putInt("from", from);
        RelationAttentionFragment fragment = new RelationAttentionFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView() {
        super.initView();
        relationViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(RelationViewModel.class);
        setSubscribes();

        // Only the chat path installs a refresh listener here. In FROM_MINE mode this fragment
        // only tells UserRelationshipActivity when to enable or stop its refresh.
        if (from == FROM_CHAT) {
            if (pullToRefreshView != null) {
                pullToRefreshView.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        requestPostData(true);
                    }
                });
            }
        }


        showUid = getArguments().getInt("showUid");
        linearLayoutManager = new LinearLayoutManager(mActivity);
        recycle.setLayoutManager(linearLayoutManager);

        // mAdapter is created only for FROM_CHAT and FROM_MINE, and the calls below need it. So
        // `from` must be one of these two values.
        if (from == FROM_CHAT) {
            mAdapter = new RelationAdapter(R.layout.item_chat_relation);
            mAdapter.setFriendList(false);
        } else if (from == FROM_MINE) {
            mAdapter = new RelationAdapter(R.layout.item_relation);
            mAdapter.setFriendList(false);
        }
        recycle.setAdapter(mAdapter);
        ((SimpleItemAnimator) recycle.getItemAnimator()).setSupportsChangeAnimations(false);
        //点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that BtnClickUtils.isFastDoubleClick(100) flags as repeats are dropped, so
                // a quick double tap does not send two requests.
                if (BtnClickUtils.isFastDoubleClick(100)) {
                    return;
                }

                // This guards the cast below against an empty list or a null row.
                if (CollectionUtils.isEmpty(adapter.getData()) || adapter.getData().get(position) == null) {
                    return;
                }

                RelationModel.ListBean currentListBean = ((RelationModel.ListBean) adapter.getData().get(position));
                // The follow and unfollow observers find the tapped row through clickBean when the
                // response arrives. Only a follow or unfollow tap changes it.
                clickPosition = position;

                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.asv_item_status:
                        clickBean = currentListBean;
                        clickCurrentRelation = ((RelationModel.ListBean) adapter.getData().get(position)).getRelation();
                        // Relations 0 and 2 send a follow, and 1 and 3 send an unfollow. Any other
                        // value sends nothing. On success the observers change 0 to 1, 2 to 3, 1
                        // to 0 and 3 to 2.
                        switch (clickCurrentRelation) {
                            case 0:
                            case 2:
                                relationViewModel.relationsFollow(((RelationModel.ListBean) adapter.getData().get(position)).getUid());
                                break;
                            case 1:
                            case 3:
                                relationViewModel.relationsUnFollow(((RelationModel.ListBean) adapter.getData().get(position)).getUid());
                                break;
                        }
                        break;
                    case R.id.itemChatRelation:
                    case R.id.rl_relation_top:
                        //跳转到用户主页
                        intent.setClass(mActivity, PersonalInfoActivity.class);
                        intent.putExtra("target_uid", currentListBean.getUid());
                        RecordPlayManager.instance().releaseVideoPlayer();
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem;
            int lastVisibleItem;
            int visibleCount;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                this.lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                this.visibleCount = this.lastVisibleItem - this.firstVisibleItem;
                boolean canScrollUp = recycle.canScrollVertically(-1);//能否继续向上滚动，否则已在顶部
                // Pull-to-refresh is enabled only while the list is at its top, so a drag further
                // down scrolls the list instead. In FROM_MINE mode mActivity must be a
                // UserRelationshipActivity, or the cast throws.
                if (!canScrollUp) {
                    if (from == FROM_MINE) {
                        ((UserRelationshipActivity) mActivity).isSwipeRefresh(true);
                    } else if (from == FROM_CHAT) {
                        if (pullToRefreshView != null) {
                            pullToRefreshView.setEnabled(true);
                        }
                    }
                } else {
                    if (from == FROM_MINE) {
                        ((UserRelationshipActivity) mActivity).isSwipeRefresh(false);
                    } else if (from == FROM_CHAT) {
                        if (pullToRefreshView != null) {
                            pullToRefreshView.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more continues from the saved cursor. requestPostData(false) sends nothing once a
        // reply has reported no more pages.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestPostData(false);
            }
        }, recycle);
    }

    @Override
    protected void initData() {
        super.initData();
        requestPostData(true);
    }

    //公用请求数据
    public void requestPostData(boolean refresh) {
        // This is stored before the request is sent, so the observer knows whether the reply
        // replaces or extends the list.
        refreshFlag = refresh;
        if (refreshFlag) {
            pHasMore = true;
            after = 0;
            // A refresh restarts at cursor 0 and pauses load-more, so reaching the bottom cannot
            // fetch another page while the first one loads.
            mAdapter.setEnableLoadMore(false);
        }
        if (pHasMore) {
            // Pages hold 20 rows. For example, the first call sends after 0, and the next call
            // sends the before value from the first reply's paging.
            relationViewModel.relationFollowing(showUid, after, 20, refreshFlag);
        }
    }

    private void setSubscribes() {
        // 观察关系朋友数据的Oberserve
        relationViewModel.mRelationFollowing.observe(this, new Observer<RelationModel>() {
            @Override
            public void onChanged(@Nullable RelationModel relationModel) {
                // The refresh indicator is stopped for every reply, including null or empty ones.
                if (from == FROM_MINE) {
                    ((UserRelationshipActivity) mActivity).stopRefresh();
                } else if (from == FROM_CHAT) {
                    if (pullToRefreshView != null) {
                        pullToRefreshView.finishRefresh();
                    }
                }
                // A null or empty reply on refresh clears the list and shows the empty view. On
                // load-more it keeps the rows already shown and only ends paging.
                if (relationModel == null || CollectionUtils.isEmpty(relationModel.getList())) {
                    //没有数据

                    if (refreshFlag) {
                        mAdapter.setNewData(null);
                        rlEmptyFollow.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    }
                    mAdapter.loadMoreEnd(true);
                    mAdapter.loadMoreComplete();
                } else {
                    rlEmptyFollow.setVisibility(View.GONE);
                    recycle.setVisibility(View.VISIBLE);
                    setPostData(refreshFlag, relationModel);
                }
            }
        });


        //普通关注
        relationViewModel.mRelationsFollow.observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(@Nullable BaseModel baseModel) {
                if (baseModel == null || clickBean == null) {
                    return;
                }
                // dm_error 0 counts as success. Any other code shows error_msg and leaves the row
                // unchanged.
                if (baseModel.dm_error == 0) {
                    //请求成功
                    switch (clickCurrentRelation) {
                        case 0:
                            clickBean.setRelation(1);
                            break;
                        case 2:
                            clickBean.setRelation(3);
                            break;
                    }
                    // Only the tapped row is redrawn. Change animations were turned off in
                    // initView.
                    int followIndex = mAdapter.getData().indexOf(clickBean);
                    if (followIndex >= 0) {
                        mAdapter.notifyItemChanged(followIndex);
                    }
                } else {
                    HqToastUtils.showToast(baseModel.error_msg);
                }
            }
        });

        //普通的取消关注
        relationViewModel.mRelationsUnFollow.observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(@Nullable BaseModel baseModel) {
                if (baseModel == null || clickBean == null) {
                    return;
                }
                if (baseModel.dm_error == 0) {
                    //请求成功
                    switch (clickCurrentRelation) {
                        case 1:
                            clickBean.setRelation(0);
                            break;
                        case 3:
                            clickBean.setRelation(2);
                            break;
                    }
                    int unFollowIndex = mAdapter.getData().indexOf(clickBean);
                    if (unFollowIndex >= 0) {
                        mAdapter.notifyItemChanged(unFollowIndex);
                    }
                } else {
                    HqToastUtils.showToast(baseModel.error_msg);
                }
            }
        });
    }

    //公用请求数据对象成功的时候 处理数据
    private void setPostData(boolean flag, RelationModel data) {
        List<RelationModel.ListBean> list = data.getList();
        int size = list == null ? 0 : list.size();
        // A flag of true replaces the whole list, and false appends to it. An empty page on
        // load-more leaves the adapter as it was.
        if (flag) {
            mAdapter.setNewData(list);
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }

        RelationModel.PagingBean paging = data.getPaging();
        // The next request's `after` is this reply's before field. Paging must be present in every
        // non-empty reply.
        after = paging.getBefore();
        // Once pHasMore is false, requestPostData(false) sends no request until the next refresh
        // resets it.
        if (paging.isHas_more()) {
            pHasMore = true;
            mAdapter.loadMoreComplete();
        } else {
            pHasMore = false;
            mAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 搜索关注
    @Optional
    @OnClick(R.id.view_search_head)
    public void onSearchViewClick() {
        // The search header is @Optional because the view may be absent from the layout. The
        // search screen receives the currently loaded rows and is started from the parent
        // fragment.
        RelationSearchActivity.Companion.start(getParentFragment(),
                mAdapter.getData(), RelationSearchActivity.FROM_ATTENTION);
    }
}
