/*
 * Connects LeaderboardStarActivity's annotated fields to views in its layout and routes
 * back-button clicks to its onClick method. The constructor looks up each id in the source view
 * and assigns the field, throwing if a required view is missing or has the wrong type. unbind
 * reverses this by clearing the fields and the stored click listener, and it may run only once.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.star.view.LeaderboardStarView;
import com.ixvivo.starstar.R;

public class LeaderboardStarActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private LeaderboardStarActivity target;

  /**
   * The back button is kept so unbind can detach its listener.
   */
  private View view7f0900b4;

  public LeaderboardStarActivity_ViewBinding(LeaderboardStarActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public LeaderboardStarActivity_ViewBinding(final LeaderboardStarActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_page_back, "field 'btnPageBack' and method 'onClick'");
    target.btnPageBack = Utils.castView(view, R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    view7f0900b4 = view;
    // Clicks that arrive before the debouncing listener re-enables itself are dropped. The rest go
    // to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarLine = Utils.findRequiredView(source, R.id.toolbar_line, "field 'toolbarLine'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlLeaderboardTop = Utils.findRequiredViewAsType(source, R.id.rl_leaderboard_top, "field 'rlLeaderboardTop'", RelativeLayout.class);
    target.blsvOne = Utils.findRequiredViewAsType(source, R.id.blsv_one, "field 'blsvOne'", LeaderboardStarView.class);
    target.blsvTwo = Utils.findRequiredViewAsType(source, R.id.blsv_two, "field 'blsvTwo'", LeaderboardStarView.class);
    target.blsvThree = Utils.findRequiredViewAsType(source, R.id.blsv_three, "field 'blsvThree'", LeaderboardStarView.class);
    target.recycleLeaderStar = Utils.findRequiredViewAsType(source, R.id.recycle_leader_star, "field 'recycleLeaderStar'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LeaderboardStarActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPageBack = null;
    target.toolbarLine = null;
    target.toolbar = null;
    target.rlLeaderboardTop = null;
    target.blsvOne = null;
    target.blsvTwo = null;
    target.blsvThree = null;
    target.recycleLeaderStar = null;

    // Detaching the listener drops the view's reference to the activity through the anonymous
    // listener.
    view7f0900b4.setOnClickListener(null);
    view7f0900b4 = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
