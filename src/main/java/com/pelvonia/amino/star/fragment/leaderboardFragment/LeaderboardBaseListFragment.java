/*
 * Shared screen for the three star leaderboards: subclasses supply the layout, view model class,
 * page type and data request, and this class renders the result. The page type read in onCreate
 * decides how the adapter, header and footer are built and how the signed-in user's own row
 * describes their score. initViews wires the list and tap handling; setupSubscribes observes the
 * view model's leaderboard data and sends the leading entries to the header, the rest to the list,
 * and the user's own record to the footer row bound by ButterKnife.
 */
package com.pelvonia.amino.star.fragment.leaderboardFragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFragment;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.adapter.leaderboard.LeaderBoardUserAdapter;
import com.pelvonia.amino.star.model.starOutsideModel.LeaderUserModel;
import com.pelvonia.amino.star.view.BadgesView;
import com.pelvonia.amino.star.view.LeaderFootView;
import com.pelvonia.amino.star.view.LeaderHeadView;
import com.pelvonia.amino.star.view.LevelView;
import com.pelvonia.amino.star.view.SexTagView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.pelvonia.amino.star.view.StarOwnerView;
import com.pelvonia.amino.star.viewmodel.leaderboard.LeaderBoardViewModel;
import com.pelvonia.amino.util.FastScrollLinearLayoutManager;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;

import java.util.ArrayList;
import java.util.List;

public abstract class LeaderboardBaseListFragment<M extends LeaderBoardViewModel> extends BaseViewModelFragment {

    @BindView(R.id.recycle_leaderboard)
    RecyclerView recycleLeaderboard;

    @BindView(R.id.rl_mine_foot_view)
    RelativeLayout rlMineFootView;
    @BindView(R.id.tv_leader_star_starname)
    TextView tvLeaderStarStarname;
    @BindView(R.id.leader_user_img)
    StarAvatarView leaderUserImg;
    @BindView(R.id.tv_leader_star_num)
    TextView tvLeaderStarNum;
    @BindView(R.id.stv_sex)
    SexTagView stvSex;
    @BindView(R.id.llv_leader_active)
    LevelView llvLeader;
    @BindView(R.id.sov_leader_user_active)
    StarOwnerView sovLeaderUser;
    @BindView(R.id.bv_leader_user)
    BadgesView bvLeaderUser;
    @BindView(R.id.tv_leader_star_value)
    TextView tvLeaderStarValue;
    private int leaderPage; //1:观星榜;2:签到榜;3:等级榜
    private LeaderHeadView leaderHeadView;
    private LeaderFootView leaderFootView;
    private LeaderBoardUserAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to the active board (1); with no arguments at all the field
            // keeps 0, and then no score-text branch below applies.
            leaderPage = getArguments().getInt("leaderPage", 1);
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        FastScrollLinearLayoutManager linearLayoutManager = new FastScrollLinearLayoutManager(mActivity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        recycleLeaderboard.setLayoutManager(linearLayoutManager);
        // Adapter, header and footer all get the same page type, so the rows and summary views
        // match the board shown.
        mAdapter = new LeaderBoardUserAdapter(leaderPage);
        leaderHeadView = new LeaderHeadView(mActivity, leaderPage);
        leaderFootView = new LeaderFootView(mActivity, leaderPage);
        // Header and footer are attached before the adapter is set on the RecyclerView; the header
        // is filled later in setupSubscribes.
        mAdapter.setHeaderView(leaderHeadView);
        mAdapter.setFooterView(leaderFootView);
        recycleLeaderboard.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's data list, whose first item is the fourth-ranked
                // entry after a refresh.
                LeaderUserModel.ListBean item = (LeaderUserModel.ListBean) adapter.getData().get(position);
                switch (view.getId()) {
                    // A badge tap opens the badge centre page for the signed-in user, not the
                    // tapped row's user: with uid 42 the query becomes "uid=42&access_token="
                    // followed by the first element of the stored token pair.
                    case R.id.bv_leader_user:
                        WebKitParam param = new WebKitParam();
                        Pair token = TokenManager.getInstance().getToken();
                        int uid = UserManager.ins().getUid();
                        String title = "徽章中心";
                        String url = String.format("uid=%d&access_token=%s", uid, token.first);

                        param.setTitle(title);
                        param.setUrl(HttpHost.H5_BADGES_DETAILS + url);
                        WebActivity.openLink(getContext(), param, false, false, false, 0);
                        break;
                    // Tapping the avatar or anywhere on the row opens the personal page of that
                    // row's user id.
                    case R.id.leader_user_img:
                        jumpToPersonal(item.getUid());
                        break;
                    case R.id.rl_leader:
                        jumpToPersonal(item.getUid());
                        break;
                    default:
                        break;
                }
            }
        });

        // A uid of 0 hides the user's own footer row; INVISIBLE keeps its space in the layout,
        // unlike GONE.
        if (UserManager.ins().getUid() == 0) {
            rlMineFootView.setVisibility(View.INVISIBLE);
        }

    }

    private void jumpToPersonal(int uid) {
        PersonalInfoActivity.start(mActivity, uid);
    }

    @Override
    protected void setupSubscribes() {
        super.setupSubscribes();
        // Observation only starts when the view model is a LeaderBoardViewModel, and it is tied to
        // this fragment's lifecycle, so updates stop once the fragment is destroyed.
        if (mFragmentViewModel instanceof LeaderBoardViewModel) {
            ((LeaderBoardViewModel) mFragmentViewModel).leaderboard.observe(this, new Observer<LeaderUserModel>() {
                @Override
                public void onChanged(LeaderUserModel leaderBoardModel) {
                    //数据刷新
                    if (null != leaderBoardModel && leaderBoardModel.getList().size() != 0) {
                        List<LeaderUserModel.ListBean> mainList = leaderBoardModel.getList();
                        // The header gets the complete list first; the first three entries are
                        // then removed from that same list in place.
                        leaderHeadView.setLeaderData(mainList);
                        //list 从第四个值开始展示
                        if (mainList.size() > 3) {
                            List<LeaderUserModel.ListBean> list = new ArrayList<>();
                            for (int i = 0; i < 3; i++) {
                                mainList.remove(0);
                            }
                            mAdapter.setNewData(mainList);
                        }
                    }
                    //刷新
                    if (null != leaderBoardModel && null != leaderBoardModel.getUser_info()) {
                        LeaderUserModel.UserInfoBean user_info = leaderBoardModel.getUser_info();
                        leaderUserImg.setAvatarUrl(user_info.getAvatar(), user_info.avatarBgColor);
                        tvLeaderStarNum.setText(user_info.ranking);
                        tvLeaderStarStarname.setText(user_info.getNickname());
                        stvSex.setSexType(user_info.getGender());
                        llvLeader.setIcon(user_info.getLevel_icon());
                        // Only role 2 shows the owner view; every other role hides it and frees
                        // its space.
                        if (user_info.getRole() == 2) {
                            sovLeaderUser.setVisibility(View.VISIBLE);
                        } else {
                            sovLeaderUser.setVisibility(View.GONE);
                        }
                        bvLeaderUser.setBadges(user_info.getBadges());
                        // With exp 120 the active board shows "+120经验" and the level board
                        // "120经验"; the sign-in board shows the streak instead, e.g. "连续签到5天".
                        if (leaderPage == 1) {
                            tvLeaderStarValue.setText("+" + String.valueOf(user_info.getExp()) + "经验");
                        } else if (leaderPage == 3) {
                            tvLeaderStarValue.setText(String.valueOf(user_info.getExp()) + "经验");
                        } else if (leaderPage == 2) {
                            tvLeaderStarValue.setText("连续签到" + String.valueOf(user_info.streak) + "天");
                        }
                    }
                }
            });

        }
    }
}
