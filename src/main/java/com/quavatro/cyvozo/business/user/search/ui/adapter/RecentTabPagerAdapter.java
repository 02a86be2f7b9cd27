/*
 * Pages a ViewPager through tab views that are built once per tab key and cached in tabViews.
 * items and tabCategories are parallel lists indexed by page position: items supplies the view
 * class and ViewParam, and tabCategories supplies the key, id and title. instantiateItem builds or
 * reuses a view and adds it to the container, while destroyItem only detaches it, so the cached
 * view returns on the next instantiation. selectTab and updateTabVisibility drive the views'
 * resume and pause calls, and currentPosition decides which newly built page is resumed at once.
 */
package com.quavatro.cyvozo.business.user.search.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.mechanism.tabsdk.BaseTabView;
import com.quavatro.cyvozo.mechanism.tabsdk.TabCategory;

import app.ui.common.service.ServiceLocator;
import app.ui.common.tab.TabViewFactory;
import app.util2.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentTabPagerAdapter extends PagerAdapter {

    public static class TabItem {
        public Class<?> viewClass;
        public ViewParam viewParam;

        public TabItem(Class<?> viewClass, ViewParam viewParam) {
            this.viewClass = viewClass;
            this.viewParam = viewParam;
        }
    }

    /**
     * getCount counts items, but the other methods index tabCategories at the same position, so
     * tabCategories needs at least as many entries as items.
     */
    public List<TabItem> items;
    public BaseTabView parentView;
    public ArrayList<TabCategory> tabCategories;
    public HashMap<String, BaseTabView> tabViews = new HashMap<>();
    /**
     * Set through setCurrentPosition and read only when a page is first built in instantiateItem.
     */
    public int currentPosition = 0;

    public RecentTabPagerAdapter(List<TabItem> items, ArrayList<TabCategory> tabCategories) {
        this.items = items;
        this.tabCategories = tabCategories;
    }

    /**
     * Example with three built tabs and visibleIndex 1: tabs 0 and 2 get onPaused and tab 1 gets
     * onResumed; pages not built yet are skipped.
     */
    public final void updateTabVisibility(int visibleIndex) {
        if (tabCategories == null || tabCategories.size() == 0) {
            return;
        }

        int count = tabCategories.size();
        for (int i = 0; i < count; i++) {
            CyvoZoBaseView view = getTabView(i);

            if (view == null) {
                continue;
            }

            // Each view's call is caught on its own, so one failing view does not stop the rest of
            // the loop.
            try {
                if (i == visibleIndex) {
                    view.onResumed();
                } else {
                    view.onPaused();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BaseTabView getTabView(int position) {
        if (this.tabViews == null || this.tabCategories == null) {
            return null;
        }

        // Looks up the view by the tab key at that position; a page not yet built gives null, and
        // a position beyond tabCategories throws from ArrayList.get.
        return this.tabViews.get(this.tabCategories.get(position).getTab_key());
    }

    public void selectTab(int position) {
        // The selected view is marked refreshed before visibility is updated, so it is already
        // marked when it is resumed.
        CyvoZoBaseView view = getTabView(position);
        if (view != null) {
            try {
                view.markRefreshed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        updateTabVisibility(position);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in tabViews after removal, which lets instantiateItem reuse it.
        String key = tabCategories.get(position).getTab_key();
        container.removeView(tabViews.get(key));
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no categories the title is empty instead of indexing an empty list.
        if (tabCategories == null || tabCategories.size() == 0) {
            return "";
        }
        return tabCategories.get(position).getTab_title();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TabItem item = items.get(position);

        String tab_key = tabCategories.get(position).getTab_key();
        String tab_id = tabCategories.get(position).getTab_id();

        CyvoZoBaseView view;
        if (tabViews.containsKey(tab_key)) {
            view = tabViews.get(tab_key);
        } else {
            // For the "live" tab, a factory from ServiceLocator is tried first; if none is
            // registered or it returns null, the ViewFactory path used for other tabs takes over.
            // Only a factory-made view gets onViewHidden.
            if ("live".equals(tab_id)) {
                view = null;
                TabViewFactory tabViewFactory = ServiceLocator.get(TabViewFactory.class);
                if (tabViewFactory != null) {
                    view = tabViewFactory.createTabView(container.getContext());
                }
                if (view != null) {
                    view.setViewParam(item.viewParam);
                    view.onViewHidden();
                } else {
                    view = ViewFactory.createTabView(container.getContext(), item.viewClass, item.viewParam);
                    view.setViewParam(item.viewParam);
                }
            } else {
                view = ViewFactory.createTabView(container.getContext(), item.viewClass, item.viewParam);
                view.setViewParam(item.viewParam);
            }

            view.setParentView(parentView);
            // As in TabPagerAdapter, a new page builds its content (onInit) before it is shown.
            if (view instanceof BaseTabView) {
                ((BaseTabView) view).initView();
            }

            // A new page at currentPosition is marked refreshed and resumed; any other new page is
            // marked refreshed unless refreshed is already set, and is not resumed. The view is
            // then cached under its tab key.
            if (position == currentPosition) {
                view.markRefreshed();
                view.onResumed();
            } else {
                if (!view.refreshed) {
                    view.markRefreshed();
                }
            }

            ((HashMap) tabViews).put(tabCategories.get(position).getTab_key(), view);
        }

        // A reused view may already be attached, so it is added only when the container lacks it,
        // which avoids adding the same child twice.
        if (container.indexOfChild(view) == -1) {
            container.addView(view);
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }
}
