/*
 * Binds EditLabelActivity's back button, add text and label field from its layout. All three get a
 * debounced click listener that calls onViewClick with the tapped view. unbind, which is allowed
 * only once, nulls the three fields, removes the listeners and then clears the base binding.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.ixvivo.starstar.R;

public class EditLabelActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private EditLabelActivity target;

  /**
   * Kept so unbind can remove this view's listener. The two fields below serve the same purpose
   * for the add text and the label field.
   */
  private View view2131296403;

  private View view2131298425;

  private View view2131296634;

  public EditLabelActivity_ViewBinding(EditLabelActivity target) {
    // Uses the decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public EditLabelActivity_ViewBinding(final EditLabelActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    view2131298425 = view;
    // Setting this listener also makes tvAdd clickable, and it stays clickable until
    // afterTextChanged first changes that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_label, "field 'editLabel' and method 'onViewClick'");
    target.editLabel = Utils.castView(view, R.id.edit_label, "field 'editLabel'", EditText.class);
    view2131296634 = view;
    // The label field gets a listener too. onViewClick has no case for it, so tapping the field
    // triggers no action there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditLabelActivity target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvAdd = null;
    target.editLabel = null;

    view2131296403.setOnClickListener(null);
    view2131296403 = null;
    view2131298425.setOnClickListener(null);
    view2131298425 = null;
    view2131296634.setOnClickListener(null);
    view2131296634 = null;

    super.unbind();
  }
}
