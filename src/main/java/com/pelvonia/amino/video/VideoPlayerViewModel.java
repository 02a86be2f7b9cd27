/*
 * Owns at most one VideoPlayer at a time: startPlay releases the previous one, then builds,
 * configures and starts a new one for the url. Player events are posted to the main thread and
 * passed on only while that player and its url are still current. While playing, positionAction
 * publishes the position every half second. Mute state lives in isMute and is applied to each new
 * player.
 */
package com.pelvonia.amino.video;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.quavatro.meelivevideo.VideoPlayer;

/**
 * The one player an activity's video views share. videoState carries the player's events (603
 * prepared, 602 first frame, 3 network error, 5 buffering, 18 complete) and -1 / -2 for pause and
 * resume; each view compares getCurrentSource with its own url to know whether the state is its own.
 */
public class VideoPlayerViewModel extends BaseViewModel {

    /**
     * Half a second between the position updates pushed to videoPosition.
     */
    private static final long POSITION_INTERVAL_MS = 500;

    public MutableLiveData<Integer> videoState = new MutableLiveData<>();
    public MutableLiveData<Long> videoPosition = new MutableLiveData<>();
    public MutableLiveData<Boolean> isControllerVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> isMute = new MutableLiveData<>();

    /**
     * Main-thread handler: player events and position polls are posted here, because setValue on
     * the LiveData fields must run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoPlayer player;
    private String currentSource;
    private IVideoRenderView renderView;
    /**
     * Set by pausePlay and cleared by resumePlay, startPlay and release; resumePlay without force
     * acts only while it is set.
     */
    private boolean isPaused;

    private int threadId;
    private String posterUid;
    private String recommendToken;

    private final Runnable positionAction = new Runnable() {
        @Override
        public void run() {
            // The chain ends the first time the player is missing or not playing, and only a start
            // event or resumePlay posts it again.
            if (player == null || !player.isPlaying()) {
                return;
            }
            videoPosition.setValue(player.getCurrentPosition());
            handler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    public VideoPlayerViewModel(Application application, IViewController viewController) {
        super(application, viewController);
    }

    public void registerRenderView(String url, IVideoRenderView renderView) {
        // The render view belongs to the url that is about to play; startPlay switches the source.
        this.renderView = renderView;
    }

    public void startPlay(String url, boolean isFromFeed) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The old player is stopped and freed, and its position chain cancelled, before the new
        // one is created.
        release();
        currentSource = url;
        isPaused = false;
        player = new VideoPlayer(getApplication());
        // Captured so the posted check can tell whether this player was replaced by a later
        // startPlay or cleared by release by the time the event runs.
        final VideoPlayer newPlayer = player;
        player.setEventListener(eventID -> handler.post(() -> {
            if (newPlayer == player) {
                onPlayerEvent(url, eventID);
            }
        }));
        player.setStreamUrl(url, true);
        // A null isMute counts as not muted, so volume is full until a mute is set.
        player.setVolume(isMuted() ? 0f : 1f);
        player.start();
    }

    private void onPlayerEvent(String url, int eventID) {
        // Events of a player that has since been replaced are dropped.
        if (!TextUtils.equals(url, currentSource)) {
            return;
        }
        if (eventID == VideoPlayer.EVENT_PLAY_START) {
            // Removing before posting keeps a single polling chain running even when start events
            // repeat.
            handler.removeCallbacks(positionAction);
            handler.post(positionAction);
        } else if (eventID == VideoPlayer.EVENT_PLAY_END) {
            handler.removeCallbacks(positionAction);
        }
        // Every event that passes the url check reaches observers, the start and end events
        // included.
        videoState.setValue(eventID);
    }

    public boolean isPlaying(String url) {
        return player != null && TextUtils.equals(url, currentSource) && player.isPlaying();
    }

    public String getCurrentSource() {
        return currentSource;
    }

    public long getVideoDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public void pausePlay() {
        if (player == null) {
            return;
        }
        player.pause();
        isPaused = true;
        handler.removeCallbacks(positionAction);
        videoState.setValue(-1);
    }

    public void resumePlay() {
        resumePlay(false);
    }

    /** Resumes a paused source; with force (after a screen toggle) it resumes even if not paused. */
    public void resumePlay(boolean force) {
        // Example: after pausePlay, resumePlay() restarts playback; while the player is already
        // playing, only resumePlay(true) calls start again.
        if (player == null || (!isPaused && !force)) {
            return;
        }
        isPaused = false;
        player.start();
        handler.removeCallbacks(positionAction);
        handler.post(positionAction);
        videoState.setValue(-2);
    }

    public void stopPlay() {
        if (player == null) {
            return;
        }
        player.stop();
        // Unlike release, this keeps the player and currentSource; only the position polling
        // stops.
        handler.removeCallbacks(positionAction);
    }

    public void seekToPosition(long positionMs) {
        if (player == null) {
            return;
        }
        player.Seek(positionMs);
        // The position is published at once, so observers see the seek without waiting for the
        // next poll.
        videoPosition.setValue(positionMs);
    }

    public void showController() {
        isControllerVisible.setValue(true);
    }

    public void hideController() {
        isControllerVisible.setValue(false);
    }

    public void setAudioMuteSwitch(boolean mute, boolean byUser) {
        isMute.setValue(mute);
        if (player != null) {
            // A live player gets the new volume now; a later player reads isMute in startPlay.
            player.setVolume(mute ? 0f : 1f);
        }
    }

    private boolean isMuted() {
        return isMute.getValue() != null && isMute.getValue();
    }

    public void setSendTrackData(int threadId, String posterUid, String recommendToken) {
        this.threadId = threadId;
        this.posterUid = posterUid;
        this.recommendToken = recommendToken;
    }

    public void release() {
        handler.removeCallbacks(positionAction);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // With currentSource cleared, events already posted for the old player also fail the url
        // check in onPlayerEvent.
        currentSource = null;
        isPaused = false;
    }

    @Override
    protected void onCleared() {
        release();
        // The render view reference is dropped only here and not in release, so it survives
        // switches between sources.
        renderView = null;
        super.onCleared();
    }
}
