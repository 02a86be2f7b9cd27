/*
 * Row holding a horizontal strip of stars. feedType 1 shows the alliance title and
 * allianceStarList, and any other value shows the recommend title and stars. Each bind builds a
 * new layout manager and StarRecommendAdapter for the inner RecyclerView. A tap first checks the
 * network, then logs two tracking events and opens StarActivity for the tapped star.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.adapter.StarRecommendAdapter;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

public class ThreadListStarAllianceViewHolder extends ThreadListBaseViewHolder {
    private StarRecommendAdapter adapter;
    /**
     * These three fields hide the same-named fields of ThreadListBaseViewHolder. Code in this
     * class reads these copies, which are filled by this class's onBindData, constructor and
     * setAdapter.
     */
    protected StarThreadListAdapter threadListAdapter;
    protected StarThreadsDetailModel threadListItem;
    protected Context context;

    public ThreadListStarAllianceViewHolder(View itemView, int page) {
        super(itemView, page);
        context = itemView.getContext();
    }

    @Override
    public void onBindData(StarThreadsDetailModel item) {
        this.threadListItem = item;
        setContentView();
    }

    public void setContentView() {
        RecyclerView recyclerView = getView(R.id.view_alliance_list);
        TextView allianceTitle = getView(R.id.tvAllianceStarName);
        if (threadListItem.feedType == 1) {
            allianceTitle.setText("联盟星球");
        } else {
            allianceTitle.setText("推荐星球");
        }
        // The horizontal manager also refuses vertical scrolling, so vertical drags stay with the
        // outer list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StarRecommendAdapter();
        recyclerView.setAdapter(adapter);
        // The listener reads the threadListItem field when tapped, so it uses the most recently
        // bound item. position indexes the same list chosen by feedType that was passed to
        // setNewData below.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Without a connection, the tap only shows a network-error toast and opens nothing.
            if (!Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
                HqToastUtils.showToast(context.getResources().getString(R.string.network_error));
                return;
            }
            // The context is cast to Activity, so this holder's view must come from an Activity
            // context.
            TrackerUtility.leaveTrace((Activity) context, "FeedStarAllianceClickCover");
            MobclickAgent.onEvent(context, "FeedStarAllianceClickCover");
            if (threadListItem.feedType == 1) {
                StarActivity.start(context, threadListItem.allianceStarList.get(position).getId(), 1017);
            } else {
                StarActivity.start(context, threadListItem.stars.get(position).getId(), 1017);
            }
        });
        if (threadListItem.feedType == 1) {
            adapter.setNewData(threadListItem.allianceStarList);
        } else {
            adapter.setNewData(threadListItem.stars);
        }
    }

    /**
     * Sets this class's threadListAdapter. The super call also sets the base class's field of the
     * same name.
     */
    @Override
    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        threadListAdapter = (StarThreadListAdapter) adapter;
        return super.setAdapter(adapter);
    }
}
