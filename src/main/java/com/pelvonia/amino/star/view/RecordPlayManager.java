/*
 * Keeps a process-wide record of the RecordPlayView that is currently playing, held through a
 * WeakReference so a detached view can still be collected. RecordPlayView registers itself when it
 * starts and asks this manager to release the previous one; the comment view calls
 * releaseVideoPlayer for the same purpose. commitTrack forwards a tracking call only to a live
 * view whose context is the one passed in.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;

import java.lang.ref.WeakReference;

public class RecordPlayManager {

    private WeakReference<RecordPlayView> mPlayingPlayerViewRef;
    private static RecordPlayManager sInstance = null;

    private RecordPlayManager() {
    }

    /**
     * Created lazily; the second null check inside the lock keeps two racing threads from each
     * creating an instance.
     */
    public static RecordPlayManager instance() {
        if (sInstance == null) {
            synchronized (RecordPlayManager.class) {
                if (sInstance == null) {
                    sInstance = new RecordPlayManager();
                }
            }
        }
        return sInstance;
    }

    public void setCurrentVideoPlayer(RecordPlayView player) {
        mPlayingPlayerViewRef = new WeakReference<>(player);
    }

    public RecordPlayView getCurrentVideoPlayer() {
        RecordPlayView recordPlayView = null;
        if (mPlayingPlayerViewRef != null && mPlayingPlayerViewRef.get() != null) {
            recordPlayView = mPlayingPlayerViewRef.get();
        }
        return recordPlayView;
    }

    /**
     * Releases the player of the registered view and forgets it; does nothing if that view has
     * already been collected.
     */
    public void releaseVideoPlayer() {
        if (mPlayingPlayerViewRef != null && mPlayingPlayerViewRef.get() != null) {
            mPlayingPlayerViewRef.get().release();
            mPlayingPlayerViewRef.clear();
            mPlayingPlayerViewRef = null;
        }
    }

    public void onStop(Context context) {
        commitTrack(context);
        isEnalbled(context);
    }

    public void commitTrack(Context context) {
        if (isEnalbled(context)) {
            if (mPlayingPlayerViewRef != null && mPlayingPlayerViewRef.get() != null) {
                mPlayingPlayerViewRef.get().tabChangeTrack();
            }
        }
    }

    /**
     * True only when a live view is registered and its context is the very same object as the one
     * given.
     */
    private boolean isEnalbled(Context context) {
        return mPlayingPlayerViewRef != null && mPlayingPlayerViewRef.get() != null && context == mPlayingPlayerViewRef.get().getContext();
    }
}
