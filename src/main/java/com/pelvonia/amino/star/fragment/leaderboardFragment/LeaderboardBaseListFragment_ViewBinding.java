/*
 * ButterKnife binding for the shared leaderboard fragment: the constructor first lets the parent
 * binding bind its views, then looks up each annotated view in the inflated layout by id and
 * stores it in the fragment's field, and unbind clears them again. Because all three leaderboard
 * layouts go through this one binding, each must contain every id looked up here.
 */
package com.pelvonia.amino.star.fragment.leaderboardFragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelFragment_ViewBinding;
import com.pelvonia.amino.star.view.BadgesView;
import com.pelvonia.amino.star.view.LevelView;
import com.pelvonia.amino.star.view.SexTagView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.pelvonia.amino.star.view.StarOwnerView;
import com.ixvivo.starstar.R;

public class LeaderboardBaseListFragment_ViewBinding extends BaseViewModelFragment_ViewBinding {
  private LeaderboardBaseListFragment target;

  public LeaderboardBaseListFragment_ViewBinding(LeaderboardBaseListFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so a layout missing one of these ids fails at bind time.
    target.recycleLeaderboard = Utils.findRequiredViewAsType(source, R.id.recycle_leaderboard, "field 'recycleLeaderboard'", RecyclerView.class);
    target.rlMineFootView = Utils.findRequiredViewAsType(source, R.id.rl_mine_foot_view, "field 'rlMineFootView'", RelativeLayout.class);
    target.tvLeaderStarStarname = Utils.findRequiredViewAsType(source, R.id.tv_leader_star_starname, "field 'tvLeaderStarStarname'", TextView.class);
    target.leaderUserImg = Utils.findRequiredViewAsType(source, R.id.leader_user_img, "field 'leaderUserImg'", StarAvatarView.class);
    target.tvLeaderStarNum = Utils.findRequiredViewAsType(source, R.id.tv_leader_star_num, "field 'tvLeaderStarNum'", TextView.class);
    target.stvSex = Utils.findRequiredViewAsType(source, R.id.stv_sex, "field 'stvSex'", SexTagView.class);
    target.llvLeader = Utils.findRequiredViewAsType(source, R.id.llv_leader_active, "field 'llvLeader'", LevelView.class);
    target.sovLeaderUser = Utils.findRequiredViewAsType(source, R.id.sov_leader_user_active, "field 'sovLeaderUser'", StarOwnerView.class);
    target.bvLeaderUser = Utils.findRequiredViewAsType(source, R.id.bv_leader_user, "field 'bvLeaderUser'", BadgesView.class);
    target.tvLeaderStarValue = Utils.findRequiredViewAsType(source, R.id.tv_leader_star_value, "field 'tvLeaderStarValue'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaderboardBaseListFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind call throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleLeaderboard = null;
    target.rlMineFootView = null;
    target.tvLeaderStarStarname = null;
    target.leaderUserImg = null;
    target.tvLeaderStarNum = null;
    target.stvSex = null;
    target.llvLeader = null;
    target.sovLeaderUser = null;
    target.bvLeaderUser = null;
    target.tvLeaderStarValue = null;

    // The parent unbind runs last, after this level's fields are cleared, reversing the
    // constructor's order.
    super.unbind();
  }
}
