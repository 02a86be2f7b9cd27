/*
 * Creates each sub-view of the gift panel on demand, gives it an id from ViewUtils.generateViewId,
 * keeps it in a public field and returns it for the caller to place. The fields tie the views
 * together: createBackPackersView hands the current gift slider, bottom view, packers slider,
 * score slider and send tip view to GiftBackPackersView. Those five create calls must therefore
 * run first, or it receives null for each one missing. Calling a create method again replaces the
 * field, while a back packers view built earlier keeps the old references.
 */
package com.cyvozo.gift.prinolia.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;

import com.cyvozo.gift.prinolia.bottom.BottomView;
import com.cyvozo.gift.prinolia.bottom.ChatBottomView;
import com.cyvozo.gift.prinolia.bottom.ContinueSendView;
import com.cyvozo.gift.prinolia.bottom.SelectNumView;
import com.cyvozo.gift.prinolia.slider.gift.PrinoLiaSliderContainer;
import com.cyvozo.gift.prinolia.slider.packers.PackersWallSliderContainer;
import com.cyvozo.gift.prinolia.slider.score.ScoreWallSliderContainer;
import com.cyvozo.gift.prinolia.top.GiftBackPackersView;
import com.cyvozo.gift.prinolia.top.TopView;

import app.gift.ViewUtils;

public class PrinoLiaSubmoduleFactory {
    public BottomView bottomView;
    /**
     * Every view this factory constructs directly is built with this context, which is fixed at
     * construction.
     */
    public final Context context;
    public GiftBackPackersView giftBackPackersView;
    public PrinoLiaSliderContainer giftSlider;
    public PackersWallSliderContainer packersSlider;
    public ScoreWallSliderContainer scoreSlider;
    public ContinueSendView sendTipView;
    public SelectNumView selectNumView;
    public TopView topView;

    public PrinoLiaSubmoduleFactory(Context context) {
        this.context = context;
    }

    /**
     * The string picks the class: exactly gift_wall_chat yields a ChatBottomView, and anything
     * else, null included, yields a plain BottomView, since TextUtils.equals is false for null
     * against a non-null string. The string and colour are passed on either way.
     */
    public ViewGroup createBottomView(String str, @ColorRes int i) {
        if (TextUtils.equals("gift_wall_chat", str)) {
            this.bottomView = new ChatBottomView(this.context, str, i);
        } else {
            this.bottomView = new BottomView(this.context, str, i);
        }
        this.bottomView.setId(ViewUtils.generateViewId());
        return this.bottomView;
    }

    /**
     * The builder creates the slider with its own context, not this factory's.
     */
    public ViewGroup createGiftSlider(PrinoLiaSliderContainer.Builder builder) {
        this.giftSlider = builder.build();
        this.giftSlider.setId(ViewUtils.generateViewId());
        return this.giftSlider;
    }

    public ViewGroup createSendTipView() {
        this.sendTipView = new ContinueSendView(this.context);
        this.sendTipView.setId(ViewUtils.generateViewId());
        return this.sendTipView;
    }

    public ViewGroup createBackPackersView() {
        this.giftBackPackersView = new GiftBackPackersView(this.context, this.giftSlider, this.bottomView, this.packersSlider, this.scoreSlider, this.sendTipView);
        this.giftBackPackersView.setId(ViewUtils.generateViewId());
        return this.giftBackPackersView;
    }

    public ViewGroup createPackersSlider(PackersWallSliderContainer.Builder builder) {
        this.packersSlider = builder.build();
        this.packersSlider.setId(ViewUtils.generateViewId());
        // The packers slider's root view starts hidden, 8 being View.GONE; the score slider below
        // is hidden the same way.
        this.packersSlider.getCurrentRootView().setVisibility(8);
        return this.packersSlider;
    }

    public ViewGroup createScoreSlider(ScoreWallSliderContainer.Builder builder) {
        this.scoreSlider = builder.build();
        this.scoreSlider.setId(ViewUtils.generateViewId());
        this.scoreSlider.getCurrentRootView().setVisibility(8);
        return this.scoreSlider;
    }

    public ViewGroup createSelectNumView() {
        this.selectNumView = new SelectNumView(this.context);
        this.selectNumView.setId(ViewUtils.generateViewId());
        return this.selectNumView;
    }

    public ViewGroup createTopView(String str, @ColorRes int i) {
        this.topView = new TopView(this.context, str, i);
        this.topView.setId(ViewUtils.generateViewId());
        return this.topView;
    }

    public ViewGroup getBottomView() {
        return this.bottomView;
    }

    /**
     * Returns -1 until createBottomView has run, and the generated id afterwards.
     */
    public int getBottomViewId() {
        LinearLayout linearLayout = this.bottomView;
        if (linearLayout == null) {
            return -1;
        }
        return linearLayout.getId();
    }

    /**
     * Same rule as getBottomViewId, applied to the gift slider.
     */
    public int getGiftSliderId() {
        LinearLayout linearLayout = this.giftSlider;
        if (linearLayout == null) {
            return -1;
        }
        return linearLayout.getId();
    }

    public ViewGroup getSendTipView() {
        return this.sendTipView;
    }

    public GiftBackPackersView getBackPackersView() {
        return this.giftBackPackersView;
    }

    public ViewGroup getPackersSlider() {
        return this.packersSlider;
    }

    public ViewGroup getScoreSlider() {
        return this.scoreSlider;
    }

    public ViewGroup getGiftSlider() {
        return this.giftSlider;
    }

    public ViewGroup getTopView() {
        return this.topView;
    }

    public SelectNumView getSelectNumView() {
        return this.selectNumView;
    }

    /**
     * Dismisses the bottom view's dialog; before createBottomView has run it does nothing.
     */
    public void resetBottomView() {
        BottomView bottomView = this.bottomView;
        if (bottomView != null) {
            bottomView.dismissDialog();
        }
    }
}
