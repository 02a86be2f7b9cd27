/*
 * Connects EditExpandActivity to its layout. Each view is looked up under the given root, cast to
 * its field type and stored on the activity. Five of these views get click listeners, and every
 * one of them forwards to the activity's single onClick(View). The activity stays referenced until
 * unbind, which nulls every bound field, removes the listeners from the five kept views and then
 * lets the base binding clear its own state. Every lookup is required, so binding fails if any of
 * these views is missing from the layout.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.mine.view.CircleTimingView;
import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;

public class EditExpandActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  /**
   * Non-null from construction until unbind. unbind treats a null value here as proof that the
   * bindings were already cleared.
   */
  private EditExpandActivity target;

  /**
   * Kept only so unbind can detach this view's click listener. The four view fields below serve
   * the same purpose for the other clickable views.
   */
  private View view2131296436;

  private View view2131298443;

  private View view2131296425;

  private View view2131296492;

  private View view2131296397;

  /**
   * Uses the window's decor view as the lookup root, so ids are searched across the whole activity
   * window.
   */
  public EditExpandActivity_ViewBinding(EditExpandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditExpandActivity_ViewBinding(final EditExpandActivity target, View source) {
    // The base binding runs first, before this class assigns any of its own fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, if the id is not
    // found under source. castView then checks that the view really is an ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view2131296436 = view;
    // Every listener here calls the same onClick, which must tell the views apart by id. The
    // debouncing base ignores further clicks on any debounced view until a re-enable, posted when
    // the first click is handled, has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    view2131298443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editExpand = Utils.findRequiredViewAsType(source, R.id.edit_expand, "field 'editExpand'", EditText.class);
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
    target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'tvAudioTime'", TextView.class);
    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.iv_left_bar, "field 'ivLeftBar'", ImageView.class);
    target.ivRightBar = Utils.findRequiredViewAsType(source, R.id.iv_right_bar, "field 'ivRightBar'", ImageView.class);
    target.leftSvga = Utils.findRequiredViewAsType(source, R.id.left_svga, "field 'leftSvga'", SVGAImageView.class);
    target.rightSvga = Utils.findRequiredViewAsType(source, R.id.right_svga, "field 'rightSvga'", SVGAImageView.class);
    target.circleTimingView = Utils.findRequiredViewAsType(source, R.id.circle_timing_view, "field 'circleTimingView'", CircleTimingView.class);
    view = Utils.findRequiredView(source, R.id.iv_audio, "field 'ivAudio' and method 'onClick'");
    target.ivAudio = Utils.castView(view, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAudioTips = Utils.findRequiredViewAsType(source, R.id.tv_audio_tips, "field 'tvAudioTips'", TextView.class);
    target.groupAudio = Utils.findRequiredViewAsType(source, R.id.group_audio, "field 'groupAudio'", Group.class);
    target.groupAudioPlay = Utils.findRequiredViewAsType(source, R.id.group_audio_play, "field 'groupAudioPlay'", Group.class);
    target.tvAudioSeconds = Utils.findRequiredViewAsType(source, R.id.tv_audio_seconds, "field 'tvAudioSeconds'", TextView.class);
    target.ivIconAudio = Utils.findRequiredViewAsType(source, R.id.iv_icon_audio, "field 'ivIconAudio'", SimpleDraweeView.class);
    // rl_audio_play and btn_audio_delete have no activity field. They are held only in this
    // binding so their listeners can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.rl_audio_play, "method 'onClick'");
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_delete, "method 'onClick'");
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditExpandActivity target = this.target;
    // Calling unbind a second time throws instead of clearing twice. target is nulled before the
    // fields, so a failure further down still leaves the binding marked as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvFinish = null;
    target.editExpand = null;
    target.tvTextCount = null;
    target.tvAudioTime = null;
    target.ivLeftBar = null;
    target.ivRightBar = null;
    target.leftSvga = null;
    target.rightSvga = null;
    target.circleTimingView = null;
    target.ivAudio = null;
    target.tvAudioTips = null;
    target.groupAudio = null;
    target.groupAudioPlay = null;
    target.tvAudioSeconds = null;
    target.ivIconAudio = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131298443.setOnClickListener(null);
    view2131298443 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
