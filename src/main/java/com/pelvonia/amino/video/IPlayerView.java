/*
 * Contract for a player view: playback control, pause and readiness state, teardown, back-key
 * handling and an on-screen visibility check.
 */
package com.pelvonia.amino.video;

import android.graphics.Rect;

public interface IPlayerView {
    void startPlay();

    void endPlay();

    void resumePlay();

    void pausePlay();

    boolean isPaused();

    boolean isReadyToPlay();

    void onDestroy();

    boolean isKeybackHandled();

    boolean isGlobalVisibleRect(Rect rect);
}
