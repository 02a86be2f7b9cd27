/*
 * Connects the three buttons of InvitaionAnswerCardDialog to its click methods. Each view is
 * looked up as required and given a debouncing listener that calls the matching method on the
 * target. unbind clears the listeners, drops the references, and may run only once.
 */
package com.pelvonia.amino.mine.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class InvitaionAnswerCardDialog_ViewBinding implements Unbinder {
  private InvitaionAnswerCardDialog target;

  private View view2131297087;

  private View view2131297255;

  private View view2131297075;

  /**
   * With no source view given, the buttons are searched for in the dialog window's decor view.
   */
  public InvitaionAnswerCardDialog_ViewBinding(InvitaionAnswerCardDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvitaionAnswerCardDialog_ViewBinding(final InvitaionAnswerCardDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source, and the description names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    view2131297087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_answer, "method 'onClickConfirm'");
    view2131297255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClickCancel'");
    view2131297075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297087.setOnClickListener(null);
    view2131297087 = null;
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
    view2131297075.setOnClickListener(null);
    view2131297075 = null;
  }
}
