/*
 * Shows room push messages in a popup over the host page, listening on EventBus for PushModel
 * events. Each shown message restarts a four-second auto-dismiss timer, slides the optional
 * content view up while the popup is visible, and sends a show tracking record. prepare registers
 * for events and release undoes everything, so release must run when the page goes away. After
 * release, the cleared host makes incoming messages a no-op.
 */
package app.room.popmsg;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.business.audio.trackers.TrackRoomMsgShow;
import com.quavatro.cyvozo.room.msg.model.IMRoomPopMsg;
import com.quavatro.cyvozo.business.audio.room.msg.ui.view.RoomMsgContentView;
import com.quavatro.cyvozo.business.audio.room.msg.ui.view.RoomMsgPopView;
import com.quavatro.cyvozo.tracker.Trackers;

import app.ui.page.PageHost;
import app.ui.page.base.PageBase;
import modules.base.common.kit.app.utils.ListUtils;
import app.main.common.base.utils.DisplayUtils;
import model.empty.RoomMsgPopCloseEvent;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 消息弹框管理器
 */

public class RoomMsgPopController {
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private Subscription subscription;
    public PageHost host;
    private RoomMsgContentView contentView;
    private RoomMsgPopView popView;
    /**
     * Whether the content view is currently slid up; slide ignores calls that would not change it.
     */
    private boolean expanded = false;
    /**
     * Every auto-dismiss timer scheduled so far, kept so release can cancel them; it grows by one
     * per shown message until then.
     */
    private List<Subscription> subscriptions;

    public RoomMsgPopController(PageHost host) {
        this.host = host;
        subscriptions = new ArrayList<Subscription>();
    }

    public void slide(boolean expand) {
        if (expand == expanded) {
            return;
        }
        // A hidden or missing content view is not moved, and expanded stays as it was.
        if ((contentView != null) && (contentView.getVisibility() == View.VISIBLE)) {
            float h;
            float top = contentView.getTranslationY();
            if (expand) {
                h = DisplayUtils.dp2px(60);
                // The animator captures its range when first created and is reused afterwards.
                // With translation 0 and 60dp = 180 px it always runs 0 to -180, and a hide
                // animator first built at -180 always runs -180 to 0.
                if (showAnimator == null) {
                    showAnimator = ValueAnimator.ofFloat(top, top - h);
                    showAnimator.setDuration(200);
                    showAnimator.setInterpolator(new LinearInterpolator());
                    showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (contentView != null) {
                                contentView.setTranslationY((Float) animation.getAnimatedValue());
                            }
                        }
                    });
                }
                showAnimator.start();
                expanded = true;
            } else {
                h = DisplayUtils.dp2px(60);
                if (hideAnimator == null) {
                    hideAnimator = ValueAnimator.ofFloat(top, top + h);
                    hideAnimator.setDuration(200);
                    hideAnimator.setInterpolator(new LinearInterpolator());
                    hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (contentView != null) {
                                contentView.setTranslationY((Float) animation.getAnimatedValue());
                            }
                        }
                    });
                }
                hideAnimator.start();
                expanded = false;
            }
        }
    }

    private void scheduleAutoDismiss() {
        // Cancelling the previous timer makes each new message restart the full four seconds
        // instead of closing early.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        subscription = Observable.timer(4L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> onDelayElapsed(aLong));
        subscriptions.add(subscription);
    }

    private void onDelayElapsed(Long aLong) {
        dismissPopView();
    }

    public void dismissPopView() {
        if (popView != null) {
            popView.dismiss();
        }
    }

    public boolean isPopShowing() {
        return popView != null && popView.isShowing();
    }

    public void prepare() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Clearing host makes any later showPop return without showing anything.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        host = null;

        if (!ListUtils.isEmpty(subscriptions)) {
            for (Subscription s : subscriptions) {
                s.unsubscribe();
            }
            subscriptions.clear();
        }

        dismissPopView();

        // Running slide animators are cancelled before being dropped, so their update listeners
        // stop moving the content view.
        if (showAnimator != null) {
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            showAnimator = null;
        }

        if (hideAnimator != null) {
            if (hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            hideAnimator = null;
        }
        popView = null;
        contentView = null;
    }

    private void trackShow(String live_id, String show_id) {
        TrackRoomMsgShow show = new TrackRoomMsgShow();
        show.show_id = show_id;
        show.live_id = live_id;

        Trackers.getInstance().sendTrackData(show);
    }

    public static void noOp() { }

    public void setContentView(RoomMsgContentView contentView) {
        this.contentView = contentView;
    }

    private void showPop(IMRoomPopMsg msg) {
        // Nothing shows without a message and a host that has an activity and root view, nor while
        // the activity is finishing or the page is hidden.
        if ((msg != null) && (host != null) && (host.getActivity2() != null) && (host.getRootView() != null)) {
            if ((host.getActivity2().isFinishing()) || (!host.isVisible())) {
                return;
            }
            // One popup is created per controller and reused for later messages; its dismiss
            // listener slides the content view back down.
            if (popView == null) {
                popView = new RoomMsgPopView(host.getActivity2());
                popView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
                            slide(false);
                        }
                    }
                });
            }
            popView.showMsg(msg);
            popView.show(host.getRootView());
            if ((contentView != null) && (contentView.getVisibility() == View.VISIBLE)) {
                slide(true);
            }
            // The timer starts after showing, so the popup stays for four seconds after the latest
            // message.
            scheduleAutoDismiss();
            // The page title is sent as the show id alongside the live id.
            trackShow(host.getLiveId(), host.getTitle());
        }
    }


    /**
     * greenrobot EventBus delivers events on the main thread to methods named onEventMainThread,
     * once prepare has registered this controller.
     */
    public void onEventMainThread(PushModel pushModel) {
        showPop(IMRoomPopMsg.buildRoomPopMsg(pushModel));
    }

    /**
     * A PageBase or a RoomMsgPopCloseEvent closes any open pop.
     */
    public void onEventMainThread(PageBase model) {
        dismissPopView();
    }

    public void onEventMainThread(RoomMsgPopCloseEvent model) {
        dismissPopView();
    }
}
