/*
 * Attaches EditInfoActivity's six view fields from its layout. Clicks on the back button and the
 * right-hand page button are routed to onViewClicked, which dispatches on the view id. unbind
 * reverses all of this: it nulls the fields, detaches both listeners and then clears the base
 * binding, and it can run only once.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.ixvivo.starstar.R;

public class EditInfoActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private EditInfoActivity target;

  /**
   * Held only so unbind can remove the back button's listener. The next field does the same for
   * the right-hand button.
   */
  private View view2131296436;

  private View view2131296438;

  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    // Looks views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws IllegalStateException with this description if btn_page_back is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_page_back, "field 'btnPageBack' and method 'onViewClicked'");
    target.btnPageBack = Utils.castView(view, R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    view2131296436 = view;
    // Debounced, so a quick repeat tap is ignored until the re-enable posted by the first tap has
    // run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_page_right, "field 'btnPageRight' and method 'onViewClicked'");
    target.btnPageRight = Utils.castView(view, R.id.btn_page_right, "field 'btnPageRight'", Button.class);
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    EditInfoActivity target = this.target;
    // A second unbind throws rather than running again on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPageBack = null;
    target.toolbar = null;
    target.editText = null;
    target.tvTextCount = null;
    target.btnPageRight = null;
    target.tvPageTitle = null;

    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;

    super.unbind();
  }
}
