/*
 * Wraps an item view in a plain RecyclerView.ViewHolder, and create is just a shortcut for the
 * constructor.
 */
package com.quavatro.cyvozo.base.ui.recycleview.wrapper;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        new SparseArray<>();
    }

    /**
     * The context argument is passed on but not kept.
     */
    public static ViewHolder create(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }
}
