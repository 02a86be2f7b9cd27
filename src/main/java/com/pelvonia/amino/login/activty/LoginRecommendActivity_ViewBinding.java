/*
 * Binds LoginRecommendActivity's views on top of the base activity binding. It finds the grid and
 * the finish button in the source view, stores them on the activity, and routes the button's
 * clicks to the activity's onClick through a debouncing listener. unbind reverses these steps and
 * then calls the base unbind, and it may run only once.
 */
package com.pelvonia.amino.login.activty;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.ixvivo.starstar.R;

/**
 * Generated view binding. It wires the finish button and the grid, and clears both in unbind.
 */
public class LoginRecommendActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private LoginRecommendActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View tvFinishRecommendView;

  public LoginRecommendActivity_ViewBinding(LoginRecommendActivity target) {
    // The window's decor view is the search root, so both views must be inside the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public LoginRecommendActivity_ViewBinding(final LoginRecommendActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not a RecyclerView. The
    // quoted text only names the field in that error.
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_finish_recommend, "field 'tvFinishRecommend' and method 'onClick'");
    target.tvFinishRecommend = Utils.castView(view, R.id.tv_finish_recommend, "field 'tvFinishRecommend'", TextView.class);
    tvFinishRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginRecommendActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
    target.tvFinishRecommend = null;

    tvFinishRecommendView.setOnClickListener(null);
    tvFinishRecommendView = null;

    // The base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
