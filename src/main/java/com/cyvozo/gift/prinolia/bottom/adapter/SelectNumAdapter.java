/*
 * Adapter for SelectNumView's rows: each row inflates the item layout without attaching it to the
 * parent and wraps it in a SelectNumHolder. Data handling and click dispatch come from
 * InkeBaseRecyclerAdapter.
 */
package com.cyvozo.gift.prinolia.bottom.adapter;

import com.cyvozo.gift.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvozo.gift.prinolia.bottom.adapter.holder.SelectNumHolder;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class SelectNumAdapter extends InkeBaseRecyclerAdapter {

    public SelectNumAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.prinolia_select_num_item, parent, false);
        SelectNumHolder holder = new SelectNumHolder(itemView);
        return holder;
    }
}
