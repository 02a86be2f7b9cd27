/*
 * Binds a regular gift cell, with label, type badge, price and bag sections working as in the
 * backpack cell. The pageKey passed to the constructor selects extra behaviour for
 * "gift_wall_multi_room" and "gift_wall_audio". Those two pages get their own selected and
 * unselected backgrounds. They also get a progress bar and percentage, read from
 * PrinoLiaProgressGiftAutoRefreshHelper for the gift's id. On other pages the progress views are
 * hidden and selection falls back to the base class.
 */
package com.cyvozo.gift.prinolia.slider.gift.page.holder.item;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.PrinoLiaProgressGiftAutoRefreshHelper;
import com.cyvozo.gift.prinolia.delegate.model.GiftFreePkg;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.ProgressGiftStateModel;
import com.cyvozo.gift.prinolia.widget.HorizontalProgressBar;
import com.cyvozo.gift.resource.GiftLabelResourceModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.gift.repository.GiftRepository;
import app.base.AppContext;
import app.util2.DensityUtils;
import app.fresco.util.PicLoadUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ItemNormalViewHolder extends BaseItemViewHolder {

    public static final int layoutId = R.layout.refactor_layout_gift_page_item_normal;

    //礼物价格类型
    public ImageView balanceIcon;
    //价格值
    public TextView valueText;
    //背包的即期礼物图标
    public ImageView typeIcon;
    //背包数量
    public TextView bagNumText;
    //新、热
    public SimpleDraweeView labelImage;
    //进度条
    public HorizontalProgressBar progressBar;
    //进度百分比文案
    public TextView progressText;

    public String pageKey;

    public ItemNormalViewHolder(View itemView, String pageKey) {
        super(itemView);

        valueText = itemView.findViewById(R.id.txt_gift_value);
        balanceIcon = itemView.findViewById(R.id.img_balance_icon);
        typeIcon = itemView.findViewById(R.id.gift_type_icon);
        bagNumText = itemView.findViewById(R.id.gift_bag_num);
        labelImage = itemView.findViewById(R.id.img_gift_label);
        progressBar = itemView.findViewById(R.id.pbProgressGift);
        progressText = itemView.findViewById(R.id.tvProgressNum);
        // The percentage text gets a shadow with a 3 dp blur radius, offset 1 dp downward, both
        // converted to pixels for this context.
        progressText.setShadowLayer(DensityUtils.dpToPx(itemView.getContext(), 3.0F), 0.0F, DensityUtils.dpToPx(itemView.getContext(), 1.0F), ContextCompat.getColor(itemView.getContext(), R.color.inke_color_425));
        // Assigned after super returns; the base constructor only looks up views, and pageKey is
        // first read during bindData.
        this.pageKey = pageKey;
    }

    @Override
    public void bindData(Object model, int position) {
        // super.bindData loads icon and name and calls updateSelection, which dispatches to the
        // override below.
        super.bindData(model, position);
        if (model == null) {
            return;
        }
        GiftModel giftItem = (GiftModel) model;
        GiftLabelResourceModel giftLabel;
        //设置新热图标
        if (giftItem.gift_icon_id != null && giftItem.gift_icon_id.length > 0) {
            giftLabel = GiftRepository.getInstance().getGiftLabel(giftItem.gift_icon_id[0]);
            if (giftLabel != null) {
                PicLoadUtils.loadPicDefaultHeight(giftLabel.icon_pic, labelImage);
                labelImage.setVisibility(View.VISIBLE);
            } else {
                labelImage.setVisibility(View.GONE);
            }
        } else {
            labelImage.setVisibility(View.GONE);
        }

        //是否为即期礼物
        if (giftItem.type != 1) {
            typeIcon.setVisibility(View.GONE);
        } else {
            typeIcon.setVisibility(View.VISIBLE);
        }

        // 设置货币类型
        // 设置价格
        if (giftItem.gold_type == 1) {
            valueText.setTextColor(AppContext.getResources().getColor(R.color.inke_color_1));
            balanceIcon.setImageResource(R.drawable.pay_diamond);
            balanceIcon.setVisibility(View.VISIBLE);

            valueText.setText(String.valueOf(giftItem.gold));
        } else if (giftItem.gold_type == 2 || giftItem.gold_type == 3) {
            // 星光
            valueText.setTextColor(Color.parseColor("#F6D79A"));
            balanceIcon.setImageResource(R.drawable.gift_account_starlight);
            balanceIcon.setVisibility(View.VISIBLE);

            valueText.setText(String.valueOf(giftItem.second_currency));
        }

        //设置分包信息
        if (giftItem.bag_item != null) {
            //没有礼物的时候，置数量为空
            if (giftItem.bag_item.num <= 0) {
                // The bag section runs after the price section and overrides its text and colour.
                // An empty entry with tp 2 shows the used-up text, and a count above 0 shows the
                // count and an expiry line.
                bagNumText.setVisibility(View.GONE);
                //tp为2时，#00D8C9青色，隐藏礼物的符号和价格符号
                if (giftItem.bag_item.tp == 2) {
                    typeIcon.setVisibility(View.GONE);
                    balanceIcon.setVisibility(View.GONE);
                    valueText.setTextColor(Color.parseColor("#00D8C9"));
                    valueText.setText(R.string.room_prinolia_bag_item_over_value);
                }
            } else {
                bagNumText.setVisibility(View.VISIBLE);
                //设置数量
                balanceIcon.setVisibility(View.GONE);
                bagNumText.setText(giftItem.bag_item.num + "");
                //设置剩余数量和过期时间
                valueText.setTextColor(Color.parseColor("#00D8C9"));
                valueText.setText(String.format(AppContext.getString(R.string.room_prinolia_bag_item_desc_value), formatExpireDate(giftItem.bag_item.et)));
            }
        } else {
            bagNumText.setVisibility(View.GONE);
        }

        //设置进度礼物数据
        refreshProgressGiftData(giftItem.id);
    }

    @Override
    public void updateSelection(GiftModel giftModel) {
        IKLog.d("onChooseGift:giftModel:: %s", giftModel);
        // Only these two page keys get the room backgrounds; a null giftModel returns before the
        // shade is touched, as in the base method used for every other key.
        if ("gift_wall_multi_room".equals(pageKey) || "gift_wall_audio".equals(pageKey)) {
            //多人直播间和语音房使用单独的选中背景
            if (giftModel == null) {
                return;
            }

            if (!giftModel.isSelected) {
                // Unlike the base method, the unselected state sets a background instead of
                // clearing it.
                shadeView.setBackgroundResource(R.drawable.shape_room_gift_wall_item_normal);
                stopBreathAnimation();
            } else {
                shadeView.setBackgroundResource(R.drawable.shape_room_gift_wall_item_pressed);
                startBreathAnimation();
            }
        } else {
            super.updateSelection(giftModel);
        }
    }

    //格式化单个礼物的过期时间
    public final String formatExpireDate(long val) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(val);
        long newVal = calendar.getTimeInMillis();
        SimpleDateFormat sp = new SimpleDateFormat("MM月dd日");
        // The Calendar round trip returns val unchanged, so val is read as seconds; 86400 becomes
        // 86,400,000 ms and formats as the day after the epoch in the device's time zone.
        return sp.format(newVal * 1000);
    }

    //刷新进度礼物的进度条
    public void refreshProgressGiftData(int GiftId) {
        //多人直播间礼物，展示额外UI
        if (!"gift_wall_multi_room".equals(pageKey) && !pageKey.equals("gift_wall_audio")) {
            // Hidden for any page key other than the two room keys.
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        } else {
            // A null state from the helper hides the bar and text, so gifts without a progress
            // state show neither.
            ProgressGiftStateModel progressGift = PrinoLiaProgressGiftAutoRefreshHelper.INSTANCE.getProgressGiftState(GiftId);
            if (progressBar != null && progressText != null) {
                if (progressGift != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    float progress = progressGift.getCounter();
                    float target = progressGift.getMax();
                    // Percent of the target, truncated: counter 30 of max 120 gives 0.25 * 100 =
                    // 25. A counter above the max gives more than 100. A max of 0 yields Infinity
                    // or NaN, which the cast turns into Integer.MAX_VALUE or 0.
                    int process = (int) ((progress / target) * 100);
                    progressText.setText(AppContext.getString(R.string.accumulating_num, process));
                    // The bar receives the raw max and counter rather than the truncated
                    // percentage.
                    progressBar.updateMaxAndProgress(progressGift.getMax(), progressGift.getCounter());
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                }
            } else {
                IKLog.d("ItemNormalViewHolder.refreshProgressGiftData", "view is null");
            }

        }


    }

}
