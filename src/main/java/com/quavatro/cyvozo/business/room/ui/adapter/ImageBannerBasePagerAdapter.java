/*
 * Provides a view pager adapter that builds one PageHolder per page and binds it to an item,
 * looping when there is more than one item. In that case it reports Integer.MAX_VALUE pages and
 * maps each pager position back to an item with toRealPosition. instantiateItem gets a holder from
 * the subclass's createItemHolder, adds its root view to the container and records it in
 * activeViews, and destroyItem undoes both steps. getItemPosition always answers POSITION_NONE, so
 * setItems makes the pager rebuild every page.
 */
package com.quavatro.cyvozo.business.room.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ImageBannerBasePagerAdapter<T> extends PagerAdapter {


    public int maxWidth;
    public int maxHeight;

    public interface ItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * The constructor calls the abstract getLayoutId and bindViews before any subclass constructor
     * body runs, so those methods cannot rely on the subclass's own fields.
     */
    public abstract static class PageHolder<T> {
        public View rootView;

        public PageHolder(LayoutInflater inflater, int maxWidth, int maxHeight) {
            rootView = inflater.inflate(getLayoutId(), null);
            bindViews(rootView);
        }

        public View getRootView() {
            return rootView;
        }

        public abstract int getLayoutId();

        public abstract void bindViews(View rootView);

        public abstract void bindItem(T item, int idx);
    }

    /**
     * Keyed by pager position, not item index, so while looping the same item can appear under
     * several keys.
     */
    public HashMap<Integer, View> activeViews = new LinkedHashMap<Integer, View>();
    public ArrayList<T> items;
    public ItemClickListener onItemClickListener;


    public int getInitialCapacity() {
        return 5;
    }

    public ImageBannerBasePagerAdapter(int maxWidth, int maxHeight) {
        items = new ArrayList<>(getInitialCapacity());
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    // maps a pager position onto an index of the item list
    public int toRealPosition(int position) {
        // Example with 3 items: position 7 gives 1, and position -1 gives -1, which becomes 2. An
        // empty list would divide by zero here, but with a count of 0 the pager requests no pages.
        int rPos = position % items.size();
        if (rPos < 0) {
            rPos = items.size() + rPos;
        }
        return rPos;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        activeViews.remove(position);
        container.removeView((View) o);
    }

    /**
     * Copies into the existing list instead of replacing it, so a list obtained from getItems
     * stays live. Null or empty input leaves the adapter empty.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size() > 1 ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageHolder<T> holder = createItemHolder();
        View pItemView = holder.getRootView();
        final int realPosition = toRealPosition(position);
        // The listener is attached only if one is set at this moment, and the inner check covers
        // it being cleared later. It reports the item index, not the pager position.
        if (pItemView != null && onItemClickListener != null) {
            pItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, realPosition);
                    }
                }
            });
        }
        // bindItem receives the pager position, which can exceed the item count while looping.
        holder.bindItem(items.get(realPosition), position);
        activeViews.put(position, pItemView);
        container.addView(pItemView);
        return pItemView;
    }


    public abstract PageHolder<T> createItemHolder();


    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
