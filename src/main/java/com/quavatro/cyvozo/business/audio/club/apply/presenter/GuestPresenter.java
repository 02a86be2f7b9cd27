/*
 * Runs a guest's side of mic linking in a club room. It sends apply, cancel, quit and mute
 * requests through IClubSender and starts a keep-alive loop on each apply. The loop re-sends every
 * five seconds until the user is linked, the apply is cancelled or fails, or the presenter is
 * released. Server results and EventBus events are mirrored onto the registered IGuestView, while
 * link status and mute state are read from AudioClubPresenter. isCancelApply and mToDisSlot carry
 * state from a request to its later result or permission grant.
 */
package com.quavatro.cyvozo.business.audio.club.apply.presenter;

import android.app.Activity;
import android.os.Handler;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.AudioClubPresenter;
import com.quavatro.cyvozo.business.audio.club.AudioClubRoomContract;
import com.quavatro.cyvozo.business.audio.club.ClubLogger;
import com.quavatro.cyvozo.business.audio.club.ClubUtils;
import com.quavatro.cyvozo.business.audio.club.apply.IGuestView;
import com.quavatro.cyvozo.business.audio.club.apply.dialog.GuestDialog;
import com.quavatro.cyvozo.business.audio.club.conn.ClubLinkSender;
import com.quavatro.cyvozo.business.audio.club.conn.IClubSender;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyMessage;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.business.audio.club.event.ClubUserMicPermissionEvent;
import com.quavatro.cyvozo.business.audio.club.event.LinkStateEvent;
import com.quavatro.cyvozo.business.audio.club.event.MuteStateEvent;
import com.quavatro.cyvozo.business.audio.club.event.MutedByAnchorEvent;
import com.quavatro.cyvozo.business.audio.permission.PermissionUtil;
import com.quavatro.cyvozo.business.audio.room.msg.ui.event.RoomMsgPopDismissEvent;
import com.quavatro.cyvozo.business.audio.util.UMengTrackUtil;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class GuestPresenter implements AudioClubRoomContract.IUserStatusListener {
    private static final String TAG = "GuestPresenter";
    /**
     * Request types passed to IClubSender.apply to start or withdraw an application.
     */
    public static final String TP_ASK = "ask";
    private static final String TP_CANCEL = "cancel";
    private IClubSender mSender;
    private Activity mContext;
    private IGuestView mGuestDialog;
    /**
     * Tells onLinkApplyResult whether the next result answers an apply or a cancel; sendLinkApply
     * clears it and sendCancelLinkApply sets it.
     */
    private boolean isCancelApply = false;
    private int mAppliedNum = 0; // 申请人数
    private int mRank = 1; // 排名，1开始
    private AudioClubPresenter mClubModel; // 麦房的部分数据
    /**
     * Slot from the last apply, kept so that a later permission grant and a cancel reuse it; -1
     * after a cancel.
     */
    private int mToDisSlot = -1;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the keep-alive runs
     * there and construction must happen on a Looper thread.
     */
    private Handler mHandler = new Handler();
    private static final int ASK_KEEP_ALIVE_SPACE = 5000;
    /**
     * Re-enters sendAskKeepAlive, which posts this runnable again, so each run schedules the next
     * one.
     */
    private Runnable mAskKeepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            sendAskKeepAlive();
        }
    };

    public GuestPresenter(Activity context, AudioClubPresenter clubModel, ClubLinkSender clubLinkSender) {
        mContext = context;
        mClubModel = clubModel;
        mSender = clubLinkSender;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Stops the keep-alive first so no scheduled send fires after release, then hides the view and
     * unregisters.
     */
    public void release() {
        cancelSendAskKeepAlive();
        if (mGuestDialog != null) {
            mGuestDialog.hide();
            mGuestDialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 用户连麦申请界面注册
     */
    public void setUserLinkApplyView(IGuestView view) {
        mGuestDialog = view;
    }

    public int getAppliedNum() {
        return mAppliedNum;
    }

    /**
     * 发送上麦申请，没有录音权限时先申请权限
     */
    public void sendLinkApply(int toDisSlot) {
        // Reset here so the coming result is handled as an apply, not as a cancel.
        isCancelApply = false;

        mToDisSlot = toDisSlot;
        // With record permission granted, the apply goes out at once and starts the keep-alive.
        // Otherwise only a permission request is made, and the apply is sent later from the
        // ClubUserMicPermissionEvent handler with the stored slot.
        if (InkePermission.hasPermissions(PermissionUtil.audioRecordPerms)) {
            mSender.apply(mClubModel.getVersion(), TP_ASK, mClubModel.getLiveId(), mToDisSlot);
            sendAskKeepAlive();
            UMengTrackUtil.uploadApplyMic(mClubModel.getLiveModel().show_id + "");
        } else {
            if (mContext == null) return;
            String[] roomAudioNeedCheckPermissions = PermissionUtil.getNeedStartPermission(mContext, PermissionUtil.audioRecordPerms);
            // Asks only for the permissions that are still missing; if none are reported, nothing
            // is sent.
            if (roomAudioNeedCheckPermissions != null && roomAudioNeedCheckPermissions.length > 0)
                InkePermission.requestPermissions(mContext, GlobalContext.getString(R.string.apply_for_permission),
                        301,
                        roomAudioNeedCheckPermissions);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClubUserMicPermissionEvent event) {
        // Sends the deferred apply with mToDisSlot saved by sendLinkApply and starts the
        // keep-alive loop.
        mSender.apply(mClubModel.getVersion(), TP_ASK, mClubModel.getLiveId(), mToDisSlot);
        sendAskKeepAlive();
    }


    /**
     * Stops the keep-alive and marks the pending result as a cancel; the slot is still read before
     * it is reset to -1.
     */
    public void sendCancelLinkApply() {
        mSender.apply(mClubModel.getVersion(), TP_CANCEL, mClubModel.getLiveId(), mToDisSlot);
        IKLog.d(TAG, "sendCancelLinkApply cancelSendAskKeepAlive");
        cancelSendAskKeepAlive();
        isCancelApply = true;
        mToDisSlot = -1;
    }


    /**
     * 主动下麦
     */
    public void sendEndLink() {
        // Quits the slot the club model reports as the user's own.
        mSender.quitMic(mClubModel.getVersion(), mClubModel.getSelfSlot());
    }


    /**
     * 处理申请结果
     */
    @Override
    public void onLinkApplyResult(LinkApplyMessage msg) {
        // The applicant count is taken from msg.n whether or not the request succeeded.
        if (msg != null) mAppliedNum = msg.n;

        // A successful cancel hides the view and returns the status to INIT; the keep-alive was
        // already stopped by sendCancelLinkApply.
        if (isCancelApply) {
            if (msg != null && msg.isSuccess()) {
                if (mGuestDialog != null) mGuestDialog.hide();
                mClubModel.setStatus(IGuestView.STATUS_INIT);
            } else {
                if (mGuestDialog != null) mGuestDialog.cancelLinkApplyFail();
            }
        } else {
            if (msg != null && msg.isSuccess()) {
                if (mGuestDialog != null) {
                    // Shows the rank from the latest reqUserList, which is 1 if no list has placed
                    // the user yet.
                    mGuestDialog.showApplied(mRank);
                    mGuestDialog.showAppliedToast();
                }
                mClubModel.setStatus(IGuestView.STATUS_APPLIED);
            } else {
                // A failed apply stops the keep-alive that sendLinkApply started.
                cancelSendAskKeepAlive();
                if (mGuestDialog != null) {
                    mGuestDialog.linkApplyFail();
                }
            }
        }
    }

    private void updateTitle() {
        if (mGuestDialog != null) {
            // Status comes from the club model; any other status, such as LINKING, leaves the
            // title unchanged.
            int status = mClubModel.getStatus();
            if (status == IGuestView.STATUS_APPLIED) { // 申请中
                mGuestDialog.updateTitle("申请上麦");
            } else if (status == IGuestView.STATUS_INIT) { // 未申请
                mGuestDialog.updateTitle("申请上麦");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LinkStateEvent event) {
        onLinkStatusChanged(event.pState, event.cState);
    }

    /**
     * 连麦状态改变
     *
     * @param pState 上一个状态
     * @param cState 当前状态
     */
    @Override
    public void onLinkStatusChanged(int pState, int cState) {
        ClubLogger.i(TAG, "onLinkStatusChanged: " + pState + " " + cState);

        // Done before the view check so the keep-alive stops once linked even when no view is
        // registered.
        if (cState == IGuestView.STATUS_LINKING) {
            IKLog.d(TAG, "onLinkStatusChanged cancelSendAskKeepAlive");
            cancelSendAskKeepAlive();
        }

        IGuestView gd = mGuestDialog;
        if (gd == null) return;

        if (cState == IGuestView.STATUS_LINKING) {
            gd.showLinking();
        } else if (cState == IGuestView.STATUS_INIT) {
            gd.showApply();
        } else if (cState == IGuestView.STATUS_APPLIED) {
            gd.showApplied();
            gd.showAppliedToast();
        }

        //连麦断开，弹Toast
        if (pState == IGuestView.STATUS_LINKING &&
                cState == IGuestView.STATUS_INIT) {
            gd.showLinkCutToast();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MuteStateEvent event) {
        onMuteStateChanged(event.uid, event.mute);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MutedByAnchorEvent event) {
        IGuestView ugd = mGuestDialog;
        if (ugd != null) ugd.onMutedByAnchor();
    }

    @Override
    public void onMuteStateChanged(int uid, int mute) {
        IGuestView ugd = mGuestDialog;
        // Mute changes for other users are ignored.
        if (ugd != null && uid == UserManager.ins().getUid()) {
            ugd.setAudioMute(mute);
        }
    }


    /**
     * 静音设置
     */
    public void muteChange() {
        // Toggles from the club model's current state, where a mute value of 1 means muted.
        if (isAudioMute()) { // 静音，发送开启
            sendMute(0, "self");
        } else { // 非静音，发送关闭
            sendMute(1, "self");
        }
    }

    /**
     * 发送静音设置
     *
     * @param mute 是否静音
     * @param who  自己还是主播
     */
    public void sendMute(int mute, String who) {
        mSender.muteByUser(mute, who, 1);
    }


    /**
     * 刷新申请的列表
     */
    public void reqUserList() {
        // Replaces mAppliedNum with the list size and recomputes the user's rank from the user's
        // position in the list; a null list changes nothing.
        AudioClubNetManager.getLinkApplyList(mClubModel.getLiveId())
                .subscribe(rsp -> {
                    if (rsp != null && rsp.getResultEntity() != null) {
                        List<LinkApplyUserEntity> list = rsp.getResultEntity().list;
                        if (list == null) return;
                        mAppliedNum = list.size();

                        if (mGuestDialog != null) mGuestDialog.showApplicants(list);

                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).id == UserManager.ins().getUid()) {
                                // Rank counts from the end of the list: with 5 entries, the user
                                // at index 1 gets rank 4 and at index 4 gets rank 1. If the user
                                // is absent, the previous rank stays.
                                mRank = list.size() - i;
                                break;
                            }
                        }
                        updateTitle();
                    }
                });
    }


    public void reqRoomDivideRate() {
        // 获取分成比例
        AudioClubNetManager.getRoomDivideRate(mClubModel.getLiveModel().creator.id, mClubModel.getLiveId(), "residentlive")
                .subscribe(new Action1<RspInkeDefault<AudioClubNetManager.RoomDivideRateResult>>() {
                    @Override
                    public void call(RspInkeDefault<AudioClubNetManager.RoomDivideRateResult> rsp) {
                        if (rsp.isSuccess) {
                            onSuccess(rsp);
                        } else {
                            onFailure();
                        }
                    }

                    private void onFailure() {
                        HqToastUtils.showToast("获取失败");
                    }

                    private void onSuccess(RspInkeDefault<AudioClubNetManager.RoomDivideRateResult> rsp) {
                        if (rsp != null && rsp.getResultEntity() != null) {
                            AudioClubNetManager.RoomDivideRateResult result = rsp.getResultEntity();
                            if (mGuestDialog != null) mGuestDialog.showRoomDivideRate(result.data);
                        }
                    }
                });
    }


    /**
     * 申请界面展示时才刷新申请列表
     */
    public void refreshApplyList() {
        // Skips the network request while no view is shown.
        if (mGuestDialog != null && mGuestDialog.isShowing()) {
            reqUserList();
        }
    }


    public boolean isAudioMute() {
        return mClubModel.getMute() == 1;
    }

    public long getStartTime() {
        return mClubModel.getStartLinkingTime();
    }

    public int getStatus() {

        return mClubModel.getStatus();
    }

    public int getRank() {
        return mRank;
    }


    public void setContext(Activity context) {
        mContext = context;
    }

    /**
     * 申请后，定时发送keepalive
     */
    private void sendAskKeepAlive() {
        // Without a sender or club model the loop is stopped rather than rescheduled.
        if (mSender == null || mClubModel == null) {
            IKLog.d(TAG, "sendAskKeepAlive mSender == null || mClubModel == null cancelSendAskKeepAlive");
            cancelSendAskKeepAlive();
            return;
        }

        mSender.sendAskKeepAlive(mClubModel.getLiveId());
        // Schedules the next send in 5000 ms, which keeps the loop running until
        // cancelSendAskKeepAlive runs.
        mHandler.postDelayed(mAskKeepAliveRunnable, ASK_KEEP_ALIVE_SPACE);
    }


    public void cancelSendAskKeepAlive() {
        IKLog.d(TAG, "cancelSendAskKeepAlive");
        // Removes every pending post of the shared runnable, which ends the loop.
        mHandler.removeCallbacks(mAskKeepAliveRunnable);
    }

    @Override
    public boolean isDialogShowing() {
        if (mGuestDialog == null) return false;
        return mGuestDialog.isShowing();
    }

    /**
     * Does nothing without an Activity.
     */
    public void showGuestDialog() {
        if(mContext==null){
            return;
        }
        // A new GuestDialog is built on each call with this presenter; this local variable is
        // distinct from the mGuestDialog field, which only setUserLinkApplyView assigns.
        GuestDialog mGuestDialog = new GuestDialog(mContext, this);
        if (!mGuestDialog.isShowing()) {
            // Only when the dialog is not already showing does it show it and fetch the applicant
            // list and divide rate; the dismiss event below is posted in either case.
            ClubUtils.safeShow(mGuestDialog);

            reqUserList();
            reqRoomDivideRate();
        }
        //关闭礼物榜单
        EventBus.getDefault().post(new RoomMsgPopDismissEvent());
    }
}
