/*
 * Binds user leaderboard rows whose value text depends on the leaderPage mode fixed at
 * construction. convert registers the child click targets and then fills the nickname, rank,
 * gender, level icon, owner marker, badges, avatar with an optional frame, online state and
 * verified mark. Clicks on the avatar, the row and the badge wall are delivered through the base
 * adapter's child-click listener and are not handled here.
 */
package com.pelvonia.amino.star.adapter.leaderboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvonia.amino.star.model.starOutsideModel.LeaderUserModel;
import com.pelvonia.amino.star.view.BadgesView;
import com.pelvonia.amino.star.view.LevelView;
import com.pelvonia.amino.star.view.SexTagView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.pelvonia.amino.star.view.StarOwnerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

/**
 * Des:经验排行版
 */
public class LeaderBoardUserAdapter extends BaseQuickAdapter<LeaderUserModel.ListBean, BaseViewHolder> {

    /**
     * Selects the value format: 1 puts a plus sign before the exp, 3 shows the exp as it is, and 2
     * shows the sign-in streak in days.
     */
    private int leaderPage;

    public LeaderBoardUserAdapter(int leaderPage) {
        super(R.layout.item_leaderboard_user, null);
        this.leaderPage = leaderPage;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LeaderUserModel.ListBean item) {
        // Registration happens on every bind because rows are recycled; whoever sets the adapter's
        // item-child click listener does the handling.
        helper.addOnClickListener(R.id.leader_user_img)
                .addOnClickListener(R.id.rl_leader)
                .addOnClickListener(R.id.bv_leader_user);
        RelativeLayout mRlLeader = helper.getView(R.id.rl_leader);
        TextView mTvLeaderStarNum = helper.getView(R.id.tv_leader_star_num);
        TextView mTvLeaderStarStarname = helper.getView(R.id.tv_leader_star_starname);
        TextView mTvLeaderStarValue = helper.getView(R.id.tv_leader_star_value);
        StarAvatarView mLeaderUserImg = helper.getView(R.id.leader_user_img); //排行用户头像
        ImageView mIvAvatarVerify = helper.getView(R.id.iv_avatar_verify);
        SexTagView mStvSex = helper.getView(R.id.stv_sex);
        LevelView mLlvLeader = helper.getView(R.id.llv_leader);//等级
        StarOwnerView mSovLeaderUser = helper.getView(R.id.sov_leader_user);
        BadgesView mBvLeaderUser = helper.getView(R.id.bv_leader_user);//勋章墙
        mTvLeaderStarStarname.setText(item.getNickname()); //排行用户昵称

        // With exp 120, page 1 shows "+120" and page 3 shows "120", each followed by the fixed
        // suffix. For any leaderPage other than 1, 2 or 3, convert does not set this text.
        if (leaderPage == 1) {
            mTvLeaderStarValue.setText("+" + String.valueOf(item.getExp()) + "经验");
        } else if (leaderPage == 3) {
            mTvLeaderStarValue.setText(String.valueOf(item.getExp()) + "经验");
        } else if (leaderPage == 2) {
            mTvLeaderStarValue.setText("连续签到" + String.valueOf(item.streak) + "天");
        }

        mTvLeaderStarNum.setText(item.ranking); //排行用户名次

        mStvSex.setSexType(item.getGender()); //排行用户性别
        mLlvLeader.setIcon(item.getLevel_icon()); //排行用户等级
        // The owner view is shown only when the role value equals 2.
        mSovLeaderUser.setShow(item.getRole() == 2);
        mBvLeaderUser.setBadges(item.getBadges()); //排行用户的勋章墙

        // When a frame is present, the longer setAvatarUrl overload is used, which also takes the
        // frame, the uid and a true flag; otherwise the short form passes false and no frame.
        if (item.photoFrame != null) {
            mLeaderUserImg.setAvatarUrl(
                    item.getAvatar(),
                    35,
                    null,
                    true,
                    item.photoFrame,
                    0,
                    item.getUid(),
                    item.avatarBgColor);
        } else {
            mLeaderUserImg.setAvatarUrl(item.getAvatar(), 35, null, false, item.avatarBgColor);
        }
        mLeaderUserImg.setOnlineStatus(item.isOnline());
        // Only isVerify equal to 1 shows the verified icon; every other value hides it with GONE,
        // so it takes no space.
        if (item.isVerify == 1) {//是否认证
            mIvAvatarVerify.setVisibility(View.VISIBLE);
        } else {
            mIvAvatarVerify.setVisibility(View.GONE);
        }

    }
}
