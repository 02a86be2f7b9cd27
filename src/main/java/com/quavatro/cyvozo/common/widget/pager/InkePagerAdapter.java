/*
 * Builds one CyvoZoBaseView per PageInfo through ViewFactory and caches it by position, so
 * returning to a page reuses the same view. destroyItem does nothing, so created views stay both
 * in the container and in the cache. A newly created page is marked refreshed when it is at
 * initialPosition, or at any position when preloadAll is set. pageInfos and viewCache are read
 * without null checks in instantiateItem, so they must be set first.
 */
package com.quavatro.cyvozo.common.widget.pager;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

import app.util2.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 管理页面视图，实现视图缓存
 */

public class InkePagerAdapter extends PagerAdapter {

    /**
     * The page marked refreshed when first created, even when preloadAll is false.
     */
    public int initialPosition;

    public boolean preloadAll;

    public CyvoZoBaseView parentView;

    public List<PageInfo> pageInfos;

    /**
     * Keyed by page position, and filled only by instantiateItem.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, CyvoZoBaseView> viewCache;

    /**
     * Read by position, one title per page; a null or empty list gives every page an empty title.
     */
    public ArrayList<String> titles;

    @Override
    public int getCount() {
        return pageInfos == null ? 0 : pageInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself serves as the key object that instantiateItem returns.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || titles.size() == 0) {
            return "";
        }
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageInfo info = pageInfos.get(position);

        CyvoZoBaseView view;
        // A cached view skips creation and marking, so a page is marked refreshed at most once.
        if (viewCache.containsKey(position)) {
            view = viewCache.get(position);
        } else {
            view = ViewFactory.createView(container.getContext(), info.viewClass, info.viewParam);
            view.setViewParam(info.viewParam);
            view.setParentView(parentView);
            if (position == initialPosition) {
                view.markRefreshed();
            }
            else if (preloadAll)
            {
                view.markRefreshed();
            }
            viewCache.put(position, view);
        }

        // Cached views are never removed from the container. Adding one again while it still has a
        // parent would throw IllegalStateException, so it is added only when it is absent.
        if (container.indexOfChild(view) == -1)
            container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 页面视图保留在缓存中，不从容器移除
    }

    /**
     * Describes one page: the view class ViewFactory builds, and the parameter it receives both at
     * creation and through setViewParam.
     */
    public static class PageInfo {
        public Class<?> viewClass;
        public ViewParam viewParam;
    }
}
