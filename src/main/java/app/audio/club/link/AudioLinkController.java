/*
 * Manages one audio player for each remote user on a link and keeps that set in step with server
 * updates. syncLinks and addLinkPlayer create players, updateDisSlot copies slot and mute data and
 * removes bindings, and reset or an empty update releases every player. Each PlayerBinding pairs a
 * LinkInfo with its VideoPlayer in the shared bindings list. mIsLinkMode and mSid decide how a new
 * player is built and which URL it pulls. Once any player starts, a 500 ms timer reports each
 * playing player's voice power to powerListener until reset stops it.
 */
package app.audio.club.link;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.audio.club.entity.LinkInfo;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.meelivevideo.Log;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;

import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.util2.StringUtils;
import f.n.c.y.a.i.linkcallback.AudioLinkCallback;
import app.login.UserSessionManager;
import app.functional.FluentIterable;
import json.JsonUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AudioLinkController implements VideoEvent.EventListener {
    /**
     * Decides at player creation whether the pull_addr and audio SID path or the slot-based path
     * is used; reset sets it back to false.
     */
    public boolean mIsLinkMode = false;
    /**
     * Audio SID handed to players built in link mode and to switchUrl when switching to sender; -1
     * until set from outside and again after reset.
     */
    public int mSid = -1;
    /**
     * Version of the last updateDisSlot call, used to skip removals carried by older updates; -99
     * never overwrites it.
     */
    public long lastVersion = 0;
    /**
     * Timer from startPowerTimer; null or unsubscribed means no timer is running.
     */
    public Subscription subscription;
    public AudioLinkCallback powerListener;
    /**
     * Each entry pairs a link's info with its player; entries are found by link user id through
     * findByUserId2.
     */
    public List<PlayerBinding> bindings = new ArrayList<>(4);

    /**
     * Returns true only when a new player was created and started. Returns false for a null info,
     * user id 0, an empty streamUrl, or a user whose existing binding already has the same stream.
     */
    public boolean addLinkPlayer(LinkInfo linkInfo) {
        String linkUrl;
        if (linkInfo == null) {
            return false;
        }
        if (linkInfo.getLinkUserId() == 0) {
            return false;
        }
        if (!StringUtils.isEmpty(linkInfo.streamUrl)) {
            PlayerBinding bindInfo = findByUserId2(linkInfo.getLinkUserId());
            boolean z;
            if (bindInfo != null) {
                // The stream is compared by pull_addr while the room link is open and by streamUrl
                // otherwise. The same test is used in syncLinks.
                if (ClubRoomManager.getInstance().isLinkOpen()) {
                    z = !TextUtils.equals(linkInfo.pull_addr, bindInfo.linkInfo.pull_addr);
                } else {
                    z = !TextUtils.equals(linkInfo.streamUrl, bindInfo.linkInfo.streamUrl);
                }
            } else {
                z = true;
            }
            // No binding with the same stream yet: drop any old binding of this user and start a new player
            if (z) {
                if (!(bindInfo == null || bindInfo.linkInfo == null)) {
                    IKLog.w("alanzz \u9700\u8981\u5e72\u6389\u7684 " + JsonUtils2.toJson(bindInfo.linkInfo));
                }
                // Stop and release the old player before creating the new one, so one user never
                // has two players in the list.
                if (bindInfo != null) {
                    if (bindInfo.player != null) {
                        if (bindInfo.player.isPlaying()) {
                            bindInfo.player.stop();
                        }
                        bindInfo.player.release();
                        bindInfo.player = null;
                    }
                    if (!ListUtils.isEmpty(this.bindings)) {
                        IKLog.w("alanzz \u5e72\u6389\u524d\u7684bindInfoList-size:" + this.bindings.size());
                        this.bindings.remove(bindInfo);
                        IKLog.w("alanzz \u5e72\u6389\u540e\u7684bindInfoList-size:" + this.bindings.size());
                    }
                }
                PlayerBinding newBindInfo = new PlayerBinding();
                newBindInfo.linkInfo = linkInfo;
                // Default URL is built from slot, user id and streamUrl. In link mode a non-null
                // pull_addr replaces it.
                linkUrl = LinkUrlConfig.getLinkUrl(linkInfo.slot, linkInfo.getLinkUserId(), linkInfo.streamUrl);
                if (this.mIsLinkMode) {
                    if (newBindInfo.linkInfo.pull_addr != null) {
                        linkUrl = newBindInfo.linkInfo.pull_addr;
                    }
                    IKLog.d("alanzz \u62c9\u6d41\u5730\u5740(\u5728\u9ea6\u4e0a) linkMode videoPlayer.setStreamUrl:" + linkUrl);
                    newBindInfo.player = new VideoPlayer(AppContext.getAppContext());
                    // The SID and listener are set before setStreamUrl and start, so the player is
                    // configured before playback begins.
                    newBindInfo.player.setAudioSID(this.mSid);
                    newBindInfo.player.setEventListener(this);
                    newBindInfo.player.setStreamUrl(linkUrl, false);
                    newBindInfo.player.start();
                    applyVolume(newBindInfo.player, ClubRoomManager.getInstance().getZoom());
                } else {
                    // Outside link mode the player is built with slot + 1 (slot 2 gives 3) and 1L.
                    // switchPlayerUrl uses the same values for the receiver case.
                    newBindInfo.player = new VideoPlayer(AppContext.getAppContext(), newBindInfo.linkInfo.slot + 1, 1L);
                    newBindInfo.player.setStreamUrl(linkUrl, false);
                    newBindInfo.player.setEventListener(this);
                    newBindInfo.player.start();
                    applyVolume(newBindInfo.player, ClubRoomManager.getInstance().getZoom());
                    IKLog.d("alanzz \u62c9\u6d41\u5730\u5740(\u4e0d\u5728\u9ea6\u4e0a) videoPlayer.setStreamUrl:" + linkUrl);
                }
                // Binding is added only after the player has started. startPowerTimer does nothing
                // if a timer is already running, so repeated adds share one timer.
                this.bindings.add(newBindInfo);
                startPowerTimer();
                return true;
            }
            // Reached only when a binding with the same stream exists. This URL mixes the old
            // binding's slot and user with the new streamUrl and is used only for the log.
            String linkUrl2 = LinkUrlConfig.getLinkUrl(bindInfo.linkInfo.slot, bindInfo.linkInfo.getLinkUserId(), linkInfo.streamUrl);
            IKLog.w("alanzz \u51c6\u5907\u6dfb\u52a0\u62c9\u6d41\u5730\u5740 \u5df2\u7ecf\u6709\u4e00\u4e2a\u4e00\u6a21\u4e00\u6837\u7684\uff1asid=%s, mIsLinkMode=%s, linkInfo=%s, streamUrl=%s", Integer.valueOf(this.mSid), Boolean.valueOf(this.mIsLinkMode), JsonUtils2.toJson(linkInfo), linkUrl2);
        }
        return false;
    }

    /**
     * Changes volume only when a power listener is set, and only on playing players with link
     * info. Any exception is logged and not rethrown.
     */
    public void setAudioVolume(float rate) {
        try {
            if (this.powerListener != null && !this.bindings.isEmpty()) {
                int size = this.bindings.size();
                for (int i = 0; i < size; i++) {
                    PlayerBinding bindInfo = this.bindings.get(i);
                    if (bindInfo != null && bindInfo.player != null && bindInfo.linkInfo != null && bindInfo.player.isPlaying()) {
                        applyVolume(bindInfo.player, rate);
                    }
                }
            }
        } catch (Exception e) {
            IKLog.e("setAudioVolume:" + e.getMessage());
        }
    }

    /**
     * Accepts merger keys whose payload is a PlayerBinding and ignores all others. It releases the
     * player, clears the info and removes the binding from the list.
     */
    private void removeBinding(LinkUserMerger.UserKey userKey) {
        if (userKey.payload instanceof PlayerBinding) {
            PlayerBinding binding = (PlayerBinding) userKey.payload;
            if (binding.player != null) {
                if (binding.player.isPlaying()) {
                    binding.player.stop();
                }
                binding.player.release();
                binding.player = null;
            }
            binding.linkInfo = null;
            this.bindings.remove(binding);
        }
    }

    /**
     * An empty list releases every binding. Otherwise each binding's dis_slt and mute are
     * refreshed from the matching user, and the keys from mergeUserKeys are removed. Version -99
     * skips the version check and leaves lastVersion unchanged.
     */
    public void updateDisSlot(List<AudioLinkInfo> audioLinkInfoList, long version) {
        LinkUserMerger merger = new LinkUserMerger();
        Set<LinkUserMerger.UserKey> userKeyList = null;
        if (ListUtils.isEmpty(audioLinkInfoList)) {
            if (this.bindings != null) {
                for (PlayerBinding info : this.bindings) {
                    if (info.player != null) {
                        if (info.player.isPlaying()) {
                            info.player.stop();
                        }
                        info.player.release();
                        info.player = null;
                    }
                    info.linkInfo = null;
                }
                // Everything is released. lastVersion advances unless the caller passed -99.
                this.bindings.clear();
                if (version != -99) {
                    this.lastVersion = version;
                    return;
                }
                return;
            }
        }
        if (!(audioLinkInfoList == null || this.bindings == null)) {
            userKeyList = merger.mergeUserKeys(audioLinkInfoList, this.bindings);
            // Matches by user id, so every binding of that user receives the new dis_slt and mute
            // values.
            for (AudioLinkInfo data : audioLinkInfoList) {
                for (int i = 0; i < this.bindings.size(); i++) {
                    LinkInfo u = this.bindings.get(i).linkInfo;
                    if (u.linkUserModel.id == data.u.id) {
                        u.dis_slt = data.dis_slt;
                        u.mute = data.mute;
                    }
                }
            }
        }
        if (userKeyList != null && userKeyList.size() > 0 && (this.lastVersion <= version || version == -99)) {
            FluentIterable.from(userKeyList).forEach(key -> removeBinding(key));
        }
        if (version != -99) {
            this.lastVersion = version;
        } else {
            IKLog.e("AudioLinkReceiverController.updateClubAudioLinkDisSlt version==-99 ");
        }
    }

    public void setPowerListener(AudioLinkCallback audioPowerCallback) {
        this.powerListener = audioPowerCallback;
    }

    /**
     * Adds players for listed users who are not yet bound with the same stream. The current user
     * is always skipped, since that user's own audio is not pulled.
     */
    public void syncLinks(List<AudioLinkInfo> linkInfos, LiveModel live) {
        if (linkInfos != null) {
            List<LinkInfo> list = new ArrayList<>();
            for (AudioLinkInfo outLinkInfo : linkInfos) {
                boolean isLinked = false;
                for (PlayerBinding bindInfo : this.bindings) {
                    boolean z;
                    if (outLinkInfo.u.id == bindInfo.linkInfo.linkUserModel.id) {
                        if (ClubRoomManager.getInstance().isLinkOpen()) {
                            z = TextUtils.equals(outLinkInfo.pull_addr, bindInfo.linkInfo.pull_addr);
                        } else {
                            z = TextUtils.equals(outLinkInfo.pull_cdn, bindInfo.linkInfo.streamUrl);
                        }
                    } else {
                        z = false;
                    }
                    if (z) {
                        isLinked = true;
                        break;
                    }
                }
                if (!isLinked && outLinkInfo.u.id != UserSessionManager.getInstance().getUid()) {
                    LinkInfo e = new LinkInfo();
                    // A user whose dis_slt is 0 is marked as host.
                    e.isHost = outLinkInfo.dis_slt == 0;
                    e.linkUserModel = outLinkInfo.u;
                    e.streamUrl = outLinkInfo.pull_cdn;
                    e.pull_addr = outLinkInfo.pull_addr;
                    e.slot = outLinkInfo.slt;
                    e.dis_slt = outLinkInfo.dis_slt;
                    e.location = outLinkInfo.location;
                    e.liveModel = live;
                    list.add(e);
                }
            }
            // Adding happens after the scan finishes. addLinkPlayer changes bindings, and doing
            // that during the for-each above would throw ConcurrentModificationException.
            for (LinkInfo addLinkPlayer : list) {
                addLinkPlayer(addLinkPlayer);
            }
        }
    }

    @Override
    public void onVideoEvent(int event) {
    }

    /**
     * Stops the timer first so reportVoicePower cannot run while players are being released. It
     * then releases every player, clears the list and restores the defaults for mode, SID and
     * listener.
     */
    public void reset() {
        stopPowerTimer();
        if (this.bindings.size() > 0) {
            for (int i = 0; i < this.bindings.size(); i++) {
                PlayerBinding b = this.bindings.get(i);
                b.linkInfo = null;
                if (b.player != null) {
                    if (b.player.isPlaying()) {
                        b.player.stop();
                    }
                    b.player.release();
                    b.player = null;
                }
            }
            this.bindings.clear();
        }
        this.mIsLinkMode = false;
        this.mSid = -1;
        this.powerListener = null;
    }

    /**
     * Returns the first binding whose info has this user id. Bindings whose info is null are
     * skipped, and null is returned when nothing matches.
     */
    public final PlayerBinding findByUserId2(int uid) {
        if (this.bindings.size() == 0) {
            IKLog.i("AudioLRC::findByUserId() bindInfoList empty, userId=%s", Integer.valueOf(uid));
            return null;
        }
        for (int i = 0; i < this.bindings.size(); i++) {
            PlayerBinding bindInfo = this.bindings.get(i);
            if (bindInfo.linkInfo != null && bindInfo.linkInfo.getLinkUserId() == uid) {
                return bindInfo;
            }
        }
        return null;
    }

    public void setLinkMode(boolean isLinkMode) {
        this.mIsLinkMode = isLinkMode;
    }

    /**
     * A null player is ignored. The stream URL is logged next to the applied volume.
     */
    public final void applyVolume(VideoPlayer videoPlayer, float volume) {
        if (videoPlayer != null) {
            videoPlayer.setVolume(volume);
            IKLog.i("videoPlayer:" + videoPlayer.getStreamURL() + "--setVolume:" + volume);
        }
    }

    // Reports the voice power of the playing links every 500 ms
    public final void startPowerTimer() {
        // A new timer is created only when none is active. interval starts at 0, so the first
        // report runs at once, and reports are delivered on the main thread.
        if (this.subscription == null || this.subscription.isUnsubscribed()) {
            this.subscription = Observable.interval(0L, 500L, TimeUnit.MILLISECONDS).N().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (e.fillInStackTrace() != null) {
                        Log.e("wen呼吸灯", e.fillInStackTrace().getClass().getName());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNext(Long aLong) {
                    AudioLinkController.this.reportVoicePower();
                }
            });
        }
    }

    public final void stopPowerTimer() {
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        // Set to null even after unsubscribing, so the next startPowerTimer call always builds a
        // fresh timer.
        this.subscription = null;
    }

    /**
     * true switches every player to its pull_addr and false to its streamUrl. Bindings without a
     * player or info are skipped.
     */
    public void switchAllUrls(boolean toSender) {
        if (!this.bindings.isEmpty()) {
            IKLog.d("alanzz 拉流地址 switchUrl--start:isSender=" + toSender);
            IKLog.i("AudioLinkReceiverController---switchUrl--start");
            for (PlayerBinding bind : this.bindings) {
                if (!(bind == null || bind.player == null || bind.linkInfo == null)) {
                    LinkInfo linkInfo = bind.linkInfo;
                    switchPlayerUrl(bind.player, toSender ? linkInfo.pull_addr : linkInfo.streamUrl, toSender, linkInfo.slot);
                }
            }
        }
    }

    /**
     * As sender the switch uses 0, 0L and the controller's SID. As receiver it uses slot + 1, 1L
     * and -1, the same values used when building a player outside link mode. The room zoom volume
     * is applied again afterwards.
     */
    public final void switchPlayerUrl(VideoPlayer player, String streamUrl, boolean isSender, int slot) {
        IKLog.i("slot=%s, isSender=%s, streamUrl=%s", Integer.valueOf(slot), Boolean.valueOf(isSender), streamUrl);
        IKLog.d("alanzz 拉流地址 上下麦 switchUrl:slot=%s, isSender=%s, streamUrl=%s", Integer.valueOf(slot), Boolean.valueOf(isSender), streamUrl);
        if (isSender) {
            player.switchUrl(streamUrl, 0, 0L, this.mSid);
        } else {
            player.switchUrl(streamUrl, slot + 1, 1L, -1);
        }
        applyVolume(player, ClubRoomManager.getInstance().getZoom());
    }

    /**
     * Calls the listener once per playing binding on each tick. Each call gets a new AudioLinkInfo
     * that carries only the user and slot, plus the player's current voice power.
     */
    public final void reportVoicePower() {
        if (this.powerListener != null && !this.bindings.isEmpty()) {
            int size = this.bindings.size();
            for (int i = 0; i < size; i++) {
                PlayerBinding bindInfo = this.bindings.get(i);
                if (bindInfo != null && bindInfo.player != null && bindInfo.player.isPlaying() && bindInfo.linkInfo != null) {
                    int power = bindInfo.player.getVoicePower();
                    AudioLinkInfo info = new AudioLinkInfo();
                    info.u = bindInfo.linkInfo.linkUserModel;
                    info.slt = bindInfo.linkInfo.slot;
                    this.powerListener.onLinkInfoChanged(info, power);
                }
            }
        }
    }

    /**
     * Either field may be null after a release. Every loop in the controller checks both before
     * use.
     */
    public static class PlayerBinding {
        public LinkInfo linkInfo;
        public VideoPlayer player;
    }
}
