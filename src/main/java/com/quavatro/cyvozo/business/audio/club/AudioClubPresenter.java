/*
 * Keeps the client-side state of mic linking in an audio club room: the user's own link status and
 * mute flag, a version floor for messages, the linked users as a list plus a SparseArray keyed by
 * dis_slt, and the seat list. getLinkStateInfo fetches state over the network and passes it to
 * updateLinkModelList and then updateLinkSeat. updateAudioInfoList is the other way to replace the
 * users. Link-state listeners receive the internal user list. Status and mute changes are also
 * posted on the EventBus, and status is copied into the AudioClubManager singleton.
 */
package com.quavatro.cyvozo.business.audio.club;

import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import android.util.SparseArray;

import com.pelvonia.amino.base.UserManager;
import app.functional.Optional;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.event.LinkStateEvent;
import com.quavatro.cyvozo.business.audio.club.event.MuteStateEvent;
import com.quavatro.cyvozo.business.audio.club.event.PermissionChangeEvent;
import com.quavatro.cyvozo.business.audio.club.model.AudioClubLinkStateModle;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioClubPresenter {

    public static final String TAG = "AudioClubPresenter";

    //状态：未连麦
    public static final int STATUS_INIT = 0;

    //状态：已申请
    public static final int STATUS_APPLIED = 1;

    //状态：连麦
    public static final int STATUS_LINKING = 2;


    //当前用户的连麦状态 以及禁言状态
    private int mLinkStatus;
    /**
     * Own mute flag, starting at 0; setMute(int) also writes it into the user's own entry.
     */
    private int mute = 0;

    //连麦的用户信息
    private SparseArray<AudioLinkInfo> mLinkModelMap = new SparseArray<>();
    /**
     * Holds the same entries as mLinkModelMap, in arrival order; both update methods and release
     * clear and refill the two together.
     */
    private List<AudioLinkInfo> mLinkModels = new ArrayList<>();

    /**
     * Notification follows registration order, and registerLinkInfoStateChange keeps at most one
     * copy of each listener.
     */
    private List<AudioClubRoomContract.ILinkInfoStateChangeLister> mLinkStateListenerList = new ArrayList<>();

    //坑位信息
    private List<LinkSeatModel> mLinkSeats = new ArrayList<>();

    //开始连麦的时间
    private long mStartLinkingTime;

    //本次连麦的liveModel
    private LiveModel liveModel;
    //连麦容量
    public static int GUEST_CAPACITY = 8;

    public boolean isManager() {
        return ClubPermissionManager.isClubManager();
    }

    public long getVersion() {
        return mVersion;
    }

    /**
     * Raising the version makes isVersionAvailable reject older messages; because mVersion is
     * volatile, a value set on one thread is seen by readers on others.
     */
    public void setVersion(long mVersion) {
        this.mVersion = mVersion;
    }

    //当前版本号，低于此版本的消息不处理
    protected volatile long mVersion = 0;

    /**
     * An equal version passes: with mVersion 5, version 4 returns false and versions 5 or 6 return
     * true.
     */
    public boolean isVersionAvailable(long version) {
        if (version < mVersion) {
            ClubLogger.i(TAG, "CurrentVersion = " + mVersion + " > version = " + version + " DO NOT NEED PROCESS");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The event is built before the field is overwritten, so subscribers get the old and the new
     * value, for example (STATUS_INIT, STATUS_LINKING); the new value is then mirrored into
     * AudioClubManager.
     */
    public void setStatus(int statu) {
        EventBus.getDefault().post(new LinkStateEvent(mLinkStatus, statu));
        this.mLinkStatus = statu;
        AudioClubManager.ins().setStatus(mLinkStatus);
    }

    public int getStatus() {
        return this.mLinkStatus;
    }

    public boolean isLinking() {
        return this.mLinkStatus == STATUS_LINKING;
    }


    /**
     * Updates the own flag, then the mute of the user's own entry (a no-op when that user is not
     * in mLinkModels), then posts MuteStateEvent; list listeners are not notified.
     */
    public void setMute(int status) {
        mute = status;
        setMute(UserManager.ins().getUid(),mute);
        EventBus.getDefault().post(new MuteStateEvent(UserManager.ins().getUid(), status));
    }

    public int getMute() {
        return mute;
    }


    public long getStartLinkingTime() {
        return mStartLinkingTime;
    }

    public void setStartLinkTime(long time) {
        this.mStartLinkingTime = time;
    }


    /**
     * 获取当前连麦的房间信息
     */
    public void getLinkStateInfo(String liveId, AudioClubRoomContract.IClubOnGetLinkInfoListener listener) {
        AudioClubNetManager.getLinkState(liveId, new HttpCallback<ApiResult<AudioClubLinkStateModle>>() {
            @Override
            public void onSuccess(ApiResult<AudioClubLinkStateModle> result) {
                if (result != null && result.getResultEntity() != null) {
                    AudioClubLinkStateModle state = result.getResultEntity();
                    if (state != null) {
                        // updateLinkModelList notifies link-state listeners before updateLinkSeat
                        // runs, so during those callbacks getLinkSeat still answers from the
                        // previous seats.
                        IKLog.d("Link - AudioClubPresenter.getLinkStateInfo()" + state.mker.size());

                        //更新连麦用户
                        updateLinkModelList(state.mker);

                        //更新座位
                        updateLinkSeat(state.seats);

                        // Runs only after both the users and the seats are replaced; on failure or
                        // when the result has no entity, the listener is never called.
                        if (listener != null) {
                            listener.onGotLinkInfoCallBack();
                        }
                    }
                }
            }

            // A failure only logs, so the cached users and seats stay as they were.
            @Override
            public void onFail(int errCode, String message) {
                ClubLogger.i(TAG, "getClubLinkInfo Fail");
            }

        }).subscribe(new DefaultSubscriber("getLinkStateInfo error."));
    }

    /**
     * 获取权限信息
     */
    public void getPermissionInfo(int type, LiveModel liveModel) {
        // Uses the liveModel parameter, not the field, and dereferences its id, so it must be
        // non-null; the field is left unchanged.
        AudioClubNetManager.getClubPermission(type, liveModel.id, new HttpCallback<ApiResult<ClubPermissionModel>>() {
            @Override
            public void onSuccess(ApiResult<ClubPermissionModel> result) {
                if (result != null && result.getResultEntity() != null) {
                    ClubPermissionModel permissionModel = result.getResultEntity();
                    ClubPermissionManager.setPermission(liveModel, permissionModel);
                    // Posted sticky, so a subscriber that registers later still receives the
                    // latest PermissionChangeEvent.
                    EventBus.getDefault().postSticky(new PermissionChangeEvent(true));
                }
            }

            @Override
            public void onFail(int errCode, String message) {
                ClubLogger.i(TAG, "getPermissionInfo Fail");
            }

        }).subscribe(new DefaultSubscriber("getPermissionInfo error."));
    }

    /**
     * Unlike updateLinkModelList, this notifies listeners even when the new list is null or empty,
     * passing them the now-empty internal list.
     */
    public void updateAudioInfoList(List<AudioLinkInfo> audioLinkInfoList) {
        IKLog.d("Link - updateAudioInfoList()");
        mLinkModels.clear();
        mLinkModelMap.clear();

        if (CollectionUtils.isEmpty(audioLinkInfoList)) {
            notifyLinkStateInfoChange(mLinkModels);
            return;
        }

        mLinkModels.addAll(audioLinkInfoList);
        for (int i = 0; i < mLinkModels.size(); i++) {
            AudioLinkInfo model = mLinkModels.get(i);
            // When two entries share a dis_slt, the map keeps the later one while the list keeps
            // both.
            mLinkModelMap.put(model.dis_slt, model);
        }

        notifyLinkStateInfoChange(mLinkModels);
    }

    /**
     * Returns the internal list itself, so the caller sees later clears and refills, and changes
     * made by the caller affect the presenter.
     */
    public List<AudioLinkInfo> getLinkModels() {
        return mLinkModels;
    }

    public SparseArray<AudioLinkInfo> getLinkModelMap() {
        return mLinkModelMap;
    }

    //包装一层 适配礼物接口
    public List<LiveLinkModel> getLinkModelsForGift() {
        // Each call builds a new list of new LiveLinkModel objects, so callers may change it
        // freely; the u references are shared, not copied.
        List<LiveLinkModel> list = new ArrayList<>();
        if (CollectionUtils.isEmpty(mLinkModels)) {
            return list;
        }
        for (int i = 0; i < mLinkModels.size(); i++) {
            AudioLinkInfo audioLinkInfo = mLinkModels.get(i);
            LiveLinkModel model = new LiveLinkModel();
            model.user = audioLinkInfo.u;
            model.slot = audioLinkInfo.slt;
            model.link_id = audioLinkInfo.link_id;
            model.addr = audioLinkInfo.pull_addr;
            model.location = audioLinkInfo.location;
            model.dis_slt = audioLinkInfo.dis_slt;
            model.mute = audioLinkInfo.mute;
            model.start_time = audioLinkInfo.start_time;
            list.add(model);
        }
        return list;
    }


    /**
     * 更新连麦用户列表
     */
    public void updateLinkModelList(List<LiveLinkModel> liveLinkModels) {
        // A null or empty input leaves both collections cleared and returns before notifying, so
        // listeners are not told about the clearing.
        IKLog.d("Link - updateLinkModelList()");
        mLinkModels.clear();
        mLinkModelMap.clear();

        if (CollectionUtils.isEmpty(liveLinkModels)) {
            return;
        }
        for (int i = 0; i < liveLinkModels.size(); i++) {
            LiveLinkModel liveLinkModel = liveLinkModels.get(i);
            AudioLinkInfo audioLinkInfo = new AudioLinkInfo();
            audioLinkInfo.slt = liveLinkModel.slot;
            audioLinkInfo.link_id = liveLinkModel.link_id;
            audioLinkInfo.mute = liveLinkModel.mute;
            audioLinkInfo.dis_slt = liveLinkModel.dis_slt;
            audioLinkInfo.location = liveLinkModel.location;
            audioLinkInfo.u = liveLinkModel.user;
            audioLinkInfo.start_time = liveLinkModel.start_time;
            audioLinkInfo.pull_addr = liveLinkModel.pull_addr;
            audioLinkInfo.pull_cdn = liveLinkModel.pull_cdn;
            mLinkModels.add(audioLinkInfo);
            mLinkModelMap.put(audioLinkInfo.dis_slt, audioLinkInfo);
        }

        notifyLinkStateInfoChange(mLinkModels);
    }

    //查找自己是否连麦中
    public AudioLinkInfo findMyLinkInfo() {
        // Returns null whenever the status is not STATUS_LINKING, even if the current uid has an
        // entry in the list.
        if (CollectionUtils.isEmpty(mLinkModels) || !isLinking()) {
            return null;
        }

        return findLinkInfo(UserManager.ins().getUid());
    }

    //使用liveModel把房间信息记录下来
    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    //获取liveModel
    public LiveModel getLiveModel() {
        return this.liveModel;
    }


    public String getLiveId() {
        // Returns "" while no liveModel has been set.
        String liveId = Optional.ofNullable(liveModel).map(live -> live.id).orElse("");
        return liveId;
    }

    /**
     * Returns slt, not dis_slt, and ignores the link status; it returns -1 when the user has no
     * entry.
     */
    public int getSelfSlot() {
        for (AudioLinkInfo model : mLinkModels) {
            if (null != model.u && model.u.id == UserManager.ins().getUid()) {
                return model.slt;
            }
        }
        return -1;
    }

    /**
     * 通知状态更新
     */
    private void notifyLinkStateInfoChange(List<AudioLinkInfo> liveLinkModels) {
        // Replacing null means listeners never receive null; otherwise they get the internal list
        // itself.
        if (liveLinkModels == null) {
            liveLinkModels = new ArrayList<>();
        }

        for (int i = 0; i < mLinkStateListenerList.size(); i++) {
            mLinkStateListenerList.get(i).onLinkStateChange(liveLinkModels);
        }
    }

    /**
     * Removing the listener before adding it prevents duplicates and moves a re-registered
     * listener to the end of the notification order.
     */
    public void registerLinkInfoStateChange(AudioClubRoomContract.ILinkInfoStateChangeLister listener) {
        if (mLinkStateListenerList.contains(listener)) {
            mLinkStateListenerList.remove(listener);
        }

        mLinkStateListenerList.add(listener);
    }

    public void unRegisterLinkInfoStateChange(AudioClubRoomContract.ILinkInfoStateChangeLister listener) {
        mLinkStateListenerList.remove(listener);
    }

    /**
     * Clears only the collections and listeners; status, mute, version, liveModel and start time
     * keep their values.
     */
    public void release() {
        mLinkStateListenerList.clear();
        mLinkModels.clear();
        mLinkModelMap.clear();
        mLinkSeats.clear();
    }


    public boolean isUserOnMic(int uid) {
        return findLinkInfo(uid) != null;
    }

    /**
     * Returns the matching entry's dis_slt, not its position in mLinkModels; it returns -1 when no
     * entry matches.
     */
    public int userOnMicIndex(int uid) {
        if (CollectionUtils.isEmpty(mLinkModels)) {
            return -1;
        }

        int size = mLinkModels.size();
        for (int i = 0; i < size; i++) {
            AudioLinkInfo info = mLinkModels.get(i);
            if (null != info.u && info.u.id == uid) {
                return  info.dis_slt;
            }
        }

        return -1;
    }

    /**
     * A uid with no entry counts as muted; otherwise only a mute value of 1 counts.
     */
    public boolean isMute(int uid) {
        AudioLinkInfo partnerLinkInfo = findLinkInfo(uid);
        if (partnerLinkInfo == null) {
            return true;
        }

        return partnerLinkInfo.mute == 1;
    }

    /**
     * Changes the entry in place without notifying anyone, and does nothing when the uid has no
     * entry.
     */
    public void setMute(int uid, int mute) {
        AudioLinkInfo partnerLinkInfo = findLinkInfo(uid);
        if (partnerLinkInfo != null) {
            partnerLinkInfo.mute = mute;
        }
    }

    /**
     * A linear scan that skips entries whose u is null and returns the first match.
     */
    private AudioLinkInfo findLinkInfo(int uid) {
        if (CollectionUtils.isEmpty(mLinkModels)) {
            return null;
        }

        int size = mLinkModels.size();
        for (int i = 0; i < size; i++) {
            AudioLinkInfo info = mLinkModels.get(i);
            if (null != info.u && info.u.id == uid) {
                return info;
            }
        }

        return null;
    }

    /**
     * Works like getSelfSlot for any uid: it returns the first match's slt, or -1.
     */
    public int getMicSlot(int uid) {
        if (CollectionUtils.isEmpty(mLinkModels)) {
            return -1;
        }

        int size = mLinkModels.size();
        int slot = -1;
        for (int i = 0; i < size; i++) {
            AudioLinkInfo model = mLinkModels.get(i);
            if (null != model.u && model.u.id == uid) {
                slot = model.slt;
                break;
            }
        }
        return slot;
    }

    /**
     * The capacity of 8 is written into this method. With 7 entries it returns false, and with 9
     * it returns true.
     */
    public boolean isGuestFull() {
        if (CollectionUtils.isEmpty(mLinkModels)) {
            return false;
        }


        if (mLinkModels.size() < 8) {
            return false;
        }

        // With exactly 8 entries, one at dis_slt 0 means only 7 guests, so the answer is false.
        // Eight entries with no dis_slt 0 return true.
        if (mLinkModels.size() == 8) {
            //有一个特殊的0坐席被主播上麦 所以连麦的user只有7个，然后却是8个坐席
            for (int i = 0; i < mLinkModels.size(); i++) {
                AudioLinkInfo link = mLinkModels.get(i);
                if (link.dis_slt == 0) {
                    return false;
                }
            }
        }


        return true;
    }


    /**
     * A matching dis_slt counts as occupied only when that entry's u is non-null.
     */
    public boolean isMicHaveUser(int disSlot) {
        if (CollectionUtils.isEmpty(mLinkModels)) {
            return false;
        }

        int size = mLinkModels.size();
        for (int i = 0; i < size; i++) {
            AudioLinkInfo link = mLinkModels.get(i);
            if (null != link.u && link.dis_slt == disSlot) {
                //坑位有人
                return true;
            }
        }

        //坑位没人
        return false;
    }


    /**
     * Looks only at the user list, so it returns true when no users are linked, whatever the seats
     * hold.
     */
    public boolean isMicEmpty() {
        if (CollectionUtils.isEmpty(mLinkModels)) {
            return true;
        }

        return false;
    }

    /**
     * 更新坑位信息
     */
    public void updateLinkSeat(List<LinkSeatModel> seatList) {
        // Replaces the seats entirely; a null or empty input leaves them cleared.
        mLinkSeats.clear();
        if (CollectionUtils.isEmpty(seatList)) {
            return;
        }

        mLinkSeats.addAll(seatList);
    }

    public List<LinkSeatModel> getLinkSeats() {
        return mLinkSeats;
    }

    /**
     * Returns the first matching seat's self value; a missing seat and a seat whose self is 0 both
     * give 0.
     */
    public int getLinkSeat(int disSlot) {
        if (CollectionUtils.isEmpty(mLinkSeats)) {
            return 0;
        }

        int size = mLinkSeats.size();
        for (int i = 0; i < size; i++) {
            LinkSeatModel linkSeatModel = mLinkSeats.get(i);
            if (linkSeatModel != null && linkSeatModel.dis_slt == disSlot) {
                return linkSeatModel.self;
            }
        }

        //没有座位
        return 0;
    }


}
