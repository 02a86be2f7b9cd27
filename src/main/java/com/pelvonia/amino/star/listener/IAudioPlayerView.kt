/*
 * Callback that AudioPlayerManager invokes when it releases its current player.
 */
package com.pelvonia.amino.star.listener

interface IAudioPlayerView {
    fun release()
}
