/*
 * Binds a red-packet gift cell: after the base bind draws icon and name, it shows the description
 * from the gift's extra display info in valueText.
 */
package com.cyvozo.gift.prinolia.slider.gift.page.holder.item;

import android.view.View;
import android.widget.TextView;

import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;

import app.prinolia.model.GiftDescInfo;
import app.prinolia.model.GiftDisplayInfo;

public class ItemRedPkgViewHolder extends BaseItemViewHolder {
    public static final int layoutId = R.layout.refactor_layout_gift_page_item_redpkg;


    //价格值
    public TextView valueText;

    public ItemRedPkgViewHolder(View itemView) {
        super(itemView);
        valueText = itemView.findViewById(R.id.txt_gift_value);
    }

    @Override
    public void bindData(Object model, int position) {
        super.bindData(model, position);
        if (model == null) {
            return;
        }
        GiftModel giftItem = (GiftModel) model;
        GiftDisplayInfo extra = giftItem.extra;
        // If extra or its display info is missing, valueText keeps whatever an earlier bind put
        // there.
        if (extra != null) {
            GiftDescInfo giftDescInfo = extra.display;
            if (giftDescInfo != null) {
                valueText.setText(giftDescInfo.desc);
            }
        }
    }
}
