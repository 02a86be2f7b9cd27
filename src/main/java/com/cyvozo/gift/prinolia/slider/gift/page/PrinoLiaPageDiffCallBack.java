/*
 * Compares two ListItem lists by position for DiffUtil, using the same rules as the adapter's
 * differ callback. Items match by gift id. Contents are equal only when the name, bag item, level
 * info and selection checks all pass. Both lists are public fields that must be set before a diff
 * runs, and a null list reports size zero.
 */
package com.cyvozo.gift.prinolia.slider.gift.page;

import androidx.recyclerview.widget.DiffUtil;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.load.more.ListItem;

import java.util.List;

public class PrinoLiaPageDiffCallBack extends DiffUtil.Callback {

    /**
     * Assign both lists before calling DiffUtil.calculateDiff. The size methods treat null as
     * empty, but the comparison methods index into both lists directly.
     */
    public List<ListItem> oldList;
    public List<ListItem> newList;


    @Override
    public int getOldListSize() {
        return null != oldList ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return null != newList ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Each item's data must be a GiftModel. Ids are compared with ==, so only equal ids pair
        // an old position with a new one.
        GiftModel oldModel = (GiftModel) oldList.get(oldItemPosition).getData();
        GiftModel newModel = (GiftModel) newList.get(newItemPosition).getData();
        IKLog.d("-->1:" + Boolean.toString(oldModel.id == newModel.id));
        return oldModel.id == newModel.id;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        GiftModel oldModel = (GiftModel) oldList.get(oldItemPosition).getData();
        GiftModel newModel = (GiftModel) newList.get(newItemPosition).getData();
        // Checks stop at the first difference. A null name on either side skips the name check.
        // bag_item and level_info are compared by reference before their fields, so distinct
        // objects count as changed.
        if (null == oldModel || null == newModel) {
            IKLog.d("-->2:");
            return false;
        }
        IKLog.d("oldItemPosition:" + oldItemPosition + "--newItemPosition:" + newItemPosition);

        IKLog.d("oldModel:" + oldModel.name + "--newModel:" + newModel.name);
        if (oldModel.id != newModel.id) {
            IKLog.d("-->3:");
            return false;
        }
        if (null != oldModel.name && null != newModel.name && !oldModel.name.equals(newModel.name)) {
            IKLog.d("-->4:");
            return false;
        }
        if (oldModel.bag_item != newModel.bag_item) {
            IKLog.d("-->5:");
            return false;
        }
        if (oldModel.bag_item != null && newModel.bag_item != null && oldModel.bag_item.num != newModel.bag_item.num) {
            IKLog.d("-->5 2:");
            return false;
        }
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
        if (oldModel.isSelected != newModel.isSelected) {
            IKLog.d("-->9:");
            return false;
        }
        IKLog.d("-->10:");
        return true;
    }
}
