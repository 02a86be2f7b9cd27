/*
 * Ties the room message pop-up to the host fragment's lifecycle. onCreate registers the presenter
 * with the default EventBus. onDestroy unregisters it, drops the fragment reference, cancels every
 * Rx subscription it tracks and dismisses the pop-up. RoomMsgPopDismissEvent and
 * LiveEndCloseAllEvent arrive on the main thread and both go through dismissRoomMsgPop, which does
 * nothing while no pop view is held. A private timer can run the same dismissal 4 seconds after it
 * starts.
 */
package com.quavatro.cyvozo.business.audio.room.msg.presenter;

import com.pelvonia.amino.util.track.Trackers;
import com.cyvozo.gift.prinolia.event.LiveEndCloseAllEvent;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.room.msg.presenter.contract.IRoomFragment;
import com.quavatro.cyvozo.business.audio.room.msg.ui.event.RoomMsgPopDismissEvent;
import com.quavatro.cyvozo.business.audio.room.msg.ui.view.RoomMsgPopView;
import com.quavatro.cyvozo.business.audio.trackers.TrackRoomMsgShow;
import com.quavatro.cyvozo.business.push.base.passthrough.PushModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RoomMsgPresenter {
    /**
     * Host fragment contract; onDestroy sets it to null, so any code that runs after teardown sees
     * null.
     */
    IRoomFragment mIRoomFragment;
    /**
     * Rx subscriptions started by this presenter; onDestroy unsubscribes each one and then empties
     * the list.
     */
    private List<Subscription> subscriptions;


    /**
     * Pending 4-second auto-dismiss subscription; it is also kept in subscriptions so that
     * onDestroy cancels it.
     */
    Subscription dismissSub;
    /**
     * Pop-up that dismiss requests act on; while it is null, every dismissal does nothing.
     */
    RoomMsgPopView roomMsgPopView;

    public RoomMsgPresenter(IRoomFragment iRoomFragment) {
        this.mIRoomFragment = iRoomFragment;
        subscriptions = new ArrayList<>();
    }

    /**
     * The isRegistered guard makes a repeated onCreate harmless, since EventBus throws when the
     * same subscriber registers twice.
     */
    public void onCreate() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering first stops new events from reaching the presenter. Cancelling the
     * subscriptions next stops a pending timer from dismissing later. The pop-up is dismissed and
     * released last.
     */
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mIRoomFragment = null;
        if (!CollectionUtils.isEmpty(subscriptions)) {
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
            subscriptions.clear();
        }
        dismissRoomMsgPop();
        this.roomMsgPopView = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushModel pushModel) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomMsgPopDismissEvent event) {
        dismissRoomMsgPop();
    }

    public void dismissRoomMsgPop() {
        // Reads the field once into a local, so the null check and the dismiss call act on the
        // same reference.
        RoomMsgPopView roomMsgPopView = this.roomMsgPopView;
        if (roomMsgPopView != null) {
            roomMsgPopView.dismiss();
        }
    }

    /**
     * Restarts the countdown by cancelling any earlier timer, so only the latest call dismisses, 4
     * seconds after it was made. observeOn moves the callback to the main thread because
     * Observable.timer emits on a background scheduler. The subscriptions list keeps cancelled
     * timers too, until onDestroy.
     */
    private void dismissMsgViewTimer() {
        if (dismissSub != null) {
            dismissSub.unsubscribe();
            dismissSub = null;
        }
        dismissSub = Observable.timer(4, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> dismissRoomMsgPop());
        subscriptions.add(dismissSub);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveEndCloseAllEvent event) {
        dismissRoomMsgPop();

    }

    /**
     * Fills a show-tracking record with the live and show ids and passes it to Trackers.
     */
    private void sendShowTrack(String live_id, String show_id) {
        TrackRoomMsgShow trackRoomMsgShow = new TrackRoomMsgShow();
        trackRoomMsgShow.show_id = show_id;
        trackRoomMsgShow.live_id = live_id;
        Trackers.sendTrackData(trackRoomMsgShow);
    }

    public static void releaseLastAudio() {

    }


}
