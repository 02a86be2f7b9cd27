/*
 * Binds one selectable tag chip. The name is shown as text, and the model's isSelect flag switches
 * between a dark bordered background with white text and a light background with gray text.
 */
package com.pelvonia.amino.star.adapter;

import android.widget.TextView;

import com.pelvonia.amino.star.model.StarTagsModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class StarSelectTagAdapter extends BaseQuickAdapter<StarTagsModel, BaseViewHolder> {

    public StarSelectTagAdapter() {
        super(R.layout.item_star_select_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarTagsModel item) {
        TextView tvName = helper.getView(R.id.tv_tag_name);
        tvName.setText(String.valueOf(item.name));
        boolean isSelect = item.isSelect;
        // The adapter only reads isSelect. A change to the flag shows up only after this row is
        // rebound.
        tvName.setBackground(mContext.getResources().getDrawable(isSelect ? R.drawable.shape_2_broad_black : R.drawable.shape_2_f0f4f7));
        tvName.setTextColor(mContext.getResources().getColor(isSelect ? com.webank.mbank.ocr.R.color.white : R.color.gray_999999));
    }
}
