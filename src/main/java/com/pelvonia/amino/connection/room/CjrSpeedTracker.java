/*
 * Keeps the wall-clock time of the most recent room entry in a volatile field, so every thread
 * reads the latest value.
 */
package com.pelvonia.amino.connection.room;

class CjrSpeedTracker {
    private CjrSpeedTracker() {
    }

    private static volatile long lastTimeMillis = -1;

    static void recordTime() {
        lastTimeMillis = System.currentTimeMillis();
    }

    // 空实现
    static void trackRoom(RoomConnectionManager conn) {
    }
}
