/*
 * Holds the currently playing VideoPlayerView for the whole process through a weak reference, so
 * the manager does not keep the view alive. Lifecycle calls receive the caller's Context and reach
 * the player only when it is the very same object as the player view's context, so events from
 * another screen are ignored. releasePlayer also drops the reference; every call then does nothing
 * until setCurrentPlayerView is called again.
 */
package com.pelvonia.amino.video;

import android.content.Context;

import java.lang.ref.WeakReference;

public class PlayerViewManager {
    private static PlayerViewManager sInstance;
    private WeakReference<VideoPlayerView> mPlayingPlayerViewRef;

    private PlayerViewManager() {
    }

    /**
     * Created on the first call and kept for the life of the process.
     */
    public static PlayerViewManager getInstance() {
        if (null == sInstance) {
            sInstance = new PlayerViewManager();
        }
        return sInstance;
    }

    public void setCurrentPlayerView(VideoPlayerView playerView) {
        // Replaces any earlier reference without releasing that earlier player.
        mPlayingPlayerViewRef = new WeakReference<>(playerView);
    }

    public VideoPlayerView getCurrentPlayerView() {
        return (mPlayingPlayerViewRef == null || mPlayingPlayerViewRef.get() == null) ? null : mPlayingPlayerViewRef.get();
    }

    /**
     * In full-screen mode the back key leaves full screen through onClickFullOrHalf and is
     * reported as consumed; otherwise the caller handles it.
     */
    public boolean isBackKeyHandled() {
        if ((mPlayingPlayerViewRef != null && mPlayingPlayerViewRef.get() != null)
                && mPlayingPlayerViewRef.get().isFullScreenMode()) {
            mPlayingPlayerViewRef.get().onClickFullOrHalf();
            return true;
        }
        return false;
    }

    public void onResume(Context context) {
        if (isEnalbled(context)) {
            mPlayingPlayerViewRef.get().onResume();
        }
    }

    public void onPause(Context context) {
        if (isEnalbled(context)) {
            mPlayingPlayerViewRef.get().onPause();
        }
    }

    /**
     * Stopping only forwards the tab-change tracking; the player is not paused or released here.
     */
    public void onStop(Context context) {
        commitTrack(context);
        isEnalbled(context);
    }

    public void onDestroy(Context context) {
        if (isEnalbled(context)) {
            mPlayingPlayerViewRef.get().onDestroy();
        }
    }

    /**
     * After the player is released, the reference is cleared and set to null, so later lifecycle
     * calls find no player.
     */
    public void releasePlayer(Context context) {
        if (isEnalbled(context)) {
            mPlayingPlayerViewRef.get().release();
            mPlayingPlayerViewRef.clear();
            mPlayingPlayerViewRef = null;
        }
    }

    public void commitTrack(Context context) {
        if (isEnalbled(context)) {
            if (mPlayingPlayerViewRef == null || mPlayingPlayerViewRef.get() == null) {
                return;
            }
            mPlayingPlayerViewRef.get().tabChangeTrack();
        }
    }

    private boolean isEnalbled(Context context) {
        // The comparison is by identity: an equal but different Context object does not match.
        if ((mPlayingPlayerViewRef != null && mPlayingPlayerViewRef.get() != null)
                && context == mPlayingPlayerViewRef.get().getContext()) {
            return true;
        }

        return false;
    }
}
