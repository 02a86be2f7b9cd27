/*
 * Holds at most one current IAudioPlayerView; setting a new one just replaces the reference, while
 * releaseVideoPlayer calls release on the held player and then clears it.
 */
package com.pelvonia.amino.star.helper

import com.pelvonia.amino.star.listener.IAudioPlayerView

object AudioPlayerManager {
    private var mPlayer: IAudioPlayerView? = null
    fun setCurrentVideoPlayer(player: IAudioPlayerView) {
        mPlayer = player
    }

    fun releaseVideoPlayer() {
        if (mPlayer != null) {
            mPlayer?.release()
            mPlayer = null
        }
    }

    fun isCurrentVideoPlayer(player: IAudioPlayerView?): Boolean {
        return player != null && mPlayer != null && player === mPlayer
    }
}
