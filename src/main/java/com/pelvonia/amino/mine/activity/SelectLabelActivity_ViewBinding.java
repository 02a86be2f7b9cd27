/*
 * Connects SelectLabelActivity to its layout. The constructor finds each required view under the
 * source view and stores it in the activity's fields. It also routes taps on the back button and
 * the finish text to onViewClicked. unbind reverses this, may run only once, and leaves the
 * activity's bound view fields null.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.ixvivo.starstar.R;
import com.zhy.view.flowlayout.FlowLayout;

public class SelectLabelActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private SelectLabelActivity target;

  /**
   * The back and finish views are held only so unbind can detach their listeners.
   */
  private View btnBackView;

  private View tvFinishView;

  public SelectLabelActivity_ViewBinding(SelectLabelActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public SelectLabelActivity_ViewBinding(final SelectLabelActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description names the field and method in the error raised if the id is missing. Both
    // clickable views call the same onViewClicked, which tells them apart by the clicked view's
    // id.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on the previous one, so a
    // double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flSelected = Utils.findRequiredViewAsType(source, R.id.fl_selected, "field 'flSelected'", FlowLayout.class);
    target.flRecommend = Utils.findRequiredViewAsType(source, R.id.fl_recommend, "field 'flRecommend'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    SelectLabelActivity target = this.target;
    // A second call throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvFinish = null;
    target.flSelected = null;
    target.flRecommend = null;

    // Detaching both listeners drops their references to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;

    super.unbind();
  }
}
