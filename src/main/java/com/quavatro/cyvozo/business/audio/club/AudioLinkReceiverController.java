/*
 * Plays the audio streams of users on link slots for a listener in a voice room, giving each
 * accepted LinkInfo its own VideoPlayer and keeping the pair in a BindInfo list. That list drives
 * lookups by slot or user id, volume changes, URL switching and teardown. The first added receiver
 * starts a 500 ms main-thread timer that reports each playing player's voice power to the
 * callback. The timer stops when endReceiver empties the list or release runs. Server link lists
 * feed updateReceiverStream, which adds missing users, and the two update…DisSlt methods, which
 * copy dis_slt and mute and release the players the comparison flags, subject to a version check.
 * The link mode and sid are read when a player is created, so set them before adding receivers.
 */
package com.quavatro.cyvozo.business.audio.club;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.util.FluentIterable;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import app.util2.StringUtils;
import com.quavatro.cyvozo.business.audio.club.callback.AudioLinkUserCallBack;
import com.quavatro.cyvozo.business.audio.club.entity.LinkInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.meelivevideo.Log;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 语聊房观众播放音频controller
 */
public class AudioLinkReceiverController implements VideoEvent.EventListener {

    /**
     * Passed with slot + 1 to the VideoPlayer constructor and to switchUrl in non-link mode.
     */
    public static final int GID = 1;
    /**
     * One entry per playing link user: addReceiverAndPlay rejects a second entry for the same link
     * user id. Slots are not checked for duplicates, so findBySlot returns the first match.
     */
    private List<BindInfo> bindInfoList = new ArrayList<>(4);
    /**
     * Read only when a player is created in addReceiverAndPlay. switchUrl takes its own flag and
     * leaves this field unchanged.
     */
    private boolean mIsLinkMode = false;
    /**
     * -1 means unset. It is passed to setAudioSID and to the link-mode switchUrl, and release
     * resets it to -1.
     */
    private int mSid = -1;

    private AudioLinkUserCallBack mAudioLinkUserCallBack;

    /**
     * Highest accepted list version so far. The update…DisSlt methods compare against it before
     * releasing players, and any version other than -99 overwrites it.
     */
    private long lastVersion = 0;

    public void setAudioLinkUserCallBack(AudioLinkUserCallBack callBack) {
        this.mAudioLinkUserCallBack = callBack;
    }

    public void setLinkMode(boolean b) {
        this.mIsLinkMode = b;
    }

    public void setSid(int sid) {
        this.mSid = sid;
    }

    public int getSid() {
        return mSid;
    }

    /**
     * Clears the field even after unsubscribing, so the null check in startVoiceCheckTimer lets a
     * later add start a new timer.
     */
    private void unSubscribeVoiceCheckTimer() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }

    private Subscription mSubscription;

    /**
     * Returns early while a timer is live, so repeated adds share one timer. The interval fires at
     * 0 ms and then every 500 ms. onBackpressureDrop discards ticks that the busy main thread
     * cannot take.
     */
    private void startVoiceCheckTimer() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        mSubscription = Observable.interval(0, 500, TimeUnit.MILLISECONDS).onBackpressureDrop().
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logs. After onError the subscription has ended and no further voice
                        // checks run until the timer is restarted.
                        if (e.fillInStackTrace() != null) {
                            Log.e("zed呼吸灯", e.fillInStackTrace().getClass().getName());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {

                        doCheckVoice();

                    }
                });
    }

    /**
     * Runs on the main thread on each tick. It does nothing without a callback. For each entry it
     * reports only when the player exists, is playing and still has a linkInfo, passing a new
     * AudioLinkInfo that carries just the user and slot plus the player's current voice power.
     */
    private void doCheckVoice() {
        if (mAudioLinkUserCallBack == null || bindInfoList.isEmpty()) {
            return;
        }
        int size = bindInfoList.size();
        for (int i = 0; i < size; i++) {
            BindInfo info = bindInfoList.get(i);
            if (info != null) {
                if (info.videoPlayer != null) {
                    if (info.videoPlayer.isPlaying()) {
                        if (info.linkInfo != null) {
                            int voice = info.videoPlayer.getVoicePower();
                            AudioLinkInfo audioLinkInfo = new AudioLinkInfo();
                            audioLinkInfo.u = info.linkInfo.linkUserModel;
                            audioLinkInfo.slt = info.linkInfo.slot;
                            mAudioLinkUserCallBack.onVoiceChanged(audioLinkInfo, voice);
                        }


                    }
                }
            }
        }

    }

    /**
     * Returns false, starting nothing, for null input, a link user id of 0, a blank streamUrl, or
     * a user already in the list. For example, a second call for user 42 while user 42 is bound
     * returns false and leaves the existing player untouched.
     */
    public boolean addReceiverAndPlay(LinkInfo linkInfo) {
        if (linkInfo == null || linkInfo.getLinkUserId() == 0 || StringUtils.isBlank(linkInfo.streamUrl)) {
            return false;
        }
        BindInfo bindInfo = findByUserId(linkInfo.getLinkUserId());
        if (bindInfo != null) {
            return false;
        }
        bindInfo = new BindInfo();
        bindInfo.linkInfo = linkInfo;

        // Default pull URL built from slot, user id and streamUrl. In link mode a non-null
        // pull_addr replaces it.
        String url = AudioLinkStreamUrlUtil.getUserLinkPullUrl(bindInfo.linkInfo.slot, bindInfo.linkInfo.getLinkUserId(), linkInfo.streamUrl);


        // Link mode uses the sid-based player, with setAudioSID applied before setStreamUrl and
        // start.
        if (mIsLinkMode) {
            if (bindInfo.linkInfo.pull_addr != null) {
                url = bindInfo.linkInfo.pull_addr;
            }
            IKLog.d("jdoe 拉流地址 linkMode videoPlayer.setStreamUrl:" + url);
            bindInfo.videoPlayer = new VideoPlayer(GlobalContext.getAppContext());
            bindInfo.videoPlayer.setAudioSID(mSid);
            bindInfo.videoPlayer.setEventListener(this);
            bindInfo.videoPlayer.setStreamUrl(url, false);
            bindInfo.videoPlayer.start();
            // The volume is applied right after start, taken from the club-wide value so new
            // players match the others.
            setVolume(bindInfo.videoPlayer, ClubManagerInstance.getInstance().getVolume());

        } else {
            // Non-link mode binds the player to slot + 1 and GID through the constructor. For
            // example, slot 0 gives 1.
            bindInfo.videoPlayer = new VideoPlayer(GlobalContext.getAppContext(), bindInfo.linkInfo.slot + 1, GID);
            bindInfo.videoPlayer.setStreamUrl(url, false);
            bindInfo.videoPlayer.setEventListener(this);
            bindInfo.videoPlayer.start();
            setVolume(bindInfo.videoPlayer, ClubManagerInstance.getInstance().getVolume());
            IKLog.d("jdoe 拉流地址 videoPlayer.setStreamUrl:" + url);
        }


        // The entry is added only after its player has started, and the timer is then started or
        // kept running.
        bindInfoList.add(bindInfo);
        startVoiceCheckTimer();
        return true;
    }

    /**
     * Null-safe. Logs the stream URL and volume for each change.
     */
    private void setVolume(VideoPlayer videoPlayer, float volume) {
        if (videoPlayer == null)
            return;
        videoPlayer.setVolume(volume);
        IKLog.i("videoPlayer:" + videoPlayer.getStreamURL() + "--setVolume:" + volume);

    }


    /**
     * 结束接收某slot
     *
     * @param slot
     */
    public void endReceiver(int slot) {
        // Stops only a playing player but always releases it. It then drops the entry's linkInfo
        // and removes the entry. An unknown slot changes nothing.
        BindInfo bindInfo = findBySlot(slot);
        if (bindInfo != null) {
            if (bindInfo.videoPlayer != null) {
                if (bindInfo.videoPlayer.isPlaying()) {
                    bindInfo.videoPlayer.stop();
                }
                bindInfo.videoPlayer.release();
                bindInfo.videoPlayer = null;
            }
            bindInfo.linkInfo = null;
            bindInfoList.remove(bindInfo);
        }


        // Checked whether or not the slot was found, so the timer stops once no receivers remain.
        if (bindInfoList.isEmpty()) {
            unSubscribeVoiceCheckTimer();
        }
    }

    /**
     * Skips entries whose linkInfo has been cleared and returns the first entry on the slot, or
     * null.
     */
    private BindInfo findBySlot(int slot) {
        if (bindInfoList.size() == 0) {
            return null;
        }
        for (int i = 0; i < bindInfoList.size(); i++) {
            BindInfo bindInfo = bindInfoList.get(i);
            if (bindInfo.linkInfo != null) {
                if (bindInfo.linkInfo.slot == slot) {
                    return bindInfo;
                }
            }
        }

        return null;
    }

    /**
     * slot 查出 UserModel
     *
     * @param slot
     * @return
     */
    public UserModel findUserBySlot(int slot) {
        // Null when the slot is unbound or the bound entry has no user model.
        BindInfo bindInfo = findBySlot(slot);
        if (bindInfo != null) {
            if (bindInfo.linkInfo != null) {
                if (bindInfo.linkInfo.linkUserModel != null)
                    return bindInfo.linkInfo.linkUserModel;
            }
        }
        return null;
    }

    /**
     * Matches on getLinkUserId and logs when the list is empty. addReceiverAndPlay uses this
     * method to reject duplicates.
     */
    private BindInfo findByUserId(int userId) {
        if (bindInfoList.size() == 0) {
            IKLog.i("AudioLRC::findByUserId() bindInfoList empty, userId=%s", userId);
            return null;
        }
        for (int i = 0; i < bindInfoList.size(); i++) {
            BindInfo bindInfo = bindInfoList.get(i);
            if (bindInfo.linkInfo != null) {
                if (bindInfo.linkInfo.getLinkUserId() == userId) {
                    return bindInfo;
                }
            }
        }
        return null;
    }

    public int getReceiverCount() {
        return bindInfoList.size();
    }

    /**
     * True when some entry with a live linkInfo sits on the slot.
     */
    public boolean isSlotTaken(int slot) {
        return findBySlot(slot) != null;
    }

    /**
     * Player events are received but ignored. The listener is registered only so players have one.
     */
    @Override
    public void onVideoEvent(int i) {
    }

    /**
     * 释放
     */
    public void release() {
        // The timer is cancelled first so no tick reads entries while they are being torn down.
        // Afterwards the controller is empty, out of link mode, unset for sid and without a
        // callback, so these must be set again before reuse.
        unSubscribeVoiceCheckTimer();
        if (bindInfoList.size() > 0) {
            for (int index = 0; index < bindInfoList.size(); index++) {
                BindInfo bindInfo = bindInfoList.get(index);
                bindInfo.linkInfo = null;
                if (bindInfo.videoPlayer != null) {
                    if (bindInfo.videoPlayer.isPlaying()) {
                        bindInfo.videoPlayer.stop();
                    }
                    bindInfo.videoPlayer.release();
                    bindInfo.videoPlayer = null;
                }
            }
            bindInfoList.clear();
        }

        mIsLinkMode = false;
        mSid = -1;
        mAudioLinkUserCallBack = null;
    }


    /**
     * 将linkinfo转为 audiolinkinfo
     *
     * @return
     */
    public List<AudioLinkInfo> getAudioLinkInfoList() {
        // Returns null rather than an empty list when there are no receivers, so callers must
        // check for null as logAudioLinkSlt does. Entries without linkInfo are left out, and
        // stream addresses are not copied.
        if (bindInfoList.isEmpty()) {
            return null;
        }
        List<AudioLinkInfo> tmplist = new ArrayList<>(bindInfoList.size());
        for (int i = 0; i < bindInfoList.size(); i++) {
            BindInfo bindInfo = bindInfoList.get(i);
            if (bindInfo != null && bindInfo.linkInfo != null) {
                AudioLinkInfo audioInfo = new AudioLinkInfo();
                audioInfo.slt = bindInfo.linkInfo.slot;
                audioInfo.u = bindInfo.linkInfo.linkUserModel;
                audioInfo.start_time = bindInfo.linkInfo.start_time;
                audioInfo.dis_slt = bindInfo.linkInfo.dis_slt;
                audioInfo.location = bindInfo.linkInfo.location;
                audioInfo.mute = bindInfo.linkInfo.mute;
                tmplist.add(audioInfo);
            }
        }
        return tmplist;
    }


    /**
     * 更新连麦麦序 AudioLinkDisSlt
     *
     * @param audioLinks
     * @param version
     */
    public void updateAudioLinkDisSlt(List<AudioLinkInfo> audioLinks, long version) {
        AudioLinkContrastUtil audioLinkContrastUtil = new AudioLinkContrastUtil();
        Set<AudioLinkContrastUtil.AudioLinkPeer> audioLinksDifferent = null;
        // The comparison runs only when receivers exist. The dis_slt and mute copy runs whenever a
        // list arrives.
        if (audioLinks != null && bindInfoList != null) {
            if (!bindInfoList.isEmpty()) {
                audioLinksDifferent = audioLinkContrastUtil.ultraCompareAudioLink(audioLinks, bindInfoList);
            }

            for (AudioLinkInfo link : audioLinks) {
                for (int index = 0; index < bindInfoList.size(); index++) {
                    BindInfo bindInfo = bindInfoList.get(index);
                    // Matches by user id, so it needs a non-null linkInfo and linkUserModel on
                    // every entry and a non-null u on every incoming link.
                    if (bindInfo.linkInfo.linkUserModel.id == link.u.id) {
                        bindInfo.linkInfo.dis_slt = link.dis_slt;
                        bindInfo.linkInfo.mute = link.mute;
                    }
                }
            }
        }

        // Release happens only for a non-empty difference set and a version not older than
        // lastVersion, or for the -99 override. For example, with lastVersion 7, version 6 skips
        // release, but version 6 is still stored below, while version 7 or 8 releases.
        if (audioLinksDifferent != null && audioLinksDifferent.size() > 0 && (lastVersion <= version || version == -99)) {
            logAudioLinkSlt(audioLinks);
            // Each flagged peer that wraps a BindInfo has its player stopped if playing, released,
            // unlinked and removed from the list. The voice timer keeps running even if the list
            // becomes empty.
            FluentIterable.of(audioLinksDifferent)
                    .foreach(audioLink -> {
                        if (audioLink.modelInfo instanceof BindInfo) {
                            BindInfo tmpbindInfo = (BindInfo) audioLink.modelInfo;

                            if (tmpbindInfo.videoPlayer != null) {
                                if (tmpbindInfo.videoPlayer.isPlaying()) {
                                    tmpbindInfo.videoPlayer.stop();
                                }
                                tmpbindInfo.videoPlayer.release();
                                tmpbindInfo.videoPlayer = null;
                            }
                            tmpbindInfo.linkInfo = null;
                            bindInfoList.remove(tmpbindInfo);
                        } else {
                            // A peer that does not wrap a BindInfo cannot be released here, so it
                            // is reported to the crash reporter and logged.
                            CrashReport.postCatchedException(new RuntimeException("出现无法被释放的播放器"));
                            IKLog.e("AudioLinkReceiverController.updateAudioLinkDisSlt exist player cannot release");
                        }
                    });
        }

        // -99 is an override that never becomes lastVersion. Every other version is stored,
        // including one older than the current value.
        if (version != -99) {
            lastVersion = version;
        } else {
            IKLog.e("AudioLinkReceiverController.updateAudioLinkDisSlt version==-99 ");
        }

    }

    /**
     * 更新连麦麦序 AudioLinkDisSlt
     *
     * @param audioLinks
     * @param version
     */
    public void updateClubAudioLinkDisSlt(List<AudioLinkInfo> audioLinks, long version) {
        // Same flow as updateAudioLinkDisSlt with these differences: an empty list tears down
        // every receiver regardless of version, the comparison runs even with no receivers,
        // nothing is logged, and non-BindInfo peers are skipped silently.
        AudioLinkContrastUtil audioLinkContrastUtil = new AudioLinkContrastUtil();
        Set<AudioLinkContrastUtil.AudioLinkPeer> audioLinksDifferent = null;
        // Full teardown branch. It clears the list and returns before the version check, storing
        // any version except -99. The voice timer is not stopped here.
        if (CollectionUtils.isEmpty(audioLinks) && bindInfoList != null) {
            for (BindInfo bindInfo : bindInfoList) {
                if (bindInfo.videoPlayer != null) {
                    if (bindInfo.videoPlayer.isPlaying()) {
                        bindInfo.videoPlayer.stop();
                    }
                    bindInfo.videoPlayer.release();
                    bindInfo.videoPlayer = null;
                }
                bindInfo.linkInfo = null;
            }
            bindInfoList.clear();

            if (version != -99) {
                lastVersion = version;
            }
            return;
        }

        if (audioLinks != null && bindInfoList != null) {
            audioLinksDifferent = audioLinkContrastUtil.ultraCompareAudioLink(audioLinks, bindInfoList);
            for (AudioLinkInfo link : audioLinks) {
                for (int index = 0; index < bindInfoList.size(); index++) {
                    BindInfo bindInfo = bindInfoList.get(index);
                    if (bindInfo.linkInfo.linkUserModel.id == link.u.id) {
                        bindInfo.linkInfo.dis_slt = link.dis_slt;
                        bindInfo.linkInfo.mute = link.mute;
                    }
                }
            }
        }

        // Same version gate and per-peer release as in updateAudioLinkDisSlt.
        if (audioLinksDifferent != null && audioLinksDifferent.size() > 0 && (lastVersion <= version || version == -99)) {
            FluentIterable.of(audioLinksDifferent)
                    .foreach(audioLink -> {
                        if (audioLink.modelInfo instanceof BindInfo) {
                            BindInfo tmpbindInfo = (BindInfo) audioLink.modelInfo;

                            if (tmpbindInfo.videoPlayer != null) {
                                if (tmpbindInfo.videoPlayer.isPlaying()) {
                                    tmpbindInfo.videoPlayer.stop();
                                }
                                tmpbindInfo.videoPlayer.release();
                                tmpbindInfo.videoPlayer = null;
                            }
                            tmpbindInfo.linkInfo = null;
                            bindInfoList.remove(tmpbindInfo);
                        }
                    });
        }

        if (version != -99) {
            lastVersion = version;
        } else {
            IKLog.e("AudioLinkReceiverController.updateClubAudioLinkDisSlt version==-99 ");
        }

    }

    /**
     * Logs only when the local player count differs from the server list size, writing both
     * dis_slt/slt sequences for comparison.
     */
    private void logAudioLinkSlt(List<AudioLinkInfo> audioLinks) {
        if (getReceiverCount() != audioLinks.size()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("当前播放器数量与服务器连麦数量不符");
            stringBuilder.append("\n");
            stringBuilder.append("服务器麦序");
            for (AudioLinkInfo audioLinkInfo : audioLinks) {
                stringBuilder.append("  dis_slt:");
                stringBuilder.append(audioLinkInfo.dis_slt);
                stringBuilder.append("  slt:");
                stringBuilder.append(audioLinkInfo.slt);
            }
            stringBuilder.append("\n");
            List<AudioLinkInfo> audioLinkInfos = getAudioLinkInfoList();
            stringBuilder.append("本地播放器麦序");
            if (audioLinkInfos != null) {
                for (AudioLinkInfo audioLinkInfo : audioLinkInfos) {
                    stringBuilder.append("  dis_slt:");
                    stringBuilder.append(audioLinkInfo.dis_slt);
                    stringBuilder.append("  slt:");
                    stringBuilder.append(audioLinkInfo.slt);
                }
            }
            IKLog.i(stringBuilder.toString());

        }
    }

    /**
     * Returns the slot of the first entry for the user, or -1. The bracketed listing is only
     * logged on a miss, and as written it then holds just the header, because entries are appended
     * only for the matching one.
     */
    public int findSlotByUserId(int userId) {
        if (bindInfoList.isEmpty()) {
            IKLog.i("AudioLRC::findSlotByUserId() bindInfoList is empty, userId=%s, return slot -1", userId);
            return -1;
        }
        StringBuilder strList = new StringBuilder();
        strList.append("[");
        strList.append("{slot,host,user}");
        for (int i = 0; i < bindInfoList.size(); i++) {
            BindInfo bindInfo = bindInfoList.get(i);
            if (bindInfo != null && bindInfo.linkInfo != null) {
                if (bindInfo.linkInfo.getLinkUserId() == userId) {
                    strList.append("{").append(bindInfo.linkInfo.slot).append(",")
                            .append(bindInfo.linkInfo.getHostUid()).append(",").append(bindInfo.linkInfo.getLinkUserId()).append("}");
                    return bindInfo.linkInfo.slot;
                }

            }
        }
        strList.append("]");
        IKLog.i("AudioLRC::findSlotByUserId() not found userId=%s, return slot -1, linkInfos=%s", userId, strList.toString());
        return -1;
    }


    /**
     * 设置获取流方式 切换url
     *
     * @param linkMode
     */
    public void switchUrl(boolean linkMode) {
        // The flag picks pull_addr in link mode or the raw streamUrl otherwise. The URL is not
        // passed through getUserLinkPullUrl here, and mIsLinkMode is left unchanged.
        if (bindInfoList.isEmpty()) {
            return;
        }
        IKLog.i("AudioLinkReceiverController---switchUrl--start");
        for (BindInfo bindInfo : bindInfoList) {
            if (bindInfo != null && bindInfo.videoPlayer != null) {
                if (bindInfo.linkInfo != null) {
                    doSwitchUrl(bindInfo.videoPlayer, linkMode ? bindInfo.linkInfo.pull_addr : bindInfo.linkInfo.streamUrl, linkMode, bindInfo.linkInfo.slot);
                }
            }
        }
    }

    /**
     * Link mode switches with 0, 0 and the current sid. Otherwise it uses slot + 1, GID and -1,
     * mirroring the two player constructors. The club volume is reapplied after each switch.
     */
    private void doSwitchUrl(VideoPlayer videoPlayer, String url, boolean linkMode, int slot) {
        IKLog.i("slot=%s, isSender=%s, streamUrl=%s", slot, linkMode, url);
        if (linkMode) {
            videoPlayer.switchUrl(url, 0, 0, mSid);
        } else {
            videoPlayer.switchUrl(url, slot + 1, GID, -1);
        }
        setVolume(videoPlayer, ClubManagerInstance.getInstance().getVolume());
    }


    /**
     * Pairs a player with the link it plays. Teardown paths null both fields before removing the
     * entry from the list.
     */
    static class BindInfo {
        VideoPlayer videoPlayer;
        LinkInfo linkInfo;
    }

    /**
     * 更新观看列表
     *
     * @param audioLinks
     */
    public void updateReceiverStream(List<AudioLinkInfo> audioLinks, LiveModel liveModel) {
        // Only adds: users missing from the server list are not removed here. New links are
        // collected first and added afterwards, so the list is not modified while it is being
        // scanned.
        if (audioLinks == null) {
            return;
        }
        List<LinkInfo> linkInfos = new ArrayList<>();
        for (AudioLinkInfo link : audioLinks) {
            boolean contains = false;
            for (BindInfo info : bindInfoList) {
                // Assumes every bound entry still has a linkInfo with a user model, and every
                // incoming link has a user.
                if (link.u.id == info.linkInfo.linkUserModel.id) {
                    contains = true;
                    break;
                }
            }
            // Skips the current user's own link. isHost is set when dis_slt is 0, and pull_cdn
            // becomes streamUrl. addReceiverAndPlay can still reject the link, for example when
            // pull_cdn is blank.
            if (!contains && link.u.id != UserManager.ins().getUid()) {
                LinkInfo linkInfo = new LinkInfo();
                linkInfo.isHost = link.dis_slt == 0;
                linkInfo.linkUserModel = link.u;
                linkInfo.streamUrl = link.pull_cdn;
                linkInfo.pull_addr = link.pull_addr;
                linkInfo.slot = link.slt;
                linkInfo.dis_slt = link.dis_slt;
                linkInfo.location = link.location;
                linkInfo.liveModel = liveModel;
                linkInfos.add(linkInfo);
            }
        }

        for (LinkInfo info : linkInfos) {
            addReceiverAndPlay(info);
        }
    }

    /**
     * Changes only players that are playing, and does nothing when no callback is set. The value
     * is not stored, so later players take the club volume instead. Exceptions are logged and
     * swallowed.
     */
    public void setAudioVolume(float volume) {
        try {
            if (mAudioLinkUserCallBack == null || bindInfoList.isEmpty()) {
                return;
            }
            int size = bindInfoList.size();
            for (int i = 0; i < size; i++) {
                BindInfo info = bindInfoList.get(i);
                if (info != null) {
                    if (info.videoPlayer != null) {
                        if (info.videoPlayer.isPlaying()) {
                            if (info.linkInfo != null) {
                                setVolume(info.videoPlayer, volume);
                            }


                        }
                    }
                }
            }
        } catch (Exception e) {
            IKLog.e("setAudioVolume:" + e.getMessage());
        }
    }


}
