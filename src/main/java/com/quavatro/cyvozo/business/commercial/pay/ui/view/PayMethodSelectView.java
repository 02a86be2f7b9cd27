/*
 * Lets the user pick between two channel rows, weixin with id 2 and alipay with id 1, and keeps
 * the choice in selectedChannelId. Row clicks move the check mark and report the id to the
 * listener, while selectChannel sets it from code without reporting. fold hides the unselected row
 * and shows the unfold control; unfold shows both rows and the fold control. setChargeMode swaps
 * the check drawables of both rows.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.financial.model.PaymentMoreShowModel;

import app.base.AppContext;

/**
 * 支付方式选择
 */
public class PayMethodSelectView extends RelativeLayout {

    //当前的选中支付渠道。。
    public int selectedChannelId = 2; //默认微信
    /**
     * fold and unfold always leave exactly one of foldButton and unfoldView visible.
     */
    public View foldButton;
    public View unfoldView;
    public PayChannelView weixinChannelView;
    public PayChannelView alipayChannelView;
    /**
     * Null until setOnSelectedListener runs; row clicks before then change the selection without
     * telling anyone.
     */
    public OnChannelSelectedListener listener;

    public interface OnChannelSelectedListener {
        /**
         * channelId 取值为 1（支付宝）或 2（微信）
         */
        void onChannelSelected(int channelId);
    }

    public PayMethodSelectView(Context context) {
        super(context);
        initView(context);
    }


    public PayMethodSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayMethodSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ov, this);
        LinearLayout payChannelContainer = (LinearLayout) findViewById(R.id.pay_channel_container);
        PaymentMoreShowModel weixinPaymentMoreModel = new PaymentMoreShowModel();
        weixinPaymentMoreModel.title = AppContext.getString(R.string.gl);
        weixinPaymentMoreModel.channelId = 2;
        weixinPaymentMoreModel.drawable_icon = R.drawable.a0g;
        weixinChannelView = new PayChannelView(context, weixinPaymentMoreModel);
        weixinChannelView.setChoice(true);
        payChannelContainer.addView(weixinChannelView, 0);


        PaymentMoreShowModel alipayPaymentMoreModel = new PaymentMoreShowModel();
        alipayPaymentMoreModel.title = AppContext.getString(R.string.g9);
        alipayPaymentMoreModel.channelId = 1;
        alipayPaymentMoreModel.drawable_icon = R.drawable.a0_;
        alipayChannelView = new PayChannelView(context, alipayPaymentMoreModel);
        // Alipay sits second, so its top line separates it from the weixin row. It starts hidden,
        // which leaves only the checked weixin row showing.
        alipayChannelView.setTopLineVisible(true);
        alipayChannelView.setChoice(false);
        alipayChannelView.setVisibility(GONE);
        payChannelContainer.addView(alipayChannelView, 1);

        // A row click always reports to the listener, even when that row is already selected,
        // unlike selectChannel.
        weixinChannelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedChannelId = 2;
                weixinChannelView.setChoice(true);
                alipayChannelView.setChoice(false);
                if (listener != null) {
                    listener.onChannelSelected(selectedChannelId);
                }
            }
        });

        alipayChannelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedChannelId = 1;
                weixinChannelView.setChoice(false);
                alipayChannelView.setChoice(true);
                if (listener != null) {
                    listener.onChannelSelected(selectedChannelId);
                }
            }
        });

        foldButton = findViewById(R.id.pay_method_fold);
        foldButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fold();
            }
        });

        unfoldView = findViewById(R.id.pay_method_unfold);
        unfoldView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                unfold();
            }
        });
    }

    /**
     * Ignores ids other than 1 and 2, and the id already selected. It never calls the listener, so
     * ChargeView's payChannel does not follow it. If either row is hidden, both are shown and fold
     * hides the unselected one. Example: weixin selected and folded, then selectChannel(1) checks
     * alipay, reveals it, and fold hides weixin and removes alipay's top line.
     */
    public void selectChannel(int channelId) {
        if ((channelId != 2 && channelId != 1)
                || selectedChannelId == channelId) {
            return;
        }
        selectedChannelId = channelId;
        if (selectedChannelId == 2) {
            weixinChannelView.setChoice(true);
            alipayChannelView.setChoice(false);
        } else {
            weixinChannelView.setChoice(false);
            alipayChannelView.setChoice(true);
        }
        if (weixinChannelView.getVisibility() != VISIBLE || alipayChannelView.getVisibility() != VISIBLE) {
            weixinChannelView.setVisibility(VISIBLE);
            alipayChannelView.setVisibility(VISIBLE);
            fold();
        }
    }

    /**
     * When alipay is the only row left it loses its top line, since nothing sits above it.
     */
    public final void fold() {
        if (selectedChannelId == 2) {
            alipayChannelView.setVisibility(GONE);
        } else {
            weixinChannelView.setVisibility(GONE);
            alipayChannelView.setTopLineVisible(false);
        }
        unfoldView.setVisibility(VISIBLE);
        foldButton.setVisibility(GONE);
    }

    /**
     * Both branches restore alipay's top line, because with both rows shown alipay sits below
     * weixin.
     */
    public final void unfold() {
        if (selectedChannelId == 2) {
            alipayChannelView.setVisibility(VISIBLE);
            alipayChannelView.setTopLineVisible(true);
        } else {
            weixinChannelView.setVisibility(VISIBLE);
            alipayChannelView.setTopLineVisible(true);
        }
        unfoldView.setVisibility(GONE);
        foldButton.setVisibility(VISIBLE);
    }

    /**
     * setChoice reads chargeMode when it is called, so both rows are rechecked with the current
     * selection to pick up the new drawables.
     */
    public void setChargeMode(int mode) {
        weixinChannelView.setChargeMode(mode);
        alipayChannelView.setChargeMode(mode);
        if (selectedChannelId == 2) {
            weixinChannelView.setChoice(true);
            alipayChannelView.setChoice(false);
        } else {
            weixinChannelView.setChoice(false);
            alipayChannelView.setChoice(true);
        }
    }

    public void setOnSelectedListener(OnChannelSelectedListener listener) {
        this.listener = listener;
    }
}
