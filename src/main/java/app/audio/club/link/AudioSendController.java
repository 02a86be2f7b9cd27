/*
 * Runs the local user's outgoing audio stream. startSend creates a VideoManager, starts pushing,
 * sets the audio route, registers headset detection and starts a 500 ms timer that reports the
 * user's own voice power. Events from the manager drive the rest: event 2 publishes the record
 * SID, and event 4096 sends a keep-alive over HTTP, preceded by either a recordListener tick or an
 * AudioLinkSender keep-alive. An HTTP failure with code 601 while sending stops the stream.
 * stopSend undoes the setup, and release also drops the listeners. The music and effect setters
 * act only while a manager exists.
 */
package app.audio.club.link;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.headset.HeadsetDetectReceiver;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;

import app.base.AppContext;
import f.n.c.y.a.i.linkcallback.AudioLinkCallback;
import club.prinono.send.AudioLinkSender;
import app.event.AdvanceEvent;
import app.event.PlayEvent;
import app.music.playlist.PlaybackState;
import app.audio.route.AudioRouteDetector;
import app.audio.route.RouteListener;
import app.room.model.MessageDispatcher;
import app.login.UserSessionManager;
import json.JsonUtils2;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class AudioSendController implements VideoEvent.EventListener, RouteListener {
    public Subscription timerSubscription;
    public AudioSidListener audioSidListener;
    public VideoManager videoManager;
    /**
     * liveId and slot are stored by startSend and used by both keep-alive paths and by power
     * reports.
     */
    public String liveId = "";
    public int slot;
    public RecordTickListener recordListener;
    /**
     * -1 until the manager raises event 2.
     */
    public int audioRecordSid = -1;
    /**
     * Applied to a new manager when it is created. stopSend sets it back to false, so each session
     * starts unmuted.
     */
    public boolean muted = false;
    /**
     * Passed to enableLinkMode on every startSend call.
     */
    public boolean linkMode = true;
    public HeadsetDetectReceiver headsetReceiver;
    public AudioLinkCallback powerListener;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public HttpCallback<ApiResult<BaseModel>> keepAliveCallback = new HttpCallback<ApiResult<BaseModel>>() {
        @Override
        public void onSuccess(ApiResult<BaseModel> data) {
            BaseModel baseModel = data.getData();
            if (baseModel != null) {
                IKLog.d("sendHttpKeep onSuccess:model:: %s", JsonUtils2.toJson(baseModel), new Object[0]);
            }
        }

        @Override
        public void onFail(int code, String msg) {
            IKLog.d("sendHttpKeep onFail:" + code + " " + msg);
            // Code 601 ends sending, but only if sending is still active, so a late failure after
            // stopping does nothing.
            if (code == 601 && AudioSendController.this.isSending()) {
                AudioSendController.this.stopSend(AudioSendController.this.slot);
            }
        }
    };

    public interface AudioPowerCallback {
        void onAudioPower(AudioLinkInfo audioLinkInfo, int i);
    }

    public interface AudioSidListener {
        void onAudioRecordSid(int i);
    }

    public interface RecordTickListener {
        void onRecordTick();
    }

    @Override
    public void onHeadSetChanged(int state) {
        IKLog.d("onHeadSetChanged state=%s", Integer.valueOf(state));
        // Ignored when not sending. State 0 turns the speakerphone on and any other state turns it
        // off.
        if (isSending()) {
            boolean z;
            if (state == 0) {
                z = true;
            } else {
                z = false;
            }
            AudioRouteHelper.setSpeakerphone(z);
        }
    }

    /**
     * Returns false for an empty URL or when the manager is already sending. An existing manager
     * that is idle is reused, so encode type, listener and initial mute are set only when a
     * manager is created.
     */
    public boolean startSend(String liveId, String streamUrl, int slot) {
        if (TextUtils.isEmpty(streamUrl)) {
            return false;
        }
        if (this.videoManager == null || !this.videoManager.isSending()) {
            if (this.videoManager == null) {
                this.videoManager = new VideoManager(AppContext.getAppContext());
                IKLog.d("alanzz mVideoManager = new VideoManager(GlobalContext.getAppContext());" + this.videoManager);
                this.videoManager.setAudioEncodeType(1);
                this.videoManager.setEventListener(this);
                this.videoManager.setAudioMute(this.muted);
            }
            // Slot and liveId are updated on every start, before the keep-alive timer can use
            // them.
            this.slot = slot;
            this.liveId = liveId;
            this.videoManager.enableLinkMode(this.linkMode, true);
            this.videoManager.startSend(streamUrl, false);
            IKLog.d("alanzz 推流地址 mVideoManager.startSend:" + streamUrl);
            // Communication mode follows whether an audio route is available at the moment sending
            // starts.
            boolean availableRoute = AudioRouteDetector.isRouteAvailable(AppContext.getAppContext());
            AudioRouteHelper.setCommunicationMode(availableRoute);
            // The headset receiver is registered once and is removed only by stopSend.
            if (this.headsetReceiver == null) {
                this.headsetReceiver = HeadsetDetectReceiver.register(AppContext.getAppContext(), this);
            }
            startKeepAliveTimer();
            return true;
        }
        return false;
    }

    public void stop() {
        stopSend(-1);
    }

    /**
     * stopSend does not read its slot argument. Music is stopped and the playback state is cleared
     * only if the manager was sending. The manager is always released and set to null, so the next
     * startSend builds a new one.
     */
    public void stopSend(int slot) {
        if (this.videoManager != null) {
            if (this.videoManager.isSending()) {
                IKLog.d("麦克风关闭，下麦或断麦，endSend()-stopMusic()！" + this.videoManager);
                this.videoManager.stopMusic();
                PlaybackState.getInstance().setActive(false);
                PlaybackState.getInstance().setCurrentTrack(null);
                // Posted before the stream stops, so subscribers learn that playback ended.
                de.greenrobot.event.EventBus.getDefault().post(new PlayEvent(true, true));
                this.videoManager.stopSend();
                IKLog.d("alanzz mVideoManager.stopSend()");
            }
            this.videoManager.finalRelease();
            this.videoManager.release();
            this.videoManager = null;
            IKLog.d("alanzz mVideoManager.release();mVideoManager = null; 2");
        }
        AudioRouteHelper.resetAudioRoute();
        if (this.headsetReceiver != null) {
            HeadsetDetectReceiver.unregister(AppContext.getAppContext(), this.headsetReceiver);
            this.headsetReceiver = null;
        }
        stopKeepAliveTimer();
        this.muted = false;
    }

    public boolean isMuted() {
        return this.muted;
    }

    /**
     * The flag is stored first so a manager created later starts with it. Muting while a track is
     * active also stops the music and posts a PlayEvent.
     */
    public void setMute(boolean setMute) {
        this.muted = setMute;
        if (this.videoManager != null) {
            if (setMute && PlaybackState.getInstance().isActive()) {
                IKLog.d("麦克风关闭，在麦上-stopMusic()！" + this.videoManager);
                this.videoManager.stopMusic();
                PlaybackState.getInstance().setActive(false);
                PlaybackState.getInstance().setCurrentTrack(null);
                de.greenrobot.event.EventBus.getDefault().post(new PlayEvent(setMute));
            }
            this.videoManager.setAudioMute(setMute);
        }
    }

    public boolean isSending() {
        if (this.videoManager == null || !this.videoManager.isSending()) {
            return false;
        }
        return true;
    }

    public void setAudioEffect(String audioEffectParams) {
        if (this.videoManager != null) {
            this.videoManager.setAudioEffectParams(audioEffectParams);
        }
    }

    public void setVoiceGain(int gain) {
        if (this.videoManager != null) {
            this.videoManager.setVoiceGain(gain);
        }
    }

    public void setVoiceEnvironment(int typeNo) {
        if (this.videoManager != null) {
            this.videoManager.setVoiceEnvironment(typeNo);
        }
    }

    public void setMusicGain(int gain) {
        if (this.videoManager != null) {
            this.videoManager.setMusicGain(gain);
        }
    }

    public void setMusicTone(int gain) {
        if (this.videoManager != null) {
            this.videoManager.setMusicTone(gain);
        }
    }

    public void playMusic(String filePath) {
        if (this.videoManager != null) {
            this.videoManager.playMusic(filePath);
        }
    }

    public void stopMusic() {
        if (this.videoManager != null) {
            this.videoManager.stopMusic();
        }
    }

    public void resumeMusic(String filePath) {
        if (this.videoManager != null) {
            this.videoManager.resumeMusic(filePath);
        }
    }

    public void pauseMusic() {
        if (this.videoManager != null) {
            this.videoManager.pauseMusic();
        }
    }

    @Override
    public void onVideoEvent(int event) {
        // Events other than 2, 10, 11 and 4096 are ignored.
        switch (event) {
            case 2:
                // Read directly from the manager. Event 2 only arrives from a manager this
                // controller created, so videoManager is set here.
                this.audioRecordSid = this.videoManager.getAudioRecordSid();
                if (this.audioSidListener != null) {
                    this.audioSidListener.onAudioRecordSid(this.audioRecordSid);
                    return;
                }
                return;
            case 10:
                MessageDispatcher.getInstance().post(3010, 0, 0, null);
                de.greenrobot.event.EventBus.getDefault().post(new AdvanceEvent());
                return;
            case 11:
                MessageDispatcher.getInstance().post(3056, 0, 0, null);
                return;
            case 4096:
                // A set recordListener receives the tick instead of the AudioLinkSender
                // keep-alive. The HTTP keep-alive below is sent in both cases.
                if (this.recordListener != null) {
                    this.recordListener.onRecordTick();
                } else {
                    AudioLinkSender.getInstance().sendKeepAlive(this.liveId, this.slot);
                }
                sendKeepAlive();
                return;
            default:
                return;
        }
    }

    public final void sendKeepAlive() {
        IKLog.d("sendHttpKeep mLiveId:%s slot:%s", this.liveId, new Object[]{Integer.valueOf(this.slot)});
        // The empty subscribe only starts the request. Outcomes are handled by keepAliveCallback,
        // which is passed into the request.
        LiveNetManager.requestLinkKeepAlive(this.keepAliveCallback, this.liveId, this.slot).subscribe();
    }

    // Reports the own voice power every 500 ms while sending
    public final void startKeepAliveTimer() {
        // A new timer is created only when none is active. The first report runs at once, and
        // reports are delivered on the main thread.
        if (this.timerSubscription == null || this.timerSubscription.isUnsubscribed()) {
            this.timerSubscription = Observable.interval(0L, 500L, TimeUnit.MILLISECONDS).N().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (e.fillInStackTrace() != null) {
                        IKLog.e("wen呼吸灯", e.fillInStackTrace().getClass().getName(), new Object[0]);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNext(Long aLong) {
                    AudioSendController.this.reportVoicePower();
                }
            });
        }
    }

    public final void stopKeepAliveTimer() {
        if (this.timerSubscription != null && !this.timerSubscription.isUnsubscribed()) {
            this.timerSubscription.unsubscribe();
        }
        // Set to null so a later startSend always starts a fresh timer.
        this.timerSubscription = null;
    }

    /**
     * Stops sending first, then clears the subscriptions and drops all three listeners.
     */
    public void release() {
        stopSend(this.slot);
        this.subscriptions.clear();
        this.audioSidListener = null;
        this.powerListener = null;
        this.recordListener = null;
    }

    /**
     * Reports only while a listener is set and the manager is sending. The info carries the
     * current user and the stored slot.
     */
    public final void reportVoicePower() {
        if (this.powerListener != null && this.videoManager != null && this.videoManager.isSending()) {
            AudioLinkInfo info = new AudioLinkInfo();
            info.u = UserSessionManager.getInstance().getCurrentUserModel();
            info.slt = this.slot;
            this.powerListener.onLinkInfoChanged(info, this.videoManager.getVoicePower());
        }
    }

    public void setPowerListener(AudioLinkCallback listener) {
        this.powerListener = listener;
    }

    public void setAudioSidListener(AudioSidListener audioSidListener) {
        this.audioSidListener = audioSidListener;
    }

    public void setRecordListener(RecordTickListener recordListener) {
        this.recordListener = recordListener;
    }
}
