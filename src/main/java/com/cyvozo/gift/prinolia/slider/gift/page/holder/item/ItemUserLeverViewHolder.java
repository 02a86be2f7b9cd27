/*
 * Binds one gift cell in a recycled list: it shows a label picture for the gift's first icon id,
 * shows the type icon only for type 1, and sets the price text, its color and the currency icon
 * from gold_type. The constructor looks up the views once. bindData runs on every reuse of the
 * holder after the base class bind, which is why both the label image and the type icon are set
 * visible or gone on each branch.
 */
package com.cyvozo.gift.prinolia.slider.gift.page.holder.item;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftLabelResourceModel;

import app.fresco.util.PicLoadUtils;
import app.base.AppContext;
import app.gift.repository.GiftRepository;

public class ItemUserLeverViewHolder extends BaseItemViewHolder {
    public static final int layoutId = R.layout.refactor_layout_gift_page_item_normal;
    public TextView giftValueText;
    public ImageView balanceIcon;
    public ImageView giftTypeIcon;
    public SimpleDraweeView giftLabelImage;

    public ItemUserLeverViewHolder(View itemView) {
        super(itemView);
        giftValueText = itemView.findViewById(R.id.txt_gift_value);
        balanceIcon = itemView.findViewById(R.id.img_balance_icon);
        giftTypeIcon = itemView.findViewById(R.id.gift_type_icon);
        TextView giftBagNumText = itemView.findViewById(R.id.gift_bag_num);
        giftLabelImage = itemView.findViewById(R.id.img_gift_label);
    }

    @Override
    public void bindData(Object object, int position) {
        super.bindData(object, position);

        // A null item returns after the base bind, so this holder's views keep whatever the
        // previous binding left in them.
        if (object == null) {
            return;
        }

        GiftModel itemData = (GiftModel) object;

        int gift_icon_id[] = itemData.gift_icon_id;
        // Only the first label id is looked up, and a null or empty array hides the label image.
        if (gift_icon_id != null && gift_icon_id.length > 0) {
            GiftLabelResourceModel giftLabel = GiftRepository.getInstance().getGiftLabel(itemData.gift_icon_id[0]);
            // When the repository has no label for the id, the image is hidden rather than left
            // showing a picture from an earlier gift.
            if (giftLabel != null) {
                PicLoadUtils.loadPicDefaultHeight(giftLabel.icon_pic, giftLabelImage);
                giftLabelImage.setVisibility(View.VISIBLE);
            } else {
                giftLabelImage.setVisibility(View.GONE);
            }
        } else {
            giftLabelImage.setVisibility(View.GONE);
        }

        if (itemData.type != 1) {
            giftTypeIcon.setVisibility(View.GONE);
        } else {
            giftTypeIcon.setVisibility(View.VISIBLE);
        }

        // gold_type 1 shows gold with the diamond icon, while 2 and 3 share the starlight icon and
        // show second_currency; for any other value the text, color and icon keep the previous
        // binding's state.
        int type = itemData.gold_type;
        if (type == 1) {
            giftValueText.setTextColor(AppContext.getResources().getColor(R.color.inke_color_1));
            balanceIcon.setImageResource(R.drawable.pay_diamond);
            balanceIcon.setVisibility(View.VISIBLE);
            giftValueText.setText(String.valueOf(itemData.gold));
        } else if (type == 2 || type == 3) {
            giftValueText.setTextColor(Color.parseColor("#F6D79A"));
            balanceIcon.setImageResource(R.drawable.gift_account_starlight);
            balanceIcon.setVisibility(View.VISIBLE);
            giftValueText.setText(String.valueOf(itemData.second_currency));
        }


    }

}
