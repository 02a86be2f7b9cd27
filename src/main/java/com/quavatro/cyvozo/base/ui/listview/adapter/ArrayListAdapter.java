/*
 * Feeds a ListView from a list of items. getView builds a row once through createViewHolder,
 * stores the holder as the row's tag, and on reuse takes the holder back from the tag; in both
 * cases the holder then binds the item at the position. setData and append change the list and ask
 * the list view to redraw.
 */
package com.quavatro.cyvozo.base.ui.listview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items. Rows come from the holder that createViewHolder makes,
 * kept as the row view's tag for reuse.
 */
public class ArrayListAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<>();
    protected Context mContext;

    public ArrayListAdapter(Class<?> cellClass) {
    }

    public ArrayListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The given list itself is kept, not copied, so later changes to it reach the adapter; a null
     * list becomes empty.
     */
    public void setData(List<T> data) {
        this.mList = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void append(List<T> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside the list gives null, which is then passed to bindData.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    /**
     * Makes the holder of a new row; adapters that build rows through it override this.
     */
    public ViewHolder<T> createViewHolder(int position, LayoutInflater inflater) {
        // The base version makes no holder, which makes getView return no row.
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<T> holder;
        // A recycled row is assumed to carry a holder from this adapter as its tag; the cast
        // relies on every row coming from createViewHolder here.
        if (convertView == null) {
            holder = createViewHolder(position, LayoutInflater.from(parent.getContext()));
            if (holder == null) {
                return null;
            }
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder<T>) convertView.getTag();
        }
        holder.bindData(getItem(position), position);
        return convertView;
    }

    public interface ViewHolder<T> {
        View getView();

        void bindData(T model, int position);
    }

    /**
     * Holder whose row is inflated from getLayoutId().
     */
    public abstract static class BaseViewHolder<T> implements ViewHolder<T> {
        private final View view;

        public BaseViewHolder(LayoutInflater inflater) {
            // Inflating without a parent means the layout's root layout parameters are not
            // applied; getLayoutId is called from the constructor, before subclass fields are set.
            view = inflater.inflate(getLayoutId(), null);
        }

        public abstract int getLayoutId();

        public View findView(int id) {
            return view.findViewById(id);
        }

        @Override
        public View getView() {
            return view;
        }
    }
}
