/*
 * Supplies the home list. On top of the header-and-footer base it maps content view types to
 * holder classes and drives the animation of recent-item rows through the RecyclerView lifecycle.
 * Such a row's animation starts when it is attached, pauses when it leaves the window and stops
 * when its holder is recycled, each time after the base handler has run.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeAnnounceViewHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeBroadcastViewHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeDefaultHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeFeedHeadHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeFeedHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomePastViewHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeRecentItemHolder;

import app.load.more.ListItem;

public class HomeContentAdapter extends HomeHeadAndFootBaseAdapter {

    public HomeContentAdapter(Activity context) {
        super(context);
    }

    /**
     * Returns the same value as getHeaderCount under another name.
     */
    public int getHeaderItemCount() {
        return getHeaderCount();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseRecycleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof HomeRecentItemHolder) {
            ((HomeRecentItemHolder) holder).startAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseRecycleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof HomeRecentItemHolder) {
            ((HomeRecentItemHolder) holder).pauseAnimation();
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseRecycleViewHolder holder) {
        // Detached rows are only paused, but recycled ones are stopped, since a recycled holder is
        // next bound to another item.
        super.onViewRecycled(holder);
        if (holder instanceof HomeRecentItemHolder) {
            ((HomeRecentItemHolder) holder).stopAnimation();
        }
    }

    @Override
    public BaseRecycleViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Types 1, 2, 3, 4, 5 and 7 get their own holders; type 6 and any other value fall through
        // to the default holder instead of failing.
        switch (viewType) {
            case 3:
                return HomeFeedHeadHolder.create(inflater, parent);
            case 4:
                return HomeRecentItemHolder.create(inflater, parent);
            case 7:
                return HomeAnnounceViewHolder.create(inflater, parent);
            case 2:
                return HomeFeedHolder.create(inflater, parent);
            case 1:
                return HomePastViewHolder.create(inflater, parent);
            case 5:
                return HomeBroadcastViewHolder.create(inflater, parent);
        }
        return HomeDefaultHolder.create(inflater, parent);
    }
}
