/*
 * Backs a ViewPager with CyvoZoBaseView pages built on demand from a list of PagerParam entries,
 * one page per entry. instantiateItem creates each page once, caches it by position in views and
 * attaches it to the container, and later calls reuse the cached page. The refresh, onPause and
 * onResume methods reach only pages already in that cache, and refreshChild lets the host refresh
 * a page when it is needed. The parent set through setParentView is handed to each page at
 * creation.
 */
package com.quavatro.cyvozo.base.ui.widget.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.quavatro.cyvozo.base.ui.suit.CyvoZoBaseView;
import com.quavatro.cyvozo.base.ui.suit.StubView;
import com.quavatro.cyvozo.base.ui.suit.ViewCreator;
import com.quavatro.cyvozo.common.widget.ViewParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InkePagerAdapter extends PagerAdapter implements StubView {
    /**
     * Keyed by page position; entries are added in instantiateItem and are not removed anywhere in
     * this class.
     */
    private HashMap<Integer, CyvoZoBaseView> views = new HashMap();
    private CyvoZoBaseView mParentView;
    private List<PagerParam> params;
    private ArrayList<String> titles;
    private int defaultIndex = 0;
    /**
     * Set only by the boolean constructor; when true, every newly created page refreshes at
     * creation, not just the default one.
     */
    private boolean preRefreshNext;

    public static class PagerParam {
        public Class<?> clazz;
        public ViewParam param;

        public PagerParam(Class<?> clazz) {
            this.clazz = clazz;
        }

        public PagerParam(Class<?> clazz, ViewParam param) {
            this.clazz = clazz;
            this.param = param;
        }
    }

    public InkePagerAdapter(List<PagerParam> params) {
        this.params = params;
    }

    public InkePagerAdapter(List<PagerParam> params, ArrayList<String> titles) {
        this.params = params;
        this.titles = titles;
    }

    public InkePagerAdapter(List<PagerParam> params, boolean preRefreshNext) {
        this.params = params;
        this.preRefreshNext = preRefreshNext;
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public int getCount() {
        return this.params == null ? 0 : this.params.size();
    }

    //ViewPage需要实例化页卡
    public Object instantiateItem(ViewGroup container, int position) {
        // position must lie between 0 and getCount()-1, because params is indexed by it.
        PagerParam param = params.get(position);
        CyvoZoBaseView view;
        if (views.containsKey(position))
            view = views.get(position);
        else {
            view = ViewCreator.createView(container.getContext(), param.clazz, param.param);
            view.setViewParam(param.param);
            view.setParentView(mParentView);
            // With defaultIndex 0 and preRefreshNext false, page 0 refreshes as soon as it is
            // built, while page 1 stays unrefreshed until refreshChild or refreshChildByForce is
            // called for it.
            if (position == defaultIndex) {
                view.refresh();
            } else if (preRefreshNext) {
                view.refresh();
            }
            views.put(position, view);
        }
        // A cached page may already be a child of the container, so it is added only when absent,
        // which keeps the same view from being added twice.
        if (container.indexOfChild(view) == -1)
            container.addView(view);
        return view;
    }

    public CyvoZoBaseView getItem(int position) {
        if (views != null) return views.get(position);
        return null;
    }

    public void refreshChild(int position) {
        CyvoZoBaseView view = getItem(position);
        // Skips pages already marked by hasRefresh and pages not created yet; any exception from
        // refresh is printed rather than passed to the caller.
        if (view != null && (!view.hasRefresh)) {
            try {
                view.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as refreshChild, but it refreshes even when hasRefresh is already set.
     */
    public void refreshChildByForce(int position) {
        CyvoZoBaseView view = getItem(position);
        if (view != null) {
            try {
                view.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause() {
        if (views == null || views.size() <= 0)
            return;
        // Only pages instantiated so far get the call, in HashMap order, which need not match
        // position order.
        Iterator<Map.Entry<Integer, CyvoZoBaseView>> iter = views.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, CyvoZoBaseView> entry = iter.next();
            CyvoZoBaseView viewx = entry.getValue();
            if (viewx != null) viewx.onPause();
        }
    }

    public void onResume() {
        if (views == null || views.size() <= 0)
            return;
        Iterator<Map.Entry<Integer, CyvoZoBaseView>> iter = views.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, CyvoZoBaseView> entry = iter.next();
            CyvoZoBaseView viewx = entry.getValue();
            if (viewx != null) viewx.onResume();
        }
    }

    public void refresh() {
        if (views == null || views.size() <= 0)
            return;
        Iterator<Map.Entry<Integer, CyvoZoBaseView>> iter = views.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, CyvoZoBaseView> entry = iter.next();
            CyvoZoBaseView viewx = entry.getValue();
            if (viewx != null) viewx.refresh();
        }
    }

    //ViewPage需要销毁页卡
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    //判断页卡，从来源产看对象是否相等即可
    public boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void setParentView(CyvoZoBaseView view) {
        this.mParentView = view;
    }

    @Override
    public CyvoZoBaseView getParentView() {
        return mParentView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty string when no titles were given; otherwise titles needs an entry for
        // every position asked for.
        return titles == null || titles.size() == 0 ? "" : titles.get(position);
    }
}
