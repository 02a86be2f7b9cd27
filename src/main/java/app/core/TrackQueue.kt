/*
 * Holds tracking records in one FIFO ArrayDeque; getQueue returns the live deque, so callers read
 * and drain it directly.
 */
package app.core

import com.quavatro.cyvozo.mechanism.track.codegen.TrackHostsNetMoni
import java.util.ArrayDeque

object TrackQueue {

    private val queue = ArrayDeque<TrackHostsNetMoni>()

    fun enqueue(track: TrackHostsNetMoni) {
        queue.offer(track)
    }

    fun getQueue(): ArrayDeque<TrackHostsNetMoni> {
        return queue
    }
}
