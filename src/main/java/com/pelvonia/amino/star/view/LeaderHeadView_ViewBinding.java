/*
 * Wires a LeaderHeadView for ButterKnife. The constructor finds each required view by id and casts
 * it into the target's field. For the three avatar slots it also installs a debouncing click
 * listener that forwards to the target's onClick. It keeps its own references to those three
 * views, so unbind can remove the listeners after nulling the target's fields. unbind may run
 * once; a second call throws IllegalStateException.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class LeaderHeadView_ViewBinding implements Unbinder {
  private LeaderHeadView target;

  /**
   * These are held apart from the target's fields because unbind nulls those fields first and
   * still needs these views to detach the listeners.
   */
  private View lbaTwoClickedView;

  private View lbaOneClickedView;

  private View lbaThreeClickedView;

  public LeaderHeadView_ViewBinding(LeaderHeadView target) {
    this(target, target);
  }

  public LeaderHeadView_ViewBinding(final LeaderHeadView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source. The description names both the
    // field and the click method so the error message points at both.
    view = Utils.findRequiredView(source, R.id.lba_head_two, "field 'lbaTwo' and method 'onClick'");
    target.lbaTwo = Utils.castView(view, R.id.lba_head_two, "field 'lbaTwo'", LeaderboardAvatarView.class);
    lbaTwoClickedView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread runs,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lba_head_one, "field 'lbaOne' and method 'onClick'");
    target.lbaOne = Utils.castView(view, R.id.lba_head_one, "field 'lbaOne'", LeaderboardAvatarView.class);
    lbaOneClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lba_head_three, "field 'lbaThree' and method 'onClick'");
    target.lbaThree = Utils.castView(view, R.id.lba_head_three, "field 'lbaThree'", LeaderboardAvatarView.class);
    lbaThreeClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLeaderStep = Utils.findRequiredViewAsType(source, R.id.iv_leader_step, "field 'ivLeaderStep'", ImageView.class);
    target.rlLeaderHeadTop = Utils.findRequiredViewAsType(source, R.id.rl_leader_head_top, "field 'rlLeaderHeadTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LeaderHeadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbaTwo = null;
    target.lbaOne = null;
    target.lbaThree = null;
    target.ivLeaderStep = null;
    target.rlLeaderHeadTop = null;

    // Without detaching, each avatar view would keep a listener that still refers to the target.
    lbaTwoClickedView.setOnClickListener(null);
    lbaTwoClickedView = null;
    lbaOneClickedView.setOnClickListener(null);
    lbaOneClickedView = null;
    lbaThreeClickedView.setOnClickListener(null);
    lbaThreeClickedView = null;
  }
}
