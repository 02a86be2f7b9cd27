/*
 * Routes clicks on the ll_experience_content view to ExperienceDialog.onViewClicked through a
 * debounced listener. unbind() detaches that listener and drops both references.
 */
package com.pelvonia.amino.star.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class ExperienceDialog_ViewBinding implements Unbinder {
  private ExperienceDialog target;

  private View view2131297450;

  /**
   * The search root is the dialog window's decor view, so the content view must already be set
   * when this runs.
   */
  public ExperienceDialog_ViewBinding(final ExperienceDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExperienceDialog_ViewBinding(final ExperienceDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_experience_content, "method 'onViewClicked'");
    view2131297450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297450.setOnClickListener(null);
    view2131297450 = null;
  }
}
