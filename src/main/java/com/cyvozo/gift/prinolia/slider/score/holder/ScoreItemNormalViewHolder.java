/*
 * Binds one gift entry into an item view: an optional label image, a type icon shown only for type
 * 1, and the gift's gold value as points text. When the entry carries a bag item, its remaining
 * count and expiry date replace the value line. A used-up bag item of tp 2 shows an expired notice
 * instead. formatDate reads the bag item's expiry as seconds and turns it into a month-day string.
 */
package com.cyvozo.gift.prinolia.slider.score.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.slider.gift.page.holder.item.BaseItemViewHolder;
import com.cyvozo.gift.resource.GiftLabelResourceModel;

import app.fresco.util.PicLoadUtils;
import app.base.AppContext;
import app.gift.repository.GiftRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ScoreItemNormalViewHolder extends BaseItemViewHolder {

    public SimpleDraweeView giftLabelView;
    public ImageView giftTypeIcon;
    public TextView valueText;
    public ImageView balanceIcon;

    /**
     * 礼物袋礼物个数
     **/
    public TextView bagNumText;

    public static final int layoutId = R.layout.refactor_layout_gift_page_item_normal;

    /**
     * Child views are looked up once here; bindData only changes their state.
     */
    public ScoreItemNormalViewHolder(View itemView) {
        super(itemView);
        valueText = itemView.findViewById(R.id.txt_gift_value);
        balanceIcon = itemView.findViewById(R.id.img_balance_icon);
        giftTypeIcon = itemView.findViewById(R.id.gift_type_icon);
        bagNumText = itemView.findViewById(R.id.gift_bag_num);
        giftLabelView = itemView.findViewById(R.id.img_gift_label);
    }

    @Override
    public void bindData(Object obj, int selectedGiftId) {
        // The base bind runs even when obj is null; only the code below is skipped for null.
        super.bindData(obj, selectedGiftId);

        if (obj == null) {
            return;
        }

        // The cast assumes every non-null obj is a GiftModel; any other type throws
        // ClassCastException.
        GiftModel data = (GiftModel) obj;

        // Only the first label id is looked up. If the repository has no entry for it, the label
        // view is hidden.
        if (data.gift_icon_id != null && data.gift_icon_id.length > 0) {
            GiftLabelResourceModel giftLabelResourceModel = GiftRepository.getInstance().getGiftLabel(data.gift_icon_id[0]);
            if (giftLabelResourceModel != null) {
                PicLoadUtils.loadPicDefaultHeight(giftLabelResourceModel.icon_pic, giftLabelView);
                giftLabelView.setVisibility(View.VISIBLE);
            } else {
                giftLabelView.setVisibility(View.GONE);
            }
        } else {
            giftLabelView.setVisibility(View.GONE);
        }

        if (data.type != 1) {
            giftTypeIcon.setVisibility(View.GONE);
        } else {
            giftTypeIcon.setVisibility(View.VISIBLE);
        }

        // Color, icon and points text are set on every bind, so the bag branches below only
        // override what differs. The balance icon ends up hidden on every path.
        valueText.setTextColor(AppContext.getResources().getColor(R.color.inke_color_1));
        balanceIcon.setImageResource(R.drawable.pay_diamond);
        balanceIcon.setVisibility(View.GONE);
        valueText.setText(data.gold + "积分");

        //礼物袋礼物显示有效期和个数
        if (data.bag_item != null) {
            // With a count of zero or less the count is hidden. Only tp 2 then replaces the value
            // text; any other tp keeps the points text set above.
            if (data.bag_item.num > 0) {
                bagNumText.setVisibility(View.VISIBLE);
                balanceIcon.setVisibility(View.GONE);
                bagNumText.setText(data.bag_item.num + "");
                valueText.setTextColor(Color.parseColor("#00D8C9"));
                // The resource string is used as a format pattern with the expiry date as its
                // argument.
                valueText.setText(String.format(AppContext.getString(R.string.room_prinolia_bag_item_desc_value), formatDate(data.bag_item.et)));
            } else {
                bagNumText.setVisibility(View.GONE);
                if (data.bag_item.tp == 2) {
                    //礼物袋 -- 免费礼物过期时，不显示“免费”
                    giftTypeIcon.setVisibility(View.GONE);
                    balanceIcon.setVisibility(View.GONE);
                    valueText.setTextColor(Color.parseColor("#00D8C9"));
                    valueText.setText(R.string.room_prinolia_bag_item_over_value);
                }
            }
        } else {
            bagNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Reads time as seconds since the epoch and multiplies by 1000 before formatting. For example,
     * 86400 becomes 86,400,000 ms, one day after the epoch, and is printed as month and day in the
     * default time zone.
     */
    public final String formatDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        time = calendar.getTimeInMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        String dateString = dateFormat.format(time * 1000);
        return dateString;
    }
}
