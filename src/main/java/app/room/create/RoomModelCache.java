/*
 * Holds one lazily created RoomModelCache shared by callers, which the room presenter calls after
 * each successful creation; cacheModel currently does nothing with the model.
 */
package app.room.create;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class RoomModelCache {
    /**
     * Public and assigned only by getInstance in this code.
     */
    public static RoomModelCache instance;

    public void cacheModel(LiveModel model) {
    }

    public static RoomModelCache getInstance() {
        // The outer check avoids locking once the instance exists, and the second check under the
        // class lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (RoomModelCache.class) {
                if (instance == null) {
                    instance = new RoomModelCache();
                }
            }
        }
        return instance;
    }
}
