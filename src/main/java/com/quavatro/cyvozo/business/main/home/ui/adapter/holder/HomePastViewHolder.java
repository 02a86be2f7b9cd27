/*
 * Hosts the recently live strip as a nested horizontal list inside one home row. The constructor
 * builds one LinearLayoutManager and one HomePastViewHeadAdapter per holder and attaches both to
 * the inner BetterRecyclerView. Each bind replaces that adapter's data with the item's past_view
 * list.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeContentResultModel;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomePastViewHeadAdapter;
import com.quavatro.cyvozo.business.main.ui.view.BetterRecyclerView;

/**
 * 最近开播
 */
public class HomePastViewHolder extends BaseRecycleViewHolder{
    public BetterRecyclerView recyclerView = null;
    public final LinearLayoutManager layoutManager;
    public HomePastViewHeadAdapter adapter = null;

    public HomePastViewHolder(View itemView) {
        super(itemView);
        recyclerView = (BetterRecyclerView) findView(R.id.recyclerView);
        // A horizontal layout manager makes the inner list scroll sideways inside the vertical
        // home list.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created once per holder and reused across binds; only its data changes.
        adapter = new HomePastViewHeadAdapter(getContext(), "","");
        recyclerView.setAdapter(adapter);
    }
    public static HomePastViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.o9, parent, false);
        return new HomePastViewHolder(view);
    }

    @Override
    public void bindData(Object item, int position) {
        // Any other item, or null, returns early, so the inner list keeps the previous bind's
        // rooms.
        if (item == null || !(item instanceof HomeContentResultModel.HomePastViewListModel)) {
            return;
        }
        final HomeContentResultModel.HomePastViewListModel data = (HomeContentResultModel.HomePastViewListModel) item;
        if (data != null) {
            // The adapter is cleared first and then given past_view, so the new list replaces the
            // last bind's rooms.
            adapter.clearData();
            adapter.setDataList(data.past_view);
        }
    }


}
