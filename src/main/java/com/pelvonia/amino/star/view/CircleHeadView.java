/*
 * Vertical header holding a horizontally scrolling list of recommended stars. The constructor
 * inflates the layout, keeps the context as the activity and builds the list with a
 * CircleHeadOfHeadView header at index 0. setRecommendData later supplies the list that the
 * adapter shows and that the click handler reads star ids from, so it must be called before items
 * are tapped.
 */
package com.pelvonia.amino.star.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.adapter.StarCircleRecommendAdapter;
import com.pelvonia.amino.star.model.RecommendStarModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 艺能圈头部
 */
public class CircleHeadView extends LinearLayout {

    private List<RecommendStarModel> recommendData;
    private StarCircleRecommendAdapter adapter;
    private Activity activity;

    public CircleHeadView(Context context) {
        this(context, null);
    }

    public CircleHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_head_circle, this);
        ButterKnife.bind(this);
        // The context must be an AppCompatActivity; any other context makes this cast throw.
        activity = (AppCompatActivity) context;
        init();
    }

    private void init() {
        RecyclerView recyclerView = findViewById(R.id.view_header_circle);
        // Horizontal manager with vertical scrolling turned off, so the row only moves sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new StarCircleRecommendAdapter();
        adapter.setHeaderView(new CircleHeadOfHeadView(activity), 0, 0);
        recyclerView.setAdapter(adapter);
        // The first tracking event is recorded even when offline. The second event and the
        // navigation run only after the network check passes, opening StarActivity with the tapped
        // star's id and source code 1013.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //数据统计
            TrackerUtility.leaveTrace(activity,"MyStarRecommendCoverClick","MyStarRecommendCoverClick");
            MobclickAgent.onEvent(activity,"MyStarRecommendCoverClick");
            if (!Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
                HqToastUtils.showToast(getResources().getString(R.string.network_error));
                return;
            }
            //数据统计
            TrackerUtility.leaveTrace(activity,"SquareRecommendClickCover");
            MobclickAgent.onEvent(activity,"SquareRecommendClickCover");
            StarActivity.start(getContext(), recommendData.get(position).id,1013);
        });
    }


    /**
     * Stores the list for click lookups, makes this header visible and replaces the adapter's data
     * with the same list.
     */
    public void setRecommendData(List<RecommendStarModel> recommendData) {
        this.recommendData = recommendData;
        if (adapter != null) {
            setVisibility(VISIBLE);
            adapter.setNewData(recommendData);
        }
    }


}
