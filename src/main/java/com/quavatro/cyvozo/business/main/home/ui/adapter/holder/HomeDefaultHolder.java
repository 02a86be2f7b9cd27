/*
 * Fallback home row: it inflates a fixed layout and binds nothing, so whatever item it is given,
 * the row shows only what the layout defines.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

/**
 * 兜底小布局
 */
public class HomeDefaultHolder extends BaseRecycleViewHolder {


    public HomeDefaultHolder(View itemView) {
        super(itemView);
    }

    public static HomeDefaultHolder create(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent with attach false gives the row the parent's layout params and leaves
        // attaching to RecyclerView.
        final View view = inflater.inflate(R.layout.o3, parent, false);
        return new HomeDefaultHolder(view);
    }

    @Override
    public void bindData(Object item, int position) {

    }
}
