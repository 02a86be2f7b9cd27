package com.cyvozo.gift.prinolia.slider.score;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.slider.score.holder.ScoreItemNormalViewHolder;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

import tracking.PrinoLiaCounter;
import app.load.more.ListItem;

/**
 * Adapter with a single view type. Each cell is sized per gift from the wall's width and height.
 */
public class ScoreWallItemAdapter extends InkeBaseRecyclerAdapter {
    public PrinoLiaCounter sizeConfig;

    public ScoreWallItemAdapter(Context context, PrinoLiaCounter sizeConfig) {
        super(context);
        this.sizeConfig = sizeConfig;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ScoreItemNormalViewHolder(inflater.inflate(ScoreItemNormalViewHolder.layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        ListItem item = getItem(position);
        // A null item or null data skips the bind, including the sizing.
        if (item == null) {
            return;
        }
        GiftModel model = (GiftModel) item.getData();
        if (model == null) {
            return;
        }
        // item size is the page size scaled by the gift's rates
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The wall height and width are set by the Builder.
        // For example, a width of 1080 with widthRate 0.5 gives 540 px, truncated by the int cast.
        layoutParams.height = (int) (sizeConfig.height * model.heightRate);
        layoutParams.width = (int) (sizeConfig.width * model.widthRate);
        holder.itemView.setLayoutParams(layoutParams);
        super.onBindViewHolder(holder, position);
    }
}
