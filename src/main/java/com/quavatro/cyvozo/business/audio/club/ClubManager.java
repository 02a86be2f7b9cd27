/*
 * Coordinates mic-seat state for an audio club room: it holds the seat list, keeps the audio link
 * service and the UI in step with it, and sends the current user's seat requests. set() binds the
 * manager to an activity and builds the presenters, observer and sender. init() must come after
 * it, because it calls mClubPresenter without a null check; init loads the link state and
 * permissions, starts the audio link service through linkProxy and registers on EventBus. Socket
 * messages come in through AudioClubMessageObserver and are posted to mHandler. Version-checked
 * seat updates flow through onLinkModelsUpdate to the audio proxy, then to the listener or
 * EventBus. unset() drops only the activity references, while release() tears everything down and
 * makes the manager report isRelease().
 */
package com.quavatro.cyvozo.business.audio.club;

import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.audio.club.link.ConnectionState;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.util.DialogUtil;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.audio.base.ui.IAudioLinkListener;
import com.quavatro.cyvozo.business.audio.club.apply.presenter.GuestPresenter;
import com.quavatro.cyvozo.business.audio.club.conn.AudioClubMessageObserver;
import com.quavatro.cyvozo.business.audio.club.conn.ClubLinkSender;
import com.quavatro.cyvozo.business.audio.club.conn.IClubSender;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyMessage;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.event.ClickLinkedUserEvent;
import com.quavatro.cyvozo.business.audio.club.event.ClubLinkMicEvent;
import com.quavatro.cyvozo.business.audio.club.event.ClubQuitMicEvent;
import com.quavatro.cyvozo.business.audio.club.event.LinkChangeEvent;
import com.quavatro.cyvozo.business.audio.club.event.LinkDataChangeEvent;
import com.quavatro.cyvozo.business.audio.club.event.LinkModelChangeEvent;
import com.quavatro.cyvozo.business.audio.club.event.LoveValueChangeEvent;
import com.quavatro.cyvozo.business.audio.club.event.MuteStateEvent;
import com.quavatro.cyvozo.business.audio.club.event.PermissionChangeEvent;
import com.quavatro.cyvozo.business.audio.club.event.RecordAudioPermissionEvent;
import com.quavatro.cyvozo.business.audio.club.event.VoiceChangeEvent;
import com.quavatro.cyvozo.business.audio.club.manage.ManageContract;
import com.quavatro.cyvozo.business.audio.club.manage.dialog.ManageNewDialog;
import com.quavatro.cyvozo.business.audio.club.manage.presenter.ManageDialogPresenter;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.model.AudioClubLinkStateModle;
import com.quavatro.cyvozo.business.audio.club.model.ClubLinkMKAgreeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.club.model.FriendModeModel;
import com.quavatro.cyvozo.business.audio.club.model.RoomModeChangeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkUsersMsg;
import com.quavatro.cyvozo.business.audio.club.msg.MuteMessage;
import com.quavatro.cyvozo.business.audio.club.msg.MuteResponseMessage;
import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;
import com.quavatro.cyvozo.business.audio.club.seatSetting.ui.SeatSettingDialog;
import com.quavatro.cyvozo.business.audio.club.service.AudioLinkService;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.business.audio.event.KeepAliveEvent;
import com.quavatro.cyvozo.business.audio.floatView.FloatingViewManager;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.audio.permission.PermissionUtil;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomMessageCenter;
import com.quavatro.cyvozo.business.audio.room.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.business.audio.room.dialog.RoomUserInfoDialog;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.business.audio.room.msg.ui.event.RoomMsgPopDismissEvent;
import com.quavatro.cyvozo.business.audio.union.accompany.manager.AccompanyValueManager;
import com.quavatro.cyvozo.business.audio.union.presenter.IUnionContainerEventListener;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 麦管理器
 * 负责麦的生命周期管理
 */
public class ClubManager implements AudioClubRoomContract.IClubLinkMicEventListener, IUnionContainerEventListener,
        AudioClubRoomContract.IClubOnGetLinkInfoListener, AudioLinkServiceProxy.AudioLinkCallBack {

    private static final String TAG = "ClubManager";

    /**
     * Delay in milliseconds between retries of getLinkStateInfo, so a failed fetch is retried one
     * second later.
     */
    private static final int GET_LINK_STATE_SPACE = 1000;
    public static final int HOST_POSITION = 0;

    /**
     * Null only before set() or after unset(); isUnset() tests it, and retries of the link-state
     * fetch are scheduled only while it is non-null.
     */
    private SoftReference<Activity> mContext;

    private AudioClubMessageObserver mMessageObserver;
    private ManageContract.Presenter mManagePresenter;
    private GuestPresenter mGuestPresenter;
    private ClubLinkSender mClubLinkSender;
    private AudioClubPresenter mClubPresenter;
    /**
     * The Handler takes the looper of the thread that builds the manager, and every socket
     * callback below posts its work here, so presenter state changes run in posting order on that
     * thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Created once per manager and reused across init/release cycles; release stops the service
     * through it and onServiceNotAvailable restarts it with the same instance.
     */
    private UserAudioLinkProxy linkProxy = new UserAudioLinkProxy();

    /**
     * Decides in set() whether the presenters are rebuilt, and in onGotLinkInfoCallBack whether
     * the creator is put on a mic automatically.
     */
    private boolean mIsNewRoom = false;
    protected LiveModel mLiveModel;

    //当前用户slot
    private int slt;

    /**
     * When set, link, voice, love, contribute and accompany updates go straight to it. When null,
     * the first four fall back to EventBus events, and those are posted only while no floating
     * view is shown.
     */
    private IAudioLinkListener listener;

    // Counts retries since the last valid response or the end of the last round of retries, so
    // at most three retries run per round.
    private int retryCount = 0;

    /**
     * Scheduled only by retryGetLinkStateInfo. Trace: the first fetch fails and schedules a run;
     * runs 1 to 3 raise retryCount to 1, 2 and 3 and refetch; if all fail, the fourth run sees 3,
     * resets and stops. That gives at most three retries, one second apart.
     */
    private Runnable getLinkStateInfoTask = new Runnable() {
        @Override
        public void run() {
            // After three runs the task stops, resets the counter and removes any pending copy of
            // itself, so a later failure of getLinkStateInfo starts a new round of retries.
            if (retryCount >= 3) {
                retryCount = 0;
                mHandler.removeCallbacks(getLinkStateInfoTask);
                return;
            }
            retryCount++;
            getLinkStateInfo();
        }
    };

    /**
     * @param isNewRoom 是否是新房间的UI
     */
    public void set(final Activity activity, boolean isNewRoom) {
        // Called on every (re)entry into the room UI; objects that already exist are reused unless
        // the new-room flag demands fresh presenters.
        mContext = new SoftReference<>(activity);
        // The observer is kept across calls but re-registered each time, both as an event source
        // for this manager and with the room message center.
        if (mMessageObserver == null) mMessageObserver = new AudioClubMessageObserver();
        mMessageObserver.registerEventListener(this);
        RoomMessageCenter.getInstance().registerMessageObserver(mMessageObserver);

        if (mClubLinkSender == null) {
            mClubLinkSender = new ClubLinkSender();
        }

        if (mClubPresenter == null) {
            mClubPresenter = new AudioClubPresenter();

        }
        // Copies the link status held by AudioClubManager into the presenter, so a reused or new
        // presenter starts from the same status as the rest of the app.
        mClubPresenter.setStatus(AudioClubManager.ins().getStatus());

        mIsNewRoom = isNewRoom;
        // For the old room UI an existing manage presenter only gets a dialog supplier for the new
        // activity. A new room, or a missing presenter, gets a fresh one wired to the current
        // sender and club presenter.
        if (!mIsNewRoom && mManagePresenter != null) {
            mManagePresenter.setDialogSupplier(ManageNewDialog.providerOf(activity));
        } else {
            mManagePresenter = new ManageDialogPresenter(ManageNewDialog.providerOf(activity),
                    mClubLinkSender, mClubPresenter);
        }

        // The guest presenter follows the same rule: it is rebuilt for a new room or when absent,
        // and otherwise only its context is replaced.
        if (mIsNewRoom || mGuestPresenter == null) {
            mGuestPresenter = new GuestPresenter(activity, mClubPresenter, mClubLinkSender);
        } else {
            mGuestPresenter.setContext(activity);
        }
    }

    public void init(final LiveModel liveModel) {
        mLiveModel = liveModel;
        int uid = UserManager.ins().getUid();
        // Passing this as listener makes the presenter call onGotLinkInfoCallBack once the initial
        // seat state is loaded.
        mClubPresenter.getLinkStateInfo(mLiveModel.id, this);
        mClubPresenter.getPermissionInfo(uid, mLiveModel);
        mClubPresenter.setLiveModel(mLiveModel);

        // The callback is set before the service starts, so keep-alive, voice and connection
        // events from the service reach this manager from the first moment.
        linkProxy.setAudioLinkSenderCallBack(this);
        AudioLinkService.startAudioLinkService(linkProxy, mLiveModel);

        // The guard is needed because greenrobot EventBus throws when a subscriber registers
        // twice, and init can run again without an intervening release.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setAudioLinkListener(IAudioLinkListener listener) {
        this.listener = listener;
    }

    /**
     * Only the activity references are dropped. The presenters, observer, EventBus registration
     * and audio service stay alive, so a later set() can rebind to a new activity.
     */
    public void unset() {
        //更改context以免内存泄漏
        if (mManagePresenter != null) {
            mManagePresenter.setDialogSupplier(null);
        }
        if (mGuestPresenter != null) {
            mGuestPresenter.setContext(null);
        }
        mContext = null;
    }

    public boolean isUnset() {
        return mContext == null;
    }

    /**
     * mClubPresenter is null only before the first set() or after release(), so this doubles as
     * the "torn down" flag.
     */
    public boolean isRelease() {
        return mClubPresenter == null;
    }

    public boolean isInLinking() {
        // Link - 有可能空指针
        return !(mClubPresenter == null || !mClubPresenter.isLinking());
    }

    public void release() {
        // A second release returns here at once, because the presenter was nulled by the first.
        if (mClubPresenter == null) return;

        if (mMessageObserver != null) {
            mMessageObserver.unregisterEventListener();
            RoomMessageCenter.getInstance().unRegisterMessageObserver(mMessageObserver);
        }
        mMessageObserver = null;

        ClubPermissionManager.releasePermission();

        if (mManagePresenter != null) {
            mManagePresenter.safeDismiss();
            mManagePresenter.release();
        }
        mManagePresenter = null;

        if (mGuestPresenter != null) mGuestPresenter.release();
        mGuestPresenter = null;

        if (mClubPresenter != null) mClubPresenter.release();
        mClubPresenter = null;
        // -1 marks that no invited slot is pending; slt is otherwise written only by
        // onLinkInviteMKAgree.
        slt = -1;

        mLiveModel = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the service through the same proxy that init started it with; the proxy itself is
        // kept for a later init.
        AudioLinkService.stopAudioLinkService(linkProxy);
    }

    /**
     * Fetches the full seat state over HTTP. It is a no-op after release or when no room model is
     * held, for example after clearLiveModel.
     */
    public void getLinkStateInfo() {
        if (mClubPresenter == null) return;
        if (mLiveModel == null) return;

        AudioClubNetManager.getLinkState(mLiveModel.id, new HttpCallback<ApiResult<AudioClubLinkStateModle>>() {

            @Override
            public void onSuccess(ApiResult<AudioClubLinkStateModle> result) {
                // A missing body or entity counts as a failure: it schedules a retry without
                // resetting retryCount, so it uses up part of the current round.
                if (result == null || result.getResultEntity() == null) {
                    retryGetLinkStateInfo();
                    return;
                }
                AudioClubLinkStateModle model = result.getResultEntity();
                // Only a valid response resets the counter, which starts a fresh round of up to
                // three retries for the next failure.
                retryCount = 0;
                // The presenter may have been released while the request was in flight, so the
                // result is dropped in that case.
                if (mClubPresenter != null) {
                    IKLog.d("Link - ClubManager.getLinkStateInfo()" + model.mker.size());
                    // Link models and seats are stored before onGotLinkInfo, which reads them back
                    // to push to the audio proxy and the UI.
                    mClubPresenter.updateLinkModelList(model.mker);
                    mClubPresenter.updateLinkSeat(model.seats);

                    IKLog.d("Link - getLinkStateInfo()");
                    onGotLinkInfo();

                    // 本地仍处于连麦状态但自己已不在麦序上时，退出连麦
                    List<AudioLinkInfo> infoList = getLinkModels();
                    if (CollectionUtils.isEmpty(infoList)) {
                        if (mClubPresenter.isLinking()) quitMK();
                    } else {
                        // Looks for the current user's uid among the entries; the loop does not
                        // break, and the !find test only skips comparisons after a match. Example:
                        // uids [5, 9] with own uid 9 gives find = true, so no quit.
                        boolean find = false;
                        for (int i = 0, size = infoList.size(); i < size; i++) {
                            AudioLinkInfo audioLinkInfo = infoList.get(i);
                            if (!find && audioLinkInfo.u != null && audioLinkInfo.u.id == UserManager.ins().getUid()) {
                                find = true;
                            }
                        }
                        if (!find && mClubPresenter.isLinking()) quitMK();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ClubLogger.i(TAG, "getLinkStateInfo Fail");
                retryGetLinkStateInfo();
            }

            private void retryGetLinkStateInfo() {
                // Removing any pending run first keeps at most one scheduled retry, even when
                // several fetches fail close together.
                mHandler.removeCallbacks(getLinkStateInfoTask);
                // Retries are scheduled only while an activity is bound; after unset() a failure
                // is not retried.
                if (mContext != null)
                    mHandler.postDelayed(getLinkStateInfoTask, GET_LINK_STATE_SPACE);
            }
        }).subscribe(new DefaultSubscriber("getLinkStateInfo error."));
    }

    public LiveModel getLiveModel() {
        return mLiveModel;
    }

    public void clearLiveModel() {
        mLiveModel = null;
    }

    /**
     * Invoked by the audio link service. A keep-alive with the room id and own slot is sent only
     * when the presenter has a link entry for the current user.
     */
    @Override
    public void onAudioSendKeepAlive() {
        IKLog.d("AudioLinkSenderCallBack.onAudioSendKeepAlive()");
        if (mClubPresenter == null) return;

        AudioLinkInfo linkInfo = mClubPresenter.findMyLinkInfo();
        if (linkInfo != null) {
            ClubLogger.i(TAG, "Send KeepAlive Message  LiveId = " + mLiveModel.id + " slt = " + linkInfo.slt);
            mClubLinkSender.sendLinkKeepAlive(mLiveModel.id, linkInfo.slt);
        }
    }

    @Override
    public void onLinkSenderSidGet(int sid) {
        IKLog.d("AudioLinkSenderCallBack.onLinkSenderSidGet()");

    }

    /**
     * Volume updates are dropped after release and for users the presenter marks as muted.
     */
    @Override
    public void onVoiceChanged(AudioLinkInfo linkInfo, int vol) {
        if (mClubPresenter == null || mClubPresenter.isMute(linkInfo.u.id)) return;

        if (listener != null) {
            listener.onVoiceChanged(linkInfo, vol);
        } else {
            if (!FloatingViewManager.get().isShowFloatingView()) {
                //更新视图
                EventBus.getDefault().post(new VoiceChangeEvent(linkInfo, vol));
            }
        }
    }

    /**
     * On (re)connection the service receives the current seat list at once, and the UI is
     * refreshed too.
     */
    @Override
    public void onServiceConnected() {
        IKLog.d("AudioLinkSenderCallBack.onServiceConnected()");
        onGotLinkInfo();
    }

    @Override
    public void onServiceDisconnected() {
        IKLog.d("AudioLinkSenderCallBack.onServiceDisconnected()");

    }

    /**
     * Restarts the service with the same proxy and room, unless the manager has been released.
     */
    @Override
    public void onServiceNotAvailable() {
        IKLog.d("AudioLinkSenderCallBack.onServiceNotAvailable()");
        if (mClubPresenter == null) return;
        linkProxy.setAudioLinkSenderCallBack(this);
        AudioLinkService.startAudioLinkService(linkProxy, mLiveModel);
    }

    /**
     * Returns a new list each call, so callers can iterate or change it without touching presenter
     * data; it is empty after release.
     */
    public List<AudioLinkInfo> getLinkModels() {
        IKLog.d("Link - getLinkModels()");
        List<AudioLinkInfo> modelList = new ArrayList<>();
        if (mClubPresenter != null)
            modelList.addAll(mClubPresenter.getLinkModels());
        return modelList;
    }

    /**
     * True for the room creator, or when the current user's entry has dis_slt 2; false otherwise,
     * including after release, when the list is empty.
     */
    public boolean isFriendModeHost() {
        if (ClubPermissionManager.isCreator()) return true;

        List<AudioLinkInfo> links = getLinkModels();
        for (int i = 0; i < links.size(); i++) {
            if (links.get(i).dis_slt == 2 && links.get(i).u.id == UserManager.ins().getUid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Once a presenter exists the list always has two entries, in the order slt1, slt2; an entry
     * is null when that slot has no one, since SparseArray.get returns null for a missing key.
     * After release the list is empty.
     */
    public ArrayList<AudioLinkInfo> getMatchInfos(int slt1, int slt2) {
        ArrayList<AudioLinkInfo> infos = new ArrayList<>();
        if (mClubPresenter != null) {
            SparseArray<AudioLinkInfo> map = mClubPresenter.getLinkModelMap();
            infos.add(map.get(slt1));
            infos.add(map.get(slt2));
        }
        return infos;
    }

    /**
     * Index 0 holds the user at map key 1 and index 1 the user at key 2; an element is null for an
     * empty slot or after release.
     */
    public AudioLinkInfo[] getAccompanyLinkInfoArray() {
        AudioLinkInfo[] infos = new AudioLinkInfo[2];
        if (mClubPresenter != null) {
            SparseArray<AudioLinkInfo> map = mClubPresenter.getLinkModelMap();
            infos[0] = map.get(1);
            infos[1] = map.get(2);
        }
        return infos;
    }

    public List<LinkSeatModel> getLinkSeats() {
        List<LinkSeatModel> modelList = new ArrayList<>();
        if (mClubPresenter != null)
            modelList.addAll(mClubPresenter.getLinkSeats());
        return modelList;
    }

    public List<LiveLinkModel> getLinkModelsForGift() {
        List<LiveLinkModel> modelList = new ArrayList<>();
        if (mClubPresenter != null)
            modelList.addAll(mClubPresenter.getLinkModelsForGift());
        return modelList;
    }

    /**
     * Runs when the initial fetch from init completes; with the new room UI the creator is then
     * put on a mic as well.
     */
    @Override
    public void onGotLinkInfoCallBack() {
        IKLog.d("Link - onGotLinkInfoCallBack()");
        if (mClubPresenter == null) return;

        onGotLinkInfo();
        if (mIsNewRoom) {
            creatorAutoUpMic();
        }
    }

    /**
     * Link - 刷新UI，同时给界面投递刷新UI消息
     */
    public void onGotLinkInfo() {
        // The same copy of the list goes first to the audio proxy, which updates dis_slt and the
        // receive streams, and then to the UI path with sending left off.
        List<AudioLinkInfo> linkModels = getLinkModels();
        IKLog.d("Link - onGotLinkInfo()" + linkModels.size());

        linkProxy.onUserLinkDataArrival(linkModels, getVersion(), mLiveModel);

        onLinkModelsUpdate(linkModels, getVersion(), false);
    }

    /**
     * Central fan-out for every seat update: it syncs the self mute state, drops a stale local
     * link, optionally starts publishing, then notifies the UI and the accompany values.
     * mLiveModel must be non-null, because it is dereferenced here.
     */
    private void onLinkModelsUpdate(List<AudioLinkInfo> linkModels, long version, boolean startSend) {
        AudioLinkInfo selfLinkInfo = getSelf(linkModels);
        if (selfLinkInfo != null) {
            boolean mute = selfLinkInfo.mute == 1;
            linkProxy.setAudioMute(mute); //重置静麦状态
            EventBus.getDefault().post(new MuteStateEvent(selfLinkInfo.u.id, selfLinkInfo.mute));
        }

        // The presenter still says linking but the server list has no entry for this user, so the
        // local audio and status are reset.
        if (mClubPresenter != null && mClubPresenter.isLinking() && selfLinkInfo == null) {
            quitMK();
        }

        // Only onUserLinkMK passes true. Publishing starts with the user's own pladr and slot, and
        // the version is then acknowledged to the server.
        if (startSend && selfLinkInfo != null) {
            linkProxy.startSend(mLiveModel.id, selfLinkInfo.pladr, selfLinkInfo.slt);

            if (mClubLinkSender != null) {
                mClubLinkSender.userAckPush(version);
            }
        }

        if (listener != null) {
            listener.onLinkDataChanged(linkModels, getLinkSeats());
        } else {
            if (!FloatingViewManager.get().isShowFloatingView()) {
                EventBus.getDefault().post(new LinkDataChangeEvent(linkModels, getLinkSeats()));
            }
        }

        // Posted on every update, whether or not a listener is set or a floating view is shown.
        EventBus.getDefault().post(new LinkModelChangeEvent(getLinkModelsForGift()));

        // Only the creator feeds accompany values; an empty slot becomes uid 0. Example: key 1
        // holds uid 7 and key 2 is empty, so updateLinkUsers(7, 0).
        if (mLiveModel.isCreator()) {
            AudioLinkInfo[] infos = getAccompanyLinkInfoArray();
            AccompanyValueManager.INSTANCE.updateLinkUsers(infos[0] == null ? 0 : infos[0].u.id,
                    infos[1] == null ? 0 : infos[1].u.id);
        }
    }

    /**
     * Creator only. If the creator is already on a mic, status 2 is set locally with no server
     * call; otherwise the creator hugs themself onto value 1 at the current version. Reached from
     * onGotLinkInfoCallBack (new room UI) and from ClubLinkMicEvent.
     */
    private void creatorAutoUpMic() {
        if (mLiveModel == null || !mLiveModel.isCreator()) return;
        if (mClubPresenter != null) {
            if (mClubPresenter.isUserOnMic(UserManager.ins().getUid())) {
                mClubPresenter.setStatus(2);
                ConnectionState.getInstance().setState(2);
            } else {
                mClubLinkSender.hugUser(UserManager.ins().getUid(), 1, getVersion());
            }
        }
    }

    /**
     * The current user's index from the presenter, or -1 after release.
     */
    public int userOnMicIndex() {
        if (mClubPresenter != null) {
            return mClubPresenter.userOnMicIndex(UserManager.ins().getUid());
        }
        return -1;
    }

    /**
     * The given user's dis_slt, or -1 after release.
     */
    public int userOnMicIndex(int uid) {
        if (mClubPresenter != null) {
            return mClubPresenter.userOnMicIndex(uid);
        }
        return -1;
    }

    /**
     * Returns the presenter's own map, not a copy, or null after release.
     */
    public SparseArray<AudioLinkInfo> getLinkModelMap() {
        return mClubPresenter != null ? mClubPresenter.getLinkModelMap() : null;
    }

    /**
     * Acts only in audio club rooms. Managers get the manage dialog with -1 and false; guests
     * branch on status: 0 applies with -1, 2 toggles mute, and any other value opens the guest
     * dialog.
     */
    public void onLinkMicClick() {
        if (mLiveModel == null || !mLiveModel.isAudioClub()) return;

        EventBus.getDefault().post(new RoomMsgPopDismissEvent());

        if (ClubPermissionManager.isClubManager()) {
            // 用户为管理员
            if (mManagePresenter != null)
                mManagePresenter.safeShow(-1, false);
        } else {
            // 用户不是管理员
            if (mGuestPresenter != null) {
                if (mClubPresenter.getStatus() == 0) {
                    mGuestPresenter.sendLinkApply(-1);
                } else if (mClubPresenter.getStatus() == 2) {
                    mGuestPresenter.muteChange();
                } else {
                    mGuestPresenter.showGuestDialog();
                }
            }
        }
    }

    /**
     * Local teardown only; no quitMic is sent here. The proxy's endSend also leaves link mode and
     * switches the stream URL back, and then mute and status are reset to 0.
     */
    public void quitMK() {
        linkProxy.endSend(); //关闭音频
        if (mClubPresenter != null) {
            mClubPresenter.setMute(0);
            mClubPresenter.setStatus(0);
        }
        ConnectionState.getInstance().setState(0);
    }

    /**
     * True when the current user's entry is held and has a nonzero dis_slt; false for a null or
     * empty list.
     */
    private boolean isInvite(List<AudioLinkInfo> models) {
        if (models == null || models.isEmpty()) return false;
        int uid = UserManager.ins().getUid();
        for (AudioLinkInfo u : models) {
            if (u.u.id == uid && u.hold && u.dis_slt != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry whose user id matches the current uid, or null for a null or empty
     * list or when there is no match.
     */
    private AudioLinkInfo getSelf(List<AudioLinkInfo> models) {
        if (models == null || models.isEmpty()) return null;
        int uid = UserManager.ins().getUid();
        for (AudioLinkInfo u : models) {
            if (u.u.id == uid) {
                return u;
            }
        }
        return null;
    }

    //--------------------mic listener-----------------------
    @Override
    public void clickLoveValue(UserModel userModel) {
        // Needs a live activity. Managers get dialog type 1 and everyone else type 2.
        if (userModel == null) return;
        if (mContext == null) return;
        Context context = mContext.get();
        if (context == null) return;
        int type = ClubPermissionManager.isClubManager() ? 1 : 2;
        ClubUtils.safeShow(new MakeFriendLoveValueListDialog(context, type, mLiveModel, userModel));
    }

    @Override
    public void clickHead(UserModel model, int slotType, final int value) {
        // A tap on one's own head opens the self-info dialog here; taps on anyone else are posted
        // as events for the room UI.
        if (model == null) return;
        if (model.id == UserManager.ins().getUid()) {
            // 我自己
            showUserSelfInfoDialog(model, slotType);
        } else {
            // 其他用户，包括房主
            EventBus.getDefault().post(new ClickLinkedUserEvent(model, slotType, value));
        }
    }

    @Override
    public void clickEmptyView(int value) {
        // Managers configure the empty seat; others try to apply for it.
        if (ClubPermissionManager.isClubManager()) {
            showSeatSettingDialog(value);
        } else {
            handlerGuestApplyMic(value);
        }
    }

    private void showSeatSettingDialog(final int value) {
        if (mContext == null) return;
        Context context = mContext.get();
        if (context == null) return;

        if (mClubPresenter == null) return;

        final SeatSettingDialog dialog = new SeatSettingDialog(context);

        // The seat value for this position is read once when the dialog opens; each listener below
        // uses that captured value.
        final int seat = mClubPresenter.getLinkSeat(value);
        dialog.setSeatInfo(seat, value);
        dialog.setSeatSettingListener(new SeatSettingDialog.SeatSettingListener() {
            @Override
            public void onSeatSet() {
                if (mClubLinkSender == null) return;
                // Toggles the seat flag: 0 becomes 1 and any other value becomes 0, so a seat read
                // as 1 is set to 0.
                int newSeat = seat == 0 ? 1 : 0;
                mClubLinkSender.setSeatAutoUpMic(
                        getVersion(), UserManager.ins().getUid(), value, newSeat);
            }

            @Override
            public void onUpMic() {
                if (mClubLinkSender == null) return;
                // A user already on a mic is asked to confirm leaving rather than moved; otherwise
                // they hug themself onto the tapped value.
                if (AudioClubManager.ins().isLinking()) {//已经上过麦
                    showQuitMicConfirmDialog();
                } else {
                    mClubLinkSender.hugUser(UserManager.ins().getUid(), value, getVersion());
                }
            }

            @Override
            public void onHoldMic() {
                // Opens the manage dialog for this position with its second flag true.
                if (mManagePresenter != null) {
                    mManagePresenter.safeShow(value, true);
                }
            }
        });
        ClubUtils.safeShow(dialog);
    }

    /**
     * This and the next three friend-mode calls forward to the sender, adding the current uid
     * where needed, and do nothing when no sender exists.
     */
    public void friendsModeUpdateStage(String code, int stage) {
        if (mClubLinkSender == null) return;
        mClubLinkSender.friendsModeUpdateStage(code, UserManager.ins().getUid(), stage);
    }

    public void friendsModeSelectHeart(String code, int vid, int select) {
        if (mClubLinkSender == null) return;
        mClubLinkSender.friendsModeSelectHeart(code, UserManager.ins().getUid(), vid, select);
    }

    public void friendModePublish(String msg, int type) {
        if (mClubLinkSender == null) return;
        mClubLinkSender.friendModePublish(msg, type);
    }

    public void friendModePlayMatchAnimation(String matchId) {
        if (mClubLinkSender == null) return;
        mClubLinkSender.friendModePlayMatchAnimation(matchId);
    }

    private void showQuitMicConfirmDialog() {
        if (mContext == null) return;
        Context context = mContext.get();
        if (context == null) return;

        String title = "提示";
        String content = "确定要下麦吗？";
        String yes = "确定下麦";
        String no = "取消";
        // The cancel label goes in before the confirm label, which matches the callbacks: the left
        // button only dismisses and the right one quits.
        DialogUtil.showAlertDialogNoCloseButton(context, title, content, no, yes, new InkeAlertDialog.OnDialogBtnClickListener() {

            @Override
            public void onLeftBtnClicked(InkeAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClicked(InkeAlertDialog dialog) {
                dialog.dismiss();
                // Only sends the request with the current version and own slot. Local state is
                // reset later, when onLinkModelsUpdate sees an update without this user's entry.
                mClubLinkSender.quitMic(getVersion(), mClubPresenter.getSelfSlot());
            }
        });
    }

    /**
     * Guest tap on an empty seat: a toast if already on a mic, the guest dialog if an application
     * is pending, and otherwise an application for that value.
     */
    private void handlerGuestApplyMic(int value) {
        if (AudioClubManager.ins().isLinking()) {
            HqToastUtils.showToast("您已经在麦上");
        } else if (mGuestPresenter != null) {
            if (AudioClubManager.ins().isApplied()) {
                mGuestPresenter.showGuestDialog();
            } else {
                mGuestPresenter.sendLinkApply(value);
            }
        }
    }

    private void showUserSelfInfoDialog(UserModel model, int linkMode) {
        if (mContext == null) return;
        Activity activity = mContext.get();
        if (activity == null) return;
        if (model == null) return;
        if (mLiveModel == null) return;

        RoomUserInfoDialog dialog = new RoomUserInfoDialog(activity);
        // linkMode 1 marks the dialog as showing the host.
        dialog.setIsHost(linkMode == 1);
        dialog.setData(model, true, mLiveModel.live_type);

        ClubUtils.safeShow(dialog);
    }

    //----------------------AudioClubEventListener--------------------------
    @Override
    public void onLinkUsersBroadcast(AudioLinkUsersMsg message) {
        // Posted to mHandler so the update runs on the handler's thread, in order with the other
        // posted message handlers.
        mHandler.post(() -> {
            if (mClubPresenter == null) return;
            // Stale versions are ignored. The new version is stored before the seats and users are
            // applied, so later messages compare against it.
            if (mClubPresenter.isVersionAvailable(message.version)) {
                //保存versionId广播
                mClubPresenter.setVersion(message.version);
                mClubPresenter.updateLinkSeat(message.seat);
                mClubPresenter.updateAudioInfoList(message.link_users);
                List<AudioLinkInfo> linkModels = getLinkModels();
                linkProxy.onUserLinkDataArrival(linkModels, getVersion(), mLiveModel);
                onLinkModelsUpdate(linkModels, getVersion(), false);
            }
        });
    }

    @Override
    public void onUserLinkMK(AudioLinkUsersMsg message) {
        mHandler.post(() -> {
            if (mClubPresenter == null)
                return;
            // Uses the same version gate as the broadcast; a message with an old version changes
            // nothing.
            if (mClubPresenter.isVersionAvailable(message.version)) {
                //保存versionId广播
                mClubPresenter.setVersion(message.version);
                mClubPresenter.updateLinkSeat(message.seat);

                // MK成功 status = 2, ACK 一次
                if (mClubPresenter.isLinking()) {
                    //补发mk ack
                    mClubLinkSender.userAckPush(getVersion());
                } else {
                    // First switch into the linked state: status 2 in both places and the link
                    // start time recorded. onUserLink then enters link mode, and
                    // onLinkModelsUpdate with true starts publishing and acks.
                    mClubPresenter.setStatus(2);
                    ConnectionState.getInstance().setState(2);
                    mClubPresenter.setStartLinkTime(System.currentTimeMillis());

                    mClubPresenter.updateAudioInfoList(message.link_users);
                    List<AudioLinkInfo> infos = getLinkModels();
                    linkProxy.onUserLink(infos, getVersion(), mLiveModel);
                    onLinkModelsUpdate(infos, getVersion(), true);

                    // When the user was placed on a held seat, a mute update with value 1 is sent:
                    // through the manager call for managers and as a "self" user call otherwise.
                    if (isInvite(infos)) {
                        //更新静麦状态
                        if (mClubLinkSender != null) {
                            if (ClubPermissionManager.isClubManager()) {
                                mClubLinkSender.muteByManager(mLiveModel.id, UserManager.ins().getUid(), 1, 0);
                            } else {
                                mClubLinkSender.muteByUser(1, "self", 0);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onUpdateLove(final List<MakeFriendAudiosLoveValue> models) {
        // The love values go to the listener, or else to EventBus while no floating view is shown.
        mHandler.post(() -> {
            if (listener != null) {
                listener.onLoveValueChanged(models);
            } else {
                if (!FloatingViewManager.get().isShowFloatingView()) {
                    //更新视图
                    EventBus.getDefault().post(new LoveValueChangeEvent(models));
                }
            }
        });
    }

    @Override
    public void onUpdateContribute(UpdateTop3Rank top3Rank) {
        // The rank object itself is the EventBus event in the fallback case.
        mHandler.post(() -> {
            if (listener != null) {
                listener.onContributeValueChanged(top3Rank);
            } else {
                if (!FloatingViewManager.get().isShowFloatingView()) {
                    //更新视图
                    EventBus.getDefault().post(top3Rank);
                }
            }
        });
    }

    @Override
    public void onUpdateAccompanyValue(AccompanyModeModel accompanyModeModel) {
        // No EventBus fallback here: without a listener the accompany value is dropped.
        mHandler.post(() -> {
            if (listener != null) {
                listener.onAccompanyValueChanged(accompanyModeModel);
            }
        });
    }

    @Override
    public void onLinkMKAgree(final ClubLinkMKAgreeModel message) {
        // Accepts only newer versions, stores the version, then acks "agree" for the slot in the
        // message.
        mHandler.post(() -> {
            if (mClubPresenter == null) return;
            if (mClubPresenter.isVersionAvailable(message.version)) {
                mClubPresenter.setVersion(message.version);
                mClubLinkSender.userAckMic("agree", getVersion(), message.slt);
            }
        });
    }

    @Override
    public void onLinkNumChange(final int micCount) {
        // The role at run time picks which apply list to refresh; the count event is always
        // posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ClubPermissionManager.isClubManager()) { // Link - 可能空指针
                    if (mManagePresenter != null) mManagePresenter.refreshApplyList();
                } else {
                    if (mGuestPresenter != null) mGuestPresenter.refreshApplyList();
                }
                EventBus.getDefault().post(new LinkChangeEvent(micCount));
            }
        });
    }

    @Override
    public void onLinkInviteMKAgree(final ClubLinkMKAgreeModel message) {
        // Ignored when already linking. With record permission the hug is acked at once; otherwise
        // the slot is saved in slt and a permission request with code 300 is made, and the ack is
        // sent later from the RecordAudioPermissionEvent handler.
        mHandler.post(() -> {
            if (mClubPresenter != null && mClubLinkSender != null && !mClubPresenter.isLinking()) {
                if (InkePermission.hasPermissions(PermissionUtil.audioRecordPerms)) {
                    mClubLinkSender.userAckBeingHugged(getVersion(), "agree", message.slt);
                } else {
                    String[] permissions = null;
                    if (mContext != null) {
                        Context context = mContext.get();
                        // slt is saved only when an activity reference exists, because only then
                        // can permission be requested.
                        slt = message.slt;
                        permissions = PermissionUtil.getNeedStartPermission(context, PermissionUtil.audioRecordPerms);
                        if (permissions != null && permissions.length > 0) {
                            InkePermission.requestPermissions(context,
                                    GlobalContext.getString(R.string.apply_for_permission),
                                    300, permissions);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onKeepAliveEvent(final KeepAliveEvent event) {
        // Only the 601 error causes a reaction: a user who is still linked asks the server to take
        // them off the mic at their own slot.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (event != null) {
                    if (mClubLinkSender != null && mClubPresenter != null) {
                        if (event.isError601()) {
                            //被动通知服务器我要下麦了
                            if (mClubPresenter.isLinking()) {
                                mClubLinkSender.quitMic(getVersion(), mClubPresenter.getSelfSlot());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * A null model is dropped before any work is posted.
     */
    @Override
    public void onPermissionChange(final ClubPermissionModel permissionModel) {
        if (permissionModel == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only changes aimed at the current user, with a nonzero target uid, apply.
                if (permissionModel.to_uid != 0 && permissionModel.to_uid == UserManager.ins().getUid()) {
                    // The manager flag is read before the update, so that a demotion can close a
                    // manage dialog opened with the old rights.
                    boolean isManagerBefore = ClubPermissionManager.isClubManager();
                    ClubPermissionManager.setPermission(mLiveModel, permissionModel);
                    if (isManagerBefore && !permissionModel.isManager() && mManagePresenter != null) {
                        mManagePresenter.safeDismiss();
                    }

                    EventBus.getDefault().post(new PermissionChangeEvent());
                }
            }
        });
    }

    @Override
    public void onLinkMicApplyEvent(final LinkApplyMessage msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ClubPermissionManager.isClubManager()) { // Link - 有可能为空指针
                    if (mManagePresenter != null)
                        mManagePresenter.onLinkApplyResult(msg);
                } else {
                    if (mGuestPresenter != null)
                        mGuestPresenter.onLinkApplyResult(msg);
                }
            }
        });
    }

    /**
     * The anchor's mute value is relayed back through the sender with the "owner" source.
     */
    @Override
    public void onMutedByAnchor(final MuteMessage muteMessage) {
        if (muteMessage == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mClubLinkSender != null) {
                    mClubLinkSender.muteByUser(muteMessage.mute, "owner", 0);
                }
            }
        });
    }

    /**
     * The presenter's mute flag is updated for the user in the message, and the mute state event
     * is always posted, even after release.
     */
    @Override
    public void onMutedEvent(final MuteMessage muteMessage) {
        if (muteMessage == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mClubPresenter != null) {
                    mClubPresenter.setMute(muteMessage.op_uid, muteMessage.mute);
                }
                EventBus.getDefault().post(new MuteStateEvent(muteMessage.op_uid, muteMessage.mute));
            }
        });
    }

    @Override
    public void onMutedSuccess(final MuteResponseMessage muteResponseMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The local audio mute follows every success response, but the presenter's own
                // mute flag changes only when the response is about the current user.
                linkProxy.setAudioMute(muteResponseMessage.mute == 1);
                if (muteResponseMessage.userid == UserManager.ins().getUid()) {
                    if (mClubPresenter != null) {
                        mClubPresenter.setMute(muteResponseMessage.mute);
                    }
                }
            }
        });
    }

    @Override
    public void onMutedFail(SioMessage message) {
        // Not posted to mHandler: the toast shows on the calling thread.
        HqToastUtils.showToast(message.msg);
    }

    @Override
    public void onChangeRoomMode(final RoomModeChangeModel model) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(model);
            }
        });
    }

    @Override
    public void onFriendModeResponse(final FriendModeModel model) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // For modelType 4, each match first parses its public message with the room id,
                // then the model is posted.
                if (model != null && model.modelType == 4
                        && model.matchModels != null) {
                    for (int i = 0; i < model.matchModels.size(); i++) {
                        model.matchModels.get(i).parsePublicMessage(mLiveModel.id);
                    }
                }
                EventBus.getDefault().post(model);
            }
        });
    }

    @Override
    public void onQuitMicResponse(final SioMessage sioMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A successful quit only clears the mute flag; the status is reset later by seat
                // updates or quitMK.
                if (sioMessage.isSuccess()) {
                    if (mClubPresenter != null) {
                        mClubPresenter.setMute(0);
                    }
                } else {
                    HqToastUtils.showToast(sioMessage.msg);
                }
            }
        });
    }

    @Override
    public void onManageMuteUserResponse(final SioMessage sioMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!sioMessage.isSuccess()) {
                    HqToastUtils.showToast(sioMessage.msg);
                }
            }
        });
    }

    /**
     * Completes the hug deferred by onLinkInviteMKAgree, using the slot saved there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordAudioPermissionEvent event) {
        if (mClubLinkSender != null) {
            mClubLinkSender.userAckBeingHugged(getVersion(), "agree", slt);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClubLinkMicEvent event) {
        IKLog.d(TAG, "ClubLinkMicEvent");
        // Any ClubLinkMicEvent re-runs the creator check, so it does nothing for non-creators.
        creatorAutoUpMic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClubQuitMicEvent event) {
        IKLog.d(TAG, "ClubQuitMicEvent");
        if (mClubLinkSender != null) {
            // A quit request is sent only when the presenter says linked.
            if (mClubPresenter != null && mClubPresenter.isLinking()) {
                mClubLinkSender.quitMic(getVersion(), mClubPresenter.getSelfSlot());
            }
        }
    }

    //--------------------------------------------------

    public void cancelSendAskKeepAlive() {
        IKLog.d(TAG, "cancelSendAskKeepAlive");
        if (mGuestPresenter != null)
            mGuestPresenter.cancelSendAskKeepAlive();
    }

    /**
     * 当前是否有dialog在显示
     */
    public boolean isClubDialogShowing() {
        // True when either the guest or the manage presenter reports a dialog showing.
        if (mGuestPresenter != null && mGuestPresenter.isDialogShowing()) {
            return true;
        }

        if (mManagePresenter != null && mManagePresenter.isDialogShowing()) {
            return true;
        }

        return false;
    }

    public IClubSender getIClubSender() {
        // release() does not clear the sender, so this returns null only before the first set().
        return mClubLinkSender == null ? null : mClubLinkSender;
    }

    public void setLiveModelBg(RoomBgInfo bg) {
        if (mLiveModel == null) return;
        mLiveModel.bg = bg;
    }

    public boolean hasLinkModels() {
        if (mClubPresenter == null) return false;
        // False after release, and otherwise the inverse of the presenter's empty-mic check.
        return !mClubPresenter.isMicEmpty();
    }

    /**
     * -1 after release; otherwise the presenter maps the position to a slot.
     */
    public int getMicSlot(int position) {
        if (mClubPresenter == null) return -1;
        return mClubPresenter.getMicSlot(position);
    }

    /**
     * Every sender call and version check uses this value; it is 0 before set() and after release.
     */
    public long getVersion() {
        if (mClubPresenter == null) return 0;
        return mClubPresenter.getVersion();
    }

    /**
     * 设置伴奏混音音乐音量
     */
    public void setMusicGain(int level) {
        // The gain and effect setters below forward to linkProxy unchanged and keep no state in
        // this manager.
        linkProxy.setMusicGain(level);
    }

    /**
     * 设置伴奏混音人声音量
     */
    public void setVoiceGain(int level) {
        linkProxy.setVoiceGain(level);
    }

    /**
     * 音效处理—调音
     */
    public void setMusicTone(int type) {
        linkProxy.setMusicTone(type);
    }

    /**
     * 音效处理—环境混响
     */
    public void setVoiceEnvironment(int type) {
        linkProxy.setVoiceEnvironment(type);
    }

    //修改音效的混音比例
    public void setAudioEffectParams(String type) {
        linkProxy.setAudioEffectParams(type);
    }

    public void playMusic(String url) {
        // Playback control is delegated to the proxy with the URL given.
        linkProxy.playMusic(url);
    }

    public void resumeMusic(String url) {
        linkProxy.resumeMusic(url);
    }

    public void pauseMusic() {
        linkProxy.pauseMusic();
    }

    public void stopMusic() {
        linkProxy.stopMusic();
    }

    public void setAudioMute(boolean mute) {
        // Only the local audio is muted; neither the presenter's mute flag nor the server is
        // updated.
        linkProxy.setAudioMute(mute);
    }

    public void setAudioVolume(float value) {
        linkProxy.setAudioVolume(value);
    }

    /**
     * Takes the app's foreground flag (as ClubManagerInstance and ClubRoomManager hand it on): puts
     * the audio service in the foreground, with its notification, while the app is in the
     * background, and takes it out when the app returns.
     */
    public void onAppStatusChange(boolean isForeground) {
        if (isForeground) {
            linkProxy.stopForeground();
        } else {
            linkProxy.startForeground();
        }
    }

    /**
     * 请求拉取房间内的增量信息
     */
    public void requestIncrementInfo() {
        // Requires init: mLiveModel and the sender are dereferenced. Mode 2 requests friend-mode
        // increments, mode 3 accompany-mode increments, and any other mode does nothing.
        switch (mLiveModel.mode) {
            case 2:
                mClubLinkSender.friendModeRequestIncrement(mLiveModel.id, mLiveModel.mode);
                break;
            case 3:
                mClubLinkSender.accompanyModeRequestIncrement(mLiveModel.id);
                break;
        }
    }


    @Override
    public void onNoPermission() {

    }

    /**
     * Extends the service proxy with the user-level link transitions this manager drives: entering
     * a link, leaving it, and receiving new seat data.
     */
    private static final class UserAudioLinkProxy extends AudioLinkServiceProxy implements IUserAudioLink {
        @Override
        public void onUserLink(List<AudioLinkInfo> linkModels, long version, LiveModel liveModel) {
            // Link mode is switched on and the seat data applied before the stream URL is
            // switched.
            setLinkMode(true);
            onUserLinkDataArrival(linkModels, version, liveModel);
            switchUrl(true);
        }

        @Override
        public void onUserLinkDataArrival(List<AudioLinkInfo> linkModels, long version, LiveModel liveModel) {
            // dis_slt values are updated first, then the receive streams are rebuilt from the same
            // list and room.
            updateClubAudioLinkDisSlt(linkModels, version);
            updateReceiverStream(linkModels, liveModel);
        }

        @Override
        public void onUserDisLink() {
            setLinkMode(false);
            switchUrl(false);
        }

        @Override
        public void endSend() {
            // Leaving link mode and switching the URL back runs before the base class stops
            // sending, so quitMK covers the whole teardown.
            onUserDisLink();
            super.endSend();
        }

    }

    /**
     * ClubManager calls onUserLink from onUserLinkMK and onUserLinkDataArrival from onGotLinkInfo
     * and broadcasts; onUserDisLink is reached through endSend.
     */
    public interface IUserAudioLink {
        void onUserLink(List<AudioLinkInfo> linkModels, long version, LiveModel liveModel);

        void onUserDisLink();

        void onUserLinkDataArrival(List<AudioLinkInfo> linkModels, long version, LiveModel liveModel);
    }
}
