package app.player.listener;

/**
 * Receives playback lifecycle events, a play-state flag whenever playing starts or stops, and
 * completion.
 */
public interface PlayerListener {

    void onPrepared();

    void onStart();
    void onPause();
    void onResume();
    void onStop();

    void onPlayStateChanged(boolean isPlaying);
    void onComplete();
}
