/*
 * Connects StarUserRankingView to its inflated children by filling its container, count-layout and
 * rank-text fields. Taps on the container and on the count layout both go to onClickRanking. The
 * two clickable views are also kept here, so unbind can detach their listeners after clearing the
 * target's fields.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarUserRankingView_ViewBinding implements Unbinder {
  private StarUserRankingView target;

  private View view2131297690;

  private View view2131297689;

  public StarUserRankingView_ViewBinding(StarUserRankingView target) {
    // Uses the view itself as the source, because its children are inflated into it.
    this(target, target);
  }

  public StarUserRankingView_ViewBinding(final StarUserRankingView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so the layout must contain all three ids.
    view = Utils.findRequiredView(source, R.id.online_user_avatar_layout, "field 'avatarContainer' and method 'onClickRanking'");
    target.avatarContainer = Utils.castView(view, R.id.online_user_avatar_layout, "field 'avatarContainer'", FrameLayout.class);
    view2131297690 = view;
    // The debouncing listener ignores rapid repeat taps, which limits duplicate leaderboard
    // launches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRanking();
      }
    });
    view = Utils.findRequiredView(source, R.id.online_user_avatar_count_layout, "field 'countLayout' and method 'onClickRanking'");
    target.countLayout = Utils.castView(view, R.id.online_user_avatar_count_layout, "field 'countLayout'", LinearLayout.class);
    view2131297689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRanking();
      }
    });
    target.tvOnlineRank = Utils.findRequiredViewAsType(source, R.id.online_user_avatar_rank, "field 'tvOnlineRank'", TextView.class);
  }

  @Override
  public void unbind() {
    StarUserRankingView target = this.target;
    // A second unbind throws, because the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarContainer = null;
    target.countLayout = null;
    target.tvOnlineRank = null;

    view2131297690.setOnClickListener(null);
    view2131297690 = null;
    view2131297689.setOnClickListener(null);
    view2131297689 = null;
  }
}
