package app.util2;

import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * Holds the one player that chat voice messages share, and the url it was given, so a view can
 * tell whether its own message is the one playing and the recorder can stop playback first.
 */
public class AudioPlayerManager {

    private static volatile AudioPlayerManager instance;

    public MediaPlayer mediaPlayer;
    public String currentUrl;

    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager();
                }
            }
        }
        return instance;
    }

    public synchronized boolean isPlaying(String url) {
        return mediaPlayer != null && mediaPlayer.isPlaying() && !TextUtils.isEmpty(url) && url.equals(currentUrl);
    }

    public synchronized void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
        currentUrl = null;
    }
}
