/*
 * Adapter for a mixed list with five item types, each tied to its own layout. A factory builds the
 * holder for each view type, and binding is handed to the holder's bindData. setData gives each
 * regular item a column index from 0 to 2. The count restarts at banner, title and
 * empty-placeholder items, and carries over to appended pages unless the call is a refresh.
 */
package com.pelvonia.amino.star.adapter;

import android.view.ViewGroup;

import com.pelvonia.amino.base.arch.StarBaseListAdapter;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.star.ui.home.star.MyStarBaseViewHolder;
import com.pelvonia.amino.star.ui.home.star.StarListViewHolderFactory;
import com.ixvivo.starstar.R;

import java.util.List;

public class StarFoundAdapter extends StarBaseListAdapter<StarInfoModel, MyStarBaseViewHolder> {

    public static final int TYPE_BANNER = 2;
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_EMPTY_STAR = 4;
    public static final int TYPE_STAR = 1;
    public static final int TYPE_MY_STAR = 5;
    /**
     * Running position that setData uses to assign columns. It persists between calls so a loaded
     * page continues the previous page's row.
     */
    private int column = 0;

    public StarFoundAdapter() {
        super(null);
        addItemType(TYPE_STAR, R.layout.item_star_common);
        addItemType(TYPE_BANNER, R.layout.item_star_banner);
        addItemType(TYPE_TITLE, R.layout.item_star_title);
        addItemType(TYPE_EMPTY_STAR, R.layout.item_star_empty);
        addItemType(TYPE_MY_STAR, R.layout.item_mystar_star);
    }

    @Override
    protected MyStarBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        return StarListViewHolderFactory.create(getItemView(layoutId, parent), viewType);
    }

    @Override
    protected void convert(MyStarBaseViewHolder helper, StarInfoModel data) {
        helper.bindData(data);
    }
    public void setData(List<StarInfoModel> data, boolean isRefresh) {
        if (isRefresh) {
            // A refresh replaces the whole list, so numbering starts over from the first column.
            column = 0;
        }
        for (StarInfoModel item : data) {
            // Banners, titles and empty placeholders take no column and restart the count. For
            // example, star, star, title, star get columns 0, 1, none, 0.
            if (item.getItemType() == TYPE_BANNER || item.getItemType() == TYPE_EMPTY_STAR || item.getItemType() == TYPE_TITLE) {
                column = 0;
            } else {
                // The column cycles 0, 1, 2, 0 by taking the running count modulo 3. If the last
                // page ended with the counter at 4, the first star appended next gets 4 % 3 = 1.
                item.column = (column) % 3;
                column++;
            }
        }
        // Columns are written into the items before they reach the adapter, so refreshed and
        // appended items are both numbered when first drawn.
        if (isRefresh) {
            setNewData(data);
        } else {
            addData(data);
        }
    }
}
