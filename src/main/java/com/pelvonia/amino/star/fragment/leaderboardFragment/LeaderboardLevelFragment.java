/*
 * Shows the level leaderboard for one star, reusing the base list fragment with page type 3 and
 * its own layout; after views are set up it records a view event with two trackers, and on load it
 * passes the repository's level-board request for the star id in its arguments to the shared view
 * model.
 */
package com.pelvonia.amino.star.fragment.leaderboardFragment;

import android.os.Bundle;

import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.viewmodel.leaderboard.LeaderBoardViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

//排行榜 等级榜单
public class LeaderboardLevelFragment extends LeaderboardBaseListFragment<LeaderBoardViewModel> {


    public static LeaderboardLevelFragment newInstance(int starId) {

        Bundle args = new Bundle();
        args.putInt("starId", starId);
        // Page type 3 shows the user's experience with no plus sign, e.g. "120经验".
        args.putInt("leaderPage", 3);
        LeaderboardLevelFragment fragment = new LeaderboardLevelFragment();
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
        // This trace call passes only an event name, while the active board also passes a page
        // name.
        TrackerUtility.leaveTrace(mActivity, "StarMemberRankingGrade");
        MobclickAgent.onEvent(mActivity, "StarMemberRankingGrade");
    }

    @Override
    protected void loadData() {
        super.loadData();
        LeaderBoardViewModel viewModel = (LeaderBoardViewModel) mFragmentViewModel;
        int starId = getArguments().getInt("starId");
        //获取此明星的等级榜数据
        viewModel.requestLeaderListData(StarRepository.getInstance().levelLeaderboard(starId));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leaderboard_level;
    }


}
