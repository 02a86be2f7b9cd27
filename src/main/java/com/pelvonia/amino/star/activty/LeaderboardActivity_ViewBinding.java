/*
 * Connects LeaderboardActivity's view fields to views found by id and sends clicks from the three
 * tab rows and the back button to the activity's onClick. Each clickable view is kept in its own
 * field (view6e5, viewdd0, view7da, view6e4) so unbind can remove its listener. unbind nulls the
 * activity's fields, detaches those listeners and then lets the parent binding clean up. Calling
 * it a second time throws IllegalStateException.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.ixvivo.starstar.R;

public class LeaderboardActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private LeaderboardActivity target;

  private View view6e5;

  private View viewdd0;

  private View view7da;

  private View view6e4;

  @UiThread
  public LeaderboardActivity_ViewBinding(LeaderboardActivity target) {
    // Searches from the window's decor view, so every bound id must be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaderboardActivity_ViewBinding(final LeaderboardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvActive = Utils.findRequiredViewAsType(source, R.id.tv_active, "field 'tvActive'", TextView.class);
    // rlActive is both a field and a click source, so it is found once, cast for the field, and
    // then given the listener; rlSignin and rlLevel follow the same steps.
    view = Utils.findRequiredView(source, R.id.rl_active, "field 'rlActive' and method 'onClick'");
    target.rlActive = Utils.castView(view, R.id.rl_active, "field 'rlActive'", RelativeLayout.class);
    view6e5 = view;
    // The debounced listener drops taps that come in quick succession, so a fast double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_signin, "field 'rlSignin' and method 'onClick'");
    target.rlSignin = Utils.castView(view, R.id.rl_signin, "field 'rlSignin'", RelativeLayout.class);
    viewdd0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvSignin = Utils.findRequiredViewAsType(source, R.id.tv_signin, "field 'tvSignin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_level, "field 'rlLevel' and method 'onClick'");
    target.rlLevel = Utils.castView(view, R.id.rl_level, "field 'rlLevel'", RelativeLayout.class);
    view7da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlLeaderboardTop = Utils.findRequiredViewAsType(source, R.id.rl_leaderboard_top, "field 'rlLeaderboardTop'", RelativeLayout.class);
    target.vpLeaderboard = Utils.findRequiredViewAsType(source, R.id.vp_leaderboard, "field 'vpLeaderboard'", ViewPager.class);
    target.vLeaderActive = Utils.findRequiredViewAsType(source, R.id.v_leader_active, "field 'vLeaderActive'", ImageView.class);
    target.vLeaderSignIn = Utils.findRequiredViewAsType(source, R.id.v_leader_signin, "field 'vLeaderSignIn'", ImageView.class);
    target.vLeaderLevel = Utils.findRequiredViewAsType(source, R.id.v_leader_level, "field 'vLeaderLevel'", ImageView.class);
    // The back button has no field on this activity, only a click binding, so it is looked up
    // without a cast. The lookup still throws with this description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.btn_page_back, "method 'onClick'");
    view6e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LeaderboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views after unbind.
    target.tvActive = null;
    target.rlActive = null;
    target.rlSignin = null;
    target.tvLevel = null;
    target.tvSignin = null;
    target.rlLevel = null;
    target.rlLeaderboardTop = null;
    target.vpLeaderboard = null;
    target.vLeaderActive = null;
    target.vLeaderSignIn = null;
    target.vLeaderLevel = null;

    // Each stored view drops its listener, because those anonymous listeners hold a reference to
    // the activity.
    view6e5.setOnClickListener(null);
    view6e5 = null;
    viewdd0.setOnClickListener(null);
    viewdd0 = null;
    view7da.setOnClickListener(null);
    view7da = null;
    view6e4.setOnClickListener(null);
    view6e4 = null;

    // The parent unbind runs last, after this class's own bindings have been cleared.
    super.unbind();
  }
}
