/*
 * Shows a Star room's online users in a four-column grid inside a sliding-up panel, filled page by
 * page from a StarOnlineViewModel. setOnlines must run first: it creates the adapter on its first
 * visible call, wires load-more to the view model, and replaces or appends data depending on
 * isRefresh. onLoadMoreSuccess then appends later pages. Collapsing the panel or tapping the space
 * view notifies the OnlineListViewGone listener rather than hiding this view itself.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.mine.CustomLoadMoreView;
import com.pelvonia.amino.star.adapter.StarOnlineListAdapter;
import com.pelvonia.amino.star.model.StarOnlineModel;
import com.pelvonia.amino.star.viewmodel.StarOnlineViewModel;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Star房在线用户列表
 */
public class StarUserOnlineListView extends RelativeLayout {
    private int height = 0;

    /**
     * Stays null until setOnlines first shows a list; hasInit checks for this, while
     * onLoadMoreSuccess and setLoadMore assume it is set.
     */
    StarOnlineListAdapter listAdapter;
    RecyclerView recyclerView;
    private LinearLayout mLlBottom;
    private SlidingUpPanelLayout mSlidingLayout;
    private View starOnlineListSpace;
    private EnterGroupClickListener enterGroupClickListener;
    private OnlineListViewGone onlineListViewGone;

    public StarUserOnlineListView(Context context) {
        this(context, null);
    }

    public StarUserOnlineListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarUserOnlineListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_star_online_list, this);
        recyclerView = findViewById(R.id.star_online_list_recycler);
        mLlBottom = findViewById(R.id.ll_bottom);
        starOnlineListSpace = findViewById(R.id.star_online_list_space);
        mSlidingLayout = findViewById(R.id.sliding_layout);
        // Only a change into COLLAPSED reports the list as gone; sliding and every other state are
        // ignored.
        mSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    if (onlineListViewGone != null) {
                        onlineListViewGone.onlineListViewGone();
                    }
                }
            }
        });
        // Tapping the space outside the list also reports it as gone. VdsAgent.lambdaOnClick
        // passes the click to the GrowingIO tracker first.
        starOnlineListSpace.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onlineListViewGone != null) {
                onlineListViewGone.onlineListViewGone();
            }
        });

        SlidingUpPanelLayout.LayoutParams layoutParams = (SlidingUpPanelLayout.LayoutParams) mLlBottom.getLayoutParams();
        // The bottom area sits 234/1334 of the screen height down, computed in integer arithmetic.
        // For example, a 2668 px screen gives 2668 * 234 / 1334 = 468, which then goes through
        // px2dip and back through dip2px before use.
        layoutParams.topMargin = DisplayUtil.dip2px(context, DisplayUtil.px2dip(context, DisplayUtil.getScreenHeight(context) * 234 / 1334));
        mLlBottom.setLayoutParams(layoutParams);
    }

    /**
     * True only once the adapter exists and holds at least one user.
     */
    public boolean hasInit() {
        return listAdapter != null && listAdapter.getData().size() > 0;
    }

    public void setOnlines(final StarOnlineViewModel viewModel,int starHouseId) {
        // Reads the model's current value once; this view does not observe later changes.
        final StarOnlineModel model = viewModel.mStarOnlineModel.getValue();
        if (model == null || CollectionUtils.isEmpty(model.list)) {
            setVisibility(GONE);
        } else {
            // A list whose only entry is the signed-in user is hidden too, so a user alone in the
            // room sees no list.
            if(model.list.size() == 1 && UserManager.ins().getUid() == model.list.get(0).uid) {
                setVisibility(GONE);
            }else {
                // Anchoring at 1f and switching to ANCHORED opens the panel fully, the same steps
                // show() takes.
                mSlidingLayout.setAnchorPoint(1f);
                mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                setVisibility(VISIBLE);
                // The adapter, the four-column grid and the load-more hook are built once, and
                // later calls reuse them. Reaching the end of the list asks viewModel.loadMore for
                // the next page.
                if (listAdapter == null) {
                    listAdapter = new StarOnlineListAdapter();
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                    recyclerView.setAdapter(listAdapter);
                    listAdapter.setLoadMoreView(new CustomLoadMoreView());
                    listAdapter.setOnLoadMoreListener(viewModel::loadMore, recyclerView);
                }
                // A refresh replaces the data with an unfiltered copy of the list. Any other call
                // appends the page after passing it through filterRepeat.
                if (viewModel.isRefresh()) {
                    listAdapter.setNewData(new ArrayList<>(model.list));
                } else {
                    listAdapter.addData(filterRepeat(model.list));
                }
                setLoadMore(model.paging.hasMore);
            }
        }

    }

    /**
     * 按用户ID去重，跳过空项和uid为0的用户
     *
     * @param list 在线用户列表
     * @return 去重后的在线用户列表
     */
    private List<StarOnlineModel.OnlineUserInfoBean> filterRepeat(List<StarOnlineModel.OnlineUserInfoBean> list) {
        // Duplicates are checked only within this batch, and the first occurrence is kept. For
        // entries with uids 5, 0, 5 and 7 plus a null entry, only the first 5 and the 7 are
        // returned. Users already in the adapter are not compared.
        List<StarOnlineModel.OnlineUserInfoBean> retList = new ArrayList<>();
        HashMap<Integer, StarOnlineModel.OnlineUserInfoBean> hashMap = new HashMap<>();
        for (StarOnlineModel.OnlineUserInfoBean userInfoBean : list) {
            if (userInfoBean == null || userInfoBean.uid == 0) continue;
            if (hashMap.get(userInfoBean.uid) == null) {
                hashMap.put(userInfoBean.uid, userInfoBean);
                retList.add(userInfoBean);
            }
        }
        hashMap.clear();
        return retList;
    }

    /**
     * Must follow a setOnlines call that created the adapter. The load-more state is updated
     * before the page is appended.
     */
    public void onLoadMoreSuccess(StarOnlineModel model) {
        setLoadMore(model.paging.hasMore);
        listAdapter.addData(filterRepeat(model.list));
    }

    /**
     * With more pages, the adapter finishes the current load and keeps load-more on. On the last
     * page, it marks the end and turns load-more off.
     */
    private void setLoadMore(boolean hasMore) {
        if (hasMore) {
            listAdapter.loadMoreComplete();
            listAdapter.setEnableLoadMore(true);
        } else {
            listAdapter.loadMoreEnd(true);
            listAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * Reopens the panel without touching the list data.
     */
    public void show() {
        mSlidingLayout.setAnchorPoint(1f);
        mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        setVisibility(VISIBLE);
    }

    public void setEnterGroupClickListener(EnterGroupClickListener enterGroupClickListener) {
        this.enterGroupClickListener = enterGroupClickListener;
    }
    public void setOnlineListViewGone(OnlineListViewGone onlineListViewGone) {
        this.onlineListViewGone = onlineListViewGone;
    }

    public interface EnterGroupClickListener{
        void enterGroupClick();
    }
    /**
     * Called when the panel collapses or the space is tapped. The view leaves hiding itself to the
     * listener.
     */
    public interface OnlineListViewGone{
        void onlineListViewGone();
    }
}
