package com.quavatro.cyvozo.base.ui.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

import app.load.more.ItemClickListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items of one type; each holder binds the item at its position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecycleViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> dataList = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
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
        holder.bindData(dataList.get(position), position);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Keeps the given list itself (a null list becomes empty); callers notify the change.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
    }

    /**
     * Starts a new empty list, so a list handed to setDataList earlier is left as it was.
     */
    public void clearData() {
        dataList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Appends the items at the end of the list; a null or empty list changes nothing.
     */
    public void addData(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = dataList.size();
        dataList.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void insertData(T item, int position) {
        dataList.add(position, item);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }
}
