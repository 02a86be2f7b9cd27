/*
 * Drives the mic-link apply dialog. showDialog builds a view from the supplier, hooks dismissal
 * and picks the first panel from the link manager's mode. While the dialog shows, link and
 * audio-info changes reload the apply list by zipping the apply-list request with the club user
 * list, and loadingApplyList drops overlapping loads. Commands go out through the LinkSender with
 * the manager's version. The constructor registers for EventBus seat events and manager updates,
 * and release undoes both.
 */
package f.n.c.y.a.i.l0.e;

import android.app.Dialog;
import android.content.DialogInterface;

import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyListEntity;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.login.UserSessionManager;
import app.http.result.ApiResult;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import com.pelvonia.amino.base.utils.guava.Supplier;
import app.audio.club.link.AudioLinkManager;
import app.audio.club.link.ClubPermissionHelper;
import app.audio.club.link.DialogUtils;
import app.audio.club.link.LinkInfoListener;
import club.prinono.send.LinkSender;
import club.prinono.order.LinkSlotMessage;
import club.prinono.state.SeatPair;
import club.prinono.state.SeatState;
import f.n.c.y.a.i.clublink.ClubUserLoader;
import f.n.c.y.a.i.clublink.ClubUserLoaderImpl;
import f.n.c.y.a.i.clublink.LinkApplyPresenter;
import f.n.c.y.a.i.clublink.LinkApplyView;
import app.functional.Iterables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public class LinkApplyPresenterImpl implements LinkApplyPresenter, LinkInfoListener, DialogInterface.OnDismissListener {

    /**
     * Supplies a new view on each showDialog; setView swaps it for later dialogs.
     */
    public Supplier<LinkApplyView> viewProvider;

    /**
     * Null before showDialog and after release; every use casts it to Dialog, so the supplier must
     * return an object that is both.
     */
    public LinkApplyView view;

    public ClubUserLoader userLoader;

    /**
     * Set by showDialog and reset to -1 by onDismiss; inviteToMic sends it for any user who is not
     * the creator.
     */
    public int targetSlot = -1;

    /**
     * Picks the onEvent branch: when true, success returns to link mode 0 and failure closes the
     * view; when false, success moves to mode 1 and failure calls onApplyFailed.
     */
    public boolean resetMode = false;

    public AudioLinkManager linkManager;
    public final LinkSender linkSender;

    // Guards against overlapping apply-list requests
    public boolean loadingApplyList = false;

    /**
     * Drops the result if the dialog was closed or hidden before the request returned.
     */
    public class UsersLoadedAction implements rx.functions.Action1<List<UserModel>> {
        public UsersLoadedAction() {
        }

        @Override
        public void call(List<UserModel> list) {
            if (LinkApplyPresenterImpl.this.view != null && ((Dialog) LinkApplyPresenterImpl.this.view).isShowing()) {
                LinkApplyPresenterImpl.this.view.showUsers(list);
            }
        }
    }

    public class ApplyListZipper implements Func2<ApiResult<LinkApplyListEntity>, List<UserModel>, Boolean> {
        public final boolean flag;

        public ApplyListZipper(boolean flag) {
            this.flag = flag;
        }

        @Override
        public Boolean call(ApiResult<LinkApplyListEntity> apiResult, List<UserModel> list) {
            List<LinkApplyUserEntity> arrayList = new ArrayList<>();
            // A null result, data or list, and a null user list, all become empty lists, so the
            // view never gets null for these.
            if (apiResult != null && apiResult.getData() != null && apiResult.getData().list != null) {
                arrayList = apiResult.getData().list;
            }
            if (LinkApplyPresenterImpl.this.view != null && ((Dialog) LinkApplyPresenterImpl.this.view).isShowing()) {
                LinkApplyView linkApplyView = LinkApplyPresenterImpl.this.view;
                if (arrayList == null) {
                    arrayList = Collections.emptyList();
                }
                linkApplyView.showApplyList(arrayList, LinkApplyPresenterImpl.this.linkManager.getAudioLinkInfos(), list == null ? Collections.emptyList() : list, this.flag);
            }
            // Emits TRUE even when the view is hidden, so ApplyListSubscriber.onNext still clears
            // loadingApplyList.
            return Boolean.TRUE;
        }
    }

    /**
     * Clears loadingApplyList on the zipped value or on an error from either request, after the
     * DefaultSubscriber handling with the given tag.
     */
    public class ApplyListSubscriber extends DefaultSubscriber<Boolean> {
        public ApplyListSubscriber(String tag) {
            super(tag);
        }

        @Override
        public void onNext(Boolean bool) {
            super.onNext(bool);
            LinkApplyPresenterImpl.this.loadingApplyList = false;
        }

        @Override
        public void onError(Throwable th) {
            super.onError(th);
            LinkApplyPresenterImpl.this.loadingApplyList = false;
        }
    }

    /**
     * Registration happens here, so seat events and link updates reach this object from
     * construction until release.
     */
    public LinkApplyPresenterImpl(Supplier<LinkApplyView> provider, LinkSender linkSender, AudioLinkManager audioLinkManager) {
        this.viewProvider = provider;
        this.linkManager = audioLinkManager;
        this.linkSender = linkSender;
        this.userLoader = new ClubUserLoaderImpl();
        audioLinkManager.addListener(this);
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void inviteToMic(int uid) {
        // A uid already on a seat only gets a toast; the creator always goes to slot 1, anyone
        // else to targetSlot. Example: after showDialog(3, …) a non-creator invite sends slot 3,
        // and after dismissal it sends -1.
        if (this.linkManager.containsUid(uid)) {
            ToastUtils.show("\u7528\u6237\u5df2\u5728\u9ea6\u4e0a");
        } else if (ClubPermissionHelper.isCreatorId(uid)) {
            this.linkSender.sendHugUser(uid, 1, this.linkManager.getVersion());
        } else {
            this.linkSender.sendHugUser(uid, this.targetSlot, this.linkManager.getVersion());
        }
    }

    @Override
    public Dialog showDialog(int slot, boolean flag) {
        this.targetSlot = slot;
        LinkApplyView linkApplyView = this.viewProvider.get();
        this.view = linkApplyView;
        // Touching outside or pressing back cancels the dialog, and any dismissal runs onDismiss.
        Dialog dialog = (Dialog) linkApplyView;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(this);
        this.view.attachPresenter(this, flag);
        int linkMode = this.linkManager.getLinkMode();
        // Mode 0 shows accepted, 1 the apply list, 2 invite sent; any other value leaves the view
        // as attached.
        if (linkMode == 0) {
            this.view.onApplyAccepted();
        } else if (linkMode == 1) {
            this.view.onShowList();
        } else if (linkMode == 2) {
            this.view.onInviteSent();
        }
        return DialogUtils.wrap(dialog);
    }

    @Override
    public boolean canLink() {
        return this.linkManager.isSeatsFull();
    }

    @Override
    public void setView(Supplier<LinkApplyView> provider) {
        this.viewProvider = provider;
        getDialog();
    }

    /**
     * Gates list reloads: true only while a view exists and its Dialog is showing.
     */
    @Override
    public boolean isActive() {
        LinkApplyView linkApplyView = this.view;
        return linkApplyView != null && ((Dialog) linkApplyView).isShowing();
    }

    @Override
    public void setMicState(int state) {
        this.linkSender.sendAcceptApply(this.linkManager.getVersion(), this.linkManager.getLiveId(), -1, state);
    }

    /**
     * The passed infos are ignored; ApplyListZipper reads the current ones from the link manager.
     */
    @Override
    public void onAudioInfoUpdated(List<AudioLinkInfo> list) {
        if (isActive()) {
            loadApplyList(false);
        }
    }

    @Override
    public void handleUserAction(int uid, int action) {
        // The signed-in user acting on their own uid quits the mic with the action code; any other
        // uid gets a seat command instead.
        if (uid == UserSessionManager.getInstance().getUid()) {
            this.linkSender.sendQuitMic(this.linkManager.getVersion(), action);
        } else {
            this.linkSender.sendSeatCommand(uid, this.linkManager.getVersion(), action);
        }
    }

    @Override
    public Dialog getDialog() {
        LinkApplyView linkApplyView = this.view;
        if (linkApplyView == null) {
            return null;
        }
        return DialogUtils.unwrap((Dialog) linkApplyView);
    }

    @Override
    public void refreshUsers() {
        // Results go to UsersLoadedAction, which ignores them once the dialog stops showing.
        this.userLoader.loadUsers(this.linkManager.getLiveId(), UserSessionManager.getInstance().getUid()).subscribe(new UsersLoadedAction(), Iterables.getPrintStackTrace());
    }

    @Override
    public void loadApplyList(boolean flag) {
        // A call during a pending load is dropped, not queued, and its flag is lost.
        if (this.loadingApplyList) {
            return;
        }
        // Stays set until ApplyListSubscriber sees the zipped value or an error; zip emits only
        // after both requests have each produced a value.
        this.loadingApplyList = true;
        // Combines the apply list with the current club users before updating the view
        Observable.zip(AudioClubNetManager.getLinkApplyList(this.linkManager.getLiveId()), this.userLoader.loadUsers(this.linkManager.getLiveId(), UserSessionManager.getInstance().getUid()), new ApplyListZipper(flag)).subscribe(new ApplyListSubscriber("req ask user error."));
    }

    @Override
    public void inviteWithSlot(int uid, int slot) {
        this.linkSender.sendMuteUser(this.linkManager.getLiveId(), uid, slot, 1);
    }

    @Override
    public void onLinkChanged() {
        if (isActive()) {
            loadApplyList(false);
        }
    }

    /**
     * Undoes the constructor's EventBus and manager registration and drops the view, so later seat
     * events and list results no longer reach a dialog.
     */
    @Override
    public void release() {
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        if (this.view != null) {
            getDialog();
            this.view = null;
        }
        this.linkManager.removeListener(this);
    }

    /**
     * Uses the same status-to-panel mapping as showDialog's link modes; other values change
     * nothing, and it runs whenever a view exists, shown or not.
     */
    public void updateState(int slot, int status) {
        LinkApplyView linkApplyView = this.view;
        if (linkApplyView == null) {
            return;
        }
        if (status == 2) {
            linkApplyView.onInviteSent();
        } else if (status == 0) {
            linkApplyView.onApplyAccepted();
        } else if (status == 1) {
            linkApplyView.onShowList();
        }
        if (slot == 2 && status == 0) {
            getDialog();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Makes invites sent after closing carry -1 instead of the old seat.
        this.targetSlot = -1;
    }

    public void refreshSlot(int state, int slot) {
        LinkApplyView linkApplyView = this.view;
        // refreshSlot takes the state first but updateSlot takes the slot first, so SeatPair.first
        // is the state and second the slot.
        if (linkApplyView != null && ((Dialog) linkApplyView).isShowing()) {
            this.view.updateSlot(slot, state);
        }
    }

    /**
     * EventBus delivers this on the main thread, so the view can be touched directly.
     */
    public void onEventMainThread(SeatState seatState) {
        updateState(seatState.slot, seatState.status);
    }

    public void onEventMainThread(SeatPair seatPair) {
        refreshSlot(seatPair.first, seatPair.second);
    }

    @Override
    public void onEvent(LinkSlotMessage linkSlotMessage) {
        // In both branches the manager's link mode changes only on success, and it changes even
        // when no view is attached.
        if (this.resetMode) {
            if (linkSlotMessage != null && linkSlotMessage.isSuccess()) {
                LinkApplyView linkApplyView = this.view;
                if (linkApplyView != null) {
                    linkApplyView.onApplyAccepted();
                }
                this.linkManager.setLinkMode(0);
                return;
            }
            LinkApplyView linkApplyView2 = this.view;
            if (linkApplyView2 != null) {
                linkApplyView2.onClose();
                return;
            }
            return;
        }
        if (linkSlotMessage != null && linkSlotMessage.isSuccess()) {
            LinkApplyView linkApplyView3 = this.view;
            if (linkApplyView3 != null) {
                linkApplyView3.onShowList();
            }
            this.linkManager.setLinkMode(1);
            return;
        }
        LinkApplyView linkApplyView4 = this.view;
        if (linkApplyView4 != null) {
            linkApplyView4.onApplyFailed();
        }
    }
}
