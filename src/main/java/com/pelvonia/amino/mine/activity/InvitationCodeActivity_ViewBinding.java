/*
 * Binds InvitationCodeActivity's four fields to views found under a root view. The back button and
 * the banner get debounced click listeners, and both forward the clicked view to the activity's
 * onClick. Those two views are also kept in fields so that unbind can detach their listeners,
 * clear every bound field and then call the parent unbind.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.BaseActivity_ViewBinding;
import com.ixvivo.starstar.R;

public class InvitationCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InvitationCodeActivity target;

  private View view2131296436;

  private View view2131297141;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this runs.
   */
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvitationCodeActivity_ViewBinding(final InvitationCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted description appears in that error.
    target.btnCommonR5 = Utils.findRequiredViewAsType(source, R.id.btn_common_r5, "field 'btnCommonR5'", Button.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_page_back, "field 'btnPageBack' and method 'onClick'");
    target.btnPageBack = Utils.castView(view, R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    // Kept so that unbind can remove the listener set just below.
    view2131296436 = view;
    // Debounced clicks go to onClick with the clicked view, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etInvcode = Utils.findRequiredViewAsType(source, R.id.et_invcode, "field 'etInvcode'", EditText.class);
    // The banner gets no field of its own; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.iv_invitation_code_banner, "method 'onClick'");
    view2131297141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvitationCodeActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCommonR5 = null;
    target.tvPageTitle = null;
    target.btnPageBack = null;
    target.etInvcode = null;

    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131297141.setOnClickListener(null);
    view2131297141 = null;

    super.unbind();
  }
}
