/*
 * Wraps an Android MediaPlayer and handles its prepared, completion, error, buffering, seek and
 * info callbacks, passing them to a PlaybackListener as numeric event codes. Preparing starts
 * playback, and prepare or seek completion starts a timer that reports the play position every
 * second while playing. Completion and error stop the timer and release a Wi-Fi lock that the
 * constructor and onPrepared take.
 */
package com.quavatro.cyvozo.mechanism.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;

import app.base.AppContext;
import app.base.timer.RepeatingTimer;
import app.base.timer.ScheduledTask;

public class AndroidHLSPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener {
    public MediaPlayer mediaPlayer = null;
    public RepeatingTimer progressTimer = null;//进度
    public ScheduledTask progressTask = null;
    /**
     * False by default, so onError tells the listener nothing unless this is set.
     */
    public boolean reportErrors = false;
    public PlaybackListener listener = null;
    /**
     * Made once and not reference counted, so one release undoes any number of acquire calls.
     */
    private WifiManager.WifiLock wifiLock = null;

    public AndroidHLSPlayer(Context context) {
        this.mediaPlayer = new MediaPlayer();
        // The lock is taken at construction; onPrepared takes it again, which adds no count
        // because counting is off.
        this.acquireWifiLock();
    }

    public final synchronized void startProgressTimer() {
        // Stopping first means a seek after prepare replaces the running timer and never adds a
        // second one.
        this.stopProgressTimer();

        this.progressTimer = new RepeatingTimer();
        this.progressTask = new ScheduledTask() {
            @Override
            public void run() {
                try {
                    // Ticks while paused or stopped report nothing; errors in a tick are printed
                    // and the timer keeps going.
                    if ((getMediaPlayer() != null) && (getMediaPlayer().isPlaying())) {
                        if (getListener() != null) {
                            getListener().onPlayProgress(getCurrentPosition());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        // The first tick runs at once, then once every 1000 ms.
        progressTimer.schedule(progressTask, 0L, 1000L);
    }

    public final synchronized void stopProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int arg1) {

        if (listener != null) {
            listener.onBufferingUpdate2(arg1);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        if (listener != null) {
            listener.onEvent(12288);
        }

        this.stopProgressTimer();
        this.releaseWifiLock();
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        // The timer and Wi-Fi lock below are stopped and released whether or not the error is
        // reported.
        if (reportErrors && listener != null)
            listener.onEvent(20480);

        this.stopProgressTimer();
        this.releaseWifiLock();

        // Returning true marks the error handled, so MediaPlayer does not call onCompletion after
        // it.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
        if (null == mediaPlayer) return;
        if (listener != null && arg0 != null) {
            listener.onVideoSizeChanged(arg0.getVideoWidth(), arg0.getVideoHeight());
        }
        acquireWifiLock();
        // Playback starts as soon as preparation ends, before the listener gets the prepared
        // event.
        mediaPlayer.start();
        mediaPlayer.getDuration();

        if (listener != null) {
            listener.onEvent(8192);
        }
        startProgressTimer();
    }

    @Override
    public void onSeekComplete(MediaPlayer arg0) {

        if (listener != null) {
            listener.onEvent(16384);
        }
        // Progress ticks start again from the new position after a seek.
        startProgressTimer();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // False marks the info as not handled; nothing is forwarded.
        return false;
    }


    private void acquireWifiLock() {
        if (wifiLock == null) {
            wifiLock = AppContext.getWifiManager().createWifiLock(1, "AndroidHLSPlayer");
            wifiLock.setReferenceCounted(false);
        }
        wifiLock.acquire();
    }

    private void releaseWifiLock() {
        // The lock is released only while held, so a second release after completion and error
        // does nothing.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    private MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    public synchronized int getCurrentPosition() {
        // Gives 0 when paused or stopped, not the last position.
        return mediaPlayer != null && mediaPlayer.isPlaying() ? mediaPlayer.getCurrentPosition() : 0;
    }

    private PlaybackListener getListener() {
        return this.listener;
    }


    public interface PlaybackListener {
        void onVideoSizeChanged(int width, int height);

        void onPlayProgress(int ms);

        void onEvent(int eventId);

        void onBufferingUpdate2(int percent);
    }
}
