/*
 * Shows a horizontal list of recently browsed stars below a fixed header label and opens a star's
 * page when an item is tapped. The constructor inflates the layout and binds the RecyclerView
 * before init() sets up the layout manager, adapter, header and click listener, so init must run
 * after binding or recyclerView is still null. setStarHistoryData replaces the adapter data and
 * makes the view visible. A tap checks the position and the network, records the same
 * "HistoryStarClick" event to two trackers with IfJoin as 1 or 0, and then starts StarActivity.
 */
package com.pelvonia.amino.star.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.adapter.MyStarHistoryAdapter;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStarHistoryHeadView extends LinearLayout {

    @BindView(R.id.view_header_focus)
    RecyclerView recyclerView;
    /**
     * Created in init, so it is non-null for any constructed instance; setStarHistoryData still
     * checks it before use.
     */
    private MyStarHistoryAdapter mAdapter;
    private Activity activity;

    public MyStarHistoryHeadView(Context context) {
        this(context, null);
    }

    public MyStarHistoryHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyStarHistoryHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_head_focus, this);
        ButterKnife.bind(this);
        // The context must be an AppCompatActivity; any other Context makes this cast throw
        // ClassCastException.
        activity = (AppCompatActivity) context;
        init();
    }

    private void init() {
        // Returning false from canScrollVertically lets vertical drags over the horizontal list
        // pass to the scrolling parent.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MyStarHistoryAdapter();
        FocusHeadOfHeadView focusHeadOfHeadView = new FocusHeadOfHeadView(activity);
        focusHeadOfHeadView.setStarHeaderText("最近浏览");
        mAdapter.setHeaderView(focusHeadOfHeadView, 0, 0);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (CollectionUtils.isEmpty(mAdapter.getData())) {
                    return;
                }
                // Skips stale or empty positions, e.g. a click with position 4 arriving after
                // setNewData shrank the list from 5 items to 3, and skips null entries.
                if (position >= mAdapter.getData().size() || mAdapter.getData().get(position) == null) {
                    return;
                }
                // With no network, only the error toast is shown: no event is recorded and the
                // star page is not opened.
                if (!Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
                    HqToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                HashMap<String, Object> maps = new HashMap<>();
                // The tracker takes IfJoin as an Integer 1 or 0, while the MobclickAgent map below
                // needs the same flag as the String "1" or "0".
                maps.put("IfJoin", mAdapter.getData().get(position).joined ? 1 : 0);
                TrackerUtility.leaveTrace((FragmentActivity) getContext(), "HistoryStarClick", "HistoryStarClick", maps);
                //友盟--最近浏览项目点击
                Map<String, String> maps1 = new HashMap<>();
                maps1.put("IfJoin", mAdapter.getData().get(position).joined ? "1" : "0");
                MobclickAgent.onEvent((FragmentActivity) getContext(), "HistoryStarClick", maps1);
                StarInfoModel item = mAdapter.getData().get(position);
                // The value 1007 is passed to StarActivity.start unchanged, together with the
                // tapped star's id.
                StarActivity.start(activity, item.id, 1007);
            }
        });
    }

    /**
     * A null or empty list still makes the view visible, because visibility is set before the data
     * is checked.
     */
    public void setStarHistoryData(List<StarInfoModel> starInfoModel) {
        if (mAdapter != null) {
            setVisibility(VISIBLE);
            mAdapter.setNewData(starInfoModel);
        }

    }

}
