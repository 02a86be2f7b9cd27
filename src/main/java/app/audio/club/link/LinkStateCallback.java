/*
 * Called by AudioLinkManager.fetchLinkState after a fetched link state has been stored.
 */
package app.audio.club.link;

public interface LinkStateCallback {
    void onLinkStateLoaded();
}
