/*
 * Wires the views of a VideoPlayerView layout into that view's fields and routes taps on them to
 * its handler methods, then undoes both on unbind. The constructor finds each required view by
 * resource id under source and casts it into a target field. For every clickable view it also
 * keeps a private reference so unbind can remove the listener later. Taps go through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind may be called once; a second
 * call throws.
 */
package com.pelvonia.amino.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.view.BaseLoadingView;
import com.ixvivo.starstar.R;

/**
 * Holds the bound VideoPlayerView until unbind sets it to null, plus one View per click listener
 * it installed.
 */
public class VideoPlayerView_ViewBinding implements Unbinder {
  private VideoPlayerView target;

  /**
   * Each View field below is kept only so unbind can detach its listener. Views that are merely
   * assigned to target fields, such as ivCover, are not kept.
   */
  private View viewFullOrHalf;

  private View viewPlayPause;

  private View viewBack;

  private View viewPlayVoiceDefault;

  private View viewPlayVoice;

  private View viewWeibo;

  private View viewQq;

  private View viewOnceAgain;

  private View viewQqSquare;

  private View viewWechat;

  private View viewWechatSquare;

  /**
   * Uses the VideoPlayerView itself as the root for the id lookups, for when it inflates its own
   * layout.
   */
  public VideoPlayerView_ViewBinding(VideoPlayerView target) {
    this(target, target);
  }

  public VideoPlayerView_ViewBinding(final VideoPlayerView target, View source) {
    this.target = target;

    // Each findRequired call throws IllegalStateException if the id is absent or the view has the
    // wrong type, quoting the given description, so a layout change fails at bind time rather than
    // with a later null.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    View view;
    // This view is both a field and a click source, so it is found once and then cast, instead of
    // being looked up twice.
    view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'ivPlayPause' and method 'onClickPlayOrPause'");
    target.ivPlayPause = Utils.castView(view, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
    viewPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayOrPause();
      }
    });
    // PlayerSeekBar is bound from the id ll_seek_bar, so the layout must declare that view as a
    // PlayerSeekBar.
    target.playerSeekBar = Utils.findRequiredViewAsType(source, R.id.ll_seek_bar, "field 'playerSeekBar'", PlayerSeekBar.class);
    target.bottomLayout = Utils.findRequiredView(source, R.id.layout_play_bottom, "field 'bottomLayout'");
    view = Utils.findRequiredView(source, R.id.iv_play_full_or_half, "field 'ivFullOrHalf' and method 'onClickFullOrHalf'");
    target.ivFullOrHalf = Utils.castView(view, R.id.iv_play_full_or_half, "field 'ivFullOrHalf'", ImageView.class);
    viewFullOrHalf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFullOrHalf();
      }
    });
    target.tvFeedTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvFeedTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_back, "field 'ivBack' and method 'onClickBack'");
    target.ivBack = Utils.castView(view, R.id.iv_play_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    // This icon and the default voice icon both call onClickVoice, so a tap on either one runs the
    // same handler.
    view = Utils.findRequiredView(source, R.id.iv_play_voice, "field 'ivPlayVoice' and method 'onClickVoice'");
    target.ivPlayVoice = Utils.castView(view, R.id.iv_play_voice, "field 'ivPlayVoice'", ImageView.class);
    viewPlayVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_voice_default, "field 'ivPlayVoiceDefault' and method 'onClickVoice'");
    target.ivPlayVoiceDefault = Utils.castView(view, R.id.iv_play_voice_default, "field 'ivPlayVoiceDefault'", ImageView.class);
    viewPlayVoiceDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVoice();
      }
    });
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_player_loading, "field 'ivLoading'", BaseLoadingView.class);
    target.shareLayout = Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout'");
    // tv_once_again has no field on the target; only its listener is bound, and viewOnceAgain
    // keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.tv_once_again, "method 'onClickResetPlay'");
    viewOnceAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickResetPlay();
      }
    });
    // All five share buttons call the same onClick(v) with the tapped view, so the handler has to
    // tell them apart from v, for example by its id.
    view = Utils.findRequiredView(source, R.id.tv_qq, "method 'onClick'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq_square, "method 'onClick'");
    viewQqSquare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat_square, "method 'onClick'");
    viewWechatSquare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'onClick'");
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weibo, "method 'onClick'");
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears every field it set on target and removes every listener it installed, in that order.
   */
  @Override
  public void unbind() {
    VideoPlayerView target = this.target;
    // target is nulled on the first call, so a repeated unbind fails here instead of dereferencing
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.ivPlayPause = null;
    target.playerSeekBar = null;
    target.bottomLayout = null;
    target.ivFullOrHalf = null;
    target.tvFeedTime = null;
    target.ivBack = null;
    target.ivPlayVoice = null;
    target.ivPlayVoiceDefault = null;
    target.ivLoading = null;
    target.shareLayout = null;

    // Removing the listeners matters because each anonymous listener holds target, and the view
    // would otherwise keep it reachable after unbind.
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewFullOrHalf.setOnClickListener(null);
    viewFullOrHalf = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPlayVoice.setOnClickListener(null);
    viewPlayVoice = null;
    viewPlayVoiceDefault.setOnClickListener(null);
    viewPlayVoiceDefault = null;
    viewOnceAgain.setOnClickListener(null);
    viewOnceAgain = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewQqSquare.setOnClickListener(null);
    viewQqSquare = null;
    viewWechatSquare.setOnClickListener(null);
    viewWechatSquare = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
  }
}
