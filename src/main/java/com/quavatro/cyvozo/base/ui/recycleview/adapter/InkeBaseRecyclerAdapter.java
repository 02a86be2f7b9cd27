package com.quavatro.cyvozo.base.ui.recycleview.adapter;

import android.content.Context;

import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.List;

import app.load.more.ListItem;

/**
 * Adapter over typed list items: an item's type picks its holder, and the holder binds the item's
 * data.
 */
public abstract class InkeBaseRecyclerAdapter extends BaseRecyclerAdapter<ListItem> {

    public InkeBaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        ListItem item = getItem(position);
        holder.bindData(item != null ? item.getData() : null, position);
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getType();
    }

    public ListItem getItem(int position) {
        if (position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    public List<ListItem> getData() {
        return getDataList();
    }

    /**
     * Keeps the given list itself (a null list becomes empty); callers notify the change.
     */
    public void setData(List<ListItem> items) {
        setDataList(items);
    }
}
