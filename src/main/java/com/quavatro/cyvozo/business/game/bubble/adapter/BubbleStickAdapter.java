/*
 * Lays out a horizontal row of Options cards, each a fixed fraction of the screen width.
 * onBindViewHolder checks the position and item, replaces the item's layout params with computed
 * ones, then hands the item to BubbleStickHolder.bindData for its content.
 */
package com.quavatro.cyvozo.business.game.bubble.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.game.bubble.adapter.holder.BubbleStickHolder;

import app.base.AppContext;
import app.util2.DensityUtils;
import settings.Options;

import java.util.List;

public class BubbleStickAdapter extends BaseRecyclerAdapter<Options> {
    public BubbleStickAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BubbleStickHolder(inflater.inflate(R.layout.pm, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull BaseRecycleViewHolder holder, int position) {
        List<Options> dataList = getDataList();
        // An empty list or an out-of-range position returns early, and the recycled view keeps
        // whatever it last showed.
        if (dataList == null || dataList.size() == 0 || position > dataList.size() - 1) {
            return;
        }
        Options options = dataList.get(position);
        if (options == null) {
            return;
        }
        int Margin = DensityUtils.dp2px(AppContext.getContext(), 15.0F);
        // Sized so three cards and four margins fill the screen width, e.g. a 1080 px screen at
        // density 3 gives a 45 px margin and (1080 - 180) / 3 = 300 px per card.
        int itemWidth = (DensityUtils.getScreenWidth(AppContext.getContext()) - Margin * 4) / 3;
        // New params are built on every bind, so the inflated layout's own width and height are
        // always overridden; the height is a fixed 63 dp.
        RecyclerView.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, DensityUtils.dp2px(AppContext.getContext(), 63.0F));
        // Every card gets a left margin, and only the card at getItemCount() - 1 also gets a right
        // margin, which closes the row with an even gap.
        layoutParams.setMargins(Margin, 0, position == getItemCount() - 1 ? Margin : 0, 0);
        holder.itemView.setLayoutParams(layoutParams);
        holder.bindData(options, position);
    }

}
