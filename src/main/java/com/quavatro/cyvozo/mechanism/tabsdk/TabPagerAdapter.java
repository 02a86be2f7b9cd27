/*
 * Supplies tab pages to a ViewPager. Each position pairs a PageInfo, giving the view class and its
 * parameters, with the TabCategory at the same index, and built views are kept in viewCache so
 * later visits reuse them. instantiateItem takes a view from the cache or builds one through
 * ViewFactory, initialises it, applies paddingTop and attaches it; destroyItem only detaches the
 * view and leaves it cached. pageInfos, categories and viewCache must all be assigned before pages
 * are built. notifyDataSetChanged and getItemPosition work together so that every page is rebound
 * once after a data change.
 */
package com.quavatro.cyvozo.mechanism.tabsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.logger.IKLog;

import modules.base.common.kit.app.utils.ListUtils;
import app.util2.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模块页面适配器
 */
public class TabPagerAdapter extends PagerAdapter {
    /**
     * 页面代表类
     */
    public static class PageInfo {
        /**
         * 页面class
         */
        public Class<?> viewClass;

        /**
         * 页面构造参数
         */
        public ViewParam viewParam;
    }

    /**
     * view的缓冲
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<String, BaseTabView> viewCache;

    /**
     * Applied as top padding to every page except the one whose tab_id is "feed".
     */
    public int paddingTop;

    /**
     * 页面信息
     */
    public List<PageInfo> pageInfos;

    /**
     * Read by index alongside pageInfos, so it must hold at least as many entries.
     */
    public ArrayList<TabCategory> categories;

    /**
     * 父view
     */
    public BaseTabView parentView;

    /**
     * The page at this position is initialised as soon as it is created, even when its view is
     * marked lazyLoad.
     */
    public int defaultPosition;
    /**
     * Counts how many more getItemPosition calls should still answer POSITION_NONE.
     */
    public int pendingRefreshCount;

    /**
     * 初始化
     */
    public TabPagerAdapter() {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Out-of-range or missing categories make this a no-op; otherwise the view is detached but
        // stays in viewCache.
        if (ListUtils.isEmpty(categories)) {
            return;
        }
        if (position < 0 || position >= categories.size()) {
            return;
        }
        // Same-city pages are cached under their id rather than their key, matching the lookup in
        // instantiateItem.
        if ("samecity".equals(categories.get(position).getTab_id())) {
            try {
                container.removeView(viewCache.get("samecity"));

            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        } else {
            try {
                container.removeView(viewCache.get(categories.get(position).getTab_key()));

            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }

    }

    @Override
    public int getCount() {
        // The page count comes from pageInfos alone, not from categories.
        if (pageInfos == null) {
            return 0;
        }

        return pageInfos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // For example, after notifyDataSetChanged with 3 pages, the next 3 calls return
        // POSITION_NONE, so the ViewPager destroys and rebuilds those pages; later calls fall back
        // to the default POSITION_UNCHANGED.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Gives an empty title when categories is null or empty; otherwise position must lie
        // within its range.
        return categories != null && categories.size() != 0 ? categories
                .get(position)
                .getTab_title() : "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageInfo pageInfo = pageInfos.get(position);
        String tab_key = categories.get(position).getTab_key();
        String tab_id = categories.get(position).getTab_id();
        BaseTabView newView;
        // Looks up the cache by id for same-city pages and by key for all others, and builds a new
        // view only on a miss.
        if ("samecity".equals(tab_id) && viewCache.containsKey(tab_id)) {
            newView = viewCache.get(tab_id);
        } else if (viewCache.containsKey(tab_key)) {
            newView = viewCache.get(tab_key);
        } else {
            Context context = container.getContext();
            newView = ViewFactory.createTabView(context, pageInfo.viewClass, pageInfo.viewParam);
            newView.setViewParam(pageInfo.viewParam);
            // 设置父容器
            newView.setParentView(this.parentView);
            if (position == defaultPosition) {
                newView.initView();
            } else {
                // Lazy views at other positions are created and cached here but left
                // uninitialised.
                if (!newView.lazyLoad) {
                    newView.initView();
                }
            }
            // 同城页按tab_id缓存，其余按tab_key缓存
            if ("samecity".equals(tab_id)) {
                viewCache.put(tab_id, newView);
            } else {
                viewCache.put(tab_key, newView);
            }
        }
        // 动态feed 不设置padding值
        if (!"feed".equals(tab_id)) {
            newView.setPadding(0, paddingTop, 0, 0);
        }
        // 将view添加入viewPager
        if (container.indexOfChild(newView) == -1) {
            container.addView(newView);
        }
        return newView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a plain identity check
        // suffices.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set before calling super, because the refresh that call starts asks
        // getItemPosition about each page.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

}
