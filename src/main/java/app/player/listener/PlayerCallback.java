package app.player.listener;

/**
 * Narrower callback set than PlayerListener: it has no stop or play-state event.
 */
public interface PlayerCallback {
    void onPrepared();

    void onStart();
    void onPause();
    void onResume();
    void onComplete();
}
