/*
 * Shows one payment channel row with an icon, a title, a selection mark and a top divider line
 * that can be hidden. The row inflates its layout into itself and binds the model passed at
 * construction; its owner then switches the mark with setChoice and the divider with showTopLine.
 */
package com.pelvonia.amino.financial.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvonia.amino.financial.model.PaymentMoreShowModel;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class PayChannelView extends RelativeLayout {

    private View v_top_line;
    private ImageView iv_pay_icon;
    private TextView tv_pay_text;
    private ImageView img_selected_flag;

    private PaymentMoreShowModel mPaymentMoreShowModel;

    public PayChannelView(Context context, PaymentMoreShowModel data) {
        super(context);
        // With no Context nothing is inflated, so the child view fields stay null and setData is
        // not called.
        if (context == null) {
            return;
        }
        initView(context);
        setData(data);
    }

    private void initView(Context context) {

        // Inflating with this view as the root attaches the item layout's children directly under
        // this RelativeLayout, which is why findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.charge_view_channel_item, this);

        v_top_line = (View) this.findViewById(R.id.v_top_line);

        iv_pay_icon = (ImageView) this.findViewById(R.id.iv_pay_icon);

        tv_pay_text = (TextView) this.findViewById(R.id.tv_pay_text);

        img_selected_flag = (ImageView) this.findViewById(R.id.img_selected_flag);
    }

    public void setData(PaymentMoreShowModel data) {
        mPaymentMoreShowModel = data;
        // The icon is set as the background, not as the image; data must be non-null and initView
        // must already have run.
        iv_pay_icon.setBackgroundResource(mPaymentMoreShowModel.drawable_icon);
        tv_pay_text.setText(mPaymentMoreShowModel.title);
    }

    public void showTopLine(boolean flag) {
        int visibility = flag ? View.VISIBLE : View.GONE;
        v_top_line.setVisibility(visibility);
        // Each visibility change is also reported to VdsAgent alongside the platform call.
        VdsAgent.onSetViewVisibility(v_top_line, visibility);
    }

    public void setChoice(boolean select) {
        if (select) {
            img_selected_flag.setImageResource(R.drawable.icon_pay_method_selected);
        } else {
            img_selected_flag.setImageResource(R.drawable.icon_pay_method_unselected);
        }
    }
}
