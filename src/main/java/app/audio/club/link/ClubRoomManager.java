/*
 * Process-wide holder of the current audio room: link seats, a connected flag, the entry time, a
 * capped buffer of public messages and a volume level, plus the ClubManager that runs the room.
 * Most methods forward to that controller and fall back to a default (no action, 0, -1, "", null
 * or true) when none exists. openRoom creates or reuses the controller by comparing room ids.
 * leaveRoom tracks the exit, stops music and timers, clears local state and releases the
 * controller and the Zego SDK. exitRoom only tracks, cancels keep-alive and clears messages, so
 * the controller stays.
 */
package app.audio.club.link;

import android.app.Activity;
import android.util.SparseArray;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.meelivevideo.zego.ZegoKeeper;

import com.quavatro.cyvozo.business.audio.club.ClubManager;
import com.quavatro.cyvozo.business.audio.club.conn.IClubSender;
import com.quavatro.cyvozo.business.audio.union.accompany.manager.AccompanyValueManager;
import app.login.UserSessionManager;
import app.music.control.MusicController;
import app.music.playlist.PlaybackState;
import app.room.chat.RoomMsgTimerManager;
import app.room.connection.RoomMessageSender;
import app.room.popmsg.RoomMsgPopController;
import app.tracking.LiveTracker;
import app.ui.common.AdminHolder;

import java.util.LinkedList;
import java.util.List;

/**
 * 房间管理器
 */
public class ClubRoomManager {
    /**
     * Set by openRoom: true when it created a new ClubManager, which restarts enterTimeMillis and
     * is passed to ClubManager.set.
     */
    public boolean newRoom = false;
    /**
     * Keyed by LiveLinkModel.getKey(); setLinkSeats replaces the map itself, and hasLinkSeats and
     * hasLinkSeat treat a null map as empty.
     */
    public SparseArray<LiveLinkModel> linkSeats = new SparseArray<>();
    public boolean connected = false;
    /**
     * Set only by openRoom for a new room and never reset here; trackLeaveRoom reports 0 seconds
     * while it is not positive.
     */
    public long enterTimeMillis;//记录进入房间的时间(毫秒数)
    /**
     * getMessages returns this list itself, so callers see and change the same buffer that
     * addMessage caps.
     */
    public final List<PublicMessage> messages = new LinkedList<>();
    /**
     * Starts at 0.8 and is stored even with no controller, but only setZoom pushes it to a
     * controller; openRoom does not reapply it.
     */
    public float zoom = 0.8f;

    public ClubManager roomController = null;

    /**
     * Double-checked locking: the unlocked check skips the lock once built, and the volatile
     * instance field makes the finished object visible to other threads.
     */
    public static ClubRoomManager getInstance() {
        if (instance == null) {
            synchronized (ClubRoomManager.class) {
                if (instance == null) {
                    instance = new ClubRoomManager();
                }
            }
        }

        return instance;
    }

    public void setZoom(float value) {
        zoom = value;
        // Forwards the value to the controller's setAudioVolume.
        applyZoom(value);
    }

    public void applyZoom(float value) {
        if (roomController != null)
            roomController.setAudioVolume(value);
    }

    public float getZoom() {
        return zoom;
    }

    public void setLinkSeats(SparseArray<LiveLinkModel> seats) {
        this.linkSeats = seats;
    }

    /**
     * 是否有连麦座位
     */
    public boolean hasLinkSeats() {
        return linkSeats != null && linkSeats.size() > 0;

    }

    public void start() {
        // Only stops the controller's music; nothing else is started here.
        if (roomController != null) {
            roomController.stopMusic();
        }
    }

    public void setConnected(boolean state) {
        connected = state;
    }

    public boolean isConnected() {
        return connected;
    }


    public int getMode() {
        // 0 when no controller or live model exists.
        return (roomController == null || roomController.getLiveModel() == null) ? 0
                : roomController.getLiveModel().mode;
    }

    public boolean isAudioAllowed() {
        // True with no controller, or when the controller reports itself unset.
        return roomController == null || roomController.isUnset();
    }

    public void toggleConnected() {
        connected = !connected;
    }

    public void addMessage(PublicMessage msg) {
        if (msg == null)
            return;

        // Kept only when its liveId equals the current room id; with no room getRoomId gives "",
        // so messages are then dropped unless their liveId is empty.
        if (msg.liveId != null && msg.liveId.equals(getRoomId())) {
            if (isOwnMessage(msg)) {
                return;//收到过自己发的消息直接丢弃
            }

            int count = messages.size();
            // Once the buffer reaches 6000, the oldest count-3000 entries are dropped before
            // adding. Example: 6000 entries lose 3000, then the new one makes 3001.
            if (count >= 6000) {
                messages.subList(0, count - 3000).clear();
            }
            messages.add(msg);
        }
    }

    public boolean isOwnMessage(PublicMessage msg) {
        // A server copy of the user's own type-1 message counts as own; local copies are never
        // own, so the locally added one is the one kept.
        return !msg.isLocalMessage && msg.type == 1 && msg.fromUser != null
                && UserSessionManager.getInstance().getUid() == msg.fromUser.id;
    }

    public void removeMessage(int index) {
        // Out-of-range indexes are ignored silently.
        if (index >= 0 && index < messages.size()) {
            messages.remove(index);
        }
    }

    public void setFrameUrl(String url) {
        // Forwards the url to the controller's resumeMusic.
        if (roomController != null)
            roomController.resumeMusic(url);
    }

    public void setMode(int mode) {
        if (roomController != null && roomController.getLiveModel() != null)
            roomController.getLiveModel().mode = mode;
    }

    public void setSpeakerOn(boolean isMuted) {
        // Passes isMuted unchanged to setAudioMute.
        if (roomController != null)
            roomController.setAudioMute(isMuted);
    }

    public void setNoiseLevel(int level) {
        if (roomController != null)
            roomController.setMusicTone(level);
    }

    public void setReverseType(int type) {
        if (roomController != null)
            roomController.setVoiceEnvironment(type);
    }

    public void setVoiceGain(int level) {
        if (roomController != null)
            roomController.setVoiceGain(level);
    }

    public void setMicEnabled(boolean micEnabled) {
        if (roomController == null)
            return;

        // Uses the same onAppStatusChange call as onAppStatusChanged.
        roomController.onAppStatusChange(micEnabled);
    }

    public void setRoomBackground(RoomBgInfo bgInfo) {
        if (roomController != null) {
            roomController.setLiveModelBg(bgInfo);
        }
    }

    public void setRoomNotice(String value) {
        if (roomController != null) {
            roomController.playMusic(value);
        }
    }

    public void pauseRoom() {
        if (roomController != null) {
            roomController.pauseMusic();
        }
    }

    /**
     * Puts the room's audio service in the foreground, with its notification (a tap opens
     * DispatcherActivity), while the app is in the background, and takes it out when the app
     * returns. ClubManager takes the foreground flag, as ClubManagerInstance hands it on.
     */
    public void onAppStatusChanged(boolean isForeground) {
        if (roomController != null) {
            roomController.onAppStatusChange(isForeground);
        }
    }

    /**
     * 切换到其它房间时离开当前房间，同一个房间不做任何处理
     */
    public void resetIfRoomChanged(LiveModel model) {
        // Does nothing with no controller or live model; model must be non-null, and a different
        // id makes leaveRoom run.
        if (roomController == null)
            return;

        if (roomController.getLiveModel() == null) {
            return;
        }

        if (!roomController.getLiveModel().id.equals(model.id)) {
            leaveRoom();
        }
    }

    public boolean isLinkOpen() {
        return roomController != null && roomController.isInLinking();
    }

    public boolean isSpeakerMuted() {
        // True with no controller, or when the controller reports release.
        return roomController == null || roomController.isRelease();
    }

    public int getSeatState(int index) {
        // -1 with no controller; otherwise whatever userOnMicIndex returns for the index.
        return roomController == null ? -1 : roomController.userOnMicIndex(index);
    }

    public IClubSender getSeatController() {
        return roomController == null ? null : roomController.getIClubSender();
    }

    public SparseArray<AudioLinkInfo> getAudioLinkInfos() {
        return roomController != null ? roomController.getLinkModelMap() : null;
    }

    public int getLinkIndex(int uid) {
        return roomController == null ? -1 : roomController.getMicSlot(uid);
    }

    public long getElapsedTime() {
        // Returns the controller's getVersion, or 0 with no controller.
        return roomController == null ? 0 : roomController.getVersion();
    }

    public boolean hasLinkSeat(LiveLinkModel liveLinkModel) {
        // An empty or null map gives false before the key lookup, so liveLinkModel is only read
        // when seats exist.
        return linkSeats != null && linkSeats.size() > 0
                && linkSeats.indexOfKey(liveLinkModel.getKey()) >= 0;
    }

    public final void clearMessages() {
        messages.clear();
    }

    public void clearLinkSeats() {
        linkSeats.clear();
    }

    public final void releaseRoom() {
        // With no controller the shared clears below are skipped too, so this only tears down a
        // room that is open.
        if (roomController == null) {
            return;
        }
        AccompanyValueManager.INSTANCE.clear();
        RoomManager.ins().clearRunData();
        RoomMessageSender.leaveRoomMessages();
        AdminHolder.getAdminManager().setNormalManager(false);
        AdminHolder.getAdminManager().setSuperManager(false);
        // State 0 also resets ConnectionState's stateTime to 0.
        ConnectionState.getInstance().setState(0);
        if (roomController != null) {
            IKLog.d("ClubManagerInstance", "close cancelSendAskKeepAlive", new Object[0]);
            // Keep-alive is cancelled before unset and release, and the field is nulled last so
            // later calls take the no-controller defaults.
            roomController.cancelSendAskKeepAlive();
            roomController.unset();
            roomController.release();
            roomController = null;
        }
        ZegoKeeper.releaseZegoSDK();
        IKLog.d("devxx mVideoManager ZegoKeeper.releaseZegoSDK(); 3");
    }

    public void leaveRoom() {
        // Tracking runs first because releaseRoom nulls the controller, after which getRoomModel
        // gives null and no quit event would be sent.
        trackLeaveRoom();
        RoomMsgTimerManager.getInstance().release();
        MusicController.getInstance().unregister();
        PlaybackState.getInstance().reset();
        clearLinkSeats();
        setConnected(false);
        clearMessages();
        releaseRoom();
        RoomMsgPopController.noOp();
    }

    /**
     * Unlike leaveRoom, keeps the controller, link seats and connected flag, and only stops
     * keep-alive.
     */
    public void exitRoom() {
        trackLeaveRoom();
        cancelKeepAlive();
        clearMessages();
        RoomMsgPopController.noOp();
    }

    public final void trackLeaveRoom() {
        LiveModel live = getRoomModel();
        if (live != null) {
            IKLog.d("LeaveAudioRoomTag", "ClubManagerInstance.trackLiveViewQuit()", new Object[0]);
            if (enterTimeMillis > 0) {
                // Duration is whole seconds by integer division; example: entered at 10000 ms,
                // leaving at 75500 ms reports 65. live.creator must be non-null.
                LiveTracker.trackLiveViewQuit(live.id, live.creator.id, (System.currentTimeMillis() - enterTimeMillis) / 1000, RoomManager.ins().from.getTracker(), live.token);
            } else {
                LiveTracker.trackLiveViewQuit(live.id, live.creator.id, 0, RoomManager.ins().from.getTracker(), live.token);
            }
        }
    }

    public String getRoomId() {
        // "" with no controller or live model; getShowId below uses the same fallbacks.
        if (roomController == null)
            return "";

        if (roomController.getLiveModel() == null)
            return "";

        return roomController.getLiveModel().id;
    }

    public String getShowId() {
        if (roomController == null)
            return "";

        if (roomController.getLiveModel() == null)
            return "";

        // show_id is turned into text with String.valueOf.
        return String.valueOf(roomController.getLiveModel().show_id);
    }

    public void setMicGain(int level) {
        // Forwards the level to the controller's setMusicGain.
        if (roomController != null)
            roomController.setMusicGain(level);
    }

    public final void cancelKeepAlive() {
        if (roomController != null) {
            IKLog.d("ClubManagerInstance", "cancelSendAskKeepAlive", new Object[0]);
            roomController.cancelSendAskKeepAlive();
        }
    }

    public LiveModel getRoomModel() {
        return roomController == null ? null : roomController.getLiveModel();
    }

    public List<PublicMessage> getMessages() {
        return messages;
    }


    public static volatile ClubRoomManager instance;

    public ClubManager openRoom(Activity activity, LiveModel liveModel) {
        // Same room id reuses the controller with newRoom false; a different id unsets and
        // releases the old one and makes a new one; with no controller or model a new one is made.
        // liveModel must be non-null.
        if (roomController != null && roomController.getLiveModel() != null) {
            if (!roomController.getLiveModel().id.equals(liveModel.id)) {
                roomController.unset();
                roomController.release();
                roomController = new ClubManager();
                newRoom = true;
            } else {
                newRoom = false;
            }
        } else {
            roomController = new ClubManager();
            newRoom = true;
        }

        if (newRoom) {
            enterTimeMillis = System.currentTimeMillis();
            IKLog.d("LeaveAudioRoomTag", "ClubManagerInstance init() NewRoom enter_ui_time = " + enterTimeMillis, new Object[0]);
        }

        // set and init run on every call, including a reopen of the same room.
        roomController.set(activity, newRoom);
        roomController.init(liveModel);
        return roomController;
    }

}
