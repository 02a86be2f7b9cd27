/*
 * Feeds a ViewPager an endlessly looping banner. With two or more items it reports
 * Integer.MAX_VALUE pages and maps any page index back to an item by remainder. Each page gets a
 * new holder from createItemHolder, whose inflated view is bound, set to report clicks with the
 * item index, and attached to the container. setItems swaps the data, and because every page
 * reports POSITION_NONE, the pager rebuilds all pages.
 */
package com.quavatro.cyvozo.base.ui.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerBasePagerAdapter<T> extends PagerAdapter {
    public int pageSize;
    public int offset;
    public ArrayList<T> items;
    public OnItemClickListener onItemClickListener;

    /**
     * @param pageSize 每页大小
     * @param offset   相邻的页面显示到当前页面的距离
     */
    public BannerBasePagerAdapter(int pageSize, int offset) {
        items = new ArrayList<>(getInitialCapacity());
        this.pageSize = pageSize;
        this.offset = offset;
    }

    /**
     * @return 返回数据列表的初始容量
     */
    public int getInitialCapacity() {
        return 5;
    }

    /**
     * 创建item viewHolder
     */
    public abstract ItemHolder<T> createItemHolder();

    public ArrayList<T> getItems() {
        return items;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public int getCount() {
        // With 0 or 1 items the real size is reported, so a single item cannot scroll. Otherwise
        // the near-endless count lets the pager swipe both ways from a middle index.
        int size = items.size();
        if (size > 1) {
            return Integer.MAX_VALUE;
        } else {
            return size;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int index) {
        final ItemHolder<T> holder = createItemHolder();
        if (holder == null) {
            return null;
        }
        View view = holder.getView();
        // Resolved once here so the click handler reports the item index, not the huge pager
        // index.
        final int realPosition = getRealPosition(index);
        if (view != null && onItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, realPosition);
                    }
                }
            });
        }
        holder.bindData(items.get(realPosition), index);
        if (view != null) {
            container.addView(view);
        }
        // The view itself is the page key, so isViewFromObject compares by identity and
        // destroyItem casts the object back to a View.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getRealPosition(int position) {
        // Example: page 7 with 3 items gives 1, and a negative remainder is shifted up by the
        // size. The list must not be empty, since an int remainder by zero throws.
        int realPosition = position % items.size();
        if (realPosition < 0) {
            realPosition = realPosition + items.size();
        }
        return realPosition;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as changed makes notifyDataSetChanged destroy and rebuild the live
        // pages, so new data always shows.
        return POSITION_NONE;
    }

    public void setItems(List<T> items) {
        // The caller's list is copied into the adapter's own list; null or empty input leaves it
        // empty.
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * ItemView Holder,bindData的时候使用
     */
    public static abstract class ItemHolder<T> {
        public View view;
        public int position;
        public int tag;

        /**
         * @param position view被添加到存储容器的位置
         * @param tag      view被添加时所在的类型
         */
        public ItemHolder(LayoutInflater inflater, int position, int tag) {
            //initView
            try {
                // The view is inflated without a parent. getLayoutId and initView run inside this
                // constructor, before subclass fields are set. Any exception is printed and
                // swallowed, which leaves view null and possibly position and tag unset.
                view = inflater.inflate(getLayoutId(), null);
                if (view != null) {
                    initView(view);
                }
                this.position = position;
                this.tag = tag;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public View getView() {
            return this.view;
        }

        public abstract int getLayoutId();

        public abstract void initView(View view);

        /**
         * bind object type data to view item.
         *
         * @param position data被显示的位置
         */
        public abstract void bindData(T data, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
