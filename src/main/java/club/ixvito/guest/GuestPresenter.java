/*
 * Runs the guest side of applying for a mic slot in an audio club room. It sends apply, cancel,
 * quit and mute signals through a LinkSender, repeats a keep-alive every 5 seconds while an
 * application is pending, and updates a GuestView from network results and EventBus events.
 * Registering with EventBus in the constructor and unregistering in release mark its lifetime;
 * release also hides the view and stops the keep-alive. applyForLink clears cancelled and
 * cancelApply sets it, so onEvent(LinkSlotMessage) reads that flag to decide whether a result
 * answers an apply or a cancel.
 */
package club.ixvito.guest;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.apply.dialog.GuestDialog;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyListEntity;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.logger.IKLog;

import f.n.c.analytics.Analytics;
import app.audio.club.link.AudioEventHandler;
import app.audio.club.link.AudioLinkManager;
import app.audio.club.link.ClubLogger;
import app.audio.club.link.DialogUtils;
import club.prinono.state.ClubPlaceholder;
import club.prinono.state.SeatPair;
import club.prinono.state.SeatState;
import app.base.module.audio.club.link.guest.GuestView;
import club.prinono.order.LinkSlotMessage;
import club.prinono.send.ClubLinkSender;
import club.prinono.send.LinkSender;
import app.live.model.RoomKey;
import app.permission2.AlertDialogUtils;
import app.permission2.PermissionHelper;
import app.login.UserSessionManager;
import app.http.result.ApiResult;
import app.ui.page.base.PageBase;
import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import rx.functions.Action1;

public class GuestPresenter implements AudioEventHandler {
    private static final String TAG = "GuestPresenter";
    public LinkSender sender;
    /**
     * Supplies the live id, version, link mode, own slot and mute state used in every signal and
     * view decision.
     */
    public AudioLinkManager clubModel;
    public Activity activity;
    public GuestView view;

    //带申请标识
    public boolean cancelled = false;

    //申请上麦的类型，取消后重置为-1
    public int askType = -1;

    public GuestPresenter(Activity activity, AudioLinkManager clubModel, ClubLinkSender sender) {
        this.activity = activity;
        this.clubModel = clubModel;
        this.sender = sender;
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 请求连麦房间的分数比例
     */
    public void requestRoomDivideRate() {
        AudioClubNetManager.getRoomDivideRate(clubModel.getLiveModel().creator.id, clubModel.getLiveId(), "residentlive").subscribe(new Action1<ApiResult<AudioClubNetManager.RoomDivideRateResult>>() {
            @Override
            public void call(ApiResult<AudioClubNetManager.RoomDivideRateResult> result) {
                if (result.success) {
                    handleResult(result);
                } else {
                    showError();
                }
            }

            public final void showError() {
                ToastUtils.showToast("获取失败");
            }

            public final void handleResult(ApiResult<AudioClubNetManager.RoomDivideRateResult> result) {
                // When the data is null or no view is attached, nothing is shown and no toast
                // appears.
                if (result != null && result.getData() != null) {
                    AudioClubNetManager.RoomDivideRateResult linkApplyListEntityApiResult = result.getData();
                    if (view != null) {
                        view.showDivideRate(linkApplyListEntityApiResult.data);
                    }
                }
            }
        });
    }

    /**
     * Bound to the Looper of the thread that builds the presenter, so keepAliveTask is posted and
     * removed on that thread.
     */
    public Handler handler = new Handler();

    public void requestLinkApplyList() {
        AudioClubNetManager.getLinkApplyList(clubModel.getLiveId()).subscribe(new Action1<ApiResult<LinkApplyListEntity>>() {
            @Override
            public void call(ApiResult<LinkApplyListEntity> result) {
                onApplyListLoaded(result);
            }
        });
    }

    private void onApplyListLoaded(ApiResult<LinkApplyListEntity> result) {
        // A null result, null data or null list leaves the view and guestIndex unchanged.
        if (result != null && result.getData() != null) {
            LinkApplyListEntity applyListEntity = result.getData();
            List<LinkApplyUserEntity> list = applyListEntity.list;
            if (list == null) {
                return;
            }
            int size = list.size();
            if (view != null) {
                view.showApplyList(list);
            }
            int i;
            // Position is counted from the end of the list. For example, in a list of 5 with the
            // current user at index 1, guestIndex becomes 4. If the user is not found, the
            // previous guestIndex is kept.
            for (i = 0; i < list.size(); i++) {
                if (list.get(i).id == UserSessionManager.getInstance().getUid()) {
                    guestIndex = (list.size() - i);
                    break;
                }
            }
            updateApplyText();
        }
    }

    public final void updateApplyText() {
        if (view != null) {
            // Modes 0 and 1 show the same text; any other mode leaves the current text in place.
            switch (clubModel.getLinkMode()) {
                case 0:
                    view.showApplyText("申请上麦");
                    break;
                case 1:
                    view.showApplyText("申请上麦");
                    break;
            }
        }
    }


    /**
     * Delay in milliseconds between keep-alive signals.
     */
    private static final int KEEP_ALIVE_INTERVAL = 5000;
    //申请上麦后定时发送保活
    public Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            startKeepAlive();
        }
    };

    /**
     * Sends one keep-alive, then posts keepAliveTask, which calls this method again, giving a
     * repeating loop until stopKeepAlive removes the pending post. A missing sender or model ends
     * the loop instead.
     */
    public final void startKeepAlive() {
        if (sender == null || clubModel == null) {
            IKLog.d(TAG, "sendAskKeepAlive mSender == null || mClubModel == null cancelSendAskKeepAlive");
            stopKeepAlive();
            return;
        }
        sender.sendAskKeepAlive(clubModel.getLiveId());
        handler.postDelayed(keepAliveTask, KEEP_ALIVE_INTERVAL);
    }

    public void stopKeepAlive() {
        IKLog.d(TAG, "cancelSendAskKeepAlive");
        // Removes every pending post of keepAliveTask; a signal already sent is not undone.
        handler.removeCallbacks(keepAliveTask);
    }

    /**
     * 获取等待队列位置
     */
    public int guestIndex = 1;

    /**
     * Stays 1 until an apply list containing the current user has been loaded.
     */
    public int getGuestIndex() {
        return guestIndex;
    }

    public void release() {
        // The view is hidden before its reference is dropped; the keep-alive stops last, so no
        // signal outlives the presenter.
        if (view != null) {
            view.hide();
            view = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopKeepAlive();
    }

    /**
     * APPLY
     */
    public void cancelApply() {

        // The cancel carries the askType of the pending application, which is why askType is reset
        // to -1 only afterwards.
        sender.sendApplyMic(clubModel.getVersion(), "cancel", clubModel.getLiveId(), askType);
        IKLog.d(TAG, "sendCancelLinkApply cancelSendAskKeepAlive");
        stopKeepAlive();
        cancelled = true;
        askType = -1;
    }

    public void sendLinkStatus() {
        // Sends a quit signal for the slot the model reports as the current user's.
        sender.sendQuitMic(clubModel.getVersion(), clubModel.getSelfSlot());
    }

    public void applyForLink(int i) {
        cancelled = false;
        askType = i;
        // With permission, the "ask" signal goes out at once and the keep-alive starts. Without
        // it, askType is kept so that the RoomKey handler can send the ask after the permission
        // request with code 301 returns.
        if (InkePermission.hasPermissions(AlertDialogUtils.permission)) {
            sender.sendApplyMic(clubModel.getVersion(), "ask", clubModel.getLiveId(), askType);
            startKeepAlive();
            Analytics.reportApplyMic(clubModel.getLiveModel().show_id + "");
        } else {
            if (activity == null) return;
            String[] deniedPermissions = AlertDialogUtils.getDeniedPermissions(activity, AlertDialogUtils.permission);
            // If no permission is reported as denied, nothing is sent and no dialog appears.
            if (deniedPermissions == null || deniedPermissions.length <= 0) {
                return;
            }
            Function0<Unit> cancelCallback = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    InkePermission.requestPermissions(activity, AppContext.getString(com.ixvivo.starstar.R.string.bl), 301, deniedPermissions);
                    return null;
                }
            };
            PermissionHelper.showPermissionDialog(activity, PermissionHelper.getRecordAudioTip(), cancelCallback);
        }

    }

    public void sendAction(int status, String singer) {
        // Every mute signal is sent with a fixed third argument of 1.
        sender.sendMute(status, singer, 1);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setView(GuestView guestView) {
        this.view = guestView;
    }

    public void showGuestDialog() {
        if (activity == null) return;
        final Dialog dialog = new GuestDialog(activity, this);
        if (!dialog.isShowing()) {
            // Showing the dialog also loads the apply list and the divide rate, so both fill in
            // after it appears.
            DialogUtils.show(dialog);
            requestLinkApplyList();
            //申请弹框的时候，去获取分成比例
            requestRoomDivideRate();
        }
        EventBus.getDefault().post(new PageBase());
    }

    public void refreshApplyList() {
        // Reloads only while the dialog is visible, to avoid requests nobody will see.
        if (view != null && view.isShowing()) {
            requestLinkApplyList();
        }
    }

    @Override
    public boolean isActive() {
        if (view == null) {
            return false;
        }
        return view.isShowing();
    }

    @Override
    public void onEvent(LinkSlotMessage linkSlotMessage) {
        if (linkSlotMessage != null) {
            int slot = linkSlotMessage.slot;
        }
        // cancelled tells which request this result answers; a null message counts as a failure in
        // both branches.
        if (cancelled) {
            if (linkSlotMessage != null && linkSlotMessage.isSuccess())
            //成功
            {
                if (view != null) {
                    view.hide();
                }
                // A successful cancel resets the model's link mode to 0, while a successful apply
                // below sets it to 1.
                clubModel.setLinkMode(0);
            } else {
                if (view != null) {
                    view.onCancelFailed();
                }
            }
        } else {
            if (linkSlotMessage != null && linkSlotMessage.isSuccess()) {
                if (view != null) {
                    // Shows the guestIndex from the last loaded apply list, which may still be the
                    // default 1.
                    view.showWaitingIndex(guestIndex);
                    view.showApplyState();
                }
                clubModel.setLinkMode(1);
            } else {
                // A failed application stops the keep-alive, because there is no pending request
                // left to keep alive.
                stopKeepAlive();
                if (view != null) {
                    view.onApplyFailed();
                }
            }
        }

    }

    //权限请求码301返回后重新申请上麦
    public void onEventMainThread(RoomKey msg) {
        // 301 matches the request code passed to requestPermissions in applyForLink, so this
        // re-sends the ask with the stored askType.
        if (msg.roomId == 301) {
            sender.sendApplyMic(clubModel.getVersion(), "ask", clubModel.getLiveId(), askType);
            startKeepAlive();
        }
    }

    /**********************************************************************************************
     * 上麦相关
     **********************************************************************************************/


    public long getLinkTime() {
        return clubModel.getRoomId();
    }

    public int getLinkStatus() {
        return clubModel.getLinkMode();
    }

    public boolean isLinkOwner() {
        // True when the model's own mute state equals 1.
        return clubModel.getSelfMute() == 1;
    }

    public void toggleApply() {
        // Sends the opposite state: a mute state of 1 sends 0, and any other state sends 1.
        if (isLinkOwner()) {
            sendAction(0, "self");
        } else {
            sendAction(1, "self");
        }
    }

    public void onLinkStatusChanged(int slot, int status) {
        ClubLogger.logInfo(TAG, "onLinkStatusChanged: " + slot + " " + status);
        // Status 2 stops the keep-alive before the view check, so the loop ends even when no view
        // is attached.
        if (status == 2) {
            IKLog.d(TAG, "onLinkStatusChanged cancelSendAskKeepAlive");
            stopKeepAlive();
        }
        if (view == null) {
            return;
        }
        // Status 2 means linked, 1 queued and 0 unlinked; any other status is only logged.
        if (status == 2) {
            view.showLinked();
        } else if (status == 0) {
            view.showUnlinked();
        } else if (status == 1) {
            view.showQueued();
            view.showApplyState();
        }
        // On top of the unlinked state, slot 2 returning to 0 also shows the link-ended state.
        if (slot == 2 && status == 0) {
            view.showLinkEnded();
        }
    }

    public void onMuteChanged(int uid, int state) {
        // Mute changes for other users are ignored.
        if (view != null && uid == UserSessionManager.getInstance().getUid()) {
            view.setMuteState(state);
        }
    }

    //收到连麦槽位状态改变事件
    public void onEventMainThread(SeatState slot) {
        // Passes the slot state event on to onLinkStatusChanged on the main thread.
        onLinkStatusChanged(slot.slot, slot.status);
    }

    //收到静音状态改变事件
    public void onEventMainThread(SeatPair pair) {
        IKLog.d("MuteStateEvent uid=" + pair.first + ",state=" + pair.second);
        // The pair holds the user id first and the mute state second.
        onMuteChanged(pair.first, pair.second);
    }

    public void onEventMainThread(ClubPlaceholder timeUpdate) {
        if (view != null) {
            // Resets the view when a ClubPlaceholder event arrives; without a view the event is
            // ignored.
            view.reset();
        }
    }


}
