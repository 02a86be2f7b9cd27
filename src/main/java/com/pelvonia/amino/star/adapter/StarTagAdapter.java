/*
 * Binds a read-only tag chip by showing the tag's name as text.
 */
package com.pelvonia.amino.star.adapter;

import android.widget.TextView;

import com.pelvonia.amino.star.model.StarTagsModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class StarTagAdapter extends BaseQuickAdapter<StarTagsModel, BaseViewHolder> {

    public StarTagAdapter() {
        super(R.layout.item_star_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarTagsModel item) {
        TextView tvName = helper.getView(R.id.tv_tag_name);
        // String.valueOf means a null name is shown as the text "null" instead of throwing.
        tvName.setText(String.valueOf(item.name));
    }
}
