// Stand-in for the media SDK's (meelivevideo) sender: no capture or push runs here. It keeps the
// sending state and the settings it is given, and reports event 2 (record sid ready) once a send
// starts and event 4096 (link keep-alive) every 10 s of the looper's clock while sending (the interval
// is a guess), so the link code runs its states; frames can't be read from videos. Music played is
// taken as MUSIC_LENGTH_MS long (a guess: under Robolectric the platform can't read a file's length)
// and reports event 10 (music ended) once that much has played on the looper's clock, pauses not counted.
package com.quavatro.meelivevideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public class VideoManager {
    public static final int EVENT_RECORD_SID = 2;
    public static final int EVENT_MUSIC_END = 10;
    public static final int EVENT_LINK_KEEP_ALIVE = 4096;
    private static final long KEEP_ALIVE_MS = 10000;
    public static final long MUSIC_LENGTH_MS = 10000;

    private static final AtomicInteger NEXT_SID = new AtomicInteger(1);
    private static boolean sdkLog;
    private static String longTimeRoom;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoEvent.EventListener listener;
    private boolean sending;
    private String sendUrl;
    private int audioRecordSid = -1;
    private boolean audioMute;
    private boolean linkMode;
    private int audioEncodeType;
    private int voiceGain;
    private int musicGain;
    private int musicTone;
    private int voiceEnvironment;
    private String audioEffectParams;
    private String musicPath;
    private boolean musicPlaying;
    private long musicStartedAt;
    private long musicPlayedMs;
    private final Runnable keepAlive = new Runnable() {
        @Override
        public void run() {
            VideoEvent.EventListener l = listener;
            if (sending && l != null) {
                l.onVideoEvent(EVENT_LINK_KEEP_ALIVE);
                handler.postDelayed(this, KEEP_ALIVE_MS);
            }
        }
    };

    private final Runnable musicEnd = new Runnable() {
        @Override
        public void run() {
            stopMusic();
            VideoEvent.EventListener l = listener;
            if (l != null) {
                l.onVideoEvent(EVENT_MUSIC_END);
            }
        }
    };

    public VideoManager(Context context) {
    }

    public static void startSDKLog() {
        sdkLog = true;
    }

    public static void stopSDKLog() {
        sdkLog = false;
    }

    public static void loginToLongTimeRoom(String roomId) {
        longTimeRoom = roomId;
    }

    public void setEventListener(VideoEvent.EventListener listener) {
        this.listener = listener;
    }

    public void setAudioEncodeType(int type) {
        audioEncodeType = type;
    }

    public void enableLinkMode(boolean echoCancel, boolean link) {
        linkMode = link;
    }

    public void startSend(String url, boolean video) {
        sendUrl = url;
        sending = true;
        audioRecordSid = NEXT_SID.getAndIncrement();
        handler.post(() -> {
            VideoEvent.EventListener l = listener;
            if (sending && l != null) {
                l.onVideoEvent(EVENT_RECORD_SID);
            }
        });
        handler.removeCallbacks(keepAlive);
        handler.postDelayed(keepAlive, KEEP_ALIVE_MS);
    }

    public void stopSend() {
        handler.removeCallbacks(keepAlive);
        sending = false;
        sendUrl = null;
    }

    public boolean isSending() {
        return sending;
    }

    public int getAudioRecordSid() {
        return audioRecordSid;
    }

    /** Nothing is captured, so the voice level is silence. */
    public int getVoicePower() {
        return 0;
    }

    public void setAudioMute(boolean mute) {
        audioMute = mute;
    }

    public void setVoiceGain(int gain) {
        voiceGain = gain;
    }

    public void setMusicGain(int gain) {
        musicGain = gain;
    }

    public void setMusicTone(int tone) {
        musicTone = tone;
    }

    public void setVoiceEnvironment(int code) {
        voiceEnvironment = code;
    }

    public void setAudioEffectParams(String params) {
        audioEffectParams = params;
    }

    public void playMusic(String path) {
        musicPath = path;
        musicPlayedMs = 0;
        musicStartedAt = System.currentTimeMillis();
        musicPlaying = true;
        handler.removeCallbacks(musicEnd);
        handler.postDelayed(musicEnd, MUSIC_LENGTH_MS);
    }

    public void pauseMusic() {
        if (musicPlaying) {
            musicPlayedMs += System.currentTimeMillis() - musicStartedAt;
            musicPlaying = false;
            handler.removeCallbacks(musicEnd);
        }
    }

    public void resumeMusic(String path) {
        if (!musicPlaying && path != null && path.equals(musicPath)) {
            musicStartedAt = System.currentTimeMillis();
            musicPlaying = true;
            handler.postDelayed(musicEnd, MUSIC_LENGTH_MS - musicPlayedMs);
        } else if (!musicPlaying) {
            playMusic(path);
        }
    }

    public void stopMusic() {
        handler.removeCallbacks(musicEnd);
        musicPlaying = false;
        musicPath = null;
        musicPlayedMs = 0;
    }

    /** Seconds of the current music played so far. */
    public int getMusicTime() {
        long ms = musicPlayedMs + (musicPlaying ? System.currentTimeMillis() - musicStartedAt : 0);
        return musicPath == null ? 0 : (int) (ms / 1000);
    }

    public boolean obtainVideoFirstFrame(String videoPath, String outPath) {
        return false;
    }

    public boolean obtainVideoAnyFrame(String videoPath, long timeMs, String outPath) {
        return false;
    }

    public void release() {
        stopSend();
        stopMusic();
        listener = null;
    }

    public void finalRelease() {
        handler.removeCallbacksAndMessages(null);
    }
}
