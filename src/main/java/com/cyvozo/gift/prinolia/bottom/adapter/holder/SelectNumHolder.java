/*
 * Draws one quantity row: it splits the item's text at spaces into a number and a label, then
 * picks the row background and both text colors from the item's first/last flags and its selected
 * state.
 */
package com.cyvozo.gift.prinolia.bottom.adapter.holder;

import com.cyvozo.gift.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvozo.gift.prinolia.bottom.SelectNumView;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class SelectNumHolder extends BaseRecycleViewHolder<SelectNumView.SelectNumItem> {

    public final LinearLayout llRoot;
    public final TextView tvNum;
    public final TextView tvStr;

    public SelectNumHolder(View v) {
        super(v);
        this.llRoot = (LinearLayout) this.findView(R.id.ll_root);
        this.tvNum = (TextView) this.findView(R.id.tv_mun);
        this.tvStr = (TextView) this.findView(R.id.tv_str);
    }

    @Override
    public void bindData(SelectNumView.SelectNumItem item, int pos) {
        if (item == null || TextUtils.isEmpty(item.text)) {
            return;
        }
        // The text needs at least one space; without one, s[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] s = item.text.split(" ");
        tvNum.setText(s[0]);
        tvStr.setText(s[1]);

        // isMax is tested first, so an item that is both first and last (a one-entry array) gets
        // the max shapes.
        if (item.isMax) {
            llRoot.setBackgroundResource(item.selected ? R.drawable.shape_select_num_item_max_selected : R.drawable.shape_select_num_item_max);
        } else if (item.isMin) {
            llRoot.setBackgroundResource(item.selected ? R.drawable.shape_select_num_item_min_selected : R.drawable.shape_select_num_item_min);
        } else {
            // Middle rows use plain color resources as their background instead of shaped
            // drawables.
            llRoot.setBackgroundResource(item.selected ? R.color.inke_color_12 : R.color.prinolia_select_num_bg);
        }


        tvNum.setTextColor(item.selected ? getContext().getResources().getColor(R.color.inke_color_1) : getContext().getResources().getColor(R.color.prinolia_select_num));
        tvStr.setTextColor(item.selected ? getContext().getResources().getColor(R.color.inke_color_1) : getContext().getResources().getColor(R.color.inke_color_72));
    }
}
