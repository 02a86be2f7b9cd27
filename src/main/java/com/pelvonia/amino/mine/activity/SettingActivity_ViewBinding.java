/*
 * Binds SettingActivity's annotated fields to views found under a source view, wires click
 * listeners to onViewClicked, and undoes both in unbind. The constructor looks up each required
 * view by id and assigns it to the target field. For each clickable view it also keeps the view in
 * one of the view7f fields and sets a DebouncingOnClickListener that forwards to
 * target.onViewClicked. unbind clears the target reference first, nulls every bound field,
 * detaches each stored listener, and calls the superclass unbind last; a second call throws
 * IllegalStateException.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.mine.view.SettingItemView;
import com.ixvivo.starstar.R;

/**
 * Extends the base activity binding: super(target, source) binds the base class's fields before
 * this class's own, and super.unbind runs after this class's cleanup.
 */
public class SettingActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  /**
   * Activity being bound. unbind sets it to null, and a later unbind call detects that null.
   */
  private SettingActivity target;

  /**
   * Keeps the back button so that unbind can remove its listener. The other view7f fields below do
   * the same for the clickable rows and the right-hand title entry.
   */
  private View view7f080357;

  private View view7f0800da;

  private View view7f0800e6;

  private View view7f080361;

  private View view7f0800df;

  private View view7f080098;

  private View view7f0800e5;

  private View view7f0800cf;

  private View view7f0800dc;

  private View view7f0802cf;

  /**
   * Uses the window's decor view as the lookup root, so every id is searched in the whole activity
   * view tree.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // Holder reused for each clickable view between lookup, cast, storage and listener setup.
    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has the wrong type. Display-only views go through this single step.
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Clickable views are looked up as a plain View first, then cast to the field's type, stored
    // for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_page_back, "field 'btnPageBack' and method 'onViewClicked'");
    target.btnPageBack = Utils.castView(view, R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    view7f080357 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run
    // onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.siv_bind_account, "field 'sivBindAccount' and method 'onViewClicked'");
    target.sivBindAccount = Utils.castView(view, R.id.siv_bind_account, "field 'sivBindAccount'", SettingItemView.class);
    view7f0800da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_about_us, "field 'sivAboutUs' and method 'onViewClicked'");
    target.sivAboutUs = Utils.castView(view, R.id.siv_about_us, "field 'sivAboutUs'", SettingItemView.class);
    view7f0800e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_exit, "field 'sivExit' and method 'onViewClicked'");
    target.sivExit = Utils.castView(view, R.id.siv_exit, "field 'sivExit'", SettingItemView.class);
    view7f080361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_evaluate, "field 'sivEvaluate' and method 'onViewClicked'");
    target.sivEvaluate = Utils.castView(view, R.id.siv_evaluate, "field 'sivEvaluate'", SettingItemView.class);
    view7f0800df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Rows without a click handler in SettingActivity are bound as fields only, with no listener
    // and no stored view.
    target.sivVideoSwitch = Utils.findRequiredViewAsType(source, R.id.siv_video_switch, "field 'sivVideoSwitch'", SettingItemView.class);
    target.siv4GNetwork = Utils.findRequiredViewAsType(source, R.id.siv_4g_network, "field 'siv4GNetwork'", SettingItemView.class);
    view = Utils.findRequiredView(source, R.id.clean_data, "field 'clearData' and method 'onViewClicked'");
    target.clearData = Utils.castView(view, R.id.clean_data, "field 'clearData'", SettingItemView.class);
    view7f080098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_safe_account, "field 'sivSafeAccount' and method 'onViewClicked'");
    target.sivSafeAccount = Utils.castView(view, R.id.siv_safe_account, "field 'sivSafeAccount'", SettingItemView.class);
    view7f0800e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The mute row is bound as a field only, with no click listener.
    target.sivMuteNight = Utils.findRequiredViewAsType(source, R.id.siv_mute_night_switch, "field 'sivMuteNight'", SettingItemView.class);
    view = Utils.findRequiredView(source, R.id.siv_community_rules, "field 'sivCommunityRules' and method 'onViewClicked'");
    target.sivCommunityRules = Utils.castView(view, R.id.siv_community_rules, "field 'sivCommunityRules'", SettingItemView.class);
    view7f0800cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_bind_write_invitation_code, "field 'sivBindWriteInvitationCode' and method 'onViewClicked'");
    target.sivBindWriteInvitationCode = Utils.castView(view, R.id.siv_bind_write_invitation_code, "field 'sivBindWriteInvitationCode'", SettingItemView.class);
    view7f0800dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sivAudioAutoPlay = Utils.findRequiredViewAsType(source, R.id.siv_audio_auto_play, "field 'sivAudioAutoPlay'", SettingItemView.class);
    // The title bar's right-hand text view is bound to the field btnLab and forwards its clicks to
    // onViewClicked like the rows do.
    view = Utils.findRequiredView(source, R.id.tv_page_right, "field 'btnLab' and method 'onViewClicked'");
    target.btnLab = Utils.castView(view, R.id.tv_page_right, "field 'btnLab'", TextView.class);
    view7f0802cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target locally and nulls the field before clearing, so any further unbind call
    // throws.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity stops referring to its views after unbind.
    target.tvPageTitle = null;
    target.toolbar = null;
    target.btnPageBack = null;
    target.tvVersion = null;
    target.sivBindAccount = null;
    target.sivAboutUs = null;
    target.sivExit = null;
    target.sivEvaluate = null;
    target.sivVideoSwitch = null;
    target.siv4GNetwork = null;
    target.clearData = null;
    target.sivSafeAccount = null;
    target.sivMuteNight = null;
    target.sivCommunityRules = null;
    target.sivBindWriteInvitationCode = null;
    target.sivAudioAutoPlay = null;
    target.btnLab = null;

    // Removes each stored listener, which refers to the target, and then drops the view reference.
    view7f080357.setOnClickListener(null);
    view7f080357 = null;
    view7f0800da.setOnClickListener(null);
    view7f0800da = null;
    view7f0800e6.setOnClickListener(null);
    view7f0800e6 = null;
    view7f080361.setOnClickListener(null);
    view7f080361 = null;
    view7f0800df.setOnClickListener(null);
    view7f0800df = null;
    view7f080098.setOnClickListener(null);
    view7f080098 = null;
    view7f0800e5.setOnClickListener(null);
    view7f0800e5 = null;
    view7f0800cf.setOnClickListener(null);
    view7f0800cf = null;
    view7f0800dc.setOnClickListener(null);
    view7f0800dc = null;
    view7f0802cf.setOnClickListener(null);
    view7f0802cf = null;

    // The base class bindings are released after this class's own.
    super.unbind();
  }
}
