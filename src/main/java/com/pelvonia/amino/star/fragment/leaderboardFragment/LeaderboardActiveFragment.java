/*
 * Shows the active leaderboard for one star: it builds itself with page type 1, records a view
 * event with two trackers once views are set up, and on load passes the repository's active-board
 * request for the star id in its arguments to the shared view model, leaving all display to the
 * base list fragment.
 */
package com.pelvonia.amino.star.fragment.leaderboardFragment;

import android.os.Bundle;

import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.viewmodel.leaderboard.LeaderBoardViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

//排行榜 观星榜单
public class LeaderboardActiveFragment extends LeaderboardBaseListFragment<LeaderBoardViewModel> {


    /**
     * Page type 1 makes the base class build the active-board adapter, header and footer and show
     * the user's score as "+N经验".
     */
    public static LeaderboardActiveFragment newInstance(int starId) {
        Bundle args = new Bundle();
        args.putInt("starId", starId);
        args.putInt("leaderPage", 1);
        LeaderboardActiveFragment fragment = new LeaderboardActiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class getViewModelClass() {
        return LeaderBoardViewModel.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both tracker calls run after the base class has wired the list, once per view setup.
        TrackerUtility.leaveTrace(mActivity, "LeaderboardActiveFragment", "StarMemberRankingActive");
        MobclickAgent.onEvent(mActivity, "LeaderboardActiveFragment");
    }

    @Override
    protected void loadData() {
        super.loadData();
        LeaderBoardViewModel viewModel = (LeaderBoardViewModel) mFragmentViewModel;
        // The star id comes from the arguments written by newInstance.
        int starId = getArguments().getInt("starId");
        //获取此明星的观星榜数据
        viewModel.requestLeaderListData(StarRepository.getInstance().activeLeaderboard(starId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leaderboard_active;
    }
}
