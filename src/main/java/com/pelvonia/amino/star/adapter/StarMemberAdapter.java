/*
 * Two-type list of member entries: an avatar cell and a "more" cell, each with its own layout. A
 * factory creates the holder matching the view type, and binding is handed to the holder's
 * bindData. Item ids are simply positions.
 */
package com.pelvonia.amino.star.adapter;

import android.view.ViewGroup;

import com.pelvonia.amino.base.arch.StarBaseListAdapter;
import com.pelvonia.amino.star.model.StarMemberModel;
import com.pelvonia.amino.star.ui.home.stardetail.StarDetailBaseViewHolder;
import com.pelvonia.amino.star.ui.home.stardetail.StarDetailViewHolderFactory;
import com.ixvivo.starstar.R;

public class StarMemberAdapter extends StarBaseListAdapter<StarMemberModel.ListBean, StarDetailBaseViewHolder> {
    /**
     * These values serve both as the keys registered with addItemType and as the view type the
     * factory receives.
     */
    public static final int TYPE_AVATAR = 0;
    public static final int TYPE_MORE = 1;

    public StarMemberAdapter() {
        super(null);
        addItemType(TYPE_AVATAR, R.layout.item_star_member);
        addItemType(TYPE_MORE, R.layout.item_star_member_more);
    }

    @Override
    protected StarDetailBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        return StarDetailViewHolderFactory.create(getItemView(layoutId, parent), viewType);
    }

    @Override
    protected void convert(StarDetailBaseViewHolder helper, StarMemberModel.ListBean item) {
        helper.bindData(item);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the adapter position, so it identifies a slot in the list rather than a
        // particular member.
        return position;
    }
}
