package app.player.listener;

/**
 * Receives lifecycle events, errors, a has-more flag whenever a page arrives, and completion.
 */
public interface PlayerListener {

    void onError();

    void onStart();
    void onPause();
    void onResume();
    void onStop();

    void onBuffering(boolean hasMore);
    void onComplete();
}
