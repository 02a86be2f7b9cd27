/*
 * Keeps one process-wide reference to the RecordPlayCommentView that is currently playing, so
 * callers can check whether a given view is the active one and release it. The single instance is
 * created lazily on the first call to instance().
 */
package com.pelvonia.amino.star.view;

import java.util.HashMap;

public class RecordPlayCommentManager {
    private static RecordPlayCommentManager sInstance;
    private RecordPlayCommentView mPlayer;
    private HashMap<Integer, RecordPlayView> hashMap;

    private RecordPlayCommentManager() {
        hashMap = new HashMap<>();
    }

    public static RecordPlayCommentManager instance() {
        if (sInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (RecordPlayCommentManager.class) {
                if (sInstance == null) {
                    sInstance = new RecordPlayCommentManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces the current player without releasing the old one; releaseVideoPlayer must be called
     * first if the old player has to be released.
     */
    public void setCurrentVideoPlayer(RecordPlayCommentView current) {
        mPlayer = current;
    }

    public void releaseVideoPlayer() {
        if (null != mPlayer) {
            // release runs before the reference is cleared; a second call does nothing because
            // mPlayer is then null.
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void clearMap() {
        hashMap.clear();
    }

    public RecordPlayCommentView getCurrentVideoPlayer() {
        return mPlayer;
    }

    public boolean isCurrentVideoPlayer(RecordPlayCommentView player) {
        // Compares by identity, so a different view instance never matches, and null never
        // matches.
        return null != player && null != mPlayer && player == mPlayer;
    }
}
