/*
 * Keeps spare TrackData objects in a locked deque: obtainTrackData reuses one or makes a new one,
 * and release returns one to the pool.
 */
package com.quavatro.inke.base.track;

import java.util.ArrayDeque;

/**
 * Reuses TrackData objects; at most MAX_POOL_SIZE are kept.
 */
class TrackDataPool {

    private static final int MAX_POOL_SIZE = 200;
    private static final ArrayDeque<TrackData> pool = new ArrayDeque<>(MAX_POOL_SIZE);

    private TrackDataPool() {
    }

    static TrackData obtainTrackData() {
        synchronized (pool) {
            TrackData trackData = pool.poll();
            return trackData != null ? trackData : new TrackData();
        }
    }

    /**
     * Stores the object as is, without clearing it; once 200 are held, extras are dropped.
     */
    static void release(TrackData trackData) {
        synchronized (pool) {
            if (pool.size() < MAX_POOL_SIZE) {
                pool.offer(trackData);
            }
        }
    }
}
