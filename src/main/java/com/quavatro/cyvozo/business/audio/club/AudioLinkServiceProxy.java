/*
 * Client side of a bound remote audio-link service. As a ServiceConnection it wraps the binder in
 * an AudioLinkDelegate on connect and registers itself (an AudioLinkCallback stub), so the service
 * can push sid, keep-alive and voice-level events, which it relays to one AudioLinkCallBack. Each
 * forwarding method calls the remote delegate when bound. When unbound it calls
 * onServiceNotAvailable and returns nothing or false, and a RemoteException is logged and
 * swallowed. Disconnect unregisters, drops the delegate and clears the listener, so
 * setAudioLinkSenderCallBack must be called again for the next connection.
 */
package com.quavatro.cyvozo.business.audio.club;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixvivo.starstar.audio.AudioLinkCallback;
import com.ixvivo.starstar.audio.AudioLinkDelegate;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.List;

public abstract class AudioLinkServiceProxy extends AudioLinkCallback.Stub
        implements ServiceConnection, AudioLinkDelegate {

    /**
     * Joins the three sender-controller callbacks with connection-state callbacks, so one object
     * receives both service events and binding changes.
     */
    public interface AudioLinkCallBack extends AudioLinkSenderController.OnLinkSenderSidGetCallback
            , AudioLinkSenderController.OnAudioSendKeepAliveCallBack
            , AudioLinkSenderController.OnAudioLinkVoiceChangeCallBack {

        void onServiceNotAvailable();

        void onServiceConnected();

        void onServiceDisconnected();
    }

    /**
     * Holds one listener only; each setter call replaces it and onServiceDisconnected clears it.
     */
    private AudioLinkCallBack callBack;

    /**
     * Null before onServiceConnected and after onServiceDisconnected; every forwarding method
     * tests it first.
     */
    protected AudioLinkDelegate delegate;

    public void setAudioLinkSenderCallBack(AudioLinkCallBack callback) {
        this.callBack = callback;
    }

    /**
     * Invoked by the service through the stub; the event is dropped when no listener is set.
     */
    @Override
    public void onVoiceChanged(AudioLinkInfo info, int voicePer) {

        if (callBack != null) {
            callBack.onVoiceChanged(info, voicePer);
        }
    }

    @Override
    public void onLinkSenderSidGet(int sid) {
        if (callBack != null) {
            callBack.onLinkSenderSidGet(sid);
        }
    }

    @Override
    public void onAudioSendKeepAlive() {
        if (callBack != null) {
            callBack.onAudioSendKeepAlive();
        }
    }

    /**
     * Order matters: delegate is assigned before registerCallback, which would otherwise take its
     * null branch and report the service as unavailable instead of registering.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        IKLog.d("ClubManager.onServiceConnected()");

        delegate = AudioLinkDelegate.Stub.asInterface(service);

        registerCallback(this);

        if (callBack != null) {
            callBack.onServiceConnected();
        }
    }

    /**
     * registerCallback(null) runs while delegate is still set, to ask the service to drop this
     * callback. On a dead binder the remote call throws RemoteException, which registerCallback
     * only logs. The listener is told before it is cleared.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        IKLog.d("ClubManager.onServiceDisconnected()");

        registerCallback(null);
        delegate = null;

        if (callBack != null) {
            callBack.onServiceDisconnected();
        }
        callBack = null;
    }


    /**
     * Reached from every forwarding method when unbound; protected so subclasses can raise the
     * same signal.
     */
    protected void onServiceNotAvailable() {
        IKLog.d("ClubManager.onServiceNotAvailable()");

        if (callBack != null) {
            callBack.onServiceNotAvailable();
        }
    }

    /**
     * Also used with null by onServiceDisconnected to unregister. Unbound, it only reports
     * unavailability.
     */
    @Override
    public void registerCallback(AudioLinkCallback callback) {

        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.registerCallback(callback);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    /**
     * Logs before the bound check, so the log line appears even when the call is dropped.
     */
    @Override
    public void startForeground() {
        IKLog.d("ClubManager.startForeground()");

        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.startForeground();
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    @Override
    public void stopForeground() {
        IKLog.d("ClubManager.stopForeground()");

        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.stopForeground();
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    /**
     * Passes the list and voiceSlt through unchanged; no check is made on this side.
     */
    @Override
    public void updateClubAudioLinkDisSlt(List<AudioLinkInfo> infos, long voiceSlt) {

        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.updateClubAudioLinkDisSlt(infos, voiceSlt);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    @Override
    public void updateReceiverStream(List<AudioLinkInfo> infos, LiveModel live) {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.updateReceiverStream(infos, live);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    @Override
    public void setLinkMode(boolean linkmode) {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.setLinkMode(linkmode);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    @Override
    public void switchUrl(boolean switchUrl) {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.switchUrl(switchUrl);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    /**
     * Returns false both when unbound and on a remote failure, so callers cannot tell either apart
     * from the service refusing the send.
     */
    @Override
    public boolean startSend(String liveId, String sendUrl, int slot) {
        if (delegate == null) {
            onServiceNotAvailable();
            return false;
        }

        try {
            return delegate.startSend(liveId, sendUrl, slot);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
            return false;
        }
    }

    /**
     * Unbound or failing, this reports not muted, which may differ from the real state in the
     * service.
     */
    @Override
    public boolean isAudioMute() {
        if (delegate == null) {
            onServiceNotAvailable();
            return false;
        }

        try {
            return delegate.isAudioMute();
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
            return false;
        }
    }

    @Override
    public void setAudioMute(boolean audioMute) {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.setAudioMute(audioMute);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    /**
     * This and the following setters share one pattern: forward if bound, otherwise report
     * unavailability. Values sent while unbound are lost, not queued.
     */
    @Override
    public void setAudioVolume(float volume) {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.setAudioVolume(volume);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    @Override
    public void setMusicGain(int gain) {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.setMusicGain(gain);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    @Override
    public void setMusicTone(int tone) {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.setMusicTone(tone);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    @Override
    public void setVoiceGain(int gain) {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.setVoiceGain(gain);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    @Override
    public void setVoiceEnvironment(int code) {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.setVoiceEnvironment(code);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    @Override
    public void setAudioEffectParams(String string) {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.setAudioEffectParams(string);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    @Override
    public void playMusic(String musicPath) {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.playMusic(musicPath);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    @Override
    public void resumeMusic(String musicPath) {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.resumeMusic(musicPath);
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    @Override
    public void pauseMusic() {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.pauseMusic();
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    @Override
    public void stopMusic() {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.stopMusic();
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }

    /**
     * Unlike the controller, there is no slot form here; the service decides which send to end.
     */
    @Override
    public void endSend() {
        if (delegate == null) {
            onServiceNotAvailable();
            return;
        }

        try {
            delegate.endSend();
        } catch (RemoteException ex) {
            IKLog.d(ex.getMessage());
        }
    }


    /**
     * Returns null until bound, then this stub's binder so the service can report events back.
     */
    @Override
    public IBinder asBinder() {

        if (delegate == null) {
            return null;
        }
        return super.asBinder();
    }
}
