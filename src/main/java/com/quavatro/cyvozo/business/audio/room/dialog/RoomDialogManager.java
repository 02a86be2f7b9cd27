/*
 * Process-wide singleton that holds a dialog-shown flag, set and read by callers, and a bounded
 * list of room ids for which tips were shown, which hasTips queries.
 */
package com.quavatro.cyvozo.business.audio.room.dialog;

import java.util.ArrayList;
import java.util.List;

public class RoomDialogManager {
    private boolean isDialogShow = false;
    public boolean isDialogShow() {
        return isDialogShow;
    }
    public void setDialogShow(boolean dialogShow) {
        isDialogShow = dialogShow;
    }

    private static RoomDialogManager instance = null;

    public static RoomDialogManager ins() {
        if (null == instance) {
            // The static field is never assigned here, so callers get the holder's lazily loaded
            // instance.
            return SingletonHolder.INSTANCE;
        }
        return instance;
    }

    private RoomDialogManager() {
    }

    private List<String> roomIds;

    public void addRoomId(String roomId) {
        if (null == roomIds) {
            roomIds = new ArrayList<>();
        }
        // Duplicates are ignored and keep their original place in the order.
        if (roomIds.contains(roomId)) {
            return;
        }

        roomIds.add(roomId);

        // keep at most 30 ids, dropping the oldest one
        if (roomIds.size() > 30) {
            // The 31st distinct id evicts index 0, the earliest one added.
            roomIds.remove(0);
        }
    }

    public boolean hasTips(String roomId) {
        return roomIds != null && roomIds.contains(roomId);
    }

    private static class SingletonHolder {
        private static final RoomDialogManager INSTANCE = new RoomDialogManager();
    }
}
