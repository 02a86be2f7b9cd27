/*
 * RecyclerView holder for one charge option with two looks chosen by viewType: 1 selects one check
 * icon, string formats and selected colors, and any other value selects the second set. bind fills
 * the text, description, badge and label image from a PaymentInfo. Only updateSelection applies
 * the selected or plain style, so callers must call it after bind for the row to show its state.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo;
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;

import app.base.AppContext;
import app.util2.StringUtils;
import app.util2.ProfileViewHelper;
import app.route.RouteInitializer;
import app.fresco.util.PicLoadUtils;

public class PayCardItemHolder extends BaseRecyclerViewHolder<PaymentInfo> {

    public int viewType;
    public RelativeLayout contentLayout;
    public LinearLayout descLayout;
    public TextView diamondText;
    public TextView moneyText;
    public TextView headDescText;
    public ImageView choiceImage;
    public ImageView worthwhileImage;
    public SafetySimpleDraweeView labelImage;

    public PayCardItemHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_charge_content);
        diamondText = (TextView) itemView.findViewById(R.id.txt_cell_diamond);
        moneyText = (TextView) itemView.findViewById(R.id.txt_cell_charge_money);
        descLayout = (LinearLayout) itemView.findViewById(R.id.ll_charge_card_desc);
        headDescText = (TextView) itemView.findViewById(R.id.tv_charge_head_desc);
        choiceImage = (ImageView) itemView.findViewById(R.id.img_charge_item_choice);
        worthwhileImage = (ImageView) itemView.findViewById(R.id.img_worthwhile);
        // The check icon depends only on viewType, so it is set once here rather than on every
        // bind.
        if (viewType == 1) {
            choiceImage.setImageResource(R.drawable.acz);
        } else {
            choiceImage.setImageResource(R.drawable.a09);
        }
        labelImage = (SafetySimpleDraweeView) itemView.findViewById(R.id.img_charge_label);
    }

    private void onLabelClick(PaymentInfo data, View view) {
        if (!TextUtils.isEmpty(data.tableClickUrl)) {
            RouteInitializer.routeUri(itemView.getContext(), data.tableClickUrl, "");
        }
    }

    @Override
    public void bind(int position, PaymentInfo paymentInfo) {
        super.bind(position, paymentInfo);
        // super.bind still receives a null item; only the view updates are skipped, leaving
        // whatever the row showed before.
        if (paymentInfo == null) {
            return;
        }
        // viewType 1 uses the u1 and ua formats, and every other type uses the g_ and gm formats.
        if (viewType == 1) {
            diamondText.setText(AppContext.formatString(R.string.u1, paymentInfo.num));
            moneyText.setText(AppContext.formatString(R.string.ua, ProfileViewHelper.formatPercentTwoDecimals(paymentInfo.pay_money)));
        } else {
            diamondText.setText(AppContext.formatString(R.string.g_, paymentInfo.num));
            moneyText.setText(AppContext.formatString(R.string.gm, ProfileViewHelper.formatPercentTwoDecimals(paymentInfo.pay_money)));
        }
        // A null or empty desc hides the whole description block.
        if (!StringUtils.isEmpty(paymentInfo.desc)) {
            headDescText.setText(paymentInfo.desc);
            descLayout.setVisibility(View.VISIBLE);
        } else {
            descLayout.setVisibility(View.GONE);
        }
        // Only worthWhile equal to 1 shows the badge.
        if (1 == paymentInfo.worthWhile) {
            worthwhileImage.setVisibility(View.VISIBLE);
        } else {
            worthwhileImage.setVisibility(View.GONE);
        }

        // Hiding first and showing only for a non-empty image URL keeps a recycled holder from
        // showing the previous item's label.
        labelImage.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(paymentInfo.tableImageUrl)) {
            labelImage.setVisibility(View.VISIBLE);
            PicLoadUtils.loadPicFitHeight(paymentInfo.tableImageUrl, labelImage, 18f);
        }

        // onLabelClick routes through the item view's context and does nothing when the click URL
        // is empty.
        labelImage.setOnClickListener(v -> onLabelClick(paymentInfo, v));
    }

    /**
     * Selected rows differ by viewType in background and text color, with both texts sharing one
     * color; unselected rows get the same background and colors for both view types. The check
     * mark is shown only when the row is selected.
     */
    public void updateSelection(boolean isSelected) {
        if (isSelected) {
            if (1 == viewType) {
                contentLayout.setBackgroundResource(R.drawable.pk);
                diamondText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.ci));
                moneyText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.ci));
            } else {
                contentLayout.setBackgroundResource(R.drawable.ev);
                diamondText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.h_));
                moneyText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.h_));
            }
            choiceImage.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setBackgroundResource(R.drawable.ew);
            diamondText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.ha));
            moneyText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.i7));
            choiceImage.setVisibility(View.GONE);
        }
    }
}
