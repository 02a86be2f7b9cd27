/*
 * Fills BigPictureBrowser's bound fields by looking up the pager and indicator views by id in the
 * source view, then clears them again in unbind.
 */
package com.pelvonia.amino.star.article.browser;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;
import com.luck.picture.lib.widget.PreviewViewPager;

public class BigPictureBrowser_ViewBinding implements Unbinder {
  private BigPictureBrowser target;

  public BigPictureBrowser_ViewBinding(BigPictureBrowser target) {
    // The browser serves as its own source view for the lookups.
    this(target, target);
  }

  public BigPictureBrowser_ViewBinding(BigPictureBrowser target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.browser_viewpager, "field 'viewPager'", PreviewViewPager.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_browser_indicator, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    BigPictureBrowser target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.textView = null;
  }
}
