/*
 * Connects SearchStarActivity to its layout. The constructor looks up each bound view by id, casts
 * it and assigns it to the activity's field. The cancel text, the clear icon and the four tabs get
 * a click listener that forwards to the activity's onClick. References to those six clickable
 * views are kept so unbind can detach their listeners. unbind may run once: it nulls the
 * activity's view fields, removes the listeners, then lets the base binding release its own views.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.star.view.SearchRecommendView;
import com.pelvonia.amino.star.view.SearchTabView;
import com.ixvivo.starstar.R;

public class SearchStarActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  /**
   * Set to null by unbind, and a null value marks the binding as already cleared.
   */
  private SearchStarActivity target;

  /**
   * Clickable views are kept only so that unbind can remove their listeners.
   */
  private View tvSearchCancelView;
  private View ivClearSearchDataView;
  private View searchTabRoomView;
  private View searchTabStarView;
  private View searchTabUserView;
  private View searchTabThreadView;

  @UiThread
  public SearchStarActivity_ViewBinding(SearchStarActivity target) {
    // Binds against the activity's decor view, so each id is searched within the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchStarActivity_ViewBinding(final SearchStarActivity target, View source) {
    // The base binding runs first and binds the views handled by the parent binding class.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'onClick'");
    target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    tvSearchCancelView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.etSearchStar = Utils.findRequiredViewAsType(source, R.id.et_search_star, "field 'etSearchStar'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_searchdata, "field 'ivClearSearchData' and method 'onClick'");
    target.ivClearSearchData = Utils.castView(view, R.id.iv_clear_searchdata, "field 'ivClearSearchData'", ImageView.class);
    ivClearSearchDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vpSearchStar = Utils.findRequiredViewAsType(source, R.id.vp_search_star, "field 'vpSearchStar'", ViewPager.class);
    target.srvSearchCommend = Utils.findRequiredViewAsType(source, R.id.srv_search_commend, "field 'srvSearchCommend'", SearchRecommendView.class);
    target.llSearchTab = Utils.findRequiredViewAsType(source, R.id.ll_search_tab, "field 'llSearchTab'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_tab_room, "field 'searchTabRoom' and method 'onClick'");
    target.searchTabRoom = Utils.castView(view, R.id.search_tab_room, "field 'searchTabRoom'", SearchTabView.class);
    searchTabRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_tab_star, "field 'searchTabStar' and method 'onClick'");
    target.searchTabStar = Utils.castView(view, R.id.search_tab_star, "field 'searchTabStar'", SearchTabView.class);
    searchTabStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_tab_user, "field 'searchTabUser' and method 'onClick'");
    target.searchTabUser = Utils.castView(view, R.id.search_tab_user, "field 'searchTabUser'", SearchTabView.class);
    searchTabUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_tab_thread, "field 'searchTabThread' and method 'onClick'");
    target.searchTabThread = Utils.castView(view, R.id.search_tab_thread, "field 'searchTabThread'", SearchTabView.class);
    searchTabThreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchStarActivity target = this.target;
    // A second call fails here because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchCancel = null;
    target.etSearchStar = null;
    target.ivClearSearchData = null;
    target.vpSearchStar = null;
    target.srvSearchCommend = null;
    target.llSearchTab = null;
    target.searchTabRoom = null;
    target.searchTabStar = null;
    target.searchTabUser = null;
    target.searchTabThread = null;

    // Removing the listeners releases the anonymous classes that hold a reference to the activity.
    tvSearchCancelView.setOnClickListener(null);
    tvSearchCancelView = null;
    ivClearSearchDataView.setOnClickListener(null);
    ivClearSearchDataView = null;
    searchTabRoomView.setOnClickListener(null);
    searchTabRoomView = null;
    searchTabStarView.setOnClickListener(null);
    searchTabStarView = null;
    searchTabUserView.setOnClickListener(null);
    searchTabUserView = null;
    searchTabThreadView.setOnClickListener(null);
    searchTabThreadView = null;

    // Parent bindings are released last, after this class's own fields.
    super.unbind();
  }
}
