/*
 * Shows a paged list of a user's fans and lets the viewer follow or unfollow each one from its
 * row. initView reads the arguments, subscribes to three RelationViewModel LiveData streams and
 * sets up the list. initData then asks for the first page, and load-more asks for later pages
 * through the same requestPostData. Replies arrive through observers: the fans stream fills or
 * empties the list, and the follow and unfollow streams update the tapped row held in clickBean.
 * The cursor, has-more and refresh flags are shared between each request and the observer that
 * handles its reply.
 */
package com.pelvonia.amino.star.fragment.userRelationshipFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.pelvonia.amino.base.BaseFragment;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.mine.CustomLoadMoreView;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.activty.UserRelationshipActivity;
import com.pelvonia.amino.star.adapter.RelationAdapter;
import com.pelvonia.amino.star.model.RelationModel;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.star.viewmodel.RelationViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;

import java.util.List;

public class RelationFansFragment extends BaseFragment {

    @BindView(2131297990)
    RecyclerView recycle;

    @BindView(R.id.rl_empty_fans)
    RelativeLayout rlEmptyFans;

    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    @BindView(R.id.tv_empty_fans)
    TextView tvEmptyFans;

    private LinearLayoutManager linearLayoutManager;

    private int clickPosition;
    // 关注/取消关注 请求对应的行
    private RelationModel.ListBean clickBean;
    /**
     * Paging cursor sent with each fans request; it is 0 on refresh and is then replaced by the
     * reply's before value.
     */
    private int after = 0;

    private RelationAdapter mAdapter;
    private RelationViewModel relationViewModel;

    private int showUid;
    private boolean isMyPage;
    /**
     * clickBean and this value snapshot the tapped row, so follow results that arrive later
     * through LiveData update that item.
     */
    private int clickCurrentRelation;

    /**
     * Cleared when a reply reports no more data, which stops further load-more requests until a
     * refresh.
     */
    private boolean pHasMore = true;
    /**
     * Whether the latest request was a refresh; the fans observer reads it when the reply arrives
     * to choose between replacing and appending rows.
     */
    private boolean refreshFlag = true;

    /**
     * Arguments are the only way uid and isMyPage reach the fragment, so it must be created here;
     * initView reads them without a null check.
     */
    public static RelationFansFragment newInstance(int uid, boolean isMyPage) {
        Bundle bundle = new Bundle();
        bundle.putInt("showUid", uid);
        bundle.putBoolean("isMyPage", isMyPage);
        RelationFansFragment relationFansFragment = new RelationFansFragment();
        relationFansFragment.setArguments(bundle);
        return relationFansFragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    protected void initView() {
        super.initView();

        showUid = getArguments().getInt("showUid");
        isMyPage = getArguments().getBoolean("isMyPage");
        relationViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(RelationViewModel.class);

        setSubscribes();

        // On someone else's page the empty text is replaced; on the user's own page the layout's
        // text stays.
        if (!isMyPage) {
            tvEmptyFans.setText("第一个粉丝必定是真爱(๑•̀ㅂ•́)و✧");
        }

        linearLayoutManager = new LinearLayoutManager(mActivity);

        recycle.setLayoutManager(linearLayoutManager);
        mAdapter = new RelationAdapter(R.layout.item_relation);
        mAdapter.setFriendList(false);
        // Change animations are turned off right after the adapter is attached, so a row redrawn
        // by a follow result does not cross-fade.
        recycle.setAdapter(mAdapter);
        ((SimpleItemAnimator) recycle.getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (BtnClickUtils.isFastDoubleClick(100)) {
                    return;
                }

                // Guards against taps that arrive with an empty list or a null entry at that
                // position.
                if (CollectionUtils.isEmpty(adapter.getData()) || null == adapter.getData().get(position)) {
                    return;
                }

                RelationModel.ListBean respListBean = (RelationModel.ListBean) adapter.getData().get(position);

                clickPosition = position;
                Intent intent = new Intent();

                switch (view.getId()) {
                    case R.id.rl_relation_top:
                        intent.setClass(mActivity, PersonalInfoActivity.class);
                        intent.putExtra("target_uid", respListBean.getUid());

                        // Any playing video is released before leaving for the profile screen.
                        RecordPlayManager.instance().releaseVideoPlayer();

                        startActivity(intent);
                        break;
                    case R.id.asv_item_status:
                        clickBean = respListBean;
                        clickCurrentRelation = ((RelationModel.ListBean) adapter.getData().get(position)).getRelation();

                        // Relation codes 0, 2, 4 and 5 send a follow, and 1 or 3 send an unfollow;
                        // any other code sends nothing, though clickBean still points at this row.
                        switch (clickCurrentRelation) {
                            case 2:
                            case 0:
                            case 4:
                            case 5:
                                relationViewModel.relationsFollow(((RelationModel.ListBean) adapter.getData().get(position)).getUid());
                                break;
                            case 1:
                            case 3:
                                relationViewModel.relationsUnFollow(((RelationModel.ListBean) adapter.getData().get(position)).getUid());
                                break;
                        }

                        break;
                }
            }
        });

        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem;
            int lastVisibleItem;
            int visibleCount;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;

                // canScrollVertically(-1) is false only at the top of the list, so the host's
                // swipe refresh is enabled there and disabled once scrolled. The cast assumes the
                // host is a UserRelationshipActivity.
                if (!recycle.canScrollVertically(-1)) {
                    ((UserRelationshipActivity) mActivity).isSwipeRefresh(true);
                } else {
                    ((UserRelationshipActivity) mActivity).isSwipeRefresh(false);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mAdapter.setLoadMoreView(new CustomLoadMoreView());

        // Load-more passes false, so the cursor and has-more flag carry over from the previous
        // reply.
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

    /**
     * For example, a refresh sets after to 0 and asks for 20 items. If the reply's paging has
     * before 20 and has_more true, the next load-more asks from 20. Once has_more is false,
     * requestPostData(false) sends nothing.
     */
    public void requestPostData(boolean pFlagRefresh) {
        refreshFlag = pFlagRefresh;
        if (refreshFlag) {
            pHasMore = true;
            after = 0;
            // Load-more is switched off during a refresh so scrolling cannot request another page
            // while the first one is being fetched.
            mAdapter.setEnableLoadMore(false);
        }

        if (pHasMore) {
            relationViewModel.relationFans(showUid, after, 20, refreshFlag);
        }
    }

    private void setSubscribes() {
        relationViewModel.mRelationFans.observe(this, new Observer<RelationModel>() {
            // Every reply, even a null or empty one, first stops the host activity's refresh
            // indicator.
            @Override
            public void onChanged(@Nullable RelationModel relationModel) {
                ((UserRelationshipActivity) mActivity).stopRefresh();

                // A null model or empty list counts as no data. On a refresh the list is cleared
                // and the empty layout is shown; on load-more only paging ends.
                if (null != relationModel && !CollectionUtils.isEmpty(relationModel.getList())) {
                    rlEmptyFans.setVisibility(View.GONE);
                    recycle.setVisibility(View.VISIBLE);

                    // Passing the shared refreshFlag means the reply is handled as whichever
                    // request was made last.
                    setPostData(refreshFlag, relationModel);
                } else {
                    if (refreshFlag) {
                        mAdapter.setNewData(null);

                        rlEmptyFans.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    }

                    mAdapter.loadMoreEnd(true);
                    mAdapter.loadMoreComplete();
                }
            }
        });

        relationViewModel.mRelationsFollow.observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(@Nullable BaseModel baseModel) {
                // Replies that come before any tap are ignored; clickBean is never cleared, so any
                // later emission updates the last tapped row again.
                if (null == baseModel || null == clickBean) {
                    return;
                }

                if (baseModel.dm_error == 0) {
                    // Only 0 becomes 1 and 2 becomes 3; starting from 4 or 5, the row is redrawn
                    // unchanged.
                    if (clickCurrentRelation == 0) {
                        clickBean.setRelation(1);
                    } else if (clickCurrentRelation == 2) {
                        clickBean.setRelation(3);
                    }

                    // The row is looked up again because a refresh may have replaced or moved it;
                    // -1 means it left the list, and nothing is redrawn.
                    int index = mAdapter.getData().indexOf(clickBean);
                    if (index >= 0) {
                        mAdapter.notifyItemChanged(index);
                    }
                } else {
                    // A dm_error other than 0 shows the server's error_msg and leaves the row as
                    // it was.
                    HqToastUtils.showToast(baseModel.error_msg);
                }
            }
        });

        relationViewModel.mRelationsUnFollow.observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(@Nullable BaseModel baseModel) {
                if (null == baseModel || null == clickBean) {
                    return;
                }

                if (baseModel.dm_error == 0) {

                    // Unfollow reverses the follow mapping: 1 becomes 0 and 3 becomes 2.
                    if (clickCurrentRelation == 1) {
                        clickBean.setRelation(0);
                    } else if (clickCurrentRelation == 3) {
                        clickBean.setRelation(2);
                    }

                    int index = mAdapter.getData().indexOf(clickBean);
                    if (index >= 0) {
                        mAdapter.notifyItemChanged(index);
                    }
                } else {
                    HqToastUtils.showToast(baseModel.error_msg);
                }
            }
        });
    }

    /**
     * Replaces the rows on refresh or appends them on load-more, then stores the reply's before
     * value as the next cursor and continues or ends paging by has_more.
     */
    private void setPostData(boolean pHasRefresh, RelationModel pRespBean) {
        //获取列表的数据，并添加到adapter里
        List<RelationModel.ListBean> listDatas = pRespBean.getList();
        int data_count;
        if (listDatas == null) {
            data_count = 0;
        } else {
            data_count = listDatas.size();
        }

        if (pHasRefresh) {
            mAdapter.setNewData(listDatas);
        } else {
            if (data_count > 0) {
                mAdapter.addData(listDatas);
            }
        }

        RelationModel.PagingBean pageBean = pRespBean.getPaging();
        // The cursor is updated even when no rows came back, so the next request continues from
        // the reply's paging.
        after = pageBean.getBefore();
        if (pageBean.isHas_more()) {
            pHasMore = true;
            mAdapter.loadMoreComplete();
        } else {
            pHasMore = false;
            mAdapter.loadMoreEnd(true);
        }
    }
}
