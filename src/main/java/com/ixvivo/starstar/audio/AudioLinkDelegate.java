package com.ixvivo.starstar.audio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

import java.util.List;

/**
 * Binder interface of the audio link service: the club room drives the link's receivers and its
 * sender through it, and gets link events back through AudioLinkCallback.
 */
public interface AudioLinkDelegate extends IInterface
{
  /** Local-side stub. The service runs in the app's own process, so callers always get it back. */
  public static abstract class Stub extends Binder implements AudioLinkDelegate
  {
    private static final String DESCRIPTOR = "com.ixvivo.starstar.audio.AudioLinkDelegate";
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /** The local stub behind the binder; null for a null binder or one of another interface. */
    public static AudioLinkDelegate asInterface(IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof AudioLinkDelegate))) {
        return ((AudioLinkDelegate)iin);
      }
      return null;
    }
    @Override public IBinder asBinder()
    {
      return this;
    }
  }
  public void registerCallback(AudioLinkCallback callback) throws RemoteException;
  public void startForeground() throws RemoteException;
  public void stopForeground() throws RemoteException;
  public void updateClubAudioLinkDisSlt(List<AudioLinkInfo> infos, long voiceSlt) throws RemoteException;
  public void updateReceiverStream(List<AudioLinkInfo> infos, LiveModel live) throws RemoteException;
  public void setLinkMode(boolean linkmode) throws RemoteException;
  public void switchUrl(boolean switchUrl) throws RemoteException;
  public boolean startSend(String liveId, String sendUrl, int slot) throws RemoteException;
  public boolean isAudioMute() throws RemoteException;
  public void setAudioMute(boolean audioMute) throws RemoteException;
  public void setAudioVolume(float volume) throws RemoteException;
  public void setMusicGain(int gain) throws RemoteException;
  public void setMusicTone(int tone) throws RemoteException;
  public void setVoiceGain(int gain) throws RemoteException;
  public void setVoiceEnvironment(int code) throws RemoteException;
  public void setAudioEffectParams(String params) throws RemoteException;
  public void playMusic(String musicPath) throws RemoteException;
  public void resumeMusic(String musicPath) throws RemoteException;
  public void pauseMusic() throws RemoteException;
  public void stopMusic() throws RemoteException;
  public void endSend() throws RemoteException;
}
