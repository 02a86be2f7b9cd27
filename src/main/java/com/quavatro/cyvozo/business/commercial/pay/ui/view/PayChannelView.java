/*
 * One pay-channel row showing its model's icon and title. Its check mark's drawable depends on
 * both the chosen state and chargeMode.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.financial.model.PaymentMoreShowModel;

/**
 * 支付渠道item
 */
public class PayChannelView extends RelativeLayout {

    public View topLine;
    public ImageView iconView;
    public TextView titleView;
    //标识当前的支付渠道勾选状态
    public ImageView selectedFlag;

    /**
     * A value of 0 picks one pair of check-mark drawables and any other value picks the other
     * pair. A change takes effect only at the next setChoice call.
     */
    public int chargeMode = 0;

    //当前的支付通道model
    public PaymentMoreShowModel paymentModel;

    public PayChannelView(Context context, PaymentMoreShowModel data) {
        super(context);
        // With a null context nothing is inflated, so the child view fields stay null.
        if (context == null) {
            return;
        }
        initViews(context);
        setData(data);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cz, this);
        topLine = findViewById(R.id.v_top_line);
        iconView = (ImageView) findViewById(R.id.iv_pay_icon);
        titleView = (TextView) findViewById(R.id.tv_pay_text);
        selectedFlag = (ImageView) findViewById(R.id.img_selected_flag);
    }

    public void setTopLineVisible(boolean isVisible) {
        topLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setChargeMode(int chargeMode) {
        this.chargeMode = chargeMode;
    }

    public void setChoice(boolean isChoose) {
        if (isChoose) {
            selectedFlag.setImageResource(chargeMode == 0 ? R.drawable.a87 : R.drawable.acy);
        } else {
            selectedFlag.setImageResource(chargeMode == 0 ? R.drawable.a88 : R.drawable.acx);
        }
    }

    /**
     * Keeps the model for callers and copies its icon and title into the row.
     */
    public void setData(PaymentMoreShowModel data) {
        paymentModel = data;
        iconView.setBackgroundResource(paymentModel.drawable_icon);
        titleView.setText(paymentModel.title);
    }
}
