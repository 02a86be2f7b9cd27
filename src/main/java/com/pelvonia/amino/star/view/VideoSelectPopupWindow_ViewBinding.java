/*
 * Binds VideoSelectPopupWindow's content root and wires its three option views to onClickVideo,
 * onClickVideoLink and onClickCancel through debouncing click listeners. The source is the
 * inflated content view passed to ButterKnife.bind in the popup's constructor, since a PopupWindow
 * is not itself a view. Each clicked view is kept in a field so unbind can remove its listener,
 * and unbind throws if called twice.
 */
package com.pelvonia.amino.star.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class VideoSelectPopupWindow_ViewBinding implements Unbinder {
  private VideoSelectPopupWindow target;

  private View selectVideoView;

  private View selectVideoLinkView;

  private View cancelView;

  public VideoSelectPopupWindow_ViewBinding(final VideoSelectPopupWindow target, View source) {
    this.target = target;

    View view;
    // rootLayout is the view the popup animates on show and dismiss.
    target.rootLayout = Utils.findRequiredView(source, R.id.window_content_root, "field 'rootLayout'");
    view = Utils.findRequiredView(source, R.id.window_tv_select_video, "method 'onClickVideo'");
    selectVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.window_tv_select_video_link, "method 'onClickVideoLink'");
    selectVideoLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideoLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.window_tv_cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    VideoSelectPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;

    // Listeners are removed before the views are dropped, so no later tap reaches the popup's
    // handlers.
    selectVideoView.setOnClickListener(null);
    selectVideoView = null;
    selectVideoLinkView.setOnClickListener(null);
    selectVideoLinkView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
