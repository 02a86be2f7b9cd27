/*
 * Binds MyStarMsgHeadView's tvMsgCount field to the tv_msg_count view and sends taps on the ll_msg
 * view to onClickEntryNoticeList. The ll_msg view is stored in a field so that unbind can remove
 * its listener and drop the reference. unbind also clears the target and the bound text field.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class MyStarMsgHeadView_ViewBinding implements Unbinder {
  private MyStarMsgHeadView target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View llMsgView;

  @UiThread
  public MyStarMsgHeadView_ViewBinding(MyStarMsgHeadView target) {
    this(target, target);
  }

  @UiThread
  public MyStarMsgHeadView_ViewBinding(final MyStarMsgHeadView target, View source) {
    this.target = target;

    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
    View view;
    // Throws if ll_msg is missing from the source; the description string names the method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.ll_msg, "method 'onClickEntryNoticeList'");
    llMsgView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a double tap opens the message
    // list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEntryNoticeList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStarMsgHeadView target = this.target;
    // A second unbind throws because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsgCount = null;

    llMsgView.setOnClickListener(null);
    llMsgView = null;
  }
}
