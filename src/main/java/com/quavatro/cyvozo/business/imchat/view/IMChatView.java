/*
 * Hosts a three-page view pager with tabs: the chat list first, then the friend and follow
 * relationship lists. Resuming and selecting a page both call onResumed on the page at index 0, 1
 * or 2, while pause and destroy reach only the chat list. The chat list's follow strip can switch
 * pages through TabChangeListener and selectTab. While the view is registered on EventBus, each
 * received relationship user is added to both relationship pages.
 */
package com.quavatro.cyvozo.business.imchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.room.bottomvp.ui.adapter.GitfsPageAdapter;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.business.user.account.ui.view.UserRelationshipItemView;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

import app.base.AppContext;
import app.util2.ViewFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class IMChatView extends CyvoZoBaseView {
  public ViewPagerTabs tabs;
  public InkeViewPager viewPager;
  public IMChatListView listView;
  public UserRelationshipItemView friendView;
  public UserRelationshipItemView followView;

  public IMChatView(Context context) {
    this(context, null);
  }

  public int getLayoutId() {
    return R.layout.v0;
  }

  public IMChatView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * Neither attrs nor defStyleAttr is forwarded; only the context reaches the super constructor.
   */
  public IMChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context);
    init();
  }

  @Override public void onResumed() {

    super.onResumed();

    // Only the visible page is resumed; the indices follow the order in which init adds the pages.
    switch (viewPager.getCurrentItem()) {
      case 0:
        if (listView != null) {
          listView.onResumed();
        }
        break;
      case 1:
        if (friendView != null) {
          friendView.onResumed();
        }
        break;
      case 2:
        if (followView != null) {
          followView.onResumed();
        }
      default:
        break;
    }
  }

  /**
   * Runs the chat list's loadData path.
   */
  public void refreshListView() {
    if (listView != null) {
      listView.refreshData();
    }
  }

  /**
   * The guard lets repeated calls register only once. Registration happens in init and on attach,
   * and is removed on detach.
   */
  public final void registerEventBus() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  public final void unregisterEventBus() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  public void selectTab(int position) {
    // Scrolls to the page with animation; pageListener then resumes the newly selected page.
    viewPager.setCurrentItem(position, true);
  }

  public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
    @Override public void onPageScrolled(int i, float v, int i1) {

    }

    // Selecting a page resumes it every time, so returning to the chat list calls
    // presenter.refresh again through IMChatListView.onResumed.
    @Override public void onPageSelected(int i) {
      switch (i) {
        case 0:
          if (listView != null) {
            listView.onResumed();
          }
          break;
        case 1:
          if (friendView != null) {
            friendView.onResumed();
          }
          break;
        case 2:
          if (followView != null) {
            followView.onResumed();
          }
          break;
          default:
            break;
      }
    }

    @Override public void onPageScrollStateChanged(int i) {

    }
  };

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    registerEventBus();
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    unregisterEventBus();
  }

  /**
   * Null users are ignored; any other user is added to both the friend and the follow lists.
   */
  public void onEventMainThread(UserRelationshipEntity.User user) {
    if (user == null) {
      return;
    }
    friendView.addUserToList(user);
    followView.addUserToList(user);
  }

  @Override public void init() {
    setContentView(getLayoutId());
    tabs = (ViewPagerTabs) findViewById(R.id.im_chat_tablayout);
    viewPager = (InkeViewPager) findViewById(R.id.im_chat_viewpager);

    ArrayList<View> viewPagerViews = new ArrayList<>();
    // The list must be fully built by ViewFactory here, because setFootView and
    // setChangeTabCallback both use its adapters.
    listView = (IMChatListView) ViewFactory.createView(getContext(), IMChatListView.class, null);
    View footView = new View(getContext());
    footView.setBackgroundColor(AppContext.getResources().getColor(R.color.white));
    footView.setLayoutParams(new ViewGroup.LayoutParams(-1,
        getResources().getDimensionPixelOffset(R.dimen.np)));

    listView.setFootView(footView);
    listView.setChangeTabCallback(new TabChangeListener() {
      @Override public void onTabSelected(int index) {
        selectTab(index);
      }
    });
    viewPagerViews.add(listView);
    friendView = new UserRelationshipItemView(getContext(), "friend_type");
    viewPagerViews.add(friendView);
    followView = new UserRelationshipItemView(getContext(), "follow_type");
    viewPagerViews.add(followView);

    // The title order must match the page order in viewPagerViews.
    String[] titles = new String[] {
        getContext().getResources().getString(R.string.gw),
        getContext().getResources().getString(R.string.abo),
        getContext().getResources().getString(R.string.abn)
    };
    GitfsPageAdapter pagerAdapter = new GitfsPageAdapter(viewPagerViews, titles);
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(pageListener);
    tabs.setViewPager(viewPager);
    // Registering here lets events arrive before the first attach; the guard in registerEventBus
    // stops onAttachedToWindow from registering a second time.
    registerEventBus();
  }

  /**
   * Implemented in init to switch pages and handed to the follow strip's adapter.
   */
  @FunctionalInterface
  public interface TabChangeListener {
    void onTabSelected(int pos);
  }


  @Override
  public void onViewDestroy() {
    super.onViewDestroy();
    // Only the chat list receives destroy; the relationship pages are not notified.
    if (listView != null) {
      listView.onViewDestroy();
    }

  }

  @Override
  public void onPaused() {
    super.onPaused();
    if (listView != null) {
      listView.onPaused();
    }
  }
}
