/*
 * Lists star history entries with a single view type, 5, and one layout. Each holder is a
 * StarRecommandAllianceViewHolder built with a second argument of 1, and binding is delegated to
 * its bindData.
 */
package com.pelvonia.amino.star.adapter;

import android.view.ViewGroup;

import com.pelvonia.amino.base.arch.StarBaseListAdapter;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.star.ui.home.star.MyStarBaseViewHolder;
import com.pelvonia.amino.star.ui.home.star.StarRecommandAllianceViewHolder;
import com.ixvivo.starstar.R;

public class MyStarHistoryAdapter extends StarBaseListAdapter<StarInfoModel, MyStarBaseViewHolder> {

    public static final int TYPE_STAR = 5;

    public MyStarHistoryAdapter() {
        super(null);
        addItemType(TYPE_STAR, R.layout.item_mystar_history);
    }

    @Override
    protected MyStarBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Only one type is registered, so every row gets this same holder class.
        StarRecommandAllianceViewHolder holder = new StarRecommandAllianceViewHolder(getItemView(getLayoutId(viewType), parent), 1);
        return holder;
    }

    @Override
    protected void convert(MyStarBaseViewHolder helper, StarInfoModel data) {
        helper.bindData(data);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, as in MyStarAdapter, so ids shift when the list
        // changes.
        return position;
    }
}
