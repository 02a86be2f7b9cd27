/*
 * Connects a client to a bound ClubService over Binder and passes the service's callbacks on to
 * one ClubServiceListener. As a ServiceConnection it stores the remote interface in
 * onServiceConnected and registers itself as the service's callback. As a ClubService it forwards
 * each command to that remote interface. Every forwarding method first checks binder: when it is
 * null the call is dropped and onServiceNotAvailable tells the listener, and a RemoteException is
 * only logged at debug level. The binder and listener fields are the shared state, set by the
 * connection lifecycle and by setListener.
 */
package app.audio.club.link;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.CallSuper;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.base.module.audio.club.link.service.ClubCallback;
import app.base.module.audio.club.link.service.ClubService;

import java.util.List;

public abstract class ClubServiceProxy extends ClubCallback.Stub implements ServiceConnection, ClubService {
    /**
     * Remote interface. It is null before connection and after disconnection, and every forwarding
     * method treats null as "service unavailable".
     */
    public ClubService binder;
    /**
     * Receives callbacks and availability events. It is cleared on disconnect, so after
     * reconnecting it must be set again with setListener before onConnected or any other event is
     * delivered.
     */
    public ClubServiceListener listener;

    /**
     * Adds connection lifecycle events to the three listener interfaces, so one object can observe
     * both the service's state and its audio callbacks.
     */
    public interface ClubServiceListener extends ClubListeners.AudioSidListener, ClubListeners.RecordTickListener, ClubListeners.AudioPowerCallback {
        void onConnected();

        void onDisconnected();

        void onServiceUnavailable();
    }

    @Override
    public void notifyLinkInfo(AudioLinkInfo linkInfo, int gain) {
        if (listener != null) {
            listener.onAudioPower(linkInfo, gain);
        }
    }

    @Override
    public IBinder asBinder() {
        // This answers for both the ClubCallback and the ClubService sides. It returns this
        // callback stub's own binder, so the service can call back into this proxy.
        return this;
    }

    @Override
    public void notifyLinkStatus(int status) {

        if (listener != null) {
            listener.onAudioRecordSid(status);
        }

    }

    @Override
    public void notifyStateChanged() {
        if (listener != null) {
            listener.onRecordTick();
        }
    }

    @Override
    public void leaveLink() {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.leaveLink();
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void updateLinkList(List<AudioLinkInfo> linkList, LiveModel liveModel) {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.updateLinkList(linkList, liveModel);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void stopForeground() {
        IKLog.d("ClubManager.stopForeground()");
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.stopForeground();
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @CallSuper
    public void onServiceNotAvailable() {
        IKLog.d("ClubManager.onServiceNotAvailable()");
        if (listener != null) {
            listener.onServiceUnavailable();
        }
    }

    @Override
    public void sendCommand(String cmd) {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.sendCommand(cmd);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public boolean sendEvent(String event, String info, int signaling) {
        // Returns the remote result. It also returns false both when unbound and when the remote
        // call throws, so callers cannot tell those cases apart from a remote false.
        if (binder == null) {
            onServiceNotAvailable();
            return false;
        }
        try {
            return binder.sendEvent(event, info, signaling);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
        return false;
    }

    @Override
    public void setMode(int mode) {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.setMode(mode);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    /**
     * Replaces any earlier listener; passing null silences all callbacks.
     */
    public void setListener(ClubServiceListener listener) {
        this.listener = listener;
    }

    @CallSuper
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        IKLog.d("ClubManager.onServiceConnected()");
        // asInterface wraps the raw IBinder in the ClubService interface, returning a local object
        // when the service runs in the same process.
        this.binder = ClubService.Stub.asInterface(binder);
        // The callback is registered only after binder is assigned, because bindCallback checks
        // binder and would otherwise report the service as unavailable.
        bindCallback(this);
        if (listener != null) {
            listener.onConnected();
        }
    }

    @CallSuper
    @Override
    public void onServiceDisconnected(ComponentName name) {
        IKLog.d("ClubManager.onServiceDisconnected()");

        // This runs before binder is cleared; in the other order bindCallback would only fire
        // onServiceUnavailable instead of reaching the service.
        bindCallback(null);
        binder = null;

        if (listener != null) {
            listener.onDisconnected();
        }
        // The listener is dropped only after onDisconnected has been delivered to it.
        listener = null;
    }

    @Override
    public void bindCallback(ClubCallback callback) {
        // Registration with a null binder counts as unavailable too, so calling this before
        // connection triggers onServiceUnavailable.
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.bindCallback(callback);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void startForeground() {
        IKLog.d("ClubManager.startForeground()");
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.startForeground();
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void release() {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.release();
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setAudioEffectParams(String params) {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.setAudioEffectParams(params);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setAudioMute(boolean mute) {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.setAudioMute(mute);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setMusicGain(int gain) {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.setMusicGain(gain);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setVoiceGain(int gain) {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.setVoiceGain(gain);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setVolume(float volume) {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.setVolume(volume);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setAudioPreset(String preset) {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.setAudioPreset(preset);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void updateApplyList(List<AudioLinkInfo> applyList, long time) {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.updateApplyList(applyList, time);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setLinkEnabled(boolean enable) {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.setLinkEnabled(enable);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void toggleMic() {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.toggleMic();
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setLinkMode(int mode) {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.setLinkMode(mode);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setMusicEnabled(boolean enabled) {
        if (binder == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            binder.setMusicEnabled(enabled);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }
}
