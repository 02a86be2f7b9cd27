/*
 * Lets the user choose between a WeChat row and an Alipay row, each a PayChannelView added to a
 * container from the inflated layout. mChannelId holds the current choice. Row clicks update it,
 * swap the selection marks and notify the OnSelectedListener, while switchChannel changes it from
 * code without notifying. Fold and unfold controls hide the unselected row or show both rows, and
 * the Alipay row starts hidden with WeChat selected.
 */
package com.pelvonia.amino.financial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvonia.amino.financial.model.PaymentMoreShowModel;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.utils.GlobalContext;

public class PayMethodSelectView extends RelativeLayout {

    /**
     * These string identifiers are not used inside this class; only the int ids below are.
     */
    public static final String ZHIFUBAO = "alipay";
    public static final String WEIXIN = "weixin";
    public static final int ZHIFUBAO_CHANNEL = 1;
    public static final int WEIXIN_CHANNEL = 2;

    /**
     * Starts at 2, the WEIXIN_CHANNEL value, which matches the WeChat row being marked as selected
     * in initView.
     */
    private int mChannelId = 2;

    private OnSelectedListener mOnSelectedListener;
    private PayChannelView mWxChannelView;
    private PayChannelView mAliChannelView;
    private View mUnfoldView;
    private View mFoldView;

    public PayMethodSelectView(Context context) {
        super(context);
        initView(context);
    }

    public PayMethodSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayMethodSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pay_method_select_view, this, true);
        LinearLayout channelContainer = (LinearLayout) findViewById(R.id.pay_channel_container);
        PaymentMoreShowModel wxChannel = new PaymentMoreShowModel();
        wxChannel.title = GlobalContext.getString(R.string.charge_view_wechat_pay);
        wxChannel.channelId = WEIXIN_CHANNEL;
        wxChannel.drawable_icon = R.drawable.charge_view_wechat_icon;
        mWxChannelView = new PayChannelView(context, wxChannel);
        mWxChannelView.setChoice(true);
        // Indexes 0 and 1 put WeChat first and Alipay second, so the Alipay row's top line
        // separates it from the WeChat row above it.
        channelContainer.addView(mWxChannelView, 0);
        PaymentMoreShowModel aliChannel = new PaymentMoreShowModel();
        aliChannel.title = GlobalContext.getString(R.string.charge_view_ali_pay);
        aliChannel.channelId = ZHIFUBAO_CHANNEL;
        aliChannel.drawable_icon = R.drawable.charge_view_alipay_icon;
        mAliChannelView = new PayChannelView(context, aliChannel);
        mAliChannelView.showTopLine(true);
        mAliChannelView.setChoice(false);
        // Hidden at start, so only the selected WeChat row shows until the user unfolds the list.
        mAliChannelView.setVisibility(View.GONE);
        channelContainer.addView(mAliChannelView, 1);
        mWxChannelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row handler reports the click to VdsAgent first and sets mChannelId before
                // notifying, so the listener receives the new id.
                VdsAgent.onClick(this, view);
                mChannelId = WEIXIN_CHANNEL;
                mWxChannelView.setChoice(true);
                mAliChannelView.setChoice(false);
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onPayMethodSelected(mChannelId);
                }
            }
        });

        mAliChannelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mChannelId = ZHIFUBAO_CHANNEL;
                mWxChannelView.setChoice(false);
                mAliChannelView.setChoice(true);
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onPayMethodSelected(mChannelId);
                }
            }
        });

        mFoldView = findViewById(R.id.pay_method_fold);
        mFoldView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                foldChannelView();
            }
        });

        mUnfoldView = findViewById(R.id.pay_method_unfold);
        mUnfoldView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                unFoldChannelView();
            }
        });
    }


    /**
     * Ids other than 1 or 2 are ignored, and passing the current id does nothing. Unlike a row
     * click, this neither calls the listener nor changes which rows are visible. Example:
     * switchChannel(1) while WeChat is chosen sets mChannelId to 1 and moves the mark to the
     * Alipay row.
     */
    public void switchChannel(int channelId) {
        if (channelId != WEIXIN_CHANNEL && channelId != ZHIFUBAO_CHANNEL) {
            return;
        }
        if (mChannelId != channelId) {
            mChannelId = channelId;
            if (mChannelId == WEIXIN_CHANNEL) {
                mWxChannelView.setChoice(true);
                mAliChannelView.setChoice(false);
            } else {
                mWxChannelView.setChoice(false);
                mAliChannelView.setChoice(true);
            }
        }
    }

    /**
     * Hides the row that is not selected. When Alipay is the only row left, its top line is
     * removed because no row sits above it. Then only the unfold control is shown.
     */
    private void foldChannelView() {
        if (mChannelId == WEIXIN_CHANNEL) {
            mAliChannelView.setVisibility(View.GONE);
        } else {
            mWxChannelView.setVisibility(View.GONE);
            mAliChannelView.showTopLine(false);
        }
        mUnfoldView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mUnfoldView, View.VISIBLE);
        mFoldView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mFoldView, View.GONE);
    }

    /**
     * Shows both rows and restores the Alipay top line whichever channel is chosen, then shows
     * only the fold control.
     */
    private void unFoldChannelView() {
        if (mChannelId == WEIXIN_CHANNEL) {
            mWxChannelView.setVisibility(View.VISIBLE);
            mAliChannelView.setVisibility(View.VISIBLE);
            mAliChannelView.showTopLine(true);
        } else {
            mWxChannelView.setVisibility(View.VISIBLE);
            mAliChannelView.setVisibility(View.VISIBLE);
            mAliChannelView.showTopLine(true);
        }
        mUnfoldView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mUnfoldView, View.GONE);
        mFoldView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mFoldView, View.VISIBLE);
    }
    

    /**
     * Only one listener is kept: a later call replaces it, and null stops notifications.
     */
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }


    public interface OnSelectedListener {
        void onPayMethodSelected(int payChannelId);
    }
}
