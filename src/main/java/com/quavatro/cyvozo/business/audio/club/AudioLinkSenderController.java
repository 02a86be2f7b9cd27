/*
 * Drives a single outgoing voice stream for a link-mic slot. startSend lazily creates a
 * VideoManager, turns on link mode, starts sending to the given URL, sets audio routing from the
 * headset state, registers a headset receiver and starts a 500 ms voice-level poll. endSend undoes
 * all of that and resets the mute flag. Engine events arrive through onVideoEvent, which reports
 * the sender sid and handles keep-alive ticks by calling a callback or sending a socket message,
 * and by firing an HTTP keep-alive whose 601 failure ends the send. Mute set before startSend is
 * stored and applied when the manager is created.
 */
package com.quavatro.cyvozo.business.audio.club;

import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.club.callback.AudioLinkUserCallBack;
import com.quavatro.cyvozo.business.audio.club.conn.AudioSioLinkMicMessageSender;
import com.quavatro.cyvozo.business.audio.headset.HeadSetUtil;
import com.quavatro.cyvozo.business.audio.headset.HeadsetDetectReceiver;
import com.quavatro.cyvozo.business.audio.headset.OnHeadSetChangedListener;
import com.quavatro.cyvozo.business.audio.playlist.event.AudioMusicNewEvent;
import com.quavatro.cyvozo.business.audio.playlist.event.AudioMuteEvent;
import com.quavatro.cyvozo.business.audio.playlist.model.PlaylistDataManager;
import com.quavatro.cyvozo.business.audio.room.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class AudioLinkSenderController implements VideoEvent.EventListener, OnHeadSetChangedListener {

    public interface OnLinkSenderSidGetCallback {
        void onLinkSenderSidGet(int sid);
    }

    public interface OnAudioLinkVoiceChangeCallBack {
        void onVoiceChanged(AudioLinkInfo info, int voicePer);
    }

    public interface OnAudioSendKeepAliveCallBack {
        void onAudioSendKeepAlive();
    }

    /**
     * Created lazily by startSend and set back to null by endSend; the public setters check it for
     * null, so calls made while not sending do nothing.
     */
    private VideoManager mVideoManager;
    private String mLiveId = "";
    private int mSlot;
    /**
     * Stays -1 until the engine raises event 2; endSend does not reset it, so it can hold the sid
     * of an earlier send.
     */
    private int mSid = -1;
    private OnLinkSenderSidGetCallback mOnLinkSenderSidGetCallback;
    private AudioLinkUserCallBack mAudioLinkUserCallBack;
    private OnAudioSendKeepAliveCallBack mKeepAliveCallBack;
    private String mSendUrl;
    /**
     * Stored even when no manager exists so startSend can apply it to a new one; endSend resets it
     * to false.
     */
    private boolean mAudioMute = false;
    /**
     * Passed as the first argument of enableLinkMode on every startSend; nothing in this class
     * changes it.
     */
    private boolean useEchoCancel = true;
    private HeadsetDetectReceiver mHeadsetDetectReceiver;
    private CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * Handle to the voice-level poll; it is live only between startSend and endSend.
     */
    private Subscription mVoiceCheckSubscription;

    public AudioLinkSenderController() {
    }

    public void setAudioLinkUserCallBack(AudioLinkUserCallBack callBack) {
        mAudioLinkUserCallBack = callBack;
    }

    public void setOnLinkSenderSidGetCallback(OnLinkSenderSidGetCallback callback) {
        mOnLinkSenderSidGetCallback = callback;
    }

    public void setKeepAliveCallBack(OnAudioSendKeepAliveCallBack callBack) {
        mKeepAliveCallBack = callBack;
    }

    /**
     * Muting while a playlist song plays also stops the music, clears the playlist's playing state
     * and current song, and posts AudioMuteEvent. Unmuting never restarts the song. The flag is
     * kept even when no manager exists.
     */
    public void setAudioMute(boolean audioMute) {
        mAudioMute = audioMute;
        if (mVideoManager != null) {
            if (audioMute && PlaylistDataManager.getInstance().isPlaying()) {
                IKLog.d("麦克风关闭，在麦上-stopMusic()！" + mVideoManager);
                mVideoManager.stopMusic();
                PlaylistDataManager.getInstance().setPlaying(false);
                PlaylistDataManager.getInstance().setCurrentPlayingSong(null);
                AudioMuteEvent audioMuteEvent = new AudioMuteEvent(audioMute);
                org.greenrobot.eventbus.EventBus.getDefault().post(audioMuteEvent);
            }
            mVideoManager.setAudioMute(audioMute);
        }
    }

    public boolean isAudioMute() {
        return mAudioMute;
    }

    /**
     * Nulling the handle lets the next startVoiceCheckTimer build a fresh interval.
     */
    private void unSubscribeVoiceCheckTimer() {
        if (mVoiceCheckSubscription != null && !mVoiceCheckSubscription.isUnsubscribed()) {
            mVoiceCheckSubscription.unsubscribe();
        }
        mVoiceCheckSubscription = null;
    }

    /**
     * The early return keeps a second startSend (for example after a failed send) from stacking a
     * second interval.
     */
    private void startVoiceCheckTimer() {
        if (mVoiceCheckSubscription != null && !mVoiceCheckSubscription.isUnsubscribed()) {
            return;
        }

        // Ticks come at 0, 500, 1000 ms and so on. Ticks the main thread cannot keep up with are
        // dropped, and observeOn runs doCheckVoice on the main thread.
        mVoiceCheckSubscription = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long id) {

                        doCheckVoice();
                    }
                });
    }

    /**
     * Reports only while the engine is actively sending. Each tick builds a new AudioLinkInfo
     * holding the current user and slot and hands it to the listener with the engine's voice
     * power.
     */
    private void doCheckVoice() {
        if (mAudioLinkUserCallBack != null && mVideoManager != null && mVideoManager.isSending()) {
            AudioLinkInfo info = new AudioLinkInfo();
            info.u = UserManager.ins().getUserInfo().toUserModel();
            info.slt = mSlot;

            int per = mVideoManager.getVoicePower();
            mAudioLinkUserCallBack.onVoiceChanged(info, per);
        }
    }

    /**
     * Returns false and changes nothing when sendUrl is empty or a send is already running. For
     * example, calling it twice with the same URL returns true, then false. Otherwise it creates
     * and configures the manager if needed (audio encode type 1, this as listener, current mute),
     * then stores the URL, slot and live id that keep-alives use later.
     */
    public boolean startSend(String liveId, String sendUrl, int slot) {
        if (!TextUtils.isEmpty(sendUrl) && (mVideoManager == null
                || !mVideoManager.isSending())) {
            if (mVideoManager == null) {
                mVideoManager = new VideoManager(GlobalContext.getAppContext());
                IKLog.d("audiox mVideoManager = new VideoManager(GlobalContext.getAppContext());" + mVideoManager);
                mVideoManager.setAudioEncodeType(1);
                mVideoManager.setEventListener(this);
                mVideoManager.setAudioMute(mAudioMute);
            }
            mSendUrl = sendUrl;
            mSlot = slot;
            mLiveId = liveId;
            // Link mode is set before startSend so the stream begins with it.
            mVideoManager.enableLinkMode(useEchoCancel, true);
            mVideoManager.startSend(sendUrl, false);
            IKLog.d("audiox 推流地址 mVideoManager.startSend:" + sendUrl);
            AudioLinkMicUtil.setAudioManagerForLinkSend(HeadSetUtil.isHeadSetConnected(GlobalContext.getAppContext()));
            // Registered at most once per send; endSend unregisters it and nulls the field.
            if (mHeadsetDetectReceiver == null) {
                mHeadsetDetectReceiver = HeadsetDetectReceiver.registerHeadReceiver(GlobalContext.getAppContext(), this);
            }
            startVoiceCheckTimer();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onVideoEvent(int event) {
        // Event 2 means the sender sid is ready and 4096 is a keep-alive tick. Case 2 reads the
        // sid from mVideoManager without a null check, so it relies on the event coming from a
        // live manager.
        switch (event) {
            case 2: {
                // sender sid is available
                mSid = mVideoManager.getAudioRecordSid();
                if (mOnLinkSenderSidGetCallback != null) {
                    mOnLinkSenderSidGetCallback.onLinkSenderSidGet(mSid);
                }
                break;
            }
            case 4096: {
                // link keep-alive tick
                if (mKeepAliveCallBack != null) {
                    mKeepAliveCallBack.onAudioSendKeepAlive();
                } else {
                    AudioSioLinkMicMessageSender.ins().sendLinkKeepAlive(mLiveId, mSlot);
                }
                sendHttpKeep();
                break;
            }
            // Cases 10 and 11 post AudioMusicNewEvent with their status; a song's end (10) also
            // posts 3010, on which the room's playlist dialog plays the next one. Any other event
            // is ignored.
            case 10: {
                org.greenrobot.eventbus.EventBus.getDefault().post(new AudioMusicNewEvent(2));
                app.room.model.MessageDispatcher.getInstance().post(3010, 0, 0, null);
                break;
            }
            case 11: {
                org.greenrobot.eventbus.EventBus.getDefault().post(new AudioMusicNewEvent(1));
                break;
            }
        }
    }

    /**
     * Success only logs a non-null result entity. Failure with status 601 while still sending ends
     * the send for the current slot; any other failure is only logged.
     */
    private NetworkCallback<RspInkeDefault<BaseModel>> linkkeepListener = new NetworkCallback<RspInkeDefault<BaseModel>>() {
        @Override
        public void onSuccess(RspInkeDefault<BaseModel> result) {
            BaseModel model = result.getResultEntity();
            if (model == null) {
                return;
            }
            IKLog.d("sendHttpKeep onSuccess:model:: %s", Jsons.toJson(model));
        }

        @Override
        public void onFail(int status, String message) {

            IKLog.d("sendHttpKeep onFail:" + status + " " + message);
            if (status == 601 && isSending()) {
                endSend(mSlot);
            }
        }

    };


    /**
     * Passes linkkeepListener and the stored live id and slot to LiveNetManager.sendLinkKeep, then
     * subscribes with no observer of its own.
     */
    private void sendHttpKeep() {
        IKLog.d("sendHttpKeep mLiveId:%s slot:%s", mLiveId, mSlot);
        Observable<RspInkeDefault<BaseModel>> observable = LiveNetManager.sendLinkKeep(linkkeepListener, mLiveId, mSlot);
        observable.subscribe();
    }


    /**
     * Delegates with slot -1.
     */
    public void endSend() {
        endSend(-1);
    }

    /**
     * The slot argument is not read. Stopping music, posting AudioMuteEvent(true, true) and
     * stopSend happen only while sending. finalRelease and release run whenever a manager exists.
     * Audio routing reset, receiver removal, stopping the poll and clearing mute run even with no
     * manager, so a repeated call does not fail.
     */
    public void endSend(int slot) {
        if (mVideoManager != null) {
            if (mVideoManager.isSending()) {
                IKLog.d("麦克风关闭，下麦或断麦，endSend()-stopMusic()！" + mVideoManager);
                mVideoManager.stopMusic();
                PlaylistDataManager.getInstance().setPlaying(false);
                PlaylistDataManager.getInstance().setCurrentPlayingSong(null);
                AudioMuteEvent audioMuteEvent = new AudioMuteEvent(true, true);
                org.greenrobot.eventbus.EventBus.getDefault().post(audioMuteEvent);
                mVideoManager.stopSend();
                IKLog.d("audiox mVideoManager.stopSend()");
            }
            mVideoManager.finalRelease();
            mVideoManager.release();
            mVideoManager = null;
            IKLog.d("audiox mVideoManager.release();mVideoManager = null; 2");
        }
        AudioLinkMicUtil.setAudioManagerForEndSend();
        if (mHeadsetDetectReceiver != null) {
            HeadsetDetectReceiver.unregisterHeadReceiver(GlobalContext.getAppContext(), mHeadsetDetectReceiver);
            mHeadsetDetectReceiver = null;
        }
        unSubscribeVoiceCheckTimer();
        // The next startSend therefore begins unmuted unless setAudioMute is called first.
        mAudioMute = false;
    }

    public boolean isSending() {
        return mVideoManager != null && mVideoManager.isSending();
    }

    /**
     * Ends any send, then drops all three listeners. A later startSend still works, but nothing is
     * reported until the setters are called again.
     */
    public void release() {
        endSend(mSlot);
        mSubscription.clear();
        mSendUrl = null;

        mOnLinkSenderSidGetCallback = null;
        mAudioLinkUserCallBack = null;
        mKeepAliveCallBack = null;
    }

    /**
     * While sending, a headset state of 0 turns the speakerphone on and any other state turns it
     * off. When not sending, the change is ignored.
     */
    @Override
    public void onHeadSetChanged(int state) {
        if (isSending()) {
            AudioLinkMicUtil.setSpeakerphoneOn(state == 0);
        }
    }


    /**
     * This and the audio setters below forward only while a manager exists. Values given before
     * startSend are not kept, so they must be set again after each start.
     */
    public void setMusicGain(int gain) {
        if (mVideoManager != null) {
            mVideoManager.setMusicGain(gain);
        }
    }

    public void setVoiceGain(int gain) {
        if (mVideoManager != null) {
            mVideoManager.setVoiceGain(gain);
        }
    }

    public void setMusicTone(int tone) {
        if (mVideoManager != null) {
            mVideoManager.setMusicTone(tone);
        }
    }

    public void setVoiceEnvironment(int code) {
        if (mVideoManager != null) {
            mVideoManager.setVoiceEnvironment(code);
        }
    }

    public void setAudioEffectParams(String params) {
        if (mVideoManager != null) {
            mVideoManager.setAudioEffectParams(params);
        }
    }

    public void playMusic(String musicPath) {
        if (mVideoManager != null) {
            mVideoManager.playMusic(musicPath);
        }
    }

    public void resumeMusic(String musicPath) {
        if (mVideoManager != null) {
            mVideoManager.resumeMusic(musicPath);
        }
    }

    public void pauseMusic() {
        if (mVideoManager != null) {
            mVideoManager.pauseMusic();
        }
    }

    public void stopMusic() {
        if (mVideoManager != null) {
            mVideoManager.stopMusic();
        }
    }


}
