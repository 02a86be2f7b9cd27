package app.player.listener;

/**
 * Narrower callback set than PlayerListener: the search page's load, seek, release, ready and end events.
 */
public interface PlayerCallback {
    void onLoad();
    void onSeek();
    void onRelease();
    void onReady();

    void onStart();
    void onPause();
    void onResume();
    void onEnd();
}
