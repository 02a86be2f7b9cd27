/*
 * Feeds a horizontal strip of recently live rooms. Each LiveModel in the base adapter's data list
 * is shown by a HomeRecommendViewHolder, which is built from the base adapter's inflater and bound
 * with the model and its position.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeRecommendViewHolder;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * 最近开播列表：水平列表适配器
 */
public class HomePastViewHeadAdapter extends BaseRecyclerAdapter<LiveModel> {

    public HomePastViewHeadAdapter(Context context, String interfaceId, String platId) {
        super(context);
    }


    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return HomeRecommendViewHolder.create(inflater, parent);
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        holder.bindData(getDataList().get(position), position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so position 3 reports id 3 whatever room is there.
        return position;
    }

    public int getViewType(int position) {
        // Every row reports type 1; only one holder kind is ever created.
        return 1;
    }

}
