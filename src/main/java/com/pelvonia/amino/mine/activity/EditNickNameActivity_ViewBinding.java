/*
 * Connects the nickname screen's six fields to views in its layout, and sends taps on the back
 * button, the name field and the done button to the activity's onViewClicked. Those three views
 * are kept in fields so unbind can detach their listeners after clearing the activity's
 * references. unbind throws if it is called twice.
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

import com.pelvonia.amino.base.BaseActivity_ViewBinding;
import com.luck.picture.lib.R;

public class EditNickNameActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and cleared first in unbind.
   */
  private EditNickNameActivity target;

  /**
   * These three fields hold the views that were given click listeners, kept only for unbind.
   */
  private View view7f0900b4;

  private View view7f0901a1;

  private View view7f0900b6;

  public EditNickNameActivity_ViewBinding(EditNickNameActivity target) {
    // Searches the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EditNickNameActivity_ViewBinding(final EditNickNameActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The back button and page title must be in the layout (the title by its literal numeric id),
    // or the required lookups throw.
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack' and method 'onViewClicked'");
    // The view found for the listener is also cast and stored as the field; a view of another
    // class makes the cast throw.
    target.btnPageBack = Utils.castView(view, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    view7f0900b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPageTitle = Utils.findRequiredViewAsType(source, 2131298593, "field 'tvPageTitle'", TextView.class);
    // The toolbar id comes from the imported R class and the others from the fully qualified one;
    // each must name a view in this layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.et_nike_name, "field 'etNikeName' and method 'onViewClicked'");
    target.etNikeName = Utils.castView(view, com.ixvivo.starstar.R.id.et_nike_name, "field 'etNikeName'", EditText.class);
    view7f0901a1 = view;
    // Taps on the text field reach the activity handler and are debounced like the buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTextCount = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.btn_page_right, "field 'btnPageRight' and method 'onViewClicked'");
    target.btnPageRight = Utils.castView(view, com.ixvivo.starstar.R.id.btn_page_right, "field 'btnPageRight'", Button.class);
    view7f0900b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditNickNameActivity target = this.target;
    // Guards against a second unbind, which would otherwise call into listener fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPageBack = null;
    target.tvPageTitle = null;
    target.toolbar = null;
    target.etNikeName = null;
    target.tvTextCount = null;
    target.btnPageRight = null;

    // The kept views are separate references from the activity fields cleared above, so their
    // listeners still have to be detached here.
    view7f0900b4.setOnClickListener(null);
    view7f0900b4 = null;
    view7f0901a1.setOnClickListener(null);
    view7f0901a1 = null;
    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;

    // Base cleanup runs last.
    super.unbind();
  }
}
