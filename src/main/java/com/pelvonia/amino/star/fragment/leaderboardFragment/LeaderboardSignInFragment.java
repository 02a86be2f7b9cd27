/*
 * Shows the sign-in leaderboard for one star, reusing the base list fragment with page type 2 and
 * its own layout; after views are set up it records a view event with two trackers, and on load it
 * passes the repository's sign-in-board request for the star id in its arguments to the shared
 * view model.
 */
package com.pelvonia.amino.star.fragment.leaderboardFragment;

import android.os.Bundle;

import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.viewmodel.leaderboard.LeaderBoardViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

//排行榜 签到榜单
public class LeaderboardSignInFragment extends LeaderboardBaseListFragment<LeaderBoardViewModel> {


    public static LeaderboardSignInFragment newInstance(int starId) {

        Bundle args = new Bundle();
        args.putInt("starId", starId);
        // Page type 2 makes the base class show the user's sign-in streak, e.g. "连续签到5天", in place
        // of experience.
        args.putInt("leaderPage", 2);
        LeaderboardSignInFragment fragment = new LeaderboardSignInFragment();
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
        TrackerUtility.leaveTrace(mActivity, "StarMemberRankingSignIn");
        MobclickAgent.onEvent(mActivity, "StarMemberRankingSignIn");
    }

    @Override
    protected void loadData() {
        super.loadData();
        LeaderBoardViewModel viewModel = (LeaderBoardViewModel) mFragmentViewModel;
        // The star id comes from the arguments written by newInstance.
        int starId = getArguments().getInt("starId");
        //获取此明星的签到榜数据
        viewModel.requestLeaderListData(StarRepository.getInstance().signinLeaderboard(starId));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leaderboard_sign;
    }


}
