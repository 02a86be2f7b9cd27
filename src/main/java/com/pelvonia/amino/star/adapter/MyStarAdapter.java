/*
 * A multi-type list of star entries. Type 0 uses the star row layout and type 1 the add-entry
 * layout, and a factory builds the holder that matches each view type. Binding is delegated to the
 * holder's bindData, so per-type display logic lives in the holder classes.
 */
package com.pelvonia.amino.star.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelvonia.amino.base.arch.StarBaseListAdapter;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.star.ui.home.star.MyStarBaseViewHolder;
import com.pelvonia.amino.star.ui.home.star.MyStarViewHolderFactory;
import com.ixvivo.starstar.R;

/**
 * 星英
 */
public class MyStarAdapter extends StarBaseListAdapter<StarInfoModel, MyStarBaseViewHolder> {

    public static final int TYPE_STAR = 0;
    public static final int TYPE_EMPTY = 1;

    public MyStarAdapter() {
        super(null);

        addItemType(TYPE_STAR, R.layout.item_mystar_star);
        addItemType(TYPE_EMPTY, R.layout.item_mystar_add);
    }

    @Override
    protected MyStarBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The layout comes from the mapping registered in the constructor, and the factory
        // receives the same viewType to choose the holder class.
        View view = getItemView(getLayoutId(viewType), parent);
        return MyStarViewHolderFactory.create(view, viewType);
    }

    @Override
    protected void convert(MyStarBaseViewHolder helper, StarInfoModel item) {
        helper.bindData(item);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids move with their rows whenever items are
        // inserted or removed.
        return position;
    }
}
