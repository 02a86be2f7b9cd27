/*
 * Builds a gift wall one main-loop message after inflation and places it inside this view, then
 * relays the wall's callbacks to two listeners. The PrinoLiaCallbacks listener gets each callback
 * unchanged. The IPrinoLiaCallBack listener gets only some of them, turned into input-bar actions:
 * send, exchange, charge, combo end and show. afterInflate posts the build with a weak reference,
 * and the detached flag, written by the attach and detach hooks, tells the posted task whether to
 * add the wall or destroy it at once. Until that task runs, prinoLiaDelegate is null and
 * showPrinoLiaView and refresh2 skip the wall.
 */
package com.quavatro.cyvozo.business.imchat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvivo.starstar.R;
import com.cyvozo.gift.prinolia.delegate.IPrinoLiaCallBack;
import com.cyvozo.gift.prinolia.delegate.PrinoLiaDelegate;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqContinueGiftEndParam;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqPrinoLiaSendParams;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

import app.prinolia.PrinoLiaCallbacks;
import app.prinolia.PrinoLiaView2;
import gift.send.GiftSendRequest;
import com.pelvonia.amino.base.UserManager;

import java.lang.ref.WeakReference;

/**
 * Hosts a gift wall and forwards every wall callback to the listener set through
 * setPrinoLiaCallBack. Until a listener is set, callbacks are dropped.
 */
public class IMGiftView extends CustomBaseViewLinear implements PrinoLiaCallbacks {

    /**
     * Assigned inside addPrinoLia when the posted build runs, and null before that, so every use
     * checks for null first.
     */
    public PrinoLiaView2 prinoLiaDelegate;
    public PrinoLiaCallbacks callback;
    public IPrinoLiaCallBack prinoLiaCallBack;
    /**
     * Starts false by default; the posted build in addPrinoLia reads it to decide whether the wall
     * is still wanted.
     */
    private boolean detached;

    public IMGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMGiftView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ph;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared on attach so that a build still waiting in the Handler queue adds the wall
        // instead of destroying it.
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        // Set before the wall is destroyed, so a build that has not run yet also sees the view as
        // gone and destroys its own wall.
        detached = true;
        if (prinoLiaDelegate != null) {
            prinoLiaDelegate.onDestroy();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Resets the existing wall; does nothing before the posted build has created it.
     */
    public void refresh2() {
        if (prinoLiaDelegate != null) {
            prinoLiaDelegate.reset();
        }
    }

    public void setPrinoLiaCallBack(PrinoLiaCallbacks callback) {
        // A later call replaces the earlier listener, and passing null stops the unchanged
        // forwarding.
        this.callback = callback;
    }

    /**
     * The chat input bar's listener: it gets each gift the wall sends, charge and exchange clicks,
     * combo ends and the show event.
     */
    public void setPrinoLiaCallBack(IPrinoLiaCallBack callBack) {
        this.prinoLiaCallBack = callBack;
    }

    /**
     * The input-bar listener is told about the show even if the wall has not been built yet,
     * because the two checks are independent.
     */
    public void showPrinoLiaView() {
        if (prinoLiaDelegate != null) {
            prinoLiaDelegate.show();
        }
        if (prinoLiaCallBack != null) {
            prinoLiaCallBack.onPrinoLiaShow();
        }
    }

    private void addPrinoLia(WeakReference<IMGiftView> weak) {
        // Configures a wall of 2 rows by 4 columns with its slider, top and bottom hidden, and
        // passes as listener whatever the weak reference still holds.
        PrinoLiaDelegate.Builder builder = new PrinoLiaDelegate.Builder(getContext());
        builder.setRowCount(2);
        builder.setColumnCount(4);
        builder.setMarginStart(R.drawable.hx);
        builder.setMarginEnd(R.color.white);
        builder.setUserId("gift_wall_chat");
        builder.setPaddingTop(UserManager.ins().getUid());
        builder.setComboCode("");
        builder.setSliderTop(R.color.hz);
        builder.setListener((IMGiftView) weak.get());
        builder.setHideSlider(true);
        builder.setHideBottom(true);
        builder.setHideTop(true);
        prinoLiaDelegate = builder.build();
        // The wall is created before the view check below, so a wall built for a view that is
        // already gone is still destroyed through onDestroy.
        prinoLiaDelegate.onCreate();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        IMGiftView uiView = weak.get();
        // The view may have gone away before the posted task ran
        if (uiView == null || uiView.detached) {
            prinoLiaDelegate.onDestroy();
        } else {
            // Hides the loading placeholder from the inflated layout, then adds the wall at full
            // width and its own height.
            uiView.findViewById(R.id.loading_container).setVisibility(View.GONE);
            uiView.addView((View) prinoLiaDelegate, params);
        }
    }

    @Override
    public void afterInflate() {
        // The weak reference keeps the pending message from holding the view alive; the Handler
        // binds to the calling thread's looper, so the build runs after the current message
        // finishes.
        WeakReference<IMGiftView> weak = new WeakReference<>(this);
        new Handler().post(() -> addPrinoLia(weak));
    }

    @Override
    public void onRefresh3() {
        if (callback != null) {
            callback.onRefresh3();
        }
    }

    @Override
    public void showGiftDetail(GiftSendRequest giftSendRequest) {
        // The unchanged listener receives the request even when it is null, but the input bar is
        // only called with a non-null request.
        if (callback != null) {
            callback.showGiftDetail(giftSendRequest);
        }
        // The wall's send request carries repeat in price, bundle in level and seq in flag.
        if (prinoLiaCallBack != null && giftSendRequest != null) {
            prinoLiaCallBack.sendGift(new ReqPrinoLiaSendParams(giftSendRequest.id, giftSendRequest.name,
                    giftSendRequest.type, giftSendRequest.price, giftSendRequest.level, giftSendRequest.flag,
                    giftSendRequest.num, giftSendRequest.source, giftSendRequest.extra, giftSendRequest.gift));
        }
    }

    @Override
    public void updateGift(int i, GiftModel giftModel) {
        // Only the unchanged listener hears about gift updates; the input bar has no matching
        // call.
        if (callback != null) {
            callback.updateGift(i, giftModel);
        }
    }

    @Override
    public void refresh() {
        if (callback != null) {
            callback.refresh();
        }
        // The wall reports its exchange button through refresh.
        if (prinoLiaCallBack != null) {
            prinoLiaCallBack.clickExchange();
        }
    }

    @Override
    public void sendContinueEnd(ReqContinueGiftEndParam param) {
        // Both listeners receive the same param object, in this order.
        if (callback != null) {
            callback.sendContinueEnd(param);
        }
        if (prinoLiaCallBack != null) {
            prinoLiaCallBack.continueGiftEnd(param);
        }
    }

    @Override
    public void showLoading2() {
        // Forwarded only to the unchanged listener.
        if (callback != null) {
            callback.showLoading2();
        }
    }

    @Override
    public void setClickable2(boolean clickabl) {
        // Forwarded only to the unchanged listener.
        if (callback != null) {
            callback.setClickable2(clickabl);
        }
    }

    @Override
    public void dismiss2() {
        if (callback != null) {
            callback.dismiss2();
        }
        // The wall reports its charge button through dismiss2.
        if (prinoLiaCallBack != null) {
            prinoLiaCallBack.chargeClick();
        }
    }
}
