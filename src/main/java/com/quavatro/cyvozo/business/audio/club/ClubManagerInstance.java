/*
 * Holds one process-wide ClubManager for the open audio room and wraps its calls in null checks,
 * so callers can ask for room data, audio effects and music control before or after a room exists.
 * init reuses the manager when the room id is unchanged; otherwise it tears the manager down and
 * builds a new one. closeAudio clears playlist, message and selection state and, if a manager
 * exists, leaves the room and releases the Zego SDK. The last mic volume is kept across managers.
 */
package com.quavatro.cyvozo.business.audio.club;

import android.app.Activity;
import android.util.SparseArray;

import app.audio.club.link.ClubRoomManager;

import com.pelvonia.amino.base.UserManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.club.conn.IClubSender;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.playlist.manager.PlayMusicManager;
import com.quavatro.cyvozo.business.audio.playlist.model.PlaylistDataManager;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomCtrl;
import com.quavatro.cyvozo.business.audio.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.business.audio.room.manager.RoomMsgTimerManager;
import com.quavatro.cyvozo.business.audio.room.msg.presenter.RoomMsgPresenter;
import com.quavatro.cyvozo.business.audio.union.accompany.manager.AccompanyValueManager;
import com.quavatro.cyvozo.business.audio.user.manager.CyvozoFactory;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.meelivevideo.zego.ZegoKeeper;

import java.util.LinkedList;
import java.util.List;

/**
 * 描述：单例模式 通信管理类
 */
public class ClubManagerInstance {

    public final static String TAG = "ClubManagerInstance";

    // volatile的屏障机制确保了单例模式下双重锁定的安全性。
    private static volatile ClubManagerInstance instance = null;
    /**
     * Set by init and passed to ClubManager.set; it is false only when the same room id is opened
     * again.
     */
    private boolean mIsNewRoom = false;

    //选中用户的集合
    private SparseArray<LiveLinkModel> mSelLinkModels = new SparseArray<>();
    private boolean mIsSelectAll = false;


    //public message
    private static final int MAX_SIZE = 3000;
    /**
     * Public messages for the current room, capped by addMessage and cleared by closeAudio and
     * doChangeRoom.
     */
    private final List<PublicMessage> mMessages = new LinkedList<PublicMessage>();
    /**
     * The last volume given to setAudioVolume, kept even while no manager exists.
     */
    private float mVolume = 0.8f;
    /**
     * Null before init and after close; most wrappers below return a default value then.
     */
    private ClubManager mClubManager = null;

    // 私有构造器(构造方法)
    private ClubManagerInstance() {

    }

    // 获取单例
    public static ClubManagerInstance getInstance() {
        // 第一次检查
        if (instance == null) {
            // 同步检查
            synchronized (ClubManagerInstance.class) {
                // This second check, inside the lock, stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new ClubManagerInstance();
                }
            }
        }
        return instance;
    }

    // 初始化
    public ClubManager init(Activity activity, LiveModel liveModel) {

        // There are three cases: no manager yet, a manager whose live model was cleared (its
        // keep-alive is also stopped first), or a manager for another room id. Each of these is
        // replaced; only a matching id keeps the old manager.
        if (null == mClubManager) {
            mIsNewRoom = true;
            mClubManager = new ClubManager();
        } else if (null == mClubManager.getLiveModel()) {
            mIsNewRoom = true;
            mClubManager.cancelSendAskKeepAlive();
            mClubManager.unset();
            mClubManager.release();
            mClubManager = new ClubManager();
        } else {
            String oldID = mClubManager.getLiveModel().id;
            // liveModel must not be null here, because its id is compared with the held room's id.
            if (!oldID.equals(liveModel.id)) {
                mClubManager.unset();
                mClubManager.release();
                mClubManager = new ClubManager();
                mIsNewRoom = true;
            } else {
                mIsNewRoom = false;
            }
        }
        // set runs before init on every call, including when the manager is reused.
        mClubManager.set(activity, mIsNewRoom);
        mClubManager.init(liveModel);
        return mClubManager;
    }

    /**
     * Closes everything only when a different room is about to open; the same room, or no room,
     * leaves state alone.
     */
    public void releaseOldClub(LiveModel liveModel) {
        if (null == mClubManager) return;
        if (null == mClubManager.getLiveModel()) return;
        String oldID = mClubManager.getLiveModel().id;
        if (!oldID.equals(liveModel.id)) {
            closeAudio();
        }
    }

    public void closeAudio() {

        RoomMsgTimerManager.getInstance().clearData();
        PlayMusicManager.getInstance().removeEventListener();
        PlaylistDataManager.getInstance().release();
        clearSelLinkModels();
        setIsSelectAll(false);
        clearMessage();
        close();

        RoomMsgPresenter.releaseLastAudio();
    }

    /**
     * club 关闭入口
     */
    private void close() {
        // With no manager, the whole close is skipped, including leaving the room and releasing
        // Zego.
        if (null == mClubManager) return;
        AccompanyValueManager.INSTANCE.clear();
        // 清除Room相关数据
        RoomManager.ins().clearRunData();

        // 离开房间
        RoomCtrl.leaveAudioRoom();

        // Manager rights and status are reset before the manager itself is released.
        CyvozoFactory.getAdminManager().setIsManager(false);
        AudioClubManager.ins().setStatus(0);

        if (null != mClubManager) {
            IKLog.d(TAG, "close cancelSendAskKeepAlive");
            mClubManager.cancelSendAskKeepAlive();
            mClubManager.unset();
            mClubManager.release();
            mClubManager = null;
        }

        ZegoKeeper.releaseZegoSDK();
        IKLog.d("dev mVideoManager ZegoKeeper.releaseZegoSDK(); 3");
    }

    /** The room as the program opens it runs through ClubRoomManager's manager when init never ran. */
    private ClubManager current() {
        return null != mClubManager ? mClubManager : ClubRoomManager.getInstance().roomController;
    }

    /**
     * Each of these getters falls back to the ClubRoomManager controller and returns an empty
     * string or 0 when neither has a live model.
     */
    public String getCurrentRoomId() {
        if (null == current()) return "";
        if (null == current().getLiveModel()) return "";
        return current().getLiveModel().id;
    }

    public String getCurrentShowId() {
        if (null == current()) return "";
        if (null == current().getLiveModel()) return "";
        return String.valueOf(current().getLiveModel().show_id);
    }

    public int getCurrentRoomMode() {
        if (null == current()) return 0;
        if (null == current().getLiveModel()) return 0;
        return current().getLiveModel().mode;
    }


    public void clearLiveModel() {
        if (null == mClubManager) return;
        mClubManager.clearLiveModel();
    }

    /**
     * Stores the passed array itself. It must not be null if clearSelLinkModels or closeAudio will
     * run afterwards.
     */
    public void setSelLinkModels(SparseArray<LiveLinkModel> mSelLinkModels) {
        this.mSelLinkModels = mSelLinkModels;
    }

    public void clearSelLinkModels() {
        mSelLinkModels.clear();
    }

    public boolean hasLinkModels() {
        if (null == mClubManager) return false;

        return mClubManager.hasLinkModels();
    }

    /**
     * 判断是否有选中人
     */
    public boolean haveSelectUser() {
        return mSelLinkModels != null && mSelLinkModels.size() > 0;
    }

    public boolean haveSelectUser(LiveLinkModel item) {
        // Looks up by item.getKey(), so item must not be null.
        return mSelLinkModels != null && mSelLinkModels.size() > 0 && mSelLinkModels.indexOfKey(item.getKey()) >= 0;
    }


    /**
     * Keeps only messages for the current room that are not the user's own public messages. Once
     * the list reaches 6000 (MAX_SIZE * 2), the oldest 3000 are cut: 6000 becomes 3000, then 3001
     * with the new message. Trimming is therefore rare and happens in bulk.
     */
    public void addMessage(PublicMessage message) {
        if (message == null) {
            return;
        }
        if (null != message.liveId && message.liveId.equals(getCurrentRoomId())) {
            if (!isMyPublicMsg(message)) {
                int size = mMessages.size();
                if (size >= MAX_SIZE * 2) {
                    size -= MAX_SIZE;
                    mMessages.subList(0, size).clear();
                }
                mMessages.add(message);
            }
        }
    }

    /**
     * Out-of-range positions are ignored rather than thrown.
     */
    public void removeMessage(int position) {
        if (position < 0 || position >= mMessages.size()) {
            return;
        }
        mMessages.remove(position);
    }

    /**
     * Only non-local messages of type 1 with a sender count, matched against the logged-in uid.
     */
    public boolean isMyPublicMsg(PublicMessage msg) {
        if (msg.isLocalMessage == false && msg.type == 1
                && null != msg.fromUser) {
            return UserManager.ins().getUid() == msg.fromUser.id;
        }
        return false;
    }

    private void clearMessage() {
        mMessages.clear();
    }

    /**
     * Returns the live list, so changes made by the caller or by addMessage show on both sides.
     */
    public List<PublicMessage> getMessages() {
        return mMessages;
    }

    public boolean getIsSelectAll() {
        return mIsSelectAll;
    }

    public void setIsSelectAll(boolean is) {
        mIsSelectAll = is;
    }

    /**
     * Flips the select-all flag; closeAudio resets it to false.
     */
    public void negateIsSelectAll() {
        mIsSelectAll = !mIsSelectAll;
    }

    /**
     * False when no manager exists.
     */
    public boolean isInLinking() {
        if (mClubManager == null) return false;
        return mClubManager.isInLinking();
    }

    /**
     * 清除相关数据操作（1.停止keepalive 2.清理消息列表）
     */
    public void doChangeRoom() {
        cancelSendAskKeepAlive();
        clearMessage();
        RoomMsgPresenter.releaseLastAudio();
    }

    // 停止发送keepalive
    private void cancelSendAskKeepAlive() {
        if (null != mClubManager) {
            IKLog.d(TAG, "cancelSendAskKeepAlive");
            mClubManager.cancelSendAskKeepAlive();
        }
    }

    /**
     * Null while no manager exists.
     */
    public IClubSender getIClubSender() {
        if (null == mClubManager) return null;
        return mClubManager.getIClubSender();
    }

    public void setLiveModelBg(RoomBgInfo roomBgInfo) {
        if (null != mClubManager) {
            mClubManager.setLiveModelBg(roomBgInfo);
        }
    }

    /**
     * Unlike most wrappers, this also reads the ClubRoomManager controller when init has not run.
     */
    public LiveModel getLiveModel() {
        if (null == current()) return null;
        return current().mLiveModel;
    }

    /**
     * -1 when no manager exists.
     */
    public int getMicSlot(int slot) {
        if (null == mClubManager) return -1;
        return mClubManager.getMicSlot(slot);
    }

    public long getVersion() {
        if (null == mClubManager) return 0;
        return mClubManager.getVersion();
    }

    public void setVoiceGain(int value) {
        if (null == mClubManager) return;
        mClubManager.setVoiceGain(value);
    }


    public void setMusicTone(int value) {
        if (null == mClubManager) return;
        mClubManager.setMusicTone(value);
    }

    public void setVoiceEnvironment(int value) {
        if (null == mClubManager) return;
        mClubManager.setVoiceEnvironment(value);
    }

    public void setAudioEffectParams(String str) {
        if (null == mClubManager) return;
        mClubManager.setAudioEffectParams(str);
    }

    public void setMusicGain(int value) {
        if (null == mClubManager) return;
        mClubManager.setMusicGain(value);
    }

    public void playMusic(String url) {
        if (null == mClubManager) return;
        mClubManager.playMusic(url);
    }

    public void resumeMusic(String url) {
        if (null == mClubManager) return;
        mClubManager.resumeMusic(url);
    }

    public void pauseMusic() {
        if (null == mClubManager) return;
        mClubManager.pauseMusic();
    }

    public void stopMusic() {
        if (null == mClubManager) return;
        mClubManager.stopMusic();
    }

    /**
     * Stores the level even with no manager, so getVolume reports it; setAudioVolumeOnly applies a
     * level without storing it.
     */
    public void setAudioVolume(float micLevel) {
        mVolume = micLevel;
        setAudioVolumeOnly(micLevel);

    }

    public void setAudioVolumeOnly(float micLevel) {
        if (null == mClubManager) return;
        mClubManager.setAudioVolume(micLevel);
    }

    public void setAudioMute(boolean isEar) {
        if (null == mClubManager) return;
        mClubManager.setAudioMute(isEar);
    }

    public float getVolume() {
        return mVolume;
    }

    /**
     * Both this and isRelease report true when no manager exists, as if the manager were already
     * unset and released.
     */
    public boolean isUnset() {
        if (null != mClubManager) {
            return mClubManager.isUnset();
        }
        return true;
    }

    public boolean isRelease() {
        if (null != mClubManager) {
            return mClubManager.isRelease();
        }
        return true;
    }

    public void onAppStatusChange(boolean foreground) {
        if(null == mClubManager) return;
        mClubManager.onAppStatusChange(foreground);
    }
}
