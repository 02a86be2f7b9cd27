/*
 * Binds a PersonalInfoNewBottomView's child views to its fields and sends taps on three rows to
 * its handlers. The constructor finds each view by id under a root, casts it and stores it on the
 * target. It also attaches a debouncing click listener to the love card, chat and attention rows
 * and keeps those three rows here. unbind may run once, after construction: it nulls the target's
 * fields and removes the three listeners.
 */
package com.pelvonia.amino.mine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class PersonalInfoNewBottomView_ViewBinding implements Unbinder {
  private PersonalInfoNewBottomView target;

  /**
   * Clickable views are held here so unbind can remove their listeners; the chat and attention
   * rows have no target field at all, so this is the only reference to them.
   */
  private View llCardLoveView;

  private View llChatView;

  private View llAttentionView;

  /**
   * Uses the target itself as the root to search, so the target must already contain a layout with
   * every id below.
   */
  public PersonalInfoNewBottomView_ViewBinding(PersonalInfoNewBottomView target) {
    this(target, target);
  }

  public PersonalInfoNewBottomView_ViewBinding(final PersonalInfoNewBottomView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view has another type;
    // the quoted text only names the field or method in that error.
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.tvLove = Utils.findRequiredViewAsType(source, R.id.tv_love, "field 'tvLove'", TextView.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
    target.ivIconAttention = Utils.findRequiredViewAsType(source, R.id.iv_icon_attention, "field 'ivIconAttention'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_card_love, "field 'llCardLove' and method 'onClickLikeExpand'");
    target.llCardLove = Utils.castView(view, R.id.ll_card_love, "field 'llCardLove'", LinearLayout.class);
    llCardLoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLikeExpand();
      }
    });
    target.ivIconLove = Utils.findRequiredViewAsType(source, R.id.iv_icon_love, "field 'ivIconLove'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_chat, "method 'onClickSendMsg'");
    llChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_attention, "method 'onClickFollow'");
    llAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFollow();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoNewBottomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAttention = null;
    target.tvLove = null;
    target.tvChat = null;
    target.ivIconAttention = null;
    target.llCardLove = null;
    target.ivIconLove = null;

    llCardLoveView.setOnClickListener(null);
    llCardLoveView = null;
    llChatView.setOnClickListener(null);
    llChatView = null;
    llAttentionView.setOnClickListener(null);
    llAttentionView = null;
  }
}
