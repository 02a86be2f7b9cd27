/*
 * Looks up the thread detail screen's views by resource id from a root view and stores them in the
 * activity's fields. It also attaches debounced click listeners that forward to the activity's
 * handlers, then undoes all of this in unbind. The constructor must run first, and unbind may run
 * only once per instance. The parent binding is set up before these views and torn down after
 * them, so the base class's views stay bound for the whole lifetime of this binding.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.star.article.browser.BigPictureBrowser;
import com.pelvonia.amino.star.view.StarUserOnlineListView;
import com.pelvonia.amino.star.view.StarUserOnlineView;
import com.pelvonia.amino.star.view.ThreadDetailCommentToolbarView;
import com.pelvonia.amino.star.view.ThreadDetailTopView;
import com.ixvivo.starstar.R;

public class ThreadDetailActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private ThreadDetailActivity target;

  /**
   * Each of these click-view fields keeps the view that got a listener, so unbind can remove the
   * listener without looking the view up again.
   */
  private View btnPageBackClickView;

  private View ivTopStarIconClickView;

  private View tvTopStarNameClickView;

  private View ivTopStarJoinClickView;

  private View ivPageRightClickView;

  private View starOnlineClickView;

  private View starOnlineListClickView;

  private View starOnlineListCloseClickView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found by id.
   */
  public ThreadDetailActivity_ViewBinding(ThreadDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Calls super first so the base class binds its own views before the fields below are filled.
   */
  public ThreadDetailActivity_ViewBinding(final ThreadDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an exception if the id is missing from the layout; the
    // description string only names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_page_back, "field 'btnPageBack' and method 'onClick'");
    // castView checks the found view against ImageButton and fails if the layout holds another
    // type.
    target.btnPageBack = Utils.castView(view, R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    btnPageBackClickView = view;
    // The clicked view is passed through, so one onClick method in the activity can tell the
    // several views wired this way apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.vImageWatcher = Utils.findRequiredViewAsType(source, R.id.v_image_watcher, "field 'vImageWatcher'", BigPictureBrowser.class);
    view = Utils.findRequiredView(source, R.id.iv_top_star_icon, "field 'ivTopStarIcon' and method 'onClick'");
    target.ivTopStarIcon = Utils.castView(view, R.id.iv_top_star_icon, "field 'ivTopStarIcon'", ImageView.class);
    ivTopStarIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top_star_name, "field 'tvTopStarName' and method 'onClick'");
    target.tvTopStarName = Utils.castView(view, R.id.tv_top_star_name, "field 'tvTopStarName'", TextView.class);
    tvTopStarNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_top_star_join, "field 'ivTopStarJoin' and method 'onClick'");
    target.ivTopStarJoin = Utils.castView(view, R.id.bt_top_star_join, "field 'ivTopStarJoin'", ImageView.class);
    ivTopStarJoinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTopStar = Utils.findRequiredViewAsType(source, R.id.ll_top_star, "field 'llTopStar'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type may sit at this id.
    target.toolbarLine = Utils.findRequiredView(source, R.id.toolbar_line, "field 'toolbarLine'");
    view = Utils.findRequiredView(source, R.id.iv_page_right, "field 'ivPageRight' and method 'onClick'");
    target.ivPageRight = Utils.castView(view, R.id.iv_page_right, "field 'ivPageRight'", ImageView.class);
    ivPageRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This handler takes no view argument, unlike the onClick handlers above.
    view = Utils.findRequiredView(source, R.id.star_online, "field 'starUserOnlineView' and method 'onClickOnLineView'");
    target.starUserOnlineView = Utils.castView(view, R.id.star_online, "field 'starUserOnlineView'", StarUserOnlineView.class);
    starOnlineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnLineView();
      }
    });
    // A click anywhere on the online-list view calls the same close handler that the separate
    // close button uses further down.
    view = Utils.findRequiredView(source, R.id.star_online_list, "field 'starUserOnlineListView' and method 'onClickCloseOnLineListView'");
    target.starUserOnlineListView = Utils.castView(view, R.id.star_online_list, "field 'starUserOnlineListView'", StarUserOnlineListView.class);
    starOnlineListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseOnLineListView();
      }
    });
    target.articleRootView = Utils.findRequiredView(source, R.id.view_article_detail_root, "field 'articleRootView'");
    target.tctbView = Utils.findRequiredViewAsType(source, R.id.thread_detail_comment_toolbar, "field 'tctbView'", ThreadDetailCommentToolbarView.class);
    target.threadDetailTopView = Utils.findRequiredViewAsType(source, R.id.thread_detail_top_view, "field 'threadDetailTopView'", ThreadDetailTopView.class);
    // Only a listener is set here; the activity keeps no field for the close button.
    view = Utils.findRequiredView(source, R.id.star_online_list_close, "method 'onClickCloseOnLineListView'");
    starOnlineListCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseOnLineListView();
      }
    });
  }

  @Override
  public void unbind() {
    ThreadDetailActivity target = this.target;
    // Throws instead of failing later on null fields, for example when unbind is called twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor set, so the activity no longer refers to these views
    // after unbinding.
    target.btnPageBack = null;
    target.tvPageTitle = null;
    target.toolbar = null;
    target.vImageWatcher = null;
    target.ivTopStarIcon = null;
    target.tvTopStarName = null;
    target.ivTopStarJoin = null;
    target.llTopStar = null;
    target.toolbarLine = null;
    target.ivPageRight = null;
    target.starUserOnlineView = null;
    target.starUserOnlineListView = null;
    target.articleRootView = null;
    target.tctbView = null;
    target.threadDetailTopView = null;

    // Removing each listener drops the anonymous classes that capture the activity, so the views
    // no longer keep it reachable.
    btnPageBackClickView.setOnClickListener(null);
    btnPageBackClickView = null;
    ivTopStarIconClickView.setOnClickListener(null);
    ivTopStarIconClickView = null;
    tvTopStarNameClickView.setOnClickListener(null);
    tvTopStarNameClickView = null;
    ivTopStarJoinClickView.setOnClickListener(null);
    ivTopStarJoinClickView = null;
    ivPageRightClickView.setOnClickListener(null);
    ivPageRightClickView = null;
    starOnlineClickView.setOnClickListener(null);
    starOnlineClickView = null;
    starOnlineListClickView.setOnClickListener(null);
    starOnlineListClickView = null;
    starOnlineListCloseClickView.setOnClickListener(null);
    starOnlineListCloseClickView = null;

    // The parent unbinds last, in the reverse order of the constructor, where super ran first.
    super.unbind();
  }
}
