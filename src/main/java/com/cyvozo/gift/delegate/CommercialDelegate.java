/*
 * Hosts a room's gift display as one RelativeLayout. init builds a full-screen GiftOverlay and a
 * GiftPanel. The add*View calls attach the views these create and hand the panel's continue queue
 * and full-screen presenter to the CommercialQueueManager, and the lifecycle methods then drive
 * all three parts together. The expected order is init, then the add*View calls, then start. stop
 * and resume pause and restart without dropping the parts, while release tears them down and nulls
 * the fields. Event-bus handlers send combo-gift add and remove events to the panel and
 * intercepted entry effects to the overlay.
 */
package com.cyvozo.gift.delegate;

import com.cyvozo.gift.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.gift.commercial.CommercialQueueManager;
import app.gift.commercial.GiftOverlay;
import app.gift.commercial.GiftPanel;
import app.enterroom.model.EffectContainerInfo;
import app.enterroom.model.EffectStatus;
import app.enterroom.model.EnterEffectInfo;
import app.gift.MainHandler;

public class CommercialDelegate extends RelativeLayout {

    /**
     * Supplied by init rather than created here; addTopView and addBottomView write into it, so it
     * must be set before they run.
     */
    public CommercialQueueManager queueManager;

    public GiftOverlay commercialView;

    public GiftPanel commercialBanner;

    public CommercialDelegate(Context context) {
        super(context);
    }

    public CommercialDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommercialDelegate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //---------横幅礼物逻辑_start----------

    /**
     * 连击礼物消息 送生效时,产生连击礼物
     */
    public void onEventMainThread(EffectContainerInfo info) {
        // No null check on the panel: this relies on release and stop unregistering from the bus
        // before the panel is dropped, since release nulls it.
        commercialBanner.addContinueView(info.count, info.container);
    }

    //-------------横幅礼物逻辑_end-------------

    /**
     * 移除连击礼物
     */
    public void onEventMainThread(EffectStatus stat) {
        commercialBanner.removeContinueGift(stat.count);
    }

    public void start() {
        //-----------------礼物生命周期_start------------------
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            // Registering sticky delivers the most recent sticky event of each handled type at
            // once, so an entry effect posted before start still reaches onEventMainThread.
            de.greenrobot.event.EventBus.getDefault().registerSticky(this);
        }
        if (commercialBanner != null) commercialBanner.notifyCreate();
        if (queueManager != null) queueManager.registerForEvents();
        //-----------------礼物生命周期_end-----------------
    }

    /**
     * Unlike stop, this drops every part. After release the view needs init and the add*View calls
     * again, because start and resume skip null parts.
     */
    public void release() {
        //-----------------礼物生命周期_start------------------
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        if (commercialBanner != null) commercialBanner.notifyDestroy();
        commercialBanner = null;
        if (commercialView != null) commercialView.releaseView();
        commercialView = null;
        if (queueManager != null) queueManager.release();
        queueManager = null;
        // The guard means a failure while detaching children is only logged and does not abort
        // teardown.
        try {
            removeAllViews();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        //-----------------礼物生命周期_end-----------------
    }

    /**
     * Pauses without nulling the parts, so resume can restart the same panel and queue manager;
     * the overlay is recycled but kept.
     */
    public void stop() {
        //-----------------礼物生命周期_start------------------
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        if (commercialBanner != null) commercialBanner.notifyPause();
        if (commercialView != null) commercialView.recycleView();
        if (queueManager != null) queueManager.destroy();
        //-----------------礼物生命周期_end-----------------
    }

    public void resume() {
        //-----------------礼物生命周期_start------------------
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().registerSticky(this);
        }
        if (commercialBanner != null) commercialBanner.notifyResume();
        if (queueManager != null) queueManager.startListening();
        //-----------------礼物生命周期_end-----------------
    }

    public CommercialDelegate setDelay(int delay) {
        // Only forwarded to the overlay; has no effect before init.
        if (null != commercialView) commercialView.setOverlayVisibility(delay);
        return this;
    }

    /**
     * The overlay receives the viewer's own model and the panel receives the creator's.
     */
    public CommercialDelegate updateUsers(UserModel creator, UserModel my) {
        if (null != commercialView) commercialView.setUserModel(my);
        if (null != commercialBanner) commercialBanner.setUser(creator);
        return this;
    }

    public CommercialQueueManager getQueueManager() {
        return queueManager;
    }

    /**
     * Replaces all three parts and clears current children, so calling it again requires the
     * add*View calls to be repeated; the previous parts are not released here.
     */
    public CommercialDelegate init(CommercialQueueManager queueManager, String liveid, UserModel creator, UserModel mine, String roomid) {
        this.queueManager = queueManager;
        commercialView = new GiftOverlay(getContext(), mine, creator, liveid);
        commercialBanner = new GiftPanel(getContext(), roomid, creator, liveid);
        try {
            removeAllViews();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        return this;
    }

    /**
     * Must follow init, because the panel and queue manager are dereferenced without checks.
     * Attaches the combo-gift strip centred vertically with the dimens_dip_5 left margin.
     */
    public CommercialDelegate addTopView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimens_dip_5);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        ViewGroup temp1 = commercialBanner.createContinueView();
        // The queue is handed to the manager even when createContinueView returns null and nothing
        // is added.
        queueManager.setContinueGiftQueue(commercialBanner.createContinueQueue());
        if (null != temp1) addView(temp1, params);
        return this;
    }

    /**
     * Children added later draw above earlier ones in a RelativeLayout, so the order of the
     * addTopView, addFullView and addBottomView calls sets the stacking.
     */
    public CommercialDelegate addFullView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View temp2 = commercialView.createView();
        if (null != temp2) addView(temp2, params);
        return this;
    }

    public CommercialDelegate addBottomView() {
        ViewGroup temp3 = commercialBanner.createFullScreenView();
        queueManager.setFullScreenPresenter(commercialBanner.getFullScreenPresenter());
        if (null != temp3) addView(temp3);
        return this;
    }

    //拦截进场特效之前,对全服礼物进行一层拦截
    public void onEventMainThread(final EnterEffectInfo effectInfo) {
        // When the overlay is absent or not showing, nothing happens here and the sticky event
        // stays on the bus.
        if (null != commercialView && commercialView.isShowing()) {
            // The runnable runs later, so commercialView is checked again inside it in case
            // release has nulled it meanwhile.
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Removing the sticky copy stops it from being redelivered to subscribers that
                    // register afterwards.
                    de.greenrobot.event.EventBus.getDefault().removeStickyEvent(effectInfo);
                    //全服特效
                    if (null != commercialView) {
                        commercialView.dispatchEvent(effectInfo);
                    }
                }
            });
        }
    }
}
