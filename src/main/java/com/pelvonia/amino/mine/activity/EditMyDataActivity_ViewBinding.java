/*
 * Binds the edit-profile screen's views into its activity and routes taps on ten rows and controls
 * to one handler. The constructor looks up thirteen views and stores them on the activity. It then
 * finds ten more views, keeps each in a private field, and gives each a debouncing click listener
 * that calls the activity's onViewClicked with the tapped view. unbind runs once after
 * construction: it clears the activity's fields, detaches every listener, drops the kept views,
 * and finally lets the base binding clean up its own part.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.BaseActivity_ViewBinding;
import com.pelvonia.amino.base.ui.pullView.FlexibleLayout;
import com.ixvivo.starstar.R;

/**
 * The base binding's constructor runs before any lookup here, and its unbind runs after all
 * clearing here.
 */
public class EditMyDataActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses the null to detect a second call.
   */
  private EditMyDataActivity target;

  /**
   * Each View field below holds a view that was given a click listener. It is kept only so unbind
   * can detach that listener, and nothing else in this class reads it.
   */
  private View rlName;

  private View rlSex;

  private View rlBirthday;

  private View rlSign;

  private View tvModifyCover;

  private View flHead;

  /**
   * Holds the view found by a literal numeric id rather than an R constant; otherwise it is
   * handled like the other clickable views.
   */
  private View rawIdView;

  private View rlCity;

  private View rlAutoReply;

  private View rlExpand;

  public EditMyDataActivity_ViewBinding(EditMyDataActivity target) {
    // Uses the activity window's decor view as the search root, so every id must be somewhere in
    // the activity's view tree. Call this only after the content view is set, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public EditMyDataActivity_ViewBinding(final EditMyDataActivity target, View source) {
    // The base binding runs first, so its work on the target is finished before this class assigns
    // its own fields.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the tree or the view is not of the
    // given class; the quoted text names the field in that error.
    target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'ivHeadBg'", ImageView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.pullZoomView = Utils.findRequiredViewAsType(source, R.id.pull_zoom_view, "field 'pullZoomView'", FlexibleLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.ivBirthdayRedpoint = Utils.findRequiredViewAsType(source, R.id.iv_birthday_redpoint, "field 'ivBirthdayRedpoint'", ImageView.class);
    target.ivCityRedpoint = Utils.findRequiredViewAsType(source, R.id.iv_city_redpoint, "field 'ivCityRedpoint'", ImageView.class);
    target.ivSignRedpoint = Utils.findRequiredViewAsType(source, R.id.iv_sign_redpoint, "field 'ivSignRedpoint'", ImageView.class);
    // From here on, each clickable view is found, remembered and given a listener. The shared
    // local is reassigned each time, so only the private field keeps each view reachable for
    // unbind.
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'onViewClicked'");
    rlName = view;
    // The debouncing listener collapses taps in quick succession into one call, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view itself, so the activity must tell the ten sources apart by its
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sex, "method 'onViewClicked'");
    rlSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onViewClicked'");
    rlBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign, "method 'onViewClicked'");
    rlSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_cover, "method 'onViewClicked'");
    tvModifyCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_head, "method 'onViewClicked'");
    flHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Located by a literal numeric id; as with the rest, the binding fails if this view is absent.
    view = Utils.findRequiredView(source, 2131297059, "method 'onViewClicked'");
    rawIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_city, "method 'onViewClicked'");
    rlCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auto_reply, "method 'onViewClicked'");
    rlAutoReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_expand, "method 'onViewClicked'");
    rlExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditMyDataActivity target = this.target;
    // A second unbind throws here instead of dereferencing listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the steps below, so the guard trips on any later call even if one of those
    // steps throws.
    this.target = null;

    // Nulling the activity's fields releases its view references; activity code that touches them
    // after unbind gets null.
    target.ivHeadBg = null;
    target.rlHead = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.tvSign = null;
    target.scrollView = null;
    target.pullZoomView = null;
    target.tvCity = null;
    target.ivBirthdayRedpoint = null;
    target.ivCityRedpoint = null;
    target.ivSignRedpoint = null;

    // Each listener is removed before its field is cleared, so the view no longer calls into the
    // activity once unbound.
    rlName.setOnClickListener(null);
    rlName = null;
    rlSex.setOnClickListener(null);
    rlSex = null;
    rlBirthday.setOnClickListener(null);
    rlBirthday = null;
    rlSign.setOnClickListener(null);
    rlSign = null;
    tvModifyCover.setOnClickListener(null);
    tvModifyCover = null;
    flHead.setOnClickListener(null);
    flHead = null;
    rawIdView.setOnClickListener(null);
    rawIdView = null;
    rlCity.setOnClickListener(null);
    rlCity = null;
    rlAutoReply.setOnClickListener(null);
    rlAutoReply = null;
    rlExpand.setOnClickListener(null);
    rlExpand = null;

    // Base cleanup runs last, the reverse of the constructor's order.
    super.unbind();
  }
}
