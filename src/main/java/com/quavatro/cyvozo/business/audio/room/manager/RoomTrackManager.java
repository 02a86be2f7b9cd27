/*
 * Process-wide holder for one mutable enterCardToken string, created lazily through a nested
 * holder class.
 */
package com.quavatro.cyvozo.business.audio.room.manager;

public class RoomTrackManager {

    private RoomTrackManager() {

    }


    public static RoomTrackManager ins() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RoomTrackManager INSTANCE = new RoomTrackManager();
    }

    public String enterCardToken;



}
