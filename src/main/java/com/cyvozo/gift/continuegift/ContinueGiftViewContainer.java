/*
 * Builds the combo-gift channels for one of three tags: a single ContinueGiftView, a
 * MultiLiveGiftView, or two stacked ContinueGiftViews. The container passes itself as every
 * channel's GiftViewCallback, but both callbacks are empty, so show and dismiss events from the
 * channels stop here. Channels not built for the tag stay null in the getters.
 */
package com.cyvozo.gift.continuegift;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.gift.continuegift.ContinueGiftPresenter;
import app.gift.continuegift.GiftViewCallback;

public class ContinueGiftViewContainer extends LinearLayout implements GiftViewCallback {
    public Context context;
    public ContinueGiftView giftChannel;

    public ContinueGiftView highGiftChannel;

    public ContinueGiftView singleGiftChannel;

    public MultiLiveGiftView multiLiveGiftView;


    public ContinueGiftViewContainer(@NonNull Context context, String type) {
        super(context);
        this.context = context;
        setupChannels(type);
    }

    /**
     * @param type {@link app.gift.continuegift.ContinueGiftPresenter#LOOP_MULTI_TAG}多人连招
     *             {@link app.gift.continuegift.ContinueGiftPresenter#LOOP_SINGLE_TAG}单人连招
     *             {@link app.gift.continuegift.ContinueGiftPresenter#DEFAULT_CHANNEL_TAG} 默认双通道
     */
    public final void setupChannels(String type) {
        // type is compared with equals, so it must be non-null; a tag that matches none of the
        // three adds no child.
        if (type.equals(ContinueGiftPresenter.LOOP_SINGLE_TAG)) {
            singleGiftChannel = new ContinueGiftView(context, this);
            addView(singleGiftChannel);
        } else if (type.equals(ContinueGiftPresenter.LOOP_MULTI_TAG)) {
            multiLiveGiftView = new MultiLiveGiftView(context, this);
            addView(multiLiveGiftView);
        } else if (type.equals(ContinueGiftPresenter.DEFAULT_CHANNEL_TAG)) {
            // The high channel is added first, so in the vertical, bottom-aligned layout it sits
            // above the normal channel.
            highGiftChannel = new ContinueGiftView(context, this);
            giftChannel = new ContinueGiftView(context, this);
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.BOTTOM);
            addView(highGiftChannel);
            addView(giftChannel);
        }


    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onDismiss() {

    }

    public ContinueGiftView getGiftChannel() {
        return giftChannel;
    }

    public ContinueGiftView getHighGiftChannel() {
        return highGiftChannel;
    }

    public MultiLiveGiftView getMultiLiveGiftView() {
        return multiLiveGiftView;
    }

    public ContinueGiftView getSingleGiftChannel() {
        return singleGiftChannel;
    }

    /**
     * The setters only replace the stored reference; they neither add the new view to this layout
     * nor remove the old one.
     */
    public void setGiftChannel(ContinueGiftView giftChannel) {
        this.giftChannel = giftChannel;
    }

    public void setHighGiftChannel(ContinueGiftView highGiftChannel) {
        this.highGiftChannel = highGiftChannel;
    }

    public void setMultiLiveGiftView(MultiLiveGiftView multiLiveGiftView) {
        this.multiLiveGiftView = multiLiveGiftView;
    }

    public void setSingleGiftChannel(ContinueGiftView singleGiftChannel) {
        this.singleGiftChannel = singleGiftChannel;
    }
}
