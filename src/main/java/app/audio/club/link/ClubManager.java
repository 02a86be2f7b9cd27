/*
 * Ties one user's presence in an audio club room to its mic seats. Room socket messages arrive
 * through an observer; seat and link state is kept in a link manager and pushed to an audio
 * engine. Changes are then rebroadcast to the UI over EventBus or a registered room listener.
 * attachActivity creates the observer, sender, state and presenters, and must come before
 * enterRoom, which loads state and opens the audio link; release tears all of it down again. Most
 * message callbacks are posted to one Handler, so state changes run on that handler's looper
 * thread. Seat actions go to the manager presenter or the guest presenter, depending on the role
 * ClubPermissionHelper reports.
 */
package app.audio.club.link;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.event.ClubLinkMicEvent;
import com.quavatro.cyvozo.business.audio.club.event.ClubQuitMicEvent;
import com.quavatro.cyvozo.business.audio.club.event.MicLeaveEvent;
import com.quavatro.cyvozo.business.audio.club.manage.dialog.ManageNewDialog;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.model.AudioClubLinkStateModle;
import com.quavatro.cyvozo.business.audio.club.model.ClubLinkMKAgreeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.club.model.FriendModeModel;
import com.quavatro.cyvozo.business.audio.club.model.RoomModeChangeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkUsersMsg;
import com.quavatro.cyvozo.business.audio.club.msg.MuteMessage;
import com.quavatro.cyvozo.business.audio.club.msg.MuteResponseMessage;
import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;
import com.quavatro.cyvozo.business.audio.club.seatSetting.ui.SeatSettingDialog;
import com.quavatro.cyvozo.business.audio.club.service.AudioLinkService;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.business.audio.event.KeepAliveEvent;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.MyRoomUserInfoDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.audio.club.friend.seat.FriendSeatListener;
import f.n.c.y.a.i.clublink.LinkApplyPresenter;
import f.n.c.y.a.i.l0.e.LinkApplyPresenterImpl;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.floating2.FloatingWindowManager;
import app.live.audio.listener.AudioRoomListener;
import app.live.model.RoomKey;
import app.login.UserSessionManager;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.permission2.AlertDialogUtils;
import app.permission2.PermissionHelper;
import app.room.connection.RoomMessageCenter;
import app.room.panel.event.LinkPanelOpenEvent;
import app.ui.dialog.DialogHelper;
import app.user.PhoneBindHelper;
import com.quavatro.cyvozo.business.audio.union.accompany.manager.AccompanyValueManager;
import club.prinono.state.AudioLinkBundle;
import club.prinono.state.AudioLinkSeat;
import club.prinono.state.FlagHolder;
import club.prinono.state.LiveLinkList;
import club.prinono.state.LoveValueList;
import club.prinono.state.SeatPair;
import club.prinono.state.SlotHolder;
import club.prinono.state.UserSeatInfo;
import club.prinono.order.LinkSlotMessage;
import club.prinono.send.AudioClubMessageObserver;
import club.prinono.send.ClubLinkSender;
import club.prinono.send.LinkSender;
import club.ixvito.guest.GuestPresenter;
import de.greenrobot.event.EventBus;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ClubManager implements AudioClubEventListener, FriendSeatListener, LinkStateCallback, ClubServiceProxy.ClubServiceListener {

    /**
     * Slot from the last hug-agree message that arrived while record-audio permission was missing.
     * It is sent in the acknowledgement when the RoomKey event with roomId 300 comes back. It
     * starts at 0 and release sets it to -1.
     */
    public int pendingSlot;

    @Override
    public void onServiceUnavailable() {
        IKLog.d("AudioLinkSenderCallBack.onServiceNotAvailable()");
        // After release linkState is null, so a late service notice does not reopen audio for a
        // room that was left.
        if (isLinkStateNull()) return;
        // Rebinds this manager as the engine callback before reopening, so the reopened link
        // reports back here.
        audioEngine.bindCallback(this);
        AudioLinkService.openAudioLink(audioEngine,getLiveModel());
    }

    @Override
    public void onAudioRecordSid(int recordId) {
        IKLog.d("AudioLinkSenderCallBack.onLinkSenderSidGet()");
    }

    @Override
    public void onKeepAlive(final KeepAliveEvent keepAliveEvent) {
        // Runs on the handler thread so the mode check and the quit request see the same state as
        // the other message handlers.
        handler.post(() -> {
            if (keepAliveEvent == null) {
                return;
            }
            if(linkRequester == null){
                return;
            }
            if (linkState == null) {
                return;
            }
            // A 601 keep-alive error while in link mode makes this client send quit-mic for its
            // own slot, tagged with the current version.
            if(keepAliveEvent.isError601()){
                if (linkState.isInLinkMode()) {
                    linkRequester.sendQuitMic(getCurrentLinkId(), linkState.getSelfSlot());
                }
            }
        });

    }

    /**
     * Takes a copy of the current link infos and pushes it to the engine as an update, not a
     * start. It then applies it without a greeting. It is used on service connect, after the
     * initial state load and after each HTTP state fetch.
     */
    public void refreshLinkInfo() {
        List<AudioLinkInfo> list = getLinkInfoList();
        IKLog.d("Link - onGotLinkInfo()" + list.size());
        audioEngine.updateAudio(list, getCurrentLinkId(),getLiveModel());
        applyLinkInfo(list, getCurrentLinkId(), false);
    }

    @Override
    public void onSioMessage(SioMessage sioMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only failures reach the user. Success needs no action here, unlike onSioNotify,
                // which clears self-mute on success.
                if (!sioMessage.isSuccess()) {
                    ToastUtils.show(sioMessage.msg);
                }
            }
        });
    }

    @Override
    public void onSioError(SioMessage sioMessage) {
        // Unlike onSioMessage this is not posted to the handler, so the toast is shown on the
        // calling thread.
        ToastUtils.show(sioMessage.msg);
    }

    @Override
    public void onSeatChanged(final int position) {
        // A manager tapping a seat configures it; anyone else asks to take it.
        if (ClubPermissionHelper.isManager()) {
            showSeatSettingDialog(position);//管理设置麦位
        } else {
            requestMicSeat(position);
        }
    }



    public boolean isMicActive(){
        // True if either presenter reports itself active; a null presenter counts as inactive.
        return (null != micController && micController.isActive())|| (null != seatManager && seatManager.isActive());
    }
    @Override
    public void onSioNotify(SioMessage sioMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (sioMessage.isSuccess()) {
                    if (linkState != null) {
                        // A successful notify clears the local self-mute flag; the engine mute is
                        // left unchanged here.
                        linkState.setSelfMute(0);
                    }
                } else {
                    ToastUtils.show(sioMessage.msg);
                }
            }
        });
    }



    @Override
    public void onSelfSlotChanged(final int newDiffSlot) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the presenter for the current role is refreshed. SlotHolder is still
                    // posted in both cases so other views can follow the new slot.
                    if (ClubPermissionHelper.isManager()) {
                        if(null != seatManager){
                            seatManager.onLinkChanged();
                        }
                    } else {
                        if(micController != null){
                            micController.refreshApplyList();
                        }
                    }
                    EventBus.getDefault().post(new SlotHolder(newDiffSlot));
                }
            });
    }

    @Override
    public void onClearState() {

    }

    @Override
    public void onConnected() {
        IKLog.d("AudioLinkSenderCallBack.onServiceConnected()");
        refreshLinkInfo();
    }

    @Override
    public void onDisconnected() {
        IKLog.d("AudioLinkSenderCallBack.onServiceDisconnected()");
    }

    @Override
    public void onUserUpdated(final UserModel user, int slot, int power) {
        if (user == null) {
            return;
        }
        // Tapping your own seat opens your user-info dialog; another user's seat is broadcast as
        // UserSeatInfo with its slot and power.
        if (user.id == UserSessionManager.getInstance().getUid()) {
            showUserInfoDialog(user, slot);//显示用户信息
        } else {
           EventBus.getDefault().post(new UserSeatInfo(user,slot,power));
        }
    }

    @Override
    public void onUserJoined(final UserModel user) {
        if (user == null) {
            return;
        }
        if (activityRef == null) {
            return;
        }
        Context context = activityRef.get();
        if (context == null) {
            return;
        }
        // Identity 1 is passed for managers and 2 for everyone else. This runs on the calling
        // thread, not through the handler.
        int identity = ClubPermissionHelper.isManager() ? 1 : 2;
        DialogUtils.show(new MakeFriendLoveValueListDialog(context, identity,getLiveModel() , user));
    }

    @Override
    public void onPkModeChanged(final PkModeModel model) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The event is dropped when no room is loaded or the model is null.
                if (getLiveModel() == null) {
                    return;
                }
                if(model == null){
                    return;
                }
                EventBus.getDefault().post(model);
            }
        });
    }

    @Override
    public void onFriendModeChanged(FriendModeModel model) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getLiveModel() == null) {
                    return;
                }
                // For model type 4, each match model parses its public message with the current
                // room id before the model is broadcast.
                if(model != null&&model.modelType == 4 && model.matchModels != null){
                    for(int i = 0; i < model.matchModels.size(); i ++){
                        model.matchModels.get(i).parsePublicMessage(getLiveModel().id);
                    }
                }
                EventBus.getDefault().post(model);
            }
        });
    }

    @Override
    public void onRoomModeChanged(RoomModeChangeModel model) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(model);
            }
        });
    }

    @Override
    public void onPermissionChanged(final ClubPermissionModel model) {
        if (model == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                int toUid = model.to_uid;
                // Only changes addressed to the current uid apply; a to_uid of 0 never matches.
                if (toUid != 0 && toUid == UserSessionManager.getInstance().getUid()) {
                    // The role is read before the update so that a demotion from manager can be
                    // detected and the manage panel closed.
                    boolean wasManager = ClubPermissionHelper.isManager();
                    ClubPermissionHelper.updatePermission(liveModel, model);
                    // lost the manager role: close the manage panel
                    if (wasManager && !model.isManager() && seatManager != null) {
                        seatManager.dismiss();
                    }
                    EventBus.getDefault().post(new FlagHolder());
                }
            }
        });
    }

    @Override
    public void onAudioPower(AudioLinkInfo info, int power) {
        // Power levels are dropped for users this client has marked muted.
        if (linkState == null) {
            return;
        }
        if (linkState.isUserMuted(info.u.id)) {
            return;//静音
        }
        // A registered external listener takes priority. EventBus is the fallback, used only while
        // the floating window is disabled. This method is not posted to the handler.
        if (externalCallback != null) {
            externalCallback.onLinkInfo(info, power);
        } else if (!FloatingWindowManager.getInstance().isEnabled()) {
            EventBus.getDefault().post(new AudioLinkSeat(info, power));
        }
    }

    @Override
    public void onLinkUsersRefresh(AudioLinkUsersMsg msg) {
        // Full link-users refresh, handled on the handler thread.
        handler.post(()->handleLinkUsers(msg));
    }

    /**
     * Processes a complete seat list. A version that isValidVersion rejects is ignored. An
     * accepted version is stored and the seats are replaced. If already linked, only a hug prompt
     * is sent. Otherwise the mode becomes 2, a new room id is taken from the clock, and audio is
     * started and applied with a greeting.
     */
    private void handleLinkUsers(AudioLinkUsersMsg msg) {
        if (linkState == null) {
            return;
        }
        if (linkState.isVersionValid(msg.version)) {
            linkState.setVersion(msg.version);
            linkState.updateSeats(msg.seat);
            if (linkState.isInLinkMode()) {
                //已经在麦上 就只需给大家sayhi
                linkRequester.sendHugPrompt(getCurrentLinkId());
            } else {
                //没在麦上就需要打开音频
                linkState.setLinkMode(2);
                linkState.setRoomId(System.currentTimeMillis());
                linkState.updateAudioInfoList2(msg.link_users);
                List<AudioLinkInfo> list = getLinkInfoList();
                audioEngine.startAudio(list, getCurrentLinkId(), getLiveModel());
                applyLinkInfo(list, getCurrentLinkId(), true);

                // If this user's entry comes back held on a non-zero display slot, it is muted
                // right after joining. Managers use the room-level user mute with their own uid;
                // others send a self mute.
                if(isMyLinkHeld(list)&&linkRequester!=null&&null != getLiveModel()){
                    if (ClubPermissionHelper.isManager()) {
                        linkRequester.sendMuteUser(getLiveModel().id, UserSessionManager.getInstance().getUid(),1,0);
                    }else{
                        linkRequester.sendMute(1, "self",0);
                    }
                }
            }
        }
    }

    /**
     * True only for an entry with this user's uid, hold set and a non-zero display slot. For
     * example, hold true with dis_slt 0 gives false.
     */
    public final boolean isMyLinkHeld(List<AudioLinkInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return false;
        }
        int uid = UserSessionManager.getInstance().getUid();
        for (AudioLinkInfo info : infos) {
            if (info.u.id == uid && info.hold && info.dis_slt != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLinkUsersUpdate(AudioLinkUsersMsg msg) {
        // Incremental link-users update, handled on the handler thread.
        handler.post(()-> handleLinkUsersUpdate(msg));
    }

    /**
     * Like handleLinkUsers, but it never changes link mode, never starts audio and never greets.
     * The engine only gets an update with the new list.
     */
    private void handleLinkUsersUpdate(AudioLinkUsersMsg msg) {
        if (linkState == null) {
            return;
        }
        if (linkState.isVersionValid(msg.version)) {
            linkState.setVersion(msg.version);
            linkState.updateSeats(msg.seat);
            linkState.updateAudioInfoList2(msg.link_users);
            List<AudioLinkInfo> list = getLinkInfoList();
            audioEngine.updateAudio(list, getCurrentLinkId(),getLiveModel());
            applyLinkInfo(list, getCurrentLinkId(), false);
        }
    }

    @Override
    public void onLinkStateLoaded() {
        // Reached after the state fetch that enterRoom starts with this manager as the callback.
        IKLog.d("Link - onGotLinkInfoCallBack()");
        if (linkState == null) {
            return;
        }
        refreshLinkInfo();


        // pendingLinkRequest comes from the isLink flag of attachActivity. When set, the creator
        // is placed on a seat once state is known.
        if (pendingLinkRequest) {
            syncCreatorSeat();
        }
    }

    public void showLinkPanel() {
        // Only audio club rooms have a link panel.
        if (getLiveModel() == null || !getLiveModel().isAudioClub()) {
            return;
        }
        EventBus.getDefault().post(new LinkPanelOpenEvent());
        if (ClubPermissionHelper.isManager()) {
            if (seatManager != null) {
                // Slot -1 opens the manager panel without a preselected seat.
                seatManager.showDialog(-1, false);
            }
        } else if (micController != null) {
            // Mode 0 is what resetAudioState sets and 2 is set when audio starts. So unlinked
            // users apply, seated users get the on-mic dialog, and other modes show the guest
            // dialog.
            if (linkState.getLinkMode() == 0) {
                micController.applyForLink(-1);
            } else if (linkState.getLinkMode() == 2) {
                micController.showOnMicDialog();
            } else {
                micController.showGuestDialog();
            }
        }
    }

    /**
     * Brings the engine and UI in line with a link list. It first matches engine mute to this
     * user's own entry (mute 1 means muted). A client still in link mode whose entry is gone has
     * its audio reset. With needSayHi and an own entry, it sends an engine event and a hug prompt
     * tagged with mid. Finally it delivers the seats, posts the LiveLinkList and, for the creator,
     * updates the accompany uids.
     */
    public final void applyLinkInfo(List<AudioLinkInfo> list, final long mid, final boolean needSayHi) {
        AudioLinkInfo myInfo = findMyLinkInfo(list);
        if (myInfo != null) {
            boolean muteFlag = myInfo.mute == 1;
            audioEngine.setAudioMute(muteFlag);
            EventBus.getDefault().post(new SeatPair(myInfo.u.id,myInfo.mute));
        }

        if (linkState.isInLinkMode() && myInfo == null) {
            resetAudioState();
        }
        if (needSayHi && myInfo != null) {
            audioEngine.sendEvent(getLiveModel().id,myInfo.pladr,myInfo.slt);
            if (linkRequester != null) {
                linkRequester.sendHugPrompt(mid);//进来先打招呼
            }
        }

        if (externalCallback != null) {
            externalCallback.onSeats(list, getLinkSeatModels());
        } else if (!FloatingWindowManager.getInstance().isEnabled()) {
            EventBus.getDefault().post(new AudioLinkBundle(list, getLinkSeatModels()));
        }
        EventBus.getDefault().post(new LiveLinkList(getLiveLinkModels()));

        // The creator reports the uids on slots 1 and 2 to the accompany manager, with 0 for an
        // empty slot.
        if(getLiveModel().isCreator()){
            AudioLinkInfo[] audioLinkInfos = getFirstTwoLinkInfos();
            AccompanyValueManager.INSTANCE.updateLinkUsers(audioLinkInfos[0] == null ? 0 : audioLinkInfos[0].u.id,audioLinkInfos[1] == null ? 0 : audioLinkInfos[1].u.id);
        }
    }

    /**
     * Index 0 holds the entry keyed 1 and index 1 the entry keyed 2. Either is null when missing,
     * and both are null without state.
     */
    public AudioLinkInfo[] getFirstTwoLinkInfos(){
        AudioLinkInfo[] infos = new AudioLinkInfo[2];
        if(linkState == null){
            return infos;
        }
        SparseArray<AudioLinkInfo> audioLinkInfos = linkState.getLinkInfoMap();
        infos[0] = audioLinkInfos.get(1);
        infos[1] = audioLinkInfos.get(2);
        return infos;
    }

    /**
     * Returns the first entry whose user id equals the current uid, or null for a null or empty
     * list.
     */
    public final AudioLinkInfo findMyLinkInfo(List<AudioLinkInfo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int myUid = UserSessionManager.getInstance().getUid();
        for (AudioLinkInfo info : list) {
            if (info.u.id == myUid) {
                return info;
            }
        }
        return null;
    }

    public final void resetAudioState() {
        // toggleMic on AudioEngineController disables link and music audio before the base toggle
        // runs.
        audioEngine.toggleMic();
        if (linkState != null) {
            // Self-mute is cleared and the mode is set back to 0, so isInLinkMode checks elsewhere
            // treat this user as off mic.
            linkState.setSelfMute(0);
            linkState.setLinkMode(0);
        }
    }

    @Override
    public void onOwnerMute(final MuteMessage msg) {
        if (msg == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (linkRequester != null) {
                    // Relays the owner's mute value as an "owner" mute request with a trailing 0.
                    linkRequester.sendMute(msg.mute, "owner", 0);
                }
            }
        });
    }

    @Override
    public void onMuteStateChanged(final MuteMessage msg) {
        if (msg == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (linkState != null) {
                    // The mute flag is kept per op_uid, so onAudioPower can skip power updates for
                    // muted users.
                    linkState.setUserMute(msg.op_uid, msg.mute);
                }
                EventBus.getDefault().post(new SeatPair(msg.op_uid,msg.mute));
            }
        });
    }

    @Override
    public void onMuteResponse(final MuteResponseMessage responseMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The engine mute follows the response's mute value. The self-mute flag in state
                // changes only when the response names the current uid.
                audioEngine.setAudioMute(responseMsg.mute == 1);
                if (responseMsg.userid == UserSessionManager.getInstance().getUid()) {
                    if (linkState != null) {
                        linkState.setSelfMute(responseMsg.mute);
                    }
                }
            }
        });

    }

    @Override
    public void onAudioEvent(final LinkSlotMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Slot messages go to the presenter for the current role; a null presenter drops
                // them.
                if (ClubPermissionHelper.isManager()) {
                    if (seatManager != null) {
                        seatManager.onEvent(message);
                    }
                } else {
                    if (micController != null) {
                        micController.onEvent(message);
                    }
                }
            }
        });
    }

    @Override
    public void onMicLeave(MicLeaveEvent event) {
        if (null == event) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (linkState != null) {
                    // The away flag is recorded per uid before the event is rebroadcast, so
                    // listeners read the updated state.
                    linkState.setAway(event.getUid(), event.is_away());
                }
                EventBus.getDefault().post(event);
            }
        });

    }

    @Override
    public void onRecordTick() {
        IKLog.d("AudioLinkSenderCallBack.onAudioSendKeepAlive()");
        if (linkState == null) {
            return;
        }
        // A keep-alive is sent only while this user has its own link entry. It carries the room id
        // and that entry's slot.
        AudioLinkInfo myInfo = linkState.getSelfLinkInfo();
        if (myInfo != null) {
            ClubLogger.logInfo("ClubManager","Send KeepAlive Message  LiveId = "+getLiveModel().id +" slt = "+ myInfo.slt);
            linkRequester.sendLinkKeepAlive(getLiveModel().id, myInfo.slt);
        }
    }

    /**
     * Set by enterRoom and cleared by release. Many handlers return early while it is null.
     */
    public LiveModel liveModel;
    /**
     * When set, seat, power, love-value, rank and accompany updates go here instead of EventBus.
     */
    public AudioRoomListener externalCallback;
    /**
     * A soft reference, so the manager does not keep the activity alive. detachActivity nulls it,
     * which stops dialogs and link-state retries.
     */
    public SoftReference<Activity> activityRef;
    /**
     * Null before attachActivity and after release. Most methods return early in those states.
     */
    public AudioLinkManager linkState;
    /**
     * Created with the manager, so it posts to the looper of the thread that constructed it.
     */
    public Handler handler = new Handler();
    public LinkApplyPresenter seatManager;
    public GuestPresenter micController;
    public ClubLinkSender linkRequester;
    /**
     * Created with the manager and not replaced by release. Only releaseAudioEngine leaves the
     * link on it.
     */
    public AudioEngineController audioEngine = new AudioEngineController();
    public AudioClubMessageObserver eventListener;

    public void setAudioSource(final String musicPath) {
        audioEngine.sendCommand(musicPath);
    }

    public void setMusicPath(final String musicPath) {
        audioEngine.setAudioPreset(musicPath);

    }

    /**
     * Set by attachActivity and checked in onLinkStateLoaded.
     */
    public boolean pendingLinkRequest = false;

    /**
     * Reuses any existing observer, sender and state, and registers the observer with the room
     * message center. The link mode is copied from ConnectionState. When isLink is true, both
     * presenters are rebuilt against the current sender and state; otherwise existing presenters
     * just get the new view or activity.
     */
    public void attachActivity(Activity activity, boolean isLink) {
        activityRef = new SoftReference<Activity>(activity);
        if (eventListener == null) {
            eventListener = new AudioClubMessageObserver();
        }
        eventListener.setListener(this);//设置监听
        RoomMessageCenter.getInstance().addListener(eventListener);

        if (linkRequester == null) {
            linkRequester = new ClubLinkSender();
        }
        if (linkState == null) {
            linkState = new AudioLinkManager();
        }
        linkState.setLinkMode(ConnectionState.getInstance().getState());//同步实际的连麦状态
        pendingLinkRequest = isLink;//是否即将开始连麦
        if (isLink || seatManager == null) {
            seatManager = new LinkApplyPresenterImpl(ManageNewDialog.providerOf(activity),linkRequester,linkState);
        } else {
            seatManager.setView(ManageNewDialog.providerOf(activity));
        }

        if (isLink || micController == null) {
            micController = new GuestPresenter(activity,linkState,linkRequester);
        } else {
            micController.setActivity(activity);
        }
    }

    public void setExternalCallback(AudioRoomListener callback) {
        this.externalCallback = callback;
    }

    public void cancelKeepAlive() {
        IKLog.d("ClubManager", "cancelSendAskKeepAlive");
        if (micController != null) {
            micController.stopKeepAlive();
        }
    }

    /**
     * Clears only the UI references. Link state, observers and the EventBus registration stay in
     * place until release.
     */
    public void detachActivity() {
        if (seatManager != null) {
            seatManager.setView(null);
        }
        if (micController != null) {
            micController.setActivity(null);
        }
        activityRef = null;
    }

    public void setAudioEffect(final String effectPath) {
        this.audioEngine.setAudioEffectParams(effectPath);
    }

    public void setNoiseLevel(final int level) {
        audioEngine.setLinkMode(level);
    }

    public void setMusicGain2(final int musicAlpha) {
        audioEngine.setMusicGain(musicAlpha);
    }

    public void setVoiceGain2(final int voiceAlpha) {
        audioEngine.setVoiceGain(voiceAlpha);
    }

    public void setReverbType(final int reverbMode) {
        audioEngine.setMode(reverbMode);
    }

    public void setMicMute(final boolean mute) {
        audioEngine.setAudioMute(mute);
    }

    public void setMicGainRatio(final float volumnRatio) {
        this.audioEngine.setVolume(volumnRatio);
    }

    /**
     * Does nothing when linkState is already null, so a second call is harmless. The observer is
     * unhooked first, so no message lands on presenters that are being released. The order ends
     * with unregistering from EventBus and closing the audio link.
     */
    public void release() {
        if (linkState == null) {
            return;
        }

        if (null != eventListener) {
            eventListener.clearListener();
            RoomMessageCenter.getInstance().removeListener(eventListener);
        }

        eventListener = null;
        ClubPermissionHelper.clearPermission();

        if (null != seatManager) {
            seatManager.dismiss();
            seatManager.release();
        }
        seatManager = null;

        if (null != micController) {
            micController.release();
        }
        micController = null;

        linkState.clearAll();
        linkState = null;
        pendingSlot = -1;
        liveModel = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        AudioLinkService.closeAudioLink(this.audioEngine);
    }

    public void releaseAudioEngine() {
        this.audioEngine.leaveLink();
    }

    /**
     * Does nothing before attachActivity. The current uid is sent alongside the target uid, slot
     * and action.
     */
    public void sendMuteAction(String targetUid, int slot, int action) {
        if (linkRequester == null) {
            return;
        }
        linkRequester.sendSelect(targetUid, UserSessionManager.getInstance().getUid(), slot, action);
    }

    /**
     * Does nothing before attachActivity. The current uid is sent alongside the target uid and
     * action.
     */
    public void sendKickAction(String targetUid, int action) {
        if (linkRequester == null) {
            return;
        }
        linkRequester.sendUpdateStage(targetUid, UserSessionManager.getInstance().getUid(), action);
    }

    public void sendLinkAction(final String targetUid, final int status) {
        if (linkRequester == null) {
            return;
        }
        linkRequester.sendPublish(targetUid, status);
    }

    /**
     * Room mode 2 sends the extra-info request with the mode, mode 3 sends the extra-info request
     * without it, and any other mode sends the PK request. Every path then sends the wait request
     * for the room.
     */
    public void finishLiveMode() {
        if (linkRequester == null) {
            return;
        }
        switch (getLiveModel().mode) {
            case 2:
                linkRequester.sendGetExtraInfo(getLiveModel().id, getLiveModel().mode);
                break;
            case 3:
                linkRequester.sendExtraInfoRequest(getLiveModel().id);
                break;
            default:
                linkRequester.sendClubPk(getLiveModel().id);
                break;
        }
        linkRequester.sendClubWait(getLiveModel().id);
    }

    public LinkSender getLinkRequesterInterface() {
        return linkRequester == null ? null : linkRequester;
    }

    /**
     * The version of the link state, or 0 without state. Every outgoing mic message uses it as the
     * link id.
     */
    public long getCurrentLinkId() {
        return linkState == null ? 0 : linkState.getVersion();
    }

    public void sendCommand(String cmd) {
        if (linkRequester == null) {
            return;
        }
        linkRequester.sendPlayEffect(cmd);
    }

    public void setRoomBackground(RoomBgInfo bgInfo) {
        if (getLiveModel() == null) {
            return;
        }
        this.getLiveModel().bg = bgInfo;
    }

    /**
     * Returns a new list, so callers can change it without touching link state; it is empty when
     * there is no state.
     */
    public List<AudioLinkInfo> getLinkInfoList() {
        IKLog.d("Link - getLinkModels()");
        List<AudioLinkInfo> list = new ArrayList<>();
        if (linkState != null) {
            list.addAll(linkState.getAudioLinkInfos());
        }
        return list;
    }

    public List<LinkSeatModel> getLinkSeatModels() {
        List<LinkSeatModel> list = new ArrayList<>();
        if (linkState != null) {
            list.addAll(linkState.getSeats());
        }
        return list;
    }

    public List<LiveLinkModel> getLiveLinkModels() {
        List<LiveLinkModel> list = new ArrayList<>();
        if (linkState != null) {
            list.addAll(linkState.toLinkModelList());
        }
        return list;
    }

    public boolean isActivityNull() {
        return activityRef == null;
    }

    /**
     * Orders engine calls. startAudio enables the link, applies the lists, then enables music.
     * toggleMic disables both before the base toggle.
     */
    public static final class AudioEngineController extends ClubServiceProxy{

        public AudioEngineController(){

        }

        public void disableAudio(){
            this.setLinkEnabled(false);
            this.setMusicEnabled(false);
        }

        public void startAudio(List<AudioLinkInfo> infoList, long mid,LiveModel live){
            this.setLinkEnabled(true);
            this.updateAudio(infoList,mid,live);
            this.setMusicEnabled(true);
        }

        public void updateAudio(List<AudioLinkInfo> infoList, long mid,LiveModel live){
            this.updateApplyList(infoList,mid);
            this.updateLinkList(infoList,live);
        }

        @Override
        public void toggleMic(){
            this.disableAudio();
            super.toggleMic();
        }
    }


    /**
     * Requires attachActivity first, because linkState is dereferenced here. The state fetch
     * reports back through onLinkStateLoaded. EventBus registration happens once and enables the
     * onEventMainThread handlers below.
     */
    public void enterRoom(LiveModel liveData) {
        this.liveModel = liveData;
        int uid = UserSessionManager.getInstance().getUid();
        this.linkState.fetchLinkState(getLiveModel().id, this);
        this.linkState.fetchPermissionInfo(uid,getLiveModel());
        this.linkState.setLiveModel(getLiveModel());
        PhoneBindHelper.INSTANCE.fetchBindStatus(UserSessionManager.getInstance().getUid());
        this.audioEngine.bindCallback(this);
        AudioLinkService.openAudioLink(this.audioEngine,liveData);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Fetches link state over HTTP. On success with data, it resets the retry count, replaces link
     * models and seats, and refreshes. If this user is then missing from the list while still in
     * link mode, audio is reset. Missing data or a failure schedules a retry.
     */
    public void fetchLinkState() {
        if (null == linkState) {
            return;
        }

        if (null == getLiveModel()) {
            return;
        }

        AudioClubNetManager.getLinkState(getLiveModel().id, new HttpCallback<ApiResult<AudioClubLinkStateModle>>() {
            @Override
            public void onSuccess(ApiResult<AudioClubLinkStateModle> result) {
                if (null == result || result.getData() == null) {
                    scheduleRetry();
                    return;
                }
                AudioClubLinkStateModle modle = result.getData();
                retryCount = 0;
                if (linkState != null) {
                    IKLog.d("Link - ClubManager.getLinkStateInfo()" + modle.mker.size());
                    linkState.updateLinkModelList2(modle.mker);
                    linkState.updateSeats(modle.seats);
                    IKLog.d("Link - getLinkStateInfo()");
                    refreshLinkInfo();
                    List<AudioLinkInfo> result1 = getLinkInfoList();
                    if (!ListUtils.isEmpty(result1)) {
                        boolean isInList = false;
                        for (int i = 0, size = result1.size(); i < size; i++) {
                            AudioLinkInfo linkModel = result1.get(i);
                            if (!isInList && linkModel.u != null && linkModel.u.id == UserSessionManager.getInstance().getUid()) {
                                isInList = true;
                            }
                        }
                        if (!isInList && linkState.isInLinkMode()) {
                            resetAudioState();
                        }
                    } else {
                        if (linkState.isInLinkMode()) {
                            resetAudioState();
                        }
                    }
                }
            }

            @Override
            public void onFail(int i, String s) {
                ClubLogger.logInfo("ClubManager", "getLinkStateInfo Fail");
                scheduleRetry();
            }

            private void scheduleRetry() {
                // Any retry already queued is removed first, so at most one is pending. After
                // detachActivity no retry is scheduled.
                handler.removeCallbacks(linkStateRetry);
                if (activityRef == null) {
                    return;
                }
                handler.postDelayed(linkStateRetry, 1000L);
            }
        }).subscribe(new DefaultSubscriber<>("getLinkStateInfo error."));
    }

    /**
     * Display slot of the current uid, or -1 without state.
     */
    public int getMySeatIndex() {
        if (linkState != null) {
            return linkState.getDisSlotByUid(UserSessionManager.getInstance().getUid());
        }
        return -1;
    }

    public final void requestMicSeat(int slot) {
        // A user who is still connecting gets a toast and no request. A linked user sees the guest
        // dialog; otherwise the presenter applies for the given slot.
        if (ConnectionState.getInstance().isConnecting()) {
            ToastUtils.show("您已经在麦上");
            return;
        }
        if (micController == null) {
            return;
        }
        if (ConnectionState.getInstance().isLinked()) {
            micController.showGuestDialog();
        } else {
            micController.applyForLink(slot);
        }
    }

    @Override
    public void onMkAgree(ClubLinkMKAgreeModel agreeModel) {
        handler.post(()-> handleLocalAgree(agreeModel));
    }

    /**
     * An agree message with an accepted version stores that version, then sends an "agree" ack for
     * its slot under it.
     */
    private void handleLocalAgree(ClubLinkMKAgreeModel agreeModel) {
        if (linkState == null) {
            return;
        }
        if (linkState.isVersionValid(agreeModel.version)) {
            linkState.setVersion(agreeModel.version);
            linkRequester.sendAckMic("agree", getCurrentLinkId(), agreeModel.slt);
        }
    }

    @Override
    public void onMkAgreeUpdate(ClubLinkMKAgreeModel agreeModel) {
        handler.post(()->requestMicPermissionAndAgree(agreeModel));
    }

    /**
     * Ignored while already linked. With record-audio permission the hug is acknowledged at once.
     * Otherwise the slot is kept in pendingSlot and permission is requested with code 300, which
     * the RoomKey handler finishes.
     */
    private void requestMicPermissionAndAgree(ClubLinkMKAgreeModel agreeModel) {
        if (linkState == null || linkRequester == null) {
            return;
        }
        if (linkState.isInLinkMode()) {
            return;//已在连麦中
        }
        if (InkePermission.hasPermissions(AlertDialogUtils.RECORD_AUDIO)) {
            linkRequester.sendAckBeingHugged(getCurrentLinkId(), "agree", agreeModel.slt);
        } else {
            if (activityRef == null) {
                return;
            }
            Context context = activityRef.get();
            pendingSlot = agreeModel.slt;
            final String[] permissions = AlertDialogUtils.findMissingPermissions(context,AlertDialogUtils.RECORD_AUDIO);
            // Nothing is requested when no missing permission is found.
            if (permissions == null || permissions.length <= 0) {
                return;
            }
            PermissionHelper.showPermissionDialog(context, PermissionHelper.getRecordAudioTip(),
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            InkePermission.requestPermissions(context, AppContext.getString(R.string.bl), 300, permissions);
                            return null;
                        }
                    });
        }
    }


    @Override
    public void onLoveValuesUpdated(List<MakeFriendAudiosLoveValue> model) {
        handler.post(()->forwardLoveValues(model));
    }

    @Override
    public void onTop3RankUpdate(UpdateTop3Rank model) {
       handler.post(()->forwardTop3Rank(model));
    }

    @Override
    public void onAccompanyModeChanged(AccompanyModeModel model) {
        handler.post(()->forwardAccompanyMode(model));
    }

    /**
     * Same routing as onAudioPower: the external listener first, then EventBus only while the
     * floating window is disabled.
     */
    private void forwardLoveValues(List model) {
        if (externalCallback != null) {
            externalCallback.onLoveValues(model);
        } else if (!FloatingWindowManager.getInstance().isEnabled()) {
            EventBus.getDefault().post(new LoveValueList(model));
        }
    }

    private void forwardTop3Rank(UpdateTop3Rank model) {
        if (externalCallback != null) {
            externalCallback.onTopRank(model);
        } else if (!FloatingWindowManager.getInstance().isEnabled()) {
            EventBus.getDefault().post(model);
        }
    }

    /**
     * Accompany mode changes go only to the external listener; there is no EventBus fallback.
     */
    private void forwardAccompanyMode(AccompanyModeModel model) {
        if (externalCallback != null) {
            externalCallback.onAccompanyMode(model);
        }
    }

    public boolean isLinking(){
        return null != linkState && linkState.isInLinkMode();
    }

    /**
     * Creator only. If the creator already holds a seat in state, the local mode just becomes 2.
     * Otherwise a hug request puts the creator's own uid on slot 1.
     */
    public final void syncCreatorSeat() {
        if (getLiveModel() == null || !getLiveModel().isCreator() || linkState == null) {
            return;
        }
        if (linkState.containsUid(UserSessionManager.getInstance().getUid())) {
            linkState.setLinkMode(2);
        }else{
            linkRequester.sendHugUser(UserSessionManager.getInstance().getUid(),1,getCurrentLinkId());
        }
    }

    public boolean isLinkStateNull() {
        if (linkState == null) {
            return true;
        }
        return false;
    }


    public void onEventMainThread(final ClubLinkMicEvent micEvent) {
        IKLog.d("ClubManager", "ClubLinkMicEvent");
        // Runs the creator seat check again when a link-mic event arrives on the main thread.
        syncCreatorSeat();//check一遍
    }

    public void onEventMainThread(final ClubQuitMicEvent quitEvent) {
        IKLog.d("ClubManager", "ClubQuitMicEvent");
        if (linkRequester == null) {
            return;
        }
        // Quit is sent only while in link mode, with this user's own slot.
        if (linkState == null || !linkState.isInLinkMode()) {
            return;
        }
        linkRequester.sendQuitMic(getCurrentLinkId(), linkState.getSelfSlot());
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    public void onEventMainThread(final RoomKey pModel) {
        // 300 matches the request code used when asking for record-audio permission. This sends
        // the pending agree for the slot remembered in pendingSlot.
        if(pModel.roomId == 300){
            if(linkRequester != null){
                linkRequester.sendAckBeingHugged(getCurrentLinkId(), "agree", pendingSlot);
            }
        }
    }

    public void setAudioEnabled(boolean enable) {
        if (enable) {
            this.audioEngine.stopForeground();
        } else {
            this.audioEngine.startForeground();
        }
    }

	/**
	 * At most three retries per round; retryCount is reset by a valid response or at the end of
	 * a round.
	 */
	private int retryCount = 0;

	/**
	 * Each run increments the count and fetches again; a run that finds the count at 3 resets it
	 * and stops. For example, after the first failure runs 1, 2 and 3 fetch, and the fourth run
	 * stops, giving three retries.
	 */
	public Runnable linkStateRetry = new Runnable() {
        @Override
        public void run() {
            if (retryCount >= 3) {
                retryCount = 0;
                handler.removeCallbacks(linkStateRetry);
                return;
            }
            retryCount++;
            fetchLinkState();
        }
    };

    /**
     * Returns null rather than an empty map when there is no state.
     */
    public SparseArray<AudioLinkInfo> getLinkInfoMap() {
        return linkState != null ? linkState.getLinkInfoMap() : null;
    }

    public final void showUserInfoDialog(UserModel user, int slot) {
        if (activityRef == null) {
            return;
        }
        Activity context = activityRef.get();
        if (context == null) {
            return;
        }
        if (user == null) {
            return;
        }
        if (getLiveModel() == null) {
            return;
        }
        RoomUserInfoBaseDialog dialog = new MyRoomUserInfoDialog(context);
        // The room flag is set only when the tapped slot is 1.
        dialog.setFromRoom(slot == 1);
        dialog.bindUser(user, true, null,getLiveModel().live_type);
        dialog.setActionListener(null);
        DialogUtils.show(dialog);
    }

    public final void showSeatSettingDialog(final int position) {
        if (activityRef == null) {
            return;
        }
        Context context = activityRef.get();
        if (context == null) {
            return;
        }
        if (linkState == null) {
            return;
        }
        final SeatSettingDialog dialog = new SeatSettingDialog(context);
        // The seat status is read once when the dialog is built. The toggle below flips it, so 0
        // becomes 1 and any other value becomes 0.
        final int currentStatus = linkState.getSelfSeatByDisSlot(position);
        dialog.setSeatInfo(currentStatus, position);
        dialog.setSeatSettingListener(new SeatSettingDialog.SeatSettingListener() {
            @Override
            public void onHugToMic() {
                //抱你上麦
                if (linkRequester == null) {
                    return;
                }
                // While connecting, the user is asked to confirm leaving the mic instead.
                // Otherwise the current uid is hugged onto this seat.
                if (ConnectionState.getInstance().isConnecting()) {
                    showKickConfirmDialog();
                } else {
                    linkRequester.sendHugUser(UserSessionManager.getInstance().getUid(),position,getCurrentLinkId());
                }
            }

            @Override
            public void onToggleAutoMic() {
                //设置麦位自动/禁用
                if (linkRequester == null) {
                    return;
                }
                int temp;
                if (currentStatus == 0) {
                    temp = 1;
                } else {
                    temp = 0;
                }
                linkRequester.setSeatAutoUpMic(getCurrentLinkId(), UserSessionManager.getInstance().getUid(), position, temp);
            }

            @Override
            public void onOpenManage() {
                if (seatManager != null) {
                    // Opens the manager panel preselected on this seat.
                    seatManager.showDialog(position,true);
                }
            }
        });
        DialogUtils.show(dialog);
    }

    public final void showKickConfirmDialog() {
        if (activityRef == null) {
            return;
        }
        Context context = activityRef.get();
        if (context == null) {
            return;
        }
        DialogHelper.showAlert(context, "提示", "确定要下麦吗？", "取消", "确定下麦", new InkeAlertDialog.OnAlertButtonClickListener() {
            @Override
            public void onRightClick(InkeAlertDialog inkeAlertDialog) {
                inkeAlertDialog.dismiss();
                // Confirming sends quit-mic for this user's own slot under the current version.
                linkRequester.sendQuitMic(getCurrentLinkId(), linkState.getSelfSlot());//下麦
            }

            @Override
            public void onLeftClick(InkeAlertDialog inkeAlertDialog) {
                inkeAlertDialog.dismiss();
            }
        });
    }

    /**
     * -1 without state; otherwise the state's status for that display slot.
     */
    public int getSeatStatus(int position) {
        if (linkState == null) {
            return -1;
        }
        return linkState.getSelfSeatByDisSlot(position);
    }

    /**
     * -1 without state; otherwise the value the state's lookup gives for the position.
     */
    public int getSeatUid(int position) {
        if (linkState == null) {
            return -1;
        }
        return linkState.getSlotByUid(position);
    }

    public void startMusicMode() {
        this.audioEngine.startMusicMode();
    }


}
