/*
 * Feeds one page of packers into a RecyclerView. Models that carry a gift model get the bags
 * holder and the others get the normal holder. Each cell is sized as a fraction of the page size,
 * taken from the PrinoLiaCounter, before it is bound. getItemViewType returns the type code that
 * onCreateItemViewHolder reads to pick the layout to inflate.
 */
package com.cyvozo.gift.prinolia.slider.packers;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvozo.gift.prinolia.delegate.model.PackersModel;
import com.cyvozo.gift.prinolia.slider.packers.holder.PackersItemBagsViewHolder;
import com.cyvozo.gift.prinolia.slider.packers.holder.PackersItemNormalViewHolder;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

import modules.base.common.kit.app.utils.ListUtils;
import tracking.PrinoLiaCounter;

/**
 * Adapter for one page of packers. Each cell is sized from the shared PrinoLiaCounter.
 */
public class PackersWallItemAdapter extends BaseRecyclerAdapter<PackersModel> {

    /**
     * The same instance is passed down from the slider container through the pager adapter and
     * page view, so its width and height apply to every cell on the next bind.
     */
    public PrinoLiaCounter sizeConfig;

    public PackersWallItemAdapter(Context context, PrinoLiaCounter sizeConfig) {
        super(context);
        this.sizeConfig = sizeConfig;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id that the page view's setHasStableIds(true) relies on, so
        // an id follows the slot, not the model, and setData swaps the whole list with
        // notifyDataSetChanged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list or a null entry falls back to the base view type, which is not 1, so
        // onCreateItemViewHolder inflates the normal holder for it.
        if (!ListUtils.isEmpty(getDataList()) && getDataList().get(position) != null) {
            if (getDataList().get(position).getGiftModel() != null) {
                return 1;
            } else {
                return 2;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new PackersItemBagsViewHolder(inflater.inflate(PackersItemBagsViewHolder.layoutRes, parent, false));
        }
        return new PackersItemNormalViewHolder(inflater.inflate(PackersItemNormalViewHolder.layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        PackersModel model = getDataList().get(position);
        // The size is set before binding. The rates scale the page size: height 600 with
        // height rate 0.5 gives 300 px.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The int cast truncates, so a rate of 0.25 on a height of 610 gives 152 px, not 152.5.
        lp.height =(int)( (double) sizeConfig.height * model.getHeightRate());
        lp.width = (int)((double) sizeConfig.width * model.getWidthRate());
        holder.itemView.setLayoutParams(lp);
        holder.bindData((getDataList() != null && getDataList().size() != 0) ? getDataList().get(position) : null, position);
    }

}
