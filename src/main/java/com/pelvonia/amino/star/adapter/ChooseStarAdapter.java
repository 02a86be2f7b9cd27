/*
 * Shows each star's name in a row of one fixed layout.
 */
package com.pelvonia.amino.star.adapter;

import android.widget.TextView;

import com.pelvonia.amino.star.model.StarInfoModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class ChooseStarAdapter extends BaseQuickAdapter<StarInfoModel, BaseViewHolder> {

    public ChooseStarAdapter() {
        super(R.layout.item_send_article_choose_star, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarInfoModel item) {
        // Registering the name view as a child click target sends taps to the host's child-click
        // listener instead of a plain row click.
        helper.addOnClickListener(R.id.tvStarName);
        TextView tvStarName = helper.getView(R.id.tvStarName);
        tvStarName.setText(item.name);
    }
}
