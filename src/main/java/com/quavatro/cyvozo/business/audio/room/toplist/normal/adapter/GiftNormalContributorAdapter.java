/*
 * Supplies RecyclerView rows for the gift contributor list, each backed by a GiftContributorModel
 * and drawn by a ContributorViewHolder from one small contributor cell layout. The isMyself flag
 * is fixed at construction and passed to every holder it creates.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.normal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.ui.recycleview.helper.OnItemClickListener;
import com.quavatro.cyvozo.business.audio.room.toplist.widget.viewholder.ContributorViewHolder;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorModel;

public class GiftNormalContributorAdapter extends BaseRecyclerAdapter<GiftContributorModel> {
    private Context mContext;
    private boolean isMyself;

    public GiftNormalContributorAdapter(Context mContext, boolean isMyself) {
        super(mContext);
        this.mContext = mContext;
        this.isMyself = isMyself;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are resolved against it.
        View contributorHolderRoot = inflater.inflate(R.layout.cell_contributor_new_infor_small, parent, false);
        return new ContributorViewHolder(contributorHolderRoot, mContext, true, isMyself);
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        // The method reference adapts the given listener to the parent's click callback type,
        // forwarding each click to its onItemClick.
        super.setOnItemClick(onItemClick::onItemClick);
    }

    @Override
    public void onBindViewHolder(final BaseRecycleViewHolder holder, int position) {
        // A null or empty list binds null instead of indexing into it; otherwise the item at
        // position is bound, and that item may itself be null.
        holder.bindData(getDataList() != null && getDataList().size() != 0 ? getDataList().get(position) : null, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks missing or isNoneData placeholder entries and type 1 marks real
        // contributors. onCreateItemViewHolder ignores the type, so both types share one layout.
        if (getDataList() == null || getDataList().size() == 0 || getDataList().get(position) == null)
            return 0;
        if (getDataList().get(position).isNoneData) {
            return 0;
        } else {
            return 1;
        }
    }
}
