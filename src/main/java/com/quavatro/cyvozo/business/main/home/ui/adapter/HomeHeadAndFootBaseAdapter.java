/*
 * Lays out a list as headers, then the base adapter's data items, then footers, counting positions
 * in that order. Header and footer views live in sparse arrays keyed by view type. getItemViewType
 * returns a key for a header or footer position, and onCreateItemViewHolder looks that key up
 * again to wrap the stored view in a holder that binds nothing. Subclasses supply holders for
 * every other type through createContentViewHolder.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;

import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

public abstract class HomeHeadAndFootBaseAdapter extends InkeBaseRecyclerAdapter {
    public SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    public SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    public Context context;

    public HomeHeadAndFootBaseAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getDataCount();
    }

    public Context getHostContext() {
        return context;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Example: with 2 headers and 10 data items, position 1 returns the second header key,
            // and position 13 returns the second footer key because 13 - 2 - 10 = 1.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            return footerViews.keyAt(position - getHeaderCount() - getDataCount());
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Header and footer keys are checked before content types, so a content view type equal to
        // one of those keys would get that header or footer view.
        if (headerViews.get(viewType) != null) {
            return new HeaderAndFooterViewHolder(headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return new HeaderAndFooterViewHolder(footerViews.get(viewType));
        }
        return createContentViewHolder(parent, viewType);
    }

    public abstract BaseRecycleViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        // Headers and footers are skipped because their views come ready-made and have no data
        // item to bind.
        if (!isSpecialPosition(position)) {
            super.onBindViewHolder(holder, position);
        }
    }

    public boolean isSpecialPosition(int position) {
        return isHeaderPosition(position) || isFooterPosition(position);
    }

    public void addFooterView(View view) {
        // Footer keys start at 200000; each new footer takes one more than the largest footer key.
        footerViews.put(footerViews.size() == 0 ? 200000 : footerViews.keyAt(footerViews.size() - 1) + 1, view);
    }

    public void removeFooterView(View view) {
        if (null != view) {
            int index = footerViews.indexOfValue(view);
            if (index > -1) {
                // The position is taken before removal, while the footer still counts; for 2
                // headers, 10 items and the first footer it is 12.
                int pos = getHeaderCount() + getDataCount() + index;
                footerViews.removeAt(index);
                notifyItemRemoved(pos);
            }
        }
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getDataCount() {
        return super.getItemCount();
    }

    public final boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getDataCount();
    }

    public final boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public static class HeaderAndFooterViewHolder extends BaseRecycleViewHolder {

        public HeaderAndFooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object data, int position) {

        }
    }
}
