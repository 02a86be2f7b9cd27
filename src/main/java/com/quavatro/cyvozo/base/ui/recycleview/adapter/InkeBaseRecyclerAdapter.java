package com.quavatro.cyvozo.base.ui.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.load.more.ItemClickListener;
import app.load.more.ListItem;

/**
 * Adapter over typed list items: an item's type picks its holder, and the holder binds the item's
 * data.
 */
public abstract class InkeBaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecycleViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<ListItem> items = new ArrayList<>();

    public InkeBaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder = onCreateItemViewHolder(parent, viewType);
        holder.setItemClickListener(itemClickListener);
        return holder;
    }

    protected ItemClickListener itemClickListener;

    /**
     * Holders made after this call report their clicks to the listener.
     */
    public void setOnItemClick(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        ListItem item = getItem(position);
        holder.bindData(item != null ? item.getData() : null, position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ListItem getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public List<ListItem> getData() {
        return items;
    }

    /**
     * Keeps the given list itself (a null list becomes empty); callers notify the change.
     */
    public void setData(List<ListItem> items) {
        this.items = items != null ? items : new ArrayList<ListItem>();
    }
}
