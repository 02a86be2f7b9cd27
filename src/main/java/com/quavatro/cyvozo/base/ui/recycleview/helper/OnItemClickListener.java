/*
 * Callback that receives the clicked view, its BaseRecycleViewHolder and its position.
 */
package com.quavatro.cyvozo.base.ui.recycleview.helper;

import android.view.View;

public interface OnItemClickListener {

    public abstract void onItemClick(View v, BaseRecycleViewHolder holder, int position);
}
