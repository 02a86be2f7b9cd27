/*
 * Runs the link-management dialog of an audio club room. safeShow builds a view from the supplier
 * and picks its screen from the room status; user actions become protocol sends through
 * IClubSender, and replies and state changes arriving through callbacks and EventBus update that
 * screen. The constructor registers with the club presenter and with EventBus, so release must be
 * called to undo both.
 */
package com.quavatro.cyvozo.business.audio.club.manage.presenter;

import android.app.Dialog;
import android.content.DialogInterface;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.util.Functions;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.guava.Supplier;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.AudioClubPresenter;
import com.quavatro.cyvozo.business.audio.club.AudioClubRoomContract;
import com.quavatro.cyvozo.business.audio.club.ClubPermissionManager;
import com.quavatro.cyvozo.business.audio.club.ClubUtils;
import com.quavatro.cyvozo.business.audio.club.conn.IClubSender;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyListEntity;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyMessage;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.business.audio.club.event.LinkStateEvent;
import com.quavatro.cyvozo.business.audio.club.event.MuteStateEvent;
import com.quavatro.cyvozo.business.audio.club.manage.ManageContract;
import com.quavatro.cyvozo.business.audio.club.manage.ManageModel;
import com.quavatro.cyvozo.business.audio.permission.PermissionUtil;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * 描述：连麦管理弹窗
 */
public class ManageDialogPresenter implements ManageContract.Presenter,
        AudioClubRoomContract.ILinkInfoStateChangeLister,
        DialogInterface.OnDismissListener {

    private final IClubSender mSender;//协议发送接口
    private ManageContract.Model mManageModel;//logic 业务处理

    /**
     * setDialogSupplier replaces it, and each safeShow pulls a fresh view from it.
     */
    private Supplier<ManageContract.View> mDialogSupplier;//弹窗提供者
    /**
     * Holds the last view built by safeShow; it is cast to Dialog throughout, so every supplied
     * View must be a Dialog subclass.
     */
    private ManageContract.View mDialog;//弹窗

    private AudioClubPresenter mClubModel;//房间model
    /**
     * Set by safeShow, reset by onDismiss, and read only by hug.
     */
    private int mToSlot = -1;//麦位位置，-1表示不指定麦位
    /**
     * Set by apply and cancelApply so that onLinkApplyResult can tell whether a reply answers an
     * ask or a cancel.
     */
    private boolean isCancelApply = false;//当前操作是否为取消申请
    /**
     * Drops overlapping reqAskUser calls until the current zipped fetch delivers a result or
     * fails.
     */
    private boolean isRequesting = false;//正在请求列表数据


    /**
     * Registers with the club presenter and with EventBus at once; the isRegistered check avoids
     * the exception EventBus throws on a second register.
     */
    public ManageDialogPresenter(Supplier<ManageContract.View> dialogSupplier,
                                 IClubSender sender, AudioClubPresenter clubModel) {
        mDialogSupplier = dialogSupplier;
        mClubModel = clubModel;
        mSender = sender;
        mManageModel = new ManageModel();
        clubModel.registerLinkInfoStateChange(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Undoes the constructor's registrations, dismisses any dialog and clears mDialog, so network
     * results arriving afterwards are dropped by their null checks.
     */
    @Override
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mDialog != null) {
            safeDismiss();
            mDialog = null;
        }
        mClubModel.unRegisterLinkInfoStateChange(this);
    }

    /**
     * Dismisses the dialog from the old supplier; mDialog still points at it until the next
     * safeShow replaces it.
     */
    @Override
    public void setDialogSupplier(Supplier<ManageContract.View> dialogSupplier) {
        mDialogSupplier = dialogSupplier;
        safeDismiss();
    }

    /**
     * zip waits for both the apply list and the real users, then updates the dialog once with both
     * results.
     */
    @Override
    public void reqAskUser(final boolean isError) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;

        Observable.zip(AudioClubNetManager.getLinkApplyList(mClubModel.getLiveId()),
                mManageModel.reqRealUsers(mClubModel.getLiveId(), UserManager.ins().getUid()),
                new Func2<RspInkeDefault<LinkApplyListEntity>, List<UserModel>, Boolean>() {
                    @Override
                    public Boolean call(RspInkeDefault<LinkApplyListEntity> rid, List<UserModel> users) {
                        // Starting from an empty list means a null response, entity or list still
                        // yields an empty applicant section.
                        List<LinkApplyUserEntity> datas = new ArrayList<>();
                        if (rid != null && rid.getResultEntity() != null && rid.getResultEntity().list != null) {
                            datas = rid.getResultEntity().list;
                        }

                        // The dialog may have closed while the requests ran, so the results are
                        // discarded unless it is still showing.
                        if (mDialog != null && ((Dialog) mDialog).isShowing()) {
                            mDialog.showApplicants(datas == null ? Collections.<LinkApplyUserEntity>emptyList() : datas,
                                    mClubModel.getLinkModels(),
                                    users == null ? Collections.<UserModel>emptyList() : users,
                                    isError);
                        }
                        return true;
                    }
                })
                .subscribe(new DefaultSubscriber<Boolean>("req ask user error.") {
                    // Clearing the flag on both error and success lets the next reqAskUser
                    // through.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isRequesting = false;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        isRequesting = false;
                    }
                });
    }

    @Override
    public void reqRealUser() {
        mManageModel.reqRealUsers(mClubModel.getLiveId(), UserManager.ins().getUid())
                .subscribe(new Action1<List<UserModel>>() {
                    @Override
                    public void call(List<UserModel> users) {
                        if (mDialog != null && ((Dialog) mDialog).isShowing()) {
                            mDialog.shoRealUsers(users);
                        }
                    }
                }, Functions.logError());
    }

    @Override
    public void acceptApply(int uid) {
        mSender.acceptApply(mClubModel.getVersion(), mClubModel.getLiveId(), -1, uid);
    }

    /**
     * Shows a toast instead if the user is already on a mic. For the creator, 1 is sent in place
     * of mToSlot; anyone else gets mToSlot, which stays -1 unless safeShow was given a seat.
     */
    @Override
    public void hug(int uid) {
        if (mClubModel.isUserOnMic(uid)) {
            HqToastUtils.showToast("用户已在麦上");
        } else {
            if (ClubPermissionManager.isCreator(uid)) {
                mSender.hugUser(uid, 1, mClubModel.getVersion());
            } else {
                mSender.hugUser(uid, mToSlot, mClubModel.getVersion());
            }
        }
    }

    @Override
    public void mute(int uid, int mute) {
        mSender.muteByManager(mClubModel.getLiveId(), uid, mute, 1);
    }

    /**
     * One entry point serves both cases: the logged-in uid quits its own slot, and any other uid
     * is kicked from it.
     */
    @Override
    public void hangUp(int uid, int slot) {
        if (uid == UserManager.ins().getUid()) {//自己挂断
            mSender.quitMic(mClubModel.getVersion(), slot);
        } else {//抱下
            mSender.kickUser(uid, mClubModel.getVersion(), slot);
        }
    }

    /**
     * Returns null when no dialog was ever built, otherwise the dismissed dialog; mDialog is not
     * cleared here.
     */
    @Override
    public Dialog safeDismiss() {
        if (mDialog == null) {
            return null;
        }
        ClubUtils.safeDismiss((Dialog) mDialog);
        return (Dialog) mDialog;
    }

    /**
     * Each call replaces mDialog with a new view and wires this presenter in, then picks the
     * screen from the status; any status other than 0, 1 or 2 leaves the view's default screen.
     */
    @Override
    public Dialog safeShow(int toSlot, boolean isManager) {
        mToSlot = toSlot;
        mDialog = mDialogSupplier.get();

        final Dialog dialog = (Dialog) mDialog;

        // Both outside touches and cancels dismiss the dialog, which runs onDismiss and resets
        // mToSlot.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.setOnDismissListener(this);

        mDialog.setPresenter(this, isManager);

        int status = mClubModel.getStatus();
        if (status == 0) {
            mDialog.showApply();
        } else if (status == 1) {
            mDialog.showApplied();
        } else if (status == 2) {
            mDialog.showLinking();
        }
        ClubUtils.safeShow(dialog);
        return dialog;
    }

    /**
     * Toggles the application: status 0 asks, status 1 cancels, and any other status does nothing.
     */
    @Override
    public void action() {
        int status = mClubModel.getStatus();
        if (status == 0) {
            apply();
        } else if (status == 1) {
            cancelApply();
        }
    }

    private void cancelApply() {
        mSender.apply(mClubModel.getVersion(), "cancel", mClubModel.getLiveId(), -1);
        isCancelApply = true;
    }

    @Override
    public void refreshApplyList() {
        if (mDialog != null && ((Dialog) mDialog).isShowing()) {
            reqAskUser(false);
        }
    }

    @Override
    public int getStatus() {
        return mClubModel.getStatus();
    }


    @Override
    public boolean isFullMic() {
        return mClubModel.isGuestFull();
    }


    @Override
    public boolean isDialogShowing() {
        return mDialog != null && ((Dialog) mDialog).isShowing();
    }

    /**
     * Clears isCancelApply first, so the next reply is read as an ask result. Without record-audio
     * permission nothing is sent; the missing permissions are requested with code 301 instead.
     */
    private void apply() {
        isCancelApply = false;

        if (InkePermission.hasPermissions(PermissionUtil.audioRecordPerms)) {//有麦克风权限
            mSender.apply(mClubModel.getVersion(), "ask", mClubModel.getLiveId(), -1);
        } else {
            // 没有录音权限
            String[] needstartPermission = PermissionUtil.getNeedStartPermission(mDialog.getActivity(), PermissionUtil.audioRecordPerms);

            // The dialog must be set, since it supplies the Context. The request is made only for
            // a non-empty array.
            if (needstartPermission != null && needstartPermission.length > 0) {
                InkePermission.requestPermissions(mDialog.getActivity(), GlobalContext.getString(com.ixvivo.starstar.R.string.apply_for_permission), 301, needstartPermission);
            }
        }

    }

    /**
     * Chooses by isCancelApply. A successful cancel shows the apply screen and sets status 0; a
     * successful ask shows the applied screen and sets status 1. A null or failed reply keeps the
     * status and shows the matching failure.
     */
    @Override
    public void onLinkApplyResult(LinkApplyMessage data) {
        if (isCancelApply) {
            if (data != null && data.isSuccess()) {
                if (mDialog != null) {
                    mDialog.showApply();
                }
                mClubModel.setStatus(0);
            } else {
                if (mDialog != null) {
                    mDialog.cancelLinkApplyFail();
                }
            }
        } else {
            if (data != null && data.isSuccess()) {
                if (mDialog != null) {
                    mDialog.showApplied();
                }
                mClubModel.setStatus(1);
            } else {
                if (mDialog != null) {
                    mDialog.linkApplyFail();
                }
            }
        }
    }

    /**
     * Delivers the posted state pair to onLinkStatusChanged on the main thread, where view calls
     * are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LinkStateEvent event) {
        onLinkStatusChanged(event.pState, event.cState);
    }

    /**
     * Updates any built dialog, even a hidden one. Example: pState 2 with cState 0 shows the apply
     * screen and then dismisses; pState 1 with cState 0 only switches the screen.
     */
    @Override
    public void onLinkStatusChanged(int pState, int cState) {
        if (mDialog == null) {
            return;
        }

        if (cState == 2) {
            mDialog.showLinking();
        } else if (cState == 0) {
            mDialog.showApply();
        } else if (cState == 1) {
            mDialog.showApplied();
        }

        if (pState == 2 && cState == 0) {//pState 2(on-mic) cState 0(apply-not)
            safeDismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MuteStateEvent event) {
        onMuteStateChanged(event.uid, event.mute);
    }

    /**
     * The argument order is swapped here: refreshMute takes mute first, then uid.
     */
    @Override
    public void onMuteStateChanged(int uid, int mute) {
        if (mDialog != null && ((Dialog) mDialog).isShowing()) {
            mDialog.refreshMute(mute, uid);
        }
    }

    /**
     * Re-fetches the lists while the dialog is visible; reqAskUser ignores the call if a fetch is
     * already running.
     */
    @Override
    public void onLinkStateChange(List<AudioLinkInfo> users) {
        if (mDialog != null && ((Dialog) mDialog).isShowing()) {
            reqAskUser(false);
        }
    }

    /**
     * Resetting mToSlot means a hug after closing targets no chosen seat until safeShow sets one
     * again.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        mToSlot = -1;
    }
}
