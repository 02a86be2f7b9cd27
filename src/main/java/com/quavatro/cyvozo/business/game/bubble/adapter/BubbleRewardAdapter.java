/*
 * Builds the rows of a reward list in two layouts, chosen by view type. Reward rows get the shared
 * GameBubbleView so that each holder can resolve gift ids by itself. Placeholder rows bind
 * nothing. Which view type each position gets is decided outside this class.
 */
package com.quavatro.cyvozo.business.game.bubble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.game.bubble.adapter.holder.BubbleRewardHolder;

import app.game.bubble.presenter.GameBubbleView;

public class BubbleRewardAdapter extends InkeBaseRecyclerAdapter {
    /**
     * Passed unchanged into every BubbleRewardHolder this adapter creates; a null value here makes
     * those holders skip binding.
     */
    public GameBubbleView giftProvider;

    public BubbleRewardAdapter(Context context, GameBubbleView giftProvider) {
        super(context);
        this.giftProvider = giftProvider;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // view type 1: reward row, view type 2: placeholder row
        switch (viewType) {
            case 1: {
                return new BubbleRewardHolder(inflater.inflate(R.layout.c_, parent, false), giftProvider);
            }
            case 2: {
                return new PlaceholderHolder(inflater.inflate(R.layout.c9, parent, false));
            }
        }
        // Any view type other than 1 or 2 falls through to here and yields no holder.
        return null;
    }

    /**
     * bindData is empty, so this row only ever shows its inflated layout and ignores the Integer
     * it is given.
     */
    public class PlaceholderHolder extends BaseRecycleViewHolder<Integer> {

        public PlaceholderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Integer data, int position) {

        }
    }
}
