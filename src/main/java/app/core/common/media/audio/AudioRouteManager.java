package app.core.common.media.audio;

import android.media.MediaPlayer;

import com.quavatro.cyvozo.common.widget.TouchToHearView;

import java.util.ArrayList;
import java.util.List;

/**
 * The one player that voice-message bubbles share. The chat room pauses and resumes it when the
 * audio route switches between speaker and earpiece, and stops it when the page leaves the
 * foreground.
 */
public class AudioRouteManager extends MediaPlayer {

    private static volatile AudioRouteManager instance;

    /**
     * The bubble that played before and the one that plays now, in that order.
     */
    private final List<TouchToHearView> registeredViews = new ArrayList<>();
    private String currentAudio;

    public static AudioRouteManager getInstance() {
        if (instance == null) {
            synchronized (AudioRouteManager.class) {
                if (instance == null) {
                    instance = new AudioRouteManager();
                }
            }
        }
        return instance;
    }

    public static AudioRouteManager getPlayer() {
        return getInstance();
    }

    public void register(TouchToHearView view) {
        registeredViews.remove(view);
        registeredViews.add(view);
        while (registeredViews.size() > 2) {
            registeredViews.remove(0);
        }
    }

    public List<TouchToHearView> getRegisteredViews() {
        return registeredViews;
    }

    public void setCurrentAudio(String url) {
        currentAudio = url;
    }

    /**
     * A bubble's playback ran to its end, so no audio is current any more.
     */
    public void onPlaybackComplete() {
        currentAudio = null;
    }

    /**
     * Stops what plays and returns the player to the idle state, ready for a new source.
     */
    public void stopPlayback() {
        if (isPlaying()) {
            stop();
        }
        reset();
    }
}
