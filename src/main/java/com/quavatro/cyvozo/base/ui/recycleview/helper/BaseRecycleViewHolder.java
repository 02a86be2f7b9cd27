/*
 * Keeps the shared base for list item holders: subclasses fill each row in bindData, and
 * setItemClickListener wires the row's root view to an ItemClickListener. A single static
 * timestamp, shared by every holder of every list, drops any click that comes less than 500 ms
 * after the last accepted one.
 */
package com.quavatro.cyvozo.base.ui.recycleview.helper;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.load.more.ItemClickListener;

public abstract class BaseRecycleViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Static, so the 500 ms gap holds across all holders in the process, not just per row.
     */
    public static long lastClickTime=0;

    public static long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * Returns the value it stored so a caller can set and read it in one expression.
     */
    public static long setLastClickTime(long lastClickTime2) {
        lastClickTime = lastClickTime2;
        return lastClickTime2;
    }

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data, int position);

    /**
     * Generic so callers get the view already typed, with the type taken from the assignment
     * target.
     */
    public <V extends View> V findView(int item) {
        return this.itemView.findViewById(item);
    }

    public Context getContext() {
        return this.itemView.getContext();
    }

    /**
     * Installs nothing when listener is null or isItemClickEnabled is false, so the row then keeps
     * whatever click handler it had. Returns this so calls can be chained.
     */
    public BaseRecycleViewHolder setItemClickListener(final ItemClickListener listener) {
        if (listener != null && isItemClickEnabled()) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks less than 500 ms after the previous one are ignored
                    if (System.currentTimeMillis() - BaseRecycleViewHolder.getLastClickTime() >= 500) {
                        BaseRecycleViewHolder.setLastClickTime(System.currentTimeMillis());
                        // Passes getLayoutPosition, which is read when the click happens, so it
                        // stays right after rows move.
                        listener.onItemClick(BaseRecycleViewHolder.this.itemView,BaseRecycleViewHolder.this, BaseRecycleViewHolder.this.getLayoutPosition());
                    }
                }
            });
        }
        return this;
    }

    /**
     * Subclasses can return false to keep setItemClickListener from adding a click handler.
     */
    public boolean isItemClickEnabled() {
        return true;
    }
}
