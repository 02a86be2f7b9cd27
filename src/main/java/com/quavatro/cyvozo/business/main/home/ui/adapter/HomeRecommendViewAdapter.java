/*
 * Builds the home recommend list on top of HomeHeadAndFootBaseAdapter and supplies only the
 * content rows. Every content row is a HomeRecommendViewItemHolder. The window attach, detach and
 * recycle callbacks drive that holder's head animation through start, pause and stop, each after
 * the base callback runs.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeRecommendViewItemHolder;

/**
 * 首页推荐RecyclerView适配器
 */
public class HomeRecommendViewAdapter extends HomeHeadAndFootBaseAdapter {

    public HomeRecommendViewAdapter(Context context) {
        super(context);
    }

    public int getContentViewType(int position) {
        // Positions the base adapter reports as special get content type 2, all others type 1;
        // createContentViewHolder ignores the type, so both still get the same holder.
        if (isSpecialPosition(position)) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseRecycleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only recommend item holders resume their head animation here; any other holder kind the
        // base adapter hands in passes through untouched.
        if (holder instanceof HomeRecommendViewItemHolder) {
            ((HomeRecommendViewItemHolder) holder).startHeadAnim();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseRecycleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detach only pauses the animation and leaves the full stop to onViewRecycled, so a view
        // that scrolls off and back is restarted by startHeadAnim on reattach.
        if (holder instanceof HomeRecommendViewItemHolder) {
            ((HomeRecommendViewItemHolder) holder).pauseHeadAnim();
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseRecycleViewHolder holder) {
        super.onViewRecycled(holder);
        // A holder returning to the pool stops its head animation and releases its frame before it
        // is bound to another item.
        if (holder instanceof HomeRecommendViewItemHolder) {
            ((HomeRecommendViewItemHolder) holder).stopHeadAnim();
        }
    }

    @Override
    public BaseRecycleViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // A fresh inflater is taken from the adapter's context for every new holder.
        return HomeRecommendViewItemHolder.create(LayoutInflater.from(context), parent);
    }
}
