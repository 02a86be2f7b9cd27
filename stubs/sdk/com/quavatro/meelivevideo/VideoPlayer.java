// Stand-in for the media SDK's (meelivevideo) player. Link streams (players made with a slot) can't
// be pulled here: they keep their url, volume and state only. Plain players (voice clips) play the
// url through the platform MediaPlayer and report 603 when playback starts and 9 then 18 at its end.
package com.quavatro.meelivevideo;

import android.content.Context;
import android.media.MediaPlayer;

public class VideoPlayer {
    public static final int EVENT_STREAM_END = 9;
    public static final int EVENT_PLAY_END = 18;
    public static final int EVENT_PLAY_START = 603;

    private final boolean linkStream;
    private int slot;
    private long gid;
    private int audioSid = -1;
    private VideoEvent.EventListener listener;
    private String streamUrl;
    private boolean playing;
    private float volume = 1f;
    private long startPosition;
    /** The platform player of a plain player, made by start(); callers resume a paused clip through it. */
    public MediaPlayer ijkMediaPlayer;

    public VideoPlayer(Context context) {
        this.linkStream = false;
    }

    public VideoPlayer(Context context, int slot, long gid) {
        this.linkStream = true;
        this.slot = slot;
        this.gid = gid;
    }

    public void setEventListener(VideoEvent.EventListener listener) {
        this.listener = listener;
    }

    public void setAudioSID(int sid) {
        audioSid = sid;
    }

    public void setStreamUrl(String url, boolean video) {
        streamUrl = url;
    }

    public String getStreamURL() {
        return streamUrl;
    }

    public void switchUrl(String url, int slot, long gid, int sid) {
        this.slot = slot;
        this.gid = gid;
        this.audioSid = sid;
        boolean wasPlaying = playing;
        stop();
        streamUrl = url;
        if (wasPlaying) {
            start();
        }
    }

    /** Where the next start() begins, in ms. */
    public void startPlayTime(long positionMs) {
        startPosition = positionMs;
    }

    public void start() {
        if (streamUrl == null) {
            return;
        }
        playing = true;
        if (linkStream) {
            return;
        }
        try {
            if (ijkMediaPlayer == null) {
                ijkMediaPlayer = new MediaPlayer();
                ijkMediaPlayer.setDataSource(streamUrl);
                ijkMediaPlayer.setOnCompletionListener(mp -> onEnd());
                ijkMediaPlayer.setOnPreparedListener(mp -> {
                    mp.setVolume(volume, volume);
                    if (startPosition > 0) {
                        mp.seekTo((int) startPosition);
                    }
                    mp.start();
                    post(EVENT_PLAY_START);
                });
                ijkMediaPlayer.prepareAsync();
            } else {
                ijkMediaPlayer.start();
                post(EVENT_PLAY_START);
            }
        } catch (Exception e) {
            onEnd();
        }
    }

    private void onEnd() {
        playing = false;
        post(EVENT_STREAM_END);
        post(EVENT_PLAY_END);
    }

    private void post(int event) {
        VideoEvent.EventListener l = listener;
        if (l != null) {
            l.onVideoEvent(event);
        }
    }

    public void pause() {
        playing = false;
        if (ijkMediaPlayer != null && ijkMediaPlayer.isPlaying()) {
            ijkMediaPlayer.pause();
        }
    }

    public void Seek(long positionMs) {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.seekTo((int) positionMs);
        } else {
            startPosition = positionMs;
        }
    }

    public long getCurrentPosition() {
        try {
            return ijkMediaPlayer != null ? ijkMediaPlayer.getCurrentPosition() : startPosition;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getDuration() {
        try {
            return ijkMediaPlayer != null ? ijkMediaPlayer.getDuration() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setVolume(volume, volume);
        }
    }

    /** Nothing is pulled, so a link stream is silent. */
    public int getVoicePower() {
        return 0;
    }

    public void stop() {
        playing = false;
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
        }
    }

    public void reset() {
        stop();
        streamUrl = null;
        startPosition = 0;
    }

    public void release() {
        reset();
        listener = null;
    }
}
