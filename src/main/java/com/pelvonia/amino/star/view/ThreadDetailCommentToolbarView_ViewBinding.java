/*
 * Binds ThreadDetailCommentToolbarView's fields to views in its inflated layout and routes their
 * events. Most clickable views call the target's single onClick with the tapped view. The like
 * area also calls onLongClickName on a long press, and the middle voice image calls
 * onLongClickRecordAudio on a long press only. Every view that gets a listener is kept in its own
 * field, so unbind can detach it after nulling the target's bound fields. Binding runs once, in
 * the constructor, and unbind is valid once.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvivo.starstar.R;

public class ThreadDetailCommentToolbarView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is also how a repeated unbind is detected.
   */
  private ThreadDetailCommentToolbarView target;

  /**
   * Each field like this holds one view that was given a listener, kept only so unbind can remove
   * that listener.
   */
  private View view2131298913;

  private View view2131298243;

  private View view2131298244;

  private View view2131297264;

  private View view2131297265;

  private View view2131296668;

  private View view2131297432;

  private View view2131297073;

  private View view2131297855;

  private View view2131297093;

  private View view2131297278;

  public ThreadDetailCommentToolbarView_ViewBinding(ThreadDetailCommentToolbarView target) {
    // Searches the toolbar view itself for its children.
    this(target, target);
  }

  public ThreadDetailCommentToolbarView_ViewBinding(final ThreadDetailCommentToolbarView target,
      View source) {
    this.target = target;

    View view;
    // Like the other clickable views, the gray overlay calls onClick with itself, so the target
    // tells the sources apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.v_gray_view, "field 'vGrayView' and method 'onClick'");
    target.vGrayView = view;
    view2131298913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain bindings like this find and cast in one step and get no listener, so unbind only sets
    // them to null.
    target.sendCommentView = Utils.findRequiredViewAsType(source, R.id.send_comment_view, "field 'sendCommentView'", RecordPlayCommentView.class);
    view = Utils.findRequiredView(source, R.id.thread_detail_comment_choose_image, "field 'threadDetailCommentChooseImage' and method 'onClick'");
    // castView throws if the found view is not an ImageView, so the view types in the layout must
    // match the field types.
    target.threadDetailCommentChooseImage = Utils.castView(view, R.id.thread_detail_comment_choose_image, "field 'threadDetailCommentChooseImage'", ImageView.class);
    view2131298243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.thread_detail_comment_choose_image_close, "field 'threadDetailCommentChooseImageClose' and method 'onClick'");
    target.threadDetailCommentChooseImageClose = Utils.castView(view, R.id.thread_detail_comment_choose_image_close, "field 'threadDetailCommentChooseImageClose'", ImageView.class);
    view2131298244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.threadDetailCommentChooseImageLayout = Utils.findRequiredViewAsType(source, R.id.thread_detail_comment_choose_image_layout, "field 'threadDetailCommentChooseImageLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_thread_comment_choose_img, "field 'ivThreadCommentChooseImg' and method 'onClick'");
    target.ivThreadCommentChooseImg = Utils.castView(view, R.id.iv_thread_comment_choose_img, "field 'ivThreadCommentChooseImg'", ImageView.class);
    view2131297264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_thread_comment_voice, "field 'ivThreadCommentVoice' and method 'onClick'");
    target.ivThreadCommentVoice = Utils.castView(view, R.id.iv_thread_comment_voice, "field 'ivThreadCommentVoice'", ImageView.class);
    view2131297265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llToolBarUp = Utils.findRequiredViewAsType(source, R.id.ll_toolBar_up, "field 'llToolBarUp'", LinearLayout.class);
    // The text field also takes a tap listener, so touching it goes down the same onClick path as
    // the buttons.
    view = Utils.findRequiredView(source, R.id.et_comment_enter, "field 'etCommentEnter' and method 'onClick'");
    target.etCommentEnter = Utils.castView(view, R.id.et_comment_enter, "field 'etCommentEnter'", EditText.class);
    view2131296668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bottom_share, "field 'llBottomShare' and method 'onClick'");
    target.llBottomShare = Utils.castView(view, R.id.ll_bottom_share, "field 'llBottomShare'", RelativeLayout.class);
    view2131297432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_collection_icon, "field 'ivBottomCollectionIcon' and method 'onClick'");
    target.ivBottomCollectionIcon = Utils.castView(view, R.id.iv_bottom_collection_icon, "field 'ivBottomCollectionIcon'", ImageView.class);
    view2131297073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBottomShare = Utils.findRequiredViewAsType(source, R.id.tv_bottom_share, "field 'tvBottomShare'", TextView.class);
    target.ivThreadLike = Utils.findRequiredViewAsType(source, R.id.iv_thread_like, "field 'ivThreadLike'", ImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    // The like area is the only view here bound to two handlers, a tap and a long press.
    view = Utils.findRequiredView(source, R.id.rl_bottom_like, "field 'rlBottomLike', method 'onClick', and method 'onLongClickName'");
    target.rlBottomLike = Utils.castView(view, R.id.rl_bottom_like, "field 'rlBottomLike'", RelativeLayout.class);
    view2131297855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This long-press listener has no debouncing. Its boolean result tells the framework whether
    // the press was consumed, and true keeps a tap from following it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClickName(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comment_send, "field 'ivCommentSend' and method 'onClick'");
    target.ivCommentSend = Utils.castView(view, R.id.iv_comment_send, "field 'ivCommentSend'", ImageView.class);
    view2131297093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvThreadVoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_thread_voice_time, "field 'tvThreadVoiceTime'", TextView.class);
    target.tvThreadVoiceText = Utils.findRequiredViewAsType(source, R.id.tv_thread_voice_text, "field 'tvThreadVoiceText'", TextView.class);
    target.ivThreadVoiceMidGif = Utils.findRequiredViewAsType(source, R.id.iv_thread_voice_mid_gif, "field 'ivThreadVoiceMidGif'", ImageView.class);
    // This image gets only a long-press listener, so a plain tap on it reaches no handler through
    // this binding.
    view = Utils.findRequiredView(source, R.id.iv_thread_voice_mid, "field 'ivThreadVoiceMid' and method 'onLongClickRecordAudio'");
    target.ivThreadVoiceMid = Utils.castView(view, R.id.iv_thread_voice_mid, "field 'ivThreadVoiceMid'", ImageView.class);
    view2131297278 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // onLongClickRecordAudio takes no view argument; its result goes straight back to the
        // framework as the consumed flag.
        return target.onLongClickRecordAudio();
      }
    });
    target.rlThreadVoiceSquare = Utils.findRequiredViewAsType(source, R.id.rl_thread_voice_square, "field 'rlThreadVoiceSquare'", RelativeLayout.class);
    target.threadDetailCommentToolbar = Utils.findRequiredViewAsType(source, R.id.thread_detail_comment_toolbar, "field 'threadDetailCommentToolbar'", RelativeLayout.class);
    target.ivBottomShareIcon = Utils.findRequiredViewAsType(source, R.id.iv_bottom_share_icon, "field 'ivBottomShareIcon'", ImageView.class);
    target.lottieAvatarAn = Utils.findRequiredViewAsType(source, R.id.lottie_avatar_an, "field 'lottieAvatarAn'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailCommentToolbarView target = this.target;
    // Reading the target into a local before clearing the field lets the rest of unbind use it,
    // while any later call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every view field to null drops the target's references into the layout; target code
    // that uses these fields after unbind gets null.
    target.vGrayView = null;
    target.sendCommentView = null;
    target.threadDetailCommentChooseImage = null;
    target.threadDetailCommentChooseImageClose = null;
    target.threadDetailCommentChooseImageLayout = null;
    target.ivThreadCommentChooseImg = null;
    target.ivThreadCommentVoice = null;
    target.llToolBarUp = null;
    target.etCommentEnter = null;
    target.llBottomShare = null;
    target.ivBottomCollectionIcon = null;
    target.tvBottomShare = null;
    target.ivThreadLike = null;
    target.tvLikeNum = null;
    target.rlBottomLike = null;
    target.ivCommentSend = null;
    target.llBottom = null;
    target.tvThreadVoiceTime = null;
    target.tvThreadVoiceText = null;
    target.ivThreadVoiceMidGif = null;
    target.ivThreadVoiceMid = null;
    target.rlThreadVoiceSquare = null;
    target.threadDetailCommentToolbar = null;
    target.ivBottomShareIcon = null;
    target.lottieAvatarAn = null;

    // Each listener removal matches the kind set in the constructor, which for most views is a
    // click listener only.
    view2131298913.setOnClickListener(null);
    view2131298913 = null;
    view2131298243.setOnClickListener(null);
    view2131298243 = null;
    view2131298244.setOnClickListener(null);
    view2131298244 = null;
    view2131297264.setOnClickListener(null);
    view2131297264 = null;
    view2131297265.setOnClickListener(null);
    view2131297265 = null;
    view2131296668.setOnClickListener(null);
    view2131296668 = null;
    view2131297432.setOnClickListener(null);
    view2131297432 = null;
    view2131297073.setOnClickListener(null);
    view2131297073 = null;
    // The like area had both listeners, so both are removed.
    view2131297855.setOnClickListener(null);
    view2131297855.setOnLongClickListener(null);
    view2131297855 = null;
    view2131297093.setOnClickListener(null);
    view2131297093 = null;
    // The voice image had only a long-press listener, so only that one is removed.
    view2131297278.setOnLongClickListener(null);
    view2131297278 = null;
  }
}
