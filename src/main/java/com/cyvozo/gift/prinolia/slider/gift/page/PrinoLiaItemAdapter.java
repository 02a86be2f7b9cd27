/*
 * Backs one page of the gift grid, where each ListItem wraps a GiftModel. Incoming lists are
 * diffed by an AsyncListDiffer and then committed into the base adapter's list, which binding
 * reads. Items match by gift id. They count as changed when their name, bag item, level info or
 * selection differ. Each bound cell is sized from the builder's config, scaled by the gift's
 * rates. A rebind with any payload only refreshes progress data on normal cells. The builder is
 * shared with the page view and must hold a config before any bind.
 */
package com.cyvozo.gift.prinolia.slider.gift.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.slider.gift.PrinoLiaSliderContainer;
import com.cyvozo.gift.prinolia.slider.gift.page.holder.item.ItemBagsViewHolder;
import com.cyvozo.gift.prinolia.slider.gift.page.holder.item.ItemDynamicViewHolder;
import com.cyvozo.gift.prinolia.slider.gift.page.holder.item.ItemNormalViewHolder;
import com.cyvozo.gift.prinolia.slider.gift.page.holder.item.ItemRedPkgViewHolder;
import com.cyvozo.gift.prinolia.slider.gift.page.holder.item.ItemUserLeverViewHolder;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.logger.IKLog;

import app.load.more.ListItem;
import tracking.PrinoLiaCounter;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物墙item实现适配器
 */
public class PrinoLiaItemAdapter extends InkeBaseRecyclerAdapter {

    /**
     * Its tag is handed to normal cells, and its config sizes every cell in onBindViewHolder, so
     * it must be non-null with a config before binding.
     */
    public PrinoLiaSliderContainer.Builder sliderBuilder;

    /**
     * 用于计算Diff
     */
    public AsyncListDiffer<ListItem> differ;


    /**
     * The differ is tied to this adapter, so the changes it computes arrive here as notify calls.
     * AsyncListDiffer runs these callbacks on a background thread. Both callbacks cast the item
     * data to GiftModel, so every submitted item must carry one.
     */
    public PrinoLiaItemAdapter(Context context, PrinoLiaSliderContainer.Builder sliderBuilder) {
        super(context);
        this.sliderBuilder = sliderBuilder;
        this.differ = new AsyncListDiffer<>(this, new DiffUtil.ItemCallback<ListItem>() {
            @Override
            public boolean areContentsTheSame(@NonNull ListItem oldItem, @NonNull ListItem newItem) {
                if (null == oldItem || null == newItem) {
                    IKLog.d("-->2:");
                    return false;
                }
                GiftModel oldModel = (GiftModel) oldItem.getData();
                GiftModel newModel = (GiftModel) newItem.getData();
                IKLog.d("oldModel:" + oldModel.name + "--newModel:" + newModel.name);
                // Checks run in this order and stop at the first mismatch. Returning false makes
                // the differ report the item as changed, so its cell is rebound in place.
                if (oldModel.id != newModel.id) {
                    IKLog.d("-->3:");
                    return false;
                }
                // A null name on either side skips this check, so a name going from "A" to null
                // does not count as a change by itself.
                if (null != oldModel.name && null != newModel.name && !oldModel.name.equals(newModel.name)) {
                    IKLog.d("-->4:");
                    return false;
                }
                // bag_item is compared by reference first. Two distinct objects count as changed
                // even when their fields are equal, while both null passes.
                if (oldModel.bag_item != newModel.bag_item) {
                    IKLog.d("-->5:");
                    return false;
                }
                if (oldModel.bag_item != null && newModel.bag_item != null && oldModel.bag_item.num != newModel.bag_item.num) {
                    IKLog.d("-->5 2:");
                    return false;
                }
                // level_info follows the same reference rule as bag_item. When both sides share
                // one object, giftLevel and then curLevelExp are compared.
                if (oldModel.level_info != newModel.level_info) {
                    IKLog.d("-->6:");
                    return false;
                }
                if (oldModel.level_info != null && newModel.level_info != null && oldModel.level_info.giftLevel != newModel.level_info.giftLevel) {
                    IKLog.d("-->7:");
                    return false;
                }
                if (oldModel.level_info != null && newModel.level_info != null && oldModel.level_info.curLevelExp != newModel.level_info.curLevelExp) {
                    IKLog.d("-->8:");
                    return false;
                }
                // Selection is compared last, so toggling isSelected alone is still reported as a
                // change and rebinds that cell.
                if (oldModel.isSelected != newModel.isSelected) {
                    IKLog.d("-->9:");
                    return false;
                }
                IKLog.d("-->10:");
                return true;
            }

            // Identity rests on the gift id alone. Two items with id 7 are paired as one moved or
            // changed item even if every other field differs.
            @Override
            public boolean areItemsTheSame(@NonNull ListItem oldItem, @NonNull ListItem newItem) {
                GiftModel oldModel = (GiftModel) oldItem.getData();
                GiftModel newModel = (GiftModel) newItem.getData();
                return oldModel.id == newModel.id;
            }
        });
    }

    /**
     * View types 1 to 5 map to the normal, dynamic, bag, user-level and red-packet holders. Each
     * is inflated from its own layout without attaching to the group. Any other type leaves the
     * holder null.
     */
    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup group, int viewType) {
        BaseRecycleViewHolder baseHolder = null;
        View view = null;
        switch (viewType) {
            case 1: {
                view = inflater.inflate(ItemNormalViewHolder.layoutId, group, false);
                // Only normal cells receive the builder's tag. Without a builder they receive an
                // empty string.
                baseHolder = new ItemNormalViewHolder(view, null != sliderBuilder ? sliderBuilder.tag : "");
                break;
            }
            case 2: {
                view = inflater.inflate(ItemDynamicViewHolder.layoutId, group, false);
                baseHolder = new ItemDynamicViewHolder(view);
                break;
            }
            case 3: {
                view = inflater.inflate(ItemBagsViewHolder.layoutId, group, false);
                baseHolder = new ItemBagsViewHolder(view);
                break;
            }
            case 4: {
                view = inflater.inflate(ItemUserLeverViewHolder.layoutId, group, false);
                baseHolder = new ItemUserLeverViewHolder(view);
                break;
            }
            case 5: {
                view = inflater.inflate(ItemRedPkgViewHolder.layoutId, group, false);
                baseHolder = new ItemRedPkgViewHolder(view);
                break;
            }


        }
        return baseHolder;
    }


    /**
     * 重写该方法，以便能使用DiffUtil真对Diff进行刷新
     */
    @Override
    public void setData(List<ListItem> list) {
        // The base list is updated when the differ commits, together with its notify calls,
        // because binding reads items from it, not from the differ.
        // submitList skips a list that is the same instance as the current one. A fresh copy makes
        // every call run a diff, and later edits to the caller's list stay out of the background
        // diff. list must not be null.
        List<ListItem> itemList = new ArrayList<>(list);
        differ.submitList(itemList, () -> super.setData(list));
    }

    /**
     * 用于单独设置ViewHolder的一些大小属性
     */
    @Override
    public void onBindViewHolder(BaseRecycleViewHolder baseHolder, int position) {
        // getItem reads the base list, which setData updates only when the differ commits.
        // Positions therefore match what the RecyclerView was last notified of.
        ListItem listItem = getItem(position);
        if (null == listItem) {
            return;
        }
        GiftModel giftModel = (GiftModel) listItem.getData();
        if (null == giftModel) {
            return;
        }
        // Cell size is the config size times the gift's rate, truncated to int. With config.height
        // 200 and heightRate 0.75 the cell is 150 px high, and widthRate 0.333 on width 100 gives
        // 33. The sizes are written onto the existing params before the base bind.
        ViewGroup.LayoutParams params = baseHolder.itemView.getLayoutParams();
        PrinoLiaCounter config = sliderBuilder.config;
        params.height = (int) (config.height * giftModel.heightRate);
        params.width = (int) (config.width * giftModel.widthRate);

        super.onBindViewHolder(baseHolder, position);
    }

    /**
     * Any non-empty payload skips the full bind and its resizing; refreshItem in the page view
     * sends true. Only normal cells react, by refreshing progress data for their gift id. Other
     * holder types are left unchanged.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseRecycleViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (holder instanceof ItemNormalViewHolder) {
            ListItem listItem = getItem(position);
            if (listItem.getData() instanceof GiftModel) {
                ItemNormalViewHolder itemholder = (ItemNormalViewHolder) holder;
                GiftModel giftModel = (GiftModel) listItem.getData();
                itemholder.refreshProgressGiftData(giftModel.id);
            }

        }
    }
}
