package app.audio.club.link;

import android.util.SparseArray;

import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.model.AudioClubLinkStateModle;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.functional.Optional;
import app.login.UserSessionManager;
import club.prinono.state.FlagHolder;
import club.prinono.state.SeatPair;
import club.prinono.state.SeatState;

import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import modules.base.common.kit.app.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one room's link state: the link user list, an index of it keyed by dis_slt, the seat list,
 * link mode, room id and a version. Both list update methods replace everything rather than
 * merging.
 */
public class AudioLinkManager {
    public List<AudioLinkInfo> audioLinkInfos = new ArrayList<>();
    /**
     * Keyed by dis_slt and rebuilt together with audioLinkInfos; if two entries share a dis_slt,
     * only the later one stays in the map.
     */
    public SparseArray<AudioLinkInfo> linkInfoMap = new SparseArray<>();
    public int linkMode;
    public List<LinkInfoListener> listeners = new ArrayList<>();
    public LiveModel liveModel;
    public int selfMute = 0;
    public List<LinkSeatModel> seats = new ArrayList<>();
    public long roomId;
    public volatile long version = 0;

    /**
     * Null or empty list gives false and fewer than 8 entries gives false. Exactly 8 counts as
     * full unless some entry has dis_slt 0, and more than 8 is always full. Example: 8 entries
     * with dis_slt 1..8 give true, but one of them at 0 gives false.
     */
    public boolean isSeatsFull() {
        if (!ListUtils.isEmpty(audioLinkInfos)) {
            if (audioLinkInfos.size() < 8) {
                return false;
            } else if (audioLinkInfos.size() == 8) {
                for (int i = 0; i < audioLinkInfos.size(); i++) {
                    AudioLinkInfo info = audioLinkInfos.get(i);
                    if (info.dis_slt == 0) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A null list is replaced by an empty one, so listeners never receive null. Callers here pass
     * audioLinkInfos itself, so listeners hold the live list.
     */
    public final void notifyListeners(List<AudioLinkInfo> infos) {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onAudioInfoUpdated(infos);
        }
    }

    /**
     * Returns null unless linkMode is 2 and the list is non-empty.
     */
    public AudioLinkInfo getSelfLinkInfo() {
        if (!ListUtils.isEmpty(audioLinkInfos) && isInLinkMode()) {
            return findLinkInfoByUid(UserSessionManager.getInstance().getUid());
        }
        return null;
    }

    public boolean isInLinkMode() {
        return linkMode == 2;
    }

    /**
     * The first entry with a matching uid wins; entries with a null user are skipped.
     */
    public final AudioLinkInfo findLinkInfoByUid(int uid) {
        AudioLinkInfo selfLinkInfo = null;
        if (!ListUtils.isEmpty(audioLinkInfos)) {
            int size = audioLinkInfos.size();
            for (int i = 0; i < size; i++) {
                AudioLinkInfo audioLinkInfo = audioLinkInfos.get(i);
                if (audioLinkInfo.u != null && audioLinkInfo.u.id == uid) {
                    selfLinkInfo = audioLinkInfo;
                    break;
                }
            }
        }
        return selfLinkInfo;
    }

    /**
     * Removing before adding keeps each listener once and moves a re-added one to the end of the
     * notify order.
     */
    public void addListener(LinkInfoListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
        listeners.add(listener);
    }

    public void removeListener(LinkInfoListener linkInfoListener) {
        listeners.remove(linkInfoListener);
    }

    /**
     * Both collections are cleared first, so a null or empty list still notifies listeners with an
     * empty list.
     */
    public void updateAudioInfoList2(List<AudioLinkInfo> list) {
        IKLog.d("Link - updateAudioInfoList()");
        audioLinkInfos.clear();
        linkInfoMap.clear();
        if (ListUtils.isEmpty(list)) {
            notifyListeners(audioLinkInfos);
            return;
        }
        audioLinkInfos.addAll(list);
        for (int i = 0; i < audioLinkInfos.size(); i++) {
            AudioLinkInfo audioLinkInfo = audioLinkInfos.get(i);
            linkInfoMap.put(audioLinkInfo.dis_slt, audioLinkInfo);
        }
        notifyListeners(audioLinkInfos);
    }

    /**
     * Unlike updateAudioInfoList2, an empty or null input clears the state without notifying
     * listeners.
     */
    public void updateLinkModelList2(List<LiveLinkModel> linkModelList) {
        IKLog.d("Link - updateLinkModelList()");
        audioLinkInfos.clear();
        linkInfoMap.clear();
        if (ListUtils.isEmpty(linkModelList)) {
            return;
        }
        for (int i = 0; i < linkModelList.size(); i++) {
            LiveLinkModel linkModel = linkModelList.get(i);
            AudioLinkInfo audioLinkInfo = new AudioLinkInfo();
            audioLinkInfo.slt = linkModel.slot;
            audioLinkInfo.link_id = linkModel.link_id;
            audioLinkInfo.mute = linkModel.mute;
            audioLinkInfo.dis_slt = linkModel.dis_slt;
            audioLinkInfo.location = linkModel.location;
            audioLinkInfo.u = linkModel.user;
            audioLinkInfo.start_time = linkModel.start_time;
            audioLinkInfo.pull_addr = linkModel.pull_addr;
            audioLinkInfo.pull_cdn = linkModel.pull_cdn;
            audioLinkInfo.is_away = linkModel.is_away;
            audioLinkInfos.add(audioLinkInfo);
            linkInfoMap.put(audioLinkInfo.dis_slt, audioLinkInfo);
        }
        notifyListeners(audioLinkInfos);
    }

    public void updateSeats(List<LinkSeatModel> list) {
        seats.clear();
        if (!ListUtils.isEmpty(list)) {
            seats.addAll(list);
        }
    }

    public int getDisSlotByUserId(int userId) {
        if (ListUtils.isEmpty(audioLinkInfos)) {
            return -1;
        }
        final int count = audioLinkInfos.size();
        for (int i = 0; i < count; ++i) {
            final AudioLinkInfo item = audioLinkInfos.get(i);
            if (item.u != null && item.u.id == userId) {
                return item.dis_slt;
            }
        }
        return -1;
    }

    /**
     * Returns -1 when the list is empty or no entry has this uid.
     */
    public int getDisSlotByUid(int uid) {
        if (ListUtils.isEmpty(audioLinkInfos)) {
            return -1;
        }
        final int count = audioLinkInfos.size();
        for (int i = 0; i < count; ++i) {
            final AudioLinkInfo item = audioLinkInfos.get(i);
            if (item.u != null && item.u.id == uid) {
                return item.dis_slt;
            }
        }
        return -1;
    }

    public int getSlotByUid(int uid) {
        if (ListUtils.isEmpty(audioLinkInfos)) {
            return -1;
        }
        final int count = audioLinkInfos.size();
        for (int i = 0; i < count; ++i) {
            final AudioLinkInfo item = audioLinkInfos.get(i);
            if (item.u != null && item.u.id == uid) {
                return item.slt;
            }
        }
        return -1;
    }

    /**
     * Returns slt, not dis_slt; -1 when the current user is not in the list.
     */
    public int getSelfSlot() {
        for (AudioLinkInfo linkInfo : audioLinkInfos) {
            if (linkInfo.u != null && linkInfo.u.id == UserSessionManager.getInstance().getUid()) {
                return linkInfo.slt;
            }
        }
        return -1;
    }

    public void setAway(int uid, int is_away) {
        AudioLinkInfo info = findLinkInfoByUid(uid);
        if (info != null) {
            info.is_away = is_away;
        }
    }

    /**
     * Returns 0 when there are no seats or none has this dis_slt; null seats are skipped.
     */
    public int getSelfSeatByDisSlot(int dis_slt) {
        if (ListUtils.isEmpty(seats)) {
            return 0;
        }
        final int count = seats.size();
        for (int i = 0; i < count; ++i) {
            final LinkSeatModel item = seats.get(i);
            if (item != null && item.dis_slt == dis_slt) {
                return item.self;
            }
        }
        return 0;
    }

    /**
     * A user with no link entry counts as muted.
     */
    public boolean isUserMuted(int userId) {
        final AudioLinkInfo audioLinkInfo = findLinkInfoByUid(userId);
        if (audioLinkInfo == null) {
            return true;
        } else {
            return audioLinkInfo.mute == 1;
        }
    }

    public boolean containsUid(int uid) {
        return findLinkInfoByUid(uid) != null;
    }

    /**
     * Only a strictly older version is rejected; an equal version is processed again.
     */
    public boolean isVersionValid(long version) {
        if (version < this.version) {
            ClubLogger.logInfo("AudioClubPresenter",
                               "CurrentVersion = " + this.version + " > version = " + version + " DO NOT NEED PROCESS");
            return false;
        }
        return true;
    }

    /**
     * selfMute is kept even when the current user has no link entry, because setUserMute then
     * changes nothing.
     */
    public void setSelfMute(int selfMute) {
        this.selfMute = selfMute;
        setUserMute(UserSessionManager.getInstance().getUid(), selfMute);
        EventBus.c().j(new SeatPair(UserSessionManager.getInstance().getUid(), selfMute));
    }

    public void setUserMute(int userId, int mute) {
        final AudioLinkInfo audioLinkInfo = findLinkInfoByUid(userId);
        if (audioLinkInfo != null) {
            audioLinkInfo.mute = mute;
        }
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setLinkMode(int linkMode) {
        // The event is built before the field changes so it carries both the old and the new mode.
        EventBus.c().j(new SeatState(this.linkMode, linkMode));
        this.linkMode = linkMode;
        ConnectionState.getInstance().setState(this.linkMode);
    }

    public int getSelfMute() {
        return selfMute;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Drops listeners as well, but leaves linkMode, roomId, version and liveModel as they are.
     */
    public void clearAll() {
        listeners.clear();
        audioLinkInfos.clear();
        linkInfoMap.clear();
        seats.clear();
    }

    /**
     * Returns the live list; changes made through it do not rebuild linkInfoMap.
     */
    public List<AudioLinkInfo> getAudioLinkInfos() {
        return audioLinkInfos;
    }

    public SparseArray<AudioLinkInfo> getLinkInfoMap() {
        return linkInfoMap;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    /**
     * Builds new models but shares each user object. pull_addr goes to addr, and pull_cdn is not
     * copied.
     */
    public List<LiveLinkModel> toLinkModelList() {
        final List<LiveLinkModel> result = new ArrayList<>();
        if (ListUtils.isEmpty(audioLinkInfos)) {
            return result;
        }
        for (int i = 0; i < audioLinkInfos.size(); ++i) {
            final AudioLinkInfo audioLinkInfo = audioLinkInfos.get(i);
            final LiveLinkModel item = new LiveLinkModel();
            item.user = audioLinkInfo.u;
            item.slot = audioLinkInfo.slt;
            item.link_id = audioLinkInfo.link_id;
            item.addr = audioLinkInfo.pull_addr;
            item.location = audioLinkInfo.location;
            item.dis_slt = audioLinkInfo.dis_slt;
            item.mute = audioLinkInfo.mute;
            item.start_time = audioLinkInfo.start_time;
            item.is_away = audioLinkInfo.is_away;
            result.add(item);
        }
        return result;
    }

    public List<LinkSeatModel> getSeats() {
        return seats;
    }

    /**
     * A null result or null data is ignored, and a failure is only logged. The callback, which may
     * be null, runs only after both lists are replaced.
     */
    public void fetchLinkState(String liveId, LinkStateCallback callback) {
        AudioClubNetManager.getLinkState(liveId, new HttpCallback<ApiResult<AudioClubLinkStateModle>>() {
            @Override
            public void onSuccess(ApiResult<AudioClubLinkStateModle> result) {
                if (result == null ||
                    result.getData() == null) {
                    return;
                }
                AudioClubLinkStateModle modle = result.getData();
                if (modle != null) {
                    IKLog.d("Link - AudioClubPresenter.getLinkStateInfo()" + modle.mker.size());
                    updateLinkModelList2(modle.mker);
                    updateSeats(modle.seats);
                    if (callback != null) {
                        callback.onLinkStateLoaded();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ClubLogger.logInfo("AudioClubPresenter", "getClubLinkInfo Fail");
            }
        }).a0(new DefaultSubscriber<>("getLinkStateInfo error."));
    }

    /**
     * Returns an empty string when no live model is set.
     */
    public String getLiveId() {
        return Optional.ofNullable(liveModel)
                       .map(liveModel -> liveModel.id)
                       .orElse("");
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    /**
     * liveModel must not be null because its id is read before the request. On success the
     * permission is stored before FlagHolder(true) is sent.
     */
    public void fetchPermissionInfo(int userId, LiveModel liveModel) {
        AudioClubNetManager.getClubPermission(userId, liveModel.id, new HttpCallback<ApiResult<ClubPermissionModel>>() {
            @Override
            public void onSuccess(ApiResult<ClubPermissionModel> result) {
                if (result == null ||
                    result.getData() == null) {
                    return;
                }
                ClubPermissionModel permission = result.getData();
                ClubPermissionHelper.setPermission(liveModel, permission);
                EventBus.c().m(new FlagHolder(true));
            }

            @Override
            public void onFail(int code, String msg) {
                ClubLogger.logInfo("AudioClubPresenter", "getPermissionInfo Fail");
            }
        }).a0(new DefaultSubscriber<>("getPermissionInfo error."));
    }

    public long getRoomId() {
        return roomId;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public long getVersion() {
        return version;
    }
}
